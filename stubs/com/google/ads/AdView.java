// Stand-in for the Google AdMob SDK's AdView: an empty view (only used as a field type).
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}
}
