/*
 * Plays the bundled speech resource on ConsentFragment's player and starts the position polling.
 * It also keeps the pause and listen buttons in step: pause is enabled while audio plays, listen
 * when playback ends.
 */
package app.biometric;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

/**
 * Plays the bundled consent speech when the "Listen" button is tapped,
 * schedules the progress update task and flips the play/pause button
 * states as playback starts and ends.
 */
final class PlaySoundListener implements View.OnClickListener {

    private final ConsentFragment owner;
    private final Button pauseBtn;
    private final Button listenBtn;

    PlaySoundListener(ConsentFragment owner, Button pauseBtn, Button listenBtn) {
        this.owner = owner;
        this.pauseBtn = pauseBtn;
        this.listenBtn = listenBtn;
    }

    @Override
    public void onClick(View v) {
        // Releasing any earlier player first means each click replaces the old player, and
        // playback restarts from the beginning.
        if (owner.mediaPlayer != null) {
            owner.mediaPlayer.release();
        }
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // without a prepare call.
        owner.mediaPlayer = MediaPlayer.create(owner.getActivity(), R.raw.speech);
        Toast.makeText(owner.getActivity(), "Playing sound", Toast.LENGTH_SHORT).show();
        owner.mediaPlayer.start();
        int totalTime = owner.mediaPlayer.getDuration();
        int currentPosition = owner.mediaPlayer.getCurrentPosition();
        // Only the value 0 moves to 1; any other playState is left as it is.
        if (ConsentFragment.playState == 0) {
            ConsentFragment.playState = 1;
        }
        // Runs the fragment's positionPoller 100 ms later on its handler.
        owner.handler.postDelayed(owner.positionPoller, 100);
        // The buttons swap only if start actually put the player into the playing state.
        if (owner.mediaPlayer.isPlaying()) {
            pauseBtn.setEnabled(true);
            listenBtn.setEnabled(false);
        }
        // When the speech ends, the buttons return to their idle state: pause off, listen on.
        owner.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pauseBtn.setEnabled(false);
                listenBtn.setEnabled(true);
            }
        });
    }
}
