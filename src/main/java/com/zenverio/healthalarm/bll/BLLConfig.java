/*
 * Stores app settings in the private "ha_config" SharedPreferences file: the master alarm switch,
 * vibration, and the general notification sound. Each setter commits at once. saveAllAlarmStatus
 * also starts or stops AlarmService to match the new value. Each getter supplies a default for
 * keys that were never written.
 */
package com.zenverio.healthalarm.bll;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenverio.healthalarm.entity.alarm.Sound;
import com.zenverio.healthalarm.service.AlarmService;

public class BLLConfig {
	private Context mContext;
	private static String SETTING_FILE="ha_config";
	private static String ALL_ALARM_FLAG="All_Alarm_Status";
	private static String IS_Vibrate="IS_Vibrate";
	private SharedPreferences settingsControl;
	
	public BLLConfig(Context context)
	{
		mContext=context;
		settingsControl=context.getSharedPreferences(SETTING_FILE,Context.MODE_PRIVATE);
	}
	
	/**
	 * The flag is committed before the service is started or stopped, so the service sees the new
	 * value if it reads it on start.
	 */
	public void saveAllAlarmStatus(Boolean isOpen)
	{
		settingsControl.edit().putBoolean(ALL_ALARM_FLAG, isOpen).commit();
		
		Intent i=new Intent();
	    i.setClass(mContext,AlarmService.class);
	    if (isOpen)
	    {
	    	mContext.startService(i);
	    }
	    else
	    {
	    	mContext.stopService(i);
	    }
	}
	
	public Boolean getAllAlarmStatus()
	{
		// Alarms count as on until the user turns them off.
		return settingsControl.getBoolean(ALL_ALARM_FLAG,true);
	}
	
	public void saveVibrateStatus(Boolean isVibrate)
	{
		settingsControl.edit().putBoolean(IS_Vibrate, isVibrate).commit();
	}
	
	public Boolean getVibrateStatus()
	{
		return settingsControl.getBoolean(IS_Vibrate,false);
	}
	
	/**
	 * Null only turns sound off. The file, name and local keys keep their earlier values, so
	 * getTongYongSound still returns the old file with hasSound false.
	 */
	public void setTongYongSound(Sound tongYongSound)
	{
		SharedPreferences.Editor editor=settingsControl.edit();
		if (tongYongSound==null)
		{
			editor.putBoolean("tongyong_sound_hassound", false);	
		}
		else
		{
			editor.putString("tongyong_sound", tongYongSound.getSoundFileName());
			editor.putString("tongyong_sound_name", tongYongSound.getSoundName());
			editor.putBoolean("tongyong_sound_islocal", tongYongSound.getIsLocal());
			editor.putBoolean("tongyong_sound_hassound", tongYongSound.isHasSound());
		}
		editor.commit();
	}
	
	/**
	 * Defaults to the non-local "duanxin" sound with sound on. AlamrReceiver uses these values
	 * whenever an alarm's sound is "tongyong".
	 */
	public Sound getTongYongSound()
	{
		Sound sound=new Sound();
		sound.setSoundFileName(settingsControl.getString("tongyong_sound", "duanxin"));
		sound.setSoundName(settingsControl.getString("tongyong_sound_name", "经典短信"));
		sound.setHasSound(settingsControl.getBoolean("tongyong_sound_hassound", true));
		sound.setIsLocal(settingsControl.getBoolean("tongyong_sound_islocal", false));
		return sound;
	}

}
