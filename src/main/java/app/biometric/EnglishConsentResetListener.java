/*
 * Switches an AuthFragment consent dialog to the views eng_cons and eng. It hides teluguConsent
 * and telugu with GONE, so they take no layout space. It then enables the given button and stops
 * the fragment's player if it is playing.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.norlavan.ysrpkonline.online.R;

public final class EnglishConsentResetListener implements View.OnClickListener {

    public final AuthFragment fragment;
    public final Dialog dialog;
    public final Button button;

    public EnglishConsentResetListener(AuthFragment fragment, Dialog dialog, Button button) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        dialog.findViewById(R.id.eng_cons).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.eng).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.teluguConsent).setVisibility(View.GONE);
        dialog.findViewById(R.id.telugu).setVisibility(View.GONE);
        button.setEnabled(true);
        // player may still be null here if no audio was created, which is why it is checked before
        // isPlaying.
        if (fragment.player != null) {
            if (fragment.player.isPlaying())
                fragment.player.stop();
        }
    }
}
