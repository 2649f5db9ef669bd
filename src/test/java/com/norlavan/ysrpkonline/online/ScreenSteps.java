package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** What a user does on the screens, for their tests: wait, tap a row, pick, read a dialog. */
public final class ScreenSteps {
    private ScreenSteps() {
    }

    /** Waits until the request in flight is answered: its progress dialog, the latest dialog, is down. */
    static void awaitReply() {
        RunningApp.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        frames();
    }

    /** Lets the views lay out (RecyclerView rows, spinner selections). */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The message of the alert on screen. */
    public static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    /** Presses a button of the alert on screen. */
    public static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        RunningApp.idle();
    }

    /** Scrolls to a row of a list and taps it with a finger (down, up), as the screens' touch listeners see it. */
    static View tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        View row = list.getLayoutManager().findViewByPosition(position);
        touch(list, row);
        RunningApp.idle();
        return row;
    }

    /** A finger on the middle of a row of the list (down, up), as the screens' touch listeners see it. */
    public static void touch(RecyclerView list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks an entry of a spinner; the listener gets the entry's view, as on a device. */
    static void pick(Spinner spinner, int position) {
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        spinner.setOnItemSelectedListener(null);
        spinner.setSelection(position);
        frames();
        spinner.setOnItemSelectedListener(listener);
        listener.onItemSelected(spinner, spinner.getSelectedView(), position, position);
        RunningApp.idle();
    }

    /** Picks the first day of a month the calendar shows, with a tap on that day. */
    static void pickDay(CalendarView calendar) {
        frames();
        View month = find(calendar, "SimpleMonthView");
        month.getAccessibilityNodeProvider().performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null);
        RunningApp.idle();
    }

    /** The spinner of a dialog made of one spinner. */
    static Spinner spinnerOf(Dialog dialog) {
        return (Spinner) find(dialog.getWindow().getDecorView(), "Spinner");
    }

    private static View find(View view, String simpleName) {
        if (view.getClass().getSimpleName().equals(simpleName) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), simpleName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
