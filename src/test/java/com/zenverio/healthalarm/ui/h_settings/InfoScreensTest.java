package com.zenverio.healthalarm.ui.h_settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.framework.util.BYFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import applist.AppListServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static final List<String> APPS = Arrays.asList("健康饮食", "每日计步", "睡眠日记", "喝水提醒");

    @Test
    public void healthBookOpensWebSite() {
        Activity activity = Robolectric.buildActivity(H3_JiankanshuActivity.class).setup().get();
        assertEquals("健康书", title(activity));
        activity.findViewById(R.id.btnGotoweb).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.vendor.example", web.getDataString());
    }

    @Test
    public void aboutShowsTitleAndText() {
        Activity activity = Robolectric.buildActivity(H5_AboutAppActivity.class).setup().get();
        assertEquals("关于", title(activity));
        assertTrue(texts(activity.getWindow().getDecorView(), new ArrayList<String>())
                .contains(activity.getString(R.string.about_app)));
    }

    @Test
    public void appListFetchesCachesAndFallsBackToCache() throws Exception {
        HttpServer server = AppListServer.start(80, new File("stubs/applist/apps.txt"));
        ListView list;
        try {
            list = openAppList();
        } finally {
            server.stop(0);
        }
        assertEquals(APPS, rows(list));
        assertTrue(new String(Files.readAllBytes(cache().toPath()), StandardCharsets.UTF_8)
                .contains("睡眠日记"));
        list.performItemClick(null, 2, 0);
        assertEquals("睡眠日记", ShadowToast.getTextOfLatestToast());

        assertEquals(APPS, rows(openAppList()));
    }

    @Test
    public void appListAnswerWithOtherCodeOrBrokenEntryShowsCache() throws Exception {
        cache().getParentFile().mkdirs();
        Files.write(cache().toPath(), ("<AppArray><app appID=\"9\" appIcon=\"\" "
                + "appName=\"缓存应用\"/></AppArray>").getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
        final List<String> answers = new ArrayList<String>(Arrays.asList("{\"code\":\"200\"}",
                "{\"code\":\"100\",\"data\":{\"list\":[{\"ID\":\"1\"}]}}"));
        server.createContext("/", exchange -> {
            byte[] body = answers.remove(0).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            assertEquals(Arrays.asList("缓存应用"), rows(openAppList()));
            assertEquals(Arrays.asList("缓存应用"), rows(openAppList()));
        } finally {
            server.stop(0);
        }
    }

    private static File cache() {
        return new File(BYFileUtil.GetBaseDocumentPath() + "app_list.xml");
    }

    private static ListView openAppList() throws Exception {
        ListView list = (ListView) Robolectric.buildActivity(H4_AppListActivity.class).setup().get()
                .findViewById(R.id.listViewAppList);
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.textViewTitle))
                    .getText().toString());
        }
        return rows;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtHeadTitle)).getText().toString();
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
