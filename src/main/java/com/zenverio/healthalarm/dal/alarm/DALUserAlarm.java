/*
 * Persists and loads UserAlarm rows, keyed by a generated integer id, through an ORMLite Dao
 * supplied by the caller. A saved alarm is identified by its alarmID and alarmIndex pair.
 * insertOrReplaceUserAlarm first calls isAlarmExist, which copies the id of a matching row into
 * the passed object so that the following update hits that row. Loaded alarms get their
 * comma-separated weekInfo parsed into weekArray and are marked as set.
 */
package com.zenverio.healthalarm.dal.alarm;

import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 用户提醒操作类
 * */
public class DALUserAlarm {

	private Dao<UserAlarm, Integer> dao;

	public DALUserAlarm(Dao<UserAlarm, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * 插入新的用户提醒
	 * 
	 * @param newAlarm
	 * */
	public Boolean insertNewUserAlarm(UserAlarm newAlarm) {

		try {

			dao.create(newAlarm);

			return true;

		} catch (SQLException e) {

			return false;
		}

	}

	/**
	 * 若无该记录就插入新纪录，有则更新
	 * */
	public Boolean insertOrReplaceUserAlarm(UserAlarm newAlarm) {
		// isAlarmExist must run first because it writes the existing row's id into newAlarm, and
		// update matches rows by that id.
		if (isAlarmExist(newAlarm)) {
			try {
				dao.update(newAlarm);
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		} else
			return insertNewUserAlarm(newAlarm);
		return true;
	}

	/**
	 * 检查要更新的记录是否已存在，存在时把已有记录的id写入newAlarm
	 * */
	public Boolean isAlarmExist(UserAlarm newAlarm) {
		Map<String, Object> userMap = new HashMap<String, Object>();
		userMap.put("alarmID", newAlarm.getAlarmID());
		userMap.put("alarmIndex", newAlarm.getAlarmIndex());
		try {
			List<UserAlarm> listUserAlarm = dao.queryForFieldValues(userMap);
			if (listUserAlarm != null && listUserAlarm.size() > 0) {
				// If several rows share the pair, the id of the first returned row is used.
				newAlarm.setId(listUserAlarm.get(0).getId());
				return true;
			} else
				return false;
		} catch (SQLException e) {
			// A failed query reads as "not found", so insertOrReplaceUserAlarm then inserts a new
			// row.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 根据alarmID和isusing获取所有UserAlarm记录
	 * 
	 * @param alarmID
	 * @param isUsing
	 * @return所有useralarm
	 * */
	public List<UserAlarm> getUserAlarmByAlarmID(String alarmID, Boolean isUsing) {
		// This stays null, and is returned as null, if the query throws SQLException.
		List<UserAlarm> allUserAlarm = null;
		try {
			/**
			 * @case 1 两个参数都为null，查询全部 | 查询提醒全部
			 * @case 2 alarmID=null AND isusing != null | 该状态下所有提醒
			 * @case 3 alarmID != null AND isusing == null | 该ID的所有吃药时间
			 * @case 4 alarmID != null AND isusing != null | 该ID该状态下所有提醒
			 * */
			if (alarmID == null && isUsing == null)
				allUserAlarm = dao.queryForAll();
			else if (alarmID == null && isUsing != null)
				allUserAlarm = dao.queryForEq("alarmStatus", isUsing);
			else if (alarmID != null && isUsing == null)
				allUserAlarm = dao.queryForEq("alarmID", alarmID);
			else
				allUserAlarm = dao.queryBuilder().where().eq("alarmID", alarmID)
						.and().eq("alarmStatus", isUsing).query();
			// weekArray is not a column, so it is rebuilt from weekInfo on every load.
			for (UserAlarm userAlarm : allUserAlarm) {
				userAlarm.setWeekArray(getWeekArrayByWeekInfo(userAlarm
						.getWeekInfo()));
				userAlarm.setHasSet(true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return allUserAlarm;
	}

	/**
	 * Parses weekInfo, so "1,3,5" becomes [1, 3, 5], and null or empty gives an empty list. A part
	 * that is not a bare integer, for example " 3" with a space, throws NumberFormatException,
	 * which is not caught here or by the caller.
	 */
	private List<Integer> getWeekArrayByWeekInfo(String weekInfo) {
		if (weekInfo == null || weekInfo.length() == 0)
			return new ArrayList<Integer>();
		else {
			String[] weeks = weekInfo.split(",");
			List<Integer> weekArray = new ArrayList<Integer>();
			for (String week : weeks)
				weekArray.add(Integer.parseInt(week));
			return weekArray;
		}
	}

	/**
	 * 删除用户提醒
	 * */
	public void deleteUserAlarm(UserAlarm userAlarm) {
		try {
			dao.delete(userAlarm);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取出每个alarmID下已开启的用户提醒个数，返回List< alarmID，count >
	 * */
	public List<String[]> getUserAlarmCount() {
		List<String[]> alarmCounts = new ArrayList<String[]>();
		try {
			// Each result row is a String[] holding an alarmID followed by its row count as text.
			// useralarm is ORMLite's default table name for UserAlarm, the lowercased class name.
			GenericRawResults<String[]> results = dao
					.queryRaw("select alarmID,count(alarmID) from useralarm where alarmStatus = 1 group by alarmID");
			alarmCounts = results.getResults();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return alarmCounts;
	}
}
