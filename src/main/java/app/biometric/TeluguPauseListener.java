package app.biometric;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Click listener that pauses {@link BiometricCaptureFragment}'s audio.
 * <p>
 * Pauses the parent fragment's {@code mediaPlayer} (does not stop it), shows
 * a toast for feedback, and flips the button enabled states.
 */
public final class TeluguPauseListener implements View.OnClickListener {

    /** Parent fragment, needed for its {@code mediaPlayer} field and activity context. */
    public final BiometricCaptureFragment fragment;

    /** Disabled after pausing. */
    public final Button pauseButton;

    /** Enabled after pausing. */
    public final Button playButton;

    /**
     * Capture the parent fragment and the two player-control buttons.
     *
     * @param fragment    the host BiometricCaptureFragment
     * @param pauseButton button disabled after pausing
     * @param playButton  button enabled after pausing
     */
    public TeluguPauseListener(BiometricCaptureFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    /**
     * Pause the parent fragment's media player and flip the button enabled
     * states. There is no null-check on {@code mediaPlayer}.
     */
    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.getActivity(), "Pausing sound", Toast.LENGTH_SHORT).show();
        // pause() keeps the position, so start() on the same player would resume.
        fragment.mediaPlayer.pause();
        // These are the same states FragmentTeluguPlayListener's completion listener sets, so
        // pausing and finishing leave identical buttons.
        pauseButton.setEnabled(false);
        playButton.setEnabled(true);
    }
}
