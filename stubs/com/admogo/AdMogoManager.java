// Stand-in for the AdMogo ad SDK's AdMogoManager: there are no ads to clear.
package com.admogo;

import android.util.Log;

public class AdMogoManager {

	public static void clear() {
		Log.i("AdMogoManager", "clear");
	}
}
