/*
 * Reads and updates system alarms through ORMLite DAOs taken from DataHelper. Loading an alarm
 * list also fills each alarm's times from the SystemAlarmDefault table by alarm ID. saveNewSound
 * copies a chosen Sound into an alarm and persists it at once through updateSystemAlarm.
 */
package com.zenverio.healthalarm.bll;

import android.content.Context;

import com.zenverio.healthalarm.dal.DataHelper;
import com.zenverio.healthalarm.dal.alarm.DALSystemAlarm;
import com.zenverio.healthalarm.dal.alarm.DALSystemAlarmDefault;
import com.zenverio.healthalarm.entity.alarm.Sound;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.entity.alarm.SystemAlarmDefault;
import com.j256.ormlite.dao.Dao;

import java.util.List;

public class BLLSystemAlarm {

	private Context context;
	private Dao<SystemAlarm,String> dao;
	private DALSystemAlarm dalSysAlarm;
	
	public BLLSystemAlarm(Context context)
	{
		this.context=context;
		// One DAO, and the DALSystemAlarm wrapping it, is used for the whole life of this object.
		dao = DataHelper.getDataHelper(context).getSystemAlarmDataDao();
		dalSysAlarm=new DALSystemAlarm(dao);
	}
	
	/**
	 * Makes one default-times lookup per alarm, so ten alarms cost one list query plus ten
	 * lookups.
	 */
	public List<SystemAlarm> getAllSystemAlarm()
	{
		List<SystemAlarm> allSystemAlarm=dalSysAlarm.getAllSystemAlarm();
		Dao<SystemAlarmDefault,String> daoSystemAlarmDefault= DataHelper.getDataHelper(context).getSystemAlarmDefaultDataDao();
		DALSystemAlarmDefault dalSysAlarmDefault=new DALSystemAlarmDefault(daoSystemAlarmDefault);
		for (SystemAlarm systemAlarm:allSystemAlarm)
		{
			systemAlarm.setAlarmTimes(dalSysAlarmDefault.getSystemAlarmDefault(systemAlarm.getAlarmID()));
		}
		
		return allSystemAlarm;
	}
	
	public void updateSystemAlarm(SystemAlarm sysAlarm)
	{
		dalSysAlarm.updateSystemAlarm(sysAlarm);
	}
	
	/**
	 * Null switches the sound off but keeps the old file and name fields. A Sound marks a system
	 * sound when it is not local, for example getIsLocal() false gives setIsSystemSound(true).
	 */
	public void saveNewSound(Sound newSound,SystemAlarm sysAlarm)
	    {
			if (newSound==null)
			{
				sysAlarm.setHasSound(false);
			}
			else
			{
				sysAlarm.setHasSound(true);
				sysAlarm.setSoundFileName(newSound.getSoundFileName());
				sysAlarm.setSoundName(newSound.getSoundName());
				sysAlarm.setIsSystemSound(!newSound.getIsLocal());
			}
			updateSystemAlarm(sysAlarm);
	    }
	
	//根据获得系统闹铃ID查询系统闹铃
	public SystemAlarm getSysAlarmByAlarmID(String alarmID)
	{
		// Looks the alarm up directly without filling in its default times, unlike
		// getAllSystemAlarm.
		return dalSysAlarm.getSystemAlarmByAlarmID(alarmID);
	}

}
