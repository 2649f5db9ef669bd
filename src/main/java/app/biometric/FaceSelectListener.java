package app.biometric;

import android.content.DialogInterface;

/**
 * Sets authMode to "Face" first, so the value is in place when showConsentDialog runs.
 */
public final class FaceSelectListener implements DialogInterface.OnClickListener {
    public final RdServiceFragment owner;

    public FaceSelectListener(RdServiceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        RdServiceFragment biometricCaptureFragment = this.owner;
        biometricCaptureFragment.authMode = "Face";
        biometricCaptureFragment.showConsentDialog();
    }
}
