package app.biometric;

import android.content.DialogInterface;
import android.view.View;

import com.norlavan.ysrpkonline.online.R;


/**
 * Dialog button listener used by {@link ConsentFragment} that switches
 * to OTP entry.
 * <p>
 * On click:
 * <ol>
 *   <li>Dismiss the dialog.</li>
 *   <li>Hide searchView + searchlayout, reveal bottomNavigationView1 + otp_view.</li>
 *   <li>Wire the OTP "Submit" button to {@link OtpSubmitListener}.</li>
 * </ol>
 */
public final class OtpSubmitDialogListener implements DialogInterface.OnClickListener {

    /** Parent fragment that owns the views this listener mutates. */
    public final ConsentFragment fragment;

    /** Create the listener bound to its owning fragment. */
    public OtpSubmitDialogListener(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    /** Close the dialog and flip the search/OTP panel visibility. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The search panel is hidden and the OTP panel shown in one step, so only one of them is
        // visible.
        fragment.inputField.setVisibility(View.GONE);
        ConsentFragment.rootView.findViewById(R.id.searchlayout).setVisibility(View.GONE);
        ConsentFragment.rootView.findViewById(R.id.bottomNavigationView1).setVisibility(View.VISIBLE);
        ConsentFragment.rootView.findViewById(R.id.otp_view).setVisibility(View.VISIBLE);
        // Looked up through the static rootView on every click, so the views come from the most
        // recently inflated layout.
        fragment.actionButton = ConsentFragment.rootView.findViewById(R.id.otp_submit_btn);
        fragment.otpView = ConsentFragment.rootView.findViewById(R.id.otp_view1);
        // Each click attaches a new OtpSubmitListener, replacing the earlier one.
        fragment.actionButton.setOnClickListener(new OtpSubmitListener(fragment));
    }
}
