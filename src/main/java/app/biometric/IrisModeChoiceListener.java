package app.biometric;

import android.content.DialogInterface;

/**
 * Dialog button listener that selects the "FP/IRIS" mode.
 * <p>
 * Sets {@code authMode = "FP/IRIS"} and proceeds. The "Face"
 * alternative is handled by {@link FaceModeChoiceListener}.
 */
public final class IrisModeChoiceListener implements DialogInterface.OnClickListener {

    /** Owning fragment, captured to call {@code showConsentDialog()} and set {@code authMode}. */
    public final ConsentFragment fragment;

    /**
     * Capture the owning fragment.
     *
     * @param fragment the {@link ConsentFragment} that owns this dialog
     */
    public IrisModeChoiceListener(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Store {@code "FP/IRIS"} as the selected mode and proceed.
     *
     * @param dialog the dialog being confirmed
     * @param which  index of the button or item that was tapped
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The mode is stored before showConsentDialog() runs, so the choice is already in place
        // when the consent dialog's OK reads it. The tapped index is not used.
        fragment.authMode = "FP/IRIS";
        fragment.showConsentDialog();
    }
}
