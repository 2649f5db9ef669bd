/*
 * Stops AuthFragment's audio if it exists and is playing, then closes the given dialog.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;

/** Stops audio playback and closes the dialog. */
final class StopPlayerDismissListener implements View.OnClickListener {

    private final AuthFragment owner;
    private final Dialog dialog;

    StopPlayerDismissListener(AuthFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The checks skip stop when no player was created or it is idle; the dialog closes in
        // every case.
        if (owner.player != null && owner.player.isPlaying()) {
            owner.player.stop();
        }
        dialog.dismiss();
    }
}
