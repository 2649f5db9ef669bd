/*
 * Pauses AuthFragment's consent audio, shows a short toast, then disables the pause button and
 * enables the listen button so only the action that fits the new state is offered.
 */
package app.biometric;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/** Pauses consent-audio playback and swaps the button enable states. */
final class PauseSoundListener5 implements View.OnClickListener {

    private final AuthFragment owner;
    private final Button pauseBtn;
    private final Button listenBtn;

    PauseSoundListener5(AuthFragment owner, Button pauseBtn, Button listenBtn) {
        this.owner = owner;
        this.pauseBtn = pauseBtn;
        this.listenBtn = listenBtn;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(owner.getActivity(), "Pausing sound", Toast.LENGTH_SHORT).show();
        // The player must already exist; pause keeps the playback position, whereas stop would
        // not.
        owner.player.pause();
        pauseBtn.setEnabled(false);
        listenBtn.setEnabled(true);
    }
}
