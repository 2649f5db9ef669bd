/*
 * Shows the report in steps on one handler. fetch("COUNT") fills the totals text and chains to
 * COUNT_USERS, whose rows fill the users table; the PAID and NOT-PAID buttons then load the
 * pensioner list for that status. Every request goes through fetch(), which stores the type in a
 * static, shows a blocking progress dialog and runs GET_PENSIONER_DETAILS_REPORT on an ApiTask.
 * showResult() closes the dialog and picks what to show by the result code. setUser() must run
 * before the first fetch.
 */
package com.norlavan.ysrpkonline.online.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;

import app.biometric.AuthFragment;
import app.biometric.ReportDialogDismissListener;
import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.ReportAdapter;
import app.pension.adapter.TableAdapter;

/**
 * The payment report of the logged-in user: the totals (COUNT), one row per user (COUNT_USERS)
 * and the pensioners of the status chosen with a button (PAID or NOT-PAID). ApiRequestThread
 * reads the request from the statics below.
 */
public final class Report extends Fragment {
    /**
     * AqutanceActivity also sets requestType, so the last fetch from either screen decides what is
     * sent.
     */
    public static String requestType, userId, userType;
    /** The status whose list is shown. ReportAdapter hides the paid date for "NOT-PAID". */
    public static String selectedStatus = "PAID";
    public AlertDialog dialog;
    public ProgressDialog progressDialog;
    public Handler handler;
    public TextView totalsView;
    public RecyclerView usersView, listView;

    /** The report is asked for the logged-in user, as a secretary or a volunteer. */
    public static void setUser() {
        userId = MainActivity.userId;
        // "Y" in any case makes the user a secretary; null or any other value makes a volunteer.
        userType = "Y".equalsIgnoreCase(AuthFragment.wdsEnabled) ? "User_Secretary" : "User_Volunteer";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report, container, false);
        totalsView = view.findViewById(R.id.reportTotals);
        usersView = view.findViewById(R.id.reportUsers);
        // Each RecyclerView gets its own LayoutManager, without which it lays out no items.
        usersView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView = view.findViewById(R.id.reportList);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        View.OnClickListener statusListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The button's text is the status, and the status is the request type.
                selectedStatus = ((Button) v).getText().toString();
                // The previous status's list is cleared at once, so it is not shown under the new
                // choice while the request runs.
                listView.setAdapter(null);
                fetch(selectedStatus);
            }
        };
        view.findViewById(R.id.reportPaid).setOnClickListener(statusListener);
        view.findViewById(R.id.reportNotPaid).setOnClickListener(statusListener);
        handler = new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public final void dispatchMessage(Message msg) {
                // The Handler was made on the main thread in onCreateView, so showResult runs
                // there and can touch the views.
                super.dispatchMessage(msg);
                showResult(msg.what);
            }
        };
        // Must come before the first fetch so the statics carry the current user.
        setUser();
        // COUNT goes first; its answer triggers COUNT_USERS in showResult, so the two requests
        // never run at once.
        fetch("COUNT");
        return view;
    }

    public final void fetch(String type) {
        // Set before the task starts because ApiRequestThread reads the type from this static.
        requestType = type;
        // A new dialog per request. showResult dismisses it before the next fetch makes another,
        // so the field points at the dialog on screen.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Processing, Please Wait .......");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new ApiTask(getActivity(), handler).execute("GET_PENSIONER_DETAILS_REPORT");
    }

    /** Codes of ApiRequestThread.getPensionerDetailsReport: 15 COUNT, 17 COUNT_USERS, 16 a status list, 13 Msg. */
    public final void showResult(int code) {
        // Dismissed before the activity check, so the dialog does not outlive a screen that has
        // gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // the screen has gone: nothing to show
        if (getActivity() == null) {
            return;
        }
        // For example, COUNT answers 15: the totals are shown and COUNT_USERS is sent. That
        // answers 17 and the users table fills. Later, a PAID or NOT-PAID press answers 16.
        if (code == 15) {
            totalsView.setText("Total : " + ApiRequestThread.totalCount + "   Amount : " + ApiRequestThread.totalAmount
                    + "\nPaid : " + ApiRequestThread.paidCount + "   Amount : " + ApiRequestThread.paidAmount
                    + "\nTo be paid : " + ApiRequestThread.toBePaid + "   Unpaid amount : " + ApiRequestThread.totalUnpaidAmount
                    + "\nSelf paid : " + ApiRequestThread.selfPaidCount + "   WEA/WDS paid : " + ApiRequestThread.weaWdsPaidCount
                    + "   VV/WV paid : " + ApiRequestThread.vvWvPaidCount
                    + "\nPortability paid : " + ApiRequestThread.portabilityPaidCount + "   Amount : " + ApiRequestThread.portabilityPaidAmount
                    + "\nPaid through user : " + ApiRequestThread.paidThroughUserCount + "   Amount : " + ApiRequestThread.paidThroughUserAmount
                    + "\nUndisbursed amount : " + ApiRequestThread.undisbursedAmount + "   Users : " + ApiRequestThread.totalUsers
                    + "\nUnpaid : " + ApiRequestThread.unpaidCount + "   Remarks captured : " + ApiRequestThread.unpaidRemarksCaptured
                    + "   To be captured : " + ApiRequestThread.unpaidToBeCaptured);
            // Chained here because the single progress dialog and the shared requestType allow one
            // request at a time.
            fetch("COUNT_USERS");
        } else if (code == 17) {
            usersView.setAdapter(new TableAdapter(ApiRequestThread.userRows));
        } else if (code == 16) {
            // dataRows now holds the list for selectedStatus, and ReportAdapter reads that status
            // to decide on the paid date.
            listView.setAdapter(new ReportAdapter(ApiRequestThread.dataRows));
        } else if (code == 13) {
            showMessage(ApiRequestThread.lastMessage);
        } else {
            // Any code not listed above gets the timeout text.
            showMessage(getString(R.string.timeoutmsg));
        }
    }

    public final void showMessage(String msg) {
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("Information!!");
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        // OK goes to ReportDialogDismissListener, which is given this fragment.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new ReportDialogDismissListener(this));
        dialog.show();
    }
}
