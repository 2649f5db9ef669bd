package app.biometric;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.config.PensionService;
import app.pension.adapter.GravienceCardAdapter;
import app.session.AppSession;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;

import in.aabhasjindal.otptextview.OtpTextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Shows the audio consent dialog and launches iris capture. USB reader state lives in static
 * fields shared with MainActivity.
 */
public final class AudioConsentFragment<E> extends Fragment {

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * fragment.
     */
    public final Handler handler = new Handler();
    /**
     * Static state is shared by every instance of this fragment and survives the fragment being
     * recreated.
     */
    public static String errorInfo = "";
    public static String errorCode = "";
    public static String packageName;
    public static String statusText;
    public static String errorText;
    public CaptureCallback callback;
    public PensionService captureManager;
    public TextView statusView;
    public static View rootView;
    public MediaPlayer mediaPlayer; //Declare a MediaPlayer global Instance
    public UsbManager usbManager;
    public static boolean deviceReady;
    public static String outputPath;
    public AlertDialog consentDialog, alertDialog;
    public static String searchFlag;
    public static String latestResponse;
    public static int selectedIndex = 0;
    public GravienceCardAdapter adapter;
    public RecyclerView recyclerView;
    public static ArrayList<ArrayList<String>> recordList;
    public ProgressDialog progressDialog;
    public String connectedState = "N";
    public String permissionState = "N";
    public AppSession deviceInfo = null;
    public static Boolean resetFlag = false;
    public Boolean flag = false;
    public int retryCount = 0;
    public EditText inputField;
    public static String captureFlag = "N";
    public static String currentVersion = "NA";
    public static int attemptCount = 0;
    public static String pendingAction = null;
    public static String deviceModel = "NoDevice";
    public static String deviceAttached = "N";
    public static String pidData = "";
    public static String biometricType = "NODEV";
    public String deviceType = "NA";
    public String lastErrorText = "NA";
    public String enabledFlag = "Y";
    public static ArrayList deviceNames = new ArrayList<String>();
    public static ArrayList deviceModels = new ArrayList<String>();
    public static ArrayList devicePackages = new ArrayList<String>();

    public int captureMode = 1;
    public String captureMode2 = "NA";
    public Button actionButton;
    public OtpTextView otpView;

