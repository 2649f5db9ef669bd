/*
 * Dialog button handler that resets the owner AuthFragment's search box and submit button, then
 * branches on the request before calling markPaid. A portability payment just dismisses the
 * dialog. Otherwise, when PensionService.pensionerMobileNo is "N", it builds and shows a
 * non-cancelable dialog asking for a mobile number, wired to submit and cancel listeners built
 * with the owner.
 */
package app.biometric;

import android.graphics.Color;
import android.view.Window;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.norlavan.ysrpkonline.online.R;

import app.config.PensionService;

public final class MobileUpdateDialogListener implements DialogInterface.OnClickListener {
    public final AuthFragment owner;

    public MobileUpdateDialogListener(AuthFragment authFragment) {
        this.owner = authFragment;
    }

    @Override
    public final void onClick(DialogInterface d, int id) {
        this.owner.searchBox.setText("");
        this.owner.submitButton.setEnabled(true);
        this.owner.submitButton.setBackgroundResource(R.drawable.background_btnlogin);
        // Portability payments only dismiss and clear portabilityIdInput. No mobile prompt appears.
        if (AuthFragment.requestName.equalsIgnoreCase("PENSIONER_PORTABILITY_PAYMENT")) {
            d.dismiss();
            this.owner.portabilityIdInput.setText("");
        } else if (PensionService.pensionerMobileNo.equalsIgnoreCase("N")) {
            AuthFragment authFragment = this.owner;
            // Both the dialog and its edit text are stored on the owner, so the listeners built
            // with the owner below can reach them.
            authFragment.confirmDialog = new Dialog(authFragment.getActivity(), android.R.style.Theme_Light);
            authFragment.confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            authFragment.confirmDialog.setCancelable(false);
            authFragment.confirmDialog.setContentView(R.layout.mobnoupdate_payment);
            authFragment.confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            AnimationUtils.loadAnimation(authFragment.getActivity(), R.anim.zoom_out);
            Button btncancel = authFragment.confirmDialog.findViewById(R.id.mob_submit);
            authFragment.mobileNumberInput = authFragment.confirmDialog.findViewById(R.id.mob_edtxt);
            btncancel.setEnabled(true);
            Button btnclose = authFragment.confirmDialog.findViewById(R.id.mob_cancel);
            btncancel.setOnClickListener(new MobileNumberSubmitListener(authFragment));
            btnclose.setOnClickListener(new DismissDialogListener3(authFragment));
            authFragment.confirmDialog.show();
        }
        // This runs right after show() returns, without waiting for the mobile number dialog, and
        // it also runs after the portability branch.
        this.owner.markPaid();
    }
}
