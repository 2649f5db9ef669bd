/*
 * Cancel action for a ConsentFragment dialog: it stops the fragment's mediaPlayer if it exists and
 * is playing, then dismisses the dialog in every case.
 */
package app.biometric;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

public final class StopSoundDismissListener implements View.OnClickListener {
    public final ConsentFragment fragment;
    public final Dialog dialog;

    public StopSoundDismissListener(ConsentFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        MediaPlayer player = this.fragment.mediaPlayer;
        if (player != null && player.isPlaying()) {
            this.fragment.mediaPlayer.stop();
        }

        // Dismiss runs even when there is no player, so cancel always closes the dialog.
        this.dialog.dismiss();
    }
}
