package com.norlavan.ysrpkonline.online;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.biometric.AuthFragment;
import app.config.AppConfig;
import app.config.PensionService;
import stub.rdservice.RdServiceHost;
import stub.server.PensionApiServer;

/**
 * The app under Robolectric against the stand-ins, for the tests and the start: start() runs a
 * fresh server stand-in, points the app at it (PensionService.apiBaseUrl and AppConfig.serverUrl
 * are settings) and launches the manifest's launcher activity, which shows the login screen;
 * login(userId) logs in as a user would, the RD-service stand-in giving the fingerprint.
 */
public final class RunningApp {
    public final PensionApiServer server;
    public final RdServiceHost rdService = new RdServiceHost();
    public final Activity activity;

    private RunningApp(PensionApiServer server, Activity activity) {
        this.server = server;
        this.activity = activity;
    }

    public static RunningApp start() throws IOException, ReflectiveOperationException {
        PensionApiServer server = PensionApiServer.start();
        PensionService.apiBaseUrl = server.apiBaseUrl();
        AppConfig.serverUrl = server.baseUrl();
        // statics outlive a test in the same Robolectric sandbox: nobody is logged in yet
        MainActivity.userId = null;
        PensionService.token = "NA";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        // the system's permission dialog; standAt's grant is the user's answer
        shadowOf(activity).getNextStartedActivityForResult();
        idle();
        return new RunningApp(server, activity);
    }

    public void stop() {
        server.stop();
        MainActivity.userId = null;
    }

    /** The screen shown in MainActivity's container. */
    public AuthFragment screen() {
        return (AuthFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    public View view(int id) {
        return activity.findViewById(id);
    }

    /** The screen's list (R.id.recyclerView). */
    public RecyclerView list() {
        return (RecyclerView) view(R.id.recyclerView);
    }

    /**
     * Logs in with the tab of the user's kind in the stand-in's data (VV/WV for an unknown id):
     * user id, Login, consent, fingerprint; returns once the server's answers are shown.
     */
    public void login(String userId) {
        boolean secretariat = server.store.user(userId) != null
                && server.store.user(userId).optString("USER_TYPE").equals("WEA/WDS");
        startLogin(userId, secretariat);
        rdService.answerNext(activity);
        settle();
    }

    /** Up to the RD service's screen: the app has started the fingerprint capture. */
    public void startLogin(String userId, boolean secretariat) {
        view(secretariat ? R.id.WDSID : R.id.WVID).performClick();
        ((EditText) view(R.id.login_userid)).setText(userId);
        view(R.id.button3).performClick();
        idle();
        consent();
    }

    /** Ticks the consent and confirms it; a capture then waits two seconds for the finger. */
    public static void consent() {
        ShadowDialog.getLatestDialog().findViewById(R.id.chkbx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.frmOk).performClick();
        // "Place your finger on Sensor." for two seconds, then the RD service
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The phone knows where it is: the location permission, GPS on, and its last fix there. */
    public static void standAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A USB reader of that vendor id plugged in, with the permission to use it. */
    public void plugReader(int vendorId) {
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(device, "mVendorId", vendorId);
        shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
    }

    /** Opens a screen as a logged-in user does: the options menu entry of that title. */
    public void openScreen(String title) {
        RoboMenuItem item = new RoboMenuItem();
        item.setTitle(title);
        activity.onOptionsItemSelected(item);
        idle();
    }

    /**
     * Waits until no request is in flight and its answer is shown: the progress dialog of the
     * screen in the container (AuthFragment or another screen with one) is down.
     */
    public void settle() {
        waitFor(() -> !((Dialog) ReflectionHelpers.getField(activity.getFragmentManager().findFragmentById(R.id.container),
                "progressDialog")).isShowing());
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
