/*
 * Runs three requests in a chain, each sent only after the previous one answers. ACQUITTANCE goes
 * out on reportHandler; code 151 sends ACQUITTANCE_USERS_TOTAL; code 1616 fills the list and sends
 * GET_ACQITTANCE_FILE_PATH on fileHandler, whose code 1 shows the path. Both handlers read their
 * results from ApiRequestThread's statics. Each fetch shows its own non-cancelable progress dialog
 * and each handler closes it first, so one dialog shows at a time. Any other code ends the chain
 * with an information dialog.
 */
package com.norlavan.ysrpkonline.online;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.ysrpkonline.online.fragment.Report;

import app.biometric.NoOpClickListener;
import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.PensionDetailsAdapter;

/**
 * The acquittance of the logged-in user: ACQUITTANCE, then the pensioner rows
 * (ACQUITTANCE_USERS_TOTAL) and last the path of the acquittance file (GET_ACQITTANCE_FILE_PATH).
 */
public final class AqutanceActivity extends Activity {
    /** Sent as Request_Type of GET_ACQITTANCE_FILE_PATH. */
    public static String requestType;
    /**
     * Replaced on every fetch. Holding only the latest dialog is enough, because the next fetch
     * starts only after the previous handler has dismissed its dialog.
     */
    public ProgressDialog progressDialog;
    public Handler reportHandler, fileHandler;
    public TextView pathView;
    public RecyclerView listView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aqutance);
        pathView = findViewById(R.id.acquittancePath);
        listView = findViewById(R.id.acquittanceList);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Codes of ApiRequestThread.getPensionerDetailsReport: 151 ACQUITTANCE, 1616 its rows, 13 Msg.
        reportHandler = new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public final void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Dismissed before any branch, so the next fetch's dialog is the only one on
                // screen.
                dismissProgress();
                if (msg.what == 151) {
                    fetchReport("ACQUITTANCE_USERS_TOTAL");
                } else if (msg.what == 1616) {
                    // acquittanceRows is read only after code 1616, which is when the rows request
                    // has filled it.
                    listView.setAdapter(new PensionDetailsAdapter(ApiRequestThread.acquittanceRows));
                    // Set before the fetch so the file-path request sends it.
                    requestType = "ACQUITTANCE";
                    fetch(fileHandler, "GET_ACQITTANCE_FILE_PATH");
                } else if (msg.what == 13) {
                    showMessage(ApiRequestThread.lastMessage);
                } else {
                    showMessage(getString(R.string.timeoutmsg));
                }
            }
        };
        // Codes of ApiRequestThread.getAcquittanceFilePath: 1 the path, 2 Msg.
        fileHandler = new Handler() {
            @Override
            @SuppressLint("HandlerLeak")
            public final void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                dismissProgress();
                if (msg.what == 1) {
                    // On code 1, lastMessage holds the file path rather than a message.
                    pathView.setText(ApiRequestThread.lastMessage);
                } else if (msg.what == 2) {
                    showMessage(ApiRequestThread.lastMessage);
                } else {
                    showMessage(getString(R.string.timeoutmsg));
                }
            }
        };
        // Fills Report's user statics, which the report request reads. Without this call they keep
        // whatever an earlier Report screen set.
        Report.setUser();
        fetchReport("ACQUITTANCE");
    }

    public final void fetchReport(String type) {
        // Report.requestType is shared with the Report screen, so whichever screen fetched last
        // decides the type that is sent.
        Report.requestType = type;
        fetch(reportHandler, "GET_PENSIONER_DETAILS_REPORT");
    }

    public final void fetch(Handler handler, String command) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Processing, Please Wait .......");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // ApiTask posts its result code to the handler passed in, which lets one fetch method
        // serve both handlers.
        new ApiTask(this, handler).execute(command);
    }

    public final void dismissProgress() {
        // Checked so that a dialog already dismissed, or never made, is left alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showMessage(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Information!!");
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new NoOpClickListener());
        alertDialog.show();
    }
}
