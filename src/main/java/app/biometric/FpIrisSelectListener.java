package app.biometric;

import android.content.DialogInterface;

/**
 * Sets status to "FP/IRIS" first, so the value is in place when showConsentDialog runs.
 */
public final class FpIrisSelectListener implements DialogInterface.OnClickListener {
    public final BiometricCaptureFragment owner;

    public FpIrisSelectListener(BiometricCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        BiometricCaptureFragment biometricCaptureFragment = this.owner;
        biometricCaptureFragment.status = "FP/IRIS";
        biometricCaptureFragment.showConsentDialog();
    }
}
