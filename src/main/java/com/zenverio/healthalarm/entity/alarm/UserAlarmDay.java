/*
 * Bean pairing an alarmID and alarmIndex with an alarmDate. It has ORMLite column annotations and
 * an in-memory isFinished flag.
 */
package com.zenverio.healthalarm.entity.alarm;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class UserAlarmDay {

	/**
	 * Generated on create; no accessor exposes it.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	String alarmID;
	@DatabaseField
	Date alarmDate;
	@DatabaseField
	int alarmIndex;
	/**
	 * Not a column. Both constructors leave it null until setIsFinished is called.
	 */
	Boolean isFinished;

	public UserAlarmDay() {

	}

	public UserAlarmDay(String alarmID, Date alarmDate, int alarmIndex) {
		super();
		this.alarmID = alarmID;
		this.alarmDate = alarmDate;
		this.alarmIndex = alarmIndex;
	}

	public String getAlarmID() {
		return alarmID;
	}

	public void setAlarmID(String alarmID) {
		this.alarmID = alarmID;
	}

	public Date getAlarmDate() {
		return alarmDate;
	}

	public void setAlarmDate(Date alarmDate) {
		this.alarmDate = alarmDate;
	}

	public int getAlarmIndex() {
		return alarmIndex;
	}

	public void setAlarmIndex(int alarmIndex) {
		this.alarmIndex = alarmIndex;
	}

	public Boolean getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(Boolean isFinished) {
		this.isFinished = isFinished;
	}
}
