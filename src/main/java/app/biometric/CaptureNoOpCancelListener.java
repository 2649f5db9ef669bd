package app.biometric;

import android.content.DialogInterface;

/**
 * No-op dialog button listener used by {@link RdServiceFragment}.
 */
public final class CaptureNoOpCancelListener implements DialogInterface.OnClickListener {

    /** Intentional no-op. */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // intentionally empty
    }
}
