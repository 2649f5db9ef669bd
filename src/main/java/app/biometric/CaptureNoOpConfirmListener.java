package app.biometric;

import android.content.DialogInterface;

/**
 * No-op dialog button listener used by {@link RdServiceFragment}.
 */
public final class CaptureNoOpConfirmListener implements DialogInterface.OnClickListener {

    /** Intentional no-op. */
    @Override
    public void onClick(DialogInterface dialog, int i) {
        // intentionally empty
    }
}
