package app.biometric;

import android.content.DialogInterface;

/**
 * Dialog button listener used by {@link RdServiceFragment} that simply
 * dismisses the dialog.
 */
public final class DialogCloseListener implements DialogInterface.OnClickListener {

    /** Close handler. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the which index is not consulted.
        dialog.dismiss();
    }
}
