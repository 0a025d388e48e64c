/*
 * Starts AlarmService for any broadcast it receives and shows a toast confirming the start. The
 * action is logged but not checked.
 */
package com.zenverio.healthalarm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenverio.healthalarm.framework.util.BYDLog;
import com.zenverio.healthalarm.framework.util.BYMessageUtil;

/**
 * 服务重启接收器
 * 收到广播时启动闹钟服务。
 */
public class ServiceBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		BYDLog.debug("HA", "接收到广播：" + intent.getAction());
		// The explicit class target starts the service whatever the broadcast's action was.
		Intent i = new Intent();
		i.setClass(context, AlarmService.class);
		context.startService(i);
		BYMessageUtil.ShowToastMessage(context, "服务已经启动！");
	}
}
