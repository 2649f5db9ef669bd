/*
 * Submits the OTP typed into the fragment's OTP view. The value is stored in ConsentFragment.otp
 * before any check, so even a short entry replaces the previous value. When the entry is long
 * enough, the bottom navigation is hidden and the fragment runs its send action.
 */
package app.biometric;

import android.view.View;

import com.norlavan.ysrpkonline.online.R;
import com.google.android.material.snackbar.Snackbar;

public final class OtpSubmitListener implements View.OnClickListener {

    public final ConsentFragment fragment;

    public OtpSubmitListener(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kept for the e-KYC request, which sends it as OTP.
        ConsentFragment.otp = fragment.otpView.getOTP();
        View rootView = ConsentFragment.rootView;
        Snackbar snackbar;
        // Six or more characters pass, for example 123456. A five-character entry gets a snackbar
        // instead, and nothing is sent.
        if (fragment.otpView.getOTP().length() >= 6) {
            ConsentFragment.rootView.findViewById(R.id.bottomNavigationView1).setVisibility(View.GONE);
            fragment.runAction("SendingDataToServer");
        } else {
            snackbar = Snackbar.make(
                    fragment.getView(),
                    "Please Enter Valid OTP",
                    Snackbar.LENGTH_LONG
            );
            snackbar.show();
        }
    }
}
