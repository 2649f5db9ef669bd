package app.biometric;

import android.content.DialogInterface;

/**
 * Dialog button listener of {@link AuthFragment} that selects
 * the "Face" mode.
 *
 * Behaviour: set authMode to "Face" and open the consent dialog.
 * The "FP/IRIS" option uses the analogous {@link FpIrisModeSelectListener}.
 */
public final class FaceModeSelectListener implements DialogInterface.OnClickListener {

    /** Parent fragment, captured for the showConsentDialog() call. */
    public final AuthFragment fragment;

    /** Create the listener bound to its owning fragment. */
    public FaceModeSelectListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    /** Set authMode="Face" and open the consent dialog. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // authMode is set before showConsentDialog runs. The tapped index is ignored.
        fragment.authMode = "Face";
        fragment.showConsentDialog();
    }
}
