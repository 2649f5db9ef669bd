package app.biometric;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

public final class RdServiceCaptureListener implements DialogInterface.OnClickListener {

    public final AudioConsentFragment fragment;

    public RdServiceCaptureListener(AudioConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The request code tells the results apart: 2 for ACCESS, 6566 for IRISHIELD. Device names
        // are compared case-insensitively.
        if (fragment.selectedDevice.equalsIgnoreCase("ACCESS")) {
            fragment.prepareCapture();
            // ACCESS builds its options from fragment state after prepareCapture. IRISHIELD builds
            // them from the env string resource alone.
            String pidOptions = fragment.buildAccessPidOptions();
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
            intent.putExtra("PID_OPTIONS", pidOptions);
            fragment.startActivityForResult(intent, 2);
        } else if (fragment.selectedDevice.equalsIgnoreCase("IRISHIELD")) {
            String pidOptions = AudioConsentFragment.buildIrisShieldOptions(fragment.getString(R.string.env));
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
            intent.putExtra("PID_OPTIONS", pidOptions);
            fragment.startActivityForResult(intent, 6566);
        } else {
            Toast.makeText(fragment.getActivity(), "Please Select one RD Service", Toast.LENGTH_LONG).show();
            fragment.choiceDialog.dismiss();
        }
    }
}
