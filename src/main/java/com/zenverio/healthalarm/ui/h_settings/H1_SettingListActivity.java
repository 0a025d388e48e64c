/*
 * Builds a settings screen in code: a scroll view holding one vertical LinearLayout, filled in
 * order by initTopView (a master alarm toggle, a vibrate checkbox and a sound-setting row),
 * initAlarmList (a header plus one row per system alarm), then loadData and initListView (a header
 * plus rows from a string array and a closing version row). Alarm rows carry their SystemAlarm as
 * the view tag and are kept in alarmViews, so onResume can refresh each row's count from
 * BLLUserAlarm. In the last section each row's view id is its list index, which the shared click
 * switch maps to an action. The toggle and checkbox write their new state to BLLConfig as soon as
 * it changes.
 */
package com.zenverio.healthalarm.ui.h_settings;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLConfig;
import com.zenverio.healthalarm.bll.BLLSystemAlarm;
import com.zenverio.healthalarm.bll.BLLUserAlarm;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.framework.util.BYDLog;
import com.zenverio.healthalarm.framework.util.BYFileUtil;
import com.zenverio.healthalarm.framework.util.BYMessageUtil;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;
import com.zenverio.healthalarm.framework.util.BYSinaWeiboUtil;
import com.zenverio.healthalarm.ui.baseactivity.BaseActivity;
import com.zenverio.healthalarm.ui.f_alarm.F3_SingleAlarmListActivity;
import com.umeng.fb.UMFeedbackService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class H1_SettingListActivity extends BaseActivity {

	/**
	 * The base activity's main container; sView and mainLayout are nested inside it in onCreate.
	 */
	private LinearLayout layout;
	private static final int ADD_NEW_ALARM = 0;

	/**
	 * One inflated row per system alarm, filled by initAlarmList and walked by onResume to update
	 * the counts.
	 */
	List<View> alarmViews = new ArrayList<View>();

	private LinearLayout mainLayout;
	private List<String> titlesArray;
	private ScrollView sView;
	List<SystemAlarm> allSystemAlarm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置标题条信息
		setToolBarTitle(R.string.button_text_new);
		setToolBarLeftButtonByString(R.string.go_back, true);
		layout = this.getMainLinearLayout();
		layout.setOrientation(LinearLayout.VERTICAL);
		// Shared by the scroll view and its inner layout so both fill the space they are given.
		LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		sView = new ScrollView(this);
		sView.setLayoutParams(LP_WW);
		mainLayout = new LinearLayout(this);
		mainLayout.setLayoutParams(LP_WW);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		sView.addView(mainLayout);
		layout.addView(sView);
		
		// The order of these calls is the order of the sections on screen, and loadData must run
		// before initListView because it fills titlesArray.
		initTopView();
		initAlarmList();
		loadData();
		initListView();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		BYDLog.debug("HA", "Activity onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		BYDLog.debug("HA", "Activity onResume");
		// 更新每类闹钟的数量
		BLLUserAlarm bllUserAlarm = new BLLUserAlarm(this);
		// Each entry is a pair of alarm id and count; a row whose id has no entry shows "0".
		// Example: counts [["3","2"]] give the row for id "3" a count of 2 and the row for id "5"
		// a count of 0. Running on each resume refreshes counts after returning from the alarm
		// screen.
		List<String[]> alarmCounts = bllUserAlarm.getUserAlarmCount();

		for (View view : alarmViews) {
			String count = "0";
			String id = ((SystemAlarm) view.getTag()).getAlarmID();
			for (String[] alarmCount : alarmCounts) {
				if (alarmCount[0].equals(id)) {
					count = alarmCount[1];
					break;
				}
			}
			((TextView) view.findViewById(R.id.ItemCount)).setText(count);
		}

	}

	private void loadData() {
		// A new list on each call, so titles are not added twice.
		titlesArray = new ArrayList<String>();
		titlesArray.addAll(Arrays.asList(getResources().getStringArray(
				R.array.setting_item_list)));
		// 显示版本号
		String versionName;
		try {
			versionName = BYResourceUtil.getStringByResourceID(this,
					R.string.version);

			// The version row text is the version label followed by the package's versionName.
			versionName += getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
			titlesArray.add(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// An empty title is still added so the version row stays last, which initListView
			// relies on to hide its arrow.
			titlesArray.add("");
			e.printStackTrace();
		}
	}


	private void initListView() {
		TextView textView = new TextView(this);
		textView.setText(R.string.others);
		textView.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setPadding(10, 20, 0, 5);
		textView.setLayoutParams(lp);
		textView.setTextSize(26f);
		textView.setBackgroundResource(R.color.title_back_color);
		mainLayout.addView(textView);

		for (int i = 0; i < titlesArray.size(); i++) {
			String title = titlesArray.get(i);

			// 添加图片
			int imgId = getResources().getIdentifier(
					"icon_more" + (i + 1),
					"drawable", getPackageName());
			// 添加内容
			View tempView = LayoutInflater.from(this).inflate(
					R.layout.f201_item_cell, null);
			// The index becomes the view id that the click switch reads, so the order of
			// setting_item_list must match cases 0 to 3; any higher index, including the version
			// row, does nothing.
			tempView.setId(i);
			// 图标
			((ImageView) tempView.findViewById(R.id.imageAlarmBack))
					.setImageResource(imgId);
			// 标题
			((TextView) tempView.findViewById(R.id.ItemText)).setText(title);
			tempView.findViewById(R.id.ItemCount).setVisibility(View.INVISIBLE);

			// 版本号不显示下一步
			if (i == titlesArray.size() - 1) {
				tempView.findViewById(R.id.imageViewDetail).setVisibility(
						View.INVISIBLE);
			}

			tempView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case 0:
						ShowJiankangshu();
						return;

					case 1:
						ShowAbout();
						return;
					case 2:
						ShareToFriend();
						return;
					case 3:
						ShowFeedBack();
						return;
					default:
						return;
					}
				}
			});
			mainLayout.addView(tempView);
		}
	}

	private void initTopView() {
		// Passing mainLayout as root attaches the layout at once, so the activity-wide
		// findViewById below can find the toggle.
		LayoutInflater.from(this).inflate(R.layout.h1_top, mainLayout);
		final ToggleButton alarmStatus = (ToggleButton) findViewById(R.id.toggleButtonAlarm);
		final BLLConfig config = new BLLConfig(this);
		alarmStatus.setChecked(config.getAllAlarmStatus());
		alarmStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				config.saveAllAlarmStatus(isChecked);
			}
		});
		
		
