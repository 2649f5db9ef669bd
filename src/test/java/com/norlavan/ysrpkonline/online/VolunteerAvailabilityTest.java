/*
 * Tests the volunteer availability screen through RunningApp, with the device's position set
 * before the app starts. A secretariat user sees the volunteers, captures a remark against one,
 * and the stored row is checked for the volunteer and the coordinates. A volunteer's login gets
 * only a message. Each step waits with awaitReply after opening the screen and after confirming,
 * before it reads the alert or the list.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The volunteer availability screen: from the menu after a login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerAvailabilityTest {
    private RunningApp app;

    @Before
    public void start() throws Exception {
        // Set before start; the LATITUDE and LONGITUDE stored with the remark are compared with
        // these values below.
        RunningApp.standAt(16.51, 80.63);
        app = RunningApp.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void remarkCapturedAgainstAVolunteerTakesHimOffTheList() {
        // WEA3001 is a secretariat user; two volunteers are listed for it.
        app.login("WEA3001");
        app.openScreen("Volunteer availability");
        ScreenSteps.awaitReply();
        assertEquals(2, app.list().getAdapter().getItemCount());

        ScreenSteps.tapRow(app.list(), 0).findViewById(R.id.Capture).performClick();
        // Spinner position 2 is the remark Sick, as the message below shows.
        ScreenSteps.pick(ScreenSteps.spinnerOf(ShadowAlertDialog.getLatestAlertDialog()), 2);
        assertEquals("You selected remark Sick against volunteer: Ravi Kumar(VV1001)", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        ScreenSteps.awaitReply();

        assertEquals("Remark Sick is captured against volunteer Ravi Kumar (VV1001)", ScreenSteps.message());
        // The capture is looked up in the server's "volunteerRemarks" store by the volunteer's id.
        JSONObject kept = app.server.store.find("volunteerRemarks", "VOLUNTEER_ID", "VV1001");
        assertEquals("16.51 80.63", kept.optString("LATITUDE") + " " + kept.optString("LONGITUDE"));
        app.openScreen("Volunteer availability");
        ScreenSteps.awaitReply();
        // The remarked volunteer drops out of the list, leaving one row.
        assertEquals(1, app.list().getAdapter().getItemCount());
    }

    @Test
    public void volunteerIsToldThatOnlyTheSecretariatTracksAvailability() {
        // A volunteer's own login: only the alert's message is checked, no list.
        app.login("VV1001");
        app.openScreen("Volunteer availability");
        ScreenSteps.awaitReply();

        assertEquals("Volunteer availability is tracked by the WEA/WDS of the secretariat only", ScreenSteps.message());
    }
}
