/*
 * Stops the AuthFragment's audio player if it is playing, then dismisses the given dialog. player
 * may be null when no audio was created, and the dialog closes either way.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;

public final class StopAudioAndDismissListener implements View.OnClickListener {

    public final AuthFragment fragment;
    public final Dialog dialog;

    public StopAudioAndDismissListener(AuthFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        if (fragment.player != null) {
            if (fragment.player.isPlaying()) {
                fragment.player.stop();
            }
        }
        dialog.dismiss();
    }
}
