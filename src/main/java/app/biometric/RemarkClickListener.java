package app.biometric;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.data.ApiRequestThread;

import java.util.ArrayList;

/**
 * Click handler attached to the "Capture" view in
 * {@link TrackingAvailabilityFragment}'s RecyclerView rows.
 * <p>
 * On click: show an {@link AlertDialog} containing a spinner of all
 * remark strings in {@link ApiRequestThread#userRemarks}, prefixed
 * with a "Select Remark" placeholder at index 0.
 */
public final class RemarkClickListener implements View.OnClickListener {

    /** Owning fragment. */
    public final TrackingAvailabilityFragment fragment;

    /** Create the listener bound to its owning fragment. */
    public RemarkClickListener(TrackingAvailabilityFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reset the selected remark, build the spinner-bearing
     * AlertDialog, and wire the spinner-item listener.
     */
    @Override
    public void onClick(View v) {
        // Reset on every open, so an earlier pick does not carry into a new dialog.
        TrackingAvailabilityFragment.selectedRemark = "NA";
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        final AlertDialog alert = builder.create();
        ArrayList<String> arraySpinner = new ArrayList<String>();
        // The placeholder shifts every remark by one. With remarks [A, B], the spinner holds
        // [Select Remark, A, B] and A is at position 1.
        arraySpinner.add(0, "Select Remark");
        arraySpinner.addAll(ApiRequestThread.userRemarks);
        ArrayAdapter<String> remarkAdapter = new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_spinner_item, arraySpinner);
        Spinner remarkSpinner = new Spinner(fragment.getActivity());
        // The spinner is the dialog's only content; the builder sets no title or buttons.
        alert.setView(remarkSpinner);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        remarkSpinner.setLayoutParams(params);
        remarkSpinner.setAdapter(remarkAdapter);
        remarkSpinner.setOnItemSelectedListener
                (new RemarkSpinnerListener(fragment, alert));
        alert.show();
    }
}
