/*
 * Puts a translucent panel inside the base content area. The main layout gets 15 px padding on
 * every side and holds a RelativeLayout inflated from black_back_base_layout, which subclasses
 * fill through getBlackBackLayout.
 */
package com.zenverio.healthalarm.ui.baseactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenverio.healthalarm.R;

public class BlackBackBaseActivity extends BaseActivity {

	private RelativeLayout blackBackLayout;
	
	public RelativeLayout getBlackBackLayout() {
		return blackBackLayout;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = this.getMainLinearLayout();
		LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		layout.setLayoutParams(LP_FF);
		layout.setPadding(15, 15, 15, 15);
		
		this.blackBackLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.black_back_base_layout, null);
		this.blackBackLayout.setLayoutParams(LP_FF);		
		
		// An alpha of 200 out of 255 leaves the panel background about 78% opaque.
		this.blackBackLayout.getBackground().setAlpha(200);
		
		layout.addView(this.blackBackLayout);		
		
	}
	
}
