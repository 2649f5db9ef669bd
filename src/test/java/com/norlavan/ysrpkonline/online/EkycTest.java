/*
 * Drives the beneficiary e-KYC list, where every test starts logged in as VV1001 on the loaded
 * list. A row's e-KYC starts with tapRow and a button of the authentication dialog: positive for
 * FP/IRIS, negative for Face. Next come the consent checkbox and frmOk, then a two-second looper
 * advance that lets the app post its capture request. finishEkyc answers that request, waits for
 * the server and closes the details dialog. The assertions read the row's label, the latest dialog
 * message and the server's ekyc record for the pension ID.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.aabhasjindal.otptextview.OtpTextView;

/** The beneficiary e-KYC: from the menu after a login, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
// tall enough that every row of the list is laid out
@Config(qualifiers = "h1200dp")
public class EkycTest {
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = RunningApp.start();
        app.login("VV1001");
        app.openScreen("Beneficiary e-KYC");
        // settle waits for the server's list, because the rows asserted below exist only after it.
        app.settle();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Taps the row, then its e-KYC button. */
    private View tapRow(int position) {
        View row = app.list().getLayoutManager().findViewByPosition(position);
        // The row is touched first so the following EKYC click is handled for that row.
        ScreenSteps.touch(app.list(), row);
        row.findViewById(R.id.EKYC).performClick();
        return row;
    }

    /** Starts the e-KYC of the row: the authentication (FP/IRIS or Face button), the consent, OK. */
    private void startEkyc(int position, int modeButton, boolean consent) {
        tapRow(position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(modeButton).performClick();
        RunningApp.idle();
        if (consent) {
            // Without this tick, frmOk only shows a toast and starts no capture, as
            // withoutConsentNoCaptureStarts checks.
            ShadowDialog.getLatestDialog().findViewById(R.id.chkbx).performClick();
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.frmOk).performClick();
        // "Place your finger on Sensor." for two seconds, then the RD service
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The RD service answers, the server's e-KYC details are shown, the user presses OK. */
    private void finishEkyc() {
        app.rdService.answerNext(app.activity);
        app.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        RunningApp.idle();
    }

    private String status(int position) {
        return ((TextView) app.list().getLayoutManager().findViewByPosition(position).findViewById(R.id.EKYC)).getText().toString();
    }

    private JSONObject record(String pensionId) {
        // Finds the server's ekyc record whose PENSION_ID matches, read live so tests can alter it
        // before a submit.
        return app.server.store.find("ekyc", "PENSION_ID", pensionId);
    }

    private static String shownMessage() {
        // Results and errors on this screen appear as the message of the latest alert dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listsTheBeneficiariesDueAndFindsOneByName() {
        // Two beneficiaries are due, and row 1 still shows the pending label.
        assertEquals(2, app.list().getAdapter().getItemCount());
        assertEquals("Get e-KYC", status(1));

        ((EditText) app.view(R.id.searchView2)).setText("anna");
        RunningApp.waitFor(() -> app.list().getAdapter().getItemCount() == 1);
        assertEquals("Name  : Annapurna", ((TextView) app.list().getLayoutManager().findViewByPosition(0).findViewById(R.id.pensionid)).getText().toString());
    }

    @Test
    public void fingerprintEkycIsRecordedAndTheRowShowsItCaptured() {
        app.plugReader(1204);
        startEkyc(0, AlertDialog.BUTTON_POSITIVE, true);
        // Peeked, not taken, so the intent stays queued for answerNext in finishEkyc.
        Intent capture = shadowOf(app.activity).peekNextStartedActivityForResult().intent;
        finishEkyc();

        assertEquals("com.mantra.rdservice", capture.getComponent().getPackageName());
        assertEquals("e-KYC Captured", status(0));
        JSONObject record = record("1029010100001");
        assertEquals("Captured", record.optString("EKYC_STATUS"));
        // The recorded authentication type follows the path: FMR,FIR here, FID for face, IIR for
        // iris.
        assertEquals("FMR,FIR", record.optString("EKYC_AUTHENTICATION"));
        assertEquals(app.server.store.data.optJSONObject("ekycSettings").optString("ConsentDescription"), record.optString("EKYC_CONSENT"));
        // a captured row is not started again
        tapRow(0);
        assertEquals("e-KYC already captured", shownMessage());
        // The only capture intent was used up by answerNext, so a null here shows the second tap
        // started no new capture.
        assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
    }

    @Test
    public void otpEkycSendsTheOtpThePensionerReceived() {
        app.plugReader(11279);
        startEkyc(1, AlertDialog.BUTTON_POSITIVE, true);
        // For row 1 the RD answer leads to a dialog whose positive button reveals otp_view.
        app.rdService.answerNext(app.activity);
        app.settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunningApp.idle();
        assertEquals(View.VISIBLE, app.view(R.id.otp_view).getVisibility());
        ((OtpTextView) app.view(R.id.otp_view1)).setOTP(record("1029010100002").optString("OTP_SENT"));
        app.view(R.id.otp_submit_btn).performClick();
        app.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        RunningApp.idle();

        assertEquals("e-KYC Captured", status(1));
        assertEquals("Captured", record("1029010100002").optString("EKYC_STATUS"));
        assertEquals("Y", record("1029010100002").optString("EKYC_OTP_VERIFIED"));
    }

    @Test
    public void faceEkycNeedsNoReader() {
        // No plugReader call: the negative button picks face authentication, which needs no USB
        // reader.
        startEkyc(0, AlertDialog.BUTTON_NEGATIVE, true);
        finishEkyc();

        assertEquals("e-KYC Captured", status(0));
        assertEquals("FID", record("1029010100001").optString("EKYC_AUTHENTICATION"));
    }

    @Test
    public void irisEkycThroughTheIriShieldService() {
        app.plugReader(8035);
        startEkyc(0, AlertDialog.BUTTON_POSITIVE, true);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // With this reader the app offers a choice; item 1 is picked and confirmed, and the record
        // then shows IIR.
        shadowOf(choice).clickOnItem(1);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunningApp.idle();
        finishEkyc();

        assertEquals("e-KYC Captured", status(0));
        assertEquals("IIR", record("1029010100001").optString("EKYC_AUTHENTICATION"));
    }

    @Test
    public void withoutConsentNoCaptureStarts() {
        app.plugReader(1204);
        startEkyc(0, AlertDialog.BUTTON_POSITIVE, false);

        assertEquals("Please select Consent Check Box", ShadowToast.getTextOfLatestToast());
        // The toast is the only effect, and no activity is started.
        assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
    }

    @Test
    public void captureCancelledOrFailedOnTheDeviceSendsNoEkyc() {
        app.plugReader(1204);
        startEkyc(0, AlertDialog.BUTTON_POSITIVE, true);
        app.rdService.cancelNext(app.activity);
        assertEquals("Unknown Error Mantra RD Service ", shownMessage());

        // With the device not ready, the answer carries error 720.
        app.rdService.device.ready = false;
        startEkyc(0, AlertDialog.BUTTON_POSITIVE, true);
        app.rdService.answerNext(app.activity);
        assertEquals("Error Code : 720 \n Error Description : Device not ready", shownMessage());

        // The record stays Pending and the row keeps its label after both failures.
        assertEquals("Pending", record("1029010100001").optString("EKYC_STATUS"));
        assertEquals("Get e-KYC", status(0));
    }

    @Test
    public void serversRefusalIsShownAndTheRowStaysDue() throws Exception {
        app.plugReader(1204);
        // meanwhile another user recorded it
        record("1029010100001").put("EKYC_STATUS", "Captured");
        startEkyc(0, AlertDialog.BUTTON_POSITIVE, true);
        app.rdService.answerNext(app.activity);
        app.settle();

        assertEquals("e-KYC of pension ID 1029010100001 is already captured", shownMessage());
        // The refusal leaves the row's label at Get e-KYC.
        assertEquals("Get e-KYC", status(0));
    }
}
