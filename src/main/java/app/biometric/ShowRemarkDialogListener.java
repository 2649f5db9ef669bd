/*
 * Builds a fresh AlertDialog for each click, holding only a Spinner. The spinner lists "Select
 * Remark" first, then the fragment's remarkList. Selections go to a RemarkSelectionListener that
 * is given both the fragment and this dialog, so it can close the picker.
 */
package app.biometric;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

/** Builds and shows the per-row remark picker. */
final class ShowRemarkDialogListener implements View.OnClickListener {

    private final RemarkButtonHolder holder;

    ShowRemarkDialogListener(RemarkButtonHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The fragment comes from the holder, so every row's button shares the same remark list.
        UnpaidRemarkFragment owner = holder.fragment;
        AlertDialog dialog = new AlertDialog.Builder(owner.getActivity()).create();
        ArrayList<String> remarks = new ArrayList<String>();
        // The placeholder sits at index 0, so the spinner opens on it rather than on a real
        // remark.
        remarks.add("Select Remark");
        // addAll throws if remarkList is null, so the list must be loaded before any row is
        // clicked.
        remarks.addAll(owner.remarkList);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                owner.getActivity(), android.R.layout.simple_spinner_item,
                remarks);
        Spinner spinner = new Spinner(owner.getActivity());
        dialog.setView(spinner);
        // -2 is LayoutParams.WRAP_CONTENT for both width and height.
        spinner.setLayoutParams(
                new LinearLayout.LayoutParams(-2, -2));
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(
                new RemarkSelectionListener(owner, dialog));
        dialog.show();
    }
}
