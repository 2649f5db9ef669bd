package app.biometric;

import android.content.DialogInterface;

/**
 * Dialog button listener that selects the "FP/IRIS" mode.
 * <p>
 * Sets {@code selectedMode = "FP/IRIS"} and proceeds. The "Face"
 * alternative is handled by {@link FaceModeChoiceListener}.
 */
public final class IrisModeChoiceListener implements DialogInterface.OnClickListener {

    /** Owning fragment, captured to call {@code proceed()} and set {@code selectedMode}. */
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
        // The mode is stored before proceed() runs, so the choice is already in place when
        // proceed() is called. The tapped index is not used.
        fragment.selectedMode = "FP/IRIS";
        fragment.proceed();
    }
}
