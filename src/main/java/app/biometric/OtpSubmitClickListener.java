package app.biometric;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public final
class OtpSubmitClickListener   implements View.OnClickListener {
  public final
  AuthFragment fragment;

   public
   OtpSubmitClickListener(AuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final
  void onClick(View v) {
    AuthFragment.pensionerOtp = fragment.otpView.getOTP();
    // An OTP shorter than six characters shows a snackbar and stops. pensionerOtp has already
    // been overwritten above.
    if (fragment.otpView.getOTP().length() < 6)
    {

      View  rootView = fragment.getView();
      Objects.requireNonNull(rootView);
      Snackbar.make(rootView, "Please Enter Valid OTP", Snackbar.LENGTH_LONG).show();
      return;
    }
    AuthFragment.otpAttemptNumber= "1OA";
    AuthFragment.otpRequestType  ="OTP_AUTH";
    AuthFragment.requestName =  "PENSIONER_OTP_AUTHENTICATION_PAYMENT";


    // With allowImageCapture Y, an image is captured first with photoRequired N. Otherwise the data is
    // sent at once.
    if (AuthFragment.allowImageCapture.equalsIgnoreCase("Y"))
    {
      AuthFragment.photoRequired = "N";

      fragment.captureImage();
      return;
    }

    else
    {
      fragment.startOperation("SendingDataToServer");
      return;
    }

  }
}
