/*
 * Tracks a consent checkbox: each tap writes the shared ConsentFragment.consentStatus from the
 * box's checked state and, when checked, attaches the given animation to the confirm button.
 */
package app.biometric;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * Records consent in the static ConsentFragment.consentStatus on every tap, as "Y" or "N".
 */
public final class ConsentCheckListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final Button button;
    public final Animation animation;

    public ConsentCheckListener(CheckBox checkBox, Button button, Animation animation) {
        this.checkBox = checkBox;
        this.button = button;
        this.animation = animation;
    }

    @Override
    public final void onClick(View v) {
        if (this.checkBox.isChecked()) {
            ConsentFragment.consentStatus = ("Y");
            // Only the checked case sets the animation; unchecking leaves whatever animation the
            // button already has.
            this.button.setAnimation(this.animation);
        } else {
            ConsentFragment.consentStatus = ("N");
        }
    }
}
