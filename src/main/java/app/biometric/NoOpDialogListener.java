/*
 * Does nothing on click; AlertDialog still closes itself after a button tap.
 */
package app.biometric;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int idx) {
    }
}
