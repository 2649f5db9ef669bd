/*
 * Records cash as remitted, withdrawn or credited to a bank, checks each entered amount and date
 * against limits held in static string fields, and submits through ApiTask. A radio group picks
 * remit or withdraw and sets the flag fields. Two Yes/No spinners show or hide the bank credit and
 * withdrawal sections, and both calendars write the one shared selectedDate. Each submit path
 * validates, sets captureType with the matching amount and date fields, and then calls
 * startCapture, which shows a blocking progress dialog and passes a MessageHandler into the
 * request.
 */
package app.biometric;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norlavan.ysrpkonline.online.R;

import app.data.ApiRequestThread;
import app.data.ApiTask;

/**
 * View fields are bound once in onCreateView, and the listeners set there read them through the
 * fragment instance.
 */
public final class CashStatusFragment extends Fragment {
    /**
     * Both are replaced by a new instance on every startCapture call, so they refer to the latest
     * capture only.
     */
    public ProgressDialog progressDialog;
    public MessageHandler handler;
    public TextView captureStatusView;
    public RadioGroup statusRadioGroup;
    public CalendarView calendar, bankCalendar;
    public EditText amountInput, bankAmountInput;
    public Spinner remitSpinner, withdrawSpinner;
    /**
     * Raw text of the bank amount field, read when the bank submit button is pressed and copied
     * into creditedAmount once it passes validation.
     */
    public String enteredCreditAmount;
    public LinearLayout withdrawAmountsLayout,bankWithdrawSelectionLayout, bankAmountSelectionLayout,bankDetailsLayout, toBeCreditedBankLayout, totalCreditedLayout;
    public TextView withdrawnTitleView, withdrawnAmountView, toBeWithdrawTitleView, toBeWithdrawAmountView, releasedUnpaidTitleView, releasedUnpaidAmountView,bankCreditedTitleView,totalCreditedTitleView;
    public TextView bankCreditedAmountView , totalCreditedAmountView;
    public TextView bankSubmitButton;

    /**
     * Amounts are kept as text, and "NA" means not yet known; the limit fields such as
     * toBeRemittedAmount are only read in this class, and Integer.parseInt on "NA" throws, which
     * the submit handlers catch and report.
     */
    public static String releasedAmount = "NA" , statusValue ="NA", toBeWithdrawnAmount ="NA",unpaidAmount = "NA"  ;
    public static String withdrawnAmount = "NA";
    public static String  alreadyRemittedAmount ="NA", toBeRemittedAmount  ="NA", totalCreditedAmount = "NA", toBeCreditedAmount = "NA";
    /**
     * captureType becomes REMIT_AMOUNTS or WITHDRAW_AMOUNTS when a radio option is picked, REMIT,
     * WITHDRAW or CREDIT on a valid submit, and NA after a spinner Yes or a reset.
     */
    public static String captureType, remitFlag, remittedAmount = "NA", withdrawFlag, remitDate="NA" ,withdrawDate = "NA", withdrawAmount = "NA",selectedDate = "NA", creditedAmount = "NA", creditDate = "NA", creditFlag = "NA";
    /**
     * Static and reassigned on each onCreateView; the listeners look up R.id.details through it
     * rather than through a captured local.
     */
    public static View rootView;

    // Spinner options
    public final String[] spinnerOptions = {"Please select", "Yes", "No"};

