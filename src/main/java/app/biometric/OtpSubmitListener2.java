/*
 * Click handler for the OTP submit button of BiometricCaptureFragment. Entries shorter than six
 * characters get a snackbar; otherwise it sets the static request fields for OTP authentication,
 * hides the bottom navigation and calls handleCommand("SendingDataToServer").
 */
package app.biometric;

import android.view.View;

import com.norlavan.ysrpkonline.online.R;
import com.google.android.material.snackbar.Snackbar;

public final class OtpSubmitListener2 implements View.OnClickListener {
    public final BiometricCaptureFragment owner;

    public OtpSubmitListener2(BiometricCaptureFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Stored before the length check, so a short entry still overwrites otp.
        BiometricCaptureFragment.otp = this.owner.otpView.getOTP();
        if (this.owner.otpView.getOTP().length() < 6) {
            Snackbar.make(this.owner.getView(), "Please Enter Valid OTP", 0).show();
            return;
        }
        // These statics are set before handleCommand, so they hold this request's values when it
        // runs.
        BiometricCaptureFragment.attemptNumber = "1OA";
        BiometricCaptureFragment.requestType = "OTP_AUTH";
        BiometricCaptureFragment.currentAuthFlow = "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION";
        BiometricCaptureFragment.rootView.findViewById(R.id.bottomNavigationView1).setVisibility(View.GONE);
        this.owner.handleCommand("SendingDataToServer");
    }
}
