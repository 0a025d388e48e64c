/*
 * Date helpers for stored alarm times, all in the default time zone: hour-and-minute text, a
 * Monday-based weekday index, and pinning a time onto the fixed stored day.
 */
package com.zenverio.healthalarm.framework.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BYDateUtil {

	/**
	 * Stored alarm times only keep hour and minute; their date is always this day (2000-01-01),
	 * the same day the seed data in res/raw uses.
	 */
	private static final int FIRST_YEAR = 2000;

	public static String getTimeFromDate(Date date) {
		return new SimpleDateFormat("HH:mm").format(date);
	}

	/**
	 * Weekday index of the date: 0 is Monday .. 6 is Sunday.
	 */
	public static int getWeekFromDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, and adding 5 mod 7 shifts it. Monday 2
		// gives 0, Sunday 1 gives 6.
		return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/**
	 * Moves the date itself onto the fixed day of stored alarm times, keeping hour and minute.
	 */
	public static void changeToFirstDay(Date date) {
		// Mutates the caller's Date in place. Date counts years from 1900, so 100 means 2000.
		date.setYear(FIRST_YEAR - 1900);
		date.setMonth(0);
		date.setDate(1);
	}
}
