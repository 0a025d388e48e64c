// Stand-in for the jasonfry Android tools library's SwipeView: a horizontal pager whose pages
// live in a child container; one swipe moves one page.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeView extends HorizontalScrollView {

	public interface OnPageChangedListener {
		void onPageChanged(int oldPage, int newPage);
	}

	private static final int SWIPE_DP = 30;

	private LinearLayout childContainer;
	private PageControl pageControl;
	private OnPageChangedListener pageChangedListener;
	private int currentPage = 0;
	private float downX;

	public SwipeView(Context context) {
		this(context, null);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		childContainer = new LinearLayout(context);
		childContainer.setOrientation(LinearLayout.HORIZONTAL);
		// super: the container itself is the one real child of the scroll view.
		super.addView(childContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT));
	}

	/** Adds a page to the child container. */
	@Override
	public void addView(View page) {
		childContainer.addView(page, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public LinearLayout getChildContainer() {
		return childContainer;
	}

	public int getPageCount() {
		return childContainer.getChildCount();
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		pageChangedListener = listener;
	}

	/**
	 * Only copies the page count and current page into the dots in this stub, so tapping a dot
	 * changes nothing, whereas the jasonfry SwipeView also sets the PageControl's click listener
	 * so that taps page forward or back.
	 */
	public void setPageControl(PageControl control) {
		pageControl = control;
		control.setPageCount(getPageCount());
		control.setCurrentPage(currentPage);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every page is exactly as wide as the SwipeView.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		for (int i = 0; i < childContainer.getChildCount(); i++) {
			ViewGroup.LayoutParams lp = childContainer.getChildAt(i).getLayoutParams();
			lp.width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Keeps the current page in view when the size changes.
			scrollTo(currentPage * getWidth(), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			return false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > swipeThreshold();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger until it is let go.
			scrollTo(currentPage * getWidth() - (int) dx, 0);
			break;
		case MotionEvent.ACTION_UP:
			int newPage = currentPage;
			if (dx < -swipeThreshold() && currentPage < getPageCount() - 1) {
				newPage++;
			} else if (dx > swipeThreshold() && currentPage > 0) {
				newPage--;
			}
			showPage(newPage);
			break;
		case MotionEvent.ACTION_CANCEL:
			showPage(currentPage);
			break;
		}
		return true;
	}

	private float swipeThreshold() {
		return SWIPE_DP * getResources().getDisplayMetrics().density;
	}

	private void showPage(int newPage) {
		int oldPage = currentPage;
		currentPage = newPage;
		smoothScrollTo(newPage * getWidth(), 0);
		if (newPage == oldPage) {
			return;
		}
		if (pageControl != null) {
			pageControl.setCurrentPage(newPage);
		}
		if (pageChangedListener != null) {
			pageChangedListener.onPageChanged(oldPage, newPage);
		}
	}
}
