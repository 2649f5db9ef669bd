/*
 * Screen that lists unpaid pensioners and lets the user record a remark for one. On creation it
 * sets up the list and starts the UNPAID_PENSIONER_REMARKS request through ApiTask. fetchData
 * builds a new Handler for each request; the handler closes the progress dialog and, depending on
 * the reply code, shows a message, a timeout dialog, or a new adapter over ApiRequestThread's
 * results. Tapping a row copies its pension id and name into static fields and wires the row's
 * capture view. showRemarkConfirmation then summarises the remark and, on Confirm, sends the same
 * request with requestType "CAPTURE". The static fields are shared with listeners such as
 * DatePickListener and outlive any single instance.
 */
package app.biometric;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;

import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.UnpaidPensionAdapter;

public final class UnpaidRemarkFragment extends Fragment {
    /**
     * Holds "day-month-year" text from DatePickListener, which is shown only for a "DIED" remark.
     */
    public static String deathDate = "NA";
    public static String pensionId = "NA";
    public static String pensionerName = "NA";
    public static View pageView;
    public static String reasonText = "NA";
    public static String remarkText = "NA";
    /**
     * This has no initial value, yet showRemarkConfirmation calls equalsIgnoreCase on it, so it
     * must be set before that call or the call throws NullPointerException.
     */
    public static String remarkType;
    /**
     * Set to "GET_PENSIONER_REMARKS" when the view is created and to "CAPTURE" on Confirm, each
     * time before the UNPAID_PENSIONER_REMARKS request starts.
     */
    public static String requestType;
    public Handler handler;
    public ArrayList<String> remarkList;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;

