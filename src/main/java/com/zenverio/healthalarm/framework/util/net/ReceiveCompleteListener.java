/*
 * Callback that receives the data as a single string once receiving is complete.
 */
package com.zenverio.healthalarm.framework.util.net;

import java.util.EventListener;

/**
 * 接收数据完成事件
 */
public abstract interface ReceiveCompleteListener extends EventListener {
	public abstract void ReceivedComplete(String strReceivedData);// 接收完成后执行该函数
}
