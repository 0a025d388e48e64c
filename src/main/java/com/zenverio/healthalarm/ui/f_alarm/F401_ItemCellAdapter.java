/*
 * List adapter over a caller-supplied list of maps, one per weekday row. The list is kept by
 * reference, not copied, so changeSelectStatus and the caller's own edits act on the same data and
 * the caller can read the choices back from it.
 */
package com.zenverio.healthalarm.ui.f_alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLCommon;

import java.util.List;
import java.util.Map;

/**
 * The week-day rows of the edit screen. Each map holds "weekIndex" (0 is Monday) and "isAlarm";
 * a checked row shows the check mark.
 */
public class F401_ItemCellAdapter extends BaseAdapter {

	private List<Map<String, Object>> mData;
	private LayoutInflater mInflater;

	public F401_ItemCellAdapter(Context context, List<Map<String, Object>> data) {
		this.mData = data;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// data must not be null. An empty list gives a week list with no rows.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the cell root's layout params, so the list gives
			// the row default ones.
			convertView = mInflater.inflate(R.layout.f401_item_cell, null);
			holder.weekName = (TextView) convertView.findViewById(R.id.txtWeek);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.imageView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> map = mData.get(position);
		// Every map must hold an Integer under weekIndex and a Boolean under isAlarm. A missing
		// isAlarm unboxes null below and throws.
		holder.weekName.setText(BLLCommon.getWeekNameByIndex((Integer) map.get("weekIndex")));
		// A recycled row's mark is cleared when its day is not checked.
		if ((Boolean) map.get("isAlarm")) {
			holder.checkMark.setImageResource(R.drawable.icon_ok);
		} else {
			holder.checkMark.setImageResource(0);
		}
		return convertView;
	}

	public void changeSelectStatus(int position, Boolean isAlarm) {
		// Updates the row's map in place and redraws all rows. position must be a valid row index.
		mData.get(position).put("isAlarm", isAlarm);
		notifyDataSetChanged();
	}

	public final class ViewHolder {
		public TextView weekName;
		public ImageView checkMark;
	}
}
