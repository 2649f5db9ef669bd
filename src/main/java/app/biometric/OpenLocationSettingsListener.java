/*
 * Dialog button handler that opens the system location-source settings screen from AuthFragment's
 * shared host activity.
 */
package app.biometric;

import android.content.DialogInterface;
import android.content.Intent;

/** Opens system location settings on user request. */
final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // Uses the static hostActivity, which must already be set when the button is pressed.
        AuthFragment.hostActivity.startActivity(intent);
    }
}
