/*
 * Lists sound settings: first a general-sound row read from BLLConfig, then one row per system
 * alarm from BLLSystemAlarm, all inside a scrolling vertical layout. Each row's view ID encodes
 * its place: 0 for the general row and i+1 for the alarm at index i. Tapping a row opens
 * H2_SoundListActivity with that row's current sound and the ID as "parent_id". onActivityResult
 * reads "parent_id" back to save the chosen sound, refresh that row's label and pass the result
 * data to this screen's caller.
 */
package com.zenverio.healthalarm.ui.h_settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLConfig;
import com.zenverio.healthalarm.bll.BLLSystemAlarm;
import com.zenverio.healthalarm.common.CommonConstant;
import com.zenverio.healthalarm.entity.alarm.Sound;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;
import com.zenverio.healthalarm.ui.baseactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class H1_L1_SetSoundActivity extends BaseActivity {

	// 页面控件
	private LinearLayout layout;
	private LinearLayout mainLayout;
	private ScrollView sView;

	// 用于记录所有的cell的view对象
	List<View> alarmViews = new ArrayList<View>();

	// 所有的系统闹钟信息
	List<SystemAlarm> allSystemAlarm = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle(R.string.h2_title);
		setToolBarLeftButtonByString(R.string.go_back, true);

		layout = this.getMainLinearLayout();

		layout.setOrientation(LinearLayout.VERTICAL);

		// One params object serves both the scroll view and the inner layout, so both fill their
		// parent.
		LayoutParams LP_WW = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.sView = new ScrollView(this);
		this.sView.setLayoutParams(LP_WW);

		mainLayout = new LinearLayout(this);
		mainLayout.setLayoutParams(LP_WW);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		// A ScrollView holds a single child, so rows go into mainLayout rather than the scroll
		// view itself.
		sView.addView(mainLayout);
		layout.addView(sView);

		// 初始化通用设置
		initTongyong();

		// 初始化系统闹钟
		initSoundList();
	}

	/**
	 * 初始化通用设置项
	 * 
	 */
	private void initTongyong() {

		Sound tongYongSound = new BLLConfig(this).getTongYongSound();

		View tongYongView = LayoutInflater.from(this).inflate(
				R.layout.f201_item_cell, null);

		((ImageView) tongYongView.findViewById(R.id.imageAlarmBack))
				.setImageResource(R.drawable.icon_more6);
		((TextView) tongYongView.findViewById(R.id.ItemText))
				.setText(R.string.h2_tongyong_sound);
		((TextView) tongYongView.findViewById(R.id.ItemCount))
				.setText(tongYongSound.getSoundName());

		// ID 0 marks the general row for the click and result handlers; being added before the
		// alarm rows also puts it at alarmViews index 0.
		tongYongView.setId(0);
		tongYongView.setOnClickListener(onClickListener);

		this.alarmViews.add(tongYongView);

		mainLayout.addView(tongYongView);

	}

	/**
	 * 初始化系统闹钟
	 */
	private void initSoundList() {

		// 系统闹钟
		BLLSystemAlarm bllSystemAlarm = new BLLSystemAlarm(this);
		this.allSystemAlarm = bllSystemAlarm.getAllSystemAlarm();
		
		for (int i=0;i<allSystemAlarm.size();i++) {
			
			SystemAlarm systemAlarm = allSystemAlarm.get(i);

			// Icon is the drawable named "icon_maru" followed by the alarm ID, or 0 when none
			// exists.
			int id = this.getResources().getIdentifier(
					"icon_maru" + systemAlarm.getAlarmID(), "drawable",
					this.getPackageName());

			View tempView = LayoutInflater.from(this).inflate(
					R.layout.f201_item_cell, null);

			// The tag carries the alarm for the click handler; the ID is offset by one, e.g. the
			// second alarm (i = 1) gets ID 2 and maps back to allSystemAlarm.get(1).
			tempView.setTag(systemAlarm);
			tempView.setId(i + 1);
			((ImageView) tempView.findViewById(R.id.imageAlarmBack))
					.setImageResource(id);
			((TextView) tempView.findViewById(R.id.ItemText))
					.setText(systemAlarm.getAlarmName());
			((TextView) tempView.findViewById(R.id.ItemCount))
					.setText(systemAlarm.getSoundName());

			tempView.setOnClickListener(onClickListener);

			alarmViews.add(tempView);
			mainLayout.addView(tempView);
		}

	}

	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The row's ID picks the path; only the general row sends "is_tongyong" as true.
			int id = v.getId();
			// 进入设置通用设置页面
			if (id == 0) {
				Intent intent = new Intent(H1_L1_SetSoundActivity.this,
						H2_SoundListActivity.class);
				Bundle mBundle = new Bundle();
				// 设置当前可以选中的声音
				Sound tongYongSound = new BLLConfig(H1_L1_SetSoundActivity.this)
						.getTongYongSound();
				
				mBundle.putSerializable("Sound", tongYongSound);
				intent.putExtra("is_tongyong", true);
				intent.putExtra("parent_id",id);
				intent.putExtras(mBundle);

				H1_L1_SetSoundActivity.this
						.startActivityForResult(intent, CommonConstant.SOUND_SELECT);
			} else {
				// 设置系统闹钟，点击以后进入声音列表界面
				SystemAlarm alarm = (SystemAlarm) (v.getTag());

				Intent intent = new Intent(H1_L1_SetSoundActivity.this,
						H2_SoundListActivity.class);
				
				Bundle mBundle = new Bundle();
				// 设置当前可以选中的声音
				Sound sound = new Sound();
				sound.setHasSound(alarm.getHasSound());
				sound.setIsLocal(!alarm.getIsSystemSound());
				sound.setSoundFileName(alarm.getSoundFileName());
				sound.setSoundName(alarm.getSoundName());
				
				mBundle.putSerializable("Sound", sound);
				// The row ID travels with the request so the result can be matched to its row.
				intent.putExtra("parent_id",id);
				intent.putExtras(mBundle);

				H1_L1_SetSoundActivity.this.startActivityForResult(intent, CommonConstant.SOUND_SELECT);
			}
		}
	};

	// 左边按钮处理
	public void onLeftButtonItemClick(final int itemIndex) {
		super.onLeftButtonItemClick(itemIndex);
		// Left-button item 0 closes this screen.
		if (itemIndex == 0) {
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CommonConstant.SOUND_SELECT: {
			if (resultCode == RESULT_OK) {
				// A missing parent_id falls back to 0, the general row; hasSound defaults to true,
				// and when false selectedSound stays null to mean no sound.
				int parentID = data.getIntExtra("parent_id", 0);
				Boolean hasSound = data.getBooleanExtra("hasSound", true);
				Sound selectedSound = null;

				if (hasSound) {
					selectedSound = (Sound) data
							.getSerializableExtra("Sound");
				}

				// 保存闹钟变更信息
				if (parentID == 0) {
					// 变更通用设置信息
					BLLConfig bllConfig = new BLLConfig(this);
					bllConfig.setTongYongSound(selectedSound);
					displaySoundName(parentID, selectedSound);
				} else {
					// 变更系统闹钟信息
					BLLSystemAlarm bllSysAlarm = new BLLSystemAlarm(this);

					SystemAlarm currentSystemAlarm = this.allSystemAlarm
							.get(parentID - 1);
					bllSysAlarm.saveNewSound(selectedSound, currentSystemAlarm);
					displaySoundName(parentID, selectedSound);
				}

				// The returned data is passed on unchanged as this screen's own result.
				setResult(RESULT_OK, data);
			}

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Finds the row by parentID in alarmViews and shows the sound's name, or the label_empty
	 * string when the sound is null.
	 */
	private void displaySoundName(int parentID,Sound selectedSound) {
		TextView textView = (TextView) alarmViews.get(parentID)
				.findViewById(R.id.ItemCount);
		String soundName = "";
		if(selectedSound == null){
			soundName = BYResourceUtil.getStringByResourceID(this, R.string.label_empty);
		} else {
			soundName = selectedSound.getSoundName();
		}
		textView.setText(soundName);
	}

}
