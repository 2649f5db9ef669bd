/*
 * Plays the speech recording for a BiometricCaptureFragment on a new MediaPlayer stored in the
 * fragment's mediaPlayer field, shows a toast and posts the fragment's playbackPoller on uiHandler
 * 100 ms later. While audio plays only the pause button is enabled, and a completion listener on
 * the new player restores the play button when the track ends.
 */
package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

public final class ConsentSpeechPlayListener implements View.OnClickListener {

    public final BiometricCaptureFragment fragment;
    public final Button pauseButton;
    public final Button playButton;

    public ConsentSpeechPlayListener(BiometricCaptureFragment fragment, Button pauseButton, Button playButton) {
        this.fragment = fragment;
        this.pauseButton = pauseButton;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View v) {

        // The old player is released before the field is overwritten, so its native resources are
        // freed rather than left with an unreachable object.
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
        // globalRetryCount goes from 0 to 1 only on the first play. Other values stay as they are.
        if (BiometricCaptureFragment.globalRetryCount == 0)
            BiometricCaptureFragment.globalRetryCount = 1;
        fragment.uiHandler.postDelayed(fragment.playbackPoller, 100L);
        // Buttons swap only if start actually left the player in the playing state; otherwise both
        // keep their current state.
        if (fragment.mediaPlayer.isPlaying()) {
            pauseButton.setEnabled(true);
            playButton.setEnabled(false);
        }
        // Bound to this player alone; a later click makes a new player with its own listener, and
        // the released one no longer reports completion.
        fragment.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                pauseButton.setEnabled(false);
                playButton.setEnabled(true);
            }
        });
    }
}
