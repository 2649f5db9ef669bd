/*
 * Exercises the pension info update screen under Robolectric. Setup starts a fresh app, logs in as
 * VV1001, opens the screen and waits for the pensioner list. Each test opens the first pensioner's
 * card, picks a kind of change and submits it, then checks the message dialog and the
 * pensionerRequests records the server kept. The place spinners are set district, then mandal,
 * then secretariat, and pick waits for a reply after each selection before the next one is set.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The pension info update screen: from the menu after a login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PensionInfoUpdateTest {
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = RunningApp.start();
        app.login("VV1001");
        app.openScreen("Pension info update");
        // The pensioner list comes from a request, so every test starts only after its answer is
        // shown.
        ScreenSteps.awaitReply();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Taps the first pensioner's Update button and picks one of the update choices. */
    private void update(int choice) {
        // tapRow returns the row view, so the Update button is looked up inside that row rather
        // than on the whole screen.
        ScreenSteps.tapRow(app.list(), 0).findViewById(R.id.pyment).performClick();
        // choice is the radio button of the update kind, such as R.id.mobile_rb or
        // R.id.transfer_rb.
        app.view(choice).performClick();
        ScreenSteps.awaitReply();
    }

    private void pick(int spinner, int position) {
        ScreenSteps.pick((Spinner) app.view(spinner), position);
        ScreenSteps.awaitReply();
    }

    /** Submits, confirms, and returns the server's answer. */
    private String submit(int button) {
        app.view(button).performClick();
        // The positive button confirms the submission; the message read after the reply is the
        // server's answer.
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        ScreenSteps.awaitReply();
        return ScreenSteps.message();
    }

    private JSONObject kept() {
        // Each test has its own server, and no refused form reaches it, so the first stored
        // request is the one this test submitted.
        return app.server.store.all("pensionerRequests").get(0);
    }

    @Test
    public void newMobileNumberReplacesThePensionersNumber() {
        assertEquals(3, app.list().getAdapter().getItemCount());
        update(R.id.mobile_rb);
        // Choosing a kind of update narrows the list to the chosen pensioner.
        assertEquals(1, app.list().getAdapter().getItemCount());
        ((EditText) app.view(R.id.newmobileno)).setText("9876543210");
        app.view(R.id.Mobile_Submit).performClick();
        ScreenSteps.awaitReply();

        assertEquals("Mobile number of Venkata Ramana is updated", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        // Confirming the result message brings back the full list of three.
        assertEquals(3, app.list().getAdapter().getItemCount());
        // Reopening reloads from the server, so the number shown proves the server kept the
        // change.
        app.openScreen("Pension info update");
        ScreenSteps.awaitReply();
        assertEquals("Mobile Number :9876543210",
                ((TextView) ScreenSteps.tapRow(app.list(), 0).findViewById(R.id.mobile_no)).getText().toString());
    }

    @Test
    public void searchNarrowsTheListByPensionId() {
        ((EditText) app.view(R.id.searchView1)).setText("0002");
        RunningApp.waitFor(() -> app.list().getAdapter().getItemCount() == 1);
        ScreenSteps.frames();

        // The id fragment 0002 matches only the second pensioner; the name is shown in the view
        // whose id is pensionid.
        assertEquals("Name :Annapurna", ((TextView) ScreenSteps.tapRow(app.list(), 0).findViewById(R.id.pensionid)).getText().toString());
    }

    @Test
    public void serverAlertsAreShownBeforeTheFormsThatAskForThem() throws Exception {
        // Allow_msg1 set to Y makes the screen show the server's alerts; the screen is reopened so
        // it reads the changed setting.
        app.server.store.data.getJSONObject("penInfoSettings").put("Allow_msg1", "Y");
        app.openScreen("Pension info update");
        ScreenSteps.awaitReply();

        ScreenSteps.tapRow(app.list(), 0).findViewById(R.id.pyment).performClick();
        // One alert comes before the update card opens, and another before the transfer form.
        assertEquals("Update the details only with the pensioner's consent.", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, app.view(R.id.cardLayout).getVisibility());
        app.view(R.id.transfer_rb).performClick();
        assertEquals("A transfer moves the pension to the new secretariat from next month.", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, app.view(R.id.migrationLayout).getVisibility());
        assertEquals("Pensioner Transfer", ((TextView) app.view(R.id.mig_port_cardheading)).getText().toString());
    }

    @Test
    public void newAddressIsKept() {
        update(R.id.addr_rb);
        ((EditText) app.view(R.id.newaddr)).setText("4-12, Temple Street, Poranki");
        app.view(R.id.Address_Submit).performClick();
        ScreenSteps.awaitReply();

        assertEquals("Address of Venkata Ramana is updated", ScreenSteps.message());
        // Both fields are read from the stored request, so the assertion shows the request type
        // the app sent alongside the address text.
        assertEquals("ADDRESS_SEEDING 4-12, Temple Street, Poranki", kept().optString("Request_Type") + " " + kept().optString("ADDRESS"));
    }

    @Test
    public void transferToASecretariatOfAnotherMandalIsKept() {
        update(R.id.transfer_rb);
        pick(R.id.districts_spinner, 1);
        pick(R.id.mandals_spinner, 2);
        pick(R.id.secretariats_spinner, 2);

        assertEquals("TRANSFER request of Venkata Ramana to Poranki Village Secretariat is recorded", submit(R.id.Mig_Port_Submit));
        // Pension id, request type and new secretariat code are joined with spaces to compare all
        // three in one assertion.
        assertEquals("1029010100001 TRANSFER 10300201", kept().optString("PENSION_ID") + " " + kept().optString("Request_Type")
                + " " + kept().optString("NEW_SECRETARIAT_CODE"));
    }

    @Test
    public void portabilityToASecretariatOfAnotherDistrictIsKept() {
        update(R.id.port_rb);
        pick(R.id.districts_spinner, 2);
        pick(R.id.mandals_spinner, 1);
        pick(R.id.secretariats_spinner, 1);

        assertEquals("PORTABILITY request of Venkata Ramana to Kothapeta Ward Secretariat is recorded", submit(R.id.Mig_Port_Submit));
    }

    @Test
    public void migrationToAnotherStateIsKept() {
        update(R.id.migrate_rb);
        pick(R.id.States_spinner, 1);
        // The duration spinner at position 2 gives two months, as the message states.
        pick(R.id.monthCount, 2);

        assertEquals("MIGRATION request of Venkata Ramana to Karnataka for 2 month(s) is recorded", submit(R.id.trans_Port_Submit));
    }

    @Test
    public void mobileNumberIsSentOnlyWhenGivenAndNotLongerThanTenAndTheServerChecksTheRest() {
        update(R.id.mobile_rb);
        // The dialog count taken here is compared later, so it shows that neither the eleven-digit
        // number nor the empty address opened a progress or message dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ((EditText) app.view(R.id.newmobileno)).setText("98765432101");
        app.view(R.id.Mobile_Submit).performClick();
        // Switching to the address form and submitting it empty is refused the same way, without a
        // dialog.
        app.view(R.id.addr_rb).performClick();
        app.view(R.id.Address_Submit).performClick();
        // nothing is sent (no progress dialog) and nothing is said
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        app.view(R.id.mobile_rb).performClick();
        ((EditText) app.view(R.id.newmobileno)).setText("12345");
        // Five digits pass the phone-side check, which refuses only numbers longer than ten, so
        // the error comes from the server.
        app.view(R.id.Mobile_Submit).performClick();
        ScreenSteps.awaitReply();
        assertEquals("12345 is not a valid 10-digit mobile number", ScreenSteps.message());
    }

    @Test
    public void placeFormsAskForEachChoice() {
        update(R.id.transfer_rb);
        // Each submission without a choice names the missing one, in the order district, mandal,
        // secretariat.
        app.view(R.id.Mig_Port_Submit).performClick();
        assertEquals("Please Select District!", ScreenSteps.message());
        pick(R.id.districts_spinner, 1);
        app.view(R.id.Mig_Port_Submit).performClick();
        assertEquals("Please Select Mandal!", ScreenSteps.message());
        pick(R.id.mandals_spinner, 1);
        app.view(R.id.Mig_Port_Submit).performClick();
        assertEquals("Please Select Secretariat!", ScreenSteps.message());

        app.view(R.id.migrate_rb).performClick();
        ScreenSteps.awaitReply();
        app.view(R.id.trans_Port_Submit).performClick();
        assertEquals("Please Select State", ScreenSteps.message());
        pick(R.id.States_spinner, 1);
        app.view(R.id.trans_Port_Submit).performClick();
        assertEquals("Please Select Duration", ScreenSteps.message());
        // None of the refused submissions reached the server.
        assertEquals(0, app.server.store.all("pensionerRequests").size());
    }
}
