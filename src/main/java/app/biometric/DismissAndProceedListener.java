/*
 * Closes the given dialog and then starts biometric capture on the fragment. Dismissal comes
 * first, so the dialog is gone before capture begins.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;

public final class DismissAndProceedListener implements View.OnClickListener {

    public final AuthFragment fragment;
    public final Dialog dialog;

    public DismissAndProceedListener(AuthFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        fragment.startBiometricCapture();
    }
}
