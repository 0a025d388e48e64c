/*
 * Binds a list of UserAlarm objects to rows of the f301_item_cell layout, showing each alarm's
 * time, description and weekday text, and coloring each row by whether the alarm has been set and
 * switched on. The list is held by reference and can be swapped through setUserAlarmArray, after
 * which the caller must call notifyDataSetChanged for rows to redraw. For alarms other than ID
 * "99", the description comes from the SystemAlarm's time list at the same position, so the two
 * lists must line up index for index. A tap on a row's icon is passed to the delegate with the
 * inverted status; the adapter changes no data itself.
 */
package com.zenverio.healthalarm.ui.f_alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLCommon;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.entity.alarm.SystemAlarmDefault;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.zenverio.healthalarm.framework.util.BYDateUtil;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;

import java.util.List;

public class F301_ItemCellAdapter extends BaseAdapter
{
	/**
	 * getCount and getView read this list directly; it is the caller's list, not a copy.
	 */
	private List<UserAlarm> userAlarmArray;
	public List<UserAlarm> getUserAlarmArray()
	{
		return userAlarmArray;
	}

	public void setUserAlarmArray(List<UserAlarm> userAlarmArray)
	{
		this.userAlarmArray = userAlarmArray;
	}

	/**
	 * Supplies descriptions by row position for rows whose alarm ID is not "99".
	 */
	private SystemAlarm currentSystemAlarm;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Must be non-null, because the icon click handler calls it without a check.
	 */
	private F301_ItemCellAdapterInterface delegate;

	public F301_ItemCellAdapter(Context context,
                                List<UserAlarm> userAlarmArray, SystemAlarm currentSystemAlarm,
                                F301_ItemCellAdapterInterface delegate)
	{
		this.currentSystemAlarm = currentSystemAlarm;
		this.userAlarmArray = userAlarmArray;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.delegate = delegate;
	}

	@Override
	public int getCount()
	{
		// Row count follows the user list only, while getItem and getItemId return placeholders,
		// so callers must read the list by position to find a row's alarm.
		return userAlarmArray.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// When the ListView recycles a row, the holder cached in its tag is reused, so
		// findViewById runs only once per inflated row.
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			// Inflating with a null parent means layout params on the XML root are not applied to
			// the row.
			convertView = mInflater.inflate(R.layout.f301_item_cell, null);
			holder.alarmTime = (TextView) convertView
					.findViewById(R.id.txtAlarmTime);
			holder.alarmDecription = (TextView) convertView
					.findViewById(R.id.txtAlarmTimeDescription);
			holder.weekInfo = (TextView) convertView
					.findViewById(R.id.txtWeekInfo);
			holder.viewBtn = (ImageButton) convertView
					.findViewById(R.id.imageButtonIcon);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final UserAlarm currentAlarm = userAlarmArray.get(position);
		holder.alarmTime.setText(BYDateUtil.getTimeFromDate(currentAlarm
				.getAlarmTime()));
		// Alarm ID "99" rows show the user's custom name. Other rows read the system alarm's time
		// at this same position, so row 2 reads getAlarmTimes().get(2).
		if (currentAlarm.getAlarmID().equals("99"))
		{
			holder.alarmDecription.setText(currentAlarm.getCustomAlarmName());
		}
		else
		{
			holder.alarmDecription
					.setText(currentSystemAlarm.getAlarmTimes()
							.get(position).getAlarmDescription());
		}

		// Every branch below sets all three text colors and the icon, so a recycled row never
		// keeps the look of its previous alarm.
		int enableColorID = BYResourceUtil.getResourceColorID(
				convertView.getContext(), R.color.cell_text_enable_color);
		int disableColorID = BYResourceUtil.getResourceColorID(
				convertView.getContext(), R.color.cell_text_disable_color);
		// An unset alarm always gets the no_set_alarm text, icon_no and disabled colors, whatever
		// its status flag. A set alarm takes its icon and colors from its status.
		if (currentAlarm.getHasSet())
		{
			// A set alarm with no week list falls back to the same no_set_alarm text.
			if (currentAlarm.getWeekArray() != null)
			{
				holder.weekInfo.setText(BLLCommon
						.getWeekStringFromWeekIndexArray(currentAlarm
								.getWeekArray()));
			}
			else
			{
				holder.weekInfo.setText(R.string.no_set_alarm);
			}

			if (currentAlarm.getAlarmStatus())
			{
				holder.viewBtn.setImageResource(R.drawable.icon_clock);
				holder.alarmTime.setTextColor(enableColorID);
				holder.alarmDecription.setTextColor(enableColorID);
				holder.weekInfo.setTextColor(enableColorID);
			}
			else
			{
				holder.viewBtn.setImageResource(R.drawable.icon_no);
				holder.alarmTime.setTextColor(disableColorID);
				holder.alarmDecription.setTextColor(disableColorID);
				holder.weekInfo.setTextColor(disableColorID);
			}
		}
		else
		{
			holder.weekInfo.setText(R.string.no_set_alarm);
			holder.viewBtn.setImageResource(R.drawable.icon_no);
			holder.alarmTime.setTextColor(disableColorID);
			holder.alarmDecription.setTextColor(disableColorID);
			holder.weekInfo.setTextColor(disableColorID);
		}
		// Each bind replaces the listener, so a recycled button reports the alarm at its current
		// position. It passes the negated status, so tapping an enabled alarm reports false.
		holder.viewBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				delegate.onAlarmStatusChanged(currentAlarm, !currentAlarm.getAlarmStatus());
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's child views so that rebinding a recycled row skips the lookups.
	 */
	public final class ViewHolder
	{
		public TextView alarmTime;
		public ImageView imgDetail;
		public ImageButton viewBtn;
		public TextView weekInfo;
		public TextView alarmDecription;
	}

	/**
	 * Receives the alarm whose icon was tapped and the status it should switch to; the implementor
	 * decides whether and how that status is stored.
	 */
	public interface F301_ItemCellAdapterInterface{
		public void onAlarmStatusChanged(UserAlarm changedUserAlarm, Boolean changedStatus);
	}

}
