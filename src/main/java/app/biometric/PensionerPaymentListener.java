package app.biometric;

import android.content.DialogInterface;

/**
 * Sets the pensioner wifiId and payment login type, then opens the consent dialog.
 */
public final class PensionerPaymentListener implements DialogInterface.OnClickListener {
    public final AuthFragment fragment;

    public PensionerPaymentListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthFragment.wifiId = ("pensioner");
        AuthFragment.loginType = ("payment");
        this.fragment.showConsentDialog();
    }
}
