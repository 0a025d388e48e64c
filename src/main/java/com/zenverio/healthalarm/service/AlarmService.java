/*
 * Service that listens for alarm broadcasts while alarms are enabled. onCreate sets the package
 * name, registers an AlamrReceiver for a fixed family of alarm actions, and then calls regAlarm.
 * regAlarm either sets the alarms again through BLLUserAlarm or stops the service when the
 * configuration turns alarms off. Binding returns a MyBinder whose getService gives the running
 * instance. onDestroy unregisters the receiver that onCreate registered.
 */
package com.zenverio.healthalarm.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.zenverio.healthalarm.bll.AlamrReceiver;
import com.zenverio.healthalarm.bll.BLLConfig;
import com.zenverio.healthalarm.bll.BLLUserAlarm;
import com.zenverio.healthalarm.framework.util.BYDLog;
import com.zenverio.healthalarm.framework.util.BYFileUtil;

public class AlarmService extends Service {
	AlamrReceiver alarmReceiver; // 注册闹钟广播
	private final static String TAG = "HA";
	/**
	 * 实例化自定义binder类
	 */
	private MyBinder mBinder = new MyBinder();

	/**
	 * 自定义Binder,创建一个返回当前服务的方法
	 */
	public class MyBinder extends Binder {
		AlarmService getService() {
			return AlarmService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(TAG, "start IBinder~~~");
		return mBinder;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "start onCreate~~~");
		// 注册闹钟广播
		super.onCreate();
		// A start after boot does not pass through HealthalarmActivity, so the package name that
		// AlamrReceiver reads is set here too, before the receiver is created.
		BYFileUtil.SetPackageName(this);
		IntentFilter filter=createFilter();
		alarmReceiver = new AlamrReceiver();
		// The receiver must be registered before regAlarm, because regAlarm may stop the service
		// and onDestroy then unregisters this receiver.
		registerReceiver(alarmReceiver, filter);
		BYDLog.debug(TAG, "刷新闹钟");
		regAlarm();
	}

	/**
	 * 注册所有闹钟
	 */
	private void regAlarm() {
		BLLConfig bllconfig = new BLLConfig(this);
		if (bllconfig.getAllAlarmStatus()) { // 当前系统配置提醒，需要循环查询所有配置
			BLLUserAlarm bllAlarm = new BLLUserAlarm(getBaseContext());
			bllAlarm.refreshAlarm(); // 重新设置闹钟
		}
		else {
			// When alarms are turned off, the service ends itself right after creation.
			this.stopSelf();
		}
	}

	private IntentFilter createFilter() {
		IntentFilter filter = new IntentFilter();
		// 添加闹钟通知
		String[] alarmGroup = {"01","02","03","04","05","06","99"};
		for (int i=0;i<alarmGroup.length;i++){
			for(int j=0;j<10;j++){
				filter.addAction("com.zenverio.healthalarm.alarm."+alarmGroup[i]+"_"+j);
			}
		}
		return filter;
	}

	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "start onStart~~~");
		super.onStart(intent, startId);
	}

	public void onDestroy() {
		Log.d(TAG, "start onDestroy~~~");
		super.onDestroy();
		unregisterReceiver(alarmReceiver);// 取消闹钟广播
	}

	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	public String getSystemTime() {
		Time now = new Time();
		now.setToNow();
		return now.toString();
	}
}
