/*
 * ORMLite entity for the sys_alarm table, one row per system alarm type, keyed by a string
 * alarmID. Annotated fields are columns. alarmTimes, alarmFlag, imgId and count are not columns
 * and live only in memory; alarmTimes has the type that
 * DALSystemAlarmDefault.getSystemAlarmDefault returns for an alarmID. The class is Serializable,
 * and the non-column fields are not transient, so they go along with a serialized instance.
 */
package com.zenverio.healthalarm.entity.alarm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * alarmID is the id column, so DALSystemAlarm's queryForId and update match rows by it, and two
 * rows cannot share an alarmID.
 */
@DatabaseTable(tableName = "sys_alarm")
public class SystemAlarm implements Serializable {

	private static final long serialVersionUID = 1L;
	/*
	 * 系统设置的提醒类型ID
	 */
	@DatabaseField(id = true)
	String alarmID;
	/*
	 * 系统设置的提醒类型名称
	 */
	@DatabaseField
	String alarmName;
	/*
	 * 系统设置的提醒描述
	 */
	@DatabaseField
	String description;
	/*
	 * 系统设置的提醒说明
	 */
	@DatabaseField
	String alarmMessage;
	/*
	 * 显示的前后顺序
	 */
	@DatabaseField
	int displayIndex;
	/*
	 * 子描述
	 */
	@DatabaseField
	String subDescription;
	/**
	 * The Boolean sound columns may read back as null, so unboxing them can throw.
	 */
	@DatabaseField
	String soundFileName;
	@DatabaseField
	Boolean hasSound;
	@DatabaseField
	Boolean isSystemSound;

	/**
	 * soundName is a column, but the long constructor does not take it; it is set only through
	 * setSoundName.
	 */
	@DatabaseField
	String soundName;

	/*
	 * 该提醒可以设置的时间
	 */
	List<SystemAlarmDefault> alarmTimes;

	/*
	 * 标记
	 */
	private Boolean alarmFlag;

	/*
	 * 图标id
	 */
	private int imgId;

	/**
	 * count is not a column and stays 0 until it is set.
	 */
	private int count;

	/**
	 * ORMLite builds rows through this no-argument constructor. It sets alarmFlag to false so
	 * getAlarmFlag is non-null, while the other fields keep Java defaults.
	 */
	public SystemAlarm() {
		this.alarmFlag = false;
	};

	/**
	 * Leaves soundName, imgId and count at their defaults, and takes alarmFlag exactly as passed,
	 * which may be null.
	 */
	public SystemAlarm(String alarmID, String alarmName, String description,
			String alarmMessage, int displayIndex,
			String subDescription, String soundFileName, Boolean hasSound,
			Boolean isSystemSound, List<SystemAlarmDefault> alarmTimes,
			Boolean alarmFlag) {
		super();
		this.alarmID = alarmID;
		this.alarmName = alarmName;
		this.description = description;
		this.alarmMessage = alarmMessage;
		this.displayIndex = displayIndex;
		this.subDescription = subDescription;
		this.soundFileName = soundFileName;
		this.hasSound = hasSound;
		this.isSystemSound = isSystemSound;
		this.alarmTimes = alarmTimes;
		this.alarmFlag = alarmFlag;
	}

	public String getAlarmID() {
		return alarmID;
	}

	public void setAlarmID(String alarmID) {
		this.alarmID = alarmID;
	}

	public String getAlarmName() {
		return alarmName;
	}

	public void setAlarmName(String alarmName) {
		this.alarmName = alarmName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubDescription() {
		return subDescription;
	}

	public void setSubDescription(String subDescription) {
		this.subDescription = subDescription;
	}

	public String getAlarmMessage() {
		return alarmMessage;
	}

	public void setAlarmMessage(String alarmMessage) {
		this.alarmMessage = alarmMessage;
	}

	public List<SystemAlarmDefault> getAlarmTimes() {
		return alarmTimes;
	}

	public void setAlarmTimes(List<SystemAlarmDefault> alarmTimes) {
		this.alarmTimes = alarmTimes;
	}

	public int getDisplayIndex() {
		return displayIndex;
	}

	public void setDisplayIndex(int displayIndex) {
		this.displayIndex = displayIndex;
	}

	public Boolean getAlarmFlag() {
		return alarmFlag;
	}

	public void setAlarmFlag(Boolean alarmFlag) {
		this.alarmFlag = alarmFlag;
	}

	public String getSoundFileName() {
		return soundFileName;
	}

	public void setSoundFileName(String soundFileName) {
		this.soundFileName = soundFileName;
	}

	public Boolean getHasSound() {
		return hasSound;
	}

	public void setHasSound(Boolean hasSound) {
		this.hasSound = hasSound;
	}

	public Boolean getIsSystemSound() {
		return isSystemSound;
	}

	public void setIsSystemSound(Boolean isSystemSound) {
		this.isSystemSound = isSystemSound;
	}

	public String getSoundName() {
		return soundName;
	}

	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
