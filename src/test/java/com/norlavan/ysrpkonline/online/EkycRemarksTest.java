/*
 * Exercises the e-KYC remarks screen: a login, the remarks list, a remark chosen in a dialog,
 * consent, then a fingerprint capture answered through app.rdService. After that the test checks
 * the server's ekycRemarks section. The helpers build this path in order: open logs in and opens
 * the screen, and openRemarks arms a row and taps it. chooseRemark picks from the spinner and gets
 * past the disclaimer, and giveConsentAndCapture reaches the capture request; startCapture chains
 * the last three. Tests then answer, cancel or fail the capture, or change the server data between
 * steps. Finally they read the row label, the shown message and the captured array.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.biometric.RdServiceFragment;

/**
 * The e-KYC remarks screen: opened from the menu after a login, with a Mantra
 * fingerprint reader on USB, against the server and RD-service stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class EkycRemarksTest {
    /**
     * Created in start and stopped in stop, once per test.
     */
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = RunningApp.start();
        // a Mantra reader: the screen finds it (vendor 1204) and checks its RD app's version: no such app is
        // installed here, so the check ends before it would ask the store
        app.plugReader(1204);
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Login and navigation happen here rather than in start because the tests log in as different
     * users, VV1001 or VV2001.
     */
    private void open(String userId) {
        app.login(userId);
        app.openScreen("e-KYC Remarks");
        app.settle();
    }

    /**
     * Reads the label of the row's EKYC view: eKYC Capture Remarks while the row is pending, and
     * Remarks Captured after a success.
     */
    private String rowStatus(int row) {
        return ((TextView) app.list().getLayoutManager().findViewByPosition(row).findViewById(R.id.EKYC)).getText().toString();
    }

    /**
     * Beneficiaries, the consent description and the captured submissions all sit under one
     * ekycRemarks object, read live so tests can both inspect it and alter it between steps.
     */
    private JSONObject section() throws JSONException {
        return app.server.store.data.getJSONObject("ekycRemarks");
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A tap on the row arms its "eKYC Capture Remarks" view; a tap on that view asks the server. */
    private void openRemarks(int row) {
        RecyclerView list = app.list();
        // Measures and lays out the list at a fixed 1080 by 1920 so findViewByPosition returns a
        // card with a real top coordinate to aim the touch at.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View card = list.getLayoutManager().findViewByPosition(row);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart and 10 px inside the card's top, give
        // the list a complete tap to handle.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, card.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, card.getTop() + 10, 0));
        card.findViewById(R.id.EKYC).performClick();
        app.settle();
    }

    /** Picks the remark in the remarks dialog and continues past the disclaimer. */
    private void chooseRemark(String remark) {
        // The remarks dialog's view is the spinner itself, so this cast fails if the dialog holds
        // anything else.
        Spinner spinner = (Spinner) shadowOf(latestAlert()).getView();
        // Every position is compared and the last match wins; if nothing matches, the selection
        // stays as it was and the positive press goes on with it.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(remark)) {
                spinner.setSelection(i, false);
            }
        }
        // Idles the main looper so any posted selection handling has run before the positive
        // button is pressed.
        RunningApp.idle();
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunningApp.idle();
    }

    /** "FP/IRIS Authentication", the consent ticked: up to the RD service's capture screen. */
    private void giveConsentAndCapture() {
        // The positive button here is the FP/IRIS choice; RunningApp.consent then takes the
        // consent step that leads to the capture request.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunningApp.idle();
        RunningApp.consent();
    }

    private void startCapture(int row, String remark) {
        openRemarks(row);
        chooseRemark(remark);
        giveConsentAndCapture();
    }

    @Test
    public void remarkCapturedWithTheBeneficiarysFingerprintReachesTheServer() throws Exception {
        open("VV1001");
        // Kept to show below that the submitted PID comes from the new capture, since
        // encryptedData is replaced by it.
        String loginPid = MainActivity.encryptedData;
        assertEquals(3, app.list().getAdapter().getItemCount());

        startCapture(0, "Bedridden");
        // Answers the pending capture request and returns the intent it answered, so its action
        // can be checked.
        Intent request = app.rdService.answerNext(app.activity);
        app.settle();

        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", request.getAction());
        assertEquals("Remarks Captured Successfully for 1029010100001", ScreenSteps.message());
        assertEquals("Remarks Captured", rowStatus(0));
        JSONObject captured = section().getJSONArray("captured").getJSONObject(0);
        assertEquals("Bedridden", captured.getString("REMARKS"));
        assertEquals("999911110001", captured.getString("UID"));
        // the beneficiary's own capture, not the volunteer's login
        assertNotEquals(loginPid, captured.getString("PID"));
        assertEquals(MainActivity.encryptedData, captured.getString("PID"));
        // The scanner serial and the consent text must reach the submission exactly as the device
        // and the server gave them.
        assertEquals(app.rdService.device.serialNumber, captured.getString("Scanner_SerialNo"));
        assertEquals(section().getString("consentDescription"), captured.getString("Consent_Description"));

        openRemarks(0);
        // Opening the captured row again is answered with this message.
        assertEquals("Remarks capture already done for this pensioner", ScreenSteps.message());
    }

    @Test
    public void searchNarrowsTheList() {
        open("VV1001");
        ((EditText) app.view(R.id.searchView2)).setText("annapurna");
        // Filtering is asynchronous, so the test waits for the count instead of asserting at once;
        // a lowercase name still finds its one row.
        RunningApp.waitFor(() -> app.list().getAdapter().getItemCount() == 1);

        ((EditText) app.view(R.id.searchView2)).setText("");
        // Clearing the text brings back all three rows.
        RunningApp.waitFor(() -> app.list().getAdapter().getItemCount() == 3);
    }

    @Test
    public void secretariatTakingPhotosSendsThePhotoWithTheRemark() throws Exception {
        // For VV2001 the remark step asks for a photo before the capture.
        open("VV2001");
        openRemarks(0);
        chooseRemark("Bedridden");
        ShadowActivity.IntentForResult camera = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The camera is answered with a 40 by 30 bitmap in the data extra, the thumbnail form of
        // an IMAGE_CAPTURE result.
        shadowOf(app.activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        RunningApp.idle();
        // No authentication-choice press on this path: after the photo, frmOk of the latest dialog
        // goes straight on to consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.frmOk).performClick();
        RunningApp.idle();
        RunningApp.consent();
        app.rdService.answerNext(app.activity);
        app.settle();

        assertEquals("Remarks Captured Successfully for 1029020200001", ScreenSteps.message());
        assertEquals(RdServiceFragment.pensionerImage, section().getJSONArray("captured").getJSONObject(0).getString("Pensioner_Image"));
        // The submitted image must equal what the app kept from the camera, and it must not be
        // NoData, so a missing photo cannot pass.
        assertNotEquals("NoData", RdServiceFragment.pensionerImage);
    }

    @Test
    public void noRemarkChosenCapturesNothing() throws Exception {
        open("VV1001");
        openRemarks(0);
        // Positive is pressed with the spinner left at its first entry, so no remark is chosen.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunningApp.idle();

        // The dialog closes, no capture starts, nothing is submitted and the row keeps its pending
        // label.
        assertFalse(latestAlert().isShowing());
        assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
        assertEquals(0, section().getJSONArray("captured").length());
        assertEquals("eKYC Capture Remarks", rowStatus(0));
    }

    @Test
    public void beforeTheAttemptsAreMadeOnlyADeathIsOffered() {
        open("VV1001");
        openRemarks(1);
        // Row 1 has made 1 of 3 e-KYC attempts, so a warning comes first; after it the spinner
        // offers only two entries, the second being DEATH CASES.
        assertTrue(ScreenSteps.message().startsWith("e-KYC attempts Not Yet completed for 1029010100002: 1 of 3"));
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunningApp.idle();

        Spinner spinner = (Spinner) shadowOf(latestAlert()).getView();
        assertEquals(2, spinner.getCount());
        assertEquals("DEATH CASES", spinner.getItemAtPosition(1));
    }

    @Test
    public void captureCancelledOrFailedOnTheDeviceSendsNothing() throws Exception {
        open("VV1001");
        startCapture(0, "Bedridden");
        app.rdService.cancelNext(app.activity);
        // A cancelled capture shows the generic RD-service message, compared with its trailing
        // space.
        assertEquals("Unknown Error Mantra RD Service ", ScreenSteps.message());

        // With the device not ready, the answer carries error 720 together with its description.
        app.rdService.device.ready = false;
        startCapture(0, "Bedridden");
        app.rdService.answerNext(app.activity);
        assertEquals("Error Code : 720 \n Error Description : Device not ready", ScreenSteps.message());

        // Neither failure reaches the server or changes the row.
        assertEquals(0, section().getJSONArray("captured").length());
        assertEquals("eKYC Capture Remarks", rowStatus(0));
    }

    @Test
    public void serverRefusesARemarkAndTheScreenSaysWhy() throws Exception {
        open("VV1001");
        // asked for the remarks: e-KYC already done
        openRemarks(2);
        assertEquals("e-KYC is already completed for 1029010100003", ScreenSteps.message());

        // at the capture: captured meanwhile from another phone
        startCapture(0, "Bedridden");
        // Marked on the server after the capture started but before the device answers, so the
        // refusal comes at submit time.
        section().getJSONArray("beneficiaries").getJSONObject(0).put("IS_REMARKS_CAPTURE", "Y");
        app.rdService.answerNext(app.activity);
        app.settle();

        assertEquals("Remarks already captured for 1029010100001", ScreenSteps.message());
        assertEquals("eKYC Capture Remarks", rowStatus(0));
        assertEquals(0, section().getJSONArray("captured").length());
    }
}