    // Symbol filter for the amount field
    public final SymbolFilter symbolFilter = new SymbolFilter();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the system attaches it.
        rootView = inflater.inflate(R.layout.cashstatus_submission, container, false);
        statusRadioGroup = rootView.findViewById(R.id.groupradio);
        calendar = rootView.findViewById(R.id.calender);
        // Capping the calendar at the current time keeps future days unselectable, so selectedDate
        // cannot be after today.
        calendar.setMaxDate(System.currentTimeMillis());
        captureStatusView = rootView.findViewById(R.id.captureStatus);
        amountInput = rootView.findViewById(R.id.amount);
        bankAmountInput = rootView.findViewById(R.id.et_bank_amount);
        bankCalendar = rootView.findViewById(R.id.calender_bank);
        bankCalendar.setMaxDate(System.currentTimeMillis());
        bankSubmitButton = rootView.findViewById(R.id.btn_bank_amnt_submit);
        bankAmountSelectionLayout = rootView.findViewById(R.id.layout_selection_bank_amnt);
        bankDetailsLayout = rootView.findViewById(R.id.layout_bank_details);
        withdrawAmountsLayout = rootView.findViewById(R.id.layout_for_withdraw_amounts);
        toBeCreditedBankLayout = rootView.findViewById(R.id.layout_to_be_crdtd_bank);
        totalCreditedLayout = rootView.findViewById(R.id.layout_total_amnt_crdtd);
        withdrawnTitleView = rootView.findViewById(R.id.withdrawn_remitted_title);
        withdrawnAmountView = rootView.findViewById(R.id.withdrawn_remitted_amount);
        toBeWithdrawTitleView = rootView.findViewById(R.id.to_be_withdraw_remit_title);
        toBeWithdrawAmountView = rootView.findViewById(R.id.to_be_withdraw_remit_amount);
        bankCreditedAmountView = rootView.findViewById(R.id.to_be_crdtd_bank_amount);
        bankCreditedTitleView = rootView.findViewById(R.id.to_be_crdtd_bank_title);
        totalCreditedAmountView = rootView.findViewById(R.id.total_amnt_crdtd_amount);
        totalCreditedTitleView = rootView.findViewById(R.id.total_amnt_crdtd_title);
        releasedUnpaidTitleView = rootView.findViewById(R.id.released_unpaid_title);
        releasedUnpaidAmountView = rootView.findViewById(R.id.released_unpaid_amount);
        remitSpinner = rootView.findViewById(R.id.spinner_bank_amount_crtd_r_not);
        withdrawSpinner = rootView.findViewById(R.id.spinner_bank_amount_wthrw_r_not);
        bankWithdrawSelectionLayout = rootView.findViewById(R.id.layout_selection_bank_withdwn_amnt);
        RadioButton remittedButton = rootView.findViewById(R.id.remittted);
        RadioButton withdrawButton = rootView.findViewById(R.id.withdraw);

        // Only the main amount field gets the filter; other non-digit text still reaches
        // Integer.parseInt and ends in the whole-number dialog.
        amountInput.setFilters(new InputFilter[]{symbolFilter});

        // The result of this check is not used
        AuthFragment.wdsEnabled.equalsIgnoreCase("Y");

