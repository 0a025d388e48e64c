/*
 * Keeps user alarms in the database through DALUserAlarm and keeps their system alarm
 * registrations, made through BYAlarmUtil, in step with them. saveUserAlarm and changeAlarmStatus
 * write the row first and then register or cancel. deleteUserAlarm deletes the row and then
 * cancels. refreshAlarm registers again each alarm that getAllUsingUserAlarm returns. Sound
 * settings for each registration come from the SystemAlarm with the same alarm ID, and the class
 * also sets display flags on a sorted alarm list and on system alarms.
 */
package com.zenverio.healthalarm.bll;

import android.content.Context;

import com.zenverio.healthalarm.dal.DataHelper;
import com.zenverio.healthalarm.dal.alarm.DALUserAlarm;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.zenverio.healthalarm.framework.util.BYAlarmUtil;
import com.zenverio.healthalarm.framework.util.BYDLog;
import com.j256.ormlite.dao.Dao;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business layer over user alarms. Each alarm is registered with the system under
 * "com.zenverio.healthalarm.alarm.<alarmID>_<alarmIndex>". Save, status change and delete must
 * all build this same string, or a cancel will not match the registration.
 */
public class BLLUserAlarm {
	private Context context = null;
	private DALUserAlarm dalUserAlarm;

	/**
	 * Takes its DAO from the shared DataHelper instance, so every BLLUserAlarm uses one database
	 * helper.
	 */
	public BLLUserAlarm(Context context) {
		this.context = context;
		Dao<UserAlarm, Integer> dao = DataHelper.getDataHelper(this.context)
				.getUserAlarmDataDao();
		dalUserAlarm = new DALUserAlarm(dao);
	}

	/**
	 * Sorts by time of day (hour and minute), earliest first, whatever date each alarm time
	 * carries, before flagging, because updateCurrentTimeFlag depends on that order. A null list
	 * from the DAL is returned as is.
	 */
	public List<UserAlarm> getAllUsingUserAlarm() {
		List<UserAlarm> allUserAlarm = dalUserAlarm.getUserAlarmByAlarmID(null,
				true);
		if (allUserAlarm != null) {
			// 排序
			Collections.sort(allUserAlarm, new Comparator<UserAlarm>() {

				@Override
				public int compare(UserAlarm lhs, UserAlarm rhs) {
					// Compares minutes since midnight (0 to 1439), so the difference cannot
					// overflow; 07:30 (450) against 22:05 (1325) gives -875, putting 07:30 first.
					return (lhs.getAlarmTime().getHours() * 60 + lhs.getAlarmTime().getMinutes())
							- (rhs.getAlarmTime().getHours() * 60 + rhs.getAlarmTime().getMinutes());
				}
			});
			// 更新标志列
			updateCurrentTimeFlag(allUserAlarm);
		}
		return allUserAlarm;
	}

	public List<UserAlarm> getAllUserAlarmByAlarmID(String alarmID) {
		return dalUserAlarm.getUserAlarmByAlarmID(alarmID, null);
	}

	// 更新当前时间标志为true
	public void updateCurrentTimeFlag(List<UserAlarm> allUserAlarm) {
		Boolean hasCurrentTimeFlag = false;
		Date currentTime = new Date();
		for (int i = 0; i < allUserAlarm.size(); i++) {
			UserAlarm currentAlarm = allUserAlarm.get(i);
			Date alarmTime = currentAlarm.getAlarmTime();
			// 赋值成当天日期，目的是免除日期的影响
			currentTime.setYear(alarmTime.getYear());
			currentTime.setMonth(alarmTime.getMonth());
			currentTime.setDate(alarmTime.getDate());
			BYDLog.debug("HA", "时间比较：" + currentTime + " " + alarmTime);
			if (currentTime.compareTo(alarmTime) < 0) {
				UserAlarm flaggedAlarm;
				// 当时间小于第一个闹钟时，显示第一个下的当前时间，否则显示上一个下的时间
				if (i > 0) {
					flaggedAlarm = allUserAlarm.get(i - 1);
				} else {
					flaggedAlarm = allUserAlarm.get(0);
				}
				flaggedAlarm.setHasCurrentTimeFlag(true);
				hasCurrentTimeFlag = true;
				break;
			}
		}
		// 如果没有找到，就放在最后 ，小于当前时间的话，显示最后的当前时间
		if (!hasCurrentTimeFlag && allUserAlarm.size() > 0) {
			UserAlarm currentAlarm = allUserAlarm.get(allUserAlarm.size() - 1);
			currentAlarm.setHasCurrentTimeFlag(true);
		}
	}

