/*
 * Starts iris capture when the dialog button is pressed, using the RD service chosen by the
 * fragment's access mode.
 */
package app.biometric;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

public final class RdServiceDialogListener implements DialogInterface.OnClickListener {
    public final AuthFragment fragment;

    public RdServiceDialogListener(AuthFragment authFragment) {
        this.fragment = authFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        if (this.fragment.accessMode.equalsIgnoreCase("ACCESS")) {
            // In ACCESS mode the PID options XML is built from the static iris count and sent with
            // the capture intent; the result comes back under request code 2.
            this.fragment.generateIrisPidOptions();
            String buildIrisPidOptionsXml = this.fragment.buildIrisPidOptionsXml(AuthFragment.irisCount);
            intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
            intent.putExtra("PID_OPTIONS", buildIrisPidOptionsXml);
            this.fragment.startActivityForResult(intent, 2);
        } else if (this.fragment.accessMode.equalsIgnoreCase("IRISHIELD")) {
            this.fragment.startRdServiceCapture();
        } else {
            // Any other mode, including an empty one, only shows a warning and closes the
            // fragment's alert dialog.
            Toast.makeText(this.fragment.getActivity(), "Please Select one RD Service", Toast.LENGTH_LONG).show();
            this.fragment.alertDialog.dismiss();
        }
    }
}
