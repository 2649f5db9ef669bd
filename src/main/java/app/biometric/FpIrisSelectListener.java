package app.biometric;

import android.content.DialogInterface;

/**
 * Sets authMode to "FP/IRIS" first, so the value is in place when showConsentDialog runs.
 */
public final class FpIrisSelectListener implements DialogInterface.OnClickListener {
    public final RdServiceFragment owner;

    public FpIrisSelectListener(RdServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        RdServiceFragment biometricCaptureFragment = this.owner;
        biometricCaptureFragment.authMode = "FP/IRIS";
        biometricCaptureFragment.showConsentDialog();
    }
}
