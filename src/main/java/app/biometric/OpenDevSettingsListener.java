/*
 * Dialog button handler that opens the system developer-options screen through the owning
 * AuthFragment.
 */
package app.biometric;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Opens system developer-settings on user request. */
final class OpenDevSettingsListener implements DialogInterface.OnClickListener {

    private final AuthFragment owner;

    OpenDevSettingsListener(AuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Started through the fragment, so the fragment must still be attached to an activity when
        // the button is pressed.
        owner.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
    }
}
