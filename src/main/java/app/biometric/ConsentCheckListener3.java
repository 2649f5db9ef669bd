package app.biometric;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;

/** Records the consent checkbox state and animates the submit button once it is ticked. */
final class ConsentCheckListener3 implements View.OnClickListener {

    private final CheckBox checkBox;
    private final Button submitBtn;
    private final Animation anim;

    ConsentCheckListener3(CheckBox checkBox, Button submitBtn, Animation anim) {
        this.checkBox = checkBox;
        this.submitBtn = submitBtn;
        this.anim = anim;
    }

    @Override
    public void onClick(View v) {
        // Every click rewrites consentChecked, so it follows the box. SubmitClickListener proceeds
        // only on "Y" and clears the flag after each submit.
        if (checkBox.isChecked()) {
            BiometricCaptureFragment.consentChecked = "Y";
            submitBtn.setAnimation(anim);
        } else {
            BiometricCaptureFragment.consentChecked = "N";
        }
    }
}
