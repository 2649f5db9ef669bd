/*
 * Handles a dialog button by choosing between photo capture and an authentication-mode choice.
 * When the photo capture flag is "Y" and the selected remark does not mention DEATH, it marks the
 * shared photo request as "Y" and starts the camera. Otherwise it sets that flag to "N", resets
 * the fragment's auth mode to "NA" and asks the user to pick fingerprint/iris or face.
 */
package app.biometric;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.StrictMode;

import app.config.PensionService;

public final class CaptureModeListener implements DialogInterface.OnClickListener {
    public final RdServiceFragment fragment;

    public CaptureModeListener(RdServiceFragment biometricCaptureFragment) {
        this.fragment = biometricCaptureFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (PensionService.photoCaptureFlag.equalsIgnoreCase("Y") && !RdServiceFragment.selectedRemark.contains("DEATH")) {
            // Installs a fresh VM policy without penalties before handing off to the camera app
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            RdServiceFragment.photoRequested = "Y";
            // Request code 1888 identifies the camera result when it returns to the fragment's
            // onActivityResult.
            fragment.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 1888);
        } else {
            RdServiceFragment.photoRequested = "N";
            fragment.authMode = "NA";
            AlertDialog.Builder builder2 = new AlertDialog.Builder(fragment.getActivity());
            builder2.setTitle("Information!");
            builder2.setMessage("Please choose one");
            builder2.setCancelable(true);
            builder2.setPositiveButton("FP/IRIS Authentication", new FpIrisSelectListener(fragment));
            builder2.setNegativeButton("Face Authentication", new FaceSelectListener(fragment));
            builder2.show();
        }
        // Runs on both branches, so the original dialog closes whether the camera or the new
        // choice dialog follows.
        dialogInterface.dismiss();
    }
}
