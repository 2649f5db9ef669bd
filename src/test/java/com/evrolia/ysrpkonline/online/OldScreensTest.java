/*
 * Checks the launch and dashboard screens under Robolectric. Splash must write its first-launch
 * values to the "MyPref" preferences. It must reuse a device id that is already stored, and it
 * must fall back to the Android id when the phone-state permission is missing. On the dashboard,
 * the payments button must bring up the biometric AuthFragment.
 */
package com.evrolia.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.norlavan.ysrpkonline.online.R;

import app.biometric.AuthFragment;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Test
    public void splashRecordsTheFirstLaunchAndKeepsItsDeviceId() {
        // Robolectric gives each test a fresh application and fresh preferences, so this launch is
        // always a first one.
        Robolectric.buildActivity(SplashScreen.class).setup();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("ABDG_AppInstalled", false));
        // The launch date is today's date in yyyy-MM-dd form, so this check holds unless the day
        // changes during the test.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs.getString("ABDG_AppLaunchDate", null));
        assertEquals(HomeData.sDeviceId, prefs.getString("ABDG_DeviceID", null));
        assertEquals("1.0", prefs.getString("ABDG_Version", null));

        // commit() writes at once, so the second splash reads "first-id" and does not compute a
        // new id.
        prefs.edit().putString("ABDG_DeviceID", "first-id").commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals("first-id", HomeData.sDeviceId);
    }

    @Test
    public void splashWithoutTheIMEIUsesTheAndroidId() {
        Context context = RuntimeEnvironment.getApplication();
        // With READ_PHONE_STATE reported as denied, the IMEI can't be read, and the splash has to
        // use the ANDROID_ID set on the next line.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals("a1b2c3d4e5f60708", HomeData.sDeviceId);
    }

    @Test
    public void dashboardPaymentsShowsThePaymentScreen() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.payments).performClick();
        // Fragment transactions are posted to the main looper, so AuthFragment is only in the
        // content frame after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getFragmentManager().findFragmentById(android.R.id.content) instanceof AuthFragment);
    }
}
