/*
 * Robolectric tests for the alarm screens and BLLUserAlarm's current-time flag. They cover the
 * list of switched-on alarms (F1), the slot list for one alarm type (F3), and the edit screen (F4)
 * with its time wheels, day menu, save, delete and custom name check. Alarms are saved with
 * TestSupport or on screen, then read back three ways: from list adapters as "|"-joined strings,
 * from the database with stored(), and from the AlarmManager schedule with TestSupport.scheduled.
 * noon() changes the JVM-wide default time zone, so tearDown restores the zone captured at
 * construction and resets the data helper.
 */
package com.zenverio.healthalarm.ui.f_alarm;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.TestSupport;
import com.zenverio.healthalarm.bll.BLLSystemAlarm;
import com.zenverio.healthalarm.bll.BLLUserAlarm;
import com.zenverio.healthalarm.dal.DataHelper;
import com.zenverio.healthalarm.dal.alarm.DALUserAlarm;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.zenverio.healthalarm.ui.baseactivity.BaseActivity;
import com.zenverio.healthalarm.ui.h_settings.H1_SettingListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured before any test moves the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        TestSupport.resetDataHelper();
    }

    @Test
    public void alarmListShowsSwitchedOnAlarmsEarliestFirstAndOpensScreens() {
        // The zone is moved before saving, so the saved times and the current-time flag are judged
        // with local time near noon.
        noon();
        TestSupport.saveAlarm(app, "03", 0, TestSupport.time(13, 0), "0");
        TestSupport.saveAlarm(app, "02", 1, TestSupport.time(11, 0), "0,1,2,3,4,5,6");
        // Set on a later day than the others: the list still orders by time of day.
        TestSupport.saveAlarm(app, "05", 0, new Date(100, 0, 2, 9, 0), "5,6");
        // Alarm "04" is saved and then switched off, so the list must leave it out.
        UserAlarm off = TestSupport.saveAlarm(app, "04", 0, TestSupport.time(10, 0), "0");
        off.setAlarmStatus(false);
        new BLLUserAlarm(app).changeAlarmStatus(off);

        F1_AlarmListActivity list = Robolectric.buildActivity(F1_AlarmListActivity.class).setup().get();
        ListView rows = listOf(list);
        // Three switched-on alarms, ordered by time of day.
        assertEquals("09:00|11:00|13:00", rows(rows, R.id.txtAlarmTime));
        // At noon the current-time flag sits on the 11:00 row, the last alarm before now.
        assertEquals("-|*|-", rows(rows, R.id.imageViewCurrentTime));

        // The right title button opens the settings list.
        list.findViewById(R.id.btnRight).performClick();
        assertEquals(H1_SettingListActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Row 2 is the 13:00 alarm "03" index 0, and the edit screen receives it as the
        // "UserAlarm" extra.
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(F4_AlarmWeekSettingActivity.class.getName(), edit.getComponent().getClassName());
        UserAlarm picked = (UserAlarm) edit.getSerializableExtra("UserAlarm");
        assertEquals("03 0", picked.getAlarmID() + " " + picked.getAlarmIndex());
    }

    @Test
    public void currentTimeFlagBeforeFirstAndAfterLastAlarm() {
        BLLUserAlarm bll = new BLLUserAlarm(app);
        noon();
        // When now comes before every alarm the first one is flagged; when it comes after every
        // alarm the last one is.
        assertEquals("*-", flags(bll, 13, 14));
        assertEquals("-*", flags(bll, 10, 11));
    }

    @Test
    public void typeSlotsMergeSavedAlarmsWithDefaultsAndIconSwitchesAlarm() {
        // Type "02" has seven slots; the slot saved at index 2 shows its own time and days, and
        // the others show their default times as not set.
        TestSupport.saveAlarm(app, "02", 2, TestSupport.time(11, 15), "0,2");
        F3_SingleAlarmListActivity slots = Robolectric.buildActivity(F3_SingleAlarmListActivity.class,
                new Intent(app, F3_SingleAlarmListActivity.class).putExtra("SystemAlarm", type("02")))
                .setup().get();
        ListView rows = listOf(slots);
        assertEquals("07:30|09:30|11:15|14:30|16:00|18:00|20:30", rows(rows, R.id.txtAlarmTime));
        // Week info "0,2" is shown as Monday and Wednesday, each name followed by a space.
        assertEquals("未设置|未设置|周一 周三 |未设置|未设置|未设置|未设置", rows(rows, R.id.txtWeekInfo));

        // The icon on an unsaved slot saves it switched on for every day and registers it next to
        // the existing 02_2.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.imageButtonIcon).performClick();
        assertEquals("02_0@07:30 02_2@11:15", TestSupport.scheduled(app));
        assertEquals(app.getString(R.string.msg_alarm_start), ShadowToast.getTextOfLatestToast());
        UserAlarm on = stored("02", 0);
        assertEquals("true 0,1,2,3,4,5,6", on.getAlarmStatus() + " " + on.getWeekInfo());
        // Rows are rebuilt from the adapter, so the first slot now shows every day.
        assertTrue(rows(rows, R.id.txtWeekInfo).startsWith("每天|"));

        // A second click on the same icon switches the alarm off and removes it from the schedule,
        // but the stored row stays.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.imageButtonIcon).performClick();
        assertEquals("02_2@11:15", TestSupport.scheduled(app));
        assertEquals(app.getString(R.string.msg_alarm_stop), ShadowToast.getTextOfLatestToast());
        assertFalse(stored("02", 0).getAlarmStatus());
        List<UserAlarm> on02 = new DALUserAlarm(DataHelper.getDataHelper(app).getUserAlarmDataDao())
                .getUserAlarmByAlarmID("02", true);
        // Only index 2 is still switched on for "02".
        assertEquals("1 2", on02.size() + " " + on02.get(0).getAlarmIndex());
    }

    @Test
    public void editScreenSetsTimeAndDaysSavesAndDeletesAfterConfirm() {
        SystemAlarm eyes = type("04");
        F4_AlarmWeekSettingActivity edit = edit(
                UserAlarm.createUserAlarmBySystemAlarm(eyes, eyes.getAlarmTimes().get(1)));
        TextView time = (TextView) edit.findViewById(R.id.txtf004_alarmtime);
        assertEquals("14:00", time.getText().toString());
        // Touching the time text opens a popup with hour and minute wheels; the hour wheel's item
        // index is the hour itself.
        time.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        WheelView hours = (WheelView) popup.findViewById(R.id.hour);
        WheelView mins = (WheelView) popup.findViewById(R.id.mins);
        assertEquals(14, hours.getCurrentItem());
        hours.setCurrentItem(16);
        mins.setCurrentItem(45);
        // OK writes the wheel values into the text as HH:mm and closes the popup.
        popup.findViewById(R.id.btnOK).performClick();
        assertEquals("16:45", time.getText().toString());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        ListView days = listOf(edit);
        // Select all ticks days 0 to 6, and select work ticks 0 to 4.
        shadowOf(edit).clickMenuItem(R.id.itemSelectAll);
        assertEquals("0123456", checked(days));
        shadowOf(edit).clickMenuItem(R.id.itemSelectWork);
        assertEquals("01234", checked(days));
        // Row clicks toggle days: 4 is removed and 6 added, giving 0,1,2,3,6.
        days.performItemClick(null, 4, 0);
        days.performItemClick(null, 6, 0);
        assertEquals("01236", checked(days));
        // Saving stores the time, the days and the switched-on status, then registers the alarm.
        edit.findViewById(R.id.btnLeft).performClick();
        assertTrue(edit.isFinishing());
        UserAlarm saved = stored("04", 1);
        assertEquals("16:45 0,1,2,3,6 true", hhmm(saved.getAlarmTime()) + " "
                + saved.getWeekInfo() + " " + saved.getAlarmStatus());
        assertEquals("04_1@16:45", TestSupport.scheduled(app));

        F4_AlarmWeekSettingActivity delete = edit(saved);
        // Delete asks for confirmation first; until it is confirmed the alarm stays scheduled.
        shadowOf(delete).clickMenuItem(R.id.itemDelete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确认要删除吗？", shadowOf(ask).getMessage().toString());
        assertEquals("04_1@16:45", TestSupport.scheduled(app));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm handler's work is drained from the main looper before checking that the row
        // and its schedule are gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delete.isFinishing());
        assertNull(stored("04", 1));
        assertEquals("", TestSupport.scheduled(app));
    }

    @Test
    public void customAlarmIsRefusedWithoutNameAndSavedWithIt() {
        SystemAlarm custom = type("99");
        F4_AlarmWeekSettingActivity edit = edit(
                UserAlarm.createUserAlarmBySystemAlarm(custom, custom.getAlarmTimes().get(0)));
        // A custom alarm ("99") without a name is refused with a toast; the screen stays open and
        // nothing is stored or scheduled.
        edit.findViewById(R.id.btnLeft).performClick();
        assertEquals("请输入自定义闹钟的名称", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertNull(stored("99", 0));
        assertEquals("", TestSupport.scheduled(app));

        ((EditText) edit.findViewById(R.id.editTextCustomName)).setText("散步");
        edit.findViewById(R.id.btnLeft).performClick();
        assertTrue(edit.isFinishing());
        UserAlarm saved = stored("99", 0);
        // Once a name is entered, it is saved as both the custom name and the custom message.
        assertEquals("散步 散步", saved.getCustomAlarmName() + " " + saved.getCustomAlarmMessage());
    }

    /** Moves the default zone so that it is about noon now; dates are parsed once before. */
    private void noon() {
        // Loading the types here makes their dates get parsed while the original zone is still in
        // force.
        new BLLSystemAlarm(app).getAllSystemAlarm();
        // Minutes to add so that local time becomes 12:00: at UTC 09:15 the minute of day is 555,
        // the offset is 165 and the zone is GMT+02:45; at UTC 20:00 it is -480, giving GMT-08:00.
        long offset = 720 - System.currentTimeMillis() / 60000 % 1440;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%c%02d:%02d",
                offset < 0 ? '-' : '+', Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    private String flags(BLLUserAlarm bll, int... hours) {
        // Bare alarms with only a time, in the given order, so each character of the result
        // matches the alarm at that position.
        List<UserAlarm> alarms = new ArrayList<UserAlarm>();
        for (int hour : hours) {
            UserAlarm alarm = new UserAlarm();
            alarm.setAlarmTime(TestSupport.time(hour, 0));
            alarms.add(alarm);
        }
        bll.updateCurrentTimeFlag(alarms);
        String flags = "";
        for (UserAlarm alarm : alarms) {
            flags += alarm.getHasCurrentTimeFlag() ? "*" : "-";
        }
        return flags;
    }

    private SystemAlarm type(String alarmID) {
        // Linear search over all alarm types; returns null for an unknown ID.
        for (SystemAlarm type : new BLLSystemAlarm(app).getAllSystemAlarm()) {
            if (type.getAlarmID().equals(alarmID)) {
                return type;
            }
        }
        return null;
    }

    private F4_AlarmWeekSettingActivity edit(UserAlarm alarm) {
        return Robolectric.buildActivity(F4_AlarmWeekSettingActivity.class,
                new Intent(app, F4_AlarmWeekSettingActivity.class).putExtra("UserAlarm", alarm))
                .setup().get();
    }

    private UserAlarm stored(String alarmID, int alarmIndex) {
        // Reads back from the database through BLLUserAlarm; null when no alarm has that index.
        for (UserAlarm alarm : new BLLUserAlarm(app).getAllUserAlarmByAlarmID(alarmID)) {
            if (alarm.getAlarmIndex() == alarmIndex) {
                return alarm;
            }
        }
        return null;
    }

    private static ListView listOf(BaseActivity activity) {
        LinearLayout main = activity.getMainLinearLayout();
        // Takes the main layout's last child as the list, which relies on each screen adding its
        // list last.
        return (ListView) main.getChildAt(main.getChildCount() - 1);
    }

    /** Each row's text of the view, or * / - for a visible / hidden one. */
    private static String rows(ListView list, int id) {
        String out = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row view is built fresh with a null convertView, so it shows the adapter's
            // current data; a view that is not a TextView is reported by visibility.
            View view = list.getAdapter().getView(i, null, list).findViewById(id);
            out += (i > 0 ? "|" : "") + (view instanceof TextView ? ((TextView) view).getText()
                    : view.getVisibility() == View.VISIBLE ? "*" : "-");
        }
        return out;
    }

    private static String checked(ListView days) {
        String out = "";
        // Day rows are Monday first; a day counts as ticked when its mark image has a drawable.
        for (int i = 0; i < 7; i++) {
            ImageView mark = (ImageView) days.getAdapter().getView(i, null, days)
                    .findViewById(R.id.imageView2);
            out += mark.getDrawable() != null ? i : "";
        }
        return out;
    }

    /** Scheduled alarms as "<alarmID>_<alarmIndex>@<HH:mm of the next firing>", sorted. */
    private static String hhmm(Date date) {
        // Formats in the default time zone, so times read back after noon() are shown in the
        // shifted zone.
        return new SimpleDateFormat("HH:mm").format(date);
    }
}
