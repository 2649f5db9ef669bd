package app.biometric;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;

public final class SpeechConsentCheckListener implements View.OnClickListener {

    public final CheckBox checkBox;
    public final Button button;
    public final Animation animation;

    public SpeechConsentCheckListener(CheckBox checkBox, Button button, Animation animation) {
        this.checkBox = checkBox;
        this.button = button;
        this.animation = animation;
    }

    @Override
    public final void onClick(View v) {
        // consentChecked follows the checkbox on each click. The animation is attached only when
        // checked, and unchecking does not remove it.
        if (checkBox.isChecked()) {
            RdServiceFragment.consentChecked = "Y";
            button.setAnimation(animation);
        } else {
            RdServiceFragment.consentChecked = "N";
        }
    }
}
