/*
 * Drives the app end to end under Robolectric, once for each way a pensioner gets paid and once
 * for each rule that stops a payment. Before every test a new RunningApp starts with the phone
 * inside the secretariat's geofence; each test logs in as VV1001 and then acts as the user. It
 * taps rows, presses dialog buttons, ticks the consent box, and feeds back what the RD service,
 * the camera screens and the USB reader return. Results are checked on screen (messages, row
 * status) and in the server's store (payments, pensioners, error reports). The helpers follow the
 * app's order: tap, then any chooser, then consent, then capture.
 */
package app.biometric;

import static com.norlavan.ysrpkonline.online.ScreenSteps.message;
import static com.norlavan.ysrpkonline.online.ScreenSteps.press;
import static com.norlavan.ysrpkonline.online.ScreenSteps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.facetracker.FaceTrackerActivity;
import com.norlavan.facetracker.FaceTrackerActivityTest;
import com.norlavan.ysrpkonline.online.CaptureImageAct;
import com.norlavan.ysrpkonline.online.R;
import com.norlavan.ysrpkonline.online.RunningApp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Paying a pensioner: from the app's start and a login, through the pension list, the
 * dialogs, the RD-service stand-in's capture and the server stand-in's payment endpoints. The
 * phone's part is played here: the position, the USB reader, the camera screens' results.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen: the whole list is laid out; the camera's shutter gives a JPEG
@Config(qualifiers = "h2000dp", shadows = FaceTrackerActivityTest.PhoneCamera.class)
public class PaymentTest {
    /**
     * Pension ids used by the tests. row() matches a list row whose name text ends with one of
     * them, and NARASIMHA is already paid when a test starts.
     */
    static final String RAMANA = "1029010100001";
    static final String ANNAPURNA = "1029010100002";
    static final String NARASIMHA = "1029010100003";
    /** The photo that the camera screen returned. */
    byte[] photo;

