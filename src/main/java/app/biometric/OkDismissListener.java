package app.biometric;

import android.content.DialogInterface;

/**
 * OK button handler for the message dialogs of
 * {@link TrackingAvailabilityFragment}.
 *
 * Behaviour: close the dialog. Nothing else.
 */
public final class OkDismissListener implements DialogInterface.OnClickListener {

    /** Close the dialog the button belongs to. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; no fragment state changes.
        dialog.dismiss();
    }
}
