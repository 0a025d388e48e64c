package com.zenverio.healthalarm.ui.h_settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.umeng.fb.UMFeedbackService;
import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.TestSupport;
import com.zenverio.healthalarm.bll.BLLConfig;
import com.zenverio.healthalarm.bll.BLLSystemAlarm;
import com.zenverio.healthalarm.bll.BLLUserAlarm;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.zenverio.healthalarm.framework.util.BYFileUtil;
import com.zenverio.healthalarm.service.AlarmService;
import com.zenverio.healthalarm.ui.f_alarm.F3_SingleAlarmListActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BLLConfig config = new BLLConfig(app);

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDataHelper();
    }

    static View row(View root, String title) {
        if (root.getId() == R.id.ItemText && ((TextView) root).getText().toString().equals(title)) {
            return (View) root.getParent();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = row(((ViewGroup) root).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String count(Activity screen, String title) {
        return ((TextView) row(screen.getWindow().getDecorView(), title).findViewById(R.id.ItemCount))
                .getText().toString();
    }

    private static String open(Activity screen, String title) {
        row(screen.getWindow().getDecorView(), title).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsSwitchesSaveAndRowsShowCountsAndOpenScreens() {
        TestSupport.saveAlarm(app, "02", 0, TestSupport.time(8, 0), "0123456");
        ActivityController<H1_SettingListActivity> controller =
                Robolectric.buildActivity(H1_SettingListActivity.class).setup();
        H1_SettingListActivity screen = controller.get();

        ToggleButton master = screen.findViewById(R.id.toggleButtonAlarm);
        assertTrue(master.isChecked());
        master.performClick();
        assertFalse(config.getAllAlarmStatus());
        assertEquals(AlarmService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        master.performClick();
        assertTrue(config.getAllAlarmStatus());
        assertEquals(AlarmService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        ((CheckBox) screen.findViewById(R.id.chkSelected)).performClick();
        assertTrue(config.getVibrateStatus());

        assertEquals(H1_L1_SetSoundActivity.class.getName(), open(screen, "提示音设置"));

        TestSupport.saveAlarm(app, "02", 1, TestSupport.time(9, 0), "0123456");
        UserAlarm off = TestSupport.saveAlarm(app, "03", 0, TestSupport.time(10, 0), "0123456");
        off.setAlarmStatus(false);
        new BLLUserAlarm(app).changeAlarmStatus(off);
        controller.pause().resume();
        List<SystemAlarm> types = new BLLSystemAlarm(app).getAllSystemAlarm();
        assertEquals(7, types.size());
        for (SystemAlarm type : types) {
            assertEquals(type.getAlarmID().equals("02") ? "2" : "0", count(screen, type.getAlarmName()));
        }
        row(screen.getWindow().getDecorView(), "喝水").performClick();
        Intent slots = shadowOf(screen).getNextStartedActivity();
        assertEquals(F3_SingleAlarmListActivity.class.getName(), slots.getComponent().getClassName());
        assertEquals("02", ((SystemAlarm) slots.getSerializableExtra("SystemAlarm")).getAlarmID());

        assertEquals(H3_JiankanshuActivity.class.getName(), open(screen, "健康书"));
        assertEquals(H5_AboutAppActivity.class.getName(), open(screen, "关于"));
        assertNotNull(row(screen.getWindow().getDecorView(), "版本：1.0"));
    }

    @Test
    public void shareToFriendsToastsTheWeiboAnswerOnTheMainThread() throws Exception {
        H1_SettingListActivity screen = Robolectric.buildActivity(H1_SettingListActivity.class).setup().get();
        View share = row(screen.getWindow().getDecorView(), "推荐给好友");

        new File(BYFileUtil.GetBaseDocumentPath() + "ad_for_weibo.jpg").delete();
        share.performClick();
        assertTrue(awaitToast().startsWith("分享失败！"));

        BYFileUtil.copyFileToDocument(screen, R.raw.ad_for_weibo, "ad_for_weibo.jpg");
        ShadowToast.reset();
        share.performClick();
        assertEquals("分享成功！", awaitToast());
    }

    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void feedbackRowOpensTheFeedbackService() {
        UMFeedbackService.openCount = 0;
        UMFeedbackService.lastContext = null;
        H1_SettingListActivity screen = Robolectric.buildActivity(H1_SettingListActivity.class).setup().get();
        row(screen.getWindow().getDecorView(), "意见反馈").performClick();
        assertEquals(1, UMFeedbackService.openCount);
        assertSame(screen, UMFeedbackService.lastContext);
    }

    @Test
    public void rowsAdapterSavesVibrationOnlyFromRowZero() {
        config.saveVibrateStatus(true);
        ListView parent = new ListView(app);
        H101_ItmCellAdapter adapter = new H101_ItmCellAdapter(app, Arrays.asList("震动", "关于"));
        View first = adapter.getView(0, null, parent);
        CheckBox box = first.findViewById(R.id.chkSelected);
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(config.getVibrateStatus());

        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.chkSelected).getVisibility());
        View reused = adapter.getView(1, first, parent);
        assertEquals("关于", ((TextView) reused.findViewById(R.id.txtWeek)).getText().toString());
        assertEquals(View.GONE, box.getVisibility());
        box.performClick();
        assertFalse(config.getVibrateStatus());
    }
}
