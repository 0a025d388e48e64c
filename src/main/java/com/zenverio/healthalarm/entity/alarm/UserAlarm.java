/*
 * Entity for a user's alarm time, stored by ORMLite in its default useralarm table and handled by
 * DALUserAlarm. Weekdays exist in two forms: weekArray, an in-memory list, and weekInfo, its
 * comma-separated column form. updateWeekInfoByWeekArray turns the list into the string, and
 * DALUserAlarm parses the string back on load. createUserAlarmBySystemAlarm builds a new, disabled
 * alarm from a system alarm type and one of its default slots.
 */
package com.zenverio.healthalarm.entity.alarm;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserAlarm implements Serializable {

	private static final long serialVersionUID = 8273529324182802517L;

	/**
	 * Left at 0 on new objects so ORMLite generates it on create. DALUserAlarm.isAlarmExist
	 * overwrites it with an existing row's id before an update.
	 */
	@DatabaseField(generatedId = true)
	int id;
	List<Integer> weekArray;
	@DatabaseField
	String alarmID;
	@DatabaseField
	Date alarmTime;
	/*
	 * 以逗号分隔的星期序号（0 - 6）
	 */
	@DatabaseField
	String weekInfo;
	@DatabaseField
	String customAlarmName;
	@DatabaseField
	String customAlarmMessage;
	@DatabaseField
	int alarmIndex;
	@DatabaseField
	Boolean alarmStatus;
	/**
	 * hasCurrentTimeFlag and hasSet are not columns. DALUserAlarm sets hasSet to true on every
	 * loaded alarm.
	 */
	Boolean hasCurrentTimeFlag;
	Boolean hasSet;

	public UserAlarm() {
		this.hasCurrentTimeFlag = false;
		this.hasSet = false;
	}

	/**
	 * Does not set weekArray, which stays null until it is set or loaded.
	 */
	public UserAlarm(String alarmID, Date alarmTime, String weekInfo,
			String customAlarmName, String customAlarmMessage, int alarmIndex,
			Boolean alarmStatus, Boolean hasSet, Boolean hasCurrentTimeFlag) {
		super();
		this.alarmID = alarmID;
		this.alarmTime = alarmTime;
		this.weekInfo = weekInfo;
		this.customAlarmName = customAlarmName;
		this.customAlarmMessage = customAlarmMessage;
		this.alarmIndex = alarmIndex;
		this.alarmStatus = alarmStatus;
		this.hasSet = hasSet;
		this.hasCurrentTimeFlag = hasCurrentTimeFlag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAlarmID() {
		return alarmID;
	}

	public void setAlarmID(String alarmID) {
		this.alarmID = alarmID;
	}

	public Date getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(Date alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getCustomAlarmName() {
		return customAlarmName;
	}

	public void setCustomAlarmName(String customAlarmName) {
		this.customAlarmName = customAlarmName;
	}

	public String getCustomAlarmMessage() {
		return customAlarmMessage;
	}

	public void setCustomAlarmMessage(String customAlarmMessage) {
		this.customAlarmMessage = customAlarmMessage;
	}

	public int getAlarmIndex() {
		return alarmIndex;
	}

	public void setAlarmIndex(int alarmIndex) {
		this.alarmIndex = alarmIndex;
	}

	public Boolean getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(Boolean alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public List<Integer> getWeekArray() {
		return weekArray;
	}

	public void setWeekArray(List<Integer> weekArray) {
		this.weekArray = weekArray;
	}

	public Boolean getHasSet() {
		return hasSet;
	}

	public void setHasSet(Boolean hasSet) {
		this.hasSet = hasSet;
	}

	public Boolean getHasCurrentTimeFlag() {
		return hasCurrentTimeFlag;
	}

	public void setHasCurrentTimeFlag(Boolean hasCurrentTimeFlag) {
		this.hasCurrentTimeFlag = hasCurrentTimeFlag;
	}

	public String getWeekInfo() {
		return weekInfo;
	}

	public void setWeekInfo(String weekInfo) {
		this.weekInfo = weekInfo;
	}

	public static UserAlarm createUserAlarmBySystemAlarm(
			SystemAlarm systemAlarm, SystemAlarmDefault defaultAlarm) {
		UserAlarm currentUserAlarm = new UserAlarm();
		currentUserAlarm.setAlarmID(defaultAlarm.getAlarmID());
		// Fields are read directly, which works because both classes share a package and the
		// fields are package-private.
		currentUserAlarm.alarmIndex = defaultAlarm.alarmIndex;
		currentUserAlarm.alarmTime = defaultAlarm.alarmDefaultTime;
		currentUserAlarm.customAlarmMessage = defaultAlarm.alarmMessage;
		// An empty or missing slot message falls back to the alarm type's alarmMessage.
		if (currentUserAlarm.customAlarmMessage == null
				|| currentUserAlarm.customAlarmMessage.equals(""))
			currentUserAlarm.customAlarmMessage = systemAlarm.alarmMessage;
		// defaultAlarm's alarmID must be non-null here. For "99", the message is replaced by the
		// alarm type's name, whatever it was before. Every other id keeps the message from above,
		// and both paths set customAlarmName the same way.
		if (currentUserAlarm.getAlarmID().equals("99")) {
			currentUserAlarm.customAlarmName = systemAlarm.getAlarmName();
			currentUserAlarm.customAlarmMessage = currentUserAlarm.customAlarmName;
		}
		else{
			currentUserAlarm.customAlarmName = systemAlarm.getAlarmName();
		}
		currentUserAlarm.setWeekArray(null);
		// A new alarm starts switched off, not yet set, and with no weekdays.
		currentUserAlarm.alarmStatus = false;
		currentUserAlarm.hasSet = false;

		return currentUserAlarm;
	}

	/**
	 * Joins weekArray with commas, so [1, 3, 5] gives "1,3,5" once the trailing comma is cut. An
	 * empty list gives "", and a null list leaves weekInfo unchanged.
	 */
	public void updateWeekInfoByWeekArray() {
		if (this.getWeekArray() != null) {

			String weekInfo = "";
			for (Integer weekIndex : this.getWeekArray()) {
				weekInfo += weekIndex + ",";
			}
			if (weekInfo != null && !weekInfo.equals(""))
				weekInfo = weekInfo.substring(0, weekInfo.length() - 1);
			this.setWeekInfo(weekInfo);
		}
	}

	/**
	 * Selects all seven day numbers 0 to 6, so weekInfo becomes "0,1,2,3,4,5,6".
	 */
	public void updateAllDay() {
		this.weekArray = new ArrayList<Integer>();
		for (int i = 0; i < 7; i++)
			this.weekArray.add(i);
		updateWeekInfoByWeekArray();
	}
}
