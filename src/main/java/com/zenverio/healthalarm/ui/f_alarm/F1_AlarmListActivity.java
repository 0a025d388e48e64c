/*
 * Lists the user's switched-on alarms in a ListView added to BaseActivity's main layout. The data
 * is fetched from BLLUserAlarm in onResume, not onCreate. The inner adapter reads the activity's
 * userAlarmArray field directly, so a refresh is just replacing that field and calling
 * notifyDataSetChanged. Tapping a row hands that alarm to F4_AlarmWeekSettingActivity.
 */
package com.zenverio.healthalarm.ui.f_alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLCommon;
import com.zenverio.healthalarm.bll.BLLUserAlarm;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.zenverio.healthalarm.framework.util.BYDateUtil;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;
import com.zenverio.healthalarm.ui.baseactivity.BaseActivity;
import com.zenverio.healthalarm.ui.h_settings.H1_SettingListActivity;

import java.util.List;

/**
 * The alarm list opened at launch: every switched-on user alarm, earliest first, with the
 * current-time marker. The right button opens the settings screen, a row the edit screen.
 */
public class F1_AlarmListActivity extends BaseActivity {

    private ListView mListView;
    private F101_ItemCellAdapter mAdapter;
    /**
     * Null until the first onResume, then replaced rather than modified on each reload. Shared by
     * the adapter and the click handler, so both see the same positions.
     */
    private List<UserAlarm> userAlarmArray;
    /**
     * Built during construction with this activity as context, before onCreate runs.
     */
    private BLLUserAlarm bllUserAlarm = new BLLUserAlarm(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolBarTitle(R.string.f001_title);
        // The label comes from the button_text_new string. The click is handled in
        // onRightButtonItemClick below.
        setToolBarRightButtonByString(R.string.button_text_new);

        initListView();
    }

    /**
     * Reloads on every show, so alarms saved, switched or deleted elsewhere appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reassigning the field is enough because the adapter reads it on every call.
        // notifyDataSetChanged then redraws the rows from the new list.
        userAlarmArray = bllUserAlarm.getAllUsingUserAlarm();
        mAdapter.notifyDataSetChanged();
    }

    private void initListView() {
        mListView = new ListView(this);
        mAdapter = new F101_ItemCellAdapter();
        // Full width with wrapping height, as a child of the main LinearLayout.
        LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(LP_WW);
        // The cache colour hint tells the list what background it may assume behind rows while
        // scrolling. Here it is the color_blank resource.
        mListView.setCacheColorHint(BYResourceUtil.getResourceColorID(this,
                R.color.color_blank));
        // Height 0 hides the dividers between rows.
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(F1_AlarmListActivity.this,
                        F4_AlarmWeekSettingActivity.class);
                Bundle mBundle = new Bundle();
                // The position indexes userAlarmArray directly, because the adapter's getItem
                // returns null. putSerializable requires UserAlarm to be Serializable, and F4
                // reads it under the key UserAlarm.
                mBundle.putSerializable("UserAlarm", userAlarmArray.get(position));
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        getMainLinearLayout().addView(mListView);
    }

    @Override
    public void onRightButtonItemClick(int itemID) {
        // itemID is not checked, so any right-button item opens settings.
        super.onRightButtonItemClick(itemID);
        startActivity(new Intent(this, H1_SettingListActivity.class));
    }

    private class F101_ItemCellAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports no rows until onResume has loaded the list, so the ListView can draw before
            // any data exists.
            return userAlarmArray == null ? 0 : userAlarmArray.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects or ids are offered. Callers go to userAlarmArray by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are looked up once. A recycled row brings
            // them back through its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(F1_AlarmListActivity.this)
                        .inflate(R.layout.f101_item_cell, null);
                holder.currentTimeFlag = (ImageView) convertView
                        .findViewById(R.id.imageViewCurrentTime);
                holder.alarmIcon = (ImageView) convertView
                        .findViewById(R.id.imageViewClock);
                holder.alarmTime = (TextView) convertView
                        .findViewById(R.id.txtAlarmTime);
                holder.alarmName = (TextView) convertView
                        .findViewById(R.id.txtAlarmName);
                holder.weekInfo = (TextView) convertView
                        .findViewById(R.id.txtWeek);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserAlarm currentAlarm = userAlarmArray.get(position);
            // Every view is reset for each position, so a recycled row never keeps the previous
            // alarm's marker, icon or text. INVISIBLE keeps the marker's space, so rows stay
            // aligned.
            holder.currentTimeFlag.setVisibility(currentAlarm
                    .getHasCurrentTimeFlag() ? View.VISIBLE : View.INVISIBLE);
            // The icon is found by name: an alarm id of 3 looks up drawable icon_maru3.
            // getIdentifier returns 0 when no such drawable exists.
            holder.alarmIcon.setImageResource(getResources().getIdentifier(
                    "icon_maru" + currentAlarm.getAlarmID(), "drawable",
                    getPackageName()));
            holder.alarmTime.setText(BYDateUtil.getTimeFromDate(currentAlarm
                    .getAlarmTime()));
            holder.alarmName.setText(currentAlarm.getCustomAlarmName());
            // The week text is built by BLLCommon from the alarm's weekday index array.
            holder.weekInfo.setText(BLLCommon
                    .getWeekStringFromWeekIndexArray(currentAlarm.getWeekArray()));
            return convertView;
        }

        /**
         * Holds a row's child views so getView skips findViewById on recycled rows.
         */
        public final class ViewHolder {
            public ImageView currentTimeFlag;
            public ImageView alarmIcon;
            public TextView alarmTime;
            public TextView alarmName;
            public TextView weekInfo;
        }
    }
}
