/*
 * Dismisses the dialog on any button tap; the button index is ignored.
 */
package app.biometric;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int idx) {
        dialog.dismiss();
    }
}
