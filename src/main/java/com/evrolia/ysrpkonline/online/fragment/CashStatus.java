/*
 * Fragment where a volunteer or secretary records cash remitted or withdrawn. Picking a radio
 * option resets the inputs and sends a capture request through Loaddata with RequestType
 * REMIT_AMOUNTS or WITHDRAW_AMOUNTS. CheckConnection reports back to mHandler with a code. Code
 * 111 runs getCashStatus, which copies the limits from WebserviceCall and shows them. On submit
 * the typed amount and date are checked against those limits, RequestType becomes REMIT or
 * WITHDRAW, and Loaddata sends the capture again. Codes 1 and 13 show the server error, and its OK
 * button resets the screen. State moves between these steps through public static fields, so the
 * fields keep their values across fragment instances.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrolia.ysrpkonline.online.server.CheckConnection;
import com.evrolia.ysrpkonline.online.server.WebserviceCall;
import com.norlavan.ysrpkonline.online.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ValidFragment")
public class CashStatus extends Fragment {

    private RadioGroup radioGroup;
    /**
     * These statics carry state between the radio listener, the submit button and the server
     * response. "NA" means unset; SubmissionDate is today once the amounts arrive, until a day is picked.
     */
    public static String Withdraw_Status,Withdrawal_Date="NA",Remit_Status,Remitted_Date = "NA",Requested_By,SubmissionDate = "NA";
    CalendarView calender;
    CheckConnection conn_obj;
    Handler mHandler;
    ProgressDialog progressDialog;
    EditText amount;
    /**
     * Static and reassigned on every onCreateView, so it always points at the latest inflated
     * layout.
     */
    public static View CashStatusView;
    TextView textviewServer,Submission;
    /**
     * type and strvalue are set only after a submit passes validation; type also feeds the text of
     * the sendremarkstoserver confirmation.
     */
    public  static String serverAmount, strvalue,type,RequestType;
    /**
     * These are local copies of the server figures. Submit checks against TO_BE_REMITTED and
     * TO_BE_WITHDRAWN_AMOUNT. While a copy is still "NA", Integer.parseInt throws
     * NumberFormatException, which the submit handler catches.
     */
    public static String Remitted_Amount1="NA",
            Withdrawal_Amount1="NA",
            RELEASE_AMOUNT="NA",
            REMITTED_AMOUNT="NA",
            WITHDRAWN_AMOUNT="NA",
            TO_BE_REMITTED="NA",
            TO_BE_WITHDRAWN_AMOUNT="NA",
            UNPAID_AMOUNT="NA";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        CashStatusView= inflater.inflate(R.layout.cashstatus_submission, container, false);


        radioGroup = (RadioGroup)CashStatusView. findViewById(R.id.groupradio);
        calender = CashStatusView.findViewById(R.id.calender);
        // Capping the calendar at the present moment stops a future day from being picked.
        calender.setMaxDate(System.currentTimeMillis());


        Submission = CashStatusView.findViewById(R.id.captureStatus);
        amount = CashStatusView.findViewById(R.id.amount);
        textviewServer = CashStatusView.findViewById(R.id.textviewServer);

        // The role is read once per view creation: "Y" in any case gives "WEA/WDS", and every
        // other value gives "VV/WV". IsSecretary must not be null here.
        if(pensionpayment.IsSecretary.equalsIgnoreCase("Y")){
            Requested_By="WEA/WDS";

        }else{
            Requested_By="VV/WV";

        }



        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == -1) {
                    return;
                }
               // The button is resolved before clearCheck runs, and the reference stays valid
               // after the group is cleared, so its label can still be read below.
               RadioButton checkedRadioButton = (RadioButton)group.findViewById(checkedId);

                calender.setVisibility(View.VISIBLE);
                amount.setVisibility(View.VISIBLE);
                Submission.setVisibility(View.VISIBLE);

                // clearCheck() below calls this listener again with -1, which returns early above,
                // so this branch does not run right after a real selection.
                if (radioGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(getActivity(), "No answer has been selected", Toast.LENGTH_SHORT).show();
                } else {
                    // The label must match "Remitted  Status" with two spaces, ignoring case;
                    // every other button takes the withdraw branch.
                    if (checkedRadioButton.getText().toString().equalsIgnoreCase("Remitted  Status")) {
                        amount.setText("");
                        amount.setError(null);
                        calender.setDate(System.currentTimeMillis());
                        // Clearing the group lets the same option be tapped again to reload,
                        // because re-checking a button that is already checked fires no change.
                        radioGroup.clearCheck();

                        // The withdraw fields are reset so a stale withdrawal cannot travel with a
                        // remit. getCashStatus uses RequestType to choose which figures to show.
                        Remit_Status="Y";
                        Withdraw_Status="NA";
                        RequestType="REMIT_AMOUNTS";
                        Withdrawal_Date="NA";
                        Remitted_Amount1="NA";
                        Withdrawal_Amount1="NA";


                        CashStatusView.findViewById(R.id.details).setVisibility(View.VISIBLE);

                        // When the fetch returns code 111, getCashStatus fills the remit limits
                        // shown in textviewServer.
                        Loaddata("CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
                    } else {
                        amount.setText("");
                        amount.setError(null);
                        calender.setDate(System.currentTimeMillis());
                        radioGroup.clearCheck();

                        // This mirrors the remit branch, clearing the remit fields instead and
                        // asking for the withdrawal figures.
                        Withdraw_Status="Y";
                        Remit_Status="NA";
                        RequestType="WITHDRAW_AMOUNTS";
                        Remitted_Amount1="NA";
                        Withdrawal_Amount1="NA";
                        Remitted_Date="NA";


                        CashStatusView.findViewById(R.id.details).setVisibility(View.VISIBLE);
                        Loaddata("CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
                    }

                    Toast.makeText(getActivity(), checkedRadioButton.getText(), Toast.LENGTH_SHORT).show();
                }

            }
        });


        calender.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {

                // CalendarView months are zero-based, so day 5 with month index 2 gives "5/ 3/ "
                // followed by the year. This matches the "d/ M/ yyyy" pattern that getCashStatus
                // uses for today.
                SubmissionDate = dayOfMonth  + "/ " + (month + 1) + "/ " + year;

                Toast.makeText(getActivity(), SubmissionDate, Toast.LENGTH_SHORT).show();
            }

        });

        Submission.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener returns early on -1, so this clearCheck leaves Remit_Status and the
                // other statics unchanged.
                radioGroup.clearCheck();



                    // The branch follows Remit_Status: only "Y" takes the remit path, and "NA",
                    // set after picking withdraw, takes the withdraw path.
                    if (Remit_Status.equalsIgnoreCase("Y")) {
                        Remitted_Amount1 = amount.getText().toString();
                        if(Remitted_Amount1 .equalsIgnoreCase("")){
                            alertMsg("Information!!", "Entered Amount Should not be Empty, Pls Enter Remitted Amount  ");
                        }else if(!WebserviceCall.UNPAID_AMOUNT.equalsIgnoreCase("0")
                                && Remitted_Amount1 .equalsIgnoreCase("0")){
                            alertMsg("Information!!", "Entered Amount Should not be Zero, Pls Enter Remitted Amount ");
                        }else if(SubmissionDate .equalsIgnoreCase("NA")){
                            alertMsg("Information!!", "Select Date  ");
                            Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_SHORT).show();
                        }else{
                            try {
                            // The comparison is numeric, so a limit of "500" with "600" entered
                            // puts an error on the field and sends nothing. Decimal text such as
                            // "10.5" throws and reaches the catch below.
                            if(Integer.parseInt(Remitted_Amount1)>Integer.parseInt(TO_BE_REMITTED)){
                                amount.setError(" Entered Amount is more then to be TO BE REMITTED amount");
                            }else {
                                type = "Remit Status";
                                strvalue = Remitted_Amount1;
                                Withdrawal_Amount1 = "NA";
                                // RequestType changes from the fetch value to "REMIT", and the
                                // chosen day becomes Remitted_Date before the same capture call
                                // goes out.
                                RequestType = "REMIT";
                                Remitted_Date = SubmissionDate;
                                Loaddata("CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
                            }
                            } catch (NumberFormatException e) {
                                alertMsg("Information!!", "Amount could not be checked, Pls Enter a Whole Number Remitted Amount ");
                            }

                        }

                    } else {
                        Withdrawal_Amount1 =amount.getText().toString();

                        if(Withdrawal_Amount1 .equalsIgnoreCase("")){
                            alertMsg("Information!!", "Enter Withdrawal Amount  ");
                        }else if(Withdrawal_Amount1 .equalsIgnoreCase("0")){
                            alertMsg("Information!!", "Entered Amount Should not be Zero, Pls Enter Withdrawal Amount ");
                        }else if(SubmissionDate .equalsIgnoreCase("NA")){
                            alertMsg("Information!!", "Select Date  ");
                            Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_SHORT).show();
                        }else{
                            try {
                            // An entry above the withdrawal limit only marks the field; the
                            // request is not sent.
                            if(Integer.parseInt(Withdrawal_Amount1)>Integer.parseInt(TO_BE_WITHDRAWN_AMOUNT)){
                                amount.setError(" Entered Amount is more then to be withdrawn amount");
                            }else {
                                type = "Withdraw Status";
                                strvalue = Withdrawal_Amount1;
                                Withdrawal_Date = SubmissionDate;
                                RequestType = "WITHDRAW";
                                Remitted_Amount1 = "NA";
                                Loaddata("CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
                            }
                            } catch (NumberFormatException e) {
                                alertMsg("Information!!", "Amount could not be checked, Pls Enter a Whole Number Withdrawal Amount ");
                            }
                        }

                    }

            }
        });



        return CashStatusView;
    }


    /**
     * Every call builds a fresh ProgressDialog and Handler. "INIT" only shows the dialog and posts
     * code 6. "CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE" hands the handler to CheckConnection, which
     * reports results as msg.what. Any other value shows nothing and sends no request.
     */
    private void Loaddata(String check) {

        progressDialog = new ProgressDialog(getActivity());

        // The Handler is created without a Looper, so it binds to the calling thread's looper, the
        // UI thread here. Overriding dispatchMessage makes every message pass through the
        // dismissal below.
        mHandler = new Handler() {
            @SuppressLint("HandlerLeak")
            @Override
            public void dispatchMessage(@NonNull Message msg) {
                super.dispatchMessage(msg);
                // The dialog is dismissed before the activity check, so it never stays on screen
                // after a reply.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // the screen has gone: nothing to show
                if (getActivity() == null) {
                    return;
                }

                int responseCode = msg.what;

                // Codes 1 and 13 both show WebserviceCall.serverErrorMsg. That dialog's OK then
                // clears the inputs and hides the entry controls.
                if (msg.what == 1) {
                    showDialog_error("Information!!", WebserviceCall.serverErrorMsg);

                }
                if (msg.what == 13) {
                    showDialog_error("Information!!", WebserviceCall.serverErrorMsg);
                }
                // Code 111 marks a successful reply after the fetch and after a submit, so
                // getCashStatus reloads the figures and clears the entered amounts both times.
                if (msg.what == 111) {

                    getCashStatus();
                }
                if (msg.what == 12233) {

                } else if (msg.what == 18) {
                    Loaddata("check");
                }
                if (msg.what == 0) {

                } else if (msg.what == -1) {

                }


            }
        };
        // A non-cancelable dialog stops the user from dismissing it mid-request; only the handler
        // closes it.
        progressDialog.setCancelable(false);
        if (check.equalsIgnoreCase("INIT")) {
            progressDialog.setMessage("Proccessing, Please Wait .......");
            progressDialog.show();
            // The handler does not act on code 6; it arrives after 200 ms and only dismisses the
            // dialog.
            mHandler.sendEmptyMessageDelayed(6, 200);

        }  else if (check.equalsIgnoreCase("CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE")) {

            progressDialog.setMessage("Proccessing, Please Wait .......");
            progressDialog.show();
            // A new CheckConnection is created per request, holding this call's handler and check
            // string.
            conn_obj = new CheckConnection(getActivity(), mHandler, check);
            conn_obj.checkNetworkAvailability(check);

        }

    }

    /**
     * Clears the entered amounts and sets the date to today, the day the calendar shows (tapping
     * it fires no change), so a fresh amount is needed before each submit. It copies the server
     * limits into the statics that submit validates against.
     */
    private void getCashStatus() {
        Withdrawal_Amount1 = "";
        Remitted_Amount1 = "";
        SubmissionDate = new SimpleDateFormat("d/ M/ yyyy").format(new Date());

        // Only "WITHDRAW_AMOUNTS" shows the withdrawal figures; any other RequestType shows the
        // remit figures. RequestType must not be null here.
        if(RequestType .equalsIgnoreCase("WITHDRAW_AMOUNTS")){
            RELEASE_AMOUNT=WebserviceCall.RELEASE_AMOUNT;
            WITHDRAWN_AMOUNT=WebserviceCall.WITHDRAWN_AMOUNT;
            TO_BE_WITHDRAWN_AMOUNT=WebserviceCall.TO_BE_WITHDRAWN_AMOUNT;


            SpannableStringBuilder builder = new SpannableStringBuilder();
            SpannableString str1 = new SpannableString("RELEASE AMOUNT :  "+RELEASE_AMOUNT);
            // Each line is coloured blue across its full length; flag 0 is passed as the span
            // flags.
            str1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str1.length(), 0);
            builder.append(str1);
            builder.append("\n");
            SpannableString str2 = new SpannableString("WITHDRAWN AMOUNT :  "+WITHDRAWN_AMOUNT);
            str2.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str2.length(), 0);
            builder.append(str2);
            builder.append("\n");
            SpannableString str3 = new SpannableString("TO BE WITHDRAWN AMOUNT :  "+TO_BE_WITHDRAWN_AMOUNT);
            str3.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str3.length(), 0);
            builder.append(str3);
            // BufferType.SPANNABLE keeps the colour spans in the TextView.
            textviewServer.setText(builder, TextView.BufferType.SPANNABLE);

        }else{
            UNPAID_AMOUNT=WebserviceCall.UNPAID_AMOUNT;
                   REMITTED_AMOUNT=WebserviceCall.REMITTED_AMOUNT;
                   TO_BE_REMITTED=WebserviceCall.TO_BE_REMITTED;



            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableString str1 = new SpannableString("UNPAID AMOUNT :  "+UNPAID_AMOUNT);
            str1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str1.length(), 0);
            builder.append(str1);
            builder.append("\n");
            SpannableString str2 = new SpannableString("REMITTED AMOUNT :  "+REMITTED_AMOUNT);
            str2.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str2.length(), 0);
            builder.append(str2);
            builder.append("\n");
            SpannableString str3 = new SpannableString("TO BE REMITTED :  "+TO_BE_REMITTED);
            str3.setSpan(new ForegroundColorSpan(Color.BLUE), 0, str3.length(), 0);
            builder.append(str3);
            textviewServer.setText(builder, TextView.BufferType.SPANNABLE);

        }

    }

    /**
     * Shows a modal message with one OK button that only closes it; validation failures use this
     * and leave the inputs as they are.
     */
    public void alertMsg(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new  DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }



    /**
     * Unlike alertMsg, this dialog's OK returns the screen to its starting state, so the user must
     * pick an option and reload the amounts.
     */
    void showDialog_error(String title, String message) {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                amount.setText("");
                calender.setDate(System.currentTimeMillis());
                Withdrawal_Amount1="";
                Remitted_Amount1="";
                // Setting the date back to "NA" makes submit refuse to proceed until getCashStatus
                // sets today again.
                SubmissionDate="NA";
                calender.setVisibility(View.GONE);
                amount.setVisibility(View.GONE);
                Submission.setVisibility(View.GONE);
                radioGroup.clearCheck();
                textviewServer.setText("");
                RequestType="NA";
                CashStatusView.findViewById(R.id.details).setVisibility(View.GONE);

            }
        });

        alertDialog.show();


    }

    /**
     * Asks for confirmation before sending. Confirm sends the capture with whatever the statics
     * hold at that moment, and Cancel does nothing. The message joins its parts without spaces,
     * for example "Remit Status" and "500" give "Remit Status500On Date".
     */
    public void sendremarkstoserver(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("      please confirm!!     ");
        builder.setMessage("You selected  "+type+ amount.getText().toString()
                +"On Date"+SubmissionDate);
        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Loaddata("CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setCancelable(false);
        builder.show();
    }


}
