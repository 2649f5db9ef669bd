/*
 * Tests the login screen, where RunningApp.login enters a user ID and goes through a fingerprint
 * capture answered by app.rdService. The server's reply decides what the app shows next. The
 * results land in static fields such as MainActivity.userId, PensionService.token, AuthFragment
 * flags and ApiRequestThread.responseMap, which the tests read directly. start only creates the
 * app, so each test sets its server settings and picks its user before logging in.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.biometric.AuthFragment;
import app.config.AppConfig;
import app.config.PensionService;
import app.data.ApiRequestThread;

import java.io.File;

/** The login: through the login screen, the RD-service and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
    public void volunteerLogsInWithHisFingerprintAndReachesHisPensioners() {
        app.login("VV1001");

        assertEquals("VV1001", MainActivity.userId);
        // Once logged in, the login layout is hidden and the three pensioners are listed.
        assertEquals(View.GONE, app.view(R.id.loginpage_loginlayout).getVisibility());
        assertEquals(3, app.list().getAdapter().getItemCount());
        // the PID data the device returned went into the login
        assertEquals(app.rdService.device.rdsId, MainActivity.rdsId.getNodeValue());
        assertEquals(app.rdService.device.serialNumber, MainActivity.scannerSerialNo);
    }

    @Test
    public void loggedInUserGetsHisListBackFromTheMenu() {
        app.login("VV1001");
        app.openScreen("Pension Payments");
        app.settle();

        assertEquals(View.GONE, app.view(R.id.loginpage_loginlayout).getVisibility());
        assertEquals(3, app.list().getAdapter().getItemCount());
    }

    @Test
    public void secretariatUserSeesEveryPensionerOfTheSecretariat() {
        app.login("WEA3001");

        // WEA3001 logs in with the secretariat flag set and sees four pensioners, not a
        // volunteer's three.
        assertEquals("Y", AuthFragment.weaLoginFlag);
        assertEquals("WEA/WDS", AuthFragment.paidBy);
        assertEquals(4, app.list().getAdapter().getItemCount());
    }

    @Test
    public void unknownUserSeesTheServersRefusal() {
        app.login("VV9999");

        assertEquals("User ID VV9999 is not registered", ScreenSteps.message());
        // A refused login leaves userId null and the login layout visible.
        assertNull(MainActivity.userId);
        assertEquals(View.VISIBLE, app.view(R.id.loginpage_loginlayout).getVisibility());
    }

    @Test
    public void olderAppIsSentToTheUpdatePage() {
        // With the server's appVersion set to 2.0, the login ends in an update prompt instead of a
        // session.
        app.server.store.setSetting("appVersion", "2.0");

        app.login("VV1001");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunningApp.idle();

        Intent started = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(AppUpdatePage.class.getName(), started.getComponent().getClassName());
        // The download address from the reply is kept in responseMap under URL.
        assertEquals(app.server.fileUrl("UPDATESMSMS.apk"), ApiRequestThread.responseMap.get("URL"));
        assertNull(MainActivity.userId);

        // the update is downloaded into the app's own storage, where no other app can swap it
        AppUpdatePage page = Robolectric.buildActivity(AppUpdatePage.class, started).get();
        // Calls the download task's background step directly on the test thread, without executing
        // the task, and checks the path it returns.
        String staged = page.new DownloadTask().doInBackground(ApiRequestThread.responseMap.get("URL"));
        assertEquals(new File(page.getFilesDir(), "UPDATESMSMS.apk").getPath(), staged);
    }

    @Test
    public void movedServiceGivesTheNewBaseAddress() {
        // With a new serviceUrl, the login is refused with Please try again, and both base-address
        // fields take the new value.
        app.server.store.setSetting("serviceUrl", "https://pensions-api.example/v2/api/Pensions/");

        app.login("VV1001");

        assertEquals("Please try again", ScreenSteps.message());
        assertEquals("https://pensions-api.example/v2/api/Pensions/", PensionService.apiBaseUrl);
        assertEquals(PensionService.apiBaseUrl, AppConfig.serverUrl);
        assertNull(MainActivity.userId);
    }

    @Test
    public void captureCancelledOrFailedOnTheDeviceSendsNoLogin() {
        // startLogin only starts the capture; the test then cancels it or answers it.
        app.startLogin("VV1001", false);
        app.rdService.cancelNext(app.activity);
        assertEquals("Unknown Error from RD Service 0", ScreenSteps.message());

        app.rdService.device.ready = false;
        app.startLogin("VV1001", false);
        app.rdService.answerNext(app.activity);
        assertEquals("Error Code : 720 \n Error Description : Device not ready", ScreenSteps.message());

        // After both failures the token is still NA and userId stays null.
        assertEquals("NA", PensionService.token);
        assertNull(MainActivity.userId);
    }
}
