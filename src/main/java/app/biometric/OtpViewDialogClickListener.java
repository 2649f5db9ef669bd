/*
 * On a dialog button press, closes the dialog and hides the AuthFragment list, search bar and
 * bottom navigation, then shows the OTP entry area. It attaches an OtpSubmitClickListener, which
 * reads otpView on each press, to the submit button.
 */
package app.biometric;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.norlavan.ysrpkonline.online.R;


public final
class OtpViewDialogClickListener   implements DialogInterface.OnClickListener {
  public final
  AuthFragment fragment;

  public
  OtpViewDialogClickListener(AuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final
  void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    AuthFragment fragment = this.fragment;
    fragment.recyclerView.setVisibility(View.GONE);
    View rootView = AuthFragment.rootView;
    rootView.findViewById(R.id.searchlayout).setVisibility(View.GONE);
    rootView = AuthFragment.rootView;
    // Here the bottom navigation is hidden, while the biometric layout listener shows its own.
    rootView.findViewById(R.id.bottomNavigationView).setVisibility(View.GONE);
    rootView = AuthFragment.rootView;
    rootView.findViewById(R.id.otp_view).setVisibility(View.VISIBLE);
    rootView = AuthFragment.rootView;
    fragment.submitButton = rootView.findViewById(R.id.otp_submit_btn);
    rootView = AuthFragment.rootView;
    // otpView must be assigned before any submit press, because OtpSubmitClickListener calls
    // fragment.otpView.getOTP() first thing.
    fragment.otpView = rootView.findViewById(R.id.otp_view1);
    fragment.submitButton.setOnClickListener(new OtpSubmitClickListener(fragment));
  }
}
