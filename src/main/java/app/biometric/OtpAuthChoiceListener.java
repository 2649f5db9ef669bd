/*
 * Selects OTP authentication from a dialog. It sets the BiometricCaptureFragment statics for OTP
 * mode, attempt label 1OR, request type OTP and the auth flow name, and resets PensionService.tid
 * to NA. It then opens the consent dialog. This happens the same way for every button index.
 */
package app.biometric;

import android.content.DialogInterface;

import app.config.PensionService;

public final class OtpAuthChoiceListener implements DialogInterface.OnClickListener {

    public final BiometricCaptureFragment fragment;

    public OtpAuthChoiceListener(BiometricCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BiometricCaptureFragment.otp = "Y";
        BiometricCaptureFragment.otpChosen = "Y";
        BiometricCaptureFragment.attemptNumber = "1OR";
        PensionService.tid = "NA";
        BiometricCaptureFragment.requestType = "OTP";
        BiometricCaptureFragment.currentAuthFlow = "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION";
        fragment.showConsentDialog();
    }
}
