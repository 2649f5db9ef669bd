package biometric;

import app.pension.adapter.EkycCardAdapter;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;
import config.AppConfig;
import app.config.PensionService;
import java.util.ArrayList;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import session.AppSession;

/**
 * Detects an attached USB biometric reader by vendor ID, records its make and mode in static
 * fields here and on MainActivity, and starts capture through an RD service intent. The static
 * fields are shared by every instance and outlive the fragment.
 */
public final class BiometricCaptureFragment extends Fragment {
    public static View rootView;
    public static String noDataText = "NoData";
    public static ArrayList<ArrayList<String>> records;
    public static int pageIndex;
    public static String pendingValue;
    public static String errorInfo = "";
    public static String errorCode = "";
    public static String rdPackageName;
    public static String stateCode;
    public static String deviceModel;
    public static String deviceVersion;
    public static String deviceMake;
    public static String authStatus;
    public static String kycMode;
    public static String aadhaarNumber;
    public static String consentText;
    public static boolean accessEnabled;
    public static String rdServiceName;
    public static String reportType;
    public static String requestType;
    public static int counter = 0;
    public static Boolean consentChecked = Boolean.FALSE;
    public static String consentFlag = "N";
    public static String currentVersion = "NA";
    public static String lastDeviceInfo = null;
    public static String deviceAttachedFlag = "N";
    public static String deviceName = "NoDevice";
    public static String deviceConnected = "N";
    public static String pidData = "";
    public static String bioMode = "NODEV";
    public static ArrayList menuItems = new ArrayList<>();
    public static ArrayList detailList = new ArrayList<>();
    public static ArrayList deviceNames = new ArrayList<>();
    public static String captureStatus = "NA";
    public PensionService pensionService;
    public UsbManager usbManager;
    public Intent captureIntent;
    public Intent deviceInfoIntent;
    public Intent rdServiceIntent;
    public AlertDialog alertDialog;
    public String deviceLabel;
    public String address;
    public AppConfig appConfig;
    public AlertDialog dialog;
    public byte[] pidData2;
    public ProgressDialog progressDialog;
    public SenderReceiver senderReceiver;
    public RecyclerView recyclerView;
    public TextView statusText;
    public EditText inputField;
    public EkycCardAdapter adapter;
    public MediaPlayer mp;
    public ArrayList<ArrayList<String>> recordList = null;
    public String status = "NA";
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it.
     */
    public final Handler handler = new Handler();
    public String appReadyFlag = "N";
    public String lastPidReady = "N";
    public AppSession precisionDevice = null;
    public Boolean isCapturing = Boolean.FALSE;
    public int actionName = 0;
    public String captureMode = "NA";
    public int captureCount = 1;
    public String nextActionName = "NA";

