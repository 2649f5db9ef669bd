package app.biometric;

import android.app.Dialog;
import android.view.View;

/** Sets photoRequested to "N", shows the consent dialog and closes this one. */
final class ConsentNoListener implements View.OnClickListener {

    private final RdServiceFragment owner;
    private final Dialog dialog;

    ConsentNoListener(RdServiceFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is written before showConsentDialog runs, and this dialog closes only after
        // that call returns.
        RdServiceFragment.photoRequested = "N";
        owner.showConsentDialog();
        dialog.dismiss();
    }
}
