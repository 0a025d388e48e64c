/*
 * Robolectric tests for AlarmService and the alarm dialog. Each test saves user alarms through
 * TestSupport and the BLL classes and lets AlarmService register them with the shadowed
 * AlarmManager. It then sends the scheduled PendingIntents through fire(), which matches them by
 * action, and checks the dialog activity that was started, the notification it points to (sound
 * and vibrate pattern) and the wake lock. The tests share the application's database through the
 * data helper, so tearDown resets it after every test. clearAlarms() empties the shadow
 * AlarmManager before a service is created, so the schedule then shows only what that service
 * registered itself.
 */
package com.zenverio.healthalarm.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.TestSupport;
import com.zenverio.healthalarm.bll.BLLConfig;
import com.zenverio.healthalarm.bll.BLLSystemAlarm;
import com.zenverio.healthalarm.bll.BLLUserAlarm;
import com.zenverio.healthalarm.entity.alarm.Sound;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.zenverio.healthalarm.framework.util.BYFileUtil;
import com.zenverio.healthalarm.ui.a_baojiancao.A001_BaojiancaoActivity;
import com.zenverio.healthalarm.ui.f_alarm.F5_AlarmMessageDialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {

    /**
     * Prefix of the intent action that each scheduled alarm carries; fire() appends
     * "<alarmID>_<alarmIndex>", so "02_0" matches action ACTION + "02_0".
     */
    private static final String ACTION = "com.zenverio.healthalarm.alarm.";
    /**
     * Week info listing every day index; today() shows index 0 is Monday and 6 is Sunday.
     */
    private static final String EVERY_DAY = "0,1,2,3,4,5,6";
    /**
     * Prefix expected for sounds bundled as raw resources: a non-local sound named "duanxin" must
     * come out as RAW + "duanxin".
     */
    private static final String RAW = "android.resource://com.zenverio.healthalarm/raw/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        // The package name is set before each test; the expected RAW URIs contain it.
        BYFileUtil.SetPackageName(app);
    }

    @After
    public void tearDown() throws Exception {
        // Without this reset, alarms and settings saved by one test would still be in the database
        // for the next.
        TestSupport.resetDataHelper();
    }

    @Test
    public void serviceReRegistersSwitchedOnAlarmsOrStopsWhenMasterSwitchIsOff() {
        TestSupport.saveAlarm(app, "02", 0, TestSupport.time(7, 30), EVERY_DAY);
        TestSupport.saveAlarm(app, "06", 1, TestSupport.time(22, 30), EVERY_DAY);
        UserAlarm off = TestSupport.saveAlarm(app, "03", 0, TestSupport.time(8, 0), EVERY_DAY);
        off.setAlarmStatus(false);
        new BLLUserAlarm(app).changeAlarmStatus(off);
        // Saving and switching alarms may already register them, so the schedule is emptied first;
        // the assertion below then reflects only what onCreate registered.
        clearAlarms();
        AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
        // Only the two switched-on alarms are registered, in "<id>_<index>@HH:mm" form; "03" was
        // switched off and is left out.
        assertEquals("02_0@07:30 06_1@22:30", TestSupport.scheduled(app));
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Turning the master switch off must stop the running service, which the stopped-service
        // queue records.
        new BLLConfig(app).saveAllAlarmStatus(false);
        assertEquals(AlarmService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        clearAlarms();
        // A service created while the master switch is off stops itself and registers nothing, so
        // the schedule stays empty.
        AlarmService stopped = Robolectric.buildService(AlarmService.class).create().get();
        assertTrue(shadowOf(stopped).isStoppedBySelf());
        assertEquals("", TestSupport.scheduled(app));
    }

    @Test
    public void bootBroadcastStartsServiceWhoseAlarmsRingWithThePackagesSound() {
        TestSupport.saveAlarm(app, "02", 0, TestSupport.time(7, 30), EVERY_DAY);
        clearAlarms();
        // The package name is cleared so the test also checks that the boot path sets it again
        // before building the sound URI.
        BYFileUtil.packageName = null;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast is delivered on the main looper, so it must be drained before the
        // started service and the toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        assertEquals("服务已经启动！", ShadowToast.getTextOfLatestToast());
        // Creating the service from the intent the boot receiver started lets it register alarm
        // "02_0", which fire() can then send.
        Robolectric.buildService(AlarmService.class, started).create();
        assertEquals(RAW + "duanxin", String.valueOf(notificationOf(fire("02_0")).sound));
    }

    @Test
    public void alarmOnListedDayOpensDialogPostsNotificationAndWakesScreen() {
        // With vibrate switched on, the notification carries five 1000 ms entries.
        new BLLConfig(app).saveVibrateStatus(true);
        // Week info holds only today's index, so the alarm counts as due today.
        TestSupport.saveAlarm(app, "02", 0, TestSupport.time(7, 30), String.valueOf(today()));
        Robolectric.buildService(AlarmService.class).create();
        // The screen is reported as off, so firing must acquire a wake lock; the last assertion
        // checks that it is still held.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);

        Intent dialog = fire("02_0");
        assertEquals(F5_AlarmMessageDialogActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog intent carries ViewType 3, the alarm ID and the message text for it.
        assertEquals("3 02 该喝水了！", dialog.getIntExtra("ViewType", 0) + " "
                + dialog.getStringExtra("alarmID") + " " + dialog.getStringExtra("alarmMessage"));
        Notification notification = notificationOf(dialog);
        assertEquals(RAW + "duanxin", String.valueOf(notification.sound));
        assertArrayEquals(new long[] {1000, 1000, 1000, 1000, 1000}, notification.vibrate);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void alarmDoesNotFireOnDayMissingFromWeekInfo() {
        // Builds every index except today's: with today() = 2 the loop gives "0,1,3,4,5,6"; with
        // today() = 0 the first kept index is 1 and gets no leading comma, because the string is
        // still empty.
        String otherDays = "";
        for (int i = 0; i < 7; i++) {
            otherDays += i == today() ? "" : (otherDays.isEmpty() ? "" : ",") + i;
        }
        TestSupport.saveAlarm(app, "02", 0, TestSupport.time(7, 30), otherDays);
        Robolectric.buildService(AlarmService.class).create();
        // fire() returns null here because no activity was started, and no notification is posted.
        assertNull(fire("02_0"));
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void notificationSoundFollowsGeneralAndTypeSounds() {
        Robolectric.buildService(AlarmService.class).create();
        BLLConfig config = new BLLConfig(app);
        // A non-local general sound becomes a raw resource URI; vibrate was never switched on in
        // this test, so the vibrate pattern stays null.
        config.setTongYongSound(sound("kanong", false));
        TestSupport.saveAlarm(app, "02", 0, TestSupport.time(7, 30), EVERY_DAY);
        Notification general = notificationOf(fire("02_0"));
        assertEquals(RAW + "kanong", String.valueOf(general.sound));
        assertNull(general.vibrate);

        // A local sound is played from its file path, as a file: URI.
        config.setTongYongSound(sound("/sdcard/music/rain.mp3", true));
        // Each step saves a new alarm index, so the next fire() matches only the alarm saved for
        // that step.
        TestSupport.saveAlarm(app, "02", 1, TestSupport.time(9, 30), EVERY_DAY);
        assertEquals("file:/sdcard/music/rain.mp3", String.valueOf(notificationOf(fire("02_1")).sound));

        SystemAlarm medicine = new BLLSystemAlarm(app).getSysAlarmByAlarmID("03");
        // A sound saved on the alarm type "03" wins over the general sound, which at this point is
        // still the local file.
        new BLLSystemAlarm(app).saveNewSound(sound("niaoming", false), medicine);
        TestSupport.saveAlarm(app, "03", 0, TestSupport.time(8, 0), EVERY_DAY);
        assertEquals(RAW + "niaoming", String.valueOf(notificationOf(fire("03_0")).sound));

        // With no general sound and no type sound for "02", the notification has no sound.
        config.setTongYongSound(null);
        TestSupport.saveAlarm(app, "02", 2, TestSupport.time(11, 0), EVERY_DAY);
        assertNull(notificationOf(fire("02_2")).sound);
    }

    @Test
    public void dialogShowsMessageReviewOpensExercisesAndClosingCancelsNotification() {
        // Notifications 3 and 4 are posted first so the dialogs can be seen cancelling them when
        // they close.
        notifications.notify(3, new Notification());
        notifications.notify(4, new Notification());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, F5_AlarmMessageDialogActivity.class);
        task.baseActivity = task.topActivity;
        // ActivityManager will report one task whose top and base activity is the dialog.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        // Alarm "01" with ViewType 3 shows the review button row and hides the other; the message
        // line is "HH:mm", two spaces, then the text.
        F5_AlarmMessageDialogActivity review = dialog("01", "该做保健操了！", 3);
        assertTrue(((TextView) review.findViewById(R.id.txtMessage)).getText().toString()
                .matches("\\d\\d:\\d\\d  该做保健操了！"));
        assertEquals(View.VISIBLE, review.findViewById(R.id.RelativeLayoutButton2).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.RelativeLayoutButton1).getVisibility());
        assertEquals("关闭", ((Button) review.findViewById(R.id.btnCancel)).getText().toString());
        Button ok = (Button) review.findViewById(R.id.btnOK);
        assertEquals(app.getString(R.string.review_text), ok.getText().toString());
        // The review button opens the exercise screen, finishes the dialog and cancels the
        // notification whose ID it was given (3).
        ok.performClick();
        assertEquals(A001_BaojiancaoActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(review.isFinishing());
        assertNull(shadowOf(notifications).getNotification(3));

        // Alarm "02" gets no review row; its close button finishes the dialog and cancels
        // notification 4, leaving none.
        F5_AlarmMessageDialogActivity close = dialog("02", "该喝水了！", 4);
        assertEquals(View.GONE, close.findViewById(R.id.RelativeLayoutButton2).getVisibility());
        close.findViewById(R.id.buttonStart).performClick();
        assertTrue(close.isFinishing());
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * Maps Calendar's day of week to the week-info index, Monday 0 to Sunday 6; on a Wednesday
     * this returns 2.
     */
    private static int today() {
        return Arrays.asList(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)
                .indexOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    /**
     * The file name is used as both name and file; local decides between a file path and a raw
     * resource name, and hasSound is always set.
     */
    private static Sound sound(String fileName, boolean local) {
        Sound sound = new Sound();
        sound.setSoundFileName(fileName);
        sound.setSoundName(fileName);
        sound.setIsLocal(local);
        sound.setHasSound(true);
        return sound;
    }

    /**
     * Cancels every PendingIntent the shadow AlarmManager holds, so that later schedule checks see
     * only what is registered afterwards.
     */
    private void clearAlarms() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            alarmManager().cancel(alarm.operation);
        }
    }

    private AlarmManager alarmManager() {
        return app.getSystemService(AlarmManager.class);
    }

    /** Sends the scheduled alarm's PendingIntent; returns the activity it started, or null. */
    private Intent fire(String alarm) {
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarmManager()).getScheduledAlarms()) {
            // Matches on the saved intent's action; every matching alarm is sent, and when none
            // matches nothing is sent.
            if (shadowOf(scheduled.operation).getSavedIntent().getAction().equals(ACTION + alarm)) {
                try {
                    scheduled.operation.send();
                } catch (PendingIntent.CanceledException e) {
                    // A cancelled PendingIntent turns into a test failure instead of a checked
                    // exception.
                    throw new AssertionError(e);
                }
            }
        }
        // The receiver and service work queued by send() runs on the main looper, so it is drained
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private Notification notificationOf(Intent dialog) {
        // Looks up the notification by the "notificationID" extra on the dialog intent; an intent
        // without it looks up ID 0.
        return shadowOf(notifications).getNotification(dialog.getIntExtra("notificationID", 0));
    }

    /**
     * Builds the dialog with the same extras an alarm sends, with ViewType fixed at 3, and runs it
     * to the resumed state.
     */
    private F5_AlarmMessageDialogActivity dialog(String alarmID, String message, int notificationID) {
        return Robolectric.buildActivity(F5_AlarmMessageDialogActivity.class,
                new Intent(app, F5_AlarmMessageDialogActivity.class).putExtra("ViewType", 3)
                        .putExtra("alarmID", alarmID).putExtra("alarmMessage", message)
                        .putExtra("notificationID", notificationID)).setup().get();
    }
}
