/*
 * Each call builds a fresh popup from popup_time_picker and seeds both wheels from the given time.
 * On OK, the wheel positions are written into a copy of that time for the listener. Nothing
 * survives between calls except the listener field.
 */
package com.zenverio.healthalarm.ui.commoncontrol;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenverio.healthalarm.R;

import java.util.Date;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * A popup with an hour wheel and a minute wheel under the anchor. OK hands the chosen time to the
 * listener and closes; cancel only closes.
 */
public class TimePickerController {

	public interface TimePickerControllerListener {
		void onTimeChanged(Date newTime);
	}

	private TimePickerControllerListener listener;

	/**
	 * The listener may be set after the popup shows; it is read when OK is pressed.
	 */
	public void setListener(TimePickerControllerListener listener) {
		this.listener = listener;
	}

	public void showPopupWindow(Activity activity, View anchor, final Date time) {
		View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_time_picker, null);

		final WheelView hours = (WheelView) popupView.findViewById(R.id.hour);
		// The adapter starts at 0, so a wheel's item index equals the number it shows. That is why
		// getHours and getCurrentItem map directly: 7 o'clock is item 7.
		hours.setViewAdapter(new NumericWheelAdapter(activity, 0, 23));
		// Cyclic wheels wrap, so scrolling past 23 lands on 0 and past 59 on 0.
		hours.setCyclic(true);
		hours.setCurrentItem(time.getHours());

		final WheelView mins = (WheelView) popupView.findViewById(R.id.mins);
		mins.setViewAdapter(new NumericWheelAdapter(activity, 0, 59));
		mins.setCyclic(true);
		mins.setCurrentItem(time.getMinutes());

		// The last argument makes the popup focusable, so it receives touches and the back key,
		// which dismisses it.
		final PopupWindow popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copying leaves the caller's Date untouched and keeps its day, so a time on the
				// fixed stored day stays on that day.
				Date newTime = new Date(time.getTime());
				newTime.setHours(hours.getCurrentItem());
				newTime.setMinutes(mins.getCurrentItem());
				newTime.setSeconds(0);
				listener.onTimeChanged(newTime);
				popupWindow.dismiss();
			}
		});

		popupView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// showAsDropDown places the popup just below the anchor, aligned to its left edge.
		popupWindow.showAsDropDown(anchor);
	}
}
