/*
 * Starts the English consent recording through the AuthFragment's shared player, replacing any
 * player already there, and keeps the pause and play buttons in step with playback. It also
 * schedules the fragment's playbackTicker on mainHandler and bumps imageCounter on the first play.
 */
package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

public final class PlayEnglishSoundListener implements View.OnClickListener {
    public final AuthFragment fragment;
    public final Button pauseButton;
    public final Button playButton;

    public PlayEnglishSoundListener(AuthFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.player != null) {
            // Frees the previous player, whichever recording it held, so repeated taps don't keep
            // old players alive.
            this.fragment.player.release();
        }
        this.fragment.player = MediaPlayer.create(this.fragment.getActivity(), R.raw.speech);
        Toast.makeText(this.fragment.getActivity(), "Playing sound", Toast.LENGTH_SHORT).show();
        this.fragment.player.start();
        this.fragment.player.getDuration();
        this.fragment.player.getCurrentPosition();
        // Only a zero counter changes, to 1; any other value is left as it is.
        if (AuthFragment.imageCounter == 0) {
            AuthFragment.imageCounter = 1;
        }

        // The ticker first runs 100 ms after playback starts.
        this.fragment.mainHandler.postDelayed(this.fragment.playbackTicker, 100);
        if (this.fragment.player.isPlaying()) {
            this.pauseButton.setEnabled(true);
            this.playButton.setEnabled(false);
        }

        // On completion the buttons swap back, so the recording can be played again.
        this.fragment.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                PlayEnglishSoundListener.this.pauseButton.setEnabled(false);
                PlayEnglishSoundListener.this.playButton.setEnabled(true);
            }
        });
    }
}
