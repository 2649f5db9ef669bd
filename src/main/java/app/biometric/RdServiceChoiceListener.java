/*
 * Handles item taps in RdServiceFragment's RD-service picker. Index 0 sets captureMode to "ACCESS"
 * and builds the INFO, CAPTURE and SET_ENV intents on the fragment, adding launch flags only to
 * those an installed activity resolves. Index 1 sets "IRISHIELD" and calls initIntents. The
 * picker's OK button, ConfirmRdServiceListener, then reads captureMode to choose between
 * sendPidOptions and launchIrisCapture.
 */
package app.biometric;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import com.norlavan.ysrpkonline.online.MainActivity;

/**
 * Callback fired when the user picks an RD-service option in the picker dialog.
 *
 * <p>Index 0 → configure the Access iris RD intent handles;
 * Index 1 → IriShield flow.
 */
final class RdServiceChoiceListener implements DialogInterface.OnClickListener {

    /**
     * Fragment whose captureMode and intent fields are written here and read on confirmation.
     */
    private final RdServiceFragment owner;

    RdServiceChoiceListener(RdServiceFragment screen) {
        this.owner = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped item; a later tap on another item overwrites
        // captureMode.
        switch (which) {
            case 0: {
                owner.captureMode = "ACCESS";
                // Replaces this thread's StrictMode policy with one that permits every operation,
                // and it stays in effect after the click.
                StrictMode.setThreadPolicy(
                        new StrictMode.ThreadPolicy.Builder().permitAll().build());
                // setAction on the next line replaces this constructor action, so only the INFO
                // action remains.
                owner.infoIntent = new Intent("com.access.iris_RD");
                owner.infoIntent.setAction("in.gov.uidai.rdservice.iris.INFO");
                // MATCH_DEFAULT_ONLY limits the query to activities in the default category; a
                // non-empty list means the intent can be started.
                boolean isInfoCallable =
                        RdServiceFragment.rootView
                                .getContext().getPackageManager()
                                .queryIntentActivities(owner.infoIntent,
                                        PackageManager.MATCH_DEFAULT_ONLY)
                                .size() > 0;
                // The intent is kept either way; only its flags depend on a handler being
                // installed.
                if (isInfoCallable) {
                    // NO_HISTORY drops the RD activity from the back stack once it is left;
                    // CLEAR_TOP reuses an existing instance and finishes what lies above it.
                    owner.infoIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                owner.captureIntent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
                boolean isCaptureCallable =
                        RdServiceFragment.rootView
                                .getContext().getPackageManager()
                                .queryIntentActivities(owner.captureIntent,
                                        PackageManager.MATCH_DEFAULT_ONLY)
                                .size() > 0;
                if (isCaptureCallable) {
                    owner.captureIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                owner.setEnvIntent = new Intent("in.gov.uidai.rdservice.iris.SET_ENV");
                boolean isEnvCallable =
                        RdServiceFragment.rootView
                                .getContext().getPackageManager()
                                .queryIntentActivities(owner.setEnvIntent,
                                        PackageManager.MATCH_DEFAULT_ONLY)
                                .size() > 0;
                if (isEnvCallable) {
                    owner.setEnvIntent.setFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                break;
            }
            case 1: {
                owner.captureMode = "IRISHIELD";
                owner.initIntents();
                break;
            }
            // Other indices return without touching captureMode.
            default:
                return;
        }
        String selectedMode = owner.captureMode;
        String tag = MainActivity.userId;
    }
}
