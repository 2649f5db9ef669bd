/*
 * Launches an RD service iris capture for the chosen device. Based on deviceType it builds PID
 * options, sends them as the PID_OPTIONS extra on an intent with the iris CAPTURE action, and
 * starts it for a result. The request code, 2 for ACCESS and 6566 for IRISHIELD, tells the result
 * handler which device path answered.
 */
package app.biometric;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

public final class RdServiceCaptureListener implements DialogInterface.OnClickListener {

    public final ConsentFragment fragment;

    public RdServiceCaptureListener(ConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Matching ignores case, so a stored value of access takes this branch too.
        if (fragment.deviceType.equalsIgnoreCase("ACCESS")) {
            ConsentFragment.pidData = "";
            // ACCESS builds its options from fragment state after clearing pidData. IRISHIELD builds
            // them from the env string resource alone.
            String pidOptions = fragment.buildIrisPidXml();
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
            intent.putExtra("PID_OPTIONS", pidOptions);
            // Request code 2 marks an ACCESS capture when the result returns to the fragment.
            fragment.startActivityForResult(intent, 2);
        } else if (fragment.deviceType.equalsIgnoreCase("IRISHIELD")) {
            String pidOptions = ConsentFragment.buildPidOptions(fragment.getString(R.string.env));
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
            intent.putExtra("PID_OPTIONS", pidOptions);
            fragment.startActivityForResult(intent, 6566);
        } else {
            // Reached when deviceType matches neither name, for example before any device was
            // picked.
            Toast.makeText(fragment.getActivity(), "Please Select one RD Service", Toast.LENGTH_LONG).show();
            fragment.alertDialog.dismiss();
        }
    }
}