	// 保存用户设定闹钟
	public void saveUserAlarm(UserAlarm userAlarm) {
		dalUserAlarm.insertOrReplaceUserAlarm(userAlarm);
		addSystemAlarm(userAlarm);
	}

	/**
	 * Nothing is cancelled first; each returned alarm is simply registered again under its action
	 * string.
	 */
	public void refreshAlarm(){
		List<UserAlarm> allUserAlarm=getAllUsingUserAlarm();
		if(allUserAlarm!=null){
			for(UserAlarm userAlarm:allUserAlarm){
				addSystemAlarm(userAlarm);
			}
		}
	}
	

	// 添加到AlarmManager中的系统闹钟
	private void addSystemAlarm(UserAlarm userAlarm) {
		// The first fire time is the next occurrence of the hour and minute; the week info is
		// passed on separately.
		Date fireDateTime = getNextFireDateTime(userAlarm.getAlarmTime());
		String alarmAction =  "com.zenverio.healthalarm.alarm."
				+ userAlarm.getAlarmID() + "_" + userAlarm.getAlarmIndex();
		HashMap<String, String> hmUserInfo = new HashMap<String, String>();
		hmUserInfo.put("alarmID", userAlarm.getAlarmID());
		hmUserInfo.put("alarmIndex", String.valueOf(userAlarm.getAlarmIndex()));
		
		//从闹钟定义取声音设定
		BLLSystemAlarm bllSystemAlarm=new BLLSystemAlarm(context);
		// A SystemAlarm must exist for this alarm ID, since its sound fields are read with no null
		// check.
		SystemAlarm sysAlarm=bllSystemAlarm.getSysAlarmByAlarmID(userAlarm.getAlarmID());
		BYAlarmUtil.setAlarmTime(context, fireDateTime, alarmAction,
				hmUserInfo, userAlarm.getCustomAlarmMessage(),
				sysAlarm.getHasSound(), sysAlarm.getIsSystemSound(),sysAlarm.getSoundFileName(),
				userAlarm.getWeekInfo());
	}

	// 删除用户闹钟
	public void deleteUserAlarm(UserAlarm userAlarm) {
		dalUserAlarm.deleteUserAlarm(userAlarm);
		String alarmAction = "com.zenverio.healthalarm.alarm."
				+ userAlarm.getAlarmID() + "_" + userAlarm.getAlarmIndex();
		BYDLog.debug("HA", "删除闹钟ID:" + alarmAction);
		BYAlarmUtil.cancelAlarm(context, alarmAction);
	}

	// 根据用户设定时间，得到下次响时间
	private Date getNextFireDateTime(Date fireTime) {
		BYDLog.debug("HA", "fireTime:" + fireTime.toString());
		Date now = new Date();
		BYDLog.debug("HA", "now:" + now.toString());
		Date nextFireTime = new Date(now.getYear(), now.getMonth(),
				now.getDate(), fireTime.getHours(), fireTime.getMinutes());
		if (nextFireTime.before(now)) {
			// Date normalises an out-of-range day, so the 31st plus one rolls into the next month.
			nextFireTime.setDate(nextFireTime.getDate() + 1);
		}
		BYDLog.debug("HA", "nextFireTime:" + nextFireTime.toString());
		return nextFireTime;
	}

	// 更新设定/没有设定闹钟的标志
	public void updateAlarmFlagForSystemAlarmArray(
			List<SystemAlarm> allSystemAlarm) {
		List<UserAlarm> listAllUserAlarm = dalUserAlarm.getUserAlarmByAlarmID(
				null, null);
		for (SystemAlarm sysAlarm : allSystemAlarm) {
			Boolean alarmFlag = false;
			// The flag is true when any user alarm has an equal alarm ID, false otherwise.
			for (UserAlarm userAlarm : listAllUserAlarm) {
				if (userAlarm.getAlarmID().equals(sysAlarm.getAlarmID())) {
					alarmFlag = true;
					break;
				}
			}
			sysAlarm.setAlarmFlag(alarmFlag);
		}
	}

	// 变化闹钟状态
	public void changeAlarmStatus(UserAlarm userAlarm) {
		// 更新数据表
		dalUserAlarm.insertOrReplaceUserAlarm(userAlarm);
		// 取消/激活系统闹钟
		if (userAlarm.getAlarmStatus()) {
			addSystemAlarm(userAlarm);
		} else {
			String alarmAction =  "com.zenverio.healthalarm.alarm."
					+ userAlarm.getAlarmID() + "_" + userAlarm.getAlarmIndex();
			BYAlarmUtil.cancelAlarm(context, alarmAction);
		}
	}
	
	public List<String[]> getUserAlarmCount(){
		return dalUserAlarm.getUserAlarmCount();
	}
}