    // Polls the media player position every 100 ms
    public final Runnable positionPoller = new Runnable() {
        @Override
        public final void run() {
            mp.getCurrentPosition();
            // Reposts itself, so polling continues every 100 ms until the callback is removed from
            // the handler.
            handler.postDelayed(this, 100L);
        }
    };

    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                int deviceType = detectBiometricDevice();
                // Only a result of 1, the iris return of detectBiometricDevice, switches the mode
                // to IIR; fingerprint and unknown devices leave bioMode unchanged.
                if (deviceType != 0 && deviceType == 1) {
                    bioMode = "IIR";
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                usbDevice.getProductId();
                int vendor = usbDevice.getVendorId();
                // Vendors 1204 and 11279, which detectBiometricDevice treats as Mantra, are marked
                // disconnected without a toast and keep their accessEnabled value.
                if (vendor != 1204 && vendor != 11279) {
                    // Vendors 3018 and 2873, treated as Startek, get their own toast and also keep
                    // accessEnabled; every other vendor clears it.
                    if (vendor != 3018 && vendor != 2873) {
                        Toast.makeText(rootView.getContext(), deviceName + " is Disconnected", Toast.LENGTH_SHORT).show();
                        accessEnabled = false;
                    } else {
                        Toast.makeText(rootView.getContext(), "ffm220 removed", Toast.LENGTH_SHORT).show();
                    }
                    deviceName = "NoDevcie";
                    deviceConnected = "N";
                } else {
                    deviceConnected = "N";
                    deviceName = "NoDevcie";
                }
            } else if ("com.evrolia.abdg.fragment.USB_PERMISSION".equals(action)) {
                // The grant result is read under the receiver's own lock, so two permission
                // broadcasts are handled one at a time.
                synchronized (this) {
                    UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            usbDevice.getProductId();
                            usbDevice.getVendorId();
                        }
                    } else {
                        Toast.makeText(context, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    public static void showToast(String toast) {
        // Concatenating with "" turns a null argument into the text "null" rather than failing.
        // rootView must already be set.
        Toast.makeText(rootView.getContext(), "" + toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads only the first child node. An element or missing first child gives "", and since
     * comment nodes are also CharacterData, a leading comment's text would be returned.
     */
    public static String getElementText(Element element) {
        Node child = element.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "";
    }

    public final void checkRdServiceVersion(String packageName) {
        try {
            // When the package is not installed the exception is swallowed, currentVersion keeps
            // its previous value ("NA" on first use), and the version check task below still runs.
            currentVersion = rootView.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            Toast.makeText(getActivity(), "16", Toast.LENGTH_LONG).show();
        } catch (PackageManager.NameNotFoundException e) {
        }
        new VersionCheckTask().execute(new Void[0]);
    }

    public final void abort() {
        throw null;
    }

    public final void showAlertDialog(String title, String desc) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alertdialog);
        // Back press and outside touches cannot close the dialog; closing is left to the OK
        // button's listener.
        dialog.setCancelable(false);
        Animation animationZoom = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        TextView text_message = (TextView) dialog.findViewById(R.id.message_textView);
        TextView title_message = (TextView) dialog.findViewById(R.id.alert_titleTv);
        text_message.setText(desc);
        title_message.setText(title);
        Button dialog_ok = (Button) dialog.findViewById(R.id.ok_button);
        dialog_ok.startAnimation(animationZoom);

        dialog_ok.setOnClickListener(new CaptureDialogDismissListener(dialog));
        if (!dialog.isShowing())
            dialog.show();
    }

    public final void showConsentDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the cancel text or the OK button can close this full-screen consent dialog.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.custom_dilog_box_new_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button frmOk = (Button) dialog.findViewById(R.id.frmOk);
        final Button play = (Button) dialog.findViewById(R.id.play);
        final Button playTelgu = (Button) dialog.findViewById(R.id.playTelugu);
        final Button pause = (Button) dialog.findViewById(R.id.pause);
        final Button pauseTelgu = (Button) dialog.findViewById(R.id.pauseTelugu);
        final CheckBox chkbx = (CheckBox) dialog.findViewById(R.id.chkbx);

        TextView txt_eng = (TextView) dialog.findViewById(R.id.eng_cons);
        final TextView tv_canclebtn = (TextView) dialog.findViewById(R.id.canclebutton);
        final TextView tv_showEngConsent = (TextView) dialog.findViewById(R.id.showEngConsent);
        final TextView tv_showTeluguConsent = (TextView) dialog.findViewById(R.id.showteluguConsent);
        final TextView txt_telgu = (TextView) dialog.findViewById(R.id.teluguConsent);

        Animation animationZoom = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);

        txt_eng.setText(PensionService.englishConsent);
        txt_telgu.setText(getString(R.string.consentdesctelekyc));

        chkbx.setAnimation(animationZoom);
        tv_showEngConsent.setOnClickListener(new EnglishConsentListener(this, dialog, play));
        tv_showTeluguConsent.setOnClickListener(new TeluguConsentOnSpeechListener(this, dialog, playTelgu));
        // The English pause button starts disabled so it cannot be pressed before playback begins;
        // the Telugu pause button is not disabled here.
        pause.setEnabled(false);
        play.setOnClickListener(new EnglishSpeechPlayListener(this, pause, play));
        playTelgu.setOnClickListener(new TeluguSpeechPlayListener(this, pauseTelgu, playTelgu));
        pause.setOnClickListener(new PauseSpeechListener(this, pause, play));
        pauseTelgu.setOnClickListener(new PauseConsentSpeechListener(this, pause, playTelgu));

        chkbx.setOnClickListener(new SpeechConsentCheckListener(chkbx, frmOk, animationZoom));

        tv_canclebtn.setOnClickListener(new StopAndDismissListener(this, dialog));
        frmOk.setOnClickListener(new CaptureClickListener(this, txt_eng, dialog));
        dialog.show();
    }

