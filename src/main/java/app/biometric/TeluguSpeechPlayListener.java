/*
 * Plays the Telugu speech recording for an RdServiceFragment on a fresh player, shows a toast and
 * posts the fragment's playbackPoller on its handler 100 ms later. While audio plays, pause is
 * enabled and play disabled. A completion listener on the new player reverses that when the track
 * ends.
 */
package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

public final class TeluguSpeechPlayListener implements View.OnClickListener {

    public final RdServiceFragment fragment;
    public final Button pauseButton;
    public final Button playButton;

    public TeluguSpeechPlayListener(RdServiceFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View v) {
        // Plays the Telugu track in a new player on each click, replacing mediaPlayer. Unlike the
        // English listener, it leaves counter untouched.
        if (fragment.mediaPlayer != null) {
            // Released before the field is replaced, so the previous player's native resources are
            // freed.
            fragment.mediaPlayer.release();
        }
        fragment.mediaPlayer = MediaPlayer.create(fragment.getActivity(), R.raw.telugu_speech);
        Toast.makeText(
                fragment.getActivity(),
                "Playing sound",
                Toast.LENGTH_SHORT
        ).show();
        fragment.mediaPlayer.start();

        fragment.mediaPlayer.getDuration();
        fragment.mediaPlayer.getCurrentPosition();
        // Posted on the same handler and poller as the English track, so both tracks share one
        // polling path.
        fragment.handler.postDelayed(fragment.playbackPoller, 100L);
        if (fragment.mediaPlayer.isPlaying()) {
            pauseButton.setEnabled(true);
            playButton.setEnabled(false);

        }
        // Only this player's completion re-enables play; the released player no longer reports.
        fragment.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                pauseButton.setEnabled(false);
                playButton.setEnabled(true);
            }
        });
    }
}
