/*
 * Drives the unpaid-remarks screen end to end through RunningApp and ScreenSteps. Each test logs
 * in as a user, opens the screen from the menu and waits for the list request. It then taps a row,
 * presses its Capture button and picks a remark in the spinner of the alert that opens. The
 * assertions read the alerts' messages and the rows the server keeps in its "unpaidRemarks" store,
 * so both what the screen shows and what it sent are checked. RunningApp.start and stop bracket
 * every test.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.biometric.UnpaidRemarkFragment;

/** The unpaid pensioners' remarks screen: from the menu after a login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnpaidRemarkTest {
    /**
     * Set in start before each test and stopped in stop after it; the tests reach both the screens
     * and the server's store through it.
     */
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = RunningApp.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Returns the list only after awaitReply, which waits until the latest dialog is no longer a
     * showing ProgressDialog and then idles the main looper for 50 ms, so the rows are laid out
     * when the caller counts them.
     */
    private RecyclerView open(String userId) {
        app.login(userId);
        app.openScreen("Unpaid remarks");
        ScreenSteps.awaitReply();
        return app.list();
    }

    /** Taps the row, its Capture button, and picks the remark at a position of the remark list. */
    private void remark(RecyclerView list, int row, int remark) {
        // The Capture button is looked up on the row view that tapRow returns, after that row was
        // scrolled into view and got a down and an up touch at its centre.
        ScreenSteps.tapRow(list, row).findViewById(R.id.capture).performClick();
        // pick sets the selection with the listener detached and then calls the listener itself
        // with the entry's view, so the screen reacts once to the remark at that position.
        ScreenSteps.pick(ScreenSteps.spinnerOf(ShadowAlertDialog.getLatestAlertDialog()), remark);
    }

    /**
     * Expects at least one stored remark; get(0) is the first row of "unpaidRemarks", which in
     * these tests is the first remark captured.
     */
    private JSONObject kept() {
        return app.server.store.all("unpaidRemarks").get(0);
    }

    @Test
    public void remarkOnTheLastUnpaidPensionerEmptiesTheList() {
        // VV2001 starts with one unpaid pensioner without a remark, as the count below asserts.
        RecyclerView list = open("VV2001");
        assertEquals(1, list.getAdapter().getItemCount());

        remark(list, 0, 1);
        assertEquals("Selected Remark is :\n\nPensioner not available\n\nPensioner Details : \n\nPension Id : 1029020200001\n"
                + "Pensioner Name : Gopal Reddy", ScreenSteps.message());
        // The positive button confirms the remark and sends it, hence awaitReply before the result
        // message is read.
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        ScreenSteps.awaitReply();
        assertEquals("Remark Pensioner not available is captured for Gopal Reddy (1029020200001)", ScreenSteps.message());

        // Reopening asks the server again; with its only pensioner remarked, the screen shows a
        // message instead of rows.
        app.openScreen("Unpaid remarks");
        ScreenSteps.awaitReply();
        assertEquals("Every unpaid pensioner of VV2001 has a remark", ScreenSteps.message());
    }

    @Test
    public void deathNeedsTheDateAndNonEligibilityAReason() {
        // VV1001 starts with two unpaid pensioners, rows 0 and 1.
        RecyclerView list = open("VV1001");
        assertEquals(2, list.getAdapter().getItemCount());

        remark(list, 0, 3);
        // pickDay clicks virtual view 1 of the calendar's month view through its accessibility
        // provider, which is the first day of the month shown.
        ScreenSteps.pickDay((CalendarView) ShadowDialog.getLatestDialog().findViewById(R.id.calendarView));
        // The fragment's static deathDate holds the picked date, which the confirmation must
        // quote.
        assertTrue(ScreenSteps.message().contains("Date Of Death : " + UnpaidRemarkFragment.deathDate));
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        ScreenSteps.awaitReply();
        // The first stored remark must carry DIED in REMARKS and the picked date in DOD.
        assertEquals("DIED " + UnpaidRemarkFragment.deathDate, kept().optString("REMARKS") + " " + kept().optString("DOD"));
        // Dismisses the result alert before the next row is tapped.
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);

        // Remark position 4 asks for a reason; pressing OK with the field empty only gives a
        // toast, so the remark is picked again below.
        remark(list, 1, 4);
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please enter something !", ShadowToast.getTextOfLatestToast());
        remark(list, 1, 4);
        // The reason alert's own view is a LinearLayout whose second child is the EditText for the
        // reason.
        LinearLayout reason = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((EditText) reason.getChildAt(1)).setText("Government employee");
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ScreenSteps.message().contains("Selected Remark Reason : Government employee"));
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        ScreenSteps.awaitReply();
        // Index 1 is the second stored remark, the one for row 1.
        JSONObject second = app.server.store.all("unpaidRemarks").get(1);
        assertEquals("1029010100002 NOT ELIGIBLE FOR PENSION Government employee",
                second.optString("PENSION_ID") + " " + second.optString("REMARKS") + " " + second.optString("REASON"));
    }
}
