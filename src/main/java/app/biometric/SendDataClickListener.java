/*
 * Handles a send button in a dialog. It resets the static capture state, then either reopens
 * consent or starts sending data to the server, and closes the dialog.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;

public final class SendDataClickListener implements View.OnClickListener {
    public final AuthFragment fragment;
    public final Dialog dialog;

    public SendDataClickListener(AuthFragment authFragment, Dialog dialog) {
        this.fragment = authFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AuthFragment.captureState = "N";
        // The consent dialog opens only when neither isManual nor allowPensionerOtp is "Y"; if
        // either is "Y", sending starts directly.
        if (!AuthFragment.isManual.equalsIgnoreCase("Y") && !AuthFragment.allowPensionerOtp.equalsIgnoreCase("Y")) {
            this.fragment.showConsentDialog();
        } else {
            this.fragment.startOperation("SendingDataToServer");
        }
        this.dialog.dismiss();
    }
}
