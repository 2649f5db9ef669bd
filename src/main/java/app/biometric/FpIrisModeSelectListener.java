package app.biometric;

import android.content.DialogInterface;

/**
 * Dialog button listener that selects the "FP/IRIS" mode.
 * <p>
 * Sets {@code authMode = "FP/IRIS"} and opens the consent dialog.
 */
public final class FpIrisModeSelectListener implements DialogInterface.OnClickListener {

    /** Owning fragment reference used to proceed to consent. */
    public final AuthFragment fragment;

    /**
     * Capture the parent fragment.
     *
     * @param fragment the {@link AuthFragment} that owns this dialog
     */
    public FpIrisModeSelectListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Set the mode to {@code FP/IRIS} and open consent.
     *
     * @param dialog the active dialog
     * @param which the tapped button or item index
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // authMode is set before showConsentDialog runs, so the new mode is in place when the
        // dialog opens. The tapped index is ignored.
        fragment.authMode = "FP/IRIS";
        fragment.showConsentDialog();
    }
}
