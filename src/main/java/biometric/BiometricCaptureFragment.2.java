package biometric;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.media.b_2;
import android.view.View;
import android.widget.Toast;
import app.config.CaptureListener;
import device.DeviceInfoParser;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fragment that drives biometric capture through an installed RD service:
 * service discovery, capture request intents and the related alert dialogs.
 */
public final class BiometricCaptureFragment extends Fragment {
    public String status = "NA";
    public AlertDialog dialog2;

    /**
     * Shows a non-cancelable alert dialog with a title, a message and an OK button.
     *
     * @param title   Title of the alert dialog
     * @param message Message content to display
     */
    public final void showAlert(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialogBuilder.setTitle(title);

        // Setting Dialog Message
        alertDialogBuilder.setMessage(message);

        // Setting OK Button
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("OK", new DialogOkListener());

        // Showing Alert Message
        alertDialogBuilder.show();
    }

    /**
     * Locks the activity to portrait when the device is currently in portrait.
     */
    public final void forcePortrait() {
        // A value of 1 is Configuration.ORIENTATION_PORTRAIT. rootView must already be set.
        if (rootView.getContext().getResources().getConfiguration().orientation == 1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static View rootView;
    public static String pidData;
    public static ArrayList<String> menuItems;
    public static ArrayList<String> detailList;
    public static ArrayList<String> deviceNames;
    public Intent captureIntent2;
    public String address;
    public CaptureListener listener;
    public ProgressDialog progressDialog;
    public int captureCount = 1;

    /**
     * Requests device information from the Mantra RD service.
     */
    public final void requestDeviceInfo() {
        try {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.INFO");
            // The explicit class name sends the INFO request only to that package. If it is not
            // installed, the start call throws and the catch shows a toast.
            intent.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
        }
    }

    public final void showCaptureCancelled() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // Setting Dialog Title
        alertDialogBuilder.setTitle("Information");

        // Setting Dialog Message
        alertDialogBuilder.setMessage("Photo Capturing cancelled ");

        // Setting OK Button
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new CaptureNoOpCancelListener());

        // Showing Alert Message
        alertDialogBuilder.show();
    }

    /**
     * Resets the service lists and scans the activities that can handle the default intent.
     */
    public final void loadServicePackages() {
        try {
            // These lists are static and shared by all instances, so each scan replaces them.
            menuItems = new ArrayList<>();
            deviceNames = new ArrayList<>();
            detailList = new ArrayList<>();
            Iterator<ResolveInfo> iterator = rootView.getContext().getPackageManager()
                    .queryIntentActivities(null, PackageManager.MATCH_DEFAULT_ONLY)
                    .iterator();
            if (iterator.hasNext()) {
                String packageName = iterator.next().activityInfo.packageName;
                throw null;
            }
        } catch (Exception e) {
            showAlertDialog("Inforamtion", e.getMessage());
        }
    }

    /**
     * Starts an RD service capture with the given PID options, or reports the error
     * when the options could not be generated.
     *
     * @param pidOption XML-formatted PID capture options
     */
    public final void startCapture(String pidOption) {
        String message;
        String error;
        // pidOption must not be null. An "ERROR" prefix means option generation failed, so no
        // capture is started.
        if (pidOption.startsWith("ERROR")) {
            message = b_2.f(pidOption, " occurred while generating PID Option XML");
            error = "Error";
            showAlertDialog(error, message);
        } else {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            // NO_HISTORY keeps the RD service activity off the back stack once it returns its
            // result.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", pidOption);
            try {
                // Request code 2 marks this capture result; requestDeviceInfo uses 1.
                startActivityForResult(intent, 2);
            } catch (Exception ex) {
                // Expects menuItems and detailList to hold at least one entry each, read here as
                // the package name and the model.
                message = b_2.h("Error Package:-").append(menuItems.get(0)).append(" \nModel:-")
                        .append(detailList.get(0)).toString();
                error = "Exception From Startek RD Service ";
                showAlertDialog(error, message);
            }
        }
    }

    // ==================== FINGERPRINT CAPTURE ====================

    /**
     * Launches capture with the prepared capture intent.
     *
     * @param pidOptions XML-formatted PID capture options
     */
    public final void launchCapture(String pidOptions) {
        // captureIntent2 must already be set, since only the PID options are added here.
        if (pidOptions.startsWith("ERROR")) {
            showAlert2("PID_DATA", pidOptions + " occurred while generating PID Option XML");
        } else {
            captureIntent2.putExtra("PID_OPTIONS", pidOptions);
            startActivityForResult(captureIntent2, 2);
        }
    }

    /**
     * Builds the PID options for a fingerprint capture and starts it.
     * The finger type depends on the attempt count.
     */
    public final void startFingerCapture() {
        // DeviceInfoParser holds these settings in static fields that persist between calls, so
        // every field is set before buildOptions reads them.
        DeviceInfoParser.fingerPosition = String.valueOf(0);
        DeviceInfoParser.format = "2";
        DeviceInfoParser.quality = "0";
        // Only 1 and 2 or more set fingerType; a count of zero or less leaves the previous static
        // value in place.
        if (captureCount == 1) {
            DeviceInfoParser.fingerType = "UNKNOWN";
        } else if (captureCount >= 2) {
            DeviceInfoParser.fingerType = "null,null";
        }
        DeviceInfoParser.timeout = "15000";
        String pidOptions = DeviceInfoParser.buildOptions();
        // With null or empty options no intent is sent and the caller gets no feedback.
        if (pidOptions != null && !pidOptions.isEmpty()) {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.putExtra("PID_OPTIONS", pidOptions);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Clears the stored PID data and starts a capture with freshly generated PID options.
     */
    public final void beginCapture() {
        try {
            // The static pidData is cleared first so a failed capture does not leave an earlier
            // result behind.
            pidData = "";
            startCapture(getPidOptions());
        } catch (Exception e) {
            showAlert2(b_2.h("Error:-").append(e.getMessage()).toString(), "Exception");
        }
    }
}
