package app.biometric;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * Click listener that pauses {@link BiometricCaptureFragment}'s audio.
 * <ul>
 *   <li>Shows a "Pausing sound" toast for visual feedback.</li>
 *   <li>Pauses the parent fragment's {@code mediaPlayer} (does not stop it).</li>
 *   <li>Disables {@code pauseButton} and enables {@code playButton}.</li>
 * </ul>
 */
public final class PauseSoundListener4 implements View.OnClickListener {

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
    public PauseSoundListener4(BiometricCaptureFragment fragment, Button pauseButton, Button playButton) {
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
        // pause() keeps the playback position. FragmentTeluguPlayListener creates a new player
        // instead of resuming this one.
        fragment.mediaPlayer.pause();
        // These states match the completion listener's, so a paused player and a finished one
        // leave the buttons the same.
        pauseButton.setEnabled(false);
        playButton.setEnabled(true);
    }
}
