/*
 * Click handler that switches the consent dialog to English. It shows the English consent views,
 * hides the Telugu ones, enables the given button and stops any audio still playing in the
 * fragment.
 */
package app.biometric;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import com.norlavan.ysrpkonline.online.R;

public final class EnglishConsentListener implements View.OnClickListener {
   public final RdServiceFragment consentFragment;
   public final Dialog consentDialog;
   public final Button englishButton;

   public EnglishConsentListener(RdServiceFragment fragment, Dialog dialog, Button button) {
      super();
      this.consentFragment = fragment;
      this.consentDialog = dialog;
      this.englishButton = button;
   }

   @Override
   public final void onClick(View view) {
      this.consentDialog.findViewById(R.id.eng_cons).setVisibility(View.VISIBLE);
      this.consentDialog.findViewById(R.id.eng).setVisibility(View.VISIBLE);
      this.consentDialog.findViewById(R.id.teluguConsent).setVisibility(View.GONE);
      this.consentDialog.findViewById(R.id.telugu).setVisibility(View.GONE);
      this.englishButton.setEnabled(true);
      MediaPlayer player = this.consentFragment.mediaPlayer;
      // Checking for null and isPlaying first leaves a missing or idle player untouched.
      if (player != null && player.isPlaying()) {
         this.consentFragment.mediaPlayer.stop();
      }

   }
}
