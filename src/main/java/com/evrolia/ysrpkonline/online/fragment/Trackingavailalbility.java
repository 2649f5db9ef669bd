/*
 * A screen that loads volunteer rows from the server, lists them, and lets the user record a
 * non-availability remark against one volunteer. onCreateView sets Request_Type to GET_DETAILS and
 * calls Loaddata. Loaddata hands a Handler to CheckConnection, and the message code that comes
 * back decides the next step: code 1 fills the list, and the other handled codes show an alert.
 * Tapping a row stores its id and name. Its Capture view then opens a remark spinner, and the
 * chosen remark leads to a confirm dialog. Confirming sets the static request fields to capture
 * values and sends the same request name again.
 */
package com.evrolia.ysrpkonline.online.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpkonline.online.HomeData;
import com.evrolia.ysrpkonline.online.adapter.volunteerdetailsAdapter;
import com.evrolia.ysrpkonline.online.server.CheckConnection;
import com.evrolia.ysrpkonline.online.server.WebserviceCall;
import com.norlavan.ysrpkonline.online.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

public class Trackingavailalbility extends Fragment {

    /**
     * Rows of the current list: in each row, index 1 is the volunteer id and index 2 is the name.
     * It is assigned only in showvolunteerdetails, so rows come from the last successful load.
     */
    public static ArrayList<ArrayList<String>> vol_list;
    int selectedposition;
    public static View TrackingavailalbilityView;
    /**
     * GET_DETAILS for the first load and CAPTURE once a remark is confirmed. Both values go out
     * under the same request name.
     */
    public static String Request_Type;
    /**
     * Stays "NA" until the confirm button sets it to the capture value.
     * Volunteer_Availability_Status below behaves the same way.
     */
    public static String Requested_By="NA";
    public static String Volunteer_Availability_Status="NA";
    /**
     * Reset to "NA" on each Capture tap, then overwritten by the spinner's selected text.
     */
    public static String remarks = "NA";
    public static String volid = "NA";
    public static String volname = "NA";
    volunteerdetailsAdapter vol_adapter;
    private clickinterface listner;
    RecyclerView recycleview_vol;
    ProgressDialog progressDialog;
    android.os.Handler mHandler;
    CheckConnection conn_obj;
    BottomNavigationView navigation;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle bundle) {
        // Kept in a static so showvolunteerdetails can look up the layout container after the
        // response arrives.
        TrackingavailalbilityView = layoutInflater.inflate(R.layout.trackingavailalbility, viewGroup, false);

        recycleview_vol = TrackingavailalbilityView.findViewById(R.id.recyclerView);
        recycleview_vol.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleview_vol.setLayoutManager(linearLayoutManager);

        // Set before Loaddata so the first request asks for details, not a capture.
        Request_Type = "GET_DETAILS";
        Loaddata("VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING");

        // The Capture listener is attached only inside the row tap. So a row's Capture view
        // responds only after that row has been tapped, and that tap also fixes volid and volname.
        recycleview_vol.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),recycleview_vol, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                selectedposition = position;
                ArrayList<String> localArrayList = vol_list.get(selectedposition);

                volid=localArrayList.get(1);
                volname=localArrayList.get(2);

                TextView Capture = (TextView)view.findViewById(R.id.Capture);
                Capture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        remarks="NA";
                        getSpinner();
                    }
                });
            }
            @Override
            public void onLongClick(View view, int i) {
            }
        }));

        return TrackingavailalbilityView;
    }


    private void Loaddata(String Request) {
        progressDialog = new ProgressDialog(getActivity());
        // Overriding dispatchMessage runs this code for every message sent to the handler. The
        // progress dialog is dismissed first, whatever the code is.
        mHandler = new android.os.Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // the screen has gone: nothing to show
                if (getActivity() == null) {
                    return;
                }
                if (msg.what == 1) {
                    showvolunteerdetails();
                }
                if (msg.what == 2) {
                    alertMsg("Information!", WebserviceCall.serverErrorMsg);
                }
                if (msg.what == 3) {
                    alertMsg("Information!", "Something went wrong, Please try again.");
                }

                // Codes 10 and 11 are both treated as a timeout.
                if (msg.what == 10 || msg.what == 11) {
                    System.out.println("*******Time out********");
                    alertMsg("Information!!", "Time Out, Please Try Again!");
                }
            }
        };
        progressDialog.setCancelable(false);
        // The INIT branch posts code 6 after 200 ms. No branch matches 6, so that message only
        // dismisses the progress dialog.
        if (Request.equalsIgnoreCase("INIT")) {
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            mHandler.sendEmptyMessageDelayed(6, 200);
        }
        else if(Request.equalsIgnoreCase("VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING")){
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            // The user id goes with the request. The result comes back through mHandler as a
            // message code.
            conn_obj = new CheckConnection(getActivity(), mHandler, Request,HomeData.UserId,"");
            conn_obj.checkNetworkAvailability(Request);
        }
    }
    public void showvolunteerdetails() {

        // The container stays hidden until data has arrived.
        LinearLayout visiblity = (LinearLayout) TrackingavailalbilityView.findViewById(R.id.linearLayout);
        visiblity.setVisibility(visiblity.VISIBLE);

        recycleview_vol.setVisibility(recycleview_vol.VISIBLE);
        // Uses the list object filled by WebserviceCall directly, so the adapter shows that same
        // list.
        vol_list = WebserviceCall.vol_list;
        vol_adapter = new volunteerdetailsAdapter(getActivity(), vol_list,listner);
        recycleview_vol.setAdapter(vol_adapter);

    }
    /**
     * Shows the chosen remark and volunteer for confirmation. Cancel closes the dialog and changes
     * none of the static fields.
     */
    public void sendremarkstoserver(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("      please confirm!!     ");
        dialog.setMessage("You selected remark "+remarks+" against volunteer: "+volname+"("+volid+")");
        dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramId) {
                // Only these three fields differ from the initial load. The request name passed to
                // Loaddata is the same one.
                Request_Type = "CAPTURE";
                Requested_By = "WEA/WDS";
                Volunteer_Availability_Status = "N";


                 Loaddata("VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING");
            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramId) {
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    void getSpinner(){
        final AlertDialog builder1 = new AlertDialog.Builder(getActivity()).create();
        final ArrayList<String> submit_list = new ArrayList<>();
        // The placeholder sits at index 0 because a Spinner reports its initial selection.
        // Position 0 then fires onItemSelected without submitting anything.
        submit_list.add(0,"Select Remark");
        submit_list.addAll(WebserviceCall.rem_data);

        ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, submit_list);


        final Spinner dynamicSpinner = new Spinner(getActivity());
        builder1.setView(dynamicSpinner);
        dynamicSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        dynamicSpinner.setAdapter(adapter);
        dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int selectedItemPosition, long id) {
                remarks = arg0.getItemAtPosition(selectedItemPosition).toString();
                // the placeholder entry is selected initially and is ignored
                if(!remarks.equalsIgnoreCase("Select Remark")) {
                    // The spinner dialog is closed before the confirm dialog opens.
                    builder1.cancel();
                    sendremarkstoserver();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        builder1.show();
    }
    /**
     * A plain non-cancelable dialog whose OK button only dismisses it.
     */
    public void alertMsg(String title, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface paramDialogInterface, int paramId) {
                paramDialogInterface.dismiss();
            }
        });
        dialog.show();
    }
}
