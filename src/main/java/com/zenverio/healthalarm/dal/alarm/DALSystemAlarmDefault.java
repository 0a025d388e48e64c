/*
 * Reads and inserts the default time slots of system alarm types through an ORMLite Dao supplied
 * by the caller. Lookups filter by alarmID and return the slots sorted by alarmIndex, so callers
 * get them in slot order.
 */
package com.zenverio.healthalarm.dal.alarm;

import com.zenverio.healthalarm.entity.alarm.SystemAlarmDefault;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 系统提醒默认时间操作类
 * */
public class DALSystemAlarmDefault {

	private Dao<SystemAlarmDefault, String> dao;

	public DALSystemAlarmDefault(Dao<SystemAlarmDefault, String> dao) {
		this.dao = dao;
	}

	/**
	 * 插入新的系统提醒默认时间
	 * 
	 * @param newAlarm
	 * */
	public Boolean insertNewSystemAlarm(SystemAlarmDefault newAlarm) {

		try {

			dao.create(newAlarm);

			return true;

		} catch (SQLException e) {

			// A failure is reported only by the false result; no stack trace is printed.
			return false;
		}

	}

	/**
	 * 根据alarmID获取所有SystemAlarmDefault记录，按alarmIndex升序
	 * 
	 * @param alarmID
	 * @return所有SystemAlarmDefault
	 * */
	public List<SystemAlarmDefault> getSystemAlarmDefault(String alarmID) {
		List<SystemAlarmDefault> allSystemAlarm = new ArrayList<SystemAlarmDefault>();

		try {
			QueryBuilder<SystemAlarmDefault, String> queryBuilder = dao
					.queryBuilder();

			Where<SystemAlarmDefault, String> where = queryBuilder.where();

			// The builder holds both the order and the filter until prepare, so calling orderBy
			// before eq yields the same query.
			queryBuilder.orderBy("alarmIndex", true);
			where.eq("alarmID", alarmID);

			PreparedQuery<SystemAlarmDefault> preparedQuery = queryBuilder
					.prepare();

			allSystemAlarm = dao.query(preparedQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// This is an empty list, not null, when the query fails.
		return allSystemAlarm;

	}

}
