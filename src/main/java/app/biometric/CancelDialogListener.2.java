package app.biometric;

import android.content.DialogInterface;

/**
 * Shared negative-button handler. cancel also runs any cancel listener set on the dialog.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
