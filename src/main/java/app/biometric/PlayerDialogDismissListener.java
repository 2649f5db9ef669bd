package app.biometric;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener used by {@link BiometricCaptureFragment} that dismisses
 * a dialog when tapped.
 *
 * Bound to the dialog reference captured at construction time.
 */
public final class PlayerDialogDismissListener implements View.OnClickListener {

    /** The dialog to dismiss. */
    public final Dialog dialog;

    /** Create the listener bound to its target dialog. */
    public PlayerDialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /** Close the captured dialog. */
    @Override
    public void onClick(View v) {
        // Dismisses the dialog captured at construction, even if the fragment shows another by
        // then.
        dialog.dismiss();
    }
}
