/*
 * Stops BiometricCaptureFragment's consent audio when a player exists and is playing, then closes
 * the given dialog.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;

/** Stops any playing consent audio and dismisses the dialog. */
final class StopSoundDismissListener2 implements View.OnClickListener {

    private final BiometricCaptureFragment owner;
    private final Dialog dialog;

    StopSoundDismissListener2(BiometricCaptureFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Both checks guard the stop call; dismiss on the next step runs whether or not audio was
        // playing.
        if (owner.mediaPlayer != null && owner.mediaPlayer.isPlaying()) {
            owner.mediaPlayer.stop();
        }
        dialog.dismiss();
    }
}
