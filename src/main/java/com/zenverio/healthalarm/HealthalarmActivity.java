/*
 * On launch, registers the package name with the file utility, copies two raw JPG resources into
 * the app's document storage, starts AlarmService, then opens the alarm list screen. The activity
 * shows nothing itself and finishes right away. The package name is set first, before the copies
 * and the service start that follow.
 */
package com.zenverio.healthalarm;

import android.content.Intent;
import android.os.Bundle;

import com.zenverio.healthalarm.framework.util.BYFileUtil;
import com.zenverio.healthalarm.service.AlarmService;
import com.zenverio.healthalarm.ui.baseactivity.BaseActivity;
import com.zenverio.healthalarm.ui.f_alarm.F1_AlarmListActivity;

public class HealthalarmActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BYFileUtil.SetPackageName(this);
		
		// Each copy goes to the document folder under the given file name, so other screens can
		// load these images by name from storage.
		copyJPGFile(R.raw.ad_for_baojiancao, "ad_for_baojiancao.jpg");
		copyJPGFile(R.raw.ad_for_weibo, "ad_for_weibo.jpg");
		
		//开启闹铃服务
		Intent i=new Intent();
	    i.setClass(this,AlarmService.class);
		// The service is started on every launch, whether or not it is already running.
		startService(i);
	    
    	Intent intent = new Intent(HealthalarmActivity.this, F1_AlarmListActivity.class);
        startActivity(intent);
    	
    	// Finishing here keeps this launcher activity off the back stack, so pressing Back on the
    	// alarm list does not return to a blank screen.
    	finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void copyJPGFile(int JPGFileID,String strFileName)
	{
		BYFileUtil.copyFileToDocument(this, JPGFileID, strFileName);
	}

}
