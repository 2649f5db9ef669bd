package app.biometric;

import android.content.DialogInterface;

/**
 * Sets status to "Face" first, so the value is in place when showConsentDialog runs.
 */
public final class FaceSelectListener implements DialogInterface.OnClickListener {
    public final BiometricCaptureFragment owner;

    public FaceSelectListener(BiometricCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        BiometricCaptureFragment biometricCaptureFragment = this.owner;
        biometricCaptureFragment.status = "Face";
        biometricCaptureFragment.showConsentDialog();
    }
}
