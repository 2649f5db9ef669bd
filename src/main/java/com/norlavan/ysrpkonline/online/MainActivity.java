package com.norlavan.ysrpkonline.online;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norlavan.ysrpkonline.online.fragment.Report;

import app.biometric.AuthFragment;

import org.w3c.dom.Node;

import java.util.LinkedHashMap;

import app.biometric.CashStatusFragment;
import app.biometric.FeedbackFragment;
import app.biometric.PenInfoUpdateFragment;
import app.biometric.PensionSeedingFragment;
import app.biometric.TrackingAvailabilityFragment;
import app.biometric.UnpaidRemarkFragment;

/**
 * The launcher and the host of every screen: it shows one fragment at a time in R.id.container.
 * Its statics hold the logged-in user and the last biometric capture (the PID data) that the
 * requests send.
 */
public class MainActivity extends AppCompatActivity {

    public static String userId;
    public static String scannerSerialNo;
    public static String scannerMake;
    // DeviceInfo attributes of the last capture
    public static Node rdsId, rdsVer, dpId, dc, mi, mc;
    // PID block of the last capture
    public static String encryptedData, sessionKey, hmac, certificateId;

    /** The screens that the options menu offers once the user has logged in, by title. */
    static final LinkedHashMap<String, Class<? extends Fragment>> SCREENS = new LinkedHashMap<>();
    /** The activities that the options menu offers beside the screens, by title. */
    static final LinkedHashMap<String, Class<? extends Activity>> ACTIVITIES = new LinkedHashMap<>();

    static {
        SCREENS.put("e-KYC Remarks", app.biometric.RdServiceFragment.class);
        SCREENS.put("Pension Card Distribution", app.biometric.BiometricCaptureFragment.class);
        SCREENS.put("Beneficiary e-KYC", app.biometric.ConsentFragment.class);
        SCREENS.put("Cash status", CashStatusFragment.class);
        SCREENS.put("Feedback", FeedbackFragment.class);
        SCREENS.put("Volunteer availability", TrackingAvailabilityFragment.class);
        SCREENS.put("Unpaid remarks", UnpaidRemarkFragment.class);
        SCREENS.put("Caste seeding", PensionSeedingFragment.class);
        SCREENS.put("Pension info update", PenInfoUpdateFragment.class);
        SCREENS.put("Reports", Report.class);
        ACTIVITIES.put("Acquittance", AqutanceActivity.class);
    }

    static {
        SCREENS.put("Pension Payments", AuthFragment.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            // the login screen first
            showScreen(new AuthFragment());
            // the position for every request and row check, the camera for photos, the pushes
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                    Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    /** Shows the push messages that MyFirebaseMessagingService broadcasts while the app is on screen. */
    public final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, intent.getStringExtra("message"), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public final void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    public final void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    public final void showScreen(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (userId != null) {
            for (String title : SCREENS.keySet()) {
                menu.add(title);
            }
            for (String title : ACTIVITIES.keySet()) {
                menu.add(title);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Class<? extends Activity> activity = ACTIVITIES.get(String.valueOf(item.getTitle()));
        if (activity != null) {
            startActivity(new Intent(this, activity));
            return true;
        }
        Class<? extends Fragment> screen = SCREENS.get(String.valueOf(item.getTitle()));
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        try {
            showScreen(screen.newInstance());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return true;
    }
}
