/*
 * Plays the Telugu consent recording in the AuthFragment's shared player, which it recreates on
 * every tap. It toggles the pause and play buttons while the recording runs and schedules
 * playbackTicker on mainHandler. Unlike the English listener, it leaves imageCounter alone.
 */
package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

public final class PlayTeluguSoundListener implements View.OnClickListener {
    public final AuthFragment fragment;
    public final Button pauseButton;
    public final Button playButton;

    public PlayTeluguSoundListener(AuthFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View v) {
        // Releasing first matters because the field holds whichever recording played last, English
        // or Telugu.
        if (this.fragment.player != null) {
            this.fragment.player.release();
        }
        this.fragment.player = MediaPlayer.create(this.fragment.getActivity(), R.raw.telugu_speech);
        Toast.makeText(this.fragment.getActivity(), "Playing sound", Toast.LENGTH_SHORT).show();
        this.fragment.player.start();
        this.fragment.player.getDuration();
        this.fragment.player.getCurrentPosition();
        this.fragment.mainHandler.postDelayed(this.fragment.playbackTicker, 100);
        // The buttons swap only if start left the player playing.
        if (this.fragment.player.isPlaying()) {
            this.pauseButton.setEnabled(true);
            this.playButton.setEnabled(false);
        }

        // Completion re-enables play and disables pause.
        this.fragment.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mp) {
                PlayTeluguSoundListener.this.pauseButton.setEnabled(false);
                PlayTeluguSoundListener.this.playButton.setEnabled(true);
            }
        });
    }
}
