/*
 * Passes null to the fragment's showRemarksDialog, then dismisses the tapped dialog; the button
 * index is ignored.
 */
package app.biometric;

import android.content.DialogInterface;

public final class ClearAndDismissListener implements DialogInterface.OnClickListener {
    public final RdServiceFragment fragment;

    public ClearAndDismissListener(RdServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
        // This runs before dismiss, so the remarks call happens while this dialog is still open.
        this.fragment.showRemarksDialog(null);
        dialog.dismiss();
    }
}
