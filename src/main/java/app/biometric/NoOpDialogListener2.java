package app.biometric;

import android.content.DialogInterface;

/** Generic no-op cancel listener for dialogs. */
final class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * An AlertDialog button still closes the dialog when its listener does nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
