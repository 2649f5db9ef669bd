package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

/**
 * Click listener that plays the Telugu speech raw resource via
 * {@link MediaPlayer}. Like {@link SpeechPlayListener}, but with the
 * {@code telugu_speech} resource and without touching {@code imageCounter}.
 */
public final class TeluguPlayListener implements View.OnClickListener {

    /** Parent fragment, needed for its {@code player} field, activity context, and UI handler. */
    public final AuthFragment fragment;

    /** Button enabled while playing and disabled on completion, and its counterpart. */
    public final Button playButton;
    public final Button pauseButton;

    /** Create the listener bound to its owning fragment plus the button pair. */
    public TeluguPlayListener(AuthFragment fragment, Button playButton, Button pauseButton) {
        this.fragment = fragment;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
    }

    /**
     * Allocate the MediaPlayer from {@code R.raw.telugu_speech}, start playback,
     * schedule the ticker, and wire the completion listener.
     */
    @Override
    public void onClick(View v) {
        // Overwrites fragment.player on every click, so the pause and consent listeners act on the
        // newest player.
        if (fragment.player != null) {
            fragment.player.release();
        }
        fragment.player = MediaPlayer.create(fragment.getActivity(), R.raw.telugu_speech);
        Toast.makeText(fragment.getActivity(), "Playing sound", Toast.LENGTH_SHORT).show();
        fragment.player.start();
        fragment.player.getDuration();
        fragment.player.getCurrentPosition();

        // Posted again on every click, 100 ms after start. Unlike SpeechPlayListener, imageCounter
        // is left unchanged.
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
