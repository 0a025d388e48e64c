/*
 * Shortcuts that read a string or a colour from the context's resources. An unknown id throws
 * Resources.NotFoundException.
 */
package com.zenverio.healthalarm.framework.util;

import android.content.Context;

public class BYResourceUtil {

	public static String getStringByResourceID(Context context, int id) {
		return context.getResources().getString(id);
	}

	/**
	 * Returns the colour value of the colour resource, not its id.
	 */
	public static int getResourceColorID(Context context, int colorId) {
		return context.getResources().getColor(colorId);
	}
}
