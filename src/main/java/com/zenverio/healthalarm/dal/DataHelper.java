/*
 * Opens the ORMLite SQLite database HA.db through one shared helper instance and hands out typed
 * DAOs for the alarm entity classes. On first creation it makes four alarm tables and runs the SQL
 * of two raw resources. An upgrade drops those four tables and builds and fills them again. Each
 * DAO getter returns the map entry if set and otherwise asks ORMLite for the DAO, giving null if
 * that fails.
 */
package com.zenverio.healthalarm.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.entity.alarm.BaojianCao;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.entity.alarm.SystemAlarmDefault;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.zenverio.healthalarm.entity.alarm.UserAlarmDay;
import com.zenverio.healthalarm.framework.util.BYFileUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DataHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this runs onUpgrade, which drops all four tables, so saved user alarms are lost.
	 */
	private static final int DATABASE_VERSION = 1;

	public static final String DATABASE_NAME = "HA.db";

	private Context context = null;
	private static DataHelper staticDB = null;

	Map<String, Dao> daoMaps = null;

	public DataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		initDaoMaps();
	}

	/**
	 * The first call creates the instance with its context; later calls return that instance
	 * whatever context they pass.
	 */
	public static DataHelper getDataHelper(Context context) {
		if (staticDB == null) {
			staticDB = new DataHelper(context);
		}
		return staticDB;
	}

	private void initDaoMaps() {
		daoMaps = new HashMap<String, Dao>();
		daoMaps.put("systemAlarmDao", null);
		daoMaps.put("systemAlarmDefaultDao", null);
		daoMaps.put("userAlarmDao", null);
		daoMaps.put("userAlarmDayDao", null);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// Only java.sql.SQLException from table creation is caught and logged, so a failure
		// part-way leaves the tables made so far.
		try {
			TableUtils.createTable(connectionSource, SystemAlarm.class);
			TableUtils.createTable(connectionSource, SystemAlarmDefault.class);
			TableUtils.createTable(connectionSource, UserAlarm.class);
			TableUtils.createTable(connectionSource, UserAlarmDay.class);
			initData(db);
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "创建数据库失败", e);
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The true argument ignores errors, so a missing table does not stop the drop; the
			// version numbers are not read.
			TableUtils.dropTable(connectionSource, SystemAlarm.class, true);
			TableUtils.dropTable(connectionSource, SystemAlarmDefault.class,
					true);
			TableUtils.dropTable(connectionSource, UserAlarm.class, true);
			TableUtils.dropTable(connectionSource, UserAlarmDay.class, true);
			onCreate(db, connectionSource);
		} catch (SQLException e) {
			Log.e(DataHelper.class.getName(), "更新数据库失败", e);
			e.printStackTrace();
		}
	}

	private void initData(SQLiteDatabase db) {
		initSystemAlarm(db);
		initSystemAlarmDefault(db);
	}

	private void executeSQLFile(SQLiteDatabase db, int resID) {
		// The resource text is split on every semicolon and each piece run with execSQL, so a
		// statement must not hold a semicolon inside a string literal.
		String strSQLArray[] = BYFileUtil.getFileText(context, resID).split(";");
		if (strSQLArray != null && strSQLArray.length > 0) {
			for (int i = 0; i < strSQLArray.length; i++) {
				db.execSQL(strSQLArray[i]);
			}
		}
	}

	private void initSystemAlarmDefault(SQLiteDatabase db) {
		executeSQLFile(db, R.raw.sys_alarm_default);
	}

	private void initSystemAlarm(SQLiteDatabase db) {
		executeSQLFile(db, R.raw.sys_alarm);
	}

	@Override
	public void close() {
		super.close();
		daoMaps.clear();
	}

	/**
	 * dao方法
	 */
	public Dao<BaojianCao, Integer> getBaojiancaoDataDao() {
		// This key is not among those put by initDaoMaps, so get returns null and the DAO comes
		// from ORMLite.
		Dao<BaojianCao, Integer> dao = daoMaps.get("baojiancaoDao");
		if (dao == null) {
			try {
				// On SQLException the trace is printed and null is returned, as in each getter
				// below.
				dao = super.getDao(BaojianCao.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dao;
	}
	
	public Dao<SystemAlarm, String> getSystemAlarmDataDao() {
		Dao<SystemAlarm, String> dao = daoMaps.get("systemAlarmDao");
		if (dao == null) {
			try {
				dao = super.getDao(SystemAlarm.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dao;
	}

	public Dao<SystemAlarmDefault, String> getSystemAlarmDefaultDataDao() {
		Dao<SystemAlarmDefault, String> dao = daoMaps
				.get("systemAlarmDefaultDao");
		if (dao == null) {
			try {
				dao = super.getDao(SystemAlarmDefault.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dao;
	}

	public Dao<UserAlarm, Integer> getUserAlarmDataDao() {
		Dao<UserAlarm, Integer> dao = daoMaps.get("userAlarmDao");
		if (dao == null) {
			try {
				dao = super.getDao(UserAlarm.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dao;
	}

	public Dao<UserAlarmDay, Integer> getUserAlarmDayDataDao() {
		Dao<UserAlarmDay, Integer> dao = daoMaps.get("userAlarmDayDao");
		if (dao == null) {
			try {
				dao = super.getDao(UserAlarmDay.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dao;
	}

}
