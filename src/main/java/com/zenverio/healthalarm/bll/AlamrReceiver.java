/*
 * Handles alarm broadcasts whose action starts with ALARM_ACTION. It fires only when today's
 * weekday index appears in the intent's "weekInfo" extra. On a match it reuses the incoming intent
 * to open F5_AlarmMessageDialogActivity. It then posts a status-bar notification, with sound and
 * vibration taken from the intent and from BLLConfig, and wakes the screen if it is off.
 * Notification IDs cycle through 1 to MAX_ALARM_COUNT in the ID field, which is shared across
 * calls on the same receiver instance.
 */
package com.zenverio.healthalarm.bll;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.entity.alarm.Sound;
import com.zenverio.healthalarm.framework.util.BYDLog;
import com.zenverio.healthalarm.framework.util.BYDateUtil;
import com.zenverio.healthalarm.framework.util.BYFileUtil;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;
import com.zenverio.healthalarm.ui.f_alarm.F5_AlarmMessageDialogActivity;

import java.util.Date;
import java.util.List;

public class AlamrReceiver extends BroadcastReceiver{
	public static final String ALARM_ACTION = "com.zenverio.healthalarm.alarm";
	/**
	 * Read once, when the class initializes, so it holds whatever BYFileUtil.packageName was at
	 * that moment.
	 */
	private	static final String MY_PKG_NAME = BYFileUtil.packageName;
	private Notification n;
    /**
     * Next notification ID. It is sent to the dialog before displayNotifcation advances it, so the
     * dialog gets the same ID the notification is posted under.
     */
    private int ID=1;
    private int MAX_ALARM_COUNT=5;
    
	@Override
	public void onReceive(Context context, Intent intent) {
		// A prefix match, so actions carrying a suffix after ALARM_ACTION are handled too. The
		// "weekInfo" extra must be present, since contains is called on it directly.
		if (intent.getAction().startsWith(ALARM_ACTION)){
			
			Date today=new Date();
			int weekIndex=BYDateUtil.getWeekFromDate(today);
			String weekInfo=intent.getStringExtra("weekInfo");
			
			// Substring test on the digit. For example, weekInfo "024" with weekIndex 2 matches,
			// and with weekIndex 5 it does not.
			if (weekInfo.contains(String.valueOf(weekIndex)))
			{
			// A receiver context has no task of its own, so starting an activity from here needs
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, F5_AlarmMessageDialogActivity.class);
			intent.putExtra("ViewType", 3);
			intent.putExtra("notificationID", ID);
			intent.putExtra("isAppRunning", isAppRunning(context));
			context.startActivity(intent);
			displayNotifcation(context, intent);
			wakeLock(context);
			}
			
		}
	}
	
	/**
	 * Scans up to 100 running tasks. It returns true as soon as one has both its top and base
	 * activity in this package.
	 */
	private Boolean isAppRunning(Context context){
        boolean isAppRunning = false;      
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : list) {        	
        	if (info.topActivity.getPackageName().equals(MY_PKG_NAME) && info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
	            break;   
        	}
        	
        }
        
        return isAppRunning;
	}
	
	
	private void displayNotifcation(Context context,Intent intent){
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		n = new Notification();
		n.icon = R.drawable.icon;
		
		Boolean hasSound=intent.getBooleanExtra("hasSound", false);
		if (hasSound)
		{
			Boolean isLocal;
			// With no "isSystem" extra the sound counts as a system sound, that is, not local.
			isLocal=!intent.getBooleanExtra("isSystem", true);
			String fileName=intent.getStringExtra("alarmSound");
			
			BLLConfig bllConfig=new BLLConfig(context);
			Sound tongYongSound=bllConfig.getTongYongSound();
			
			Log.v("alarm_sound", fileName);
			
			//如果按闹钟中的提示音，使用配置中的通用提示音
			if (fileName.equals("tongyong"))
			{
				fileName=tongYongSound.getSoundFileName();
				isLocal=tongYongSound.getIsLocal();
				hasSound=tongYongSound.isHasSound();
			}

			Uri path;
			// A non-local sound is a raw resource URI, a local one a file path. A general sound
			// set to none leaves the notification silent.
			if (hasSound && !isLocal)
			{
				path=Uri.parse("android.resource://" + BYFileUtil.packageName + "/raw/" +fileName); 
				BYDLog.debug("HA", "sound Path:" + path.toString());
				n.sound = path;
				Log.v("@@@@", "1:" + path.toString());

			}else if (hasSound)
			{
				path=Uri.parse("file:" + fileName);
				BYDLog.debug("HA", "sound Path:" + path.toString());
				n.sound = path;
				Log.v("@@@@", "2:" + path.toString());
			}
		}
		
		BLLConfig bllConfig=new BLLConfig(context);
		if (bllConfig.getVibrateStatus())
		{
			// Vibrate pattern in milliseconds, alternating wait and vibrate: wait 1 s, vibrate 1
			// s, wait 1 s, vibrate 1 s, wait 1 s.
			n.vibrate = new long[] {1000, 1000, 1000, 1000, 1000};			
		}
		
		n.tickerText=BYResourceUtil.getStringByResourceID(context, R.string.new_notification);
		
		n.when = System.currentTimeMillis();
		Intent newIntent = new Intent();
		// An empty intent, so tapping the notification opens nothing in particular.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, newIntent, 0);
		String strMessage=intent.getStringExtra("alarmMessage");
		n.setLatestEventInfo(context, BYResourceUtil.getStringByResourceID(context, R.string.app_name)
				, strMessage , contentIntent);
		nm.notify(ID, n);
		
		// IDs run 1, 2, 3, 4, 5 and then back to 1. A sixth alarm therefore replaces the
		// notification posted under ID 1 instead of adding a new one.
		if (ID<MAX_ALARM_COUNT)
		{
			ID++;
		}
		else
		{
			ID=1;
		}
	}
	
    //程序在 lock状态下也能打开
    private void wakeLock( Context context ) {    
        PowerManager pm = (PowerManager)context.getSystemService( Context.POWER_SERVICE );
		// The wake lock is taken only when the screen is off. The timed acquire releases it by
		// itself after 15 seconds.
		if(!pm.isScreenOn()) 
		{
			//获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是LogCat里用的Tag
			PowerManager.WakeLock wl=pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP,"Gank");
			//点亮屏幕
			wl.acquire(15000);
		}		
    }	
}
