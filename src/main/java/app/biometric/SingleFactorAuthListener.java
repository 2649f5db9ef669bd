package app.biometric;

import android.content.DialogInterface;

import app.config.PensionService;

public final class SingleFactorAuthListener implements DialogInterface.OnClickListener {

    public final ConsentFragment fragment;

    public SingleFactorAuthListener(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clears both OTP step flags and tid before switching to 1FA mode, so no OTP choice made
        // earlier carries over.
        ConsentFragment.otpStepTwo = "N";
        PensionService.tid = "NA";
        ConsentFragment.otpStepThree = "N";
        ConsentFragment.authMode = "1FA";
        ConsentFragment.currentAuthFlow = "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION";
        fragment.showConsentDialog();
    }
}
