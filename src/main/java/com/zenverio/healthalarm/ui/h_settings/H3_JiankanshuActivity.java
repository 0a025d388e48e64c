/*
 * Shows a fixed information page inside the padded black-background layout, with a button that
 * opens a set web address through an ACTION_VIEW intent. The left toolbar button closes the
 * screen.
 */
package com.zenverio.healthalarm.ui.h_settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.ui.baseactivity.BlackBackBaseActivity;

public class H3_JiankanshuActivity extends BlackBackBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(R.string.h3_title);
        setToolBarLeftButtonByString(R.string.go_back,true);
        LinearLayout jiankangshuLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.h3_jiankangshu_main_layout, null);
        LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        jiankangshuLayout.setLayoutParams(LP_FF);

        this.getBlackBackLayout().setPadding(15,15,15,15);
        // The layout has to be added before findViewById, otherwise the button would not be found.
        this.getBlackBackLayout().addView(jiankangshuLayout);

        Button btnGotoweb = (Button)findViewById(R.id.btnGotoweb);
        btnGotoweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.vendor.example");
                // The address is handed to whatever app handles ACTION_VIEW for it.
                startActivity(new Intent(Intent.ACTION_VIEW,uri));

            }
        });

    }

    /**
     * Closes without calling the base handler.
     */
    @Override
    public void onLeftButtonItemClick(int itemIndex) {
        this.finish();
    }
}
