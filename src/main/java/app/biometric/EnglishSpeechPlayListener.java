/*
 * Plays the speech recording for an RdServiceFragment on a new player, shows a toast, marks the
 * first play in the shared counter and posts the fragment's playbackPoller on its handler 100 ms
 * later. The pause and play buttons swap while audio plays, and a completion listener on the new
 * player swaps them back when the track finishes.
 */
package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

public final class EnglishSpeechPlayListener implements View.OnClickListener {

    public final RdServiceFragment fragment;
    public final Button pauseButton;
    public final Button playButton;

    public EnglishSpeechPlayListener(RdServiceFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View v) {
        // Each click builds a new player and stores it in mediaPlayer. The previous player is
        // released before it is replaced.
        if (fragment.mediaPlayer != null) {
            fragment.mediaPlayer.release();
        }
        fragment.mediaPlayer = MediaPlayer.create(fragment.getActivity(), R.raw.speech);
        Toast.makeText(
                fragment.getActivity(),
                "Playing sound",
                Toast.LENGTH_SHORT
        ).show();
        fragment.mediaPlayer.start();

        fragment.mediaPlayer.getDuration();
        fragment.mediaPlayer.getCurrentPosition();
        // counter goes from 0 to 1 only on the first play. Any other value is left unchanged.
        if (RdServiceFragment.counter == 0)
            RdServiceFragment.counter = 1;
        fragment.handler.postDelayed(fragment.playbackPoller, 100L);
        // isPlaying is checked rather than assumed after start; if the player is not playing, both
        // buttons keep their current state.
        if (fragment.mediaPlayer.isPlaying()) {
            pauseButton.setEnabled(true);
            playButton.setEnabled(false);

        }
        // Each new player gets its own completion listener, so only the current track's end
        // re-enables the play button.
        fragment.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                pauseButton.setEnabled(false);
                playButton.setEnabled(true);
            }
        });
    }
}
