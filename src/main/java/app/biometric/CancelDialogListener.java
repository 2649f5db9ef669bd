/*
 * Closes the dialog whose button was tapped, whatever the button index, and does nothing else.
 */
package app.biometric;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int idx) {
        dialog.dismiss();
    }
}
