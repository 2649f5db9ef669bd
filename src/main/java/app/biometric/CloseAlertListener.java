/*
 * Dismisses whichever dialog sent the click, for any button index passed in which.
 */
package app.biometric;

import android.content.DialogInterface;

public final class CloseAlertListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
