/*
 * Handles a pause tap for ConsentFragment audio: it shows a toast, pauses the fragment's
 * mediaPlayer and swaps the enabled states of the pause and play buttons.
 */
package app.biometric;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public final class PauseSoundListener implements View.OnClickListener {
    public final ConsentFragment fragment;
    public final Button pauseButton;
    public final Button playButton;

    public PauseSoundListener(ConsentFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(this.fragment.getActivity(), "Pausing sound", Toast.LENGTH_SHORT).show();
        // pause keeps the playback position; the player must already exist, or this throws.
        this.fragment.mediaPlayer.pause();
        this.pauseButton.setEnabled(false);
        this.playButton.setEnabled(true);
    }
}