    public final void startIrisCapture() {
        Intent localIntent2 = new Intent();
        // One iris image (iCount 1) with a 10000 ms timeout; the env value comes from resources so
        // it can differ per build.
        String pidOptPro =
                "<PidOptions ver=\"1.0\">"
                        + "<Opts env=\"" + getString(R.string.env) + "\" timeout=\"10000\" iCount=\"1\" "
                        + "iType=\"0\" format=\"0\" pidVer=\"2.0\"></Opts><Demo></Demo><CustOpts></CustOpts></PidOptions>";
        localIntent2.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
        localIntent2.putExtra("PID_OPTIONS", pidOptPro);
        // Request code 2 identifies an iris capture result, so the result handler must check the
        // same value.
        startActivityForResult(localIntent2, 2);
    }

    // Returns 1 for an iris scanner, 0 for a fingerprint scanner, -1 when no known device is attached
    public final int detectBiometricDevice() {
        // Returns on the first recognised device in the map's iteration order. Unrecognised
        // devices are skipped, so -1 means none of the listed vendors was found.
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            usbDevice.getProductId();
            long vendor = usbDevice.getVendorId();

            if (vendor == 3018L || vendor == 2873L) {
                deviceName = "Startek";
                // Startek turns access off, while IRITECH below turns it on; the other makes leave
                // accessEnabled as it was.
                accessEnabled = false;
                MainActivity.scannerMake = "STARTEK";
                MainActivity.scannerSerialNo = "NA";
                bioMode = "FMR,FIR";
                rdPackageName = "com.acpl.registersdk";
                checkRdServiceVersion("com.acpl.registersdk");
                return 0;
            } else if (vendor == 1204L || vendor == 11279L) {
                deviceName = "Mantra";
                bioMode = "FMR,FIR";
                MainActivity.scannerMake = "Mantra";
                MainActivity.scannerSerialNo = "";
                rdPackageName = "com.mantra.rdservice";
                checkRdServiceVersion("com.mantra.rdservice");
                return 0;
            } else if (vendor == 8035L) {
                deviceName = "IRITECH";
                bioMode = "IIR";
                MainActivity.scannerMake = "IRITECH";
                MainActivity.scannerSerialNo = "";
                accessEnabled = true;
                // IRITECH sets up its intents directly and neither sets rdPackageName nor runs the
                // version check.
                initIntents();
                return 1;
            } else if (vendor == 11576L || vendor == 8457L || vendor == 8210L) {
                deviceName = "Precision";
                bioMode = "FMR,FIR";
                MainActivity.scannerMake = "Precision";
                MainActivity.scannerSerialNo = "";
                rdPackageName = "com.precision.pb510.rdservice";
                checkRdServiceVersion("com.precision.pb510.rdservice");
                return 0;
            } else if (vendor == 6380L || vendor == 10339L || vendor == 1871L) {
                deviceName = "BIOMATIQUES";
                bioMode = "IIR";
                MainActivity.scannerMake = "BIOMATIQUES";
                MainActivity.scannerSerialNo = "";
                rdPackageName = "com.biomatiques.rdservice.iris";
                checkRdServiceVersion("com.biomatiques.rdservice.iris");
                return 1;
            } else if (vendor == 10637L) {
                deviceName = "NEXTBIO";
                bioMode = "FMR,FIR";
                MainActivity.scannerMake = "NEXTBIO";
                MainActivity.scannerSerialNo = "";
                // NEXTBIO reports a fingerprint reader but leaves rdPackageName and currentVersion
                // from whatever device was detected before.
                return 0;
            }
        }
        return -1;
    }
}
