/*
 * Dialog button handler that dismisses its dialog; the fragment's one-button OK alerts use it.
 */
package app.biometric;

import android.content.DialogInterface;

public final class DismissOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
