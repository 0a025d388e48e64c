/*
 * Turns weekday indices into Chinese display labels. Index 0 is Monday and 6 is Sunday, and any
 * other index gives an empty string.
 */
package com.zenverio.healthalarm.bll;

import java.util.List;

public class BLLCommon {

	public static String getShortWeekNameByIndex(int weekIndex)
	{
		String weekName="";
		
		switch (weekIndex)
		{
		case 0:
			weekName="周一";
			break;
		case 1:
			weekName="周二";
			break;
		case 2:
			weekName="周三";
			break;
		case 3:
			weekName="周四";
			break;
		case 4:
			weekName="周五";
			break;
		case 5:
			weekName="周六";
			break;
		case 6:
			weekName="周日";
			break;
		}
		return weekName;
	}
	
	public static String getWeekNameByIndex(int weekIndex)
	{
		String weekName="";
		
		switch (weekIndex)
		{
		case 0:
			weekName="星期一";
			break;
		case 1:
			weekName="星期二";
			break;
		case 2:
			weekName="星期三";
			break;
		case 3:
			weekName="星期四";
			break;
		case 4:
			weekName="星期五";
			break;
		case 5:
			weekName="星期六";
			break;
		case 6:
			weekName="星期日";
			break;
		}
		return weekName;
	}
	
	/**
	 * A list of exactly seven entries becomes the every-day label, whatever the values are. Other
	 * non-empty lists concatenate short names, each followed by a space: [0, 2] gives "周一 周三 ". A
	 * null or empty list gives "".
	 */
	public static String getWeekStringFromWeekIndexArray(List<Integer> weekArray)
	{
		String weekName = "";
		if (weekArray != null) {
			if (weekArray.size() == 7) {
				weekName = "每天";
			} else if (weekArray.size() > 0) {
				for (int i = 0; i < weekArray.size(); i++) {
					int intWeekIndex = weekArray.get(i);
					weekName = weekName+ getShortWeekNameByIndex(intWeekIndex) + " ";
					
				}
			}
		}
		
		return weekName;
	}
	
	
	
	
	
}
