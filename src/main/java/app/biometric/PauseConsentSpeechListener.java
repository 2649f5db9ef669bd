/*
 * Pauses the RdServiceFragment's current player after a toast, then disables pause and enables
 * play so the buttons match the paused state. mediaPlayer must be non-null when this button is
 * clicked.
 */
package app.biometric;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public final class PauseConsentSpeechListener implements View.OnClickListener {

    public final RdServiceFragment fragment;
    public final Button pauseButton;
    public final Button playButton;

    public PauseConsentSpeechListener(RdServiceFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(fragment.getActivity(), "Pausing sound", Toast
                .LENGTH_SHORT).show();
        fragment.mediaPlayer.pause();
        pauseButton.setEnabled(false);
        playButton.setEnabled(true);
    }
}
