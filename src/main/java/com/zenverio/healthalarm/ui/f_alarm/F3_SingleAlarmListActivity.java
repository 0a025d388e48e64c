/*
 * Lists every time slot of one system alarm, received in the Intent as "SystemAlarm", as user
 * alarms, and opens the week-setting screen for a tapped row. onCreate builds the toolbar and
 * header. loadData then reads the saved user alarms for that alarm ID, and getData adds an unsaved
 * default for each slot that has none and sorts the list by alarm index. Only after that is the
 * adapter created over the list. Coming back to the screen and toggling a row's icon both reload
 * the list and hand it to the adapter again. A sound-selection result is saved for the system
 * alarm and passed back to the caller with the alarm ID.
 */
package com.zenverio.healthalarm.ui.f_alarm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLSystemAlarm;
import com.zenverio.healthalarm.bll.BLLUserAlarm;
import com.zenverio.healthalarm.common.CommonConstant;
import com.zenverio.healthalarm.entity.alarm.Sound;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;
import com.zenverio.healthalarm.entity.alarm.SystemAlarmDefault;
import com.zenverio.healthalarm.entity.alarm.UserAlarm;
import com.zenverio.healthalarm.framework.util.BYMessageUtil;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;
import com.zenverio.healthalarm.ui.baseactivity.BaseActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class F3_SingleAlarmListActivity extends BaseActivity implements
        F301_ItemCellAdapter.F301_ItemCellAdapterInterface {

    private ListView mListView;
    private F301_ItemCellAdapter mAdapter;
    private SystemAlarm currentSystemAlarm;
    private List<UserAlarm> userAlarmArray;
    private LinearLayout mainLayout;
    /**
     * Created during field initialization with the activity as its context, before onCreate runs.
     */
    private BLLUserAlarm bllUserAlarm = new BLLUserAlarm(this);
    private TextView txtSoundName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传过来的参数
        currentSystemAlarm = (SystemAlarm) this.getIntent()
                .getSerializableExtra("SystemAlarm");

        // 设置显示标题
        setToolBarTitle(currentSystemAlarm.getAlarmName());

        // 设置菜单按钮
        setToolBarLeftButtonByString(R.string.go_back, true);

        // The header is inflated into this layout before the list is added, so the list appears
        // below it; initTopView must run before initListView.
        mainLayout = getMainLinearLayout();
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // 顶部显示信息
        initTopView();

        // Must run before initListView, which passes userAlarmArray to the adapter constructor.
        loadData();

        // 初始化listview
        initListView();
    }

    // 数据读取
    private void loadData() {
        // Replaces the field with a new read for this alarm ID; getData then adds defaults to that
        // new list.
        userAlarmArray = bllUserAlarm
                .getAllUserAlarmByAlarmID(currentSystemAlarm.getAlarmID());
        // 初始化listview的空数据
        getData();
    }

    // 初始化listview
    private void initListView() {
        mListView = new ListView(this);
        // The adapter keeps this list reference. Each later reload assigns a new list, which is
        // why onRestart and onAlarmStatusChanged pass it in again through setUserAlarmArray.
        mAdapter = new F301_ItemCellAdapter(this, userAlarmArray,
                currentSystemAlarm, this);
        LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mListView.setLayoutParams(LP_WW);
        mListView.setCacheColorHint(BYResourceUtil.getResourceColorID(this,
                R.color.color_blank));
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
        mListView.setVerticalFadingEdgeEnabled(false);
        mListView.setHorizontalFadingEdgeEnabled(false);
        // ListView的单项点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows map one to one onto userAlarmArray. The chosen alarm is serialized into the
                // Intent as "UserAlarm", so the week screen edits its own copy, and this list
                // picks up saved changes only through the reload in onRestart.
                UserAlarm selectUserAlarm = userAlarmArray.get(position);
                // 跳转到设定星期界面
                Intent intent = new Intent(F3_SingleAlarmListActivity.this,
                        F4_AlarmWeekSettingActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("UserAlarm", selectUserAlarm);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        mainLayout.addView(mListView);
    }

    // 初始化listview的数据
    private void getData() {
        // For each slot, keeps the saved user alarm with the matching alarm index, or appends one
        // built from the slot's defaults, then sorts by index. With slots 0, 1 and 2 and only
        // index 1 saved, new alarms for 0 and 2 are added and the list ends up ordered 0, 1, 2,
        // which the adapter needs for its position-based descriptions.
        if (currentSystemAlarm.getAlarmTimes().size() > 0) {
            for (SystemAlarmDefault alarmDefault : currentSystemAlarm
                    .getAlarmTimes()) {
                UserAlarm currentUserAlarm = getCurrentUserAlarmByAlarmIndex(alarmDefault
                        .getAlarmIndex());
                if (currentUserAlarm == null) {
                    currentUserAlarm = UserAlarm.createUserAlarmBySystemAlarm(
                            currentSystemAlarm, alarmDefault);
                    userAlarmArray.add(currentUserAlarm);
                }
            }
            // 给userAlarmArray排序
            if (userAlarmArray != null) {
                Collections.sort(userAlarmArray, new Comparator<UserAlarm>() {
                    public int compare(UserAlarm lhs, UserAlarm rhs) {
                        // Orders the list by ascending alarm index.
                        return lhs.getAlarmIndex() - rhs.getAlarmIndex();
                    }
                });
            }
        }
    }

    // 根据userAlarmIndex获取userAlarm
    private UserAlarm getCurrentUserAlarmByAlarmIndex(int alarmIndex) {
        // Linear search that returns the first alarm with this index, or null when the list is
        // null or has no match.
        if (userAlarmArray != null) {
            for (UserAlarm userAlarm : userAlarmArray) {
                if (userAlarm.getAlarmIndex() == alarmIndex) {
                    return userAlarm;
                }
            }
        }
        return null;
    }

    // 加载顶部的显示信息
    private void initTopView() {
        // Attaches the f3_top layout to the main layout, so its views can be found by id on the
        // activity below.
        LayoutInflater.from(this).inflate(R.layout.f3_top,
                getMainLinearLayout());

        // 显示闹钟的图标
        ImageView alarmIcon = (ImageView) findViewById(R.id.imageViewAlarmIcon);
        // Looks up the drawable named "icon_maru" plus the alarm ID, so ID 3 gives icon_maru3.
        // getIdentifier returns 0 when no drawable has that name.
        int id = getResources().getIdentifier(
                "icon_maru" + currentSystemAlarm.getAlarmID(), "drawable",
                getPackageName());
        alarmIcon.setImageResource(id);

        // 显示闹钟的描述
        TextView txtMainDescription = (TextView) findViewById(R.id.txtf3_title);
        txtMainDescription.setText(currentSystemAlarm.getDescription());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the sound-selection request is handled, and only when it returned RESULT_OK.
            case CommonConstant.SOUND_SELECT:
                if (resultCode == RESULT_OK) {
                    // 检测是不是有选择的音乐
                    Boolean hasSound = data.getBooleanExtra("hasSound", true);
                    Sound selectedSound = null;
                    if (hasSound) {
                        selectedSound = (Sound) data
                                .getSerializableExtra("Sound");
                    }

                    // 保存用户选择的音乐
                    BLLSystemAlarm bllSysAlarm = new BLLSystemAlarm(this);
                    bllSysAlarm.saveNewSound(selectedSound,
                            currentSystemAlarm);

                    displaySoundName();
                    // The incoming result Intent is reused as this activity's own result, with the
                    // alarm ID added so the caller can tell which alarm changed.
                    data.putExtra("alarmID", currentSystemAlarm.getAlarmID());
                    setResult(RESULT_OK, data);
                }
                break;
        }
    }

    // 显示音乐名称
    private void displaySoundName() {
        // The label_sound text is followed by the sound name, or by the label_empty text when
        // getHasSound is false.
        String soundText = BYResourceUtil.getStringByResourceID(this,
                R.string.label_sound);
        if (currentSystemAlarm.getHasSound()) {
            soundText += currentSystemAlarm.getSoundName();
        } else {
            soundText += BYResourceUtil.getStringByResourceID(this,
                    R.string.label_empty);
        }
        txtSoundName.setText(soundText);
    }

    @Override
    public void onLeftButtonItemClick(int itemIndex) {
        super.onLeftButtonItemClick(itemIndex);

        // 当为返回时，返回主界面
        if (itemIndex == 0) {
            // Only the first left button, index 0, closes the screen.
            finish();
        }
    }

    @Override
    public void onRightButtonItemClick(int itemID) {
        super.onRightButtonItemClick(itemID);
        // The right button only logs the main layout's position and size.
        Log.d("HA", "mainLayout: " + mainLayout.getLeft() + ","
                + mainLayout.getTop() + "," + mainLayout.getWidth() + ","
                + mainLayout.getHeight());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the activity comes back from another screen, such as week setting, so
        // changes saved there appear. The new list must be given to the adapter before it is
        // notified.
        loadData();
        mAdapter.setUserAlarmArray(userAlarmArray);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onAlarmStatusChanged(UserAlarm changedUserAlarm, Boolean changedStatus) {
        // An alarm that was never set is first filled in with updateAllDay and marked as set,
        // before its new status is stored.
        if (!changedUserAlarm.getHasSet()) {
            changedUserAlarm.updateAllDay();
            changedUserAlarm.setHasSet(true);
        }
        changedUserAlarm.setAlarmStatus(changedStatus);
        bllUserAlarm.changeAlarmStatus(changedUserAlarm);
        // Reloads from storage after the change is saved, so the list shows the stored state. The
        // toast then reports start or stop to match the requested status.
        loadData();
        mAdapter.setUserAlarmArray(userAlarmArray);
        mAdapter.notifyDataSetChanged();
        String strMessage;
        if (changedStatus) {
            strMessage = BYResourceUtil.getStringByResourceID(this, R.string.msg_alarm_start);
        } else {
            strMessage = BYResourceUtil.getStringByResourceID(this, R.string.msg_alarm_stop);
        }
        BYMessageUtil.ShowToastMessage(this, strMessage);
    }

}