    /**
     * Started before each test and stopped after it.
     */
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = RunningApp.start();
        // in the secretariat's geofence (16.5062, 80.6480, 500 m)
        RunningApp.standAt(16.5065, 80.6482);
    }

    @After
    public void stop() {
        app.stop();
    }

    // --- the phone and the user

    /** A USB reader of this vendor id plugged in, and the payment screen opened again (it looks for one). */
    void plugIn(int vendorId) {
        // Registers the reader with the UsbManager shadow; the final true grants the app
        // permission for it, so the app can read its serial.
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, 1, 0, 0, 0, "maker", "reader", "1.0",
                new UsbConfiguration[0], "SN1", false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    // The serial the app reads from the reader.
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                }), true);
        // Reopened so the screen finds the reader just added.
        app.openScreen("Pension Payments");
        app.settle();
    }

    JSONObject pensioner(String pensionId) {
        // Tests put fields on the returned object to change what the server answers next, as
        // aPaidPensionerIsNotPaidAgain does midway.
        return app.server.store.find("pensioners", "PENSION_ID", pensionId);
    }

    JSONObject lastPayment() throws Exception {
        JSONArray payments = app.server.store.data.getJSONArray("payments");
        // The last entry is the newest payment; with none, getJSONObject throws, so callers use
        // this only after a payment succeeded.
        return payments.getJSONObject(payments.length() - 1);
    }

    View row(String pensionId) {
        RecyclerView list = app.list();
        // Idled first so the rows are laid out; only laid-out children are searched, which is why
        // the screen is tall.
        RunningApp.idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().endsWith(pensionId)) {
                return list.getChildAt(i);
            }
        }
        // Also reached when a search has filtered the pensioner out of the list.
        throw new AssertionError(pensionId + " is not listed");
    }

    String status(String pensionId) {
        // The status view shows text such as "PAID" or "NOT PAID".
        return ((TextView) row(pensionId).findViewById(R.id.pyment)).getText().toString();
    }

    /** A tap on the row arms its payment status, a tap on that starts the payment. */
    void tap(String pensionId) {
        RecyclerView list = app.list();
        View row = row(pensionId);
        // The touch comes first; the status view's click starts a payment only on an armed row.
        touch(list, row);
        row.findViewById(R.id.pyment).performClick();
        RunningApp.idle();
    }

    /** A view of the latest plain dialog (the remarks, the portability pensioner's details), by place. */
    static View shown(int index) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // Child 0 of the content frame is the dialog's own layout; index picks among its children,
        // such as 0 for the remark spinner and 1 for Submit.
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }

    /** The consent dialog: the box ticked, then OK. */
    static void consent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tick must come before OK; without it the dialog stays and nothing is captured.
        dialog.findViewById(R.id.chkbx).performClick();
        dialog.findViewById(R.id.frmOk).performClick();
        RunningApp.idle();
    }

    /** The RD service gives the capture the app asked for (the finger prompt first), the payment is sent. */
    void capture() {
        // Two seconds of main-looper time pass the finger prompt, so the capture request has been
        // sent before answerNext replies to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.rdService.answerNext(app.activity);
        app.settle();
    }

    /** The camera screen (CaptureImageAct) the app started takes a full-size photo and returns it. */
    void photoTaken() {
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        // Checks that the app started the camera screen and not the face tracker.
        assertEquals(CaptureImageAct.class.getName(), started.intent.getComponent().getClassName());
        CaptureImageAct camera = Robolectric.buildActivity(CaptureImageAct.class, started.intent).setup().get();
        // A 2560x1920 shot, which the screen scales down before returning it.
        camera.pictureCallback.onPictureTaken(FaceTrackerActivityTest.photo(2560, 1920), null);
        // Kept so a test can compare it with the image sent in the payment.
        photo = shadowOf(camera).getResultIntent().getByteArrayExtra("data");
        // The camera's result goes back to the app as its onActivityResult.
        shadowOf(app.activity).receiveResult(started.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        RunningApp.idle();
    }

    void paymentDone(String pensionId) {
        // The expected name comes from the store, so the message must name the pensioner the
        // server paid.
        assertTrue(message().startsWith("Payment done successfully to " + pensioner(pensionId).optString("NAME")));
        // Dismissed so the next step starts on a clear screen.
        press(AlertDialog.BUTTON_POSITIVE);
    }

    // --- each way to pay

    @Test
    public void fingerprintAndOtpPayTwoPensionersTheListShowsBothPaidAndNoSecondPayment() throws Exception {
        app.login("VV1001");
        // a Mantra reader; its RD service app is not installed here, so the RD-service version check
        // reads no Play Store page (it never gets past the installed version)
        plugIn(1204);

        tap(RAMANA);
        consent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // answerNext returns the intent it answered, so the test can check which service the app
        // chose.
        assertEquals("com.mantra.rdservice", app.rdService.answerNext(app.activity).getComponent().getPackageName());
        app.settle();
        paymentDone(RAMANA);
        // The row shows PAID without a reload.
        assertEquals("PAID", status(RAMANA));
        // Two finger types were sent for a fingerprint capture.
        assertEquals("FMR,FIR", lastPayment().getString("Authentication_Type"));

        // the search finds her; she chooses OTP
        ((EditText) app.view(R.id.searchView2)).setText("annapurna");
        // Filtering runs off the click, so the test waits until exactly one row remains.
        RunningApp.waitFor(() -> app.list().getAdapter().getItemCount() == 1);
        tap(ANNAPURNA);
        // The negative button of the method chooser is OTP.
        press(AlertDialog.BUTTON_NEGATIVE);
        consent();
        app.settle();
        // Only the last four digits of the mobile number are shown.
        assertEquals("OTP sent to the mobile number ******0002", message());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, app.view(R.id.otp_view).getVisibility());
        ((EditText) app.view(R.id.otp_view1)).setText(app.server.store.find("otpMessages", "PENSION_ID", ANNAPURNA).getString("OTP"));
        app.view(R.id.otp_submit_btn).performClick();
        app.settle();
        paymentDone(ANNAPURNA);
        assertEquals("OTP", lastPayment().getString("Authentication_Type"));
        // After the OTP is checked, the OTP view gives way to the list again.
        assertEquals(View.VISIBLE, app.view(R.id.recyclerView).getVisibility());
        assertEquals("PAID", status(ANNAPURNA));

        // the list afresh from the server
        app.openScreen("Pension Payments");
        app.settle();
        assertEquals("PAID", status(RAMANA));
        assertEquals("PAID", status(ANNAPURNA));
        tap(RAMANA);
        assertEquals("Payment is already done for this pensioner",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_textView)).getText().toString());
        // Two payments, not three: the already-paid dialog sent nothing.
        assertEquals(2, app.server.store.data.getJSONArray("payments").length());
    }

    @Test
    public void irisThroughTheChosenIriShieldService() throws Exception {
        // Makes the iris CAPTURE intent resolve to this service, so the app offers it in its
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent("in.gov.uidai.rdservice.iris.CAPTURE"), irishield());
        app.login("VV1001");
        plugIn(8035); // an IriTech iris reader

        tap(RAMANA);
        consent();
        // Position 1 is the second service in the chooser list.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // IRISHIELD
        press(AlertDialog.BUTTON_POSITIVE);
        // The capture went to the chosen service's activity.
        assertEquals("com.iritech.rdservice.irishield.IriShieldRDActivity", app.rdService.answerNext(app.activity).getComponent().getClassName());
        app.settle();
        paymentDone(RAMANA);
        assertEquals("IIR", lastPayment().getString("Authentication_Type"));
    }

    static ResolveInfo irishield() {
        // Built by hand because the package manager shadow returns what it is given.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.iritech.rdservice";
        info.activityInfo.name = "com.iritech.rdservice.irishield.IriShieldRDActivity";
        return info;
    }

    @Test
    public void faceThroughTheFaceRdApp() throws Exception {
        // Allowing face authentication and installing the face RD package are both needed before
        // Face is offered.
        pensioner(RAMANA).put("ALLOW_AADHAR_FACE_AUTH", "Y");
        PackageInfo faceRd = new PackageInfo();
        faceRd.packageName = "in.gov.uidai.facerd";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(faceRd);
        app.login("VV1001");

        tap(RAMANA);
        press(AlertDialog.BUTTON_NEGATIVE); // Face
        consent();
        // The face capture uses its own action, not the finger or iris one.
        assertEquals("in.gov.uidai.rdservice.face.CAPTURE", app.rdService.answerNext(app.activity).getAction());
        app.settle();
        paymentDone(RAMANA);
        assertEquals("FID", lastPayment().getString("Authentication_Type"));
    }

    @Test
    public void messengerWithThePensionersPhotoThenHisNewMobileNumber() throws Exception {
        // The empty MOBILE_NUMBER makes the app ask for a number after the payment.
        pensioner(RAMANA).put("ALLOW_MESSENGER_AUTHENTICATION", "Y").put("MESSENGER_NAME", "Ravi").put("MESSENGER_UID_NUMBER", "999922220001")
                .put("ALLOW_IMAGE_CAPTURE", "Y").put("MOBILE_NUMBER", "");
        app.login("VV1001");

        tap(RAMANA);
        // The neutral button of the method chooser is Messenger.
        press(AlertDialog.BUTTON_NEUTRAL); // Messenger
        // The photo is taken before consent, because ALLOW_IMAGE_CAPTURE is "Y".
        photoTaken();
        consent();
        capture();
        paymentDone(RAMANA);
        assertEquals("Messenger", lastPayment().getString("Authenticated_By"));
        // The photo travels Base64-encoded with no line breaks.
        assertEquals(Base64.encodeToString(photo, Base64.NO_WRAP), lastPayment().getString("Pensioner_Image"));
        // 2560x1920 came back as 640x480: a quarter on each side, aspect kept.
        assertEquals("640x480", FaceTrackerActivityTest.sizeOf(photo));

        // the server knew no mobile number: the user gives it
        Dialog mobile = ShadowDialog.getLatestDialog();
        ((EditText) mobile.findViewById(R.id.mob_edtxt)).setText("9876543210");
        mobile.findViewById(R.id.mob_submit).performClick();
        app.settle();
        assertEquals("Mobile number 9876543210 is updated for Pension ID " + RAMANA, message());
        // The store now holds the number, so a later list would carry it.
        assertEquals("9876543210", pensioner(RAMANA).getString("MOBILE_NUMBER"));
    }

    @Test
    public void secretaryAuthenticatesWithARemark() throws Exception {
        // Lets the secretary authenticate for this pensioner.
        pensioner(RAMANA).put("ALLOW_USER_AUTH", "Y");
        app.login("VV1001");

        tap(RAMANA);
        press(AlertDialog.BUTTON_NEGATIVE); // VV/WV
        ((Spinner) shown(0)).setSelection(2); // Pensioner hospitalised
        RunningApp.idle();
        shown(1).performClick(); // Submit
        RunningApp.idle();
        consent();
        capture();
        paymentDone(RAMANA);
        // The payment records who authenticated, not who the pensioner is.
        assertEquals("pensioner_sec", lastPayment().getString("Authenticated_By"));
        assertEquals("Pensioner hospitalised", lastPayment().getString("Remarks"));
    }

    @Test
    public void pdoPaysWithThePensionersPhotoFromTheFaceTracker() throws Exception {
        // The pensioner flags and the secretariat's liveliness flag are set before login, so the
        // list and login answers carry them.
        pensioner(RAMANA).put("ALLOW_AUTH", "Y").put("IS_PHOTOCAPTURE", "Y");
        app.server.store.secretariat("10290101").put("Allow_FaceLiveliness", "Y");
        app.login("VV1001");

        tap(RAMANA);
        press(AlertDialog.BUTTON_POSITIVE); // PDO Authentication
        ShadowActivity.IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
        // The started intent is run as a FaceTrackerActivity.
        FaceTrackerActivity tracker = blink(started.intent);
        // The tracker's result goes back to the app as its onActivityResult.
        shadowOf(app.activity).receiveResult(started.intent, shadowOf(tracker).getResultCode(), shadowOf(tracker).getResultIntent());
        RunningApp.idle();
        consent();
        capture();
        paymentDone(RAMANA);
        byte[] photo = shadowOf(tracker).getResultIntent().getByteArrayExtra("data");
        // The tracker's photo is the one sent with the payment.
        assertEquals(Base64.encodeToString(photo, Base64.NO_WRAP), lastPayment().getString("Pensioner_Image"));
    }

    /** The face tracker the app started, given the camera and a blink (as FaceTrackerActivityTest does). */
    static FaceTrackerActivity blink(Intent intent) throws Exception {
        // The camera and its permission must exist before setup, or the tracker cannot start its
        // camera.
        FaceTrackerActivityTest.backCamera();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<FaceTrackerActivity> controller = Robolectric.buildActivity(FaceTrackerActivity.class, intent).setup();
        FaceTrackerActivity tracker = controller.get();
        FaceTrackerActivityTest.blink(tracker);
        // Three seconds covers the picture taken after the blink, which finishes the tracker.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(tracker.isFinishing());
        return tracker;
    }

    @Test
    public void portabilityPensionerOfAnotherSecretariat() throws Exception {
        // Not in VV1001's list; it is found only through the portability id.
        String gopal = "1029020200001";
        app.login("VV1001");

        ((EditText) app.view(R.id.portability_id)).setText(gopal);
        app.view(R.id.portability_submit).performClick();
        // The details come back asynchronously, so the test waits for the dialog.
        RunningApp.waitFor(() -> app.screen().detailsDialog != null && app.screen().detailsDialog.isShowing());
        shown(1).performClick(); // Pay
        RunningApp.idle();
        consent();
        capture();
        paymentDone(gopal);
        assertEquals("PAID", pensioner(gopal).getString("PAID_STATUS"));
        // The id field is cleared after the payment, ready for the next pensioner.
        assertEquals("", ((EditText) app.view(R.id.portability_id)).getText().toString());
    }

    @Test
    public void paymentsClosingShowsWhatIsLeft() throws Exception {
        app.login("VV1001");
        app.view(R.id.payments_closing).performClick();
        app.settle();
        assertEquals("To be remarks captured : 3\nTo be uploaded devices : 1\n5f2c9a7e1b3d4c60", message());
    }

    // --- the rules

    @Test
    public void outsideTheGeofenceTheIncidentIsReportedInsideThePaymentGoesOn() throws Exception {
        // The geofence is checked only for pensioners with this flag.
        pensioner(RAMANA).put("Allow_Geofence", "Y");
        app.login("VV1001");

        // 16.5200 − 16.5062 = 0.0138° of latitude, about 1.53 km at 111 km per degree, well beyond
        // the 500 m radius.
        RunningApp.standAt(16.5200, 80.6480); // 1.5 km north of the secretariat
        tap(RAMANA);
        app.settle();
        assertEquals("User is not in range of Village/Ward.", message());
        JSONObject report = app.server.store.data.getJSONArray("errorReports").getJSONObject(0);
        assertEquals("GEOFENCE", report.getString("ERROR_TYPE"));
        assertEquals(RAMANA, report.getString("PENSION_ID"));
        // About 1530 m, so the reported difference is over 1500.
        assertTrue(Double.parseDouble(report.getString("Range_Difference")) > 1500);
        press(AlertDialog.BUTTON_POSITIVE);

        // 0.001° of longitude at 16.5° is about 107 m, inside the 500 m radius.
        RunningApp.standAt(16.5062, 80.6490);
        tap(RAMANA);
        // Inside the fence, the tap goes straight to consent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.activity.getString(R.string.consentdesceng),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.eng_cons)).getText().toString());
        // Still one report: the second tap, inside the fence, reported nothing.
        assertEquals(1, app.server.store.data.getJSONArray("errorReports").length());
    }

    @Test
    public void aCaptureErrorCodeSendsNoPayment() throws Exception {
        app.login("VV1001");
        // The device is not ready, so the capture returns error 720 instead of PID data.
        app.rdService.device.ready = false;

        tap(RAMANA);
        consent();
        capture();
        assertEquals("Error Code : 720 \n Error Description : Device not ready", message());
        // No payment is recorded after a failed capture.
        assertEquals(0, app.server.store.data.getJSONArray("payments").length());
    }

    @Test
    public void anOtpOtherThanTheOneSentIsRefused() throws Exception {
        app.login("VV1001");
        tap(ANNAPURNA);
        press(AlertDialog.BUTTON_NEGATIVE); // OTP
        consent();
        app.settle();
        press(AlertDialog.BUTTON_POSITIVE);

        String sent = app.server.store.find("otpMessages", "PENSION_ID", ANNAPURNA).getString("OTP");
        ((EditText) app.view(R.id.otp_view1)).setText(String.format("%06d", (Integer.parseInt(sent) + 1) % 1000000));
        app.view(R.id.otp_submit_btn).performClick();
        app.settle();
        assertEquals("Invalid OTP. Please enter the OTP sent to the pensioner's mobile number", message());
        // The refused OTP leaves the pensioner unpaid.
        assertEquals("NOT PAID", pensioner(ANNAPURNA).getString("PAID_STATUS"));
    }

    @Test
    public void aPaidPensionerIsNotPaidAgain() throws Exception {
        app.login("VV1001");
        TextView paidOn = row(NARASIMHA).findViewById(R.id.paiddate);
        // A paid row shows its date.
        assertEquals("Payment Date :2026/12/01 09:15:00.000", paidOn.getText().toString());
        assertEquals(View.VISIBLE, paidOn.getVisibility());
        tap(NARASIMHA);
        assertEquals("Payment is already done for this pensioner",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_textView)).getText().toString());

        // paid from another phone since this list came: the server refuses
        pensioner(RAMANA).put("PAID_STATUS", "PAID").put("PAID_DATE", "2026/12/17 10:00:00.000").put("PAID_BY", "WEA3001");
        tap(RAMANA);
        consent();
        capture();
        assertEquals("Payment is already done for Pension ID " + RAMANA + " on 2026/12/17 10:00:00.000 by WEA3001", message());
        // The server refused, so nothing was recorded.
        assertEquals(0, app.server.store.data.getJSONArray("payments").length());
    }

    @Test
    public void theConsentInTeluguIsReadOutAndWithoutTheTickNothingIsCaptured() {
        app.login("VV1001");
        tap(RAMANA);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.showteluguConsent).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.teluguConsent).getVisibility());
        // the phone's player: each sound plays for half a second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        assertFalse("no player yet to pause", dialog.findViewById(R.id.pauseTelugu).isEnabled());
        dialog.findViewById(R.id.playTelugu).performClick();
        assertTrue(app.screen().player.isPlaying());

        // OK without the tick.
        dialog.findViewById(R.id.frmOk).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Please select Consent Check Box", ShadowToast.getTextOfLatestToast());
        // No capture was started.
        assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void withoutAutomaticTimeTheDateSettingsAreAskedFor() {
        ContentResolver settings = RuntimeEnvironment.getApplication().getContentResolver();
        // Turned off before login, so the check at login finds it off.
        Settings.Global.putInt(settings, Settings.Global.AUTO_TIME, 0);
        app.login("VV1001");
        assertEquals("Please set Automatic Date & Time in Settings", message());
        press(AlertDialog.BUTTON_POSITIVE);
        // OK opens the system date settings.
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(app.activity).getNextStartedActivity().getAction());

        Settings.Global.putInt(settings, Settings.Global.AUTO_TIME, 1); // the user turns it on
        // Within two seconds of looper time, the app notices the change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Time Updated", ShadowToast.getTextOfLatestToast());
    }
}
