package com.norlavan.ysrpkonline.online;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.norlavan.ysrpkonline.online.fragment.Report;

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
    /** The activities that the options menu offers beside the screens, by title. */
    static final LinkedHashMap<String, Class<? extends Activity>> ACTIVITIES = new LinkedHashMap<>();

    static {
        SCREENS.put("Reports", Report.class);
        ACTIVITIES.put("Acquittance", AqutanceActivity.class);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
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
