/*
 * Robolectric tests for A001_BaojiancaoActivity, a four-page SwipeView with a PageControl and a
 * share button. The pager keeps a page view only in the current page and its direct neighbours,
 * which loaded() reports as a string of digits, one per page. activeDot() reads which dot shows
 * the active drawable. swipe() drives page changes with real touch events. share() confirms the
 * share dialog and waits for the result toast, which depends on whether the picture file exists in
 * the document folder.
 */
package com.zenverio.healthalarm.ui.a_baojiancao;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admogo.AdMogoLayout;
import com.zenverio.healthalarm.R;
import com.zenverio.healthalarm.framework.util.BYFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaojiancaoActivityTest {

    private A001_BaojiancaoActivity activity;
    private SwipeView swipe;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so the pager and its first
        // pages are already built.
        activity = Robolectric.buildActivity(A001_BaojiancaoActivity.class).setup().get();
        swipe = (SwipeView) activity.findViewById(R.id.swipe_view);
    }

    @Test
    public void pagesLoadOnSwipeAndShareReachesWeibo() throws Exception {
        // On start only pages 0 and 1 hold a view: the first page and its one neighbour.
        assertEquals(4, swipe.getPageCount());
        assertEquals("1100", loaded());
        // Each page is a container whose single child is the inflated page view.
        ViewGroup page0 = (ViewGroup) page(0).getChildAt(0);
        assertEquals(R.drawable.katakori01, picture(page0));
        assertEquals("坐直身体,双肩放松,头部慢慢向左侧倾斜,保持10秒后换右侧。",
                ((TextView) page0.findViewById(R.id.txtBaojiancao)).getText().toString());
        assertEquals(R.drawable.katakori02, picture((ViewGroup) page(1).getChildAt(0)));

        swipe(-1);
        swipe(-1);
        // After two swipes to page 2, pages 1 to 3 are loaded and page 0 has been emptied again.
        assertEquals("0111", loaded());
        assertEquals(2, activeDot());

        // The share picture is copied into the document folder first, because sharing without it
        // fails (see the last test).
        BYFileUtil.copyFileToDocument(activity, R.raw.ad_for_baojiancao, "ad_for_baojiancao.jpg");
        assertEquals("分享成功", share());

        // The ad area's first child must be the ad layout added by the activity.
        assertTrue(((LinearLayout) activity.findViewById(R.id.adLayout)).getChildAt(0)
                instanceof AdMogoLayout);
    }

    @Test
    public void edgesAndBackwardSwipeKeepThreeNeighbours() {
        // Swiping back on the first page changes nothing.
        swipe(1);
        assertEquals("1100", loaded());
        swipe(-1);
        swipe(-1);
        swipe(-1);
        // On the last page only pages 2 and 3 stay loaded.
        assertEquals("0011", loaded());
        swipe(-1);
        // A further swipe past the last page leaves the last dot active.
        assertEquals(3, activeDot());
        swipe(1);
        // Going back to page 2 loads page 1 again.
        assertEquals("0111", loaded());
        assertEquals(2, activeDot());
    }

    @Test
    public void shareWithoutPictureToastsFailure() throws Exception {
        File picture = new File(BYFileUtil.GetBaseDocumentPath() + "ad_for_baojiancao.jpg");
        // With the picture deleted, the failure toast includes the full path that was looked for.
        picture.delete();
        assertEquals("分享失败:" + picture.getPath(), share());
    }

    private String share() throws Exception {
        activity.findViewById(R.id.btnRight).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The share button first asks for confirmation with the share_query text.
        assertEquals(activity.getString(R.string.share_query),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result toast comes later, so the loop sleeps and drains the main looper until a
        // toast appears or about two seconds (100 x 20 ms) pass; if none appears the method
        // returns null.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Swipes one page: -1 towards the next page, 1 towards the previous one. */
    private void swipe(int direction) {
        float from = swipe.getWidth() / 2f;
        // The finger moves 100 dp from the centre: with width 480 and density 1.5, direction -1
        // goes from 240 to 90, a leftward drag.
        float to = from + direction * 100 * activity.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down, move and up events 10 ms apart form one drag gesture.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, to, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 10, 0));
        // Page change and loading work posted by the view runs when the main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int picture(ViewGroup pageView) {
        return resId((ImageView) pageView.findViewById(R.id.imageViewBaojiancao));
    }

    private int resId(ImageView image) {
        // Reads the resource ID the drawable was created from, so pictures and dots are compared
        // by ID.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private ViewGroup page(int index) {
        // Page containers are children of the SwipeView's child container, in page order.
        return (ViewGroup) swipe.getChildContainer().getChildAt(index);
    }

    /** One digit per page from page 0: 1 = loaded with exactly one page view. */
    private String loaded() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < swipe.getPageCount(); i++) {
            // A page holding more than one view fails the test.
            assertTrue(page(i).getChildCount() <= 1);
            s.append(page(i).getChildCount());
        }
        return s.toString();
    }

    private int activeDot() {
        PageControl dots = (PageControl) activity.findViewById(R.id.page_control);
        int active = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Exactly one dot may use the active drawable; finding a second one fails, and -1 is
            // returned when none is active.
            if (resId((ImageView) dots.getChildAt(i)) == R.drawable.active_pink_point) {
                assertEquals(-1, active);
                active = i;
            }
        }
        return active;
    }
}
