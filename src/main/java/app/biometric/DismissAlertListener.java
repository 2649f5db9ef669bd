/*
 * Dialog button handler that dismisses whichever dialog sent the click.
 */
package app.biometric;

import android.content.DialogInterface;

/** Closes the alert. */
final class DismissAlertListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
