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
import java.util.UUID;

/**
 * Click listener that starts a capture for {@link RdServiceFragment}.
 * <p>
 * When the consent flag is "Y":
 * <ol>
 *   <li>Store the text of {@code remarkInput} in {@code consentDescription} and dismiss the dialog.</li>
 *   <li>Stop the fragment's MediaPlayer if still playing.</li>
 *   <li>Dispatch into the capture path:
 *       <ul>
 *         <li>Face mode -> Intent action {@code in.gov.uidai.rdservice.face.CAPTURE}
 *             with a face PidOptions XML in the {@code request} extra.</li>
 *         <li>Startek device -> {@link RdServiceFragment#beginCapture()}</li>
 *         <li>NEXTBIO device -> RD-service intent for fingerprint capture.</li>
 *         <li>IRITECH device (when {@code iritechAttached}) -> chooser
 *             between BTPL IRISHIELD and IRISHIELD.</li>
 *         <li>BIOMATIQUES device -> set {@code biometricType} to "IIR" and start iris capture.</li>
 *         <li>Precision device -> start finger capture.</li>
 *         <li>Otherwise: if {@code deviceName} is not "NoDevice", run
 *             {@code startStep("BiometricFunctionIRIS")} for "IIR" {@code biometricType}
 *             or {@code startStep("BiometricFunction")}; on NullPointerException
 *             show an "Exception" alert; for "NoDevice" show the
 *             "not attached" alert.</li>
 *       </ul>
 *   </li>
 * </ol>
 * Otherwise a "Please select Consent Check Box" toast is shown. Either way,
 * the flag is reset to empty at the end.
 */
public final class CaptureClickListener implements View.OnClickListener {

    /** The owning fragment, captured to reach {@code mediaPlayer}, {@code dialog}, etc. */
    public final RdServiceFragment fragment;

    /** View whose text is stored in {@code consentDescription} at click time. */
    public final TextView remarkInput;

    /** The dialog to dismiss once consent is given. */
    public final Dialog dialog;

    /**
     * Capture the parent fragment, the remark view, and the dialog.
     *
     * @param fragment    the {@link RdServiceFragment} this listener was attached to
     * @param remarkInput the view whose text is read on click
     * @param dialog      the dialog to dismiss once consent is given
     */
    public CaptureClickListener(RdServiceFragment fragment, TextView remarkInput, Dialog dialog) {
        this.fragment = fragment;
        this.remarkInput = remarkInput;
        this.dialog = dialog;
    }

    /**
     * Validate consent, then dispatch into the appropriate capture path.
     * See the class JavaDoc for the full branch list.
     */
    @Override
    public void onClick(View v) {
        // Only "Y", in any case, counts as consent.
        if (RdServiceFragment.consentChecked.equalsIgnoreCase("Y")) {
            // The remark is stored on every consented path, including ones that later fail to
            // capture.
            RdServiceFragment.consentDescription = remarkInput.getText().toString();
            dialog.dismiss();
            // Null-checked local so a click with no player does not throw.
            MediaPlayer mediaPlayer = fragment.mediaPlayer;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                fragment.mediaPlayer.stop();
            }
            // Set for every consented path before the device branch runs.
            RdServiceFragment.requestType = "Capture_Remarks";

            // Face mode is checked first and wins over every deviceName branch.
            if (fragment.authMode.equalsIgnoreCase("Face")) {
                // Each capture gets a new random txnId.
                String key = "UKC:" + UUID.randomUUID().toString();
                // env comes from the R.string.env resource. The other Opts attributes are empty
                // and format is "0".
                String str = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
                        "<PidOptions ver=\"1.0\"  env=\""+fragment.getString(R.string.env)+"\">\n" +
                        "   <Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"\" posh=\"\" />\n" +
                        "   <CustOpts>\n" +
                        "      <Param name=\"txnId\" value=\""+key+"\"/>\n" +
                        "      <Param name=\"purpose\" value=\"\"/>\n" +
                        "      <Param name=\"language\" value=\"\"/>\n" +
                        "   </CustOpts>\n" +
                        "</PidOptions>";
                Intent intent = new Intent();
                intent.setAction("in.gov.uidai.rdservice.face.CAPTURE");
                intent.putExtra("request", str);
                // The result comes back to the fragment's onActivityResult with request code 27.
                fragment.startActivityForResult(intent, 27);
            }
            else if (RdServiceFragment.deviceName.equalsIgnoreCase("Startek")) {
                fragment.beginCapture();
            }
            else if (RdServiceFragment.deviceName.equalsIgnoreCase("NEXTBIO")) {
                // Any exception here is caught and ignored, so the click then has no visible
                // effect.
                try {
                    Intent intent1 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                    intent1.putExtra("PID_OPTIONS", fragment.buildPidOptions());
                    // The package pins the intent to one RD service app; the result returns with
                    // request code 200.
                    intent1.setPackage("com.nextbiometrics.onetouchrdservice");
                    fragment.startActivityForResult(intent1, 200);
                } catch (Exception ignored) { }
            }
            else if (RdServiceFragment.iritechAttached && RdServiceFragment.deviceName.equalsIgnoreCase("IRITECH")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(), R.style.MaterialThemeDialog));
                builder.setTitle("Select Your Choice");
                builder.setCancelable(false);
                // Reset before the chooser so no earlier choice carries over. The list opens with
                // no item checked (-1).
                fragment.captureMode = "NA";
                ArrayList<String> horizontalOption = new ArrayList<String>();
                horizontalOption.add("BTPL IRISHIELD");
                horizontalOption.add("IRISHIELD");
                CharSequence[] charSequenceItems = horizontalOption.toArray(new CharSequence[0]);
                builder.setSingleChoiceItems(charSequenceItems, -1, new RdServiceChoiceListener(fragment));
                builder.setPositiveButton("OK", new ConfirmRdServiceListener(fragment));
                builder.setNegativeButton("CANCEL", new DismissDialogListener4());
                // Stored in fragment.dialog, replacing whatever that field held.
                fragment.dialog = builder.create();
                fragment.dialog.show();
            }
            else if (RdServiceFragment.deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                // biometricType stays "IIR" after this, which also steers the fallback branch on later
                // clicks.
                RdServiceFragment.biometricType = "IIR";
                fragment.startIrisCapture();
            }
            else if(RdServiceFragment.deviceName.equalsIgnoreCase("Precision")){
                fragment.startFingerCapture();
            }
            else {
                try {
                    // "NoDevice", in any case, means no device is attached.
                    if(!RdServiceFragment.deviceName.equalsIgnoreCase("NoDevice")){
                        if (RdServiceFragment.biometricType.equalsIgnoreCase("IIR")) {
                            fragment.startStep("BiometricFunctionIRIS");
                        } else {
                            fragment.startStep("BiometricFunction");
                        }
                    }else{
                        fragment.showAlert("Information","Biometric Device is Not Attached.please Attach Device..");
                    }
                } catch (NullPointerException e) {
                    fragment.showAlertDialog("Exception", "Biometric Device is Not Attached.please Attach Device..");
                }
            }
        }else{
            RdServiceFragment.consentChecked.equalsIgnoreCase("N");
            Toast.makeText(RdServiceFragment.rootView.getContext(), "Please select Consent Check Box", Toast.LENGTH_LONG).show();
        }
        // Cleared in both branches, so consent has to be given again before every click.
        RdServiceFragment.consentChecked = "";
    }
}
