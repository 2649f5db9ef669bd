/*
 * A screen that lists unpaid pensioners and captures a remark against one of them. onCreateView
 * picks the requester role from pensionpayment.IsSecretary, sets Requesttype to
 * GET_PENSIONER_REMARKS and sends UNPAID_PENSIONER_REMARKS through Loaddata. Handler code 12233
 * then copies the pensioner rows and remark choices from WebserviceCall into the list. Tapping a
 * row stores its id and name, and that row's capture view opens a remark spinner. "NOT ELIGIBLE
 * FOR PENSION" first asks for a typed reason; any other remark goes straight to a confirm dialog.
 * Confirming sets Requesttype to CAPTURE and resends the same request name.
 */
package com.evrolia.ysrpkonline.online.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrolia.ysrpkonline.online.adapter.unpaidpensionersAdapter;
import com.evrolia.ysrpkonline.online.server.CheckConnection;
import com.evrolia.ysrpkonline.online.server.WebserviceCall;
import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;
import java.util.List;

public class UnpaidPensionersRemark extends Fragment {
    /**
     * Filled in ShowUnpaidPensionersDetails. getSpinner copies it into the spinner, so it relies
     * on a successful load having happened first.
     */
    ArrayList<String> Remark_list;
    private ArrayList<ArrayList<String>> list_pension=null;
    /**
     * Index of the last tapped row, kept static alongside pensionID and pensionName.
     */
    public static int selectedposition;
    public static View UnpaidPensionersRemarkView;
    public static String pensionID = "NA";
    public static String pensionName = "NA";
    ProgressDialog progressDialog;
    android.os.Handler mHandler;
    CheckConnection conn_obj;
    RecyclerView recycleview_new;
    /**
     * GET_PENSIONER_REMARKS for the first load, CAPTURE after a confirmed remark.
     */
    public static String Requesttype;
    public static String Requested_ByUnpaidRemark;
    /**
     * Remark holds the confirmed remark text. Reason keeps the last typed reason across
     * selections, and the confirm dialog shows it only for the not-eligible remark.
     */
    public static String Remark = "NA";
    public static String Reason = "NA";
    /**
     * Latest spinner text, including the placeholder when it is the initial selection.
     */
    public static String Selectedremrks;
    private clickinterface listner;

    @Override
    public void onPause() {

        // The dialog is dismissed and nulled here. That is why the handler and showDialog_error
        // check progressDialog for null before using it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onPause();
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, Bundle savedInstanceState) {
        UnpaidPensionersRemarkView = layoutInflater.inflate(R.layout.unpaindpensionerremark, viewGroup, false);

        recycleview_new = UnpaidPensionersRemarkView.findViewById(R.id.recyclerView);
        recycleview_new.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleview_new.setLayoutManager(linearLayoutManager);

        // The comparison ignores case, so "Y" or "y" selects WEA/WDS. Any other value selects
        // VV/WV.
        if(pensionpayment.IsSecretary.equalsIgnoreCase("Y")){
            Requested_ByUnpaidRemark="WEA/WDS";
        }else{
            Requested_ByUnpaidRemark="VV/WV";
        }

        Requesttype = "GET_PENSIONER_REMARKS";
        Loaddata("UNPAID_PENSIONER_REMARKS");

        recycleview_new.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),recycleview_new, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                selectedposition = position;
                // The row is read from the adapter's static localArrayList, not from list_pension.
                // Index 1 is the pension id and index 2 the name.
                ArrayList<String> localArrayList = unpaidpensionersAdapter.localArrayList.get(selectedposition);
                pensionID=localArrayList.get(1);
                pensionName=localArrayList.get(2);

