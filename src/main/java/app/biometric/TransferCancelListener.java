/*
 * Dialog button handler with an empty body, so Cancel on the transfer confirmation only closes the
 * dialog.
 */
package app.biometric;

import android.content.DialogInterface;

public final class TransferCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
