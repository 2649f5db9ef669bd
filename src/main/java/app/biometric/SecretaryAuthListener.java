package app.biometric;

import android.content.DialogInterface;

/**
 * Sets the secretary request name and authenticatedBy before the remarks dialog opens, so both are in place
 * by then.
 */
public final class SecretaryAuthListener implements DialogInterface.OnClickListener {
    public final AuthFragment fragment;

    public SecretaryAuthListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
        AuthFragment.requestName = ("SECRETERY_AUTHENTICATION_PAYMENT");
        AuthFragment.authenticatedBy =("pensioner_sec");
        this.fragment.showRemarkDialog();
    }
}
