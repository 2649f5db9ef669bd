package app.biometric;

import android.content.DialogInterface;

public final class ResetDataListener implements DialogInterface.OnClickListener {
    public final AuthFragment fragment;

    public ResetDataListener(AuthFragment authFragment) {
        this.fragment = authFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sets the static wifiId and login type before the consent dialog reopens.
        AuthFragment.wifiId = "pensioner";
        AuthFragment.loginType = "payment";
        this.fragment.showConsentDialog();
    }
}
