/*
 * Builds a shared screen frame for subclasses. It sets base_activity_layout, appends a full-size
 * vertical LinearLayout for each subclass's content, and wires a title and three toolbar buttons
 * whose clicks go to the overridable onLeftButtonItemClick and onRightButtonItemClick hooks. The
 * buttons start hidden, and each toolbar setter shows its button. Subclasses must call
 * super.onCreate before using getMainLinearLayout or any setter, because the view fields are
 * assigned there.
 */
package com.zenverio.healthalarm.ui.baseactivity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenverio.healthalarm.R;

public class BaseActivity extends Activity {
	/**
	 * 新建一个BaseActivity，使每个子Activity都继承自BaseActivity
	 * 
	 */
	private TextView txtTitle;
	private Button btnLeft;
	private Button btnLeft2;
	private Button btnRight;

	private LinearLayout mainLinearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initActivity();
	}

	private void initActivity() {
		this.setContentView(R.layout.base_activity_layout);
		LinearLayout baseLayout = (LinearLayout) this
				.findViewById(R.id.baseLayout);
		// Content container that subclasses inflate into. It must exist before
		// setBackgroundPicture below, which sets its background.
		mainLinearLayout = new LinearLayout(this);

		// 设置背景图片
		this.setBackgroundPicture(R.drawable.bg);

		LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		mainLinearLayout.setLayoutParams(LP_FF);
		mainLinearLayout.setPadding(0, 0, 0, 0);
		mainLinearLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.addView(mainLinearLayout);

		this.txtTitle = (TextView) this.findViewById(R.id.txtHeadTitle);
		btnLeft = (Button) this.findViewById(R.id.btnLeft);
		btnLeft2 = (Button) this.findViewById(R.id.btnLeft2);
		btnRight = (Button) this.findViewById(R.id.btnRight);

		// GONE takes the left button out of the layout, while INVISIBLE keeps space reserved for
		// the other two.
		btnLeft.setVisibility(Button.GONE);
		btnLeft2.setVisibility(Button.INVISIBLE);
		btnRight.setVisibility(Button.INVISIBLE);

		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// btnLeft reports index 0 and btnLeft2 reports index 1; btnRight always reports 0.
				onLeftButtonItemClick(0);
			}
		});

		btnLeft2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onLeftButtonItemClick(1);
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onRightButtonItemClick(0);
			}
		});

	}

	public LinearLayout getMainLinearLayout() {
		return mainLinearLayout;
	}

	public void setBackgroundColor(int colorID) {
		mainLinearLayout.setBackgroundColor(colorID);
	}

	public void setBackgroundPicture(int resID) {
		Drawable dr = getResources().getDrawable(resID);
		mainLinearLayout.setBackgroundDrawable(dr);
	}

	public void setToolBarTitle(int stringID) {
		txtTitle.setText(getResources().getString(stringID));
	}

	public void setToolBarTitle(String strTitle) {
		txtTitle.setText(strTitle);
	}

	public void setToolBarLeftButtonByString(int strID, Boolean isBack) {
		setToolBarButtonString(strID, 0, isBack);
	}

	public void setToolBarLeft2ButtonByString(int strID, Boolean isBack) {
		setToolBarButtonString(strID, 2, isBack);
	}

	public void setToolBarRightButtonByString(int strID, Boolean isBack) {
		setToolBarButtonString(strID, 1, isBack);
	}

	public void setToolBarLeftButtonByString(int strID) {
		setToolBarButtonString(strID, 0, false);
	}

	public void setToolBarLeft2ButtonByString(int strID) {
		setToolBarButtonString(strID, 2, false);
	}

	public void setToolBarRightButtonByString(int strID) {
		setToolBarButtonString(strID, 1, false);
	}

	/**
	 * index maps 0 to btnLeft, 1 to btnRight and 2 to btnLeft2, which is not screen order, and any
	 * other value leaves btn null. isBack is unboxed, so it must not be null.
	 */
	private void setToolBarButtonString(int strID, int index, Boolean isBack) {
		// isBack表示此按钮是否是“返回”按钮，以区别背景

		Button btn = null;

		switch (index) {
		case 0:
			btn = this.btnLeft;
			break;
		case 1:
			btn = this.btnRight;
			break;
		case 2:
			btn = this.btnLeft2;
			break;
		}

		btn.setVisibility(Button.VISIBLE);

		if (isBack) {
			btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bt_btn_back));
			// The back style adds 5 px of left padding. The plain style leaves the padding as it
			// was.
			btn.setPadding(5, 0, 0, 0);
		} else {
			btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bt_btn));
		}

		btn.setText(strID);

	}

	/**
	 * Image-style variants show the button and use the drawable as its background, leaving its
	 * text untouched.
	 */
	public void setToolBarLeftButton(int resID) {
		btnLeft.setVisibility(Button.VISIBLE);
		btnLeft.setBackgroundDrawable(getResources().getDrawable(resID));
	}

	public void setToolBarLeft2Button(int resID) {
		btnLeft2.setVisibility(Button.VISIBLE);
		btnLeft2.setBackgroundDrawable(getResources().getDrawable(resID));
	}

	public void setToolBarRightButton(int resID, int buttonID) {
		btnRight.setVisibility(Button.VISIBLE);
		btnRight.setBackgroundDrawable(getResources().getDrawable(resID));
	}

	public void setToolBarRight2Button(int resID, int buttonID) {
	}

	/**
	 * Empty hooks for subclasses to override; the listeners in initActivity show which index each
	 * button sends.
	 */
	public void onLeftButtonItemClick(int itemIndex) {

	}

	public void onRightButtonItemClick(int itemID) {

	}

}
