package com.zenverio.healthalarm.ui.h_settings;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.TestSupport;
import com.zenverio.healthalarm.bll.BLLConfig;
import com.zenverio.healthalarm.bll.BLLSystemAlarm;
import com.zenverio.healthalarm.entity.alarm.Sound;
import com.zenverio.healthalarm.entity.alarm.SystemAlarm;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.zenverio.healthalarm.ui.h_settings.SettingsTest.count;
import static com.zenverio.healthalarm.ui.h_settings.SettingsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
    private H1_L1_SetSoundActivity screen;
    private Intent request;
    private H2_SoundListActivity picker;
    private File createdCard;
    private File folder;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        screen = Robolectric.buildActivity(H1_L1_SetSoundActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetDataHelper();
        for (File file : folder == null ? new File[0] : folder.listFiles()) {
            file.delete();
        }
        for (File dir : new File[] {folder, createdCard}) {
            if (dir != null) {
                dir.delete();
            }
        }
    }

    private ListView open(String title) {
        row(screen.getWindow().getDecorView(), title).performClick();
        request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(H2_SoundListActivity.class.getName(), request.getComponent().getClassName());
        picker = Robolectric.buildActivity(H2_SoundListActivity.class, request).setup().get();
        return (ListView) ((TabHost) picker.findViewById(R.id.tabhost)).getCurrentView();
    }

    private Intent choose(ListView list, int position) {
        list.performItemClick(null, position, 0);
        picker.findViewById(R.id.btnLeft).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
        return result;
    }

    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(((TextView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.txtSoundName)).getText());
        }
        return names.toString();
    }

    private static int checked(ListView list) {
        int found = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Drawable mark = ((ImageView) list.getAdapter().getView(i, null, list)
                    .findViewById(R.id.imageViewCheck)).getDrawable();
            if (mark != null) {
                assertEquals(R.drawable.icon_ok, shadowOf(mark).getCreatedFromResId());
                assertEquals(-1, found);
                found = i;
            }
        }
        return found;
    }

    private MediaPlayer playing(DataSource source) {
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(source, shadowOf(player).getDataSource());
        return player;
    }

    private static SystemAlarm drink() {
        return new BLLSystemAlarm(RuntimeEnvironment.getApplication()).getSysAlarmByAlarmID("02");
    }

    @Test
    public void soundScreenChoosesPreviewsAndSavesGeneralAndTypeSounds() {
        DataSource boli = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.boli);
        DataSource dingdang = DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.dingdang);
        ShadowMediaPlayer.addMediaInfo(boli, new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(dingdang, new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertEquals("经典短信", count(screen, "通用提示音"));
        for (SystemAlarm type : new BLLSystemAlarm(app).getAllSystemAlarm()) {
            assertEquals("通用提示音", count(screen, type.getAlarmName()));
        }

        ListView list = open("通用提示音");
        assertTrue(request.getBooleanExtra("is_tongyong", false));
        assertEquals("duanxin", ((Sound) request.getSerializableExtra("Sound")).getSoundFileName());
        assertEquals("无提示音,玻璃,叮当,经典短信,卡农,鸟鸣,老式电话,泡泡,脚步", names(list));
        assertEquals(3, checked(list));
        list.performItemClick(null, 2, 0);
        MediaPlayer first = playing(dingdang);
        list.performItemClick(null, 1, 0);
        assertEquals(1, checked(list));
        playing(boli);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals("boli", ((Sound) choose(list, 1).getSerializableExtra("Sound")).getSoundFileName());
        assertEquals("boli", new BLLConfig(app).getTongYongSound().getSoundFileName());
        assertEquals("玻璃", count(screen, "通用提示音"));

        list = open("喝水");
        assertTrue(names(list).startsWith("无提示音,通用提示音,玻璃,"));
        assertEquals(1, checked(list));
        choose(list, 2);
        assertEquals("boli", drink().getSoundFileName());
        assertTrue(drink().getHasSound());
        assertTrue(drink().getIsSystemSound());
        assertEquals("玻璃", count(screen, "喝水"));
    }

    @Test
    public void noSoundRowStoresNoSoundAndTongyongEntryKeepsTongyong() {
        assertFalse(choose(open("通用提示音"), 0).getBooleanExtra("hasSound", true));
        assertFalse(new BLLConfig(app).getTongYongSound().isHasSound());
        assertEquals("无", count(screen, "通用提示音"));

        choose(open("喝水"), 0);
        assertFalse(drink().getHasSound());
        assertEquals("无", count(screen, "喝水"));

        ListView list = open("喝水");
        assertEquals(0, checked(list));
        choose(list, 1);
        assertTrue(players.isEmpty());
        assertTrue(drink().getHasSound());
        assertEquals("tongyong", drink().getSoundFileName());
        assertEquals("通用提示音", count(screen, "喝水"));
    }

    @Test
    public void localTabListsMp3FilesFoundOnTheCardAndPlaysThem() throws Exception {
        File card = new File("/mnt/sdcard");
        createdCard = card.exists() ? null : card;
        folder = new File(card, "healthalarm-test-" + System.nanoTime());
        assertTrue(folder.mkdirs());
        File song = new File(folder, "song.mp3");
        assertTrue(song.createNewFile() && new File(folder, "notes.txt").createNewFile());
        DataSource source = DataSource.toDataSource(song.getPath());
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));

        open("喝水");
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TabHost tabs = picker.findViewById(R.id.tabhost);
        tabs.setCurrentTab(1);
        ListView list = (ListView) tabs.getCurrentView();
        List<String> names = Arrays.asList(names(list).split(","));
        assertTrue(names.contains("song.mp3") && !names.contains("notes.txt"));
        choose(list, names.indexOf("song.mp3"));
        playing(source);
        assertEquals(song.getPath(), drink().getSoundFileName());
        assertFalse(drink().getIsSystemSound());
        assertEquals("song.mp3", count(screen, "喝水"));
    }
}
