// Stand-in for the AdMogo ad SDK's AdMogoLayout: a plain "AD" box instead of an ad.
package com.admogo;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdMogoLayout extends TextView {

	public AdMogoLayout(Activity activity, String appKey) {
		super(activity);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
	}
}
