package com.norlavan.ysrpkonline.online;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.biometric.AuthFragment;

import org.w3c.dom.Node;

import java.util.LinkedHashMap;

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
        }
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
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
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
