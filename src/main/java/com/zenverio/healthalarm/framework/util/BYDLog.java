/*
 * Thin wrapper over Log.d whose BuildConfig.DEBUG check makes release builds skip every debug
 * message.
 */
package com.zenverio.healthalarm.framework.util;

import android.util.Log;

import com.zenverio.healthalarm.BuildConfig;

/**
 * Debug logging, written only in debug builds.
 */
public class BYDLog {
	public static void debug(String tag, String message) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, message);
		}
	}
}
