/*
 * Each alarm is one repeating broadcast identified by its action string. setAlarmTime packs the
 * alarm's details into the intent as extras and schedules it to repeat daily. cancelAlarm rebuilds
 * a matching pending intent to remove it.
 */
package com.zenverio.healthalarm.framework.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Schedules the daily alarm broadcasts that AlarmService's receiver handles. One alarm per action:
 * setting the same action again replaces it, and cancelAlarm removes it.
 */
public class BYAlarmUtil {

	public static void setAlarmTime(Context context, Date fireTime, String action,
			HashMap<String, String> userInfo, String message, Boolean hasSound,
			Boolean isSystemSound, String soundFileName, String weekInfo) {
		Intent intent = new Intent(action);
		// userInfo must not be null. Its entries go in first, so a key equal to one of the fixed
		// extra names below is overwritten by that fixed value.
		for (Map.Entry<String, String> entry : userInfo.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		intent.putExtra("alarmMessage", message);
		intent.putExtra("hasSound", hasSound);
		intent.putExtra("isSystem", isSystemSound);
		intent.putExtra("alarmSound", soundFileName);
		intent.putExtra("weekInfo", weekInfo);
		// Pending intents are matched by action and request code, not by extras. So with request
		// code 0, FLAG_UPDATE_CURRENT swaps the new extras into an existing pending intent for
		// this action, and setRepeating replaces the old schedule instead of adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP reads fireTime as wall-clock milliseconds and wakes the device. A fireTime
		// already in the past fires at once, then every 24 hours.
		getAlarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, fireTime.getTime(),
				AlarmManager.INTERVAL_DAY, sender);
	}

	public static void cancelAlarm(Context context, String action) {
		// A bare intent with the same action matches the scheduled pending intent, because extras
		// don't count. Cancelling it in AlarmManager and on itself stops later firings.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(action), 0);
		getAlarmManager(context).cancel(sender);
		sender.cancel();
	}

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