        // clearCheck() inside this listener calls it again with checkedId -1. That nested call
        // returns early and never dereferences checkedButton.
        statusRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == -1) {
                    return;
                }
                RadioButton checkedButton = group.findViewById(checkedId);
                calendar.setVisibility(View.VISIBLE);
                amountInput.setVisibility(View.VISIBLE);
                captureStatusView.setVisibility(View.VISIBLE);

                // Re-reads the group's current state rather than trusting checkedId.
                if (statusRadioGroup.getCheckedRadioButtonId() == -1) {
                    Toast.makeText(getActivity(), "No answer has been selected", Toast.LENGTH_SHORT).show();
                } else {
                    // The branch is chosen by button label, compared ignoring case and with the
                    // double space; any other label takes the withdraw branch.
                    String selectedText = checkedButton.getText().toString();
                    selectedDate = "NA";
                    if (selectedText.equalsIgnoreCase("Remitted  Status")) {
                        amountInput.setText("");
                        amountInput.setError(null);
                        calendar.setDate(System.currentTimeMillis());
                        // Unchecking right away means tapping the same option again is a new
                        // change and fires this listener again.
                        statusRadioGroup.clearCheck();
                        // remitFlag "Y" is what the captureStatusView click tests later to choose
                        // remit validation over withdraw validation.
                        remitFlag  ="Y";
                        withdrawFlag= "NA";
                        captureType = "REMIT_AMOUNTS";
                        withdrawDate = "NA";
                        remittedAmount = "NA";
                        withdrawAmount ="NA";
                        rootView.findViewById(R.id.details).setVisibility(View.VISIBLE);
                        bankDetailsLayout.setVisibility(View.GONE);
                        bankAmountSelectionLayout.setVisibility(View.GONE);
                        bankWithdrawSelectionLayout.setVisibility(View.GONE);
                        toBeCreditedBankLayout.setVisibility(View.GONE);
                        totalCreditedLayout.setVisibility(View.GONE);
                    } else {
                        amountInput.setText("");
                        amountInput.setError(null);
                        calendar.setDate(System.currentTimeMillis());
                        statusRadioGroup.clearCheck();
                        // withdrawFlag "Y" with remitFlag "NA" sends a later submit through the
                        // withdraw checks, and the bank sections are shown instead of the remit
                        // details.
                        withdrawFlag = "Y";
                        remitFlag = "NA";
                        captureType="WITHDRAW_AMOUNTS";
                        remittedAmount = "NA";
                        withdrawAmount = "NA";
                        remitDate = "NA";
                        rootView.findViewById(R.id.details).setVisibility(View.GONE);
                        bankAmountSelectionLayout.setVisibility(View.VISIBLE);
                        withdrawAmountsLayout.setVisibility(View.VISIBLE);
                        bankWithdrawSelectionLayout.setVisibility(View.VISIBLE);
                        toBeCreditedBankLayout.setVisibility(View.VISIBLE);
                        totalCreditedLayout.setVisibility(View.VISIBLE);
                    }
                    // Sends the request while captureType holds REMIT_AMOUNTS or WITHDRAW_AMOUNTS.
                    startCapture(CashStatusFragment.this, "CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
                    // checkedButton still holds the view found before clearCheck, so its label is
                    // shown even though nothing is checked now.
                    Toast.makeText(getActivity(), checkedButton.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Spinner adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerOptions);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        remitSpinner.setAdapter(adapter);


        // Bank calendar, amount field and submit button are made visible on every selection,
        // including "Please select"; only Yes or No changes the flags and sections.
        remitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bankCalendar.setVisibility(View.VISIBLE);
                bankAmountInput.setVisibility(View.VISIBLE);
                bankSubmitButton.setVisibility(View.VISIBLE);

                // Compared ignoring case, so it matches the "Please select" entry in
                // spinnerOptions.
                if (!parent.getSelectedItem().toString().equalsIgnoreCase("Please Select")) {
                    if (parent.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                        bankAmountInput.setText("");
                        bankAmountInput.setError(null);
                        bankCalendar.setDate(System.currentTimeMillis());
                        // Yes clears every capture flag and sets creditFlag "Y"; captureType stays
                        // "NA" until the bank submit passes and sets it to CREDIT.
                        remitFlag  ="NA";
                        withdrawFlag= "NA";
                        captureType = "NA";
                        withdrawDate = "NA";
                        remittedAmount = "NA";
                        withdrawAmount ="NA";
                        creditFlag = "Y";
                        bankDetailsLayout.setVisibility(View.VISIBLE);
                        bankAmountSelectionLayout.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.details).setVisibility(View.GONE);
                    } else {
                        // Returning both spinners to position 0 fires their listeners again with
                        // "Please select", which the guard above skips.
                        remitSpinner.setSelection(0);
                        withdrawSpinner.setSelection(0);
                        bankDetailsLayout.setVisibility(View.GONE);
                        bankAmountSelectionLayout.setVisibility(View.GONE);
                        bankWithdrawSelectionLayout.setVisibility(View.GONE);
                        withdrawAmountsLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // A second adapter over the same options gives each spinner its own adapter.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, spinnerOptions);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        withdrawSpinner.setAdapter(adapter);
        withdrawSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!parent.getSelectedItem().toString().equalsIgnoreCase("Please select")) {
                    // Yes reopens the main amount panel with remitFlag "NA", so a submit from
                    // captureStatusView runs the withdraw checks.
                    if (parent.getSelectedItem().toString().equalsIgnoreCase("Yes")) {
                        amountInput.setText("");
                        amountInput.setError(null);
                        calendar.setDate(System.currentTimeMillis());
                        remitFlag  ="NA";
                        withdrawFlag= "NA";
                        captureType = "NA";
                        withdrawDate = "NA";
                        remittedAmount = "NA";
                        withdrawAmount ="NA";
                        creditFlag = "NA";
                        rootView.findViewById(R.id.details).setVisibility(View.VISIBLE);
                        bankDetailsLayout.setVisibility(View.GONE);
                    } else {
                        // No resets both spinners, hides every bank and withdraw section, and
                        // unchecks both radio buttons, returning the form to its starting layout.
                        withdrawSpinner.setSelection(0);
                        remitSpinner.setSelection(0);
                        bankDetailsLayout.setVisibility(View.GONE);
                        bankAmountSelectionLayout.setVisibility(View.GONE);
                        bankAmountSelectionLayout.setVisibility(View.GONE);
                        withdrawAmountsLayout.setVisibility(View.GONE);
                        bankWithdrawSelectionLayout.setVisibility(View.GONE);
                        rootView.findViewById(R.id.details).setVisibility(View.GONE);
                        remittedButton.setChecked(false);
                        withdrawButton.setChecked(false);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // month is zero-based, so dayOfMonth 5 with month 2 gives "5-3-" and then the
                // year, with no zero padding; the bank calendar writes the same field, and
                // whichever calendar changed last wins.
                selectedDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                Toast.makeText(getActivity(), selectedDate, Toast.LENGTH_SHORT).show();
            }
        });


        captureStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These resets run before validation, so they also happen when the entry is
                // rejected.
                statusRadioGroup.clearCheck();
                withdrawSpinner.setSelection(0);

                try {
                // Any remitFlag other than "Y", including "NA", takes the withdraw path below.
                if(remitFlag.equalsIgnoreCase("Y")){
                    remittedAmount = amountInput.getText().toString();
                    if (remittedAmount.equalsIgnoreCase("")) {
                        showMessageDialog("Entered Amount Should not be Empty, Pls Enter Remitted Amount  ");
                        return;
                    }
                    else if(!ApiRequestThread.unpaidAmount.equalsIgnoreCase("0") && remittedAmount.equalsIgnoreCase("0")){
                        showMessageDialog("Entered Amount Should not be Zero, Pls Enter Remitted Amount ");
                        return;
                    } else if (selectedDate.equalsIgnoreCase("NA")) {
                        showMessageDialog("Select Date  ");
                        Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(Integer.parseInt(remittedAmount) > Integer.parseInt(toBeRemittedAmount)){
                        amountInput.setError(" Entered Amount is more then to be TO BE REMITTED amount");
                        return;
                    }else{
                        // On success the remit date is taken from selectedDate, and withdrawAmount
                        // is cleared so only the remitted amount is carried.
                        withdrawAmount="NA";
                        captureType = "REMIT";
                        remitDate = selectedDate;

                    }
                }
                else{
                    // The same input field serves both paths; here its text becomes
                    // withdrawAmount.
                    withdrawAmount = amountInput.getText().toString();
                    if (withdrawAmount.equalsIgnoreCase("")) {
                        showMessageDialog("Enter Withdrawal Amount  ");
                        return;
                    }
                    else if(withdrawAmount.equalsIgnoreCase("0")){
                        showMessageDialog("Entered Amount Should not be Zero, Pls Enter Withdrawal Amount ");
                        return;
                    }else if (selectedDate.equalsIgnoreCase("NA")) {
                        showMessageDialog("Select Date  ");
                        Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(Integer.parseInt(withdrawAmount) > Integer.parseInt(toBeWithdrawnAmount)){
                        amountInput.setError(" Entered Amount is more then to be withdrawn amount");
                        return;
                    } else if(Integer.parseInt(withdrawAmount) > Integer.parseInt(releasedAmount)) {
                        amountInput.setError(" Entered Amount is not more then Released amount");
                        return;
                    } else if(Integer.parseInt(withdrawAmount) > Integer.parseInt(totalCreditedAmount)) {
                        // Shows the error but still submits
                        amountInput.setError(" Released Amount is not Credited to Bank or Credited Amount is Not updated, Please check and Re enter");
                    }
                    // Reached on success and also after the total-credited warning, setting the
                    // WITHDRAW capture fields.
                    withdrawDate  = selectedDate;
                    captureType = "WITHDRAW";
                    remittedAmount = "NA";
                    withdrawFlag = "Y";
                }
                } catch (NumberFormatException e) {
                    // Catches text that is not a whole number, a value outside int range, or a
                    // limit field still at "NA".
                    showMessageDialog("Amount could not be checked, Pls Enter a Whole Number Amount ");
                    return;
                }

                // Reached only when no branch above returned.
                startCapture(CashStatusFragment.this, "CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");

            }
        });

        //Bank Calender

        bankCalendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
                // Shares selectedDate with the main calendar, so a date tapped on either one is
                // used by both submit paths.
                selectedDate = dayOfMonth + "-" + (month + 1) + "-" + year;
                Toast.makeText(getActivity(), selectedDate, Toast.LENGTH_SHORT).show();
            }
        });

        //Bank submit button

        bankSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the credit spinner before validation, so this happens even when the entry
                // is rejected.
                remitSpinner.setSelection(0);
                enteredCreditAmount = bankAmountInput.getText().toString();

                try {
                if (enteredCreditAmount.equalsIgnoreCase("")) {
                    showMessageDialog("Enter Credited Amount  ");
                    return;
                } else if (enteredCreditAmount.equalsIgnoreCase("0")) {
                    showMessageDialog("Entered Amount Should not be Zero, Pls Enter Credited Amount ");
                    return;
                } else if (selectedDate.equalsIgnoreCase("NA")) {
                    showMessageDialog("Select Date  ");
                    Toast.makeText(getActivity(), "Please Select Date", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(enteredCreditAmount) > Integer.parseInt(toBeCreditedAmount)) {
                    bankAmountInput.setError(" Entered Amount is more then to be credited amount");
                    return;
                } else if (Integer.parseInt(enteredCreditAmount) > Integer.parseInt(releasedAmount)) {
                    bankAmountInput.setError(" Entered Amount is not more then Released Amount");
                    return;
                } else {
                    // On success the credit fields are filled from selectedDate and the entered
                    // text, and withdrawFlag becomes "N" rather than "NA".
                    withdrawDate = "NA";
                    captureType = "CREDIT";

                    withdrawFlag = "N";
                    remittedAmount = "NA";
                    withdrawAmount = "NA";
                    creditFlag = "Y";
                    creditDate = selectedDate;
                    creditedAmount = enteredCreditAmount;
                    statusRadioGroup.clearCheck();
                }
                } catch (NumberFormatException e) {
                    showMessageDialog("Amount could not be checked, Pls Enter a Whole Number Amount ");
                    return;
                }

                startCapture(CashStatusFragment.this, "CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE");
            }
        });

        return rootView;
    }

    /**
     * "INIT" shows the dialog and posts message 6 to the handler after 200 ms; the capture status
     * shows the dialog and sends the request with that status; any other status creates both
     * objects but shows and sends nothing.
     */
    public static void startCapture(CashStatusFragment fragment, String status) {
        // Each call makes a new dialog that cannot be cancelled, and a handler bound to this
        // fragment, replacing the previous pair.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.handler = new MessageHandler(fragment);
        fragment.progressDialog.setCancelable(false);
        if (status.equalsIgnoreCase("INIT")) {
            fragment.progressDialog.setMessage("Proccessing, Please Wait .......");
            fragment.progressDialog.show();

            fragment.handler.sendEmptyMessageDelayed(6, 200);
        } else if (status.equalsIgnoreCase("CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE")) {
            fragment.progressDialog.setMessage("Proccessing, Please Wait .......");
            fragment.progressDialog.show();
            // The handler goes with the request, so replies come back through the MessageHandler
            // made for this fragment.
            ApiTask task = new ApiTask(fragment.getActivity(), fragment.handler);
            task.sendRequest(status);
        }
    }

    /**
     * Not cancellable, so the dialog closes only through its OK button.
     */
    public void showMessageDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information!!");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DismissOkListener());
        builder.show();
    }

    /**
     * OK clears the inputs and hides every section, leaving only the radio group, so the next
     * capture starts from a fresh choice.
     */
    public void showResetDialog(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Information!!");
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                amountInput.setText("");
                calendar.setDate(System.currentTimeMillis());
                // Cleared to "" here, where the other handlers use "NA".
                withdrawAmount = "";
                remittedAmount = "";
                // Picking an option again fetches the amounts, whose reply sets today's date.
                selectedDate = "NA";
                calendar.setVisibility(View.GONE);
                amountInput.setVisibility(View.GONE);
                captureStatusView.setVisibility(View.GONE);
                bankDetailsLayout.setVisibility(View.GONE);
                statusRadioGroup.clearCheck();
                captureType = "NA";
                rootView.findViewById(R.id.details).setVisibility(View.GONE);
                bankWithdrawSelectionLayout.setVisibility(View.GONE);
                bankAmountSelectionLayout.setVisibility(View.GONE);
                withdrawAmountsLayout.setVisibility(View.GONE);
            }
        });
        alertDialog.show();
    }
}
