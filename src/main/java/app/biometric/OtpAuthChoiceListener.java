package app.biometric;

import android.content.DialogInterface;

import app.config.PensionService;

public final class OtpAuthChoiceListener implements DialogInterface.OnClickListener {

    public final ConsentFragment fragment;

    public OtpAuthChoiceListener(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sets both OTP steps to Y and mode to 1OR. This is the OTP counterpart of the 1FA
        // listener, and it resets tid the same way.
        ConsentFragment.otpStepTwo = "Y";
        ConsentFragment.otpStepThree = "Y";
        ConsentFragment.authMode = "1OR";
        PensionService.tid = "NA";
        ConsentFragment.authMethod = "OTP";
        ConsentFragment.currentAuthFlow = "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION";
        fragment.showConsentDialog();
    }
}
