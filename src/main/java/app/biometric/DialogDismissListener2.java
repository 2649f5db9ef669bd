/*
 * Dialog button handler whose only action is to close the dialog that owns the button.
 */
package app.biometric;

import android.content.DialogInterface;

public final class DialogDismissListener2 implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
