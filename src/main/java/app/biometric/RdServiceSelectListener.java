package app.biometric;

import android.content.DialogInterface;

import com.norlavan.ysrpkonline.online.MainActivity;

/**
 * Captures the user's RD service choice from the two-option
 * dialog. Index 0 → Access, index 1 → IriShield.
 */
final class RdServiceSelectListener implements DialogInterface.OnClickListener {

    private final AuthFragment owner;

    RdServiceSelectListener(AuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 sets accessMode to ACCESS and 1 sets IRISHIELD. Any other index returns and
        // leaves accessMode as it was.
        if (which != 0) {
            if (which != 1) {
                return;
            }
            owner.accessMode = "IRISHIELD";
        } else {
            owner.accessMode = "ACCESS";
        }
        String tag = MainActivity.userId;
    }
}
