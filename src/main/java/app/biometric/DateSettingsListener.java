/*
 * Dialog button handler that opens the system date settings screen and then runs the owner's
 * "auto_check" operation.
 */
package app.biometric;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class DateSettingsListener implements DialogInterface.OnClickListener {
    public final AuthFragment owner;

    public DateSettingsListener(AuthFragment authFragment) {
        this.owner = authFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        AuthFragment authFragment = this.owner;
        authFragment.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
        byte[] bArr = AuthFragment.imageBuffer;
        // startActivity returns at once, so auto_check runs before the user has changed any
        // setting.
        this.owner.startOperation("auto_check");
    }
}
