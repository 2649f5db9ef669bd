package app.biometric;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Click listener that pauses {@link AuthFragment}'s audio.
 *
 * Behaviour: pause the MediaPlayer, leave it ready to resume, and toggle
 * the button states.
 */
public final class SpeechPauseListener implements View.OnClickListener {

    /** Owning fragment, needed for its {@code player} field + activity context. */
    public final AuthFragment fragment;

    /** Button references whose enabled state this listener flips. */
    public final Button pauseButton;
    public final Button playButton;

    /** Create the listener bound to its owning fragment plus the button pair. */
    public SpeechPauseListener(AuthFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    /**
     * Pause the MediaPlayer and toggle button states:
     * {@code pauseButton} disabled, {@code playButton} enabled.
     */
    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.getActivity(), "Pausing sound", Toast.LENGTH_SHORT).show();
        // pause() keeps the position. SpeechPlayListener creates a new player rather than resuming
        // this one.
        fragment.player.pause();
        // Matches the completion listener, so pausing and finishing leave the same button states.
        pauseButton.setEnabled(false);
        playButton.setEnabled(true);
    }
}
