// Stand-in for the kankan wheel library's WheelView: a vertical number wheel; dragging up by
// one item height moves to the next (higher) item.
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.R;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class WheelView extends View {

	private static final int ITEM_HEIGHT_DP = 40;
	private static final int VISIBLE_ITEMS = 3;
	private static final int WIDTH_DP = 80;

	private NumericWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private float lastY;

	private final float density;
	private final Drawable background;
	private final Drawable highlight;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		density = getResources().getDisplayMetrics().density;
		background = context.getDrawable(R.drawable.wheel_bg);
		highlight = context.getDrawable(R.drawable.wheel_val);
		textPaint.setTextSize(24 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setViewAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Wraps around when cyclic, otherwise stays within the adapter's range. */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count > 0) {
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		}
		currentItem = index;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private float itemHeight() {
		return ITEM_HEIGHT_DP * density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				lastY -= steps * itemHeight();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize((int) (WIDTH_DP * density), widthMeasureSpec),
				resolveSize((int) (VISIBLE_ITEMS * itemHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		background.setBounds(0, 0, w, h);
		background.draw(canvas);

		// The highlight band lies under the current number, so the number stays readable.
		float centerY = h / 2f;
		int half = (int) (itemHeight() / 2);
		highlight.setBounds(0, (int) centerY - half, w, (int) centerY + half);
		highlight.draw(canvas);

		int count = adapter == null ? 0 : adapter.getItemsCount();
		float textOffset = (textPaint.ascent() + textPaint.descent()) / 2;
		for (int offset = -1; offset <= 1; offset++) {
			int index = currentItem + offset;
			if (cyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			if (index < 0 || index >= count) {
				continue;
			}
			textPaint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(adapter.getItemText(index), w / 2f,
					centerY + offset * itemHeight() - textOffset, textPaint);
		}
	}
}
