package app.biometric;

import android.content.DialogInterface;

/** Simple onClick that dismisses the dialog it is attached to. */
final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Explicit dismiss. Dismissing an already closed dialog has no effect.
        dialog.dismiss();
    }
}
