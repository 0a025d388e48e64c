/*
 * Shows an alarm message as a dialog-style activity whose buttons and text depend on the integer
 * "ViewType" extra of the launching intent. Only type 3, the notification path, reads the message,
 * alarm ID and notification ID from the intent. On that path alarm "01" gets a close/review button
 * pair and any other alarm a single acknowledge button. Every button finishes the activity and
 * clears the notification through cancelNotification, which depends on notificationID having been
 * set in onCreate. The review button also opens A001_BaojiancaoActivity in a new task.
 */
package com.zenverio.healthalarm.ui.f_alarm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.framework.util.BYDLog;
import com.zenverio.healthalarm.framework.util.BYDateUtil;
import com.zenverio.healthalarm.ui.a_baojiancao.A001_BaojiancaoActivity;

import java.util.Date;
import java.util.List;

public class F5_AlarmMessageDialogActivity extends Activity {

	// 控件
	private Button btnCancel;
	private Button btnOK;
	private Button btnStart;
	private TextView txtMessage;

	// class属性
	private int notificationID;
	/**
	 * Taken from the "ViewType" extra, 0 when absent; 3 selects the notification path, and 0 or 1
	 * hide the cancel button.
	 */
	private int viewType;
	/**
	 * Set only on the notification path, where "01" selects the two-button row.
	 */
	private String currentAlarmID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();
		viewType = intent.getIntExtra("ViewType", 0);
		BYDLog.debug("HA", "viewType :" + viewType);
		setContentView(R.layout.f5_alarm_dialog_layout);

		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnOK = (Button) this.findViewById(R.id.btnOK);
		btnStart = (Button) this.findViewById(R.id.buttonStart);
		txtMessage = (TextView) this.findViewById(R.id.txtMessage);

		RelativeLayout relativeLayout = (RelativeLayout) this
				.findViewById(R.id.relativeLayoutBack);
		// Drawable alpha runs 0 to 255, so 200 leaves the background about 78% opaque.
		relativeLayout.getBackground().setAlpha(200);

		// viewType为0或1时，cancel按钮不需要显示。
		if (viewType == 0 || viewType == 1) {
			btnCancel.setVisibility(View.INVISIBLE);
			// Button.setGravity aligns the text inside the button, not the button within its
			// parent.
			btnOK.setGravity(Gravity.CENTER_HORIZONTAL);
		}

		String strMessage = "";
		switch (viewType) {
		case 3: // 从Notification进入的界面
			strMessage = intent.getStringExtra("alarmMessage");
			currentAlarmID = intent.getStringExtra("alarmID");
			notificationID = intent.getIntExtra("notificationID", 0);
			BYDLog.debug("HA", "currentAlarmID :" + currentAlarmID);

			// For example alarm "01" shows RelativeLayoutButton2 with cancel as close and OK as
			// review; any other ID shows RelativeLayoutButton1 with a single start button labelled
			// i_see.
			if (currentAlarmID.equals("01")) {
				this.findViewById(R.id.RelativeLayoutButton2)
						.setVisibility(View.VISIBLE);
				this.findViewById(R.id.RelativeLayoutButton1)
						.setVisibility(View.GONE);
				btnCancel.setText(R.string.close_text);
				btnOK.setText(R.string.review_text);
			} else {
				this.findViewById(R.id.RelativeLayoutButton2)
						.setVisibility(View.GONE);
				this.findViewById(R.id.RelativeLayoutButton1)
						.setVisibility(View.VISIBLE);
				btnStart.setText(R.string.i_see);
			}

			// The message is prefixed with the current time from BYDateUtil and two spaces, then
			// drawn at 18sp.
			txtMessage.setText(BYDateUtil.getTimeFromDate(new Date()) + "  "
					+ strMessage);
			txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			
			break;
		// Other view types keep the layout's own text and button labels.
		default:

		}

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish() only schedules the close, so cancelNotification below still runs.
				F5_AlarmMessageDialogActivity.this.finish();
				cancelNotification();
			}
		});

		btnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				F5_AlarmMessageDialogActivity.this.finish();
				// Only this button opens the exercise screen; it also closes the dialog and clears
				// the notification.
				startBaojiancaoActivity();
				cancelNotification();
			}
		});

		btnStart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				F5_AlarmMessageDialogActivity.this.finish();
				cancelNotification();
			}
		});
	}

	private void startBaojiancaoActivity() {
		isInLauncher();
		// 启动activity或者调到最前端
		Intent i = new Intent(this, A001_BaojiancaoActivity.class);
		// NEW_TASK is required because the start goes through the Application context, which is
		// not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplication().startActivity(i);
	}

	private void cancelNotification() {
		if (notificationID > 0) {
			// 取消通知消息
			NotificationManager m_NotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			m_NotificationManager.cancel(notificationID);
		}
	}

	/**
	 * Reads the single most recent running task and returns true when its top activity class is
	 * A001_BaojiancaoActivity, logging that class name either way.
	 */
	private boolean isInLauncher() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// get task from manager
		List<RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
		String topActivityName = runningTasks.get(0).topActivity.getClassName(); // 得到当前Activity
		BYDLog.debug("HA", "当前 Activity:" + topActivityName);

		if (topActivityName.equals(A001_BaojiancaoActivity.class.getName()))
			return true;
		else
			return false;
	}

}
