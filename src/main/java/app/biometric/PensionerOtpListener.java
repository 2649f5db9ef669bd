/*
 * Chooses pensioner OTP authentication: it writes the OTP-specific request state into the static
 * fields of AuthFragment and PensionService, then builds and shows a full-screen consent dialog.
 * Each control in that dialog gets its own listener, built from the fragment, the dialog and the
 * related buttons. Language switching, audio playback, consent ticking, cancel and confirm
 * therefore all act on the same dialog instance and the fragment's shared player.
 */
package app.biometric;

import android.graphics.Color;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlavan.ysrpkonline.online.R;

import app.config.PensionService;

public final class PensionerOtpListener implements DialogInterface.OnClickListener {
    public final AuthFragment fragment;

    public PensionerOtpListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // These statics are set before the dialog exists, so the listeners wired below see the OTP
        // request name and attempt value from the start.
        AuthFragment.pensionerOtp =  ("Y");
        AuthFragment.otpAttemptNumber =  ("1OR");
        PensionService.tid = ("NA");
        AuthFragment.otpRequestType =  ("OTP");
        AuthFragment.requestName =  ("PENSIONER_OTP_AUTHENTICATION_PAYMENT");
        AuthFragment.authenticatedBy =  ("OTP");
        final Dialog dialog = new Dialog(this.fragment.getActivity(), android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and taps outside the dialog leave it open.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dilog_box_new_alert);
        // Fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button button = dialog.findViewById(R.id.frmOk);
        Button englishPlayButton = dialog.findViewById(R.id.play);
        Button teluguPlayButton = dialog.findViewById(R.id.playTelugu);
        Button englishPauseButton = dialog.findViewById(R.id.pause);
        Button teluguPauseButton = dialog.findViewById(R.id.pauseTelugu);
        CheckBox chkbx = dialog.findViewById(R.id.chkbx);
        TextView consentTextView = dialog.findViewById(R.id.eng_cons);
        TextView cancelText = dialog.findViewById(R.id.canclebutton);
        TextView engConsent = dialog.findViewById(R.id.showEngConsent);
        TextView teluguConsent = dialog.findViewById(R.id.showteluguConsent);
        Animation animation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.zoom_out);
        // The same animation object goes to the checkbox here and to its click listener, which
        // also receives the confirm button.
        chkbx.setAnimation(animation);
        engConsent.setOnClickListener(new ShowEnglishConsentListener(this.fragment, dialog, englishPlayButton));
        teluguConsent.setOnClickListener(new ShowTeluguConsentListener(this.fragment, dialog, teluguPlayButton));
        // Only the English pause button starts disabled here; the Telugu one keeps the state set
        // in the layout.
        englishPauseButton.setEnabled(false);
        englishPlayButton.setOnClickListener(new PlayEnglishSoundListener(this.fragment, englishPauseButton, englishPlayButton));
        teluguPlayButton.setOnClickListener(new PlayTeluguSoundListener(this.fragment, teluguPauseButton, teluguPlayButton));
        englishPauseButton.setOnClickListener(new PauseSoundListener2(this.fragment, englishPauseButton, englishPlayButton));
        teluguPauseButton.setOnClickListener(new PauseSoundListener3(this.fragment, teluguPauseButton, teluguPlayButton));
        chkbx.setOnClickListener(new ConsentCheckListener2(chkbx, button, animation));
        cancelText.setOnClickListener(new StopAudioAndDismissListener(this.fragment, dialog));
        // Confirm gets the English consent text view as well as the dialog.
        button.setOnClickListener(new ConsentConfirmListener(this.fragment, consentTextView, dialog));

        dialog.show();
    }
}
