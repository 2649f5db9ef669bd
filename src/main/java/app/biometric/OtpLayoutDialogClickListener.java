/*
 * On a dialog button press, closes the dialog and switches the BiometricCaptureFragment screen
 * from its list and search views to the OTP entry area, with bottomNavigationView1 shown. It then
 * wires the OTP submit button to an OtpSubmitListener2 for the same fragment.
 */
package app.biometric;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.norlavan.ysrpkonline.online.R;


public final
class OtpLayoutDialogClickListener   implements DialogInterface.OnClickListener {
  public final
  BiometricCaptureFragment fragment;

  public
  OtpLayoutDialogClickListener(BiometricCaptureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final
  void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    BiometricCaptureFragment fragment1 = this.fragment;
    fragment1.recyclerView.setVisibility(View.GONE);
    // rootView is a static field of BiometricCaptureFragment, so it must already be set when this
    // click arrives or the lookups fail.
    View rootView = BiometricCaptureFragment.rootView;
    rootView.findViewById(R.id.searchlayout).setVisibility(View.GONE);
    rootView = BiometricCaptureFragment.rootView;
    rootView.findViewById(R.id.bottomNavigationView1).setVisibility(View.VISIBLE);
    rootView = BiometricCaptureFragment.rootView;
    rootView.findViewById(R.id.otp_view).setVisibility(View.VISIBLE);
    rootView = BiometricCaptureFragment.rootView;
    // okButton and otpView are stored on the fragment before the listener is attached, so both are
    // in place before the first submit press.
    fragment1.okButton = rootView.findViewById(R.id.otp_submit_btn);
    rootView = BiometricCaptureFragment.rootView;
    fragment1.otpView = rootView.findViewById(R.id.otp_view1);
   fragment1.okButton.setOnClickListener(new OtpSubmitListener2(fragment1));
  }
}
