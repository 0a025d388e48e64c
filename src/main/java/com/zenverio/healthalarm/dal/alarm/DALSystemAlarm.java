/*
 * Wraps an ORMLite Dao keyed by alarmID to create, update and read SystemAlarm rows. No
 * SQLException escapes: insert reports a failure as false, and the other methods print the stack
 * trace and then leave the row unchanged, return an empty list or return null.
 */
package com.zenverio.healthalarm.dal.alarm;

import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 系统提醒类型操作类
 * */
public class DALSystemAlarm {

	private Dao<SystemAlarm, String> dao;

	public DALSystemAlarm(Dao<SystemAlarm, String> dao) {
		this.dao = dao;
	}

	/**
	 * 插入新的系统提醒类型
	 * 
	 * @param newAlarm
	 * */
	public Boolean insertNewSystemAlarm(SystemAlarm newAlarm) {
		try {
			dao.create(newAlarm);
			return true;
		} catch (SQLException e) {
			// A failed create shows up only in this return value; nothing is printed.
			return false;
		}
	}

	/**
	 * 更新系统提醒类型
	 * */
	public void updateSystemAlarm(SystemAlarm newAlarm) {
		try {
			dao.update(newAlarm);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有系统提醒
	 * 
	 * @return 所有系统提醒
	 * */
	public List<SystemAlarm> getAllSystemAlarm() {
		List<SystemAlarm> allSystemAlarm = new ArrayList<SystemAlarm>();
		try {
			allSystemAlarm = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allSystemAlarm;

	}

	/**
	 * 通过alarmID获取特定的系统提醒类型
	 * 
	 * @param alarmID
	 * @return 指定ID的SystemAlarm，若无则为null
	 * */
	public SystemAlarm getSystemAlarmByAlarmID(String alarmID) {
		SystemAlarm sysAlarm = null;
		try {
			// Looks up by the alarmID primary key. The result is null both when no row matches and
			// when the query fails.
			sysAlarm = dao.queryForId(alarmID);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sysAlarm;
	}
}
