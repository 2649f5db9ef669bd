/*
 * Pauses the ConsentFragment's shared mediaPlayer with a short toast, then disables the pause
 * button and enables the play button, so only one of them can be pressed.
 */
package app.biometric;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public final class PauseSoundClickListener implements View.OnClickListener {
    public final ConsentFragment fragment;
    public final Button pauseButton;
    public final Button playButton;

    public PauseSoundClickListener(ConsentFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View v) {
        Toast.makeText(this.fragment.getActivity(), "Pausing sound", Toast.LENGTH_SHORT).show();
        // Needs mediaPlayer to be non-null; a null player throws here.
        this.fragment.mediaPlayer.pause();
        this.pauseButton.setEnabled(false);
        this.playButton.setEnabled(true);
    }
}