                // Attached only when the row is tapped, so the capture view works only after its
                // row has received a tap.
                TextView caputre = (TextView)view.findViewById(R.id.capture);
                caputre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        getSpinner();
                    }
                });

            }

            @Override
            public void onLongClick(View view, int i) {

            }
        }));

        return UnpaidPensionersRemarkView;
    }

    private void Loaddata(String Request) {
        progressDialog = new ProgressDialog(getActivity());
        mHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void dispatchMessage(Message msg) {
                // The progress dialog is dismissed for every incoming code before any branch runs.
                // After onPause the dialog may already be null.
                super.dispatchMessage(msg);
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // the screen has gone: nothing to show
                if (getActivity() == null) {
                    return;
                }
                // Codes 1 and 13 both show the server's error text from WebserviceCall.
                if (msg.what == 1) {
                    showDialog_error("Information!!", WebserviceCall.serverErrorMsg);
                }

                if (msg.what == 13) {
                    showDialog_error("Information!!", WebserviceCall.serverErrorMsg);
                }
                // Code 12233 is the successful load that fills the list.
                if(msg.what == 12233)
                {
                    ShowUnpaidPensionersDetails();

                }
                else if (msg.what == 18) {
                    Loaddata("check");
                }
                if (msg.what == 0 || msg.what == -1) {

                }
            }
        };
        progressDialog.setCancelable(false);
        if (Request.equalsIgnoreCase("INIT")) {
            progressDialog.setMessage("Proccessing, Please Wait .......");
            progressDialog.show();
            // Code 6 matches no branch, so this delayed message only dismisses the progress
            // dialog.
            mHandler.sendEmptyMessageDelayed(6, 200);
        } else if (Request.equalsIgnoreCase("GET_PENSIONER_DETAILS_REPORT")) {
            progressDialog.setMessage("Proccessing, Please Wait .......");
            progressDialog.show();
            conn_obj = new CheckConnection(getActivity(), mHandler, Request);
            conn_obj.checkNetworkAvailability(Request);
        }
        else if (Request.equalsIgnoreCase("UNPAID_PENSIONER_REMARKS")) {
            progressDialog.setMessage("Proccessing, Please Wait .......");
            progressDialog.show();
            conn_obj = new CheckConnection(getActivity(), mHandler, Request);
            conn_obj.checkNetworkAvailability(Request);
        }
    }
    private void ShowUnpaidPensionersDetails() {
        Remark_list= new ArrayList<>();

        // Both fields point at WebserviceCall's lists, so the adapter shows the rows that
        // WebserviceCall filled.
        Remark_list= WebserviceCall.remarks_list;
        list_pension = WebserviceCall.list1;

        unpaidpensionersAdapter unpaid = new unpaidpensionersAdapter(getActivity(), list_pension,listner);
        recycleview_new.setAdapter(unpaid);

    }
    /**
     * The OK button also dismisses the progress dialog if it is still showing.
     */
    void showDialog_error(String title, String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.setButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        });
        dialog.show();
    }
    /**
     * A plain non-cancelable dialog whose OK button only dismisses it.
     */
    public void alertMsg(String title, String msg) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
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
    void getSpinner(){

        final AlertDialog builder1 = new AlertDialog.Builder(getActivity()).create();
        List<String> submit_list = new ArrayList<String>();
        // Placeholder at index 0 so the Spinner's initial selection of position 0 is ignored
        // below.
        submit_list.add("Select Remark");
        submit_list.addAll(Remark_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, submit_list);

        final Spinner dynamicSpinner = new Spinner(getActivity());
        builder1.setView(dynamicSpinner);
        dynamicSpinner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

        dynamicSpinner.setAdapter(adapter);
        dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int selectedItemPosition, long id) {
                Selectedremrks = arg0.getItemAtPosition(selectedItemPosition).toString();

                // android.R.layout.simple_spinner_item shows its text in text1. Turning
                // single-line off lets long remarks wrap.
                TextView tv_name1 = (TextView) arg1.findViewById(android.R.id.text1);
                tv_name1.setSingleLine(false);

                // the placeholder entry is selected initially and is ignored
                if (!Selectedremrks.equalsIgnoreCase("Select Remark")) {
                    if (Selectedremrks.equalsIgnoreCase("NOT ELIGIBLE FOR PENSION")) {
                        // alrtEdit only builds and shows a dialog, then returns. So Remark is
                        // assigned here before the user has typed a reason, and
                        // sendremarkstoserver runs later from that dialog's OK.
                        alrtEdit();
                        builder1.cancel();
                        Remark =  Selectedremrks;
                    }else {
                        Remark =  Selectedremrks;
                        builder1.cancel();
                        sendremarkstoserver();
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        builder1.show();
    }
    /**
     * Builds the confirm text from the static fields. For a not-eligible remark the reason line
     * appears, so the order is: header, remark, "Selected Remark Reason : " plus the reason, then
     * "Pension Id : " and "Pensioner Name : ". Each block is separated by a blank line.
     */
    public void sendremarkstoserver(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Confirmation!!     ");

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append("Selected Remark is :");
        ssBuilder.append(System.getProperty("line.separator"));
        ssBuilder.append(System.getProperty("line.separator"));
        ssBuilder.append(Remark);
        ssBuilder.append(System.getProperty("line.separator"));
        ssBuilder.append(System.getProperty("line.separator"));
        // The same text check as in getSpinner decides whether the reason block is included.
        if(Selectedremrks.equalsIgnoreCase("NOT ELIGIBLE FOR PENSION")){
            ssBuilder.append("Selected Remark Reason : ").append(Reason);
            ssBuilder.append(System.getProperty("line.separator"));
            ssBuilder.append(System.getProperty("line.separator"));
        }
        ssBuilder.append("Pensioner Details : ");
        ssBuilder.append(System.getProperty("line.separator"));
        ssBuilder.append(System.getProperty("line.separator"));

        ssBuilder.append("Pension Id : " + pensionID);
        ssBuilder.append(System.getProperty("line.separator"));
        ssBuilder.append("Pensioner Name : " + pensionName);

        dialog.setMessage(ssBuilder);
        dialog.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramId) {

                // Only Requesttype changes before the same request name is sent again.
                Requesttype = "CAPTURE";

                Loaddata("UNPAID_PENSIONER_REMARKS");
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
    /**
     * Asks for a free-text reason under a custom title that shows the prompt in black and the
     * chosen remark in red.
     */
    public void alrtEdit() {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        final EditText et = new EditText(getActivity());
        final LinearLayout ll = new LinearLayout(getActivity());
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(llp);
        ll.setGravity(Gravity.CLIP_VERTICAL);
        ll.setPadding(2, 2, 2, 2);

        final TextView txtShow = new TextView(getActivity());
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        SpannableString txt1 = new SpannableString("Write Reason as you  select Remark :");
        // End index 36 is the full length of the prompt string, so the span covers all of it. A
        // shorter prompt would need a smaller end index.
        txt1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 36, 0);
        spanTxt.append(txt1);

        spanTxt.append(System.getProperty("line.separator"));
        String txt2 = Selectedremrks;
        SpannableString textSpan2 = new SpannableString(txt2);
        // The red span runs over the whole remark text, whatever its length.
        textSpan2.setSpan(new ForegroundColorSpan(Color.RED), 0, txt2.length(), 0);
        spanTxt.append(textSpan2);

        txtShow.setText(spanTxt, TextView.BufferType.SPANNABLE);
        txtShow.setPadding(40, 40, 40, 40);
        txtShow.setGravity(Gravity.CENTER);
        txtShow.setTextSize(20);


        final TextView tv = new TextView(getActivity());
        tv.setText("Details Reason");
        LinearLayout.LayoutParams tvp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvp.bottomMargin = 5;
        ll.addView(tv, tvp);

        ll.addView(et, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        alert.setView(ll);
        alert.setTitle("Reason Details");
        // The custom title view takes the place of the plain title text.
        alert.setCustomTitle(txtShow);
        alert.setCancelable(false);
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // An empty reason only shows a toast. The AlertDialog closes on any button press,
                // so the user has to start again from the capture view.
                if (et.getText().toString().length() < 1) {
                    Toast.makeText(getActivity(), "Please enter something !", Toast.LENGTH_LONG).show();
                } else {


                    Remark = Selectedremrks;
                    // The reason is stored before confirming, so the confirm dialog can show it.
                    Reason = et.getText().toString();
                    sendremarkstoserver();

                }
            }
        });
        final android.app.AlertDialog dialog = alert.create();
        // A failure to show the dialog is caught and only printed, and the screen stays as it was.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
