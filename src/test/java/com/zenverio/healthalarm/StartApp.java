/*
 * A walkthrough that prints instead of asserting. It builds whichever activity the launch started,
 * using that same intent. Two recursive helpers walk the view tree: findList locates the list and
 * texts collects each row's text.
 */
package com.zenverio.healthalarm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does (README, "Start the app"): launches HealthalarmActivity,
 * follows it to the screen it opens and prints what that screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity launch = Robolectric.buildActivity(HealthalarmActivity.class).setup().get();
        // next is null, and the following line throws, if the launch activity started nothing.
        Intent next = shadowOf(launch).getNextStartedActivity();
        System.out.println("Launched " + launch.getClass().getSimpleName() + ", it opened "
                + next.getComponent().getShortClassName());

        @SuppressWarnings("unchecked")
        Class<? extends Activity> screenClass =
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // Passing next keeps any extras the launch put in the intent.
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        System.out.println("Title: " + ((TextView) screen.findViewById(R.id.txtHeadTitle)).getText());
        // Each of these ids must exist in the screen's layout as a TextView. Only visible ones are
        // printed.
        for (int id : new int[] {R.id.btnLeft, R.id.btnLeft2, R.id.btnRight}) {
            TextView button = (TextView) screen.findViewById(id);
            if (button.getVisibility() == View.VISIBLE) {
                System.out.println("Button: " + button.getText());
            }
        }
        // Searches from the window's decor view, so the list is found wherever the screen placed
        // it. The first ListView in depth-first order wins.
        ListView list = findList(screen.getWindow().getDecorView());
        ListAdapter adapter = list.getAdapter();
        System.out.println("Rows: " + adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder row = new StringBuilder();
            // A null convertView makes the adapter build a fresh row each time, so printed rows
            // never share views.
            texts(adapter.getView(i, null, list), row);
            System.out.println("  " + row.toString().trim());
        }
    }

    /**
     * Returns the view itself if it is a list, otherwise the first match among its children in
     * order, or null when the subtree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with their whole subtree, so hidden
        // markers and labels don't print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons are TextViews too, so their labels are collected. Texts are joined with two
            // spaces, and the caller trims the result.
            out.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
