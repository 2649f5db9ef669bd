/*
 * Selects biometric authentication without OTP. It sets otp and otpChosen to N, the attempt label
 * to 1FA and the auth flow name, and resets PensionService.tid to NA. It then opens the consent
 * dialog. Unlike the OTP choice, it leaves requestType unchanged.
 */
package app.biometric;

import android.content.DialogInterface;

import app.config.PensionService;

public final class SingleFactorAuthListener implements DialogInterface.OnClickListener {

    public final BiometricCaptureFragment fragment;

    public SingleFactorAuthListener(BiometricCaptureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BiometricCaptureFragment.otp = "N";
        PensionService.tid = "NA";
        BiometricCaptureFragment.otpChosen = "N";
        BiometricCaptureFragment.attemptNumber = "1FA";
        BiometricCaptureFragment.currentAuthFlow = "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION";
        fragment.showConsentDialog();
    }
}
