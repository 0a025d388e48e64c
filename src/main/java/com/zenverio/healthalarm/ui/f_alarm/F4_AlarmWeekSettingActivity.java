/*
 * Edits one user alarm received in the Intent as "UserAlarm": its time through a popup picker on
 * the header, its repeat days through a seven-row checklist, and for alarm ID "99" its custom
 * name. The checklist lives in mData, a list of maps keyed "weekIndex" and "isAlarm" that is built
 * from the alarm's week array; row taps and the select-all and select-work menu items change those
 * maps. The left toolbar button copies the name and checked days into the alarm, enables it and
 * saves it. The right button closes without saving, and the delete menu item removes the stored
 * alarm after the user confirms. Time and day edits stay in memory until one of these actions.
 */
package com.zenverio.healthalarm.ui.f_alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLUserAlarm;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.zenverio.healthalarm.framework.util.BYDLog;
import com.zenverio.healthalarm.framework.util.BYDateUtil;
import com.zenverio.healthalarm.framework.util.BYMessageUtil;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;
import com.zenverio.healthalarm.ui.baseactivity.BaseActivity;
import com.zenverio.healthalarm.ui.commoncontrol.TimePickerController;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F4_AlarmWeekSettingActivity extends BaseActivity {

    // 列表数据
    private List<Map<String, Object>> mData;
    // 列表界面
    private F401_ItemCellAdapter mAdapter;
    private ListView mListView;
    private TextView txtAlarmTime;
    private UserAlarm currentUserAlarm;
    private EditText editCustomName;
    private BLLUserAlarm bllUserAlarm = new BLLUserAlarm(this);
    private Boolean isChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The alarm arrives as a deserialized copy, so edits here reach storage only through
        // saveUserAlarm or deleteUserAlarm.
        currentUserAlarm = (UserAlarm) this.getIntent().getSerializableExtra(
                "UserAlarm");
        setToolBarTitle(currentUserAlarm.getCustomAlarmName());

        // 设置菜单按钮
        setToolBarLeftButtonByString(R.string.ok_text);
        // The left button is OK and the right is Cancel; onLeftButtonItemClick and
        // onRightButtonItemClick depend on this layout.
        setToolBarRightButtonByString(R.string.cancel_text);

        // 加入自定义的header
        initTopView();

        // 数据读取
        loadData();

        // 初始化listview
        initListView();
    }

    // 菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // 设置菜单选项
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.f401_option_menu, menu);
        return true;
    }

    // 菜单项选中的时候
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the three menu ids handled below; the superclass result is
        // ignored.
        boolean returnValue = false;
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.itemSelectAll:
                returnValue = true;
                // 全选
                for (int i = 0; i < 7; i++) {
                    // Assumes mData holds exactly seven rows, as getData builds it.
                    Map<String, Object> map = mData.get(i);
                    map.put("isAlarm", true);
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.itemDelete:
                returnValue = true;
                // Deletion waits for the confirm dialog. Only OK deletes the stored alarm and
                // closes the screen; cancel does nothing.
                BYMessageUtil.QueryAlert(this, "", "您确认要删除吗？",
                        new BYMessageUtil.queryInterface() {
                            @Override
                            public void onOKClick() {
                                bllUserAlarm
                                        .deleteUserAlarm(currentUserAlarm);
                                finish();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                break;
            case R.id.itemSelectWork:
                returnValue = true;
                for (int i = 0; i < 7; i++) {
                    Map<String, Object> map = mData.get(i);
                    // Rows 0 to 4 are checked, and rows 5 and 6 are cleared.
                    map.put("isAlarm", i >= 0 && i <= 4);
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
        return returnValue;
    }

    // 设置ListView
    private void initListView() {

        mListView = new ListView(this);
        // mData is created here, so the menu items and row taps that read it need initListView to
        // have run.
        mData = getData();
        mAdapter = new F401_ItemCellAdapter(this, mData);
        LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(LP_WW);
        mListView.setAdapter(mAdapter);
        mListView.setCacheColorHint(BYResourceUtil.getResourceColorID(this,
                R.color.color_blank));
        mListView.setDividerHeight(0);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setHorizontalFadingEdgeEnabled(false);

        // ListView的单项点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the row's current flag from mData and asks the adapter to set the opposite
                // value.
                Boolean isAlarm = (Boolean) mData.get(position).get("isAlarm");
                mAdapter.changeSelectStatus(position, !isAlarm);
            }
        });
        // 添加到主界面上
        getMainLinearLayout().addView(mListView);
    }

    private void loadData() {
    }

    // 初始化设定列表的数据源
    private List<Map<String, Object>> getData() {
        // Builds one map for each row from 0 to 6. A row is checked when the alarm's week array
        // contains its index, and every row is unchecked when the array is null; for example, [0,
        // 2] checks rows 0 and 2.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        for (int i = 0; i < 7; i++) {
            map = new HashMap<String, Object>();
            map.put("weekIndex", i);
            Boolean isAlarm = false;
            if (currentUserAlarm.getWeekArray() != null) {
                isAlarm = currentUserAlarm.getWeekArray().contains(i);
            }
            map.put("isAlarm", isAlarm);
            list.add(map);
        }
        return list;
    }

    // 加载顶部的显示信息
    private void initTopView() {
        // Inflated into the main layout before the list is added, so the header sits above the
        // list and the findViewById calls below can reach its views.
        LayoutInflater.from(this).inflate(R.layout.f4_top,
                getMainLinearLayout());

        ImageView alarmIcon = (ImageView) findViewById(R.id.imageViewAlarmIcon);
        int id = getResources().getIdentifier(
                "icon_maru" + currentUserAlarm.getAlarmID(), "drawable",
                getPackageName());
        alarmIcon.setImageResource(id);

        txtAlarmTime = (TextView) findViewById(R.id.txtf004_alarmtime);
        txtAlarmTime.setText(BYDateUtil.getTimeFromDate(currentUserAlarm
                .getAlarmTime()));
        // Each touch-down opens a new time picker anchored to the time text and starting at the
        // alarm's current time.
        txtAlarmTime.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    TimePickerController timePicker = new TimePickerController();
                    timePicker.showPopupWindow(
                            F4_AlarmWeekSettingActivity.this,
                            F4_AlarmWeekSettingActivity.this
                                    .findViewById(R.id.txtf004_alarmtime),
                            currentUserAlarm.getAlarmTime());
                    timePicker
                            .setListener(new TimePickerController.TimePickerControllerListener() {

                                @Override
                                public void onTimeChanged(Date newTime) {
                                    BYDLog.debug("HA", "new time1:" + newTime);
                                    // The picked time goes through changeToFirstDay before it is
                                    // stored in the in-memory alarm and shown; it is written to
                                    // storage only when OK is pressed.
                                    BYDateUtil.changeToFirstDay(newTime);
                                    BYDLog.debug("HA", "new time2:" + newTime);
                                    currentUserAlarm.setAlarmTime(newTime);
                                    txtAlarmTime.setText(BYDateUtil
                                            .getTimeFromDate(currentUserAlarm
                                                    .getAlarmTime()));
                                }
                            });
                }
                // Returning false leaves the touch unconsumed, so the view still gets its normal
                // handling.
                return false;
            }
        });

        // 自定义的文本控件
        RelativeLayout customLayout = (RelativeLayout) findViewById(R.id.linearCustom);

        // Only alarm ID "99" shows the custom-name field. editCustomName is assigned only in this
        // branch and stays null for any other alarm.
        if (currentUserAlarm.getAlarmID().equals("99")) {
            customLayout.setVisibility(View.VISIBLE);
            editCustomName = (EditText) findViewById(R.id.editTextCustomName);
            // The stored custom name is filled in only for an alarm that has already been set.
            if (currentUserAlarm.getHasSet()) {
                editCustomName.setText(currentUserAlarm.getCustomAlarmName());
            }
        } else {
            customLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeftButtonItemClick(int itemIndex) {
        super.onLeftButtonItemClick(itemIndex);

        // 当为确定
        if (itemIndex == 0) {
            // The && short-circuits, so editCustomName is read only for alarm ID "99", where it
            // was assigned. An empty name shows a toast and blocks saving.
            if (currentUserAlarm.getAlarmID().equals("99")
                    && editCustomName.getText().toString().equals("")) {
                BYMessageUtil.ShowToastMessage(this, "请输入自定义闹钟的名称");
            } else {
                // 获取当前用户输入的闹钟信息
                getCurrentInputUserAlarm();
                // 保存闹钟并设置闹钟
                saveCurrentUserAlarm();

                // The input is copied into the alarm before it is saved, and the screen closes
                // only after the save.
                finish();
            }
        }
    }

    // 获取当前户输入的闹钟信息
    private void getCurrentInputUserAlarm() {
        // 是否自定义的闹钟
        if (currentUserAlarm.getAlarmID().equals("99")) {
            // The custom message is set to the same text as the name.
            currentUserAlarm.setCustomAlarmName(editCustomName.getText()
                    .toString());
            currentUserAlarm.setCustomAlarmMessage(currentUserAlarm
                    .getCustomAlarmName());
        }

        // 处理重复
        if (currentUserAlarm.getWeekArray() == null) {
            // A null week array is replaced by an empty list, so the clear and adds below can run.
            List<Integer> weekArray = new ArrayList<Integer>();
            currentUserAlarm.setWeekArray(weekArray);
        }
        // The week array is rebuilt from mData in row order, so indices end up ascending and
        // unchecked rows are dropped; with rows 1 and 3 checked it becomes [1, 3].
        currentUserAlarm.getWeekArray().clear();
        for (Map<String, Object> map : mData) {
            // Both values go through toString, so each flag can be stored either as a Boolean or
            // as a "true"/"false" string.
            Boolean isAlarm = Boolean.parseBoolean(map.get("isAlarm")
                    .toString());
            if (isAlarm) {
                currentUserAlarm.getWeekArray().add(
                        Integer.parseInt(map.get("weekIndex").toString()));
            }
        }
    }

    // 保存当前设置的闹钟并设置闹钟
    private void saveCurrentUserAlarm() {
        // 更新信息
        currentUserAlarm.updateWeekInfoByWeekArray();
        // Saving always switches the alarm on, after updateWeekInfoByWeekArray has worked from the
        // rebuilt week array.
        currentUserAlarm.setAlarmStatus(true);
        // 保存到数据库
        BYDLog.debug("HA", "设定时间："+ currentUserAlarm.getAlarmTime());
        // Writes the alarm with its edited time, name, days and enabled status.
        bllUserAlarm.saveUserAlarm(currentUserAlarm);
    }

    @Override
    public void onRightButtonItemClick(int itemID) {
        super.onRightButtonItemClick(itemID);
        // Cancel closes without saving, which discards any time and day edits held only in memory.
        finish();
    }

}
