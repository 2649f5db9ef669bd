/*
 * Stores the remark picked in an adapter view in the static UnpaidRemarkFragment.remarkType and
 * branches on it. The "Select Remark" placeholder does nothing. "NOT ELIGIBLE FOR PENSION" opens a
 * reason dialog whose OK goes to TextEntryListener, and "DIED" opens a calendar dialog whose date
 * change goes to DatePickListener. Any other remark goes straight to the fragment's confirmation.
 * Every branch except the placeholder cancels the selection dialog passed in.
 */
package app.biometric;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlavan.ysrpkonline.online.R;

public final
class RemarkSelectionListener   implements AdapterView.OnItemSelectedListener {
  public final
  UnpaidRemarkFragment fragment;
  public final
  AlertDialog dialog;

  public
  RemarkSelectionListener(UnpaidRemarkFragment fragment, AlertDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override
  public final
  void onItemSelected(AdapterView<?> adapterView, View view, int position, long rowId) {
    Object selectedItem = adapterView.getItemAtPosition(position);
    // remarkType is static, so the latest choice is shared by every UnpaidRemarkFragment instance.
    UnpaidRemarkFragment.remarkType = selectedItem.toString();

    // android.R.id.text1 is the text view of the chosen row; turning off single-line mode lets
    // long remark names wrap.
    TextView textView = view.findViewById(android.R.id.text1);
    textView.setSingleLine(false);
    // Matching is case-insensitive, so the placeholder in any letter case leaves the selection
    // dialog open and remarkText unchanged.
    if (!(UnpaidRemarkFragment.remarkType.equalsIgnoreCase("Select Remark")))
    {
      ViewGroup.LayoutParams remarkDetailTextBoxParams;
      LinearLayout.LayoutParams layoutParams;
      TextView textString;
      if (UnpaidRemarkFragment.remarkType.equalsIgnoreCase("NOT ELIGIBLE FOR PENSION"))
      {
        UnpaidRemarkFragment fragment = this.fragment;
        fragment.getClass();
        final AlertDialog.Builder remarkDetailDialog = new AlertDialog.Builder(fragment.getActivity());
        LinearLayout linearLayout = new LinearLayout(fragment.getActivity());
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParam);
        linearLayout.setGravity(Gravity.CLIP_VERTICAL);
        linearLayout.setPadding(2, 2, 2, 2);
        textString = new TextView(fragment.getActivity());
        SpannableStringBuilder textViewString = new SpannableStringBuilder();
        // The custom title is built as a black prompt, a line break, then the chosen remark in
        // red; each span covers its whole string.
        String blackText = "Write Reason as you  select Remark :";
        SpannableString blackSpannableString = new SpannableString(blackText);
        ForegroundColorSpan blackForegroundColor = new ForegroundColorSpan(Color.BLACK);
        blackSpannableString.setSpan(blackForegroundColor, 0, blackText.length(), 0);
        textViewString.append(blackSpannableString);

        textViewString.append(System.getProperty("line.separator"));
        String redText = UnpaidRemarkFragment.remarkType;
        SpannableString redSpannableString = new SpannableString(redText);
        ForegroundColorSpan redForegroundColor = new ForegroundColorSpan(Color.RED);
        redSpannableString.setSpan(redForegroundColor, 0, redText.length(), 0);
        textViewString.append(redSpannableString);

        textString.setText(textViewString, TextView.BufferType.SPANNABLE);
        textString.setPadding(40, 40, 40, 40);
        textString.setGravity(Gravity.CENTER);
        textString.setTextSize(20.0F);
        // The edit box is handed to TextEntryListener for the OK button.
        EditText remarkDetailTextBox = new EditText(fragment.getActivity());
        TextView remarkDetailtext = new TextView(fragment.getActivity());
        remarkDetailtext.setText("Details Reason");
        layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 5;
        linearLayout.addView(remarkDetailtext, layoutParams);
        remarkDetailTextBoxParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(remarkDetailTextBox, remarkDetailTextBoxParams);
        remarkDetailDialog.setView(linearLayout);
        // setCustomTitle is applied after setTitle, so the spanned TextView is shown in place of
        // the plain title.
        remarkDetailDialog.setTitle("Reason Details");
        remarkDetailDialog.setCustomTitle(textString);
        // Not cancelable, so back presses and outside touches do not close the reason dialog; only
        // its buttons do.
        remarkDetailDialog.setCancelable(false);
        remarkDetailDialog.setNegativeButton("Cancel", new CancelDialogListener2());
        remarkDetailDialog.setPositiveButton("OK", new TextEntryListener(fragment, remarkDetailTextBox));
        AlertDialog alertDialog = remarkDetailDialog.create();
        // An exception from show is swallowed, and the selection dialog is still cancelled and
        // remarkText still set.
        try {
          alertDialog.show();
        }
        catch (Exception e) {
        }
        this.dialog.cancel();
        // remarkText holds the remark before the user has pressed OK in the reason dialog.
        UnpaidRemarkFragment.remarkText = UnpaidRemarkFragment.remarkType;
      }
      else if (UnpaidRemarkFragment.remarkType.equalsIgnoreCase("DIED"))
      {
        UnpaidRemarkFragment fragment = this.fragment;
        // The remark is captured now and passed to DatePickListener together with the calendar
        // dialog.
        String remarkText = UnpaidRemarkFragment.remarkType;
        fragment.getClass();
        final Dialog datePickerDialog = new Dialog(view.getContext());
        datePickerDialog.setContentView(R.layout.calendar_dod);
        datePickerDialog.show();
        datePickerDialog.setCancelable(false);
        CalendarView calendarView = datePickerDialog.findViewById(R.id.calendarView);
        // The maximum date is the current time, so no future date can be picked.
        calendarView.setMaxDate(System.currentTimeMillis());
        calendarView.setOnDateChangeListener(new DatePickListener(fragment, remarkText, datePickerDialog));
        this.dialog.cancel();
      }
      else
      {
        // Other remarks need no extra input, so remarkText is set before showRemarkConfirmation is
        // called.
        UnpaidRemarkFragment.remarkText = UnpaidRemarkFragment.remarkType;
        this.dialog.cancel();
        this.fragment.showRemarkConfirmation();
      }


    }
  }

  /**
   * Selecting nothing leaves remarkType and both dialogs unchanged.
   */
  @Override
  public final
  void onNothingSelected(AdapterView<?> adapterView) {
  }
}
