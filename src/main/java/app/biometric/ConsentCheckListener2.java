package app.biometric;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;

public final class ConsentCheckListener2 implements View.OnClickListener {

    public final CheckBox checkBox;
    public final Button button;
    public final Animation animation;

    public ConsentCheckListener2(CheckBox checkBox, Button button, Animation animation) {
        this.checkBox = checkBox;
        this.button = button;
        this.animation = animation;
    }

    @Override
    public final void onClick(View v) {
        // consentChecked follows the checkbox on each click. ConsentConfirmListener reads the flag
        // and then clears it. The animation is set only when the box is checked.
        if (checkBox.isChecked()) {
            AuthFragment.consentChecked = "Y";
            button.setAnimation(animation);
        } else {
            AuthFragment.consentChecked = "N";
        }
    }
}
