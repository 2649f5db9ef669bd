/*
 * Exercises the cash status screen end to end. Before each test a RunningApp is started, and after
 * it the app is stopped. The test logs in, opens "Cash status" from the menu and picks the
 * Withdraw or Remitted radio, which loads the amounts from the server. Entries go through the
 * screen's checks: an empty or zero amount gets a dialog, and an amount over what is left gets a
 * field error and is not sent. Entries that pass are answered by the server in a dialog. Each
 * capture is confirmed by choosing the status again and reading the reloaded amounts. A volunteer
 * login is turned away.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.biometric.CashStatusFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The cash status screen: from the menu after a login, against the server stand-in, whose
 * secretariat 10290101 has 13000 released, 10000 of it credited to the bank, and 10000 unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CashStatusTest {
    /**
     * A new app and server for each test, so a capture in one test never shows up in another.
     */
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = RunningApp.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** Picks the Withdraw or the Remitted status and waits for the amounts. */
    private void status(int radio) {
        // The click starts the amounts request, and awaitReply comes before any read so that the
        // fields hold the server's answer.
        app.view(radio).performClick();
        ScreenSteps.awaitReply();
    }

    /** The amounts shown: released or unpaid, withdrawn or remitted, left to withdraw or remit. */
    private String amounts() {
        // The three fields are joined with spaces so that one assertion covers all of them, for
        // example "13000 0 13000".
        return text(R.id.released_unpaid_amount) + " " + text(R.id.withdrawn_remitted_amount) + " " + text(R.id.to_be_withdraw_remit_amount);
    }

    private void enter(int amountId, String amount, int calendarId) {
        ((EditText) app.view(amountId)).setText(amount);
        // A calendarId of 0 skips picking a day, which leaves the calendar's current day as the
        // date.
        if (calendarId != 0) {
            ScreenSteps.pickDay((CalendarView) app.view(calendarId));
        }
    }

    private void openAsSecretariat() {
        // WEA3001 is the secretariat login. The volunteer test shows that only a WEA/WDS login may
        // capture cash.
        app.login("WEA3001");
        app.openScreen("Cash status");
        status(R.id.withdraw);
    }

    @Test
    public void withdrawalIsRecordedAndCountsAsWithdrawn() {
        openAsSecretariat();
        // Choosing the radio counts as an answer, so the "nothing selected" toast must not appear.
        assertFalse(ShadowToast.showedToast("No answer has been selected"));
        assertEquals("13000 0 13000", amounts());
        // 3000 is still to be credited: the 13000 released minus the 10000 already credited.
        assertEquals("10000 3000", text(R.id.total_amnt_crdtd_amount) + " " + text(R.id.to_be_crdtd_bank_amount));

        // today, the day the calendar shows, is not tapped
        ScreenSteps.pick((Spinner) app.view(R.id.spinner_bank_amount_wthrw_r_not), 1);
        enter(R.id.amount, "4000", 0);
        app.view(R.id.captureStatus).performClick();
        ScreenSteps.awaitReply();
        // The date is held in a static field on the fragment, as day-month-year with no leading
        // zeros.
        assertEquals(new SimpleDateFormat("d-M-yyyy").format(new Date()), CashStatusFragment.withdrawDate);
        // 9000 is the 13000 released minus the 4000 just withdrawn.
        assertEquals("WITHDRAW of 4000 on " + CashStatusFragment.withdrawDate + " is recorded. Remaining to be withdrawn: 9000", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);

        // Choosing Withdraw again reloads the amounts, so they now include the recorded capture.
        status(R.id.withdraw);
        assertEquals("13000 4000 9000", amounts());
    }

    @Test
    public void remittanceIsRecordedAndCountsAsRemitted() {
        app.login("WEA3001");
        app.openScreen("Cash status");
        status(R.id.remittted);
        assertEquals("10000 0 10000", amounts());
        // Remitted starts from the 10000 unpaid, and its details section is shown.
        assertEquals(View.VISIBLE, app.view(R.id.details).getVisibility());

        enter(R.id.amount, "3000", R.id.calender);
        app.view(R.id.captureStatus).performClick();
        ScreenSteps.awaitReply();
        // 7000 is the 10000 unpaid minus the 3000 remitted.
        assertEquals("REMIT of 3000 on " + CashStatusFragment.remitDate + " is recorded. Remaining to be remitted: 7000", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);

        status(R.id.remittted);
        assertEquals("10000 3000 7000", amounts());
    }

    @Test
    public void bankCreditIsRecordedAndCountsAsCredited() {
        openAsSecretariat();
        ScreenSteps.pick((Spinner) app.view(R.id.spinner_bank_amount_crtd_r_not), 1);
        // Choosing item 1 in the credited spinner opens the bank details form.
        assertEquals(View.VISIBLE, app.view(R.id.layout_bank_details).getVisibility());

        enter(R.id.et_bank_amount, "3000", R.id.calender_bank);
        app.view(R.id.btn_bank_amnt_submit).performClick();
        ScreenSteps.awaitReply();
        // 0 is the 3000 still to be credited minus the 3000 entered.
        assertEquals("CREDIT of 3000 on " + CashStatusFragment.creditDate + " is recorded. Remaining to be credited to the bank: 0", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);

        status(R.id.withdraw);
        // The credited total becomes 13000 (10000 + 3000). With nothing left to credit, the bank
        // selection section is hidden.
        assertEquals("13000 0", text(R.id.total_amnt_crdtd_amount) + " " + text(R.id.to_be_crdtd_bank_amount));
        assertEquals(View.GONE, app.view(R.id.layout_selection_bank_amnt).getVisibility());
    }

    @Test
    public void withdrawalFormChecksTheAmountAndTheServerTheCreditedAmount() {
        openAsSecretariat();
        ScreenSteps.pick((Spinner) app.view(R.id.spinner_bank_amount_wthrw_r_not), 1);
        app.view(R.id.captureStatus).performClick();
        // An empty amount is stopped on the screen with a dialog, and the trailing spaces are part
        // of the message.
        assertEquals("Enter Withdrawal Amount  ", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        enter(R.id.amount, "0", 0);
        app.view(R.id.captureStatus).performClick();
        assertEquals("Entered Amount Should not be Zero, Pls Enter Withdrawal Amount ", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);

        enter(R.id.amount, "14000", R.id.calender);
        app.view(R.id.captureStatus).performClick();
        // 14000 is more than the 13000 left to withdraw, so a field error is set. No awaitReply
        // follows, because nothing is sent.
        assertEquals(" Entered Amount is more then to be withdrawn amount", ((EditText) app.view(R.id.amount)).getError().toString());

        // more than was credited to the bank: the screen warns and still sends it; the server refuses
        enter(R.id.amount, "12000", 0);
        app.view(R.id.captureStatus).performClick();
        ScreenSteps.awaitReply();
        // 12000 passes the screen's 13000 limit but exceeds the 10000 credited to the bank, so the
        // server's reply names that amount.
        assertEquals("Only 10000 of the amount credited to the bank is left to withdraw", ScreenSteps.message());
        // The count is the same 1 seen in the next test, where no entry gets past the screen, so
        // the refused withdrawal added no record.
        assertEquals(1, app.server.store.all("cashCaptures").size());
    }

    @Test
    public void remittanceAndCreditCannotExceedWhatIsLeft() {
        app.login("WEA3001");
        app.openScreen("Cash status");
        status(R.id.remittted);
        enter(R.id.amount, "11000", R.id.calender);
        app.view(R.id.captureStatus).performClick();
        // 11000 is more than the 10000 left to remit.
        assertEquals(" Entered Amount is more then to be TO BE REMITTED amount", ((EditText) app.view(R.id.amount)).getError().toString());
        // Eleven digits exceed the int range (2147483647). This time the screen answers with a
        // dialog, not the field error that 11000 got.
        enter(R.id.amount, "99999999999", 0);
        app.view(R.id.captureStatus).performClick();
        assertEquals("Amount could not be checked, Pls Enter a Whole Number Amount ", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);

        // The credit spinner is on the Withdraw view, so the status is switched back first.
        status(R.id.withdraw);
        ScreenSteps.pick((Spinner) app.view(R.id.spinner_bank_amount_crtd_r_not), 1);
        enter(R.id.et_bank_amount, "4000", R.id.calender_bank);
        app.view(R.id.btn_bank_amnt_submit).performClick();
        // 4000 is more than the 3000 still to be credited.
        assertEquals(" Entered Amount is more then to be credited amount", ((EditText) app.view(R.id.et_bank_amount)).getError().toString());
        assertEquals(1, app.server.store.all("cashCaptures").size());
    }

    @Test
    public void volunteerIsToldThatOnlyTheSecretariatCapturesCash() {
        // VV1001 is a volunteer login: choosing a status gets the refusal message instead of
        // amounts.
        app.login("VV1001");
        app.openScreen("Cash status");
        status(R.id.withdraw);

        assertEquals("Cash status is captured by the WEA/WDS of the secretariat only", ScreenSteps.message());
    }
}
