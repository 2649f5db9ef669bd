/*
 * Dialog button handler that dismisses its dialog; the confirm dialog's Cancel button uses it.
 */
package app.biometric;

import android.content.DialogInterface;

public final class DismissCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
