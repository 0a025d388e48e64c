/*
 * Lets the user pick an alarm sound from two tabs: built-in sounds from BLLSound, and .mp3 files
 * found by a background scan of storage. onCreate reads the previously chosen Sound, builds the
 * system list, sets up the tabs and then starts the scan. The TabHost calls createTabContent for
 * each tab, which builds that tab's adapter and marks the earlier choice. Tapping a row previews
 * it through one shared MediaPlayer. The left toolbar button returns the chosen Sound, a hasSound
 * flag and parent_id as the activity result, and the right button just closes.
 */
package com.zenverio.healthalarm.ui.h_settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.bll.BLLConfig;
import com.zenverio.healthalarm.bll.BLLSound;
import com.zenverio.healthalarm.entity.alarm.Sound;
import com.zenverio.healthalarm.framework.util.BYDLog;
import com.zenverio.healthalarm.framework.util.BYResourceUtil;
import com.zenverio.healthalarm.ui.baseactivity.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class H2_SoundListActivity extends BaseActivity implements TabHost.TabContentFactory {
    private TabHost tabHost;
    /**
     * File name of the extra entry put at the top of the system list; playSound matches this name
     * and plays nothing for it.
     */
    public static final String TONG_YONG = "tongyong";
    /**
     * Tab tags; createTabContent treats any tag other than TAB_SYS as the local tab.
     */
    private static final String TAB_SYS = "tab1";
    private static final String TAB_LOCAL = "tab2";

    private BLLConfig bllConfig;
    /**
     * Created at once so the local adapter can be built on it before the scan ends; the scan
     * callback clears and refills this same list object, so an adapter already holding it sees the
     * new rows.
     */
    private List<Sound> allLocalSound = new ArrayList<Sound>();
    private List<Sound> allSysSound;

    /**
     * Single player shared by all previews; onDestroy releases it.
     */
    private MediaPlayer mMediaPlayer = null;

    /**
     * Sound passed in by the caller; initSavedSound uses its file name to preselect a row.
     */
    private Sound oldSound;
    private boolean isTongYongFlag = false;

    /**
     * Not used here, only echoed back in the result so the caller can match the choice to its
     * item.
     */
    private int parentID;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bllConfig = new BLLConfig(this);

        // 获取外部传递进来的参数
        Intent intent = getIntent();
        oldSound = (Sound) intent.getSerializableExtra("Sound");
        // Missing extras default to false and 0.
        isTongYongFlag = intent.getBooleanExtra("is_tongyong",false);
        parentID = intent.getIntExtra("parent_id",0);

        setToolBarTitle(R.string.h2_title);
        setToolBarLeftButtonByString(R.string.ok_text);
        setToolBarRightButtonByString(R.string.cancel_text);

        // A TONG_YONG entry goes in at index 0 unless the caller set is_tongyong, so every real
        // system sound then moves down one index.
        allSysSound = BLLSound.getAllSysSound(this);
        // 系统声音增加通用声音
        if(!isTongYongFlag){
            Sound tongYongSound = new Sound();
            tongYongSound.setSoundFileName(TONG_YONG);
            tongYongSound.setSoundName(getResources().getString(R.string.tongyong_sound));
            tongYongSound.setIsLocal(false);
            tongYongSound.setHasSound(true);
            allSysSound.add(0, tongYongSound);
        }

        // Tabs are set up before the scan starts, so the local tab can exist while allLocalSound
        // is still empty; the scan callback refreshes it afterwards.
        initTabView();

        beginSearchAllSoundFile();
    }

    /**
     * 初始化TabView
     */
    private void initTabView(){
        LinearLayout tabLinearLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.h2_sound_list_layout,null);
        // The layout must be added to the screen before findViewById can find the TabHost inside
        // it.
        getMainLinearLayout().addView(tabLinearLayout);

        tabHost = (TabHost)findViewById(R.id.tabhost);
        // setup() is required before addTab when the TabHost is looked up by id rather than hosted
        // by a TabActivity.
        tabHost.setup();

        // Each tab's content comes from createTabContent, which checks the tab's id to decide
        // which adapter to build.
        tabHost.addTab(tabHost.newTabSpec(TAB_SYS).setIndicator(BYResourceUtil.getStringByResourceID(this, R.string.h2_system_sound)).setContent(this));
        tabHost.addTab(tabHost.newTabSpec(TAB_LOCAL).setIndicator(BYResourceUtil.getStringByResourceID(this,R.string.h2_local_sound)).setContent(this));

        // Only logs; switching tabs does not stop a running preview.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tagName) {
                BYDLog.debug("HA", "onTabChanged: " + tagName);
            }

        });
    }


    /**
     * 当初始化完成后，设置当前选中了那个声音
     *
     * @param currentStatus
     *            Tab当前选位置
     */

    private void initSavedSound(int currentStatus) {
        // Adapter rows are offset by one: row 0 means no sound and row n is list item n-1, so 0 is
        // the no-sound default.
        int selectedIndex = 0;
        if (!oldSound.isHasSound()) {
            mSysSoundAdapter.setSelectedIndex(selectedIndex);
            mSysSoundAdapter.notifyDataSetChanged();
            return;
        }

        // The system branch runs only for a non-local old sound on tab 0. A local old sound on tab
        // 0 changes nothing here.
        if (!oldSound.getIsLocal() && currentStatus == 0) {
            // The loop does not break, so the last match wins. If there is no match the row stays
            // 0. Example: a match at allSysSound index 2 selects row 3.
            for (int loop = 0; loop < allSysSound.size(); loop++) {
                if (oldSound.getSoundFileName().equalsIgnoreCase( allSysSound.get(loop).getSoundFileName())) {
                    selectedIndex = loop + 1;
                }
            }

            mSysSoundAdapter.setSelectedIndex(selectedIndex);
            mSysSoundAdapter.notifyDataSetChanged();

        } else if (currentStatus==1) {
            // Local sounds store full paths, so this compares the old file name with each path,
            // ignoring case.
            for (int loop = 0; loop < allLocalSound.size(); loop++) {
                if (oldSound.getSoundFileName().equalsIgnoreCase((allLocalSound.get(loop).getSoundFileName()))) {
                    selectedIndex = loop + 1;
                }
            }

            mLocalSoundAdapter.setSelectedIndex(selectedIndex);
            mLocalSoundAdapter.notifyDataSetChanged();
        }
    }



    // 点击保存按钮
    @Override
    public void onLeftButtonItemClick(final int itemID) {
        super.onLeftButtonItemClick(itemID);



        // Only item 0 saves. Only the tab on screen counts, and a selection left in the other tab
        // is dropped.
        if(itemID ==0){
            Sound currentSelectedSound = null;
            if(tabHost.getCurrentTab() ==0){
                // Row 0, or an index of 0, means no sound, so currentSelectedSound stays null.
                if(mSysSoundAdapter.getSelectedIndex()>0)
                    currentSelectedSound = allSysSound.get(mSysSoundAdapter.getSelectedIndex()-1);
            }else {
                if(mLocalSoundAdapter.getSelectedIndex()>0)
                    currentSelectedSound = allLocalSound.get(mLocalSoundAdapter.getSelectedIndex() - 1);
            }

            Intent i = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("Sound", currentSelectedSound);
            // hasSound is true exactly when a row above 0 was chosen.
            i.putExtra("hasSound", currentSelectedSound != null);
            if (null!= currentSelectedSound)
                currentSelectedSound.setHasSound(true);

            i.putExtra("parent_id",parentID);
            i.putExtras(mBundle);
            // RESULT_OK is sent even when no sound was chosen; the caller tells the two apart by
            // hasSound.
            setResult(RESULT_OK, i);
            finish();
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.releaseMediaPlayer();
    }

    /**
     * The field is set to null after release so that later previews build a new player instead of
     * using a released one.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


    /**
     * 播放选中的声音
     */
    private void playSound(Sound selectSound) {
        // Any running preview is stopped first, so the TONG_YONG entry acts as silence.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        // 播放通用声音
        if (selectSound.getSoundFileName().equals(TONG_YONG)) {
            return;
        }
        if (!selectSound.getIsLocal()) {// 播放系统声音
            // A system sound's file name is resolved as the name of a raw resource in this
            // package.
            int soundRawID = getResources().getIdentifier(selectSound.getSoundFileName(), "raw", getPackageName());
            // Each system sound gets a new player, so the one before is released first.
            releaseMediaPlayer();
            mMediaPlayer = MediaPlayer.create(this, soundRawID);
            this.playMusic();

        } else {// 播放自定义轻铃声
            // A local file reuses whatever player exists, including one made by
            // MediaPlayer.create; playMusic resets it first.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            }
            this.playMusic(selectSound.getSoundFileName());

        }

    }

    private void playMusic(String filePath) {

        // reset() returns the player to its idle state, which setDataSource requires. prepare()
        // runs synchronously on the calling thread. Any failure is only printed, so the preview
        // stays silent.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * A player from MediaPlayer.create is already prepared, so start can be called directly.
     */
    private void playMusic() {
        mMediaPlayer.start();
    }

    @Override
    public void onRightButtonItemClick(final int itemID) {
        super.onRightButtonItemClick(itemID);
        finish();
    }


    /**
     * Both adapters are created in createTabContent; the click handler and initSavedSound read
     * whichever belongs to the current tab.
     */
    private H201_ItemCellAdapter mSysSoundAdapter; // 系统

    private H201_ItemCellAdapter mLocalSoundAdapter; // 本地


    private ListView mListView;


    /**
     * 创建Tab Content
     */
    @Override
    public View createTabContent(String id) {
        BYDLog.debug("HA", "createTabContent: " + id);

        ListView listView = new ListView(this);
        // Maps the tab tag to 0 for system and 1 for local, the same numbers getCurrentTab uses
        // for the order tabs were added.
        int tab = TAB_SYS.equals(id) ? 0 : 1;

        if (tab ==0) {
            mSysSoundAdapter = new H201_ItemCellAdapter(this, allSysSound);
        }else{
            mLocalSoundAdapter = new H201_ItemCellAdapter(this, allLocalSound);
        }

        LinearLayout.LayoutParams LP_WW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(LP_WW);
        listView.setCacheColorHint(BYResourceUtil.getResourceColorID(this,R.color.color_blank));
        if (tab ==0)
            listView.setAdapter(mSysSoundAdapter);
        else
            listView.setAdapter(mLocalSoundAdapter);

        listView.setDividerHeight(0);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setHorizontalFadingEdgeEnabled(false);
        // The handler picks its adapter and list from the current tab, not from the tab this
        // ListView belongs to. Example: on the system tab with the TONG_YONG entry present,
        // position 1 gets allSysSound.get(0), which stops the preview and plays nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (tabHost.getCurrentTab() ==0) {
                    mSysSoundAdapter.ChangeSelect(position);
                }else{
                    mLocalSoundAdapter.ChangeSelect(position);
                }

                if (position > 0) {
                    Sound currentSound;
                    if (tabHost.getCurrentTab() ==0) {
                        currentSound = allSysSound.get(position - 1);
                    }else {
                        currentSound = allLocalSound.get(position - 1);
                    }
                    playSound(currentSound);
                } else {
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        mMediaPlayer.stop();
                    }
                }

            }
        });

        // Runs after the adapter is assigned. For the local tab the list may still be empty, so
        // row 0 is chosen until the scan callback runs it again.
        initSavedSound(tab);

        return listView;
    }

    private List<File> mFileList;// 所有音乐的File数组

    private SearchTask mSearchTask;

    /**
     * 开始获取手机上的所有文件
     */

    private void beginSearchAllSoundFile() {
        mFileList = new ArrayList<File>();
        // The callback runs from onPostExecute or onCancelled, both on the UI thread, so it can
        // change allLocalSound and the adapter directly.
        mSearchTask = new SearchTask(this, "", "搜索铃声文件中……", new SearchTaskInterface() {
            @Override
            public void onGetFileList(List<File> fileArray) {
                mFileList = fileArray;
                allLocalSound.clear();
                // A cancelled scan delivers what it found so far. A null result leaves the local
                // list empty.
                if (mFileList != null) {
                    for (File file : fileArray) {
                        Sound localSound = new Sound();
                        localSound.setIsLocal(true);
                        // The full path becomes the sound's file name, which playMusic later
                        // passes to setDataSource. The bare name is the label shown.
                        localSound.setSoundFileName(file.getPath());
                        localSound.setSoundName(file.getName());
                        allLocalSound.add(localSound);
                    }
                }
                // The local tab's list may be built before the scan ends: refresh it.
                if (mLocalSoundAdapter != null) {
                    // If the local adapter does not exist yet, createTabContent will later build
                    // it on the filled list and preselect there.
                    mLocalSoundAdapter.notifyDataSetChanged();
                    initSavedSound(1);
                }
            }
        });
        File f = new File("//mnt/sdcard");
        // The given directory reaches doInBackground as params[0].
        mSearchTask.execute(f);
    }

    private interface SearchTaskInterface {
        void onGetFileList(List<File> fileArray);
    }

    /**
     * The constructor shows a cancelable progress dialog at once. Cancelling the dialog calls
     * cancel(true), which getFile checks before each entry. Both ways of finishing dismiss the
     * dialog and hand the list to the callback.
     */
    private class SearchTask extends AsyncTask<File, Integer, List<File>> {
        private ProgressDialog progressDialog = null;
        private SearchTaskInterface searchTaskInterface;

        public SearchTask(Context context, String title, String message, SearchTaskInterface searchTaskInterface) {
            this.searchTaskInterface = searchTaskInterface;
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(message);
            progressDialog.setTitle(title);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                }
            });
            progressDialog.show();
        }

        @Override
        protected List<File> doInBackground(File... params) {
            return getFile(params[0]);

        }

        @Override
        protected void onCancelled(List<File> result) {
            super.onCancelled(result);
            progressDialog.dismiss();
            searchTaskInterface.onGetFileList(result);
        }

        @Override
        protected void onPostExecute(List<File> result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            searchTaskInterface.onGetFileList(result);

        }

        /**
         * Walks the tree depth-first and keeps files ending in .mp3 in any letter case. listFiles
         * returns null for a path it cannot list, which gives an empty list. On cancel each level
         * returns its partial list; the parent adds it, then stops at its own next check.
         */
        public List<File> getFile(File f) {

            List<File> fileArray = new ArrayList<File>();
            File[] files = f.listFiles();

            if (files != null)
                for (File file : files) {
                    if (this.isCancelled()) {
                        return fileArray;
                    }
                    if (file.isFile()) {

                        if (".mp3".equalsIgnoreCase(this.getFileEx(file)))
                            fileArray.add(file);
                    } else {
                        fileArray.addAll(getFile(file));

                    }
                }

            return fileArray;
        }


        /**
         * Returns the text from the last dot to the end, dot included, or an empty string when
         * there is no dot. Example: "song.MP3" gives ".MP3", which matches; "a.tar.mp3" gives
         * ".mp3".
         */
        private String getFileEx(File file) {
            String ext = "";
            String fileName = file.getName();
            int pos = fileName.lastIndexOf('.');
            if (pos >= 0) {
                int length = fileName.length();
                ext = fileName.substring(pos, length);
            }
            return ext;
        }

    }


}
