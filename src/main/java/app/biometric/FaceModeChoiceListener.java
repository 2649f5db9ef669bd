package app.biometric;

import android.content.DialogInterface;

/**
 * Dialog button listener that selects the "Face" mode.
 * <p>
 * Mirrors {@link IrisModeChoiceListener} but sets {@code authMode} to
 * {@code "Face"} instead.
 */
public final class FaceModeChoiceListener implements DialogInterface.OnClickListener {

    /** Owning fragment, captured to call {@code showConsentDialog()} and set {@code authMode}. */
    public final ConsentFragment fragment;

    /**
     * Capture the owning fragment.
     *
     * @param fragment the {@link ConsentFragment} that owns this dialog
     */
    public FaceModeChoiceListener(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Store {@code "Face"} as the selected mode and proceed.
     *
     * @param dialog the dialog being confirmed
     * @param which  index of the button or item that was tapped
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same as IrisModeChoiceListener apart from the string. The mode is stored before
        // showConsentDialog() runs, and the tapped index is not used.
        fragment.authMode = "Face";
        fragment.showConsentDialog();
    }
}
