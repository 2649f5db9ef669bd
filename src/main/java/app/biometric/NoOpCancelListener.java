/*
 * Dialog button handler with an empty onClick, so a click runs no action of its own.
 */
package app.biometric;

import android.content.DialogInterface;

/** Does nothing on click. */
final class NoOpCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
