/*
 * Mirrors the English toggle for Telugu: it makes the Telugu consent views visible, hides the
 * English ones, enables the Telugu play button and halts any audio in the fragment's player.
 */
package app.biometric;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import com.norlavan.ysrpkonline.online.R;

public final class ShowTeluguConsentListener implements View.OnClickListener {
    public final AuthFragment fragment;
    public final Dialog dialog;
    public final Button playButton;

    public ShowTeluguConsentListener(AuthFragment fragment, Dialog dialog, Button playButton) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.playButton = playButton;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.findViewById(R.id.teluguConsent).setVisibility(View.VISIBLE);
        this.dialog.findViewById(R.id.telugu).setVisibility(View.VISIBLE);
        this.dialog.findViewById(R.id.eng_cons).setVisibility(View.GONE);
        this.dialog.findViewById(R.id.eng).setVisibility(View.GONE);
        this.playButton.setEnabled(true);
        MediaPlayer player = this.fragment.player;
        // Stops whichever recording is running, so switching language never leaves the other one
        // playing under the new text; the pause button isn't changed here.
        if (player != null && player.isPlaying()) {
            this.fragment.player.stop();
        }

    }
}
