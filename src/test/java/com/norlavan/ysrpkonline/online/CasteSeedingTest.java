/*
 * Drives the caste seeding screen under Robolectric. Each test logs in as VV1001, opens the screen
 * and waits for its list before acting. The choose helper takes a row through the seed dialog: row
 * tap, Seed button, caste spinner, sub-caste list, then the positive button. The tests then check
 * the shown message and the records the server keeps under casteSeedings.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The caste seeding screen: from the menu after a login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CasteSeedingTest {
    /**
     * Created in start and stopped in stop, once per test.
     */
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = RunningApp.start();
        app.login("VV1001");
        app.openScreen("Caste seeding");
        // Waits for the list reply, because the tests count the adapter's rows straight away.
        ScreenSteps.awaitReply();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Taps the row and its Seed button, picks the caste, then, from the sub-castes it brings, the sub-caste. */
    private void choose(int row, int caste, int subCaste) {
        ScreenSteps.tapRow(app.list(), row).findViewById(R.id.pyment).performClick();
        ScreenSteps.pick((Spinner) app.view(R.id.caste_spinner), caste);
        // Picking a caste makes a request for its sub-castes, so the dialog's list is read only
        // after that reply has arrived.
        ScreenSteps.awaitReply();
        ListView subCastes = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // The same index is passed as the child view, the position and the id, so subCaste must be
        // a row that is already laid out in the dialog's list.
        subCastes.performItemClick(subCastes.getChildAt(subCaste), subCaste, subCaste);
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void seededCasteIsKeptAndThePensionerLeavesTheList() {
        assertEquals(3, app.list().getAdapter().getItemCount());
        choose(0, 1, 2);
        // Choosing narrows the list to the one selected row before anything is submitted.
        assertEquals(1, app.list().getAdapter().getItemCount());
        assertEquals("Subcaste:Rajaka", ((TextView) app.view(R.id.subcaste)).getText().toString());
        app.view(R.id.Caste_Submit).performClick();
        ScreenSteps.awaitReply();

        assertEquals("Caste BC-A / Rajaka is seeded for Venkata Ramana", ScreenSteps.message());
        JSONObject kept = app.server.store.all("casteSeedings").get(0);
        // The three kept fields are joined into one string so a single assertion checks the
        // pension ID, caste and sub-caste together.
        assertEquals("1029010100001 BC-A Rajaka", kept.optString("PENSION_ID") + " " + kept.optString("CASTE") + " " + kept.optString("SUBCASTE"));
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        // Closing the success message brings back the three rows already on screen; only reopening
        // the screen reloads from the server, where the seeded pensioner is gone, leaving two.
        assertEquals(3, app.list().getAdapter().getItemCount());
        app.openScreen("Caste seeding");
        ScreenSteps.awaitReply();
        assertEquals(2, app.list().getAdapter().getItemCount());
    }

    @Test
    public void submitNeedsASubCasteAndASeedingCannotChange() throws Exception {
        ScreenSteps.tapRow(app.list(), 1).findViewById(R.id.pyment).performClick();
        // Lets pending frames run so the seed form is showing before Submit is pressed with no
        // caste or sub-caste chosen.
        ScreenSteps.frames();
        app.view(R.id.Caste_Submit).performClick();
        assertEquals("Please select required details", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);

        // meanwhile someone else seeds the same pensioner
        app.server.store.data.getJSONArray("casteSeedings").put(new JSONObject()
                .put("PENSION_ID", "1029010100002").put("CASTE", "OC").put("SUBCASTE", "Kapu"));
        // The earlier tap left only that pensioner in the list, so row 0 is 1029010100002, the one
        // just seeded on the server.
        choose(0, 3, 1);
        app.view(R.id.Caste_Submit).performClick();
        ScreenSteps.awaitReply();
        assertEquals("The caste of Annapurna is already seeded as OC / Kapu and cannot be changed", ScreenSteps.message());
    }
}
