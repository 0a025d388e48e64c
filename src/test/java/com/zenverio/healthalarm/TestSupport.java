/*
 * Static helpers for the Robolectric tests. One clears DataHelper's cached instance; the others
 * build alarm times, save alarms through the business layer, and render AlarmManager's schedule as
 * one comparable string.
 */
package com.zenverio.healthalarm;

import android.app.AlarmManager;
import android.content.Context;

import com.zenverio.healthalarm.bll.BLLSystemAlarm;
import com.zenverio.healthalarm.bll.BLLUserAlarm;
import com.zenverio.healthalarm.dal.DataHelper;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;

import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeSet;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test set-up: DataHelper is a process-wide singleton, so each test closes it and clears
 * it; alarms are made from the seeded types as the slot list makes them.
 */
public class TestSupport {

    public static void resetDataHelper() throws Exception {
        // The staticDB field is reached by reflection and made accessible. Closing the helper
        // before clearing it makes the next getter open a fresh database instead of one left over
        // from an earlier test.
        Field field = DataHelper.class.getDeclaredField("staticDB");
        field.setAccessible(true);
        DataHelper helper = (DataHelper) field.get(null);
        if (helper != null) {
            helper.close();
            field.set(null, null);
        }
    }

    /** A time on the fixed day that stored alarm times use. */
    public static Date time(int hour, int minute) {
        // The deprecated constructor counts years from 1900 and months from 0. So this is 1
        // January 2000 at the given hour and minute, in the default time zone, with seconds 0.
        return new Date(100, 0, 1, hour, minute);
    }

    /**
     * The seeded type's default slot at alarmIndex as the slot list builds it, set to the time and
     * days given, switched on and saved (which schedules it).
     */
    public static UserAlarm saveAlarm(Context context, String alarmID, int alarmIndex, Date time,
            String weekInfo) {
        SystemAlarm type = null;
        // The loop keeps the last seeded type whose id matches. With no match, type stays null and
        // the next statement throws.
        for (SystemAlarm systemAlarm : new BLLSystemAlarm(context).getAllSystemAlarm()) {
            if (systemAlarm.getAlarmID().equals(alarmID)) {
                type = systemAlarm;
            }
        }
        UserAlarm alarm = UserAlarm.createUserAlarmBySystemAlarm(type,
                type.getAlarmTimes().get(alarmIndex));
        alarm.setAlarmTime(time);
        alarm.setWeekInfo(weekInfo);
        alarm.setAlarmStatus(true);
        new BLLUserAlarm(context).saveUserAlarm(alarm);
        return alarm;
    }

    /** Scheduled alarms as "<alarmID>_<alarmIndex>@<HH:mm of the next firing>", sorted. */
    public static String scheduled(Context context) {
        TreeSet<String> alarms = new TreeSet<String>();
        // Reads the alarms the shadow AlarmManager currently holds, one per pending intent.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(
                context.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // Removing the shared action prefix leaves the alarm's own suffix. The trigger time is
            // formatted in the default time zone, so its hour matches times built with time().
            alarms.add(shadowOf(alarm.operation).getSavedIntent().getAction()
                    .replace("com.zenverio.healthalarm.alarm.", "") + "@"
                    + new SimpleDateFormat("HH:mm").format(new Date(alarm.triggerAtTime)));
        }
        // TreeSet sorts the entries and merges identical ones, so the result doesn't depend on
        // scheduling order. With no alarms the result is an empty string.
        return String.join(" ", alarms);
    }
}
