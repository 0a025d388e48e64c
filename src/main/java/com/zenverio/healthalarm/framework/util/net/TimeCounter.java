/*
 * Shows a waiting dialog that cannot be cancelled, and counts 100 ms ticks until a timeout, then
 * stops and notifies a TimerDelegate. Start schedules a daemon Timer whose task posts one message
 * per tick to the Handler. On the thread that created this object, handleMessage counts ticks in
 * timeRecode and calls Stop(true) when the count equals TimeCount. Stop cancels the timer, drops
 * queued ticks, reports through the delegate and dismisses the dialog. Start must run before Stop,
 * because Stop uses the timer that Start creates.
 */
package com.zenverio.healthalarm.framework.util.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 时间计数器
 * 显示等待对话框，超时后停止并通知TimerDelegate
 */
public class TimeCounter extends ProgressDialog {
	/**
	 * Tick length in milliseconds; the timeout becomes a tick count by dividing by this value.
	 */
	private int TIME_INTERVAL = 100; // 时间间隔
	private Context context;
	private boolean firstFlag = false;
	// 执行多次诊单
	public int intCheckSheetNum = 0;
	public int getIntCheckSheetNum() {
		return intCheckSheetNum;
	}

	public void setIntCheckSheetNum(int intCheckSheetNum) {
		this.intCheckSheetNum = intCheckSheetNum;
	}

	public boolean isFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(boolean firstFlag) {
		this.firstFlag = firstFlag;
	}

	public TimeCounter(Context context, int timeOutSec) {
		super(context);
		this.context = context;
		// A timeout of 30 s gives 30 * 1000 / 100 = 300 ticks; integer division drops any part of
		// a tick.
		TimeCount = (timeOutSec * 1000) / TIME_INTERVAL;
		setMessage("Please wait...");
		setIndeterminate(true);
		setCancelable(false);
	}

	/**
	 * 添加了新的参数，用来处理发送多次诊单后，时间累积问题。
	 *
	 * @param context
	 * @param timeOutSec
	 */
	public TimeCounter(Context context, int timeOutSec, int checkSheetNum) {
		super(context);
		this.context = context;
		// The timeout is scaled by the number of sheets: 10 s with 3 sheets gives 10 * 3 * 1000 /
		// 100 = 300 ticks.
		TimeCount = (timeOutSec * checkSheetNum * 1000) / TIME_INTERVAL;
		intCheckSheetNum = checkSheetNum;
		setMessage("Please wait...");
		setIndeterminate(true);
		setCancelable(false);
	}

	/**
	 * Number of ticks after which a timeout fires; at 0 or below the timer task posts nothing, so
	 * no timeout happens.
	 */
	private int TimeCount; // 时间次数

	public void setTimeCount(int timeCount) {
		TimeCount = timeCount;
	}

	public int getTimeCount() {
		return TimeCount;
	}

	private Timer timer;

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	private int timeRecode;

	TimerDelegate timerDelegate;

	public TimerDelegate getTimerDelegate() {
		return timerDelegate;
	}

	public void setTimerDelegate(TimerDelegate timerDelegate) {
		this.timerDelegate = timerDelegate;
	}

	/**
	 * 启动计时器
	 *
	 * @param isShowing 是否显示等待对话框
	 */
	public void Start(boolean isShowing, final int type) {
		TimerTask task = new TimerTask() {
			public void run() {
				// TimeCount is read on every tick, so setting it to 0 while running stops further
				// messages.
				if (TimeCount > 0) {
					// 每次进行handler.sendMessage操作后，timeRecode加1
					Message message = new Message();
					message.what = type;
					handler.sendMessage(message);
				}
			}
		};
		// The count is reset so that each Start measures from zero again.
		timeRecode = 0;
		timer = new Timer(true); // true A daemon thread
		timer.schedule(task, TIME_INTERVAL, TIME_INTERVAL); // 多长时间，执行一次
		// When firstFlag is true, the timer still runs but no dialog is shown.
		if (isShowing && !firstFlag) {
			this.show();
		}
	}

	public void Stop(boolean isTimeOut) {
		timer.cancel();
		// Ticks already queued must not count after a stop.
		handler.removeCallbacksAndMessages(null);
		if (timerDelegate != null) {
			timerDelegate.OnTimerStop(isTimeOut);
		}
		this.dismiss();
	}

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only types 1 to 5 advance the count; any other type passed to Start is consumed
			// without effect and never times out.
			switch (msg.what) {
				case 1:
					timeRecode++;
					// Stop removes queued ticks, so this check does not trigger a second time
					// after a timeout.
					if (timeRecode == TimeCount) { // 即超时时，需要显示timer执行，返回超时语言
						Stop(true);
					}
					break;
				case 2:
					timeRecode++;
					if (timeRecode == TimeCount) { // 即超时时，需要显示timer执行，返回超时语言
						Stop(true);
					}
					break;
				case 3:
					timeRecode++;
					if (timeRecode == TimeCount) { // 即超时时，需要显示timer执行，返回超时语言
						Stop(true);
					}
					break;
				case 4:
					timeRecode++;
					if (timeRecode == TimeCount) { // 即超时时，需要显示timer执行，返回超时语言
						Stop(true);
					}
					break;
				case 5:
					timeRecode++;
					if (timeRecode == TimeCount) { // 即超时时，需要显示timer执行，返回超时语言
						Stop(true);
					}
					break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 时间停止监听
	 *
	 */
	public interface TimerDelegate {
		/**
		 * 时间停止
		 *
		 * @param isTimeOut 是否超时停止
		 */
		public void OnTimerStop(boolean isTimeOut);
	}
}
