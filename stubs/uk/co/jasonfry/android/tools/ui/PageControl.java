// Stand-in for the jasonfry Android tools library's PageControl: a row of dots, one per page,
// the current one drawn with the active drawable.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PageControl extends LinearLayout {

	/**
	 * Both drawables stay null until their setters are called, so the dots show nothing here,
	 * while the jasonfry PageControl starts with its own oval dot drawables.
	 */
	private Drawable activeDrawable;
	private Drawable inactiveDrawable;
	private int currentPage = 0;

	public PageControl(Context context) {
		this(context, null);
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setPageCount(int count) {
		removeAllViews();
		int margin = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin, margin, margin);
			addView(new ImageView(getContext()), lp);
		}
		updateDots();
	}

	public void setCurrentPage(int page) {
		currentPage = page;
		updateDots();
	}

	public void setActiveDrawable(Drawable drawable) {
		activeDrawable = drawable;
		updateDots();
	}

	public void setInactiveDrawable(Drawable drawable) {
		inactiveDrawable = drawable;
		updateDots();
	}

	private void updateDots() {
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageDrawable(
					i == currentPage ? activeDrawable : inactiveDrawable);
		}
	}
}
