package app.biometric;

import android.content.DialogInterface;

public final class ResetDataListener implements DialogInterface.OnClickListener {
    public final AuthFragment fragment;

    public ResetDataListener(AuthFragment authFragment) {
        this.fragment = authFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Sets the static authenticatedBy and request name before the consent dialog reopens.
        AuthFragment.authenticatedBy = "pensioner";
        AuthFragment.requestName = "payment";
        this.fragment.showConsentDialog();
    }
}