final BLLConfig bllConfig = new BLLConfig(this);
		
		// With a root given, inflate returns mainLayout itself, so the lookups below return the
		// first view with each id found anywhere inside mainLayout.
		View shakeView = LayoutInflater.from(this).inflate(
				R.layout.h101_item_cell, mainLayout);

			// 图标
		((ImageView) shakeView.findViewById(R.id.imageViewClock))
				.setImageResource(R.drawable.icon_more0);

			((TextView) shakeView.findViewById(R.id.txtWeek))
					.setText(R.string.is_shake);

			shakeView.findViewById(R.id.imageViewDetail).setVisibility(View.INVISIBLE);
			
			
		CheckBox chkSelect=(CheckBox)shakeView.findViewById(R.id.chkSelected);
		chkSelect.setChecked(bllConfig.getVibrateStatus());
		
		chkSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			bllConfig.saveVibrateStatus(isChecked);
		}
	});
		
		
		
		// Inflated without a root and added explicitly below, so the returned view is the cell
		// itself.
		View lingShengView = LayoutInflater.from(this).inflate(
				R.layout.f201_item_cell, null);
		// 图标
		((ImageView) lingShengView.findViewById(R.id.imageAlarmBack))
				.setImageResource(R.drawable.icon_more6);
		// 标题
		((TextView) lingShengView.findViewById(R.id.ItemText))
				.setText(R.string.label_sound_set);
		lingShengView.findViewById(R.id.ItemCount).setVisibility(View.INVISIBLE);

		lingShengView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the sound settings screen.
				startActivity(new Intent(H1_SettingListActivity.this, H1_L1_SetSoundActivity.class));
			}
		});
		mainLayout.addView(lingShengView);

	}

	private void initAlarmList() {
		TextView textView = new TextView(this);
		textView.setText(R.string.alarm_about);
		textView.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setPadding(10, 20, 0, 5);
		textView.setLayoutParams(lp);
		textView.setTextSize(26f);
		textView.setBackgroundResource(R.color.title_back_color);
		mainLayout.addView(textView);

		BLLSystemAlarm bllSystemAlarm = new BLLSystemAlarm(this);
		allSystemAlarm = bllSystemAlarm.getAllSystemAlarm();

		for (final SystemAlarm systemAlarm : allSystemAlarm) {
			// 按闹钟ID取对应图标
			int id = getResources().getIdentifier(
					"icon_maru" + systemAlarm.getAlarmID(),
					"drawable", getPackageName());

			// Stores the looked-up resource id on the alarm, which is then passed in the intent
			// extras when the row is clicked.
			systemAlarm.setImgId(id);

			View tempView = LayoutInflater.from(this).inflate(
					R.layout.f201_item_cell, null);
			// The tag is read back both by the click handler and by onResume to match counts.
			tempView.setTag(systemAlarm);
			// 图标
			((ImageView) tempView.findViewById(R.id.imageAlarmBack))
					.setImageResource(id);
			// 标题
			((TextView) tempView.findViewById(R.id.ItemText))
					.setText(systemAlarm.getAlarmName());
			tempView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SystemAlarm currentAlarm = (SystemAlarm) v.getTag();
					Intent intent = new Intent(H1_SettingListActivity.this,
							F3_SingleAlarmListActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("SystemAlarm", currentAlarm);
					intent.putExtras(mBundle);
					// The alarm's own screen is started for a result; counts shown here are
					// refreshed by onResume on return.
					startActivityForResult(intent, ADD_NEW_ALARM);
				}
			});
			alarmViews.add(tempView);
			mainLayout.addView(tempView);
		}

	}

	@Override
	public void onLeftButtonItemClick(int itemIndex) {
		super.onLeftButtonItemClick(itemIndex);
		// Index 0 is the go-back button set in onCreate.
		if (itemIndex == 0)
			finish();

	}

	private void ShareToFriend() {
		BYSinaWeiboUtil weiboUtil = new BYSinaWeiboUtil();
		BYDLog.debug("HA", "推荐给好友 ");
		// The image shared with the post is a fixed file name under the app's base document
		// folder.
		String strPicturePath = BYFileUtil.GetBaseDocumentPath()
				+ "ad_for_weibo.jpg";

		// The listener reports the outcome with a toast, adding the error message on failure.
		weiboUtil.sendNewWeibo(this,
				BYResourceUtil.getStringByResourceID(this,
						R.string.ShareToFriends), strPicturePath,
				new BYSinaWeiboUtil.BYSinaWeiboUtilListener() {
					@Override
					public void onSendWeiboSeccuss() {
						BYMessageUtil.ShowToastMessage(
								H1_SettingListActivity.this, "分享成功！");
					}

					@Override
					public void onSendWeiboFailed(String errorMessage) {
						BYDLog.debug("HA", "分享失败！" + errorMessage);
						BYMessageUtil.ShowToastMessage(
								H1_SettingListActivity.this, "分享失败！"
										+ errorMessage);
					}
				});
	}

	private void GetAppList() {
		Intent intent = new Intent(this, H4_AppListActivity.class);
		startActivity(intent);
	}

	private void ChangeSound() {

	}

	private void ShowJiankangshu() {
		Intent intent = new Intent(this, H3_JiankanshuActivity.class);
		startActivity(intent);
	}

	private void ShowAbout() {
		Intent intent = new Intent(this, H5_AboutAppActivity.class);
		startActivity(intent);
	}

	protected void ShowFeedBack() {
		// Shows the feedback screen's back button before opening it.
		UMFeedbackService.setGoBackButtonVisible();
		UMFeedbackService.openUmengFeedbackSDK(this);
	}

}
