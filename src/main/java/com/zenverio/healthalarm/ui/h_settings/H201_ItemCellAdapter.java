/*
 * Feeds a sound-choice list whose row 0 is a fixed "no sound" entry followed by one row per Sound,
 * so list position p maps to allSound index p - 1. selectedIndex is a list position, and only the
 * row at that position shows the check icon; ChangeSelect moves the mark and redraws. Rows reuse
 * inflated views through a ViewHolder kept in each view's tag.
 */
package com.zenverio.healthalarm.ui.h_settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.entity.alarm.Sound;

import java.util.List;

public class H201_ItemCellAdapter extends BaseAdapter {

	// 填充数据的list
	private List<Sound> allSound;
	// 上下文
	private Context context;
	// 用来导入布局
	private LayoutInflater mInflater;
	/**
	 * A list position rather than a sound index; 0 means the "no sound" row and is also the
	 * default.
	 */
	private int selectedIndex;

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public List<Sound> getAllSound() {
		return allSound;
	}

	/**
	 * Replacing the list does not redraw by itself; the rows update on the next
	 * notifyDataSetChanged, for example through ChangeSelect.
	 */
	public void setAllSound(List<Sound> allSound) {
		this.allSound = allSound;

	}

	// 构造器
	public H201_ItemCellAdapter(Context context, List<Sound> allSound) {
		this.context = context;
		this.allSound = allSound;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// One extra row for "no sound", so an empty list still shows one row; allSound must not be
		// null.
		return allSound.size() + 1;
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
		// 页面
		ViewHolder holder = null;
		// A new row builds its holder once; a reused row gets it back from the tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.h201_item_cell, null);
			holder.imageViewChecked = (ImageView) convertView
					.findViewById(R.id.imageViewCheck);
			holder.soundTitle = (TextView) convertView
					.findViewById(R.id.txtSoundName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 第一个设为“无提示音”
		if (position == 0) {
			holder.soundTitle.setText(R.string.no_sound);
		} else {
			// Position 3, for example, shows allSound.get(2).
			holder.soundTitle
					.setText(allSound.get(position - 1).getSoundName());
		}

		if (position == selectedIndex) {
			holder.imageViewChecked.setImageResource(R.drawable.icon_ok);
		} else {
			// Resets the icon so a reused row does not keep an earlier check mark.
			holder.imageViewChecked.setImageResource(0);
		}

		return convertView;
	}

	public void ChangeSelect(int position) {
		this.selectedIndex = position;
		notifyDataSetChanged();
	}

	public final class ViewHolder {
		// 选中标记
		public ImageView imageViewChecked;
		// 声音名称
		public TextView soundTitle;
	}

}
