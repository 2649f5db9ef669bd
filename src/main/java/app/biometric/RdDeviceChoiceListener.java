/*
 * Records the RD device picked from a list dialog in the fragment's deviceType.
 * RdServiceCaptureListener reads that value to choose how PID options are built and which request
 * code is used.
 */
package app.biometric;

import android.content.DialogInterface;

import com.norlavan.ysrpkonline.online.MainActivity;

public final class RdDeviceChoiceListener implements DialogInterface.OnClickListener {

    public final ConsentFragment fragment;

    public RdDeviceChoiceListener(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConsentFragment frag;
        String value;
        // List index 0 selects ACCESS and index 1 selects IRISHIELD. Any other index returns early
        // and leaves deviceType unchanged.
        switch (which) {
            case 0:
                frag = fragment;
                value = "ACCESS";
                break;
            case 1:
                frag = fragment;
                value = "IRISHIELD";
                break;
            default:
            return;
        }
        // Reached only for indices 0 and 1. It just stores the choice, and no capture is started
        // here.
        frag.deviceType = value;
        String tag = MainActivity.userId;
    }
}