    // Polls the player position at a fixed interval
    public final Runnable positionPoller = new Runnable() {
        @Override
        public final void run() {
            mediaPlayer.getCurrentPosition();
            // Reposts itself, so it runs every 100 ms until removed from handler. mediaPlayer must
            // stay non-null while it is posted.
            handler.postDelayed(this, 100);  // 100ms
        }
    };

    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                int detected = detectDevice();
                // Only a result of 1 sets IIR here; 0 and -1 leave biometricType as detectDevice
                // set it.
                if (detected != 0 && detected == 1) {
                    biometricType = "IIR";
                }
            } else {
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    device.getProductId();
                    int vid = device.getVendorId();
                    // These vendor ids match the Mantra branch of detectDevice; this branch shows
                    // no toast and leaves deviceReady unchanged.
                    if ((vid == 1204) || (vid == 11279)) {
                        deviceAttached = "N";
                        deviceModel = "NoDevcie";
                    } else if ((vid == 3018) || (vid == 2873)) {
                        Toast.makeText(rootView.getContext(), "ffm220 removed", Toast.LENGTH_SHORT).show();
                        deviceModel = "NoDevcie";
                        deviceAttached = "N";
                    } else {
                        Toast.makeText(rootView.getContext(), deviceModel + " is Disconnected", Toast.LENGTH_SHORT).show();
                        deviceReady = false;
                        deviceModel = "NoDevcie";
                        deviceAttached = "N";
                    }
                } else {
                    // This action string must equal the one used when requesting USB permission,
                    // or grant results never reach this branch.
                    if ("com.evrolia.abdg.fragment.USB_PERMISSION".equals(action)) {
                        synchronized (this) {
                            UsbDevice device = (UsbDevice) intent
                                    .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                            if (intent.getBooleanExtra(
                                    UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                                if (device != null) {
                                    device.getProductId();
                                    device.getVendorId();
                                }
                            } else {
                                Toast.makeText(ctx, "Permission Denied", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Iris-only options: iCount 1 with the finger and face counts left empty. The timeout of 60000
     * ms is 60 s. env is inserted unescaped, so a value containing a double quote breaks the XML.
     */
    public static String buildPidOptions(String env) {
        int pidTimeOut = 60000;
        String wadh = PensionService.wadhIris;
        return "<PidOptions ver=\"1.0" +
                "\"><Opts fCount=\"" + "" + "\" fType=\"" + "" + "\" iCount=\"" + "1" + "\" iType=\"" + "0" + "\" pCount=\"" + "" + "\" pType=\"" + "" + "\" format=\"" + "0" + "\" pidVer=\"" + "2.0" + "\" timeout=\"" + pidTimeOut + "\" otp=\"" + "" + "\" wadh=\"" + wadh + "\" posh=\"" + "UNKNOWN" + "\" env=\"" + env + "\"/>" +
                "<CustOpts> </CustOpts></PidOptions>";
    }

    // Returns the text of the element's first child, or an empty string
    public static String getCharacterData(Element element) {
        // Only the first child is read, so an element that starts with a comment or a child
        // element yields an empty string.
        Node child = element.getFirstChild();
        if (child instanceof CharacterData) {
            return ((CharacterData) child).getData();
        }
        return "";
    }

    public static void showToast(String message) {
        // Concatenating with "" turns a null message into the text "null". rootView must already
        // be set.
        Toast.makeText(rootView.getContext(), "" + message, Toast.LENGTH_SHORT).show();
    }

    public final void abort() {
        // Throwing null raises a NullPointerException, so every call ends abnormally.
        throw null;
    }

    // This Method Used For Display Alert Dialog
    public final void showAlertDialog(String titleString, String messageString) {
        // A transparent window background lets the layout's own background show without the
        // default frame.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.alertdialog);
        // Back and outside touches do not close it; only the OK button's listener, which receives
        // the dialog, is wired for that.
        dialog.setCancelable(false);
        Animation shake = AnimationUtils.loadAnimation(getActivity(),
                R.anim.zoom_out);
        TextView messageText = (TextView) dialog
                .findViewById(R.id.message_textView);
        TextView titletextview = (TextView) dialog.findViewById(R.id.alert_titleTv);
        messageText.setText(messageString);
        titletextview.setText(titleString);
        Button btnOK = (Button) dialog.findViewById(R.id.ok_button);
        btnOK.startAnimation(shake);
        btnOK.setOnClickListener(new CloseDialogListener(dialog));
        if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * Displays the consent dialog with English and Telugu consent text and audio buttons.
     */
    public final void showConsentDialog() {
        // A full-screen light theme, unlike the small alert dialog above.
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dilog_box_new_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // UI Components
        Button okButton = dialog.findViewById(R.id.frmOk);
        Button playEngButton = dialog.findViewById(R.id.play);
        Button playTelButton = dialog.findViewById(R.id.playTelugu);
        Button pauseEngButton = dialog.findViewById(R.id.pause);
        Button pauseTelButton = dialog.findViewById(R.id.pauseTelugu);
        CheckBox consentCheckBox = dialog.findViewById(R.id.chkbx);
        TextView englishConsentText = dialog.findViewById(R.id.eng_cons);
        TextView cancelButton = dialog.findViewById(R.id.canclebutton);
        TextView showEnglishBtn = dialog.findViewById(R.id.showEngConsent);
        TextView showTeluguBtn = dialog.findViewById(R.id.showteluguConsent);
        TextView teluguConsentText = dialog.findViewById(R.id.teluguConsent);

        // Animation
        Animation zoomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);

        // --- SET ENGLISH CONSENT TEXT ---
        englishConsentText.setText(PensionService.consentDescription);

        // --- SET TELUGU CONSENT TEXT ---
        String teluguConsentHtml = getString(R.string.consentdesctelekyc);
       
        teluguConsentText.setText(teluguConsentHtml);

        // --- Initial Setup ---
        consentCheckBox.setAnimation(zoomOut);

        // English consent show
        showEnglishBtn.setOnClickListener(new EnglishConsentListener2(this, dialog, playEngButton));
        // Telugu consent show
        showTeluguBtn.setOnClickListener(new TeluguConsentListener2(this, dialog, playTelButton));

        // --- AUDIO PLAYER LOGIC ---
        pauseEngButton.setEnabled(false);

        playEngButton.setOnClickListener(new PlaySoundListener(this, pauseEngButton, playEngButton));
        playTelButton.setOnClickListener(new PlaySoundClickListener(this, pauseTelButton, playTelButton));
        pauseEngButton.setOnClickListener(new PauseSoundListener(this, pauseEngButton, playEngButton));
        pauseTelButton.setOnClickListener(new PauseSoundClickListener(this, pauseEngButton, playTelButton));
        // The OK button's state is driven by the checkbox listener, which also receives the
        // animation.
        consentCheckBox.setOnClickListener(new ConsentCheckListener(consentCheckBox, okButton, zoomOut));
        cancelButton.setOnClickListener(new StopSoundDismissListener(this, dialog));
        // Capture starts only from the OK button, after the consent text view is passed along.
        okButton.setOnClickListener(new BiometricCaptureListener(this, englishConsentText, dialog));

        dialog.show();
    }

    public final void startCapture() {
        StringBuilder pidOptions = new StringBuilder();
        pidOptions.append("<PidOptions ver=\"1.0\">");
        // This timeout is 10000 ms, which is 10 s, not the 60 s used in buildPidOptions. The two
        // builders are independent.
        pidOptions.append("<Opts env=\"").append(getString(R.string.env)).append("\" timeout=\"10000\" iCount=\"1\" iType=\"0\" ");
        pidOptions.append("format=\"0\" pidVer=\"2.0\"></Opts>");
        pidOptions.append("<Demo></Demo><CustOpts></CustOpts></PidOptions>");

        Intent intent;
        intent = new Intent();
        // Implicit intent to an iris RD service. If nothing handles it, startActivityForResult
        // throws ActivityNotFoundException. Request code 2 identifies the result when it comes
        // back.
        intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");

        // Send the Input String
        intent.putExtra("PID_OPTIONS", pidOptions.toString());
        startActivityForResult(intent, 2);


    }



    // Identifies the attached device by USB vendor id: 1 for iris, 0 for fingerprint, -1 if none is known
    public final int detectDevice()
    {
        UsbDevice device;
        // The device map has no fixed order, so with several readers attached the first matching
        // vendor id wins and which one that is can vary.
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            device = deviceIterator.next();
            device.getProductId();
            int vid = device.getVendorId();
            if ((vid == 3018) || (vid == 2873)) {
                deviceModel = "Startek";
                // Only the Startek and ARNTEK branches clear deviceReady, and only IRITECH sets
                // it; the other branches leave the previous value.
                deviceReady = false;
                MainActivity.scannerMake = "STARTEK";
                MainActivity.scannerSerialNo = "NA";
                biometricType = "FMR,FIR";
                packageName = "com.acpl.registersdk";
                checkAppVersion("com.acpl.registersdk");
                return 0;
            } else if ((vid == 1204) || (vid == 11279)) {
                deviceModel = "Mantra";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "Mantra";
                MainActivity.scannerSerialNo = "";
                packageName = "com.mantra.rdservice";
                checkAppVersion("com.mantra.rdservice");
                return 0;
            } else if ((vid == 11576) || (vid == 8457) || (vid == 8210)) {
                deviceModel = "Precision";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "Precision";
                MainActivity.scannerSerialNo = "";
                packageName = "com.precision.pb510.rdservice";
                checkAppVersion("com.precision.pb510.rdservice");
                return 0;
            } else if (vid == 8035) //iritech
            {
                deviceModel = "IRITECH";
                biometricType = "IIR";
                MainActivity.scannerMake = "IRITECH";
                MainActivity.scannerSerialNo = "";
                deviceReady = true;
                return 1;
            } else if ((vid == 6380) || (vid == 10339) || (vid == 1871)) {
                deviceModel = "BIOMATIQUES";
                biometricType = "IIR";
                MainActivity.scannerMake = "BIOMATIQUES";
                MainActivity.scannerSerialNo = "";
                packageName = "com.biomatiques.rdservice.iris";
                checkAppVersion("com.biomatiques.rdservice.iris");
                return 1;
            } else if (vid == 10637) {
                deviceModel = "NEXTBIO";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "NEXTBIO";
                MainActivity.scannerSerialNo = "";
                return 0;
            } else if (vid == 10477) {

                deviceModel = "ARNTEK";
                deviceReady = false;
                MainActivity.scannerMake = "ARNTEK";
                MainActivity.scannerSerialNo = "NA";
                biometricType = "FMR,FIR";

                packageName = "co.aratek.asix_gms.rdservice";
                checkAppVersion("co.aratek.asix_gms.rdservice");

                return 0;
            }
        }
        // An empty device list or only unknown vendor ids returns -1 without touching any of the
        // static device fields.
        return -1;
    }

}
