package app.biometric;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Confirms the user's DeviceChoiceListener selection: starts the
 * capture for the chosen RD service, or asks for a choice and closes
 * the picker when none was made.
 */
final class DeviceConfirmListener implements DialogInterface.OnClickListener {

    private final BiometricCaptureFragment owner;

    DeviceConfirmListener(BiometricCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // captureMode must be non-null. SubmitClickListener sets it to "NA" before showing the
        // picker, so OK with no pick falls through to the prompt below.
        if (owner.captureMode.equalsIgnoreCase("ACCESS")) {
            owner.startIrisCaptureFromPid();
        } else if (owner.captureMode.equalsIgnoreCase("IRISHIELD")) {
            owner.startIriShieldCapture();
        } else {
            Toast.makeText(owner.getActivity(),
                    "Please Select one RD Service", Toast.LENGTH_LONG).show();
            owner.alertDialog.dismiss();
        }
    }
}
