/*
 * Handles a pick from the sub-caste list. It stores the chosen item in the static
 * selectedSubcaste, closes the list dialog and opens a confirmation dialog. Confirm writes the
 * choice into subcasteText, and Cancel is handled by CancelDialogListener.
 */
package app.biometric;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public final class SubCasteSelectListener implements AdapterView.OnItemClickListener {

    public final PensionSeedingFragment fragment;
    public final ArrayAdapter adapter;

    public SubCasteSelectListener(PensionSeedingFragment fragment, ArrayAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before confirmation, so selectedSubcaste keeps the new pick even when the user
        // then cancels; only subcasteText waits for Confirm.
        PensionSeedingFragment.selectedSubcaste = ((String) adapter.getItem(position));
        fragment.subcasteDialog.dismiss();

        AlertDialog.Builder adb =
                new AlertDialog.Builder(fragment.getActivity());
        adb.setTitle("Please confirm!!     ");
        adb.setMessage("You have selected " +
                PensionSeedingFragment.selectedSubcaste +
                " as Sub-Caste. Please note once you confirmed sub caste, It will not change...");
        adb.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The label reads the static field at confirm time, for example Subcaste: followed
                // by the chosen item.
                fragment.subcasteText.setText("Subcaste:" + PensionSeedingFragment.selectedSubcaste);
            }
        });
        adb.setNegativeButton("Cancel", new CancelDialogListener());
        // Back presses and outside taps cannot close it, so one of the two buttons must be used.
        adb.setCancelable(false);
        adb.show();
    }
}
