/*
 * Plays the bundled consent speech when a button is clicked and keeps the play and stop buttons in
 * step with playback. The player is stored on the fragment, and the fragment's handler is asked to
 * run its position poller shortly after playback starts.
 */
package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

public final class PlaySoundClickListener implements View.OnClickListener {
    /**
     * Supplies the shared media player, handler and poller that this listener drives.
     */
    public final ConsentFragment fragment;
    public final Button stopButton;
    public final Button playButton;

    public PlaySoundClickListener(ConsentFragment consentFragment, Button button, Button button2) {
        this.fragment = consentFragment;
        this.stopButton = button;
        this.playButton = button2;
    }

    @Override
    public final void onClick(View view) {
        ConsentFragment consentFragment = this.fragment;
        // A new player is created and stored on the fragment on every click; the previous one is released first.
        if (consentFragment.mediaPlayer != null) {
            consentFragment.mediaPlayer.release();
        }
        consentFragment.mediaPlayer = MediaPlayer.create(consentFragment.getActivity(), R.raw.telugu_speech);
        Toast.makeText(this.fragment.getActivity(), "Playing sound", Toast.LENGTH_SHORT).show();
        this.fragment.mediaPlayer.start();
        this.fragment.mediaPlayer.getDuration();
        this.fragment.mediaPlayer.getCurrentPosition();
        ConsentFragment consentFragment2 = this.fragment;
        // The poller first runs 100 ms after playback begins.
        consentFragment2.handler.postDelayed(consentFragment2.positionPoller, 100L);
        // The buttons flip only if the player reports that it is playing; otherwise both keep
        // their current state.
        if (this.fragment.mediaPlayer.isPlaying()) {
            this.stopButton.setEnabled(true);
            this.playButton.setEnabled(false);
        }
        // When the clip ends, stop is disabled and play is enabled again, so the clip can be
        // replayed.
        this.fragment.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public final void onCompletion(MediaPlayer mediaPlayer) {
                PlaySoundClickListener.this.stopButton.setEnabled(false);
                PlaySoundClickListener.this.playButton.setEnabled(true);
            }
        });
    }
}
