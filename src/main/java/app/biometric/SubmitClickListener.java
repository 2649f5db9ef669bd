/*
 * Handles the submit button of the biometric consent dialog. If consentChecked is "Y", it closes
 * the dialog and stops the consent audio. When otpChosen is "N", it picks a capture path from
 * deviceName (Startek, NEXTBIO, attached IRITECH, BIOMATIQUES, Precision, or a generic command);
 * otherwise it runs "SendingDataToServer". For IRITECH it shows a two-item picker whose
 * DeviceChoiceListener and DeviceConfirmListener share state through the fragment's captureMode
 * and alertDialog. consentChecked is cleared after every click, so each submit needs consent to be
 * ticked again.
 */
package app.biometric;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;

/**
 * Submit/next-action button on the biometric capture form. Once consent
 * is given, depending on otpChosen it either sends the data to the
 * server or starts the biometric capture for the selected device.
 */
final class SubmitClickListener implements View.OnClickListener {

    private final BiometricCaptureFragment owner;
    private final TextView otpHelpersurl;
    /**
     * The consent dialog this button sits in; it is closed before any capture starts.
     */
    private final Dialog dialog;

    SubmitClickListener(BiometricCaptureFragment owner, TextView helpersUrlLink, Dialog dialog) {
        this.owner = owner;
        this.otpHelpersurl = helpersUrlLink;
        this.dialog = dialog;
    }

    /**
     * Nothing proceeds unless consentChecked is "Y". deviceName must be non-null, because the
     * comparisons before the try would throw on null.
     */
    @Override
    public void onClick(View v) {
        if (BiometricCaptureFragment.consentChecked.equalsIgnoreCase("Y")) {
            otpHelpersurl.getText().toString();
            // Closed first, so any dialog or activity started below appears without it.
            dialog.dismiss();
            MediaPlayer player = owner.mediaPlayer;
            if (player != null && player.isPlaying()) {
                owner.mediaPlayer.stop();
            }
            // With otpChosen "N", a capture starts on the selected device; any other value
            // sends the data to the server instead.
            if (BiometricCaptureFragment.otpChosen.equalsIgnoreCase("N")) {
                // The branches are tried in order with case-insensitive matches, and the first
                // match wins.
                if (BiometricCaptureFragment.deviceName.equalsIgnoreCase("Startek")) {
                    owner.startStartekCapture();
                } else if (BiometricCaptureFragment.deviceName.equalsIgnoreCase("NEXTBIO")) {
                    try {
                        Intent intent =
                                new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent.putExtra("PID_OPTIONS", owner.buildPidOptionsXml());
                        intent.setPackage("com.nextbiometrics.onetouchrdservice");
                        // Request code 200 comes back with the capture result to this fragment.
                        owner.startActivityForResult(intent, 200);
                    } catch (Exception ignored) {
                    }
                } else if (BiometricCaptureFragment.deviceAttached
                        && BiometricCaptureFragment.deviceName.equalsIgnoreCase("IRITECH")) {
                    // This local builder shadows the dialog field, which was already dismissed
                    // above.
                    AlertDialog.Builder dialog =
                            new AlertDialog.Builder(new ContextThemeWrapper(
                                    owner.getActivity(), R.style.MaterialThemeDialog));
                    dialog.setTitle("Select Your Choice");
                    dialog.setCancelable(false);
                    // "NA" matches neither "ACCESS" nor "IRISHIELD", so pressing OK before picking
                    // an item shows the "Please Select one RD Service" toast.
                    owner.captureMode = "NA";
                    ArrayList<String> rdServices = new ArrayList<>();
                    rdServices.add("BTPL IRISHIELD");
                    rdServices.add("IRISHIELD");
                    String[] items = rdServices.toArray(new String[0]);
                    // -1 leaves no item checked; index 0 maps to Access and index 1 to IriShield
                    // in DeviceChoiceListener.
                    dialog.setSingleChoiceItems(items, -1,
                            new DeviceChoiceListener(owner));
                    dialog.setPositiveButton("OK",
                            new DeviceConfirmListener(owner));
                    dialog.setNegativeButton("CANCEL",
                            new DialogDismissListener2());
                    // Stored on the fragment so DeviceConfirmListener can dismiss it when no
                    // choice was made.
                    owner.alertDialog = dialog.create();
                    owner.alertDialog.show();
                } else if (BiometricCaptureFragment.deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                    // Forces the iris type for this device before the capture starts.
                    BiometricCaptureFragment.biometricType = "IIR";
                    owner.startIrisCapture();
                } else if (BiometricCaptureFragment.deviceName.equalsIgnoreCase("Precision")) {
                    owner.startPrecisionCapture();
                } else {
                    // The NullPointerException catch covers only this branch, for example when
                    // biometricType is null.
                    try {
                        if (!BiometricCaptureFragment.deviceName.equalsIgnoreCase("NoDevice")) {
                            if (BiometricCaptureFragment.biometricType.equalsIgnoreCase("IIR")) {
                                owner.handleCommand("BiometricFunctionIRIS");
                            } else {
                                owner.handleCommand("BiometricFunction");
                            }
                        } else {
                            owner.showInfoDialog("Information",
                                    "Biometric Device is Not Attached.please Attach Device..");
                        }
                    } catch (NullPointerException e) {
                        owner.showConsentAlert("Exception",
                                "Biometric Device is Not Attached.please Attach Device..");
                    }
                }
            } else {
                // Any otpChosen value other than "N", in any case, takes this path.
                owner.handleCommand("SendingDataToServer");
            }
        } else {
            // Without consent nothing is dismissed or started; only this toast appears.
            Toast.makeText(
                    BiometricCaptureFragment.rootView.getContext(),
                    "Please select Consent Check Box",
                    Toast.LENGTH_LONG).show();
        }
        // Runs on both paths, so a second submit is refused until ConsentCheckListener3 sets "Y"
        // again.
        BiometricCaptureFragment.consentChecked = "";
    }
}
