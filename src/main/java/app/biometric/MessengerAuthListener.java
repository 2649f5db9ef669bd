package app.biometric;

import android.content.DialogInterface;

/**
 * Selects the messenger login. When allowImageCapture is "Y", consent is skipped and capture starts with
 * no photo required.
 */
public final class MessengerAuthListener implements DialogInterface.OnClickListener {
    public final AuthFragment fragment;

    public MessengerAuthListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AuthFragment.authenticatedBy = ("Messenger");
        AuthFragment.requestName = ("MESSENGER_AUTHENTICATION_PAYMENT");
        // The comparison ignores case, so "y" also skips the consent dialog.
        if (AuthFragment.allowImageCapture.equalsIgnoreCase("Y")) {
            AuthFragment.photoRequired = ("N");
            this.fragment.captureImage();
        } else {
            this.fragment.showConsentDialog();
        }

    }
}
