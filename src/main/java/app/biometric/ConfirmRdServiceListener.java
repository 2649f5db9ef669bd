package app.biometric;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Positive-button handler of the RD-service picker.
 * Routes to the Access or IriShield capture flow based on
 * captureMode.
 */
final class ConfirmRdServiceListener implements DialogInterface.OnClickListener {

    private final RdServiceFragment owner;

    ConfirmRdServiceListener(RdServiceFragment screen) {
        this.owner = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // captureMode must be non-null or this throws. Any value other than ACCESS or IRISHIELD,
        // ignoring case, counts as no choice.
        if (owner.captureMode.equalsIgnoreCase("ACCESS")) {
            owner.sendPidOptions();
        } else if (owner.captureMode.equalsIgnoreCase("IRISHIELD")) {
            owner.launchIrisCapture();
        } else {
            Toast.makeText(owner.getActivity(),
                    "Please Select one RD Service", Toast.LENGTH_LONG).show();
            owner.dialog.dismiss();
        }
    }
}
