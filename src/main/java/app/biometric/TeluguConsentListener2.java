/*
 * Switches the consent dialog to Telugu by showing teluguConsent and telugu and hiding the two
 * English views, which EnglishConsentListener2 reverses. It then enables the approve button and
 * stops ConsentFragment's audio if it is playing.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.norlavan.ysrpkonline.online.R;

/** Switches the consent dialog to Telugu text and stops any playing audio. */
final class TeluguConsentListener2 implements View.OnClickListener {

    private final ConsentFragment owner;
    private final Dialog dialog;
    private final Button approveButton;

    TeluguConsentListener2(ConsentFragment owner, Dialog dialog, Button approveButton) {
        this.owner = owner;
        this.dialog = dialog;
        this.approveButton = approveButton;
    }

    @Override
    public void onClick(View v) {
        dialog.findViewById(R.id.teluguConsent).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.telugu).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.eng_cons).setVisibility(View.GONE);
        dialog.findViewById(R.id.eng).setVisibility(View.GONE);
        // Choosing either language enables approval, and this listener never disables it again.
        approveButton.setEnabled(true);
        // The null check covers clicks made before any audio was created; after stop,
        // PlaySoundListener's next click builds a fresh player.
        if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
            owner.mediaPlayer.stop();
        }
    }
}
