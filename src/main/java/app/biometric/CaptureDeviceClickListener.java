/*
 * Handles the tap that confirms a capture choice and starts a biometric capture for the host
 * AuthFragment. When consent is set, it keeps the chosen text, closes the choice dialog, stops any
 * sound the host is playing, and then branches on authMode. Face mode checks that the face capture
 * app is installed and launches it by intent with a fresh transaction id. If that app is missing,
 * it opens the app's store page and closes the activity instead. Other modes dispatch on the
 * static deviceName: some devices are reached by intent for a result, some through host capture
 * methods, and one through a device-choice dialog. Most inputs come from AuthFragment's static
 * fields, which must be set before the tap.
 */
package app.biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

public final class CaptureDeviceClickListener implements View.OnClickListener {
    /**
     * Its text at click time becomes AuthFragment.consentDescription.
     */
    public final TextView choiceView;
    public final Dialog dialog;
    public final AuthFragment host;

    public CaptureDeviceClickListener(AuthFragment authHost, TextView choiceView, Dialog dialog) {
        this.host = authHost;
        this.choiceView = choiceView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Continues only when consentChecked is "Y"; otherwise the consent toast is shown. The
        // flag is cleared at the end on both paths, so every attempt needs it set again.
        if (AuthFragment.consentChecked.equalsIgnoreCase("Y")) {
            AuthFragment.consentDescription = choiceView.getText().toString();
            dialog.dismiss();
            MediaPlayer mediaPlayer = host.player;
            // The null check is needed because the host may have no player, and stop is called
            // only while the player is playing.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                host.player.stop();
            }
            if (host.authMode.equalsIgnoreCase("Face")) {
                String packageName = AuthFragment.activeActivity.getString(R.string.facerduri);
                Context context = AuthFragment.activeActivity;
                PackageManager pm = context.getPackageManager();
                boolean found;
                try {
                    // getPackageInfo throws NameNotFoundException when the package named by the
                    // facerduri string is not installed, which is how found becomes false.
                    pm.getPackageInfo(packageName, 1);
                    found = true;
                } catch (PackageManager.NameNotFoundException ignored) {
                    found = false;
                }
                if (found) {
                    // A new random UUID is made on each tap, so each capture request carries its
                    // own txnId.
                    String uuid = "UKC:" + UUID.randomUUID().toString();
                    String pidOptionsXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PidOptions ver=\"1.0\"  env=\"" + host.getString(R.string.env) + "\">\n   <Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"\" posh=\"\" />\n   <CustOpts>\n      <Param name=\"txnId\" value=\"" + uuid + "\"/>\n      <Param name=\"purpose\" value=\"\"/>\n      <Param name=\"language\" value=\"te\"/>\n   </CustOpts>\n</PidOptions>";
                    Intent i = new Intent();
                    i.setAction("in.gov.uidai.rdservice.face.CAPTURE");
                    i.putExtra("request", pidOptionsXml);
                    // The result comes back to the host's onActivityResult under request code 27;
                    // the fingerprint intents below use 200.
                    host.startActivityForResult(i, 27);
                } else {
                    Toast.makeText(AuthFragment.activeActivity, "Face RD Service APP Not istalled... Please install it", Toast.LENGTH_SHORT).show();
                    AuthFragment authFragment = host;
                    authFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=in.gov.uidai.facerd&rdot=1&feature=md")));
                    Activity activity = authFragment.getActivity();
                    // This throws NullPointerException if the fragment is no longer attached,
                    // after the store page has already been started.
                    Objects.requireNonNull(activity);
                    activity.finish();
                }
            } else {
                if (AuthFragment.requestName.equalsIgnoreCase("Userlogin")) {
                    // This is set before any device branch, so every device path for a Userlogin
                    // request starts with captureState "N".
                    AuthFragment.captureState = "N";
                }
                AuthFragment authFragment2 = host;
                // Names are compared ignoring case, and the first match wins. The IRITECH branch
                // also needs deviceAttached; when it is false, an IRITECH name matches nothing
                // later and ends in startBiometricCapture.
                if (AuthFragment.deviceName.equalsIgnoreCase("Startek")) {
                    authFragment2.startCapture();
                } else if (AuthFragment.deviceName.equalsIgnoreCase("ARNTEK")) {
                    // If no installed app answers the intent, startActivityForResult throws and
                    // the empty catch swallows it, so the tap ends with the dialog closed and no
                    // capture started.
                    try {
                        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                        intent.putExtra("PID_OPTIONS", "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <PidOptions ver=\"1.0\" ><Opts fCount=\"1\" fType=\"2\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" env=\"" + authFragment2.getString(R.string.env) + "\"/> </PidOptions>");
                        intent.setPackage("co.aratek.asix_gms.rdservice");
                        authFragment2.startActivityForResult(intent, 200);
                    } catch (Exception e) {
                    }
                } else if (AuthFragment.deviceName.equalsIgnoreCase("NEXTBIO")) {
                    try {
                        Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                        intent2.putExtra("PID_OPTIONS", authFragment2.buildPidOptionsXml());
                        intent2.setPackage("com.nextbiometrics.onetouchrdservice");
                        authFragment2.startActivityForResult(intent2, 200);
                    } catch (Exception e2) {
                    }
                } else if (AuthFragment.deviceAttached && AuthFragment.deviceName.equalsIgnoreCase("IRITECH")) {
                    AlertDialog.Builder act_devices = new AlertDialog.Builder(new ContextThemeWrapper(authFragment2.getActivity(), R.style.MaterialThemeDialog));
                    act_devices.setTitle("Select Your Choice");
                    act_devices.setCancelable(false);
                    // accessMode is reset to "NA" before the dialog opens, and no item is
                    // preselected because -1 is passed as the checked index.
                    authFragment2.accessMode = "NA";
                    ArrayList<CharSequence> devices = new ArrayList<>();
                    devices.add("BTPL IRISHIELD");
                    devices.add("IRISHIELD");
                    act_devices.setSingleChoiceItems(devices.toArray(new CharSequence[0]), -1, new RdServiceSelectListener(authFragment2));
                    act_devices.setPositiveButton("OK", new RdServiceDialogListener(authFragment2));
                    act_devices.setNegativeButton("CANCEL", new DialogDismissListener());
                    authFragment2.alertDialog = act_devices.create();
                    authFragment2.alertDialog.show();
                } else if (AuthFragment.deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                    // biometricType is set to "IIR" before startIrisCapture runs.
                    AuthFragment.biometricType = "IIR";
                    authFragment2.startIrisCapture();
                } else if (AuthFragment.deviceName.equalsIgnoreCase("Precision")) {
                    authFragment2.startCaptureWithDefaults();
                } else {
                    authFragment2.startBiometricCapture();
                }
            }
        } else {
            AuthFragment.consentChecked.equalsIgnoreCase("N");
            Toast.makeText(AuthFragment.hostActivity, "Please select Consent Check Box", Toast.LENGTH_LONG).show();
        }
        AuthFragment.consentChecked = "";
    }
}
