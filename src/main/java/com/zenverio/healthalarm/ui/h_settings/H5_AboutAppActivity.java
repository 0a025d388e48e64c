/*
 * Shows the about-app screen: a scroll view inflated into the padded black-background layout,
 * titled h5_title, which closes on the left toolbar button.
 */
package com.zenverio.healthalarm.ui.h_settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.ui.baseactivity.BlackBackBaseActivity;

public class H5_AboutAppActivity extends BlackBackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolBarTitle(R.string.h5_title);
        setToolBarLeftButtonByString(R.string.go_back,true);
        ScrollView aboutLayout = (ScrollView) LayoutInflater.from(this).inflate(R.layout.h5_about_app_layout, null);

        this.getBlackBackLayout().setPadding(15,15,15,15);
        this.getBlackBackLayout().addView(aboutLayout);
    }

    /**
     * Closes the screen directly, without calling the base handler.
     */
    @Override
    public void onLeftButtonItemClick(int itemIndex) {
        this.finish();
    }
}
