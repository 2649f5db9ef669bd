/*
 * Reacts to results posted for a CashStatusFragment: after the normal dispatch it closes the
 * fragment's progress dialog, then picks an action from msg.what. Code 18052022 shows
 * ApiRequestThread.lastMessage in an alert, 1 and 13 pass that message to the fragment's reset
 * dialog, 214 shows the timeout string, 111 refreshes the amount summary from ApiRequestThread's
 * static results, and 18 starts a capture in check mode. Results travel through those static
 * fields rather than the message, so they must be set before the message is sent.
 */
package app.biometric;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlavan.ysrpkonline.online.R;

import app.data.ApiRequestThread;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MessageHandler extends Handler {
    public final CashStatusFragment fragment;

    public MessageHandler(CashStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint({"HandlerLeak"})
    public final void dispatchMessage(Message msg) {
        // super runs first, so any callback or handleMessage work finishes before the UI steps
        // below.
        super.dispatchMessage(msg);
        // Expects progressDialog to be non-null by the time any message arrives.
        if (this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // the screen has gone: nothing to show
        if (this.fragment.getActivity() == null) {
            return;
        }

        // Each code is tested in its own if; since the values differ, one message reaches at most
        // one branch.
        if (msg.what == 18052022) {
            String msg_ = ApiRequestThread.lastMessage;
            AlertDialog alertDialog = (new AlertDialog.Builder(this.fragment.getActivity())).create();

            alertDialog.setTitle("Information");
            alertDialog.setCancelable(false);
            alertDialog.setMessage(msg_);
            // The no-op listener still closes the alert, because AlertDialog buttons dismiss it.
            alertDialog.setButton("OK", new NoOpDialogListener());
            alertDialog.show();
        }

        if (msg.what == 1) {
            this.fragment.showResetDialog(ApiRequestThread.lastMessage);
        }

        if (msg.what == 13) {
            this.fragment.showResetDialog(ApiRequestThread.lastMessage);
        }

        if (msg.what == 214) {
            String string = this.fragment.getString(R.string.timeoutmsg);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity());
            builder.setTitle("Information!!");
            builder.setMessage(string);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DismissDialogListener());
            builder.show();
        }

        // Clears the entered amounts, sets the date to today (the day the calendar shows, which
        // fires no change when tapped), then fills the summary according to captureType. A null
        // captureType would throw here.
        if (msg.what == 111) {
            CashStatusFragment.withdrawAmount = ("");
            CashStatusFragment.remittedAmount = ("");
            // The day and month carry no leading zeros, and the year has four digits.
            CashStatusFragment.selectedDate = new SimpleDateFormat("d-M-yyyy").format(new Date());
            // captureType picks one of three layouts: WITHDRAW_AMOUNTS, CREDIT, or any other
            // value, which gets the remittance labels.
            if (CashStatusFragment.captureType .equalsIgnoreCase("WITHDRAW_AMOUNTS")) {
                CashStatusFragment.releasedAmount  = (ApiRequestThread.releaseAmount);
                CashStatusFragment.withdrawnAmount = (ApiRequestThread.withdrawnAmount);
                CashStatusFragment.toBeWithdrawnAmount =(ApiRequestThread.toBeWithdrawnAmount);
                CashStatusFragment.toBeCreditedAmount = (ApiRequestThread.toBeCreditedToBank);
                CashStatusFragment.totalCreditedAmount= (ApiRequestThread.totalCreditedToBank);
                // Both spinners go back to their first entry, so a new selection starts fresh.
                this.fragment.remitSpinner.setSelection(0);
                this.fragment.withdrawSpinner.setSelection(0);
                // The amount is compared as text, so only exactly 0 hides these sections; 0.00 or
                // an empty string leaves them shown.
                if (CashStatusFragment.toBeCreditedAmount .equalsIgnoreCase("0")) {
                    this.fragment.bankAmountSelectionLayout.setVisibility(View.GONE);
                    this.fragment.bankDetailsLayout.setVisibility(View.GONE);
                }

                // The same text rule applies: a to-be-withdrawn amount of exactly 0 hides the
                // details view in the fragment's static rootView and the withdraw selection.
                if (CashStatusFragment.toBeWithdrawnAmount .equalsIgnoreCase("0")) {
                    CashStatusFragment.rootView.findViewById(R.id.details).setVisibility(View.GONE);
                    this.fragment.bankWithdrawSelectionLayout.setVisibility(View.GONE);
                }

                // These title views are shared with the remittance branch, which writes different
                // labels into them.
                this.fragment.releasedUnpaidTitleView.setText("RELEASE AMOUNT");
                this.fragment.releasedUnpaidAmountView.setText(CashStatusFragment.releasedAmount);
                this.fragment.totalCreditedTitleView.setText("AMOUNT CREDITED TO THE BANK");
                this.fragment.totalCreditedAmountView.setText(CashStatusFragment.totalCreditedAmount);
                this.fragment.bankCreditedTitleView.setText("AMOUNT TO BE CREDITED TO BANK");
                this.fragment.bankCreditedAmountView.setText(CashStatusFragment.toBeCreditedAmount);
                this.fragment.withdrawnTitleView.setText("WITHDRAWN AMOUNT");
                this.fragment.withdrawnAmountView.setText(CashStatusFragment.withdrawnAmount);
                this.fragment.toBeWithdrawTitleView.setText("TO BE WITHDRAWN AMOUNT");
                this.fragment.toBeWithdrawAmountView.setText(CashStatusFragment.toBeWithdrawnAmount);
            } else {
                View v;
                if (CashStatusFragment.captureType .equalsIgnoreCase("CREDIT")) {
                    // CREDIT fills no amounts; it only hides the withdraw, bank amount and bank
                    // detail sections.
                    this.fragment.bankWithdrawSelectionLayout.setVisibility(View.GONE);
                    this.fragment.bankAmountSelectionLayout.setVisibility(View.GONE);
                    v = this.fragment.bankDetailsLayout;
                    v.setVisibility(View.GONE);
                } else {
                    v = this.fragment.withdrawAmountsLayout;
                    v.setVisibility(View.VISIBLE);
                    // UNPAID AMOUNT shows ApiRequestThread.unpaidAmount, REMITTED AMOUNT
                    // ApiRequestThread.remittedAmount.
                    CashStatusFragment.unpaidAmount = (ApiRequestThread.unpaidAmount);
                    CashStatusFragment.alreadyRemittedAmount = (ApiRequestThread.remittedAmount);
                    CashStatusFragment.toBeRemittedAmount= (ApiRequestThread.toBeRemitted);
                    this.fragment.releasedUnpaidTitleView.setText("UNPAID AMOUNT");
                    this.fragment.releasedUnpaidAmountView.setText(CashStatusFragment.unpaidAmount);
                    this.fragment.withdrawnTitleView.setText("REMITTED AMOUNT");
                    this.fragment.withdrawnAmountView.setText(CashStatusFragment.alreadyRemittedAmount);
                    this.fragment.toBeWithdrawTitleView.setText("TO BE REMITTED");
                    this.fragment.toBeWithdrawAmountView.setText(CashStatusFragment.toBeRemittedAmount);
                    // Credit rows don't apply here, so both credit layouts are hidden.
                    this.fragment.totalCreditedLayout.setVisibility(View.GONE);
                    v = this.fragment.toBeCreditedBankLayout;
                    v.setVisibility(View.GONE);
                }
            }
        }

        // Runs only for 18; startCapture is given check as its mode.
        if (msg.what != 12233 && msg.what == 18) {
            CashStatusFragment.startCapture(this.fragment, "check");
        }

    }
}
