/*
 * Pause handler for the fragment's audio. It shows a short toast, pauses paymentFragment.player
 * and swaps the buttons so that pause is disabled and play enabled.
 */
package app.biometric;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public final class PauseSoundListener2 implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        android.widget.Toast.makeText(paymentFragment.getActivity(), "Pausing sound", android.widget.Toast.LENGTH_SHORT).show();
        // player must be non-null here; pause() keeps the playback position, unlike stop().
        paymentFragment.player.pause();
        pauseButton.setEnabled(false);
        playButton.setEnabled(true);
    }

    public final AuthFragment paymentFragment;
    public final Button pauseButton;
    public final Button playButton;

    public PauseSoundListener2(AuthFragment datafragment, Button button, Button button1)
    {
        super();
        paymentFragment = datafragment;
        pauseButton = button;
        playButton = button1;
    }
}
