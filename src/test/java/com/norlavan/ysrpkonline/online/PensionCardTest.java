/*
 * Drives the pension-card distribution screen under Robolectric. Each test gets a fresh app and
 * server from RunningApp.start, logs a user in, opens the screen from the options menu and acts on
 * list rows. It then checks both the dialog message and the card record kept in the server's
 * store. Fingerprint hand-over registers a USB reader and lets the RD-service host answer or
 * cancel the capture intent. OTP hand-over takes the negative button of the method dialog and the
 * OTP form. The helpers must run in order: distribute opens the method dialog, and consent then
 * waits out the finger prompt so the capture has started.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.biometric.BiometricCaptureFragment;
import app.biometric.FeedbackFragment;

/** Pension-card distribution: from the menu after a login, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PensionCardTest {
    /**
     * Replaced before every test, so no server, store data or activity carries over between tests.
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

    @Test
    public void cardHandedOverAfterTheFingerprintIsRecordedOnce() throws Exception {
        app.login("VV1001");
        app.plugReader(1204); // a Mantra fingerprint reader
        open();
        // the two of his pensioners whose cards are due
        assertEquals(2, app.list().getAdapter().getItemCount());

        handOverByFingerprint(0);
        // answerNext replies to the capture intent the app started and returns it; settle then
        // waits until the screen's progress dialog is down after the submission.
        Intent capture = app.rdService.answerNext(app.activity);
        app.settle();

        // The plugged reader's vendor id decides which package the capture intent targets; the
        // next test checks another vendor id against another package.
        assertEquals("com.mantra.rdservice", capture.getComponent().getPackageName());
        assertEquals("Pension card handed over to Venkata Ramana (Pension ID 1029010100001)", ScreenSteps.message());
        JSONObject card = card("1029010100001");
        assertEquals("Y", card.getString("DELIVERED"));
        assertEquals("VV1001", card.getString("DELIVERED_BY"));
        assertEquals("FMR,FIR", card.getString("AUTHENTICATION_TYPE"));
        // Kept so the test can check two things: the refusal quotes this time, and the refused
        // attempt leaves it unchanged.
        String deliveredOn = card.getString("DELIVERED_ON");

        // the row stays on the screen: handing the card over again is refused
        ok();
        // The handed-over row is still at position 0, so the same pensioner is tried again.
        handOverByFingerprint(0);
        app.rdService.answerNext(app.activity);
        app.settle();
        assertTrue(ScreenSteps.message().startsWith("Pension card of Pension ID 1029010100001 was already handed over on " + deliveredOn));
        assertEquals(deliveredOn, card("1029010100001").getString("DELIVERED_ON"));

        ok();
        // Reopening reloads the list from the server, which now has only the one card still due.
        open();
        assertEquals(1, app.list().getAdapter().getItemCount());
    }

    @Test
    public void nextBiometricsReaderHandsTheCardOver() throws Exception {
        app.login("VV1001");
        app.plugReader(10637); // a NEXT Biometrics fingerprint reader
        open();
        handOverByFingerprint(0);
        assertEquals("com.nextbiometrics.onetouchrdservice", app.rdService.answerNext(app.activity).getPackage());
        app.settle();
        assertEquals("Pension card handed over to Venkata Ramana (Pension ID 1029010100001)", ScreenSteps.message());
    }

    @Test
    public void cardHandedOverWithTheOtpSentToThePensioner() throws Exception {
        app.login("VV1001");
        open();
        ((EditText) app.view(R.id.searchView2)).setText("annapurna");
        // The search filters in the background, so the test polls through RunningApp.waitFor,
        // which idles the main looper, until one row remains.
        RunningApp.waitFor(() -> app.list().getAdapter().getItemCount() == 1);

        distribute(0);
        // The negative button of the method dialog picks OTP; handOverByFingerprint uses the
        // positive one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        RunningApp.idle();
        RunningApp.consent();
        app.settle();
        assertEquals("OTP sent to the pensioner's mobile number ******0002", ScreenSteps.message());
        ok();
        assertEquals(View.VISIBLE, app.view(R.id.otp_view).getVisibility());
        assertEquals(View.GONE, app.view(R.id.recyclerView).getVisibility());

        // fewer than six digits are not sent
        ((EditText) app.view(R.id.otp_view1)).setText("12345");
        app.view(R.id.otp_submit_btn).performClick();
        // No progress dialog shows the five-digit code was refused on the phone before any request
        // was made.
        assertFalse(screen().progressDialog.isShowing());

        ((EditText) app.view(R.id.otp_view1)).setText(card("1029010100002").getString("OTP"));
        app.view(R.id.otp_submit_btn).performClick();
        app.settle();
        assertEquals("Pension card handed over to Annapurna (Pension ID 1029010100002)", ScreenSteps.message());
        assertEquals("OTP", card("1029010100002").getString("AUTHENTICATION_TYPE"));
        ok();
        assertEquals(View.GONE, app.view(R.id.otp_view).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.recyclerView).getVisibility());
    }

    @Test
    public void withoutTheOtpOptionACaptureErrorOrCancelHandsNothingOver() throws Exception {
        // An empty secretariat list turns the OTP option off, so tapping Distribute skips the
        // method dialog and goes straight to consent.
        app.server.store.data.put("pensionCardOtpSecretariats", new JSONArray());
        app.login("VV1001");
        app.plugReader(1204); // a Mantra fingerprint reader
        open();

        // no choice offered: the consent comes first
        distribute(0);
        RunningApp.consent();
        // A cancelled capture gives the generic RD-service error message.
        app.rdService.cancelNext(app.activity);
        assertEquals("Unknown Error Mantra RD Service ", ScreenSteps.message());

        ok();
        // With the device not ready, the capture answer carries an error code and description that
        // the screen shows instead of handing the card over.
        app.rdService.device.ready = false;
        distribute(0);
        RunningApp.consent();
        app.rdService.answerNext(app.activity);
        assertEquals("Error Code : 720 \n Error Description : Device not ready", ScreenSteps.message());
        assertEquals("N", card("1029010100001").getString("DELIVERED"));
    }

    @Test
    public void userWithNoCardDueIsToldSo() {
        app.login("VV2001");
        // the server answers only once the lock is given back; a search typed meanwhile filters nothing
        synchronized (app.server.store) {
            // The screen is opened and the search typed while the load request cannot finish, so
            // the filter runs before any rows exist.
            app.openScreen("Pension Card Distribution");
            ((EditText) app.view(R.id.searchView2)).setText("annapurna");
        }
        app.settle();

        assertEquals("No Records Found", ScreenSteps.message());
        // With no records, the search field is hidden.
        assertEquals(View.GONE, app.view(R.id.searchlayout).getVisibility());

        // the answer comes after the user has left for another screen: it shows nothing there
        ok();
        synchronized (app.server.store) {
            app.openScreen("Pension Card Distribution");
            app.openScreen("Feedback");
        }
        // Waiting until no ApiTask thread is left means the late reply has been handled before the
        // container is checked.
        RunningApp.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("ApiTask")));
        RunningApp.idle();
        // The container still holds the feedback screen, so the late reply replaced nothing.
        assertEquals(FeedbackFragment.class, app.activity.getFragmentManager().findFragmentById(R.id.container).getClass());
    }

    private JSONObject card(String pensionId) {
        return app.server.store.find("pensionCards", "PENSION_ID", pensionId);
    }

    /**
     * Confirms the latest alert and checks that it closed before the next step looks for a new
     * dialog.
     */
    private static void ok() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunningApp.idle();
        assertFalse(dialog.isShowing());
    }

    private BiometricCaptureFragment screen() {
        // Cast to BiometricCaptureFragment so the test can read its progressDialog field directly.
        return (BiometricCaptureFragment) app.activity.getFragmentManager().findFragmentById(R.id.container);
    }

    private void open() {
        app.openScreen("Pension Card Distribution");
        app.settle();
    }

    /** Taps the row, then its "Distribute Card". */
    private void distribute(int position) {
        // findViewByPosition returns null for a row that is not laid out, so the position must be
        // on screen.
        View row = app.list().getLayoutManager().findViewByPosition(position);
        ScreenSteps.touch(app.list(), row);
        row.findViewById(R.id.pyment).performClick();
        RunningApp.idle();
    }

    /** Up to the RD service's screen: the row, "Finger/IRIS", the consent, the finger prompt. */
    private void handOverByFingerprint(int position) {
        distribute(position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunningApp.idle();
        // consent also idles two seconds for the finger prompt, so the capture intent has been
        // started when this returns.
        RunningApp.consent();
    }
}
