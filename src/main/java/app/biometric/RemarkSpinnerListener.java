/*
 * Handles selections in the remark spinner. Each pick is stored in the fragment's static
 * selectedRemark, and the placeholder "Select Remark" is ignored. Any other pick cancels the
 * picker and opens a non-cancelable confirmation naming the remark and the volunteer; its Confirm
 * button hands off to CaptureStartListener.
 */
package app.biometric;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * Tracks the user's pick from the remark spinner. After a real
 * remark is selected, closes the picker and pops a confirmation
 * dialog naming the remark and the volunteer.
 */
final class RemarkSpinnerListener implements AdapterView.OnItemSelectedListener {

    private final TrackingAvailabilityFragment owner;
    private final AlertDialog dialog;

    RemarkSpinnerListener(TrackingAvailabilityFragment owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored before the check, so even the placeholder overwrites the previous remark.
        TrackingAvailabilityFragment.selectedRemark =
                parent.getItemAtPosition(position).toString();

        // A Spinner reports its initial selection, position 0, once it is laid out; this return
        // stops the placeholder from opening a confirmation straight away.
        if (TrackingAvailabilityFragment.selectedRemark.equalsIgnoreCase("Select Remark")) {
            return;
        }

        // Closes the picker so only the confirmation stays on screen.
        dialog.cancel();

        AlertDialog.Builder confirm =
                new AlertDialog.Builder(owner.getActivity());
        confirm.setTitle("      please confirm!!     ");
        confirm.setMessage("You selected remark "
                + TrackingAvailabilityFragment.selectedRemark
                + " against volunteer: "
                + TrackingAvailabilityFragment.volunteerName + "("
                + TrackingAvailabilityFragment.volunteerId + ")");
        // Only Confirm continues the flow, through CaptureStartListener with the same fragment.
        confirm.setPositiveButton("Confirm", new CaptureStartListener(owner));
        confirm.setNegativeButton("Cancel", new NoOpDialogListener2());
        // Back and outside taps cannot close it, so the user must press Confirm or Cancel.
        confirm.setCancelable(false);
        confirm.show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
