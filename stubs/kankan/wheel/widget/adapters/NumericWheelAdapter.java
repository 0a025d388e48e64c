// Stand-in for the kankan wheel library's NumericWheelAdapter: the numbers minValue..maxValue
// as two-digit texts.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * Always pads to two digits in this stub, unlike the kankan adapter, which, given no format,
	 * prints plain numbers with Integer.toString.
	 */
	public String getItemText(int index) {
		return String.format("%02d", minValue + index);
	}
}
