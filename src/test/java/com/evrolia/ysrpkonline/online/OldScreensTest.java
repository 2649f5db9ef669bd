package com.evrolia.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.biometric.AuthFragment;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    @Test
    public void splashRecordsTheFirstLaunchAndKeepsItsDeviceId() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("ABDG_AppInstalled", false));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs.getString("ABDG_AppLaunchDate", null));
        assertEquals(HomeData.sDeviceId, prefs.getString("ABDG_DeviceID", null));
        assertEquals("1.0", prefs.getString("ABDG_Version", null));

        prefs.edit().putString("ABDG_DeviceID", "first-id").commit();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals("first-id", HomeData.sDeviceId);
    }

    @Test
    public void dashboardPaymentsShowsThePaymentScreen() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.payments(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getFragmentManager().findFragmentById(android.R.id.content) instanceof AuthFragment);
    }
}
