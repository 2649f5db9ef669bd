package app.biometric;

import android.content.DialogInterface;

/**
 * No-op dialog button listener used by {@link BiometricCaptureFragment}.
 */
public final class PlayerNoOpConfirmListener implements DialogInterface.OnClickListener {

    /** Intentional no-op. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // intentionally empty
    }
}
