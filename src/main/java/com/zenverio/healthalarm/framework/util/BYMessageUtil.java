/*
 * User-facing message helpers: a short toast, and a two-button confirm dialog that reports the
 * pressed button through a queryInterface callback.
 */
package com.zenverio.healthalarm.framework.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zenverio.healthalarm.R;

public class BYMessageUtil {

	public interface queryInterface {
		void onOKClick();

		void onCancelClick();
	}

	public static void ShowToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Confirm dialog: OK calls onOKClick, cancel calls onCancelClick.
	 */
	public static void QueryAlert(Context context, String title, String message,
			final queryInterface query) {
		// AlertDialog dismisses itself after either button. A back press cancels the dialog
		// without calling either callback. query must be non-null by the time a button is pressed.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						query.onOKClick();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						query.onCancelClick();
					}
				}).show();
	}
}
