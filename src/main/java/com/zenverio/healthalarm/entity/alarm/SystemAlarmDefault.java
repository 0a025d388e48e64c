/*
 * ORMLite entity for the sys_alarm_default table. Each row is one default time slot of a system
 * alarm type, linked to SystemAlarm by the alarmID value and ordered within it by alarmIndex.
 * UserAlarm.createUserAlarmBySystemAlarm copies its time, message and index into a new user alarm.
 */
package com.zenverio.healthalarm.entity.alarm;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "sys_alarm_default")
public class SystemAlarmDefault implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Generated by the database on create; the class exposes no accessor for it.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	String alarmID;
	@DatabaseField
	String alarmMessage;
	@DatabaseField
	Date alarmDefaultTime;
	@DatabaseField
	String alarmDescription;
	/**
	 * Slot position within one alarmID; DALSystemAlarmDefault sorts ascending by this column.
	 */
	@DatabaseField
	int alarmIndex;

	/**
	 * ORMLite needs this constructor to instantiate rows when reading.
	 */
	public SystemAlarmDefault() {
	}

	public SystemAlarmDefault(String alarmID, String alarmMessage,
			Date alarmDefaultTime, String alarmDescription, int alarmIndex) {
		super();
		this.alarmID = alarmID;
		this.alarmMessage = alarmMessage;
		this.alarmDefaultTime = alarmDefaultTime;
		this.alarmDescription = alarmDescription;
		this.alarmIndex = alarmIndex;
	}

	public String getAlarmID() {
		return alarmID;
	}

	public void setAlarmID(String alarmID) {
		this.alarmID = alarmID;
	}

	public String getAlarmMessage() {
		return alarmMessage;
	}

	public void setAlarmMessage(String alarmMessage) {
		this.alarmMessage = alarmMessage;
	}

	public Date getAlarmDefaultTime() {
		return alarmDefaultTime;
	}

	public void setAlarmDefaultTime(Date alarmDefaultTime) {
		this.alarmDefaultTime = alarmDefaultTime;
	}

	public String getAlarmDescription() {
		return alarmDescription;
	}

	public void setAlarmDescription(String alarmDescription) {
		this.alarmDescription = alarmDescription;
	}

	public int getAlarmIndex() {
		return alarmIndex;
	}

	public void setAlarmIndex(int alarmIndex) {
		this.alarmIndex = alarmIndex;
	}
}
