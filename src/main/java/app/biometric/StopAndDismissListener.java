package app.biometric;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

/**
 * Click listener that stops {@link RdServiceFragment}'s audio and closes a dialog.
 * <p>
 * On click:
 * <ol>
 *   <li>If the parent fragment's {@code mediaPlayer} is currently playing
 *       audio, stop it.</li>
 *   <li>Dismiss the dialog.</li>
 * </ol>
 */
public final class StopAndDismissListener implements View.OnClickListener {

    /** Parent fragment, needed to access its {@code mediaPlayer} field. */
    public final RdServiceFragment fragment;

    /** The dialog to dismiss after optionally stopping audio playback. */
    public final Dialog dialog;

    /**
     * Capture the parent fragment and the dialog to close.
     *
     * @param fragment the {@link RdServiceFragment} that owns the media player
     * @param dialog   the {@link Dialog} to dismiss on click
     */
    public StopAndDismissListener(RdServiceFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Stop audio playback, then dismiss the dialog.
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // Copied to a local and null-checked so a click before any audio exists does not throw. A
        // paused player is not stopped.
        MediaPlayer mediaPlayer = fragment.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            fragment.mediaPlayer.stop();
        }
        // The dialog is dismissed whether or not audio was playing.
        dialog.dismiss();
    }
}
