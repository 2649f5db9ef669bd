package app.biometric;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * Records the checkbox state in consentChecked and animates the
 * OK button when the checkbox is ticked.
 */
final class ConsentCheckBoxListener implements View.OnClickListener {

    private final CheckBox checkBox;
    private final Button okButton;
    private final Animation animation;

    ConsentCheckBoxListener(CheckBox checkBox, Button okButton, Animation animation) {
        this.checkBox = checkBox;
        this.okButton = okButton;
        this.animation = animation;
    }

    @Override
    public void onClick(View v) {
        // consentChecked follows each click: "Y" when ticked, "N" when not. setAnimation only
        // attaches the animation; unlike startAnimation, it does not start it at once.
        if (checkBox.isChecked()) {
            AuthFragment.consentChecked = "Y";
            okButton.setAnimation(animation);
        } else {
            AuthFragment.consentChecked = "N";
        }
    }
}
