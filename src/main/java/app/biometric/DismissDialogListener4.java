package app.biometric;

import android.content.DialogInterface;

/** Dismisses the dialog it is attached to. */
final class DismissDialogListener4 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Explicit dismiss. Dismissing an already closed dialog has no effect.
        dialog.dismiss();
    }
}
