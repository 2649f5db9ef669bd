package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

/**
 * Click listener that plays the {@code telugu_speech} raw resource for
 * {@link BiometricCaptureFragment}.
 * <p>
 * Sequence on click:
 * <ol>
 *   <li>Create a {@link MediaPlayer} for the {@code telugu_speech} raw resource
 *       (assigned to {@code fragment.mediaPlayer}) and start playback.</li>
 *   <li>Show a "Playing sound" toast as feedback.</li>
 *   <li>Query the player's duration and current position.</li>
 *   <li>Post {@link BiometricCaptureFragment#playbackPoller} to the fragment's
 *       UI handler with a 100ms delay.</li>
 *   <li>Set the button enabled states, and register a completion listener
 *       that flips them back when the audio finishes.</li>
 * </ol>
 */
public final class FragmentTeluguPlayListener implements View.OnClickListener {

    /** Host fragment holding the media player, activity and UI handler. */
    public final BiometricCaptureFragment fragment;

    /** Enabled while playing, disabled once playback completes. */
    public final Button playButton;

    /** Disabled while playing, enabled once playback completes. */
    public final Button pauseButton;

    /**
     * Capture the parent fragment and the two player-control buttons.
     *
     * @param fragment    the host BiometricCaptureFragment
     * @param playButton  button enabled while audio plays
     * @param pauseButton button disabled while audio plays
     */
    public FragmentTeluguPlayListener(BiometricCaptureFragment fragment, Button playButton, Button pauseButton) {
        this.fragment = fragment;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    /**
     * Start playback of {@code R.raw.telugu_speech}, start the periodic
     * poller, and initialise button states.
     */
    @Override
    public void onClick(View v) {
        // Each click creates a new player and overwrites fragment.mediaPlayer, so the pause and
        // stop listeners act on the most recent one. The previous player is released first.
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.release();
        }
        fragment.mediaPlayer = MediaPlayer.create(fragment.getActivity(), R.raw.telugu_speech);
        Toast.makeText(fragment.getActivity(), "Playing sound", Toast.LENGTH_SHORT).show();
        fragment.mediaPlayer.start();
        fragment.mediaPlayer.getDuration();
        fragment.mediaPlayer.getCurrentPosition();

        // The poller is posted 100 ms after start on the fragment's UI handler, so it runs against
        // the player this click has just assigned.
        fragment.uiHandler.postDelayed(fragment.playbackPoller, 100);
        // The buttons are changed only if playback actually began; otherwise they keep their
        // earlier states.
        if (fragment.mediaPlayer.isPlaying()) {
            playButton.setEnabled(true);
            pauseButton.setEnabled(false);
        }
        // Completion sets the same states the pause listeners set: play disabled, pause enabled.
        fragment.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playButton.setEnabled(false);
                pauseButton.setEnabled(true);
            }
        });
    }
}
