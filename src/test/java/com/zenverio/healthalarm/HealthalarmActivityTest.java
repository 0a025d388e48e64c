/*
 * Checks in a single launch what HealthalarmActivity does on start: it records the package name,
 * copies two raw pictures into the document folder, starts AlarmService, opens the alarm list and
 * finishes itself.
 */
package com.zenverio.healthalarm;

import android.app.Activity;
import android.content.Intent;

import com.zenverio.healthalarm.framework.util.BYFileUtil;
import com.zenverio.healthalarm.service.AlarmService;
import com.zenverio.healthalarm.ui.f_alarm.F1_AlarmListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HealthalarmActivityTest {

    @Test
    public void launchCopiesAdPicturesStartsServiceAndOpensAlarmList() throws Exception {
        // packageName is static and outlives earlier tests, so it is cleared first. The equality
        // check below then proves this launch set it.
        BYFileUtil.packageName = null;
        // setup drives create, start and resume, so all launch work has run by the time get
        // returns.
        Activity launch = Robolectric.buildActivity(HealthalarmActivity.class).setup().get();

        assertEquals(launch.getPackageName(), BYFileUtil.packageName);
        // Comparing each resource byte for byte with the file written in the document folder
        // catches truncated or stale copies.
        assertArrayEquals(bytes(launch.getResources().openRawResource(R.raw.ad_for_baojiancao)),
                bytes(new FileInputStream(new File(BYFileUtil.GetBaseDocumentPath() + "ad_for_baojiancao.jpg"))));
        assertArrayEquals(bytes(launch.getResources().openRawResource(R.raw.ad_for_weibo)),
                bytes(new FileInputStream(new File(BYFileUtil.GetBaseDocumentPath() + "ad_for_weibo.jpg"))));
        // getNextStartedService takes the first recorded service start, which must be
        // AlarmService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
        assertEquals(F1_AlarmListActivity.class.getName(),
                shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows the launch activity called finish after handing over to the list.
        assertTrue(launch.isFinishing());
    }

    /**
     * Reads the stream to its end into memory, then closes it. read returns -1 at the end, which
     * stops the loop.
     */
    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
