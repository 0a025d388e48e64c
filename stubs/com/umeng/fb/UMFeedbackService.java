// Stand-in for the Umeng feedback SDK's UMFeedbackService: no feedback screen; it logs and
// records each opening.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class UMFeedbackService {

	/** How often feedback was opened, and from which context the last time. */
	public static int openCount;
	public static Context lastContext;

	public static void setGoBackButtonVisible() {
	}

	public static void openUmengFeedbackSDK(Context context) {
		openCount++;
		lastContext = context;
		Log.i("UMFeedbackService", "feedback opened from " + context.getClass().getName());
	}
}
