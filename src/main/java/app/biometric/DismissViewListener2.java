/*
 * View click handler that closes the Dialog given at construction, whichever view was clicked.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;

/** Single "okay" handler that closes the dialog. */
final class DismissViewListener2 implements View.OnClickListener {

    private final Dialog dialog;

    DismissViewListener2(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
