package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

/**
 * Click listener that plays the speech raw resource via {@link MediaPlayer}
 * for {@link AuthFragment}.
 *
 * Behaviour: create the player from R.raw.speech, start playback, set
 * {@code imageCounter} to 1 if it is 0, post the playback ticker, and
 * register a completion listener that flips the button states back.
 */
public final class SpeechPlayListener implements View.OnClickListener {

    /** Owning fragment, captured so the listener can access {@code player} and {@code mainHandler}. */
    public final AuthFragment fragment;

    /** Button enabled while playing and disabled on completion, and its counterpart. */
    public final Button playButton;
    public final Button pauseButton;

    /** Create the listener bound to its owning fragment plus the button pair it toggles. */
    public SpeechPlayListener(AuthFragment fragment, Button playButton, Button pauseButton) {
        this.fragment = fragment;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    /**
     * Allocate the MediaPlayer, start playback, schedule the ticker,
     * and wire the completion listener.
     */
    @Override
    public void onClick(View v) {
        // Overwrites fragment.player on every click, so SpeechPauseListener and
        // TeluguConsentListener act on the newest player.
        if (fragment.player != null) {
            fragment.player.release();
        }
        fragment.player = MediaPlayer.create(fragment.getActivity(), R.raw.speech);
        Toast.makeText(fragment.getActivity(), "Playing sound", Toast.LENGTH_SHORT).show();
        fragment.player.start();
        fragment.player.getDuration();
        fragment.player.getCurrentPosition();

        // Only 0 is raised to 1; any other value is kept, so playing again does not reset the
        // counter.
        if (AuthFragment.imageCounter == 0) {
            AuthFragment.imageCounter = 1;
        }
        // Each click posts the ticker again on mainHandler 100 ms after start, so repeated clicks
        // queue more than one run.
        fragment.mainHandler.postDelayed(fragment.playbackTicker, 100);
        // States change only if playback started; the completion listener reverses them.
        if (fragment.player.isPlaying()) {
            playButton.setEnabled(true);
            pauseButton.setEnabled(false);
        }
        fragment.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                playButton.setEnabled(false);
                pauseButton.setEnabled(true);
            }
        });
    }
}
