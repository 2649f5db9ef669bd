package app.biometric;

import android.content.DialogInterface;

/**
 * Dialog button listener used by {@link BiometricCaptureFragment}: a
 * generic "dismiss" handler that just closes the dialog.
 */
public final class PlayerDismissListener implements DialogInterface.OnClickListener {

    /** Close the triggering {@link DialogInterface}. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the which index is not consulted.
        dialog.dismiss();
    }
}
