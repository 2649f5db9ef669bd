/*
 * View click handler that closes the Dialog given at construction, which need not be the one
 * holding the clicked view.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;

/** Simple "okay" handler that closes the dialog. */
final class DismissViewListener implements View.OnClickListener {

    private final Dialog dialog;

    DismissViewListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
