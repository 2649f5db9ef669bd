package app.biometric;

import android.content.DialogInterface;

/**
 * Sets the pensioner authenticatedBy and payment request name, then opens the consent dialog.
 */
public final class PensionerPaymentListener implements DialogInterface.OnClickListener {
    public final AuthFragment fragment;

    public PensionerPaymentListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthFragment.authenticatedBy = ("pensioner");
        AuthFragment.requestName = ("payment");
        this.fragment.showConsentDialog();
    }
}
