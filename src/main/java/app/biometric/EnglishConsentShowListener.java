/*
 * Shows the views eng_cons and eng in a consent dialog and hides teluguConsent and telugu with
 * GONE so they leave no gap. It then enables the given button and stops the
 * BiometricCaptureFragment's mediaPlayer if it is playing.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.norlavan.ysrpkonline.online.R;

public final class EnglishConsentShowListener implements View.OnClickListener {

    public final BiometricCaptureFragment fragment;
    public final Dialog dialog;
    public final Button button;

    public EnglishConsentShowListener(BiometricCaptureFragment fragment, Dialog dialog, Button button) {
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
        // A stopped MediaPlayer cannot start again without being prepared; the play listener
        // creates a new player rather than reusing this one.
        if (fragment.mediaPlayer != null) {
            if (fragment.mediaPlayer.isPlaying())
                fragment.mediaPlayer.stop();
        }
    }
}
