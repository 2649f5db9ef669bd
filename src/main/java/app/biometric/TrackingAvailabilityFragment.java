/*
 * Fragment that loads volunteer non-availability tracking rows and lists them. onCreateView sets
 * requestType and calls loadTrackingData, which shows a blocking progress dialog and runs ApiTask
 * with a fresh Handler. That handler turns the result code into either a filled list or a message
 * dialog. Tapping a row stores its id and name in static fields and wires the row's Capture view
 * to RemarkClickListener. Listeners such as CaptureStartListener set these static fields and call
 * loadTrackingData again, so the fields hold state across reloads.
 */
package app.biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.TrackingAdapter;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;

public final class TrackingAvailabilityFragment extends Fragment {
    public RecyclerView recyclerView;
    public static String requestType;
    public static String availabilityStatus = "NA";
    public static String volunteerId = "NA";
    public static View rootView;
    public static ArrayList<ArrayList<String>> trackingList;
    public static String volunteerName = "NA";
    public static String selectedRemark = "NA";
    public ProgressDialog progressDialog;
    public Handler trackingHandler;

    public final void loadTrackingData() {
        Activity activity = getActivity();
        progressDialog = new ProgressDialog(activity);
        // A new Handler and ProgressDialog are made on every call, so each reload reports through
        // its own pair. Codes handled: 1 fills the list, 2 shows the server text, 3 shows a
        // generic failure, and 10 or 11 show a timeout.
        trackingHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // The progress dialog is closed before the activity check, so it closes even when
                // the screen has gone.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // the screen has gone: nothing to show
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == 1) {
                    LinearLayout linearLayout = rootView.findViewById(R.id.linearLayout);
                    linearLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Row taps index into this list, so it must point at the same rows the adapter
                    // shows.
                    trackingList = ApiRequestThread.volunteerRows;
                    getActivity();
                    TrackingAdapter trackingAdapter = new TrackingAdapter(trackingList);
                    recyclerView.setAdapter(trackingAdapter);
                }
                if (msg.what == 2) {
                    showMessageDialog("Information!", ApiRequestThread.lastMessage);
                }
                if (msg.what == 3) {
                    showMessageDialog("Information!", "Something went wrong, Please try again.");
                }
                // Both codes lead to the same timeout message.
                if (msg.what == 10 || msg.what == 11) {
                    showMessageDialog("Information!!", "Time Out, Please Try Again!");
                }
            }
        };
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Processing, Please Wait .......");
        progressDialog.show();
        // The progress dialog is shown first, because the task's reply arrives later through
        // trackingHandler.
        new ApiTask(getActivity(), trackingHandler, null).execute("VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING");
    }

    public final void showMessageDialog(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        // The dialog can't be cancelled, so only OK, through OkDismissListener, closes it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(
                "OK",
                new OkDismissListener());
        dialogBuilder.show();
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.trackingavailalbility, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // The first load uses "GET_DETAILS"; CaptureStartListener later sets "CAPTURE" and
        // reloads.
        requestType = "GET_DETAILS";
        loadTrackingData();
        recyclerView.addOnItemTouchListener
                (new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.RecyclerItemListener() {

                    @Override
                    public void onRowTapped(int position, View view) {
                        // Index 1 is taken as the volunteer id and index 2 as the name, so each
                        // row list needs at least three entries. For example, a row ["x", "V12",
                        // "Ravi"] gives id "V12" and name "Ravi".
                        ArrayList<String> fieldList = trackingList.get(position);
                        volunteerId = fieldList.get(1);
                        volunteerName = fieldList.get(2);
                        TextView remarkTextView = view.findViewById(R.id.Capture);
                        // The Capture view gets its click listener only when its row is tapped.
                        // The remark dialog then opens on a later click of that view.
                        remarkTextView.setOnClickListener(new RemarkClickListener(TrackingAvailabilityFragment.this));
                    }

                    @Override
                    public void onRowLongPressed() {

                    }

                }));
        return rootView;
    }
}
