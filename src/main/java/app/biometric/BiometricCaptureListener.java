/*
 * Click handler for the consent dialog's proceed button. When ConsentFragment.consentStatus is
 * "Y", it saves the consent text, closes the dialog, stops any playing audio and starts a
 * biometric capture; any other value only shows a toast. The capture is chosen first by the
 * fragment's authMode, then by ConsentFragment.deviceName. It starts either through a
 * ConsentFragment method or through an RD-service intent whose result returns to that fragment
 * under request code 27 for face or 200 for fingerprint. consentStatus is emptied after every
 * click, so a later click needs it set to "Y" again.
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

import app.config.PensionService;

import com.norlavan.ysrpkonline.online.R;

import java.util.ArrayList;
import java.util.UUID;

public final class BiometricCaptureListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if(ConsentFragment.consentStatus.equalsIgnoreCase("Y"))
        {
            // The text shown in the dialog is stored before the dialog is dismissed.
            ConsentFragment.consentText = textView.getText().toString();
            dialog.dismiss();
            MediaPlayer mediaplayer = fragment.mediaPlayer;
            // Guards against a null player and skips stop() when nothing is playing.
            if(mediaplayer != null && mediaplayer.isPlaying())
                fragment.mediaPlayer.stop();
            // Set once for every capture path below, before any branch is chosen.
            ConsentFragment.requestType = "Get_EKYCDetails";
            // Face mode is checked first, so a face auth ignores deviceName entirely.
            if(fragment.authMode.equalsIgnoreCase("Face"))
            {
                // The transaction id is "UKC:" plus a random UUID, so each face request carries a
                // new txnId.
                String s = (new StringBuilder()).append("UKC:").append(UUID.randomUUID().toString()).toString();
                // PidOptions XML for the face RD service: env comes from the R.string.env
                // resource, wadh from PensionService.wadhFace, and the generated txnId goes into
                // CustOpts.
                String s1 = (new StringBuilder()).append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<PidOptions ver=\"1.0\"  env=\"").append(fragment.getString(R.string.env)).append("\">\n   <Opts fCount=\"\" fType=\"\" iCount=\"\" iType=\"\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"").append(PensionService.wadhFace).append("\" posh=\"\" />\n   <CustOpts>\n      <Param name=\"txnId\" value=\"").append(s).append("\"/>\n      <Param name=\"purpose\" value=\"\"/>\n      <Param name=\"language\" value=\"\"/>\n   </CustOpts>\n</PidOptions>").toString();
                Intent intent = new Intent();
                intent.setAction("in.gov.uidai.rdservice.face.CAPTURE");
                intent.putExtra("request", s1);
                // Request code 27 lets the fragment tell a face result apart from the fingerprint
                // results under 200.
                fragment.startActivityForResult(intent, 27);
            } else
            if(ConsentFragment.deviceName.equalsIgnoreCase("Startek"))
            {
                // This branch captures through the fragment's own capture() rather than an intent.
                fragment.capture();
            } else
            if(ConsentFragment.deviceName.equalsIgnoreCase("ARNTEK"))
            {
                try
                {
                    Intent intent2 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE", null);
                    // Fingerprint PidOptions built inline with fCount 1, wadh from
                    // PensionService.wadhFinger and env from R.string.env.
                    intent2.putExtra("PID_OPTIONS", (new StringBuilder()).append("<?xml version=\"1.0\" encoding=\"UTF-8\"?> <PidOptions ver=\"1.0\" ><Opts fCount=\"1\" fType=\"2\" format=\"0\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"").append(PensionService.wadhFinger).append("\" posh=\"UNKNOWN\" env=\"").append(fragment.getString(R.string.env)).append("\"/><Demo></Demo><CustOpts>></CustOpts></PidOptions>").toString());
                    // setPackage makes the intent explicit, so only that package can answer it; if
                    // it is absent, startActivityForResult throws and the catch ends the click
                    // with no capture.
                    intent2.setPackage("co.aratek.asix_gms.rdservice");
                    fragment.startActivityForResult(intent2, 200);
                }
                catch(Exception exception)
                {
                    // ignored
                }
            } else
            if(ConsentFragment.deviceName.equalsIgnoreCase("NEXTBIO"))
            {
                try
                {
                    Intent intent3 = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
                    // Here the PidOptions XML comes from the fragment's buildPidOptions rather
                    // than being built inline.
                    String s3 = fragment.buildPidOptions();
                    intent3.putExtra("PID_OPTIONS", s3);
                    intent3.setPackage("com.nextbiometrics.onetouchrdservice");
                    fragment.startActivityForResult(intent3, 200);
                }
                catch(Exception exception)
                {
                    // ignored
                }
            } else
            if(ConsentFragment.iritechAttached && ConsentFragment.deviceName.equalsIgnoreCase("IRITECH"))
            {
                // This branch needs iritechAttached to be true as well. A device with this name
                // but no attachment falls through to the final else, where it runs
                // "BiometricFunctionIRIS" if biometricType is "IIR" and "BiometricFunction" if
                // not.
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(), R.style.MaterialThemeDialog));
                builder.setTitle("Select Your Choice");
                builder.setCancelable(false);
                // deviceType is reset to "NA" so an earlier pick does not carry over. The -1 below
                // means no item is preselected.
                fragment.deviceType = "NA";
                ArrayList devices = new ArrayList();
                devices.add("BTPL IRISHIELD");
                devices.add("IRISHIELD");
                CharSequence deviceChoices[] = (CharSequence[])devices.toArray(new CharSequence[0]);
                // Item picks go to RdDeviceChoiceListener and OK to RdServiceCaptureListener, both
                // given the fragment; setCancelable(false) means only the buttons close the
                // dialog.
                builder.setSingleChoiceItems(deviceChoices, -1, new RdDeviceChoiceListener(fragment));
                builder.setPositiveButton("OK", new RdServiceCaptureListener(fragment));
                builder.setNegativeButton("CANCEL", new CloseAlertListener());
                fragment.alertDialog = builder.create();
                fragment.alertDialog.show();
            } else
            if(ConsentFragment.deviceName.equalsIgnoreCase("BIOMATIQUES"))
            {
                // biometricType is set before the capture starts, so it reads "IIR".
                ConsentFragment.biometricType = "IIR";
                fragment.startCapture();
            } else
            if(ConsentFragment.deviceName.equalsIgnoreCase("Precision"))
                fragment.startDefaultCapture();
            else
            {
                try
                {
                    // Fallback for every other device name: "NoDevice" shows the not-attached
                    // alert, and any other name runs the generic action chosen by biometricType.
                    if(!ConsentFragment.deviceName.equalsIgnoreCase("NoDevice"))
                    {
                        if(ConsentFragment.biometricType.equalsIgnoreCase("IIR"))
                            fragment.runAction("BiometricFunctionIRIS");
                        else
                            fragment.runAction("BiometricFunction");
                    } else
                    {
                        fragment.showAlert("Information", "Biometric Device is Not Attached.please Attach Device..");
                    }
                }
                catch(NullPointerException nullpointerexception)
                {
                    // Reached on a NullPointerException inside this block, for example a null
                    // biometricType. It shows the same text under an "Exception" title.
                    fragment.showAlertDialog("Exception", "Biometric Device is Not Attached.please Attach Device..");
                }
            }
        } else
            Toast.makeText(ConsentFragment.rootView.getContext(), "Please select Consent Check Box", Toast.LENGTH_LONG).show();
        // On the toast path the consent dialog stays open, because dismiss() runs only after
        // consent.
        ConsentFragment.consentStatus = "";

    }

    public final ConsentFragment fragment;
    /**
     * Source of the consent text saved on a confirmed click.
     */
    public final TextView textView;
    /**
     * The consent dialog, dismissed only when consent is "Y".
     */
    public final Dialog dialog;

    public BiometricCaptureListener(ConsentFragment fragment, TextView textView, Dialog d)
    {
        this.fragment = fragment;
        this.textView = textView;
        this.dialog = d;
    }
}
