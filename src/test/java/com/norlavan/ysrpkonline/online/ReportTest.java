/*
 * Checks the reports screen and the acquittance activity under Robolectric; each test starts a
 * fresh app and logs in as a chosen user. One test pays the first pensioner by fingerprint. It
 * then reads the report totals, the per-user summary, and the paid and unpaid lists. The other
 * tests open the acquittance, list a secretary's users, and check the messages for an empty list
 * and for a missing acquittance. Rows are read with findViewByPosition, which finds only laid-out
 * rows, so the tall screen qualifier is needed.
 */
package com.norlavan.ysrpkonline.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The reports and the acquittance: from the menu after a login, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen: the whole lists are laid out
public class ReportTest {
    private RunningApp app;

    @Before
    public void start() throws Exception {
        app = RunningApp.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Pays the first pensioner of the list (Venkata Ramana, Rs. 3000) by fingerprint on the payment screen. */
    private void payFirst() {
        // the phone knows where it is (at the secretariat): the payment screen waits for a position
        RunningApp.standAt(16.5062, 80.6480);
        // The Pay button sits inside the first row of the list.
        ScreenSteps.tapRow(app.list(), 0).findViewById(R.id.pyment).performClick();
        // consent waits two seconds for the finger prompt, so the capture intent has been started
        // when answerNext replies to it.
        RunningApp.consent();
        app.rdService.answerNext(app.activity);
        app.settle();
        // startsWith, because the message goes on past the name.
        assertTrue(ScreenSteps.message().startsWith("Payment done successfully to Venkata Ramana"));
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Each status button loads its list by a request, so the list is read only after the reply.
     */
    private RecyclerView status(int button) {
        app.view(button).performClick();
        ScreenSteps.awaitReply();
        return (RecyclerView) app.view(R.id.reportList);
    }

    private AqutanceActivity openAcquittance() {
        app.openScreen("Acquittance");
        // This menu entry starts AqutanceActivity by an intent instead of swapping a fragment;
        // Robolectric records the intent, and the test builds the activity from it.
        Intent started = shadowOf(app.activity).getNextStartedActivity();
        AqutanceActivity acquittance = Robolectric.buildActivity(AqutanceActivity.class, started).setup().get();
        ScreenSteps.awaitReply();
        return acquittance;
    }

    @Test
    public void afterAPaymentTheReportsTotalsUsersAndListsShowIt() {
        app.login("VV1001");
        payFirst();
        app.openScreen("Reports");
        ScreenSteps.awaitReply();
        // Three pensioners at 3000 each. After this payment, 2 are paid (6000), one of them
        // through this user (3000). One stays unpaid (3000) with no remark captured.
        assertEquals("Total : 3   Amount : 9000\nPaid : 2   Amount : 6000\nTo be paid : 1   Unpaid amount : 3000"
                + "\nSelf paid : 1   WEA/WDS paid : 0   VV/WV paid : 2\nPortability paid : 0   Amount : 0"
                + "\nPaid through user : 1   Amount : 3000\nUndisbursed amount : 3000   Users : 1"
                + "\nUnpaid : 1   Remarks captured : 0   To be captured : 1", ((TextView) app.view(R.id.reportTotals)).getText().toString());
        RecyclerView users = (RecyclerView) app.view(R.id.reportUsers);
        assertEquals(1, users.getAdapter().getItemCount());
        // The user row holds the id, the total count and amount, the paid count and amount, and
        // the unpaid count and amount, joined for one comparison.
        assertEquals("VV1001 3 9000 1 3000 1 3000", String.join(" ", text(row(users, 0), R.id.userid), text(row(users, 0), R.id.total),
                text(row(users, 0), R.id.totalamount1), text(row(users, 0), R.id.paidpen), text(row(users, 0), R.id.paidamount1),
                text(row(users, 0), R.id.unpaiadpen), text(row(users, 0), R.id.unpaidamnt)));

        RecyclerView paid = status(R.id.reportPaid);
        assertEquals(2, paid.getAdapter().getItemCount());
        assertEquals("Pension ID :1029010100001", text(row(paid, 0), R.id.name));
        assertEquals("Payment Mode :FMR,FIR", text(row(paid, 0), R.id.PAYMENT_MODE));
        assertEquals("Paid By :VV1001", text(row(paid, 0), R.id.PAID_BY));
        // Only the last four digits of the UID are shown.
        assertEquals("UID Number:**** **** 0001", text(row(paid, 0), R.id.uidpension));
        assertEquals("Name :Narasimha Rao", text(row(paid, 1), R.id.pensionid));

        RecyclerView notPaid = status(R.id.reportNotPaid);
        assertEquals(1, notPaid.getAdapter().getItemCount());
        assertEquals("Name :Annapurna", text(row(notPaid, 0), R.id.pensionid));
        // Unpaid rows hide the paid-date field.
        assertEquals(View.GONE, row(notPaid, 0).findViewById(R.id.paiddate).getVisibility());
    }

    @Test
    public void theAcquittanceListsTheRollAndTheAddressOfItsFile() {
        app.login("VV1001");
        AqutanceActivity acquittance = openAcquittance();
        RecyclerView list = acquittance.findViewById(R.id.acquittanceList);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("ID :1029010100001 Name :Venkata Ramana Amount :3000 UID :**** **** 0001", String.join(" ", text(first, R.id.pensionIDtv),
                text(first, R.id.pensionname), text(first, R.id.pensionageamount), text(first, R.id.pensionUID)));
        // The path shown is the file's URL as the test server serves that file name.
        assertEquals(app.server.fileUrl("ACQUITTANCE_10290101_12-2026.csv"), text(acquittance.getWindow().getDecorView(), R.id.acquittancePath));
    }

    @Test
    public void aSecretarySeesEveryUserOfTheSecretariat() {
        app.login("WEA3001");
        app.openScreen("Reports");
        ScreenSteps.awaitReply();
        RecyclerView users = (RecyclerView) app.view(R.id.reportUsers);
        // A WEA/WDS login sees all three users of the secretariat, with its own in the last row.
        assertEquals(3, users.getAdapter().getItemCount());
        assertEquals("WEA3001", text(row(users, 2), R.id.userid));
    }

    @Test
    public void anEmptyListAndAMissingAcquittanceAreToldToTheUser() {
        app.login("VV2001");
        app.openScreen("Reports");
        ScreenSteps.awaitReply();
        assertEquals(1, status(R.id.reportNotPaid).getAdapter().getItemCount());
        // With no paid pensioners, no adapter is set and a message says so instead.
        assertNull(status(R.id.reportPaid).getAdapter());
        assertEquals("No PAID pensioners for VV2001", ScreenSteps.message());
        ScreenSteps.press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        AqutanceActivity acquittance = openAcquittance();
        assertEquals("The acquittance of Rama Puram Village Secretariat is not generated yet", ScreenSteps.message());
        // Without a generated acquittance, the list gets no adapter.
        assertNull(((RecyclerView) acquittance.findViewById(R.id.acquittanceList)).getAdapter());
    }
}
