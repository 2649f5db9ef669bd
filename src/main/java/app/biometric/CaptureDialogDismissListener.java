package app.biometric;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler used by {@link RdServiceFragment} that dismisses the held
 * {@link Dialog} when tapped.
 */
public final class CaptureDialogDismissListener implements View.OnClickListener {

    /** The dialog to dismiss. */
    public final Dialog dialog;

    /**
     * Capture the dialog whose dismissal this listener will trigger.
     *
     * @param dialog the dialog to close
     */
    public CaptureDialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Dismiss the dialog and return.
     *
     * @param v the clicked view (ignored)
     */
    @Override
    public void onClick(View v) {
        // Only the dialog captured at construction is dismissed; nothing else changes.
        dialog.dismiss();
    }
}