    public final void showRemarkConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Confirmation!!     ");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("Selected Remark is :");
        ssb.append(System.getProperty("line.separator"));
        ssb.append(System.getProperty("line.separator"));
        ssb.append(remarkText);
        ssb.append(System.getProperty("line.separator"));
        ssb.append(System.getProperty("line.separator"));
        // Only "NOT ELIGIBLE FOR PENSION" adds reasonText and only "DIED" adds deathDate; any
        // other type shows neither.
        if (remarkType.equalsIgnoreCase("NOT ELIGIBLE FOR PENSION")) {
            ssb.append("Selected Remark Reason : ");
            ssb.append(reasonText);
            ssb.append(System.getProperty("line.separator"));
            ssb.append(System.getProperty("line.separator"));
        } else if (remarkType.equalsIgnoreCase("DIED")) {
            ssb.append("Date Of Death : ");
            ssb.append(deathDate);
            ssb.append(System.getProperty("line.separator"));
            ssb.append(System.getProperty("line.separator"));
        }
        ssb.append("Pensioner Details : ");
        ssb.append(System.getProperty("line.separator"));
        ssb.append(System.getProperty("line.separator"));
        ssb.append("Pension Id : ").append(pensionId);
        ssb.append(System.getProperty("line.separator"));
        ssb.append("Pensioner Name : ").append(pensionerName);
        builder.setMessage(ssb);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                UnpaidRemarkFragment.requestType = "CAPTURE";
                UnpaidRemarkFragment.this.fetchData("UNPAID_PENSIONER_REMARKS");
            }
        });
        builder.setNegativeButton("Cancel", new NoOpClickListener());
        // The dialog is not cancelable, so it closes only through Confirm or Cancel, and Cancel
        // does nothing more.
        builder.setCancelable(false);
        builder.show();
    }

    public final void fetchData(String request_type) {
        // A new progress dialog and handler replace the previous ones on each call, so a reply to
        // an earlier request dismisses the newest dialog.
        this.progressDialog = new ProgressDialog(getActivity());
        this.handler = new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public final void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // This runs for every reply code, including codes no branch below handles, so any
                // message closes the progress dialog.
                if (UnpaidRemarkFragment.this.progressDialog != null && UnpaidRemarkFragment.this.progressDialog.isShowing()) {
                    UnpaidRemarkFragment.this.progressDialog.dismiss();
                }
                // a reply that comes after the screen has gone shows nothing
                if (!UnpaidRemarkFragment.this.isAdded()) {
                    return;
                }
                // Codes 1 and 13 both show ApiRequestThread.lastMessage.
                if (msg.what == 1) {
                    UnpaidRemarkFragment.this.showMessage(ApiRequestThread.lastMessage);
                }
                if (msg.what == 214) {
                    String timeout_show = UnpaidRemarkFragment.this.getString(R.string.timeoutmsg);
                    Activity context = UnpaidRemarkFragment.this.getActivity();
                    AlertDialog.Builder alert1 = new AlertDialog.Builder(context);
                    alert1.setTitle("Information!!");
                    alert1.setMessage(timeout_show);
                    alert1.setCancelable(false);
                    alert1.setPositiveButton("OK", new DismissOkListener());
                    alert1.show();
                }
                if (msg.what == 13) {
                    UnpaidRemarkFragment.this.showMessage(ApiRequestThread.lastMessage);
                }
                // The list adapter is rebuilt from ApiRequestThread.dataRows, and remarkList is
                // pointed at ApiRequestThread.remarkList.
                if (msg.what == 12233) {
                    UnpaidRemarkFragment.this.remarkList = new ArrayList<>();
                    UnpaidRemarkFragment.this.remarkList = ApiRequestThread.remarkList;
                    Object records = UnpaidPensionAdapter.records;
                    UnpaidRemarkFragment.this.getActivity();
                    UnpaidPensionAdapter adapter = new UnpaidPensionAdapter(ApiRequestThread.dataRows);
                    UnpaidRemarkFragment.this.recyclerView.setAdapter(adapter);
                }
                // fetchData("check") matches none of the request types, so it only makes a fresh
                // progress dialog and handler without showing anything.
                if (msg.what == 18) {
                    UnpaidRemarkFragment.this.fetchData("check");
                }
            }
        };
        this.progressDialog.setCancelable(false);
        // INIT only shows the progress dialog and posts code 6, which no branch handles, so the
        // dialog closes after 200 ms.
        if (request_type.equalsIgnoreCase("INIT")) {
            this.progressDialog.setMessage("Proccessing, Please Wait .......");
            this.progressDialog.show();
            this.handler.sendEmptyMessageDelayed(6, 200);
        } else if (request_type.equalsIgnoreCase("GET_PENSIONER_DETAILS_REPORT")) {
            this.progressDialog.setMessage("Proccessing, Please Wait .......");
            this.progressDialog.show();
            // The handler built above is passed to ApiTask along with the request name.
            new ApiTask(getActivity(), this.handler).execute(request_type);
        } else if (request_type.equalsIgnoreCase("UNPAID_PENSIONER_REMARKS")) {
            this.progressDialog.setMessage("Proccessing, Please Wait .......");
            this.progressDialog.show();
            new ApiTask(getActivity(), this.handler).execute(request_type);
        }
    }

    public final void showMessage(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Information!!");
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The null check covers the case where onPause has cleared progressDialog before
                // OK is pressed.
                if (UnpaidRemarkFragment.this.progressDialog != null && UnpaidRemarkFragment.this.progressDialog.isShowing()) {
                    UnpaidRemarkFragment.this.progressDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        pageView = inflater.inflate(R.layout.unpaindpensionerremark, container, false);
        this.recyclerView = pageView.findViewById(R.id.recyclerView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Either value of wdsEnabled sets the same requestType and starts the same request.
        if (AuthFragment.wdsEnabled.equalsIgnoreCase("Y")) {
            requestType = "GET_PENSIONER_REMARKS";
            fetchData("UNPAID_PENSIONER_REMARKS");
        } else {
            requestType = "GET_PENSIONER_REMARKS";
            fetchData("UNPAID_PENSIONER_REMARKS");
        }
        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), this.recyclerView, new RemarkButtonHolder(this) {
            @Override
            public final void onRowTapped(int pos, View view) {
                View root = UnpaidRemarkFragment.pageView;
                // pos indexes UnpaidPensionAdapter.records, so each row must hold at least three
                // entries for the id and name reads.
                ArrayList<String> pensioner = UnpaidPensionAdapter.records.get(pos);
                UnpaidRemarkFragment.pensionId = pensioner.get(1);
                UnpaidRemarkFragment.pensionerName = pensioner.get(2);
                ((TextView) view.findViewById(R.id.capture)).setOnClickListener(new ShowRemarkDialogListener(this));
            }

            @Override
            public final void onRowLongPressed() {
            }
        }));
        return pageView;
    }

    @Override
    public final void onPause() {
        // The dialog is dismissed and cleared here, so a late reply's null check skips it and the
        // next fetchData makes a new one.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        super.onPause();
    }
}
