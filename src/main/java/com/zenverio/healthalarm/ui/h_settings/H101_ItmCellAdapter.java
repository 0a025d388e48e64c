/*
 * Adapter for a settings list in which each row shows an icon chosen by its position, a title from
 * the list, and an optional checkbox and detail arrow. Row 0 carries a checkbox bound to the
 * vibrate setting in BLLConfig, read each time the row is drawn and saved on every toggle. Rows
 * reuse their child views through a ViewHolder stored as the view's tag.
 */
package com.zenverio.healthalarm.ui.h_settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLConfig;

import java.util.List;

public class H101_ItmCellAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Its size sets the row count, and each position indexes both the title and the icon name.
	 */
	private List<String> allSettingTitles;
	private LayoutInflater mInflater;

	public List<String> getAllSettingTitles() {
		return allSettingTitles;
	}

	public void setAllSettingTitles(List<String> allSettingTitles) {
		this.allSettingTitles = allSettingTitles;
	}

	public H101_ItmCellAdapter(Context context, List<String> allSettingTitles) {
		this.context = context;
		this.allSettingTitles = allSettingTitles;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return allSettingTitles.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its four child views cached in the holder; a recycled row
		// takes the holder from its tag and skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.h101_item_cell, null);
			holder.alarmIconView = (ImageView) convertView
					.findViewById(R.id.imageViewClock);
			holder.alarmTitle = (TextView) convertView
					.findViewById(R.id.txtWeek);
			holder.chkSelected = (CheckBox) convertView
					.findViewById(R.id.chkSelected);
			holder.imageViewDetail = (ImageView) convertView
					.findViewById(R.id.imageViewDetail);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Icons are found by name, e.g. position 2 uses drawable "icon_more2"; getIdentifier gives
		// 0 when no such drawable exists.
		int id = context.getResources().getIdentifier("icon_more" + position, "drawable", context.getPackageName());
		holder.alarmIconView.setImageResource(id);
		holder.alarmTitle.setText(this.allSettingTitles.get(position));
		
		if (position == 0) {
			// 震动设置
			final BLLConfig bllConfig = new BLLConfig(this.context);
			Boolean isVibrate = bllConfig.getVibrateStatus();
			holder.chkSelected.setChecked(isVibrate);
			holder.chkSelected.setVisibility(View.VISIBLE);
			// The listener is attached after setChecked, so restoring the stored state does not
			// trigger a save.
			holder.chkSelected.setOnCheckedChangeListener(new OnCheckedChangeListener()
	        {
	            @Override
	            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	            {                
	            	bllConfig.saveVibrateStatus(isChecked);
	            }
	        });

		} else {
			// A recycled view may come from row 0, so its listener is cleared to keep other rows
			// from writing the vibrate setting.
			holder.chkSelected.setOnCheckedChangeListener(null);
			holder.chkSelected.setVisibility(View.GONE);
		}
		
		// Rows 0 and 5 hide the detail arrow but keep its space, since INVISIBLE still takes part
		// in layout.
		if (position == 0 || position == 5) {
			holder.imageViewDetail.setVisibility(View.INVISIBLE);
		} else {
			holder.imageViewDetail.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Child views of one inflated row, kept as the row's tag.
	 */
	public final class ViewHolder {
		public ImageView alarmIconView;
		public TextView alarmTitle;
		public CheckBox chkSelected;
		public ImageView imageViewDetail;
	}
	
}
