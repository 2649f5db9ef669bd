/*
 * Lists pension records for card distribution, finds an attached USB biometric scanner by vendor
 * id, and drives that vendor's RD service app through startActivityForResult to get PID XML for
 * server authentication. handleCommand is the hub: each command string shows a progress dialog and
 * then calls ApiTask.callService, fires an RD intent, or posts a delayed message code to
 * captureHandler. That handler's dispatchMessage maps each code to a dialog, a follow-up command
 * or a capture launch. Device state lives in public static fields that findConnectedDevice, the
 * USB receiver and onActivityResult write and the handler reads. onActivityResult parses the
 * returned XML, copies the PID fields into MainActivity statics and sends SendingDataToServer.
 */
package app.biometric;

import android.content.pm.ActivityInfo;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.mantra_rd_sample.model.Opts;
import com.norlavan.mantra_rd_sample.model.PidOptions;
import com.norlavan.ysrpkonline.online.AppUpdatePage;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;

import in.aabhasjindal.otptextview.OtpTextView;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jsoup.Jsoup;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import app.pension.adapter.PensionCardAdapter;
import app.config.AppConfig;
import app.config.PensionService;
import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.config.DeviceInfoParser;
import app.session.AppSession;

/**
 * Most state is public and much of it static, so it is shared by every instance and by other
 * classes; a new fragment starts with whatever an earlier one left in deviceName, deviceReady,
 * biometricType and the RD error fields, and nothing here resets them on creation.
 */
public final class BiometricCaptureFragment extends Fragment {
    /**
     * Reassigned by each onCreateView and used by the static showToast and by package and view
     * lookups; any call that needs it before the first onCreateView throws NullPointerException on
     * getContext or findViewById.
     */
    public static View rootView;
    /**
     * Last RD status text and error code, overwritten by each onActivityResult branch; non-capture
     * failures store an empty code, and capture errors store the errCode attribute as a string,
     * for example "720".
     */
    public static String rdStatusMessage = "";
    public static String rdErrorCode = "";
    /**
     * Kept beside the other RD fields; nothing in this class writes or reads it.
     */
    public static String lastRdInfo;
    /**
     * Package of the RD service picked by findConnectedDevice; VersionCheckTask reads this field,
     * not its own argument, when it looks up installed and store versions, so it must be set
     * before checkPackageVersion runs.
     */
    public static String rdServicePackage;
    public static String selectedPensionId;
    public static String selectedUid;
    /**
     * Set to true by findConnectedDevice for vendor 8035 and by a READY result on the generic iris
     * path; message 181 and two iris branches of onActivityResult test it. The 3018/2873 group
     * clears it, as does a detach of a vendor outside the 1204/11279 group.
     */
    public static boolean deviceAttached;
    /**
     * Label used in the download and update progress messages; VersionCheckTask copies deviceName
     * into it just before it asks handleCommand for the update message.
     */
    public static String rdAppName;
    public static int globalRetryCount;
    /**
     * Held as a Boolean object and compared with == false in VersionCheckTask, which unboxes it;
     * the static block seeds it with FALSE so that comparison has a value to unbox.
     */
    public static Boolean shouldRestart;
    /**
     * Message 2002 tests for the value "1OA" to clear the OTP box and show the search layout
     * again; the static block starts it as "NA".
     */
    public static String attemptNumber;
    public static String otp;
    public static String consentChecked;
    /**
     * Y/N flag kept as a string; the SendingDataToServer command reads it in the card-distribution
     * flow.
     */
    public static String otpChosen;
    /**
     * Server flow name; SendingDataToServer compares it, ignoring case, with a fixed set of flow
     * names to decide which authentication call to make, and the final else of handleCommand calls
     * the API only when it equals GET_PAYMENTS_CLOSING_PROVISION.
     */
    public static String currentAuthFlow;
    // "payment" once a row is tapped (UsbPermissionListener)
    public static String flowType;
    // the OTP step PensionService sends as Request_Type: "OTP" asks for an OTP, "OTP_AUTH" checks it
    public static String requestType;
    /**
     * versionName of the RD service package, written by checkPackageVersion and compared with the
     * store version in VersionCheckTask; when the package is not installed it keeps its previous
     * value, "NA" at first.
     */
    public static String installedAppVersion;
    /**
     * Vendor label set by findConnectedDevice or by a READY info result; onActivityResult picks
     * its parser by this value, so a result is read as coming from whatever device the label names
     * when it arrives.
     */
    public static String deviceName;
    /**
     * "Y" or "N" from the last info result; the check, ready_sts, 105, 111 and 113 paths read it
     * before deciding whether to capture or report lastErrorText.
     */
    public static String deviceReady;
    /**
     * Raw PID_DATA XML from the last capture; startStartekCapture and startIrisCaptureFromPid
     * clear it before they launch, and some result branches store the new string here before
     * parsing it.
     */
    public static String pidData;
    /**
     * Modality string handed to PensionService; findConnectedDevice sets "FMR,FIR" for fingerprint
     * groups and "IIR" for iris groups, and SendingDataToServer uses "IIR" to choose
     * startAuthentication over restartAuthentication.
     */
    public static String biometricType;
    /**
     * Three parallel raw lists: candidateRdPackages holds probed packages indexed by requestCode
     * minus 100, and each READY probe result appends that package here and its model to
     * readyRdModels, so equal indices describe the same RD app; queryStartekPackages replaces all
     * three before a probe.
     */
    public static ArrayList readyRdPackages;
    public static ArrayList readyRdModels;
    public static ArrayList candidateRdPackages;
    /**
     * Must be non-null before findConnectedDevice runs, including when the attach broadcast calls
     * it, because the method starts from getDeviceList.
     */
    public UsbManager usbManager;
    /**
     * Built by queryIritechIntents; launchIrisCapture adds PID_OPTIONS to captureIntent, so
     * queryIritechIntents has to run before any capture through that path.
     */
    public Intent infoIntent;
    public Intent captureIntent;
    public Intent setEnvIntent;
    public AlertDialog alertDialog;
    /**
     * Recreated by every handleCommand call and dismissed by dispatchMessage; onPause sets it to
     * null, after which handler messages skip their dismiss until the next handleCommand creates a
     * new one.
     */
    public ProgressDialog progressDialog;
    /**
     * Replaced on every handleCommand call; delayed messages already queued on an older handler
     * are still delivered to that handler's dispatchMessage, which reads the fragment's current
     * fields.
     */
    public Handler captureHandler;
    public RecyclerView recyclerView;
    public TextView paymentView;
    public EditText searchEdit;
    /**
     * Installed when message 12233 arrives with ApiRequestThread.dataRows; the search watcher
     * filters through it only once it is non-null.
     */
    public PensionCardAdapter pensionAdapter;
    public MediaPlayer mediaPlayer;
    public Button okButton;
    /**
     * Cleared by message 2002 when attemptNumber is "1OA", so it must be bound before that message
     * can arrive.
     */
    public OtpTextView otpView;
    /**
     * Created in onCreateView; SendingDataToServer passes it the activity and captureHandler so
     * that its replies come back as handler messages.
     */
    public PensionService pensionService;
    /**
     * Built with the no-argument Handler constructor, so the fragment must be constructed on a
     * thread with a Looper, normally the main thread; playbackPoller reposts itself here.
     */
    public final Handler uiHandler = new Handler();
    /**
     * "Y" after VersionCheckTask sees a version mismatch, with updatePackage then holding
     * rdServicePackage; message 118 relaunches MainActivity only when updateAvailable is "N" and
     * updatePackage is no longer "N".
     */
    public String updateAvailable = "N";
    public String updatePackage = "N";
    /**
     * Holds what DeviceInfoParser.parseRdServiceInfo returned for the last info result of the
     * 11576/8457/8210 group; null until such a result arrives.
     */
    public AppSession appSession = null;
    /**
     * When TRUE, the next onActivityResult only resets it to FALSE and returns, so that one result
     * skips every vendor parser; a request 1 RESULT_OK result then shows an uninstall toast.
     */
    public Boolean captureRunning = Boolean.FALSE;
    /**
     * Incremented only in the request 9000 info branch of onActivityResult.
     */
    public int retryCount = 0;
    /**
     * Message text of the "RD Service Error" dialogs from messages 105 and 111 and from the check
     * command; each failed info or capture result overwrites it, and message 41 empties it.
     */
    public String lastErrorText = "NA";
    /**
     * Starts at 1; the PID option builders compare it with 1 and 2 to choose posh and fCount, and
     * BiometricFunctionIRIS adds a mismatch line when it exceeds 1. Non-zero capture errors in two
     * branches reset it to 0.
     */
    public int captureAttempt = 1;
    /**
     * Selects the iris path: "ACCESS" makes message 181 build options and use captureIntent, and
     * "IRISHIELD" enables the request 6566 result branch; any other value, including the initial
     * "NA", makes 181 use startIriShieldCapture.
     */
    public String captureMode = "NA";

    /**
     * Reads the player position and reposts itself every 100 ms on uiHandler once posted, until it
     * is removed from that handler; mediaPlayer must be non-null for as long as it runs.
     */
    public final Runnable playbackPoller = new Runnable() {
        @Override
        public void run() {
            mediaPlayer.getCurrentPosition();
            uiHandler.postDelayed(this, 100L);
        }
    };

    /**
     * Reacts to USB attach, detach and permission broadcasts by updating the shared device fields;
     * every captureHandler message unregisters it, with the exception swallowed when it is not
     * registered.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // On attach every device is rescanned; findConnectedDevice has already set all labels,
            // and only its return of 1, the iris groups, rewrites biometricType to "IIR" here.
            if ("android.hardware.usb.action.USB_DEVICE_ATTACHED".equals(action)) {
                int deviceType = findConnectedDevice();
                if (deviceType != 0 && deviceType == 1) {
                    biometricType = "IIR";
                }
                return;
            }

            if ("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)) {
                // The detached device comes from the "device" extra (UsbManager.EXTRA_DEVICE), and
                // its vendor id decides which fields to reset; every path through this block
                // leaves deviceReady at "N".
                UsbDevice usbDevice = intent.getParcelableExtra("device");
                usbDevice.getProductId();
                int vendorId = usbDevice.getVendorId();

                // For the 1204/11279 group no toast is shown and deviceAttached keeps its value.
                if (vendorId == 1204 || vendorId == 11279) {
                    deviceReady = "N";
                    deviceName = "NoDevcie";
                    return;
                }

                // The 3018/2873 group gets a fixed removal toast; any other vendor gets a toast
                // built from deviceName before it is reset, and also clears deviceAttached.
                if (vendorId == 3018 || vendorId == 2873) {
                    Toast.makeText(rootView.getContext(), "ffm220 removed", Toast.LENGTH_SHORT).show();
                } else {
                    String str5 = deviceName;
                    Toast.makeText(rootView.getContext(), str5 + " is Disconnected", Toast.LENGTH_SHORT).show();
                    deviceAttached = false;
                }
                deviceName = "NoDevcie";
                deviceReady = "N";
                return;
            }

            if ("com.evrolia.abdg.fragment.USB_PERMISSION".equals(action)) {
                synchronized (this) {
                    UsbDevice device;
                    device = intent.getParcelableExtra("device");

                    // The "permission" extra (UsbManager.EXTRA_PERMISSION_GRANTED) is false when
                    // the user declined, which shows the denial toast; a grant only reads the ids
                    // of the device.
                    if (intent.getBooleanExtra("permission", false)) {
                        if (device != null) {
                            device.getProductId();
                            device.getVendorId();
                        }
                    } else {
                        Toast.makeText(context, "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    };

    static {
        // Runs once per class load, so instances created later do not reset these values; the
        // previous screen's device and flow state carries over into a new fragment.
        new ArrayList<>();
        globalRetryCount = 0;
        shouldRestart = Boolean.FALSE;
        attemptNumber = "NA";
        otp = "N";
        consentChecked = "N";
        otpChosen = "N";
        currentAuthFlow = "NA";
        installedAppVersion = "NA";
        deviceName = "NoDevice";
        deviceReady = "N";
        pidData = "";
        biometricType = "NODEV";
        readyRdPackages = new ArrayList();
        readyRdModels = new ArrayList();
        candidateRdPackages = new ArrayList();
    }

    /**
     * Returns the data of the first child when it is a CharacterData node (text, CDATA or
     * comment), else the empty string; text split across several children yields only its first
     * part, and a null element throws NullPointerException.
     */
    public static String getElementText(Element element) {
        Node firstChild = element.getFirstChild();
        if (firstChild instanceof CharacterData) {
            return ((CharacterData) firstChild).getData();
        }
        return "";
    }

    /**
     * Static, so it takes its context from rootView; the "" + prefix turns a null argument into
     * the text "null" instead of throwing.
     */
    public static void showToast(String string) {
        Toast.makeText(rootView.getContext(), "" + string, Toast.LENGTH_SHORT).show();
    }

    public final void fail() {
        throw null;
    }

    /**
     * Shows a generic modal alert: the first argument is the title, the second the message, and
     * because it is not cancelable only the OK button, through PlayerDialogDismissListener, closes
     * it. Startek capture errors and queryStartekPackages failures use it.
     */
    public final void showConsentAlert(String string, String string2) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alertdialog);
        // Not cancelable, so back presses and outside taps leave the alert open until OK is
        // pressed.
        dialog.setCancelable(false);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        TextView textView = dialog.findViewById(R.id.message_textView);
        TextView textView2 = dialog.findViewById(R.id.alert_titleTv);
        textView.setText(string2);
        textView2.setText(string);
        Button button = dialog.findViewById(R.id.ok_button);
        button.startAnimation(animation);
        button.setOnClickListener(new PlayerDialogDismissListener(dialog));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Builds a full-screen consent dialog with links that reveal English or Telugu text, play and
     * pause buttons per language, a checkbox, a cancel link and a submit button; each control's
     * behaviour sits in its own listener class, which receives this fragment, the dialog or the
     * related buttons.
     */
    public final void showConsentDialog() {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dilog_box_new_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button button = dialog.findViewById(R.id.frmOk);
        Button englishPlayButton = dialog.findViewById(R.id.play);
        Button teluguPlayButton = dialog.findViewById(R.id.playTelugu);
        Button englishPauseButton = dialog.findViewById(R.id.pause);
        Button teluguPauseButton = dialog.findViewById(R.id.pauseTelugu);
        CheckBox checkBox = dialog.findViewById(R.id.chkbx);
        TextView consentTextView = dialog.findViewById(R.id.eng_cons);
        TextView cancelText = dialog.findViewById(R.id.canclebutton);
        TextView showEnglishText = dialog.findViewById(R.id.showEngConsent);
        TextView showTeluguText = dialog.findViewById(R.id.showteluguConsent);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        checkBox.setAnimation(animation);
        showEnglishText.setOnClickListener(new EnglishConsentShowListener(this, dialog, englishPlayButton));
        showTeluguText.setOnClickListener(new TeluguConsentOnConsentListener(this, dialog, teluguPlayButton));
        // Only the English pause button is disabled here; the Telugu pause button keeps whatever
        // state the layout gives it.
        englishPauseButton.setEnabled(false);
        englishPlayButton.setOnClickListener(new ConsentSpeechPlayListener(this, englishPauseButton, englishPlayButton));
        teluguPlayButton.setOnClickListener(new FragmentTeluguPlayListener(this, teluguPauseButton, teluguPlayButton));
        englishPauseButton.setOnClickListener(new PauseSoundListener4(this, englishPauseButton, englishPlayButton));
        teluguPauseButton.setOnClickListener(new TeluguPauseListener(this, teluguPauseButton, teluguPlayButton));
        // The checkbox listener receives the submit button and the zoom animation, so it is the
        // one place that can change the submit button in response to the checkbox.
        checkBox.setOnClickListener(new ConsentCheckListener3(checkBox, button, animation));
        cancelText.setOnClickListener(new StopSoundDismissListener2(this, dialog));
        button.setOnClickListener(new SubmitClickListener(this, consentTextView, dialog));
        dialog.show();
    }

    /** Finger/IRIS authentication, taken without asking when the server offers no OTP choice. */
    public final void startAuthentication() {
        // Calls the positive-button path of SingleFactorAuthListener directly with a null
        // DialogInterface, so that listener's positive path must work without a dialog object.
        new SingleFactorAuthListener(this).onClick(null, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Sends an implicit iris CAPTURE intent under request code 2 with inline options for one iris
     * image, format 0, PID version 2.0, a 10000 ms timeout and env from resources; the platform
     * resolves which installed app answers it, and onActivityResult reads the reply by deviceName.
     */
    public final void startIrisCapture() {
        String str = "<PidOptions ver=\"1.0\"><Opts env=\"" + getString(R.string.env) + "\" timeout=\"10000\" iCount=\"1\" iType=\"0\" format=\"0\" pidVer=\"2.0\"></Opts><Demo></Demo><CustOpts></CustOpts></PidOptions>";
        Intent intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
        intent.putExtra("PID_OPTIONS", str);
        startActivityForResult(intent, 2);
    }

    /**
     * Walks the attached USB devices and returns on the first whose vendor id is in a known group:
     * 0 for fingerprint groups, 1 for iris groups, -1 when none match or nothing is attached.
     * getDeviceList is a HashMap, so with two known devices attached the winner depends on its
     * iteration order.
     */
    public final int findConnectedDevice() {
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            usbDevice.getProductId();
            // Only the vendor id decides the group; the product id is read and discarded.
            int vid = usbDevice.getVendorId();

            // Every group sets deviceName, biometricType, MainActivity.scannerMake and
            // scannerSerialNo; the 3018/2873 group also clears deviceAttached and stores "NA" as
            // the serial, where the other groups store an empty string.
            if (vid == 3018 || vid == 2873) {
                deviceName = "Startek";
                deviceAttached = false;
                MainActivity.scannerMake = "STARTEK";
                MainActivity.scannerSerialNo = "NA";
                biometricType = "FMR,FIR";
                rdServicePackage = "com.acpl.registersdk";
                checkPackageVersion("com.acpl.registersdk");
                return 0;
            }

            // Groups with an RD package store it in rdServicePackage before checkPackageVersion,
            // because VersionCheckTask reads the field rather than the argument.
            if (vid == 1204 || vid == 11279) {
                deviceName = "Mantra";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "Mantra";
                MainActivity.scannerSerialNo = "";
                rdServicePackage = "com.mantra.rdservice";
                checkPackageVersion("com.mantra.rdservice");
                return 0;
            }

            if (vid == 11576 || vid == 8457 || vid == 8210) {
                deviceName = "Precision";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "Precision";
                MainActivity.scannerSerialNo = "";
                rdServicePackage = "com.precision.pb510.rdservice";
                checkPackageVersion("com.precision.pb510.rdservice");
                return 0;
            }

            // The 8035 group sets no rdServicePackage and starts no version check; it marks the
            // device attached and builds the iris intents instead. Example: one device with vendor
            // id 8035 gives biometricType "IIR", deviceAttached true and a return value of 1.
            if (vid == 8035) {
                deviceName = "IRITECH";
                biometricType = "IIR";
                MainActivity.scannerMake = "IRITECH";
                MainActivity.scannerSerialNo = "";
                deviceAttached = true;
                queryIritechIntents();
                return 1;
            }

            if (vid == 6380 || vid == 10339 || vid == 1871) {
                deviceName = "BIOMATIQUES";
                biometricType = "IIR";
                MainActivity.scannerMake = "BIOMATIQUES";
                MainActivity.scannerSerialNo = "";
                rdServicePackage = "com.biomatiques.rdservice.iris";
                checkPackageVersion("com.biomatiques.rdservice.iris");
                return 1;
            }

            // The 10637 group only sets labels: no package, no version check and no intents.
            if (vid == 10637) {
                deviceName = "NEXTBIO";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "NEXTBIO";
                MainActivity.scannerSerialNo = "";
                return 0;
            }
        }
        // -1 is also the result when getDeviceList is empty.
        return -1;
    }

    /**
     * Central dispatcher: builds a new ProgressDialog and a new captureHandler, then matches s,
     * ignoring case, against the command names below. Commands chain through delayed message
     * codes: RD_STS sends the info intent and posts 18 after 15 s, and 18 runs check, which reads
     * the deviceReady that the info result stored. It must run on a Looper thread with the
     * fragment attached, because it creates a Handler and a dialog from getActivity().
     */
    @SuppressLint({"HandlerLeak"})
    public final void handleCommand(String s) {
        Activity activity = this.getActivity();
        progressDialog = new ProgressDialog(activity);
        // The anonymous Handler binds to the calling thread's Looper; calling
        // super.dispatchMessage first keeps the normal callback and handleMessage path, and the
        // code after it runs for every message whatever its what value.
        captureHandler = new Handler() {
            @Override
            public void dispatchMessage(Message message) {
                super.dispatchMessage(message);
                // Every message first closes the dialog currently held in progressDialog, so a
                // follow-up command that wants a spinner shows its own.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // the screen has gone: nothing to show
                if (getActivity() == null) {
                    return;
                }

                // The USB receiver is unregistered on every message; the catch absorbs the
                // IllegalArgumentException raised when it is not registered, so repeated messages
                // do not stop here.
                try {
                    getActivity().unregisterReceiver(usbReceiver);
                } catch (Exception e) {
                }

                // Message 12 reads ISENROLL from ApiRequestThread.responseMap, and requireNonNull
                // throws when the key is absent.
                if (message.what == 12) {
                    String isEnroll = ApiRequestThread.responseMap.get("ISENROLL");
                    Objects.requireNonNull(isEnroll);
                    if (isEnroll.equalsIgnoreCase("N")) {
                        biometricType.equalsIgnoreCase("FMR");
                    }
                    String isEnroll2 = ApiRequestThread.responseMap.get("ISENROLL");
                    Objects.requireNonNull(isEnroll2);
                    // showConsent is true for ISENROLL "Y", or for "N" when biometricType is
                    // "IIR"; Example: "N" with "FMR,FIR" leaves it false and the block ends there.
                    boolean showConsent = isEnroll2.equalsIgnoreCase("Y");
                    if (!showConsent) {
                        String isEnroll3 = ApiRequestThread.responseMap.get("ISENROLL");
                        Objects.requireNonNull(isEnroll3);
                        showConsent = isEnroll3.equalsIgnoreCase("N") && biometricType.equalsIgnoreCase("IIR");
                    }
                    if (showConsent) {
                        String lang = ApiRequestThread.responseMap.get("Dy_text");
                        Objects.requireNonNull(lang);
                        lang.equalsIgnoreCase("Y");
                        throw null;
                    }
                }

                if (message.what == 1211) {
                    showInfoDialog("Information!!", ApiRequestThread.lastMessage);
                }

                // Timeout text comes from a string resource; OK is handled by
                // PlayerDismissListener and the dialog cannot be cancelled any other way.
                if (message.what == 214) {
                    String str = getString(R.string.timeoutmsg);
                    final AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setTitle("Information!!");
                    builder2.setMessage(str);
                    builder2.setCancelable(false);
                    builder2.setPositiveButton("OK", new PlayerDismissListener());
                    builder2.show();
                }

                // Shows PensionService.returnMessage and hands this fragment to
                // OtpLayoutDialogClickListener for the OK button.
                if (message.what == 9900) {
                    final AlertDialog.Builder builder5 = new AlertDialog.Builder(getActivity());
                    builder5.setTitle("Information!!");
                    builder5.setMessage(PensionService.returnMessage);
                    builder5.setCancelable(false);
                    builder5.setPositiveButton("OK", new OtpLayoutDialogClickListener(BiometricCaptureFragment.this));
                    builder5.show();
                }

                // Rebinds the list to a new PensionCardAdapter over ApiRequestThread.dataRows;
                // clearing the search box then fires the watcher, which filters the new adapter
                // with an empty query.
                if (message.what == 12233) {
                    new ArrayList();
                    pensionAdapter = new PensionCardAdapter(getActivity(), ApiRequestThread.dataRows);
                    recyclerView.setAdapter(pensionAdapter);
                    searchEdit.setText("");
                }

                if (message.what == 143) {
                    showInfoDialog("Information", "Please try again");
                }

                // Hides the search layout before showing the server message; 2002 shows it again
                // only in the "1OA" case.
                if (message.what == 2003) {
                    rootView.findViewById(R.id.searchlayout).setVisibility(View.GONE);
                    showInfoDialog("Information!!", PensionService.returnMessage);
                }

                // In the "1OA" case the OTP box is cleared and search reappears; in every case the
                // query is cleared and the server message shown.
                if (message.what == 2002) {
                    if (attemptNumber.equalsIgnoreCase("1OA")) {
                        otpView.setOTP("");
                        rootView.findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
                    }
                    searchEdit.setText("");
                    showInfoDialog("Information!!", PensionService.returnMessage);
                }

                if (message.what == 109) {
                    Toast.makeText(getActivity(), PensionService.returnMessage, Toast.LENGTH_LONG).show();
                }

                // Shows the server MSG; on OK it opens AppUpdatePage unless IS_PLAYSTORE is "Y",
                // and then finishes the activity in both cases. A missing IS_PLAYSTORE key throws
                // from requireNonNull inside the click.
                if (message.what == 14) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setTitle("Information!!");
                    builder2.setMessage(ApiRequestThread.responseMap.get("MSG"));
                    builder2.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String isPlaystore = ApiRequestThread.responseMap.get("IS_PLAYSTORE");
                            Objects.requireNonNull(isPlaystore);
                            if (!isPlaystore.equalsIgnoreCase("Y")) {
                                startActivity(new Intent(getActivity(), AppUpdatePage.class));
                            }
                            getActivity().finish();
                        }
                    });
                    builder2.show();
                }

                // 120 arrives 15 s after the info command and only locks portrait; readiness
                // itself is stored by onActivityResult, not by this timer.
                if (message.what == 120) {
                    lockPortrait();
                }

                // Shows ApiRequestThread.lastMessage and empties lastErrorText, so a later RD
                // error dialog starts with no message until a new failure fills it.
                if (message.what == 41) {
                    Toast.makeText(getActivity(), ApiRequestThread.lastMessage, Toast.LENGTH_LONG).show();
                    lastErrorText = "";
                }

                // 16, like 6 below, requests GetDistrictCode; 116 is accepted and does nothing.
                if (message.what == 16) {
                    handleCommand("GetDistrictCode");
                } else if (message.what == 116) {

                } else if (message.what == 118) {
                    // checkPackageVersion starts a new AsyncTask and returns at once, so the test
                    // below sees updateAvailable from an earlier check. Example: one mismatch sets
                    // "Y" and the package, a later matching check sets "N", and the next 118 then
                    // relaunches MainActivity.
                    String packageToCheck = updatePackage;
                    checkPackageVersion(packageToCheck);
                    if (updateAvailable.equalsIgnoreCase("N") && !updatePackage.equalsIgnoreCase("N")) {
                        shouldRestart = false;
                        // Starting an activity from the application context needs
                        // FLAG_ACTIVITY_NEW_TASK; the explicit component makes the custom action
                        // string irrelevant to resolution.
                        Intent intent = new Intent("intent.my.action");
                        intent.setComponent(new ComponentName(getActivity().getPackageName(), MainActivity.class.getName()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().getApplicationContext().startActivity(intent);
                    }
                }

                // Shows ApiRequestThread.lastMessage with an Ok button handled by
                // PlayerNoOpConfirmListener.
                if (message.what == 117) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                    builder2.setTitle("Information!!");
                    builder2.setMessage(ApiRequestThread.lastMessage);
                    builder2.setPositiveButton("Ok", new PlayerNoOpConfirmListener());
                    builder2.show();
                }

                // 10 and 11 share one timeout message; AppConfig.flag is only unboxed here.
                if (message.what == 10 || message.what == 11) {
                    showInfoDialog("Information!!", "Time Out, Please Try Again!");
                    AppConfig.flag.booleanValue();
                }

                if (message.what == 2) {
                    showInfoDialog("Information!!", "Hmac Encryption Failed");
                }

                if (message.what == 3) {
                    showInfoDialog("Information!!", "Hmac Error");
                }

                // Every code other than 333 enters this else block, so the codes tested inside it
                // are handled only when what is not 333; each code matches at most one test.
                if (message.what == 333) {
                    showInfoDialog("Information!!", "Network Connection not Established to Server, Plz Try Again...");
                } else {
                    if (message.what == 4) {
                        showInfoDialog("Information!!", "Session Key Generation Error");
                    }

                    if (message.what == 7) {
                        showInfoDialog("Information!!", "Exception Raised.. Timeout..please try again");

                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
                        simpleDateFormat.format(calendar.getTime());
                    }

                    // 5 starts the finger prompt, which posts 112 two seconds later to launch the
                    // capture.
                    if (message.what == 5) {
                        handleCommand("BiometricFunction");
                    }

                    // With deviceReady other than "Y", 111 shows lastErrorText in the RD error
                    // dialog.
                    if (message.what == 111) {
                        if (deviceReady.equalsIgnoreCase("Y")) {
                            throw null;
                        }
                        showErrorDialogOk("RD Service Error", lastErrorText);
                    }

                    // 113 retries readiness: "Y" posts 111 after 10 ms to this same handler
                    // object, not to captureHandler, while anything else runs reCall_info, which
                    // shows a spinner and posts 111 after 5 s.
                    if (message.what == 113) {
                        String ready = deviceReady;

                        if (ready.equalsIgnoreCase("Y")) {
                            sendEmptyMessageDelayed(111, 10);
                        } else {
                            handleCommand("reCall_info");
                        }
                    }

                    // The 3018/2873 and 11576/8457/8210 labels build their own PID options; any
                    // other name, including the initial "NoDevice", sends the serialized options
                    // to a fixed RD package and activity under request code 2.
                    if (message.what == 112) {
                        if (deviceName.equalsIgnoreCase("Startek")) {
                            startStartekCapture();
                        } else if (deviceName.equalsIgnoreCase("Precision")) {
                            startPrecisionCapture();
                        } else {
                            try {
                                // A null result means the serializer failed, and nothing is
                                // launched; a missing RD app makes startActivityForResult throw
                                // ActivityNotFoundException, which the catch turns into a toast.
                                String xml = buildSerializedPidOptions();
                                if (xml != null) {
                                    Intent intent2 = new Intent();
                                    intent2.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                    intent2.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
                                    intent2.putExtra("PID_OPTIONS", xml);
                                    startActivityForResult(intent2, 2);
                                }
                            } catch (Exception e) {
                                Toast.makeText(getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // 105 follows capture_call and Startek_Rd_Call by 15 s and reports only when
                    // deviceReady is still "N".
                    if (message.what == 105 && deviceReady.equalsIgnoreCase("N")) {
                        showErrorDialogOk("RD Service Error", lastErrorText);
                    }

                    // handleCommand has no branch for this command name, so it reaches the final
                    // else, which calls the API only when currentAuthFlow is
                    // GET_PAYMENTS_CLOSING_PROVISION and otherwise just leaves a new handler and
                    // dialog.
                    if (message.what == 533) {
                        handleCommand("Aadhaar");
                    }

                    if (message.what == 501) {
                        showInfoDialog("Information!!", "Failed to Capture FPdata");
                    }

                    if (message.what == 6) {
                        handleCommand("GetDistrictCode");
                    }

                    // 181 follows BiometricFunctionIRIS by 2 s: with deviceAttached true,
                    // captureMode "ACCESS" builds options for captureIntent and any other mode
                    // launches the direct activity; otherwise only the 6380/10339/1871 group's
                    // label gets the inline iris capture.
                    if (message.what == 181) {
                        if (deviceAttached) {
                            if (captureMode.equalsIgnoreCase("ACCESS")) {
                                startIrisCaptureFromPid();
                            } else {
                                startIriShieldCapture();
                            }
                        } else if (deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                            startIrisCapture();
                        }
                    } else if (message.what == 560) {

                    } else if (message.what == 61) {
                        handleCommand("SendingDataToServer");
                    }

                    // 121 follows auto_check by 2 s and runs auto_check again while the system
                    // "auto_time" setting reads "0", so it polls every 2 s until automatic time is
                    // on; a null setting makes contentEquals throw.
                    if (message.what == 121) {
                        if (Settings.System.getString(getActivity().getContentResolver(), "auto_time").contentEquals("0")) {
                            handleCommand("auto_check");
                        } else {
                            showToast("Time Updated");
                        }
                    }

                    // 17 shows ApiRequestThread.lastMessage; 18, posted by RD_STS, runs check with
                    // the readiness just stored by the info result.
                    if (message.what == 17) {
                        showInfoDialog("Information!!", ApiRequestThread.lastMessage);
                    } else if (message.what == 18) {
                        handleCommand("check");
                    }

                    // 0 and -1 share the iris initialisation message.
                    if (message.what == 0 || message.what == -1) {
                        showInfoDialog("Information!!", "IRIS Intialization Failed, Please Reconnect IRIS Device");
                    }
                }
            }
        };
        // The spinner cannot be dismissed by the user; only dispatchMessage, a later command or
        // onPause closes it.
        progressDialog.setCancelable(false);

        // INIT shows a spinner and after 200 ms posts 6, which requests GetDistrictCode.
        if (s.equalsIgnoreCase("INIT")) {
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            captureHandler.sendEmptyMessageDelayed(6, 200L);
        } else if (s.equalsIgnoreCase("GET_PENSIONERS_INFO")) {
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            new ApiTask(rootView.getContext(), captureHandler, null).callService(s);
        } else if (s.equalsIgnoreCase("GET_PENSIONERS_INFO_PENSIONCARDS_DISTRIBUTION")) {
            progressDialog.setMessage("Proccessing, Please Wait .......");
            progressDialog.show();
            new ApiTask(getActivity(), captureHandler).callService(s);
        } else if (s.equalsIgnoreCase("reCall_info")) {
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            captureHandler.sendEmptyMessageDelayed(111, 5000);
        } else if (s.equalsIgnoreCase("Startek_Rd_Call")) {
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            queryStartekPackages();
            captureHandler.sendEmptyMessageDelayed(105, 15000L);
        } else if (s.equalsIgnoreCase("ValidateUser")) {
            AppSession.startSession(getActivity());
            progressDialog.show();
            new ApiTask(getActivity(), captureHandler, null).callService(s);
        } else if (s.equalsIgnoreCase("GetServiceUrl")) {
            new ApiTask(getActivity(), captureHandler).callService(s);
        } else if (s.equalsIgnoreCase("GetDistrictCode")) {
            new ApiTask(getActivity(), captureHandler).callService(s);
        } else if (s.equalsIgnoreCase("auto_check")) {
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            captureHandler.sendEmptyMessageDelayed(121, 2000L);
        } else if (s.equalsIgnoreCase("startek_call")) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            startStartekCapture();
        } else if (s.equalsIgnoreCase("info")) {
            progressDialog.setMessage("Processing Please Wait .......");
            progressDialog.show();
            requestRdInfo();
            captureHandler.sendEmptyMessageDelayed(120, 15000L);
        } else if (s.equalsIgnoreCase("check")) {
            progressDialog.setMessage("Processing Please Wait .......");
            progressDialog.show();

            if (deviceReady.equalsIgnoreCase("N")) {
                showErrorDialogOk("RD Service Error", lastErrorText);
            } else if (deviceReady.equalsIgnoreCase("Y")) {
                // A "Y" with deviceName equal to "NoDevice" gets the attach-device message instead
                // of an info request.
                if (!deviceName.equalsIgnoreCase("NoDevice")) {
                    if (!deviceName.equalsIgnoreCase("Mantra")) {
                        throw null;
                    }
                    StringBuilder sb = new StringBuilder("Processing Please Wait...");
                    progressDialog.setMessage(sb);
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    requestRdInfo();
                    captureHandler.sendEmptyMessageDelayed(111, 15000L);
                } else {
                    showInfoDialog("Information!!", "Biometric Device is Not Attached.Please Attach device");
                }
            } else {
                showErrorDialog("Information", "Biometric Device is Not Ready For Capture.");
            }
        } else if (s.equalsIgnoreCase("RD_STS")) {
            progressDialog.setMessage("Processing Please Wait .......");
            progressDialog.show();
            if (!deviceName.equalsIgnoreCase("Mantra")) {
                return;
            }
            requestRdInfo();
            captureHandler.sendEmptyMessageDelayed(18, 15000L);
        } else if (s.equalsIgnoreCase("capture_call")) {
            progressDialog.setMessage("Processing Please Wait .......");
            progressDialog.show();
            if (deviceName.equalsIgnoreCase("Startek")) {
                queryStartekPackages();
            } else {
                requestRdInfo();
                captureHandler.sendEmptyMessageDelayed(105, 15000L);
            }
        } else if (s.equalsIgnoreCase("DownLoading RD Service")) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(rdAppName);
            sb2.append(" RD Service App Downloading... Please Wait till installed then close the application and Reopen it .......");
            progressDialog.setMessage(sb2.toString());
            progressDialog.show();
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            captureHandler.sendEmptyMessageDelayed(115, 15000L);
        } else if (s.equalsIgnoreCase("Updating RD Service")) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(rdAppName);
            sb3.append("  RD Service App Updating... Please Wait .......");
            progressDialog.setMessage(sb3.toString());
            progressDialog.show();
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            captureHandler.sendEmptyMessageDelayed(118, 15000L);
        } else if (s.equalsIgnoreCase("Uploaderrordetails")) {
            progressDialog.setMessage("Please Wait .......");
            progressDialog.show();
            new ApiTask(getActivity(), captureHandler).callService(s);
        } else if (s.equalsIgnoreCase("ready_sts")) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append("Processing Please Wait");
            sb4.append("..");
            progressDialog.setMessage(sb4);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            captureHandler.sendEmptyMessageDelayed(111, 5000L);
        } else if (s.equalsIgnoreCase("BiometricFunction")) {
            StringBuilder sb5 = new StringBuilder();
            if (captureAttempt > 1) {
                throw null;
            }
            sb5.append("Place your finger on Sensor.");
            progressDialog.setMessage(sb5);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            captureHandler.sendEmptyMessageDelayed(112, 2000L);
        } else if (s.equalsIgnoreCase("BiometricFunctionIRIS")) {
            StringBuilder sb7 = new StringBuilder();
            sb7.append(captureAttempt > 1
                    ? "   Biometric mismatch (300)   \n\n Place your Eye in front of Sensor"
                    : "Place your Eye in front of Sensor.");
            progressDialog.setMessage(sb7);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            captureHandler.sendEmptyMessageDelayed(181, 2000L);
        } else if (s.equalsIgnoreCase("SendingDataToServer")) {
            StringBuilder sb6 = new StringBuilder();
            PensionService.signalStrength = 113;
            AppSession.startSession(getActivity());
            sb6.append("Processing Please Wait");
            sb6.append("...");
            progressDialog.setMessage(sb6);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // paidBy is "WEA/WDS" when AuthFragment.wdsEnabled is "Y", otherwise "VV/WV".
            AuthFragment.paidBy = AuthFragment.wdsEnabled.equalsIgnoreCase("Y") ? "WEA/WDS" : "VV/WV";
            // Any non-"IIR" type uses restartAuthentication with "1FA" for the listed flow names;
            // "IIR" always uses startAuthentication with "1EA" under the card-distribution request
            // name.
            if (!biometricType.equalsIgnoreCase("IIR")) {
                // The ifs are separate, but the flow names differ, so at most one call is made; a
                // name outside the list makes no call at all.
                if (currentAuthFlow.equalsIgnoreCase("PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION")) {
                    if (otpChosen.equalsIgnoreCase("Y")) {
                        currentAuthFlow = "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION";
                        AuthFragment.requestName = "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION";
                        pensionService.restartAuthentication(getActivity(), captureHandler, "1FA", biometricType);
                    } else {
                        AuthFragment.requestName = "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION";
                        pensionService.restartAuthentication(getActivity(), captureHandler, "1FA", biometricType);
                    }
                }
                if (currentAuthFlow.equalsIgnoreCase("Userlogin")) {
                    pensionService.restartAuthentication(getActivity(), captureHandler, "1FA", biometricType);
                }

                if (currentAuthFlow.equalsIgnoreCase("SECRETERY_AUTHENTICATION_PAYMENT")) {
                    pensionService.restartAuthentication(getActivity(), captureHandler, "1FA", biometricType);
                }

                if (currentAuthFlow.equalsIgnoreCase("PENSIONER_PORTABILITY_PAYMENT")) {
                    pensionService.restartAuthentication(getActivity(), captureHandler, "1FA", biometricType);
                }

                if (currentAuthFlow.equalsIgnoreCase("UPLOAD_PENSIONER_IMAGE")) {
                    pensionService.restartAuthentication(getActivity(), captureHandler, "1FA", biometricType);
                }

                if (currentAuthFlow.equalsIgnoreCase("GET_DBFILE_FLAG")) {
                    pensionService.restartAuthentication(getActivity(), captureHandler, "1FA", biometricType);
                    return;
                }
                return;
            } else {
                AuthFragment.requestName = "PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION";
                pensionService.startAuthentication(getActivity(), captureHandler, "1EA", biometricType);
                return;
            }
        } else {
            // Unmatched commands end here; only GET_PAYMENTS_CLOSING_PROVISION as currentAuthFlow
            // leads to an ApiTask call, which sends the command string itself as the service name.
            if (!currentAuthFlow.equalsIgnoreCase("GET_PAYMENTS_CLOSING_PROVISION")) {
                return;
            }

            progressDialog.setMessage("Proccessing, Please Wait .......");
            progressDialog.show();
            new ApiTask(getActivity(), captureHandler).callService(s);
        }
    }

    /**
     * Sends the fingerprint INFO intent explicitly to a fixed RD package and activity under
     * request code 1; the reply reaches the info part of the matching onActivityResult branch, and
     * a missing app is reported as a toast because the launch exception is caught.
     */
    public final void requestRdInfo() {
        try {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.INFO");
            intent.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
            startActivityForResult(intent, 1);
        } catch (Exception unused) {
            Toast.makeText(getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the three package lists so indices start again at 0, then asks the package manager
     * for matching activities; any exception becomes an alert whose message is the exception text.
     */
    public final void queryStartekPackages() {
        try {
            readyRdPackages = new ArrayList();
            candidateRdPackages = new ArrayList();
            readyRdModels = new ArrayList();

            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category.
            Iterator<ResolveInfo> iterator = rootView.getContext().getPackageManager().queryIntentActivities((Intent) null, PackageManager.MATCH_DEFAULT_ONLY).iterator();
            if (iterator.hasNext()) {
                String packageName = iterator.next().activityInfo.packageName;
                throw null;
            }
        } catch (Exception e) {
            String exMessage = e.getMessage();
            showConsentAlert("Inforamtion", exMessage);
        }
    }

    /**
     * Modal info dialog whose OK also hides the OTP view and shows the list, so each info message
     * returns the screen to the list; rootView must contain R.id.otp_view or the click throws.
     */
    public final void showInfoDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                rootView.findViewById(R.id.otp_view).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
        builder.show();
    }

    /**
     * An options string starting with "ERROR", as buildStartekPidOptions returns on failure,
     * becomes an error alert; otherwise an implicit fingerprint CAPTURE intent goes out under
     * request code 2 and the method returns.
     */
    public final void launchStartekCapture(String pidOptions) {
        String message;
        String title;

        if (pidOptions.startsWith("ERROR")) {
            title = "Error";
            message = pidOptions + " occurred while generating PID Option XML";
        } else {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            // NO_HISTORY keeps the RD activity out of the back stack once it has returned, and
            // CLEAR_TOP clears activities above an existing instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", pidOptions);
            try {
                startActivityForResult(intent, 2);
                return;
            } catch (Exception unused) {
                // When the launch throws, the alert names the first ready package and model, or
                // empty strings when the probe recorded none.
                message = "Error Package:-" + (readyRdPackages.isEmpty() ? "" : (String) readyRdPackages.get(0)) + " \nModel:-" + (readyRdModels.isEmpty() ? "" : (String) readyRdModels.get(0));
                title = "Exception From Startek RD Service ";
            }
        }
        showConsentAlert(title, message);
    }

    /**
     * Reuses captureIntent from queryIritechIntents and adds PID_OPTIONS to it; a null
     * captureIntent throws NullPointerException, which startIrisCaptureFromPid catches and shows.
     */
    public final void launchIrisCapture(String pidOptions) {
        if (pidOptions.startsWith("ERROR")) {
            showErrorDialog("PID_DATA", pidOptions + " occurred while generating PID Option XML");
        } else {
            captureIntent.putExtra("PID_OPTIONS", pidOptions);
            startActivityForResult(captureIntent, 2);
        }
    }

    /**
     * Fills DeviceInfoParser's static option fields and then calls its no-argument
     * buildPidOptions; the result goes out under request code 1, which that label's result branch
     * reads as PID data, while request 0 there is info.
     */
    public final void startPrecisionCapture() {
        DeviceInfoParser.format = String.valueOf(0);
        DeviceInfoParser.fType = "2";
        DeviceInfoParser.iCount = "0";

        // posh is "UNKNOWN" on attempt 1 and "null,null" from attempt 2 on; an attempt of 0 or
        // below leaves the previous posh value in place.
        if (captureAttempt == 1) {
            DeviceInfoParser.posh = "UNKNOWN";
        } else if (captureAttempt >= 2) {
            DeviceInfoParser.posh = "null,null";
        }

        DeviceInfoParser.timeout = "15000";
        String buildPidOptions = DeviceInfoParser.buildPidOptions();

        // A null or empty options string launches nothing and shows no message.
        if (buildPidOptions != null && !buildPidOptions.isEmpty()) {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.putExtra("PID_OPTIONS", buildPidOptions);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Clears pidData before launching, and turns an exception from building or launching into an
     * error dialog whose title holds the message.
     */
    public final void startStartekCapture() {
        try {
            pidData = "";
            launchStartekCapture(buildStartekPidOptions());
        } catch (Exception e) {
            showErrorDialog("Error:-" + e.getMessage(), "Exception");
        }
    }

    /**
     * Requests portrait only when the current configuration is already portrait (orientation 1,
     * ORIENTATION_PORTRAIT), pinning it there after a result; in landscape it does nothing.
     */
    public final void lockPortrait() {
        if (rootView.getContext().getResources().getConfiguration().orientation == 1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Builds one-finger PID options with DOM: Opts with fCount 1, fType 0, no iris or face counts,
     * a 20000 ms timeout, env from resources and posh "UNKNOWN", plus an empty Demo and an empty
     * CustOpts. On failure it shows a dialog and returns an empty string, not the "ERROR" prefix
     * the other builders use.
     */
    public final String buildPidOptionsXml() {
        try {
            getString(R.string.env);
            String env = getString(R.string.env);
            DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
            newInstance.setNamespaceAware(true);
            DocumentBuilder newDocumentBuilder = newInstance.newDocumentBuilder();
            Document newDocument = newDocumentBuilder.newDocument();
            newDocument.setXmlStandalone(true);
            Element createElement = newDocument.createElement("PidOptions");
            newDocument.appendChild(createElement);
            Element createElement2 = newDocument.createElement("Opts");
            createElement.appendChild(createElement2);
            Attr createAttribute = newDocument.createAttribute("fCount");
            createAttribute.setValue("1");
            createElement2.setAttributeNode(createAttribute);
            Attr createAttribute2 = newDocument.createAttribute("fType");
            createAttribute2.setValue("0");
            createElement2.setAttributeNode(createAttribute2);
            Attr createAttribute3 = newDocument.createAttribute("iCount");
            createAttribute3.setValue("0");
            createElement2.setAttributeNode(createAttribute3);
            Attr createAttribute4 = newDocument.createAttribute("iType");
            createAttribute4.setValue("");
            createElement2.setAttributeNode(createAttribute4);
            Attr createAttribute5 = newDocument.createAttribute("pCount");
            createAttribute5.setValue("0");
            createElement2.setAttributeNode(createAttribute5);
            Attr createAttribute6 = newDocument.createAttribute("pType");
            createAttribute6.setValue("");
            createElement2.setAttributeNode(createAttribute6);
            Attr createAttribute7 = newDocument.createAttribute("format");
            createAttribute7.setValue("0");
            createElement2.setAttributeNode(createAttribute7);
            Attr createAttribute8 = newDocument.createAttribute("pidVer");
            createAttribute8.setValue("2.0");
            createElement2.setAttributeNode(createAttribute8);
            Attr createAttribute9 = newDocument.createAttribute("timeout");
            createAttribute9.setValue("20000");
            createElement2.setAttributeNode(createAttribute9);
            Attr createAttribute10 = newDocument.createAttribute("otp");
            createAttribute10.setValue("");
            createElement2.setAttributeNode(createAttribute10);
            Attr createAttribute11 = newDocument.createAttribute("env");
            createAttribute11.setValue(env);
            createElement2.setAttributeNode(createAttribute11);
            Attr createAttribute12 = newDocument.createAttribute("wadh");
            createAttribute12.setValue("");
            createElement2.setAttributeNode(createAttribute12);
            Attr createAttribute13 = newDocument.createAttribute("posh");
            createAttribute13.setValue("UNKNOWN");
            createElement2.setAttributeNode(createAttribute13);
            Element createElement3 = newDocument.createElement("Demo");
            createElement3.setTextContent("");
            createElement.appendChild(createElement3);
            Element createElement4 = newDocument.createElement("CustOpts");
            createElement.appendChild(createElement4);
            // The transformer writes the DOM tree as XML text, and the standalone property puts
            // standalone="yes" in the declaration.
            Transformer newTransformer = TransformerFactory.newInstance().newTransformer();
            newTransformer.setOutputProperty("standalone", "yes");
            DOMSource dOMSource = new DOMSource(newDocument);
            StringWriter stringWriter = new StringWriter();
            newTransformer.transform(dOMSource, new StreamResult(stringWriter));
            // Removing CR and LF makes the options one line; the &lt; and &gt; replacements turn
            // escaped brackets in text back into angle brackets.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        } catch (Exception e) {
            showErrorDialog("EXCEPTION- " + e.getMessage(), "EXCEPTION");
            return "";
        }
    }

    /**
     * Receives every RD app result. After the captureRunning guard it dispatches on deviceName,
     * and for the iris device on captureMode with deviceAttached, so a result is read according to
     * the labels current when it arrives. Request codes differ by branch: the 1204/11279 branch
     * reads info on 1 and PID on 2, while the 11576/8457/8210 branch reads info on 0 and PID on 1.
     * Uncaught exceptions end in the outermost error dialog.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            Toast.makeText(getActivity(), "Device Name: " + deviceName, Toast.LENGTH_LONG).show();

            // The guard consumes exactly one result, then lets later ones through to the vendor
            // parsers.
            if (captureRunning) {
                captureRunning = Boolean.FALSE;
                if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), "App Uninstalled Successfully", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Branch for the label set by vendor ids 1204 and 11279; it always returns, so later
            // branches never see these results.
            if (deviceName.equalsIgnoreCase("Mantra")) {
                // RD service info result
                if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                    // Reading requires both extras; the second decides readiness and must carry
                    // the vendor marker string for any state change.
                    try {
                        String deviceInfo = data.getStringExtra("DEVICE_INFO");
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        // This NOTREADY check does not return, but the parse below requires the
                        // string to lack NOTREADY, so a not-ready reply skips it.
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY") && (rdServiceInfo.contains("Mantra")
                                || rdServiceInfo.contains("MFS100"))) {
                            deviceReady = "N";
                            rdErrorCode = "";
                            rdStatusMessage = "NOTREADY";
                            lastErrorText = "NOTREADY";
                        }
                        // With DEVICE_INFO present but RD_SERVICE_INFO null, requireNonNull throws
                        // and the catch below shows the exception dialog.
                        if (deviceInfo != null) {
                            Objects.requireNonNull(rdServiceInfo);
                            if ((rdServiceInfo.contains("Mantra") || rdServiceInfo.contains("MFS100"))
                                    && !rdServiceInfo.contains("NOTREADY")) {
                                new Persister();
                                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                Document document = builder.parse(new InputSource(new StringReader(deviceInfo)));
                                // Status comes from the status attribute of the first RDService
                                // element; a missing element or attribute throws
                                // NullPointerException into the catch below.
                                String status = builder.parse(new InputSource(new StringReader(rdServiceInfo)))
                                        .getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("status")
                                        .getNodeValue();
                                // getElementsByTagName gives an empty list when nothing matches,
                                // so with no Param element item(0) is null, the attribute read
                                // throws, and the inner catch shows the Invalid Device Info
                                // dialog.
                                NodeList additionalInfo = document.getElementsByTagName("additional_info");
                                if (additionalInfo != null) {
                                    NodeList params = document.getElementsByTagName("Param");
                                    if (params != null) {
                                        try {
                                            NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                            Node nameNode = paramAttributes.getNamedItem("name");
                                            // Only the first Param is examined; a srno entry at
                                            // any later position is ignored, and an empty value
                                            // keeps the previous serial.
                                            if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                                Node valueNode = paramAttributes.getNamedItem("value");
                                                if (valueNode != null && !TextUtils.isEmpty(valueNode.getNodeValue())) {
                                                    MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                }
                                            }
                                        } catch (Exception paramError) {
                                            rdErrorCode = "";
                                            rdStatusMessage = paramError.toString();
                                            showErrorDialogOk("Invalid Device Info", paramError.toString());
                                        }
                                    }
                                }
                                // The marker test has already passed here, so the result depends
                                // on status alone: NOTREADY sets "N" with the NOTREADY texts,
                                // READY sets "Y", and anything else sets "N" without touching the
                                // error texts.
                                if (!status.equalsIgnoreCase("NOTREADY") || !(rdServiceInfo.contains("Mantra")
                                        || rdServiceInfo.contains("MFS100"))) {
                                    if (!status.equalsIgnoreCase("READY") || !(rdServiceInfo.contains("Mantra")
                                            || rdServiceInfo.contains("MFS100"))) {
                                        deviceReady = "N";
                                    } else {
                                        deviceReady = "Y";
                                    }
                                } else {
                                    deviceReady = "N";
                                    rdErrorCode = "";
                                    rdStatusMessage = "NOTREADY";
                                    lastErrorText = "NOTREADY";
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure locks portrait, stores the exception text and closes a
                        // showing spinner; progressDialog is null after onPause, and this
                        // dereference then throws into the outer catch.
                        lockPortrait();
                        rdStatusMessage = e.toString();
                        rdErrorCode = "";
                        showErrorDialogOk("Exception from Mantra RD Service ", e.toString());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                // PID capture result
                if (requestCode == 2) {
                    // For request 2, the PID reply from the fixed capture intent sent by message
                    // 112.
                    String title;
                    String message;
                    // Any resultCode other than RESULT_OK gives the unknown-error dialog; Example:
                    // a cancel (0) stores "Unknown Error from Mantra RD Service 0" in
                    // rdStatusMessage.
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            if (data != null) {
                                String errorTitle;
                                String errorMessage;
                                String pid = data.getStringExtra("PID_DATA");
                                // No PID_DATA extra gives a server-error dialog with a null
                                // message and a null rdStatusMessage.
                                if (pid == null) {
                                    rdErrorCode = "";
                                    errorMessage = null;
                                    rdStatusMessage = null;
                                    errorTitle = "Mantra RD Server Error";
                                } else {
                                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                            .parse(new InputSource(new StringReader(pid)));
                                    NodeList pidDataList = document.getElementsByTagName("PidData");
                                    if (pidDataList == null) {
                                        return;
                                    }
                                    Element pidElement = (Element) pidDataList.item(0);
                                    NodeList respList = document.getElementsByTagName("Resp");
                                    if (respList == null) {
                                        return;
                                    }
                                    String errorCode = "";
                                    String errorInfo = "";
                                    try {
                                        NamedNodeMap attributes = respList.item(0).getAttributes();
                                        Node errCodeNode = attributes.getNamedItem("errCode");
                                        // A missing errCode counts as success ("0"); a non-numeric
                                        // one makes parseInt throw, which leads to the fallback
                                        // dialog below with whatever codes were stored so far.
                                        errorCode = errCodeNode != null ? errCodeNode.getNodeValue() : "0";
                                        rdErrorCode = errorCode;
                                        Node errInfoNode = attributes.getNamedItem("errInfo");
                                        if (errInfoNode != null) {
                                            errorInfo = errInfoNode.getNodeValue();
                                            rdStatusMessage = errorInfo;
                                        }
                                        // A non-zero code shows code and text, resets
                                        // captureAttempt to 0, locks portrait and stops before any
                                        // field is copied.
                                        if (Integer.parseInt(errorCode) != 0) {
                                            rdStatusMessage = errorInfo;
                                            rdErrorCode = errorCode;
                                            lastErrorText = errorInfo;
                                            showErrorDialogOk("Capture error in Mantra RD Service : ",
                                                    "Error Code : " + errorCode + " \n Error Description : " + errorInfo);
                                            captureAttempt = 0;
                                            lockPortrait();
                                            return;
                                        }
                                        document.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                        // DeviceInfo attributes are stored on MainActivity as Node
                                        // objects, not strings; a missing attribute leaves that
                                        // field null.
                                        NamedNodeMap deviceAttributes = document.getElementsByTagName("DeviceInfo").item(0).getAttributes();
                                        MainActivity.rdsId = deviceAttributes.getNamedItem("rdsId");
                                        MainActivity.rdsVer = deviceAttributes.getNamedItem("rdsVer");
                                        MainActivity.mc = deviceAttributes.getNamedItem("mc");
                                        MainActivity.mi = deviceAttributes.getNamedItem("mi");
                                        MainActivity.dc = deviceAttributes.getNamedItem("dc");
                                        MainActivity.dpId = deviceAttributes.getNamedItem("dpId");
                                        // Data, Skey and Hmac are looked up under PidData and read
                                        // with getElementText; the encrypted payload, session key,
                                        // certificate id and HMAC go to MainActivity for the
                                        // request that SendingDataToServer makes.
                                        NodeList dataList = pidElement.getElementsByTagName("Data");
                                        if (dataList != null) {
                                            Element dataElement = (Element) dataList.item(0);
                                            Node typeNode = dataElement.getAttributes().getNamedItem("type");
                                            if (typeNode != null) {
                                                typeNode.getNodeValue();
                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }
                                        NodeList skeyList = pidElement.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            Node ciNode = skeyElement.getAttributes().getNamedItem("ci");
                                            if (ciNode != null) {
                                                MainActivity.certificateId = ciNode.getNodeValue();
                                            }
                                            MainActivity.sessionKey = getElementText(skeyElement);
                                        }
                                        NodeList hmacList = pidElement.getElementsByTagName("Hmac");
                                        if (hmacList != null) {
                                            MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                        }
                                        // The PID string is parsed a second time to read the first
                                        // Param; a non-empty srno value replaces scannerSerialNo
                                        // and is shown in a toast.
                                        Document additionalDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                                .parse(new InputSource(new StringReader(pid)));
                                        if (additionalDocument.getElementsByTagName("additional_info") != null) {
                                            NodeList params = additionalDocument.getElementsByTagName("Param");
                                            if (params != null) {
                                                try {
                                                    NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                                    Node nameNode = paramAttributes.getNamedItem("name");
                                                    if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                                        Node valueNode = paramAttributes.getNamedItem("value");
                                                        if (valueNode != null && !TextUtils.isEmpty(valueNode.getNodeValue())) {
                                                            String serial = MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                            Toast.makeText(getActivity(), "Device S.No " + serial, Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                } catch (Exception paramError) {
                                                    rdErrorCode = errorCode;
                                                    rdStatusMessage = errorInfo;
                                                    showErrorDialogOk("Capture error in Mantra RD Service : ",
                                                            "Error Code : " + errorCode + " \n Error Description : " + errorInfo);
                                                }
                                            }
                                        }
                                        // Success hands off to SendingDataToServer and returns
                                        // before the fallback dialog below.
                                        handleCommand("SendingDataToServer");
                                        return;
                                    } catch (Exception e) {
                                    }
                                    // Reached from the inner catch: a missing Resp, Skey or
                                    // DeviceInfo element, or a bad errCode, ends here with the
                                    // stored code and text.
                                    lockPortrait();
                                    rdErrorCode = errorCode;
                                    rdStatusMessage = errorInfo;
                                    errorTitle = "Capture error in Mantra RD Service : ";
                                    errorMessage = "Error Code : " + errorCode + " \n Error Description : " + errorInfo;
                                }
                                showErrorDialogOk(errorTitle, errorMessage);
                                return;
                            }
                            // A null data Intent with RESULT_OK gives the deserialize error
                            // dialog.
                            lockPortrait();
                            rdErrorCode = "";
                            rdStatusMessage = "Error while deserialize pid data";
                            showErrorDialogOk("Exception", "Error while deserialize pid data ");
                            return;
                        } catch (Exception e) {
                        }
                        // Reached when parsing the PID string itself fails; the dialog shows
                        // whatever rdErrorCode and rdStatusMessage held before.
                        lockPortrait();
                        message = "Error Code " + rdErrorCode + "\n\n Error Discription : " + rdStatusMessage;
                        title = "Exception";
                    } else {
                        // rdStatusMessage keeps the resultCode, for example -1 or 0, while the
                        // dialog text stays fixed.
                        rdErrorCode = "";
                        rdStatusMessage = "Unknown Error from Mantra RD Service " + resultCode;
                        title = "Exception From Mantra RD SERVICE";
                        message = "Unknown Error Mantra RD Service ";
                    }
                    showErrorDialogOk(title, message);
                }
                return;
            }

            // Branch for the label set by vendor ids 3018 and 2873; results other than RESULT_OK
            // are dropped with no message.
            if (deviceName.equalsIgnoreCase("Startek")) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (requestCode == 9000) {
                    String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                    if ((rdServiceInfo == null || !rdServiceInfo.contains("NOTREADY"))
                            && (rdServiceInfo == null || !rdServiceInfo.contains("READY"))) {
                        if (++retryCount >= 0) {
                            return;
                        }
                    } else {
                        fail();
                    }
                    throw null;
                }
                // RD service info results for the packages found by queryStartekPackages
                if (requestCode >= 100) {
                    // Each probe result maps to its package by requestCode minus 100; Example:
                    // request 102 refers to candidateRdPackages index 2, so that list must not
                    // change while probes are pending.
                    String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                    // A not-ready reply with the device marker marks the device not ready and
                    // stores the texts without a dialog.
                    if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY") && rdServiceInfo.contains("FM220")) {
                        data.getStringExtra("DEVICE_INFO");
                        rdErrorCode = "";
                        rdStatusMessage = "STARTEK RD Service NOTREADY";
                        lastErrorText = "STARTEK RD Service NOTREADY";
                        deviceReady = "N";
                        return;
                    }
                    String deviceInfo = data.getStringExtra("DEVICE_INFO");
                    // Empty or "ERROR:-" device info is ignored silently; a null value passes this
                    // test and is parsed below.
                    if (deviceInfo != null && (deviceInfo.equals("") || deviceInfo.isEmpty() || deviceInfo.startsWith("ERROR:-"))) {
                        return;
                    }
                    if (rdServiceInfo == null) {
                        return;
                    }
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    String status = builder.parse(new InputSource(new StringReader(rdServiceInfo)))
                            .getElementsByTagName("RDService").item(0).getAttributes().getNamedItem("status").getNodeValue();
                    // The model comes from the mi attribute of the first DeviceInfo element and is
                    // stored beside the package only when the status is READY.
                    Document document = builder.parse(new InputSource(new StringReader(deviceInfo)));
                    String model = document.getElementsByTagName("DeviceInfo").item(0).getAttributes()
                            .getNamedItem("mi").getNodeValue();
                    NodeList additionalInfo = document.getElementsByTagName("additional_info");
                    if (additionalInfo != null) {
                        NodeList params = document.getElementsByTagName("Param");
                        if (params != null) {
                            try {
                                NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                Node nameNode = paramAttributes.getNamedItem("name");
                                if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                    Node valueNode = paramAttributes.getNamedItem("value");
                                    if (valueNode != null) {
                                        MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                    // Only an exact, case-sensitive "READY" records the package and model and
                    // marks the device ready; any other status leaves the lists and state
                    // unchanged.
                    if (status != null) {
                        if (status.equals("READY")) {
                            readyRdPackages.add((String) candidateRdPackages.get(requestCode - 100));
                            readyRdModels.add(model);
                            deviceReady = "Y";
                            deviceName = "Startek";
                            return;
                        }
                        readyRdPackages.size();
                    }
                    return;
                }
                if (requestCode == 2) {
                    pidData = data.getStringExtra("PID_DATA");
                    // A null PID_DATA makes this test throw, and the outer catch reports it; an
                    // empty string gets its own dialog.
                    if (pidData.equals("") || pidData.isEmpty()) {
                        rdErrorCode = "";
                        rdStatusMessage = "Recieved 'Empty' PID Data from Startek RD Service";
                        lastErrorText = "Recieved 'Empty' PID Data from Startek RD Service";
                        showErrorDialogOk("Exception!", "Recieved 'Empty' PID Data from Startek RD Service");
                        return;
                    }
                    // A reply starting with "ERROR:-" is stored and shown as it is, without
                    // parsing.
                    if (pidData.startsWith("ERROR:-")) {
                        rdErrorCode = "";
                        rdStatusMessage = pidData;
                        lastErrorText = pidData;
                        showErrorDialogOk("Exception", pidData);
                        return;
                    }
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new StringReader(pidData)));
                    NodeList pidDataList = document.getElementsByTagName("PidData");
                    if (pidDataList == null) {
                        return;
                    }
                    Element pidElement = (Element) pidDataList.item(0);
                    NodeList respList = document.getElementsByTagName("Resp");
                    if (respList != null) {
                        try {
                            NamedNodeMap attributes = respList.item(0).getAttributes();
                            Node errCodeNode = attributes.getNamedItem("errCode");
                            String errorCode;
                            if (errCodeNode != null) {
                                errorCode = errCodeNode.getNodeValue();
                                rdErrorCode = errorCode;
                            } else {
                                errorCode = "0";
                            }
                            Node errInfoNode = attributes.getNamedItem("errInfo");
                            String errorInfo;
                            if (errInfoNode != null) {
                                errorInfo = errInfoNode.getNodeValue();
                                rdStatusMessage = errorInfo;
                            } else {
                                errorInfo = "";
                            }
                            // A non-zero code shows the capture error and stops; unlike the
                            // 1204/11279 branch, captureAttempt keeps its value.
                            if (Integer.parseInt(errorCode) != 0) {
                                rdErrorCode = errorCode;
                                rdStatusMessage = errorInfo;
                                lastErrorText = errorInfo;
                                showErrorDialogOk("Capture error in Startek RD Service :-",
                                        "Error Code :" + errorCode + " \n Error Description :" + errorInfo);
                                lockPortrait();
                                return;
                            }
                            document.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                            // From here the same copy into MainActivity runs as in the other
                            // branches, with the serial read from the first srno Param.
                            NamedNodeMap deviceAttributes = document.getElementsByTagName("DeviceInfo").item(0).getAttributes();
                            MainActivity.rdsId = deviceAttributes.getNamedItem("rdsId");
                            MainActivity.rdsVer = deviceAttributes.getNamedItem("rdsVer");
                            MainActivity.mc = deviceAttributes.getNamedItem("mc");
                            MainActivity.mi = deviceAttributes.getNamedItem("mi");
                            MainActivity.dc = deviceAttributes.getNamedItem("dc");
                            MainActivity.dpId = deviceAttributes.getNamedItem("dpId");
                            Document additionalDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                    .parse(new InputSource(new StringReader(pidData)));
                            if (additionalDocument.getElementsByTagName("additional_info") != null) {
                                NodeList params = additionalDocument.getElementsByTagName("Param");
                                if (params != null) {
                                    try {
                                        NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                        Node nameNode = paramAttributes.getNamedItem("name");
                                        if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                            Node valueNode = paramAttributes.getNamedItem("value");
                                            if (valueNode != null && !TextUtils.isEmpty(valueNode.getNodeValue())) {
                                                String serial = MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                Toast.makeText(getActivity(), "Device S.No " + serial, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (Exception paramError) {
                                        rdErrorCode = "";
                                        rdStatusMessage = paramError.toString();
                                        showErrorDialogOk("Information!", paramError.toString());
                                    }
                                }
                            }
                            NodeList dataList = pidElement.getElementsByTagName("Data");
                            if (dataList != null) {
                                Element dataElement = (Element) dataList.item(0);
                                Node typeNode = dataElement.getAttributes().getNamedItem("type");
                                if (typeNode != null) {
                                    typeNode.getNodeValue();
                                }
                                MainActivity.encryptedData = getElementText(dataElement);
                            }
                            NodeList skeyList = pidElement.getElementsByTagName("Skey");
                            if (skeyList != null) {
                                Element skeyElement = (Element) skeyList.item(0);
                                Node ciNode = skeyElement.getAttributes().getNamedItem("ci");
                                if (ciNode != null) {
                                    MainActivity.certificateId = ciNode.getNodeValue();
                                }
                                MainActivity.sessionKey = getElementText(skeyElement);
                            }
                            NodeList hmacList = pidElement.getElementsByTagName("Hmac");
                            if (hmacList != null) {
                                MainActivity.hmac = getElementText((Element) hmacList.item(0));
                            }
                            // On success the data goes to SendingDataToServer, and the method then
                            // also serializes the DeviceInfo node before returning.
                            handleCommand("SendingDataToServer");
                        } catch (Exception e) {
                            // Parse failures store the reason, upload it through
                            // Uploaderrordetails and show it; that handleCommand call replaces
                            // captureHandler and progressDialog.
                            rdErrorCode = "";
                            lastErrorText = rdStatusMessage = "Invalid PID Data from RD Service" + e.getMessage();
                            handleCommand("Uploaderrordetails");
                            showErrorDialogOk("Exception", lastErrorText);
                        }
                    }
                    NodeList deviceInfoList = document.getElementsByTagName("DeviceInfo");
                    if (deviceInfoList != null && deviceInfoList.getLength() > 0) {
                        Node deviceInfoNode = deviceInfoList.item(0);
                        Transformer transformer = TransformerFactory.newInstance().newTransformer();
                        transformer.setOutputProperty("omit-xml-declaration", "no");
                        StringWriter writer = new StringWriter();
                        StreamResult result = new StreamResult(writer);
                        transformer.transform(new DOMSource(deviceInfoNode), result);
                        result.getWriter().toString();
                    }
                    return;
                }
                String extra;
                String extraMessage;
                // Requests 13, 14 and 18 carry the CLAIM, RELEASE and SET_ENV replies: the
                // returned text becomes the dialog title and a fixed label the message. Any other
                // code, or a null extra, returns silently.
                if (requestCode == 13) {
                    extra = data.getStringExtra("CLAIM");
                    if (extra == null) {
                        return;
                    }
                    rdErrorCode = "";
                    rdStatusMessage = "USB Claim Message";
                    extraMessage = "USB Claim Message";
                } else if (requestCode == 14) {
                    extra = data.getStringExtra("RELEASE");
                    if (extra == null) {
                        return;
                    }
                    rdErrorCode = "";
                    rdStatusMessage = "USB Release Message";
                    extraMessage = "USB Release Message";
                } else {
                    if (requestCode != 18) {
                        return;
                    }
                    extra = data.getStringExtra("SET_ENV");
                    if (extra == null) {
                        return;
                    }
                    rdErrorCode = "";
                    rdStatusMessage = "Env Message";
                    extraMessage = "Env Message";
                }
                showErrorDialogOk(extra, extraMessage);
                return;
            }

            // Direct-launch iris flow: startIriShieldCapture uses request 6566, and 6567 with
            // RESULT_OK only reads DEVICE_INFO and returns.
            if (deviceAttached && captureMode.equalsIgnoreCase("IRISHIELD")) {
                if (requestCode != 6566) {
                    if (requestCode != 6567 || resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    data.getStringExtra("DEVICE_INFO");
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    String capturedPid = data.getStringExtra("PID_DATA");
                    if (capturedPid != null) {
                        // An empty PID gives a "Capture failed!" toast; a null PID skips the whole
                        // block and shows nothing.
                        if (capturedPid.isEmpty()) {
                            Toast.makeText(getActivity(), "Capture failed!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            String pid = data.getStringExtra("PID_DATA");
                            if (pid.equals("") || pid.isEmpty()) {
                                rdErrorCode = "";
                                rdStatusMessage = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                lastErrorText = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                showErrorDialogOk("Exception!", "Recieved 'Empty' PID Data from IRITECH RD Service");
                                return;
                            }
                            if (pid.startsWith("ERROR:-")) {
                                rdErrorCode = "";
                                rdStatusMessage = pid;
                                lastErrorText = pid;
                                showErrorDialogOk("RD Service PID DATA Error", pid);
                                return;
                            }
                            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                    .parse(new InputSource(new StringReader(pid)));
                            NodeList pidDataList = document.getElementsByTagName("PidData");
                            if (pidDataList != null) {
                                Element pidElement = (Element) pidDataList.item(0);
                                NodeList respList = document.getElementsByTagName("Resp");
                                if (respList != null) {
                                    try {
                                        NamedNodeMap attributes = respList.item(0).getAttributes();
                                        // errCode is required here: when it is missing
                                        // getNodeValue throws, and the catch uploads the error
                                        // details and rethrows, so the outer catch of this block
                                        // shows "Process failed!".
                                        String errorCode = attributes.getNamedItem("errCode").getNodeValue();
                                        rdErrorCode = errorCode;
                                        Node errInfoNode = attributes.getNamedItem("errInfo");
                                        String errorInfo;
                                        if (errInfoNode != null) {
                                            errorInfo = errInfoNode.getNodeValue();
                                            rdStatusMessage = errorInfo;
                                            lastErrorText = errorInfo;
                                        } else {
                                            errorInfo = "";
                                        }
                                        // A non-zero code rebuilds the iris intents so the next
                                        // capture starts from fresh ones.
                                        if (Integer.parseInt(errorCode) != 0) {
                                            rdErrorCode = errorCode;
                                            rdStatusMessage = errorInfo;
                                            lastErrorText = errorInfo;
                                            showErrorDialogOk("ERROR", "Capture error in IRITECH :- " + errorCode + " , " + errorInfo);
                                            queryIritechIntents();
                                            return;
                                        }
                                        document.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                        NamedNodeMap deviceAttributes = document.getElementsByTagName("DeviceInfo").item(0).getAttributes();
                                        Document additionalDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                                .parse(new InputSource(new StringReader(pid)));
                                        if (additionalDocument.getElementsByTagName("additional_info") != null) {
                                            NodeList params = additionalDocument.getElementsByTagName("Param");
                                            if (params != null) {
                                                try {
                                                    NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                                    Node nameNode = paramAttributes.getNamedItem("name");
                                                    // This branch looks for a Param named serialNumber,
                                                    // where the other branches look for srno.
                                                    if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("serialNumber")) {
                                                        Node valueNode = paramAttributes.getNamedItem("value");
                                                        if (valueNode != null) {
                                                            MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                            Toast.makeText(getActivity(), "Device S.No: " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }
                                        MainActivity.rdsId = deviceAttributes.getNamedItem("rdsId");
                                        MainActivity.rdsVer = deviceAttributes.getNamedItem("rdsVer");
                                        MainActivity.mc = deviceAttributes.getNamedItem("mc");
                                        MainActivity.mi = deviceAttributes.getNamedItem("mi");
                                        MainActivity.dc = deviceAttributes.getNamedItem("dc");
                                        MainActivity.dpId = deviceAttributes.getNamedItem("dpId");
                                        Toast.makeText(getActivity(), "Iritech Device S.No " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                        deviceAttributes.getNamedItem("rdsVer");
                                        NodeList dataList = pidElement.getElementsByTagName("Data");
                                        if (dataList != null) {
                                            Element dataElement = (Element) dataList.item(0);
                                            Node typeNode = dataElement.getAttributes().getNamedItem("type");
                                            if (typeNode != null) {
                                                typeNode.getNodeValue();
                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }
                                        NodeList skeyList = pidElement.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            Node ciNode = skeyElement.getAttributes().getNamedItem("ci");
                                            if (ciNode != null) {
                                                MainActivity.certificateId = ciNode.getNodeValue();
                                            }
                                            MainActivity.sessionKey = getElementText(skeyElement);
                                        }
                                        NodeList hmacList = pidElement.getElementsByTagName("Hmac");
                                        if (hmacList != null) {
                                            MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                        }
                                        // Success hands off to SendingDataToServer; the method
                                        // does not return there, so the success toast below also
                                        // appears.
                                        handleCommand("SendingDataToServer");
                                    } catch (Exception e) {
                                        // The rethrown exception reaches the catch of this block,
                                        // whose toast replaces any detail dialog.
                                        rdErrorCode = "";
                                        lastErrorText = rdStatusMessage = "Invalid PID Data from RD Service" + e.getMessage();
                                        handleCommand("Uploaderrordetails");
                                        throw new Exception("Exception in getting data from pid data XML" + e.getMessage());
                                    }
                                }
                                NodeList deviceInfoList = document.getElementsByTagName("DeviceInfo");
                                if (deviceInfoList != null && deviceInfoList.getLength() > 0) {
                                    Node deviceInfoNode = deviceInfoList.item(0);
                                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                    transformer.setOutputProperty("omit-xml-declaration", "no");
                                    StringWriter writer = new StringWriter();
                                    StreamResult result = new StreamResult(writer);
                                    transformer.transform(new DOMSource(deviceInfoNode), result);
                                    result.getWriter().toString();
                                }
                            }
                            showToast("IRITECH Scan success");
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "Process failed!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                return;
            }

            // Generic iris flow used when captureMode is "ACCESS" and deviceAttached is true:
            // request 1 is info, 2 is PID and 18 is SET_ENV, and a cancel of any request shows
            // SCAN FAILED.
            if (captureMode.equalsIgnoreCase("ACCESS") && deviceAttached) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 1) {
                        // A not-ready reply with the Irishield marker marks the device not ready
                        // without a dialog.
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY") && rdServiceInfo.contains("Irishield")) {
                            data.getStringExtra("DEVICE_INFO");
                            rdErrorCode = "";
                            rdStatusMessage = "IRITECH RD Service NOTREADY";
                            lastErrorText = "IRITECH RD Service NOTREADY";
                            deviceReady = "N";
                        } else {
                            String deviceInfo = data.getStringExtra("DEVICE_INFO");
                            // Empty or "ERROR:-" device info stops here with a dialog; a null
                            // value throws, and the outermost catch reports it.
                            if (deviceInfo.equals("") || deviceInfo.isEmpty()) {
                                rdErrorCode = "";
                                rdStatusMessage = "Recieved 'Empty' Device Info from IRITECH RD Service";
                                lastErrorText = "Recieved 'Empty' Device Info from IRITECH RD Service";
                                showErrorDialogOk("Exception!", "Recieved 'Empty' Device Info from IRITECH RD Service");
                                return;
                            }
                            if (deviceInfo.startsWith("ERROR:-")) {
                                rdErrorCode = "";
                                rdStatusMessage = deviceInfo;
                                lastErrorText = deviceInfo;
                                showErrorDialogOk("IRITECH  DEVICE_INFO", deviceInfo);
                                return;
                            }
                            // Status is parsed only when the reply carries the marker; a reply
                            // without it changes no state.
                            if (rdServiceInfo != null && rdServiceInfo.contains("Irishield")) {
                                showToast("STEP 4");
                                String status = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(rdServiceInfo)))
                                        .getElementsByTagName("RDService").item(0).getAttributes()
                                        .getNamedItem("status").getNodeValue();
                                deviceInfo.equals("");
                                // READY also sets deviceAttached, scannerMake and deviceName
                                // again; NOTREADY additionally sets lastErrorText, and any other
                                // status leaves "N".
                                if (status != null) {
                                    if (status.equalsIgnoreCase("NOTREADY")) {
                                        deviceReady = "N";
                                        lastErrorText = "NOTREADY";
                                    }
                                    if (status.equalsIgnoreCase("READY")) {
                                        deviceAttached = true;
                                        deviceReady = "Y";
                                        MainActivity.scannerMake = "IRITECH";
                                        deviceName = "IRITECH";
                                    } else {
                                        deviceReady = "N";
                                    }
                                }
                            }
                        }
                    } else if (requestCode == 2) {
                        // Empty and "ERROR:-" PIDs stop with dialogs; otherwise the same parse and
                        // copy run as in the request 6566 branch.
                        pidData = data.getStringExtra("PID_DATA");
                        if (pidData.equals("") || pidData.isEmpty()) {
                            rdErrorCode = "";
                            rdStatusMessage = "Recieved 'Empty' PID Data from IRITECH RD Service";
                            lastErrorText = "Recieved 'Empty' PID Data from IRITECH RD Service";
                            showErrorDialogOk("Exception!", "Recieved 'Empty' PID Data from IRITECH RD Service");
                            return;
                        }
                        if (pidData.startsWith("ERROR:-")) {
                            rdErrorCode = "";
                            rdStatusMessage = pidData;
                            lastErrorText = pidData;
                            showErrorDialogOk("RD Service PID DATA Error", pidData);
                            return;
                        }
                        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                .parse(new InputSource(new StringReader(pidData)));
                        NodeList pidDataList = document.getElementsByTagName("PidData");
                        if (pidDataList != null) {
                            Element pidElement = (Element) pidDataList.item(0);
                            NodeList respList = document.getElementsByTagName("Resp");
                            if (respList != null) {
                                try {
                                    NamedNodeMap attributes = respList.item(0).getAttributes();
                                    String errorCode = attributes.getNamedItem("errCode").getNodeValue();
                                    rdErrorCode = errorCode;
                                    Node errInfoNode = attributes.getNamedItem("errInfo");
                                    String errorInfo;
                                    if (errInfoNode != null) {
                                        errorInfo = errInfoNode.getNodeValue();
                                        rdStatusMessage = errorInfo;
                                        lastErrorText = errorInfo;
                                    } else {
                                        errorInfo = "";
                                    }
                                    // A non-zero code rebuilds the iris intents before returning,
                                    // so a retry uses fresh intents.
                                    if (Integer.parseInt(errorCode) != 0) {
                                        rdErrorCode = errorCode;
                                        rdStatusMessage = errorInfo;
                                        lastErrorText = errorInfo;
                                        showErrorDialogOk("ERROR", "Capture error in IRITECH :- " + errorCode + " , " + errorInfo);
                                        queryIritechIntents();
                                        return;
                                    }
                                    document.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                    NamedNodeMap deviceAttributes = document.getElementsByTagName("DeviceInfo").item(0).getAttributes();
                                    Document additionalDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                            .parse(new InputSource(new StringReader(pidData)));
                                    if (additionalDocument.getElementsByTagName("additional_info") != null) {
                                        NodeList params = additionalDocument.getElementsByTagName("Param");
                                        if (params != null) {
                                            try {
                                                NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                                Node nameNode = paramAttributes.getNamedItem("name");
                                                if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                                    Node valueNode = paramAttributes.getNamedItem("value");
                                                    if (valueNode != null) {
                                                        MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                        Toast.makeText(getActivity(), "Device S.No: " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    MainActivity.rdsId = deviceAttributes.getNamedItem("rdsId");
                                    MainActivity.rdsVer = deviceAttributes.getNamedItem("rdsVer");
                                    MainActivity.mc = deviceAttributes.getNamedItem("mc");
                                    MainActivity.mi = deviceAttributes.getNamedItem("mi");
                                    MainActivity.dc = deviceAttributes.getNamedItem("dc");
                                    MainActivity.dpId = deviceAttributes.getNamedItem("dpId");
                                    deviceAttributes.getNamedItem("rdsVer");
                                    NodeList dataList = pidElement.getElementsByTagName("Data");
                                    if (dataList != null) {
                                        Element dataElement = (Element) dataList.item(0);
                                        Node typeNode = dataElement.getAttributes().getNamedItem("type");
                                        if (typeNode != null) {
                                            typeNode.getNodeValue();
                                        }
                                        MainActivity.encryptedData = getElementText(dataElement);
                                    }
                                    NodeList skeyList = pidElement.getElementsByTagName("Skey");
                                    if (skeyList != null) {
                                        Element skeyElement = (Element) skeyList.item(0);
                                        Node ciNode = skeyElement.getAttributes().getNamedItem("ci");
                                        if (ciNode != null) {
                                            MainActivity.certificateId = ciNode.getNodeValue();
                                        }
                                        MainActivity.sessionKey = getElementText(skeyElement);
                                    }
                                    NodeList hmacList = pidElement.getElementsByTagName("Hmac");
                                    if (hmacList != null) {
                                        MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                    }
                                    handleCommand("SendingDataToServer");
                                } catch (Exception e) {
                                    rdErrorCode = "";
                                    lastErrorText = rdStatusMessage = "Invalid PID Data from RD Service" + e.getMessage();
                                    handleCommand("Uploaderrordetails");
                                    // The rethrow lands in the outermost catch, which shows "Error
                                    // Description : " followed by this text.
                                    throw new Exception("Exception in getting data from pid data XML" + e.getMessage());
                                }
                            }
                            NodeList deviceInfoList = document.getElementsByTagName("DeviceInfo");
                            if (deviceInfoList != null && deviceInfoList.getLength() > 0) {
                                Node deviceInfoNode = deviceInfoList.item(0);
                                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                transformer.setOutputProperty("omit-xml-declaration", "no");
                                StringWriter writer = new StringWriter();
                                StreamResult result = new StreamResult(writer);
                                transformer.transform(new DOMSource(deviceInfoNode), result);
                                result.getWriter().toString();
                            }
                        }
                        showToast("IRITECH Scan success");
                    } else if (requestCode == 18) {
                        // A SET_ENV reply becomes the dialog title with a fixed label as the
                        // message; a null extra shows nothing.
                        String envMessage = data.getStringExtra("SET_ENV");
                        if (envMessage != null) {
                            rdErrorCode = "";
                            rdStatusMessage = "SET_ENV MESSAGE";
                            lastErrorText = "SET_ENV MESSAGE";
                            showErrorDialogOk(envMessage, "SET_ENV MESSAGE");
                        }
                    }
                }
                // Checked separately from RESULT_OK, so a cancel of any request code shows SCAN
                // FAILED.
                if (resultCode == Activity.RESULT_CANCELED) {
                    showErrorDialog("Scan Failed/Aborted!", "SCAN FAILED");
                }
                return;
            }

            // Branch for the label set by vendor ids 6380, 10339 and 1871; request 1 is info and
            // request 2 is PID.
            if (deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 1 && data != null) {
                        String deviceInfo = data.getStringExtra("DEVICE_INFO");
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        // A not-ready reply shows a fixed dialog and stores DEVICE_INFO, possibly
                        // null, as the error text.
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY") && rdServiceInfo.contains("Biomatiques")) {
                            String notReadyInfo = data.getStringExtra("DEVICE_INFO");
                            rdErrorCode = "";
                            rdStatusMessage = notReadyInfo;
                            lastErrorText = notReadyInfo;
                            showErrorDialogOk("Biomatiques DEVICE_INFO", "RD Service Not Ready");
                        } else {
                            // With DEVICE_INFO present, RD_SERVICE_INFO must be non-null, or
                            // requireNonNull throws into the outermost catch.
                            String deviceInfoCheck = data.getStringExtra("DEVICE_INFO");
                            if (deviceInfoCheck != null) {
                                Objects.requireNonNull(rdServiceInfo);
                                if (rdServiceInfo.contains("Biomatiques")) {
                                    if (deviceInfoCheck.equals("") || deviceInfoCheck.isEmpty()) {
                                        rdErrorCode = "";
                                        rdStatusMessage = "Recieved 'Empty' Device Info from BIOMATIQUES RD Service";
                                        lastErrorText = "Recieved 'Empty' Device Info from BIOMATIQUES RD Service";
                                        showErrorDialogOk("Exception!", "Recieved 'Empty' Device Info from BIOMATIQUES RD Service");
                                        return;
                                    }
                                    if (deviceInfoCheck.startsWith("ERROR:-")) {
                                        rdErrorCode = "";
                                        rdStatusMessage = deviceInfoCheck;
                                        lastErrorText = deviceInfoCheck;
                                        showErrorDialogOk("Biomatiques  DEVICE_INFO", deviceInfoCheck);
                                        return;
                                    }
                                }
                            }
                            // Status is parsed first, then DEVICE_INFO; a null DEVICE_INFO with
                            // the marker present makes that second parse throw into the outermost
                            // catch.
                            if (rdServiceInfo != null && rdServiceInfo.contains("Biomatiques")) {
                                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                String status = builder.parse(new InputSource(new StringReader(rdServiceInfo)))
                                        .getElementsByTagName("RDService").item(0).getAttributes()
                                        .getNamedItem("status").getNodeValue();
                                if (deviceInfoCheck != null) {
                                    deviceInfoCheck.equals("");
                                }
                                Document document = builder.parse(new InputSource(new StringReader(deviceInfo)));
                                NodeList additionalInfo = document.getElementsByTagName("additional_info");
                                if (additionalInfo != null) {
                                    NodeList params = document.getElementsByTagName("Param");
                                    if (params != null) {
                                        try {
                                            NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                            Node nameNode = paramAttributes.getNamedItem("name");
                                            if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                                Node valueNode = paramAttributes.getNamedItem("value");
                                                if (valueNode != null) {
                                                    MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                    Toast.makeText(getActivity(), "Biomatiques Device S.No " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                // READY also sets scannerMake and deviceName; NOTREADY and any
                                // other status set "N", and only NOTREADY also sets lastErrorText.
                                if (status != null) {
                                    if (status.equalsIgnoreCase("NOTREADY")) {
                                        deviceReady = "N";
                                        lastErrorText = "NOTREADY";
                                    } else if (status.equalsIgnoreCase("READY")) {
                                        deviceReady = "Y";
                                        MainActivity.scannerMake = "BIOMATIQUES";
                                        deviceName = "BIOMATIQUES";
                                    } else {
                                        deviceReady = "N";
                                    }
                                }
                            }
                        }
                    }
                    // Every RESULT_OK result that is not request 2, info results included, returns
                    // here.
                    if (requestCode != 2) {
                        return;
                    }
                    pidData = data.getStringExtra("PID_DATA");
                    if (pidData.equals("") || pidData.isEmpty()) {
                        rdErrorCode = "";
                        rdStatusMessage = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
                        lastErrorText = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
                        showErrorDialogOk("Exception!", "Recieved 'Empty' PID Data from BIOMATIQUES RD Service");
                        return;
                    }
                    // The assignment inside the call stores the raw error string in
                    // rdStatusMessage before it is shown.
                    if (pidData.startsWith("ERROR:-")) {
                        rdErrorCode = "";
                        showErrorDialogOk("PID_DATA", rdStatusMessage = pidData);
                        return;
                    }
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new StringReader(pidData)));
                    NodeList pidDataList = document.getElementsByTagName("PidData");
                    if (pidDataList != null) {
                        Element pidElement = (Element) pidDataList.item(0);
                        NodeList respList = document.getElementsByTagName("Resp");
                        if (respList != null) {
                            try {
                                NamedNodeMap attributes = respList.item(0).getAttributes();
                                // errCode is required; when it is missing the catch uploads the
                                // error details and rethrows to the outermost dialog.
                                String errorCode = attributes.getNamedItem("errCode").getNodeValue();
                                rdErrorCode = errorCode;
                                Node errInfoNode = attributes.getNamedItem("errInfo");
                                String errorInfo;
                                if (errInfoNode != null) {
                                    errorInfo = errInfoNode.getNodeValue();
                                    rdStatusMessage = errorInfo;
                                    lastErrorText = errorInfo;
                                } else {
                                    errorInfo = "";
                                }
                                if (Integer.parseInt(errorCode) != 0) {
                                    rdErrorCode = errorCode;
                                    rdStatusMessage = errorInfo;
                                    lastErrorText = errorInfo;
                                    showErrorDialogOk("ERROR", "Capture error in Biomatiques :- " + errorCode + " , " + errorInfo);
                                    return;
                                }
                                document.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                NamedNodeMap deviceAttributes = document.getElementsByTagName("DeviceInfo").item(0).getAttributes();
                                MainActivity.rdsId = deviceAttributes.getNamedItem("rdsId");
                                MainActivity.rdsVer = deviceAttributes.getNamedItem("rdsVer");
                                MainActivity.mc = deviceAttributes.getNamedItem("mc");
                                MainActivity.mi = deviceAttributes.getNamedItem("mi");
                                MainActivity.dc = deviceAttributes.getNamedItem("dc");
                                MainActivity.dpId = deviceAttributes.getNamedItem("dpId");
                                Document additionalDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(pidData)));
                                if (additionalDocument.getElementsByTagName("additional_info") != null) {
                                    NodeList params = additionalDocument.getElementsByTagName("Param");
                                    if (params != null) {
                                        try {
                                            NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                            Node nameNode = paramAttributes.getNamedItem("name");
                                            if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                                Node valueNode = paramAttributes.getNamedItem("value");
                                                if (valueNode != null) {
                                                    MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                    Toast.makeText(getActivity(), "Device S.No: " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                deviceAttributes.getNamedItem("rdsVer");
                                NodeList dataList = pidElement.getElementsByTagName("Data");
                                if (dataList != null) {
                                    Element dataElement = (Element) dataList.item(0);
                                    Node typeNode = dataElement.getAttributes().getNamedItem("type");
                                    if (typeNode != null) {
                                        typeNode.getNodeValue();
                                    }
                                    MainActivity.encryptedData = getElementText(dataElement);
                                }
                                NodeList skeyList = pidElement.getElementsByTagName("Skey");
                                if (skeyList != null) {
                                    Element skeyElement = (Element) skeyList.item(0);
                                    Node ciNode = skeyElement.getAttributes().getNamedItem("ci");
                                    if (ciNode != null) {
                                        MainActivity.certificateId = ciNode.getNodeValue();
                                    }
                                    MainActivity.sessionKey = getElementText(skeyElement);
                                }
                                NodeList hmacList = pidElement.getElementsByTagName("Hmac");
                                if (hmacList != null) {
                                    MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                }
                                handleCommand("SendingDataToServer");
                            } catch (Exception e) {
                                rdErrorCode = "";
                                lastErrorText = rdStatusMessage = "Invalid PID Data from RD Service" + e.getMessage();
                                handleCommand("Uploaderrordetails");
                                throw new Exception("Exception in getting data from pid data XML" + e.getMessage());
                            }
                        }
                        NodeList deviceInfoList = document.getElementsByTagName("DeviceInfo");
                        if (deviceInfoList != null && deviceInfoList.getLength() > 0) {
                            Node deviceInfoNode = deviceInfoList.item(0);
                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                            transformer.setOutputProperty("omit-xml-declaration", "no");
                            StringWriter writer = new StringWriter();
                            StreamResult result = new StreamResult(writer);
                            transformer.transform(new DOMSource(deviceInfoNode), result);
                            result.getWriter().toString();
                        }
                    }
                    // Shown after a successful parse, after the SendingDataToServer hand-off has
                    // already run.
                    showToast("Biomatiques Scan success");
                    return;
                }
                // Results that are neither OK nor cancelled return silently.
                if (resultCode == Activity.RESULT_CANCELED) {
                    showErrorDialog("Scan Failed/Aborted!", "SCAN FAILED");
                }
                return;
            }

            // Branch for the label set by vendor ids 11576, 8457 and 8210: request 1 is PID from
            // startPrecisionCapture, request 0 is info, other OK codes return, and non-OK results
            // show the invalid result code dialog.
            if (deviceName.equalsIgnoreCase("Precision")) {
                String title;
                String message;
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode != 0) {
                        if (requestCode == 1) {
                            data.getStringExtra("PID_DATA");
                            String pid = data.getStringExtra("PID_DATA");
                            pidData = pid;
                            // A null PID shows a failure toast; an empty one gets the "Error
                            // Occured" dialog with the raw text stored.
                            if (pid != null) {
                                if (!pid.equals("") && !pidData.isEmpty()) {
                                    if (pidData.startsWith("ERROR:-")) {
                                        rdErrorCode = "";
                                        rdStatusMessage = pidData;
                                        lastErrorText = pidData;
                                        showErrorDialogOk("RD SERVICE PID DATA RESPONCE", pidData);
                                        return;
                                    }
                                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                            .parse(new InputSource(new StringReader(pidData)));
                                    NodeList pidDataList = document.getElementsByTagName("PidData");
                                    if (pidDataList != null) {
                                        Element pidElement = (Element) pidDataList.item(0);
                                        NodeList respList = document.getElementsByTagName("Resp");
                                        if (respList != null) {
                                            try {
                                                NamedNodeMap attributes = respList.item(0).getAttributes();
                                                String errorCode = attributes.getNamedItem("errCode").getNodeValue();
                                                rdErrorCode = errorCode;
                                                Node errInfoNode = attributes.getNamedItem("errInfo");
                                                String errorInfo;
                                                if (errInfoNode != null) {
                                                    errorInfo = errInfoNode.getNodeValue();
                                                    rdStatusMessage = errorInfo;
                                                } else {
                                                    errorInfo = "";
                                                }
                                                if (Integer.parseInt(errorCode) != 0) {
                                                    rdErrorCode = errorCode;
                                                    rdStatusMessage = errorInfo;
                                                    lastErrorText = errorInfo;
                                                    showErrorDialogOk("ERROR", "Capture error in Precision :- " + errorCode + " , " + errorInfo);
                                                    return;
                                                }
                                                document.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                                NamedNodeMap deviceAttributes = document.getElementsByTagName("DeviceInfo").item(0).getAttributes();
                                                MainActivity.rdsId = deviceAttributes.getNamedItem("rdsId");
                                                MainActivity.rdsVer = deviceAttributes.getNamedItem("rdsVer");
                                                MainActivity.mc = deviceAttributes.getNamedItem("mc");
                                                MainActivity.mi = deviceAttributes.getNamedItem("mi");
                                                MainActivity.dc = deviceAttributes.getNamedItem("dc");
                                                MainActivity.dpId = deviceAttributes.getNamedItem("dpId");
                                                Document additionalDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                                        .parse(new InputSource(new StringReader(pidData)));
                                                if (additionalDocument.getElementsByTagName("additional_info") != null) {
                                                    NodeList params = additionalDocument.getElementsByTagName("Param");
                                                    if (params != null) {
                                                        try {
                                                            NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                                            Node nameNode = paramAttributes.getNamedItem("name");
                                                            if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                                                Node valueNode = paramAttributes.getNamedItem("value");
                                                                if (valueNode != null) {
                                                                    MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                                    // Finding a srno Param during a capture also marks
                                                                    // this device ready.
                                                                    deviceReady = "Y";
                                                                    Toast.makeText(getActivity(), "Precision Device S.No: " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }
                                                deviceAttributes.getNamedItem("rdsVer");
                                                NodeList dataList = pidElement.getElementsByTagName("Data");
                                                if (dataList != null) {
                                                    Element dataElement = (Element) dataList.item(0);
                                                    Node typeNode = dataElement.getAttributes().getNamedItem("type");
                                                    if (typeNode != null) {
                                                        typeNode.getNodeValue();
                                                    }
                                                    MainActivity.encryptedData = getElementText(dataElement);
                                                }
                                                NodeList skeyList = pidElement.getElementsByTagName("Skey");
                                                if (skeyList != null) {
                                                    Element skeyElement = (Element) skeyList.item(0);
                                                    Node ciNode = skeyElement.getAttributes().getNamedItem("ci");
                                                    if (ciNode != null) {
                                                        MainActivity.certificateId = ciNode.getNodeValue();
                                                    }
                                                    MainActivity.sessionKey = getElementText(skeyElement);
                                                }
                                                NodeList hmacList = pidElement.getElementsByTagName("Hmac");
                                                if (hmacList != null) {
                                                    MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                                }
                                                handleCommand("SendingDataToServer");
                                            } catch (Exception e) {
                                                // The rethrow goes to the outermost catch; unlike
                                                // other branches, nothing is stored or uploaded
                                                // first.
                                                throw new Exception("Exception in getting data from pid data XML" + e.getMessage());
                                            }
                                        }
                                    }
                                    showToast("Precision Scan success");
                                    return;
                                }
                                rdErrorCode = "";
                                lastErrorText = rdStatusMessage = "RD Service PID Responce : " + pidData;
                                showErrorDialogOk("Precision RD Information", "Error Occured in Precision RD PID Data XML");
                                return;
                            }
                            showToast("Precision Scan Failure");
                        }
                        return;
                    }
                    // RD service info result
                    String deviceNotConnected = data.getStringExtra("DNC");
                    // DNC and DNR are checked before any parsing; either one ends the result with
                    // a toast and the stored message.
                    String deviceNotRegistered = data.getStringExtra("DNR");
                    String deviceInfo = data.getStringExtra("DEVICE_INFO");
                    String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                    showErrorDialog("Precision Info Call", "" + appSession);
                    if (deviceNotConnected != null) {
                        rdErrorCode = "";
                        rdStatusMessage = "Biometric Device not connected,Please connect the device properly";
                        lastErrorText = "Biometric Device not connected,Please connect the device properly";
                        Toast.makeText(getActivity(), "Biometric Device not connected,Please connect the device properly", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (deviceNotRegistered != null) {
                        Toast.makeText(getActivity(), "Device not registered,Please register the device", Toast.LENGTH_LONG).show();
                        rdErrorCode = "";
                        rdStatusMessage = "Device not registered,Please register the device";
                        lastErrorText = "Device not registered,Please register the device";
                        return;
                    }
                    if (rdServiceInfo != null && !rdServiceInfo.isEmpty()) {
                        // The parser result is kept in appSession, and a null result or a reply
                        // without the marker ends silently; the readiness test then reads the
                        // static AppSession.status, not a field of the returned object.
                        if ((appSession = DeviceInfoParser.parseRdServiceInfo(rdServiceInfo)) == null || !rdServiceInfo.contains("Precision")) {
                            return;
                        }
                        // "Ready", ignoring case, marks the device ready only once a srno Param is
                        // found; without one the state stays as it was and nothing is shown.
                        if (AppSession.status.equalsIgnoreCase("Ready")) {
                            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                    .parse(new InputSource(new StringReader(deviceInfo)));
                            Toast.makeText(getActivity(), "Precision Add flag " + document, Toast.LENGTH_LONG).show();
                            NodeList additionalInfo = document.getElementsByTagName("additional_info");
                            if (additionalInfo != null) {
                                NodeList params = document.getElementsByTagName("Param");
                                if (params != null) {
                                    try {
                                        NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                        Node nameNode = paramAttributes.getNamedItem("name");
                                        if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                            Node valueNode = paramAttributes.getNamedItem("value");
                                            if (valueNode != null) {
                                                MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                deviceReady = "Y";
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            return;
                        }
                        // Any other status marks the device not ready and shows the error dialog
                        // below.
                        rdErrorCode = "";
                        rdStatusMessage = "Device NOTREADY";
                        deviceReady = "N";
                        lastErrorText = "Device NOTREADY";
                        showToast("Device not Ready");
                        title = "Precision RD Service Error";
                        message = "Device Not Ready";
                    } else {
                        // A null or empty RD_SERVICE_INFO stores "RD Service Responce : null" or
                        // ": " as the error text.
                        rdErrorCode = "";
                        lastErrorText = rdStatusMessage = "RD Service Responce : " + rdServiceInfo;
                        showToast("RD Service Information is empty");
                        title = "Precision RD Service Error";
                        message = "RD Service Responce Information is empty";
                    }
                } else {
                    // Example: a cancel stores "Invalid Result Code From RD Service : 0" while the
                    // dialog text stays fixed.
                    rdErrorCode = "";
                    lastErrorText = rdStatusMessage = "Invalid Result Code From RD Service : " + resultCode;
                    title = "Precision RD Information";
                    message = "Invalid Result Code From RD Service.";
                }
                showErrorDialogOk(title, message);
                return;
            }

            // Only the label set by vendor id 10637 gets past here; any other label, such as
            // "NoDevice", ignores the result.
            if (!deviceName.equalsIgnoreCase("NEXTBIO")) {
                return;
            }
            // Non-OK results: request 0 when cancelled gives the install-cancelled toast, other
            // request-0 results return silently, and any other request shows SCAN FAILED.
            if (resultCode != Activity.RESULT_OK) {
                if (requestCode != 0) {
                    showErrorDialog("Scan Failed/Device Disconnected/Aborted!", "SCAN FAILED");
                    return;
                }
                if (resultCode != Activity.RESULT_CANCELED) {
                    return;
                }
                showToast("Application Installation canceled.");
                return;
            }
            // An OK result with a code other than 200 is reported with resultCode; Example:
            // RESULT_OK makes the stored text end in -1.
            if (requestCode != 200) {
                rdErrorCode = "";
                lastErrorText = rdStatusMessage = "Invalid Result Code From RD Service : " + resultCode;
                showErrorDialogOk("Next RD Information", "Invalid Result Code From RD Service.");
                return;
            }
            try {
                String title;
                String message;
                if (data != null) {
                    // A missing PID_DATA shows the server-error dialog with a null message.
                    String pid = data.getStringExtra("PID_DATA");
                    if (pid == null) {
                        rdErrorCode = "";
                        rdStatusMessage = pid;
                        showErrorDialogOk("Next RD Server Error", pid);
                        return;
                    }
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new StringReader(pid)));
                    NodeList pidDataList = document.getElementsByTagName("PidData");
                    if (pidDataList == null) {
                        return;
                    }
                    Element pidElement = (Element) pidDataList.item(0);
                    NodeList respList = document.getElementsByTagName("Resp");
                    if (respList == null) {
                        return;
                    }
                    String errorCode = "";
                    String errorInfo = "";
                    try {
                        NamedNodeMap attributes = respList.item(0).getAttributes();
                        Node errCodeNode = attributes.getNamedItem("errCode");
                        // A missing errCode counts as "0", success.
                        errorCode = errCodeNode != null ? errCodeNode.getNodeValue() : "0";
                        rdErrorCode = errorCode;
                        Node errInfoNode = attributes.getNamedItem("errInfo");
                        if (errInfoNode != null) {
                            errorInfo = errInfoNode.getNodeValue();
                            rdStatusMessage = errorInfo;
                        }
                        // On success scannerSerialNo is first taken from the dc attribute, then
                        // replaced by a non-empty srno Param when one exists.
                        if (Integer.parseInt(errorCode) == 0) {
                            NodeList skeyTags = document.getElementsByTagName("Skey");
                            skeyTags.item(0).getAttributes().getNamedItem("ci");
                            NamedNodeMap deviceAttributes = document.getElementsByTagName("DeviceInfo").item(0).getAttributes();
                            MainActivity.rdsId = deviceAttributes.getNamedItem("rdsId");
                            MainActivity.rdsVer = deviceAttributes.getNamedItem("rdsVer");
                            MainActivity.mc = deviceAttributes.getNamedItem("mc");
                            MainActivity.mi = deviceAttributes.getNamedItem("mi");
                            MainActivity.dc = deviceAttributes.getNamedItem("dc");
                            MainActivity.dpId = deviceAttributes.getNamedItem("dpId");
                            MainActivity.scannerSerialNo = deviceAttributes.getNamedItem("dc").getNodeValue();
                            NodeList dataList = pidElement.getElementsByTagName("Data");
                            if (dataList != null) {
                                Element dataElement = (Element) dataList.item(0);
                                Node typeNode = dataElement.getAttributes().getNamedItem("type");
                                if (typeNode != null) {
                                    typeNode.getNodeValue();
                                }
                                MainActivity.encryptedData = getElementText(dataElement);
                            }
                            NodeList skeyList = pidElement.getElementsByTagName("Skey");
                            if (skeyList != null) {
                                Element skeyElement = (Element) skeyList.item(0);
                                Node ciNode = skeyElement.getAttributes().getNamedItem("ci");
                                if (ciNode != null) {
                                    MainActivity.certificateId = ciNode.getNodeValue();
                                }
                                MainActivity.sessionKey = getElementText(skeyElement);
                            }
                            NodeList hmacList = pidElement.getElementsByTagName("Hmac");
                            if (hmacList != null) {
                                MainActivity.hmac = getElementText((Element) hmacList.item(0));
                            }
                            Document additionalDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                    .parse(new InputSource(new StringReader(pid)));
                            if (additionalDocument.getElementsByTagName("additional_info") != null) {
                                NodeList params = additionalDocument.getElementsByTagName("Param");
                                if (params != null) {
                                    try {
                                        NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                        Node nameNode = paramAttributes.getNamedItem("name");
                                        if (nameNode != null && nameNode.getNodeValue().equalsIgnoreCase("srno")) {
                                            Node valueNode = paramAttributes.getNamedItem("value");
                                            if (valueNode != null && !TextUtils.isEmpty(valueNode.getNodeValue())) {
                                                String serial = MainActivity.scannerSerialNo = valueNode.getNodeValue();
                                                Toast.makeText(getActivity(), "Device S.No " + serial, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (Exception paramError) {
                                        rdErrorCode = errorCode;
                                        rdStatusMessage = errorInfo;
                                        // Code 720 adds a line asking to check the RD app status;
                                        // Example: errCode 720 gives "Error Code : 720" followed
                                        // by the description and that line.
                                        String errorText = "Error Code : " + errorCode + " \n Error Description : " + errorInfo
                                                + (Integer.parseInt(errorCode) == 720 ? " \n Please Check RD service Status in NEXT-Biometric App. " : "");
                                        showErrorDialogOk("Capture error in Next RD Service : ", errorText);
                                    }
                                }
                            }
                            handleCommand("SendingDataToServer");
                            return;
                        }
                        // A non-zero code shows the error, resets captureAttempt to 0 and locks
                        // portrait.
                        rdStatusMessage = errorInfo;
                        rdErrorCode = errorCode;
                        lastErrorText = errorInfo;
                        showErrorDialogOk("Capture error in Next RD Service : ",
                                "Error Code : " + errorCode + " \n Error Description : " + errorInfo
                                        + (Integer.parseInt(errorCode) == 720 ? " \n Please Check RD service Status in NEXT-Biometric App. " : ""));
                        captureAttempt = 0;
                        lockPortrait();
                        return;
                    } catch (Exception e) {
                    }
                    // Reached from the inner catch; if errCode was empty or non-numeric, the
                    // parseInt in this message throws again and the catch below shows the stored
                    // RD fields instead.
                    lockPortrait();
                    rdErrorCode = errorCode;
                    rdStatusMessage = errorInfo;
                    message = "Error Code : " + errorCode + " \n Error Description : " + errorInfo
                            + (Integer.parseInt(errorCode) == 720 ? " \n Please Check RD service Status in NEXT-Biometric App. " : "");
                    title = "Capture error in Next RD Service : ";
                } else {
                    // A null data Intent gives the deserialize error dialog.
                    lockPortrait();
                    rdErrorCode = "";
                    rdStatusMessage = "Error while deserialize pid data";
                    message = "Error while deserialize pid data ";
                    title = "Exception";
                }
                showErrorDialogOk(title, message);
                return;
            } catch (Exception e) {
            }
            // Reached when parsing fails or the fallback message throws; the dialog shows the last
            // stored code and text.
            lockPortrait();
            showErrorDialogOk("Exception", "Error Code " + rdErrorCode + "\n\n Error Discription : " + rdStatusMessage);
        } catch (Exception e) {
            // Outermost net for every branch: rethrown parse errors and null dereferences end here
            // as one dialog with the exception message.
            showErrorDialogOk("Exception", "Error Description : " + e.getMessage());
        }
    }

    /**
     * Inflates the list screen, initialises AppConfig and a new PensionService, requests the
     * card-distribution pensioner list, then wires row taps and the search box; the list reply
     * arrives later as message 12233, which installs the adapter.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle bundle) {

        // The static rootView is replaced here, so static helpers always use the most recently
        // created view.
        rootView = inflater.inflate(R.layout.pensioncard, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        searchEdit = rootView.findViewById(R.id.searchView2);

        AppConfig.init(rootView.getContext());
        pensionService = new PensionService();

        AuthFragment.wdsEnabled.equalsIgnoreCase("Y");

        // Must follow the view lookups, because message 12233 binds the adapter to recyclerView
        // and clears searchEdit.
        handleCommand("GET_PENSIONERS_INFO_PENSIONCARDS_DISTRIBUTION");
        // Row gestures go through RecyclerTouchListener to UsbItemHolder, which arms the tapped
        // row's payment view.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView,
                new UsbItemHolder()));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
            }

            @Override
            public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Typing before the list arrives does nothing, because the adapter stays null
                // until message 12233.
                if (pensionAdapter != null) {
                    pensionAdapter.cardFilter.filter(str);
                }
            }
        });

        return rootView;
    }

    /**
     * Dismisses and drops the progress dialog so it does not outlive the visible screen; later
     * handler messages skip their dismiss because of the null check.
     */
    @Override
    public final void onPause() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onPause();
    }

    /**
     * Looks up every activity that answers the iris CAPTURE action and launches the first one
     * whose class name matches a fixed activity, explicitly by package and class, under request
     * code 6566; when none matches it shows a toast.
     */
    public final void startIriShieldCapture() {
        Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
        // Flags 0 means no filtering, so activities outside the default category are listed too.
        List<ResolveInfo> queryIntentActivities = rootView.getContext().getPackageManager().queryIntentActivities(intent, 0);
        boolean found = false;

        if (queryIntentActivities != null && queryIntentActivities.size() > 0) {

            for (ResolveInfo resolveInfo : queryIntentActivities) {

                if (resolveInfo.activityInfo.name.equals("com.iritech.rdservice.irishield.IriShieldRDActivity")) {

                    String str = resolveInfo.activityInfo.packageName;
                    String str2 = resolveInfo.activityInfo.name;
                    // Inline options ask for one iris image, format 0, PID version 2.0, a 60000 ms
                    // timeout and posh "UNKNOWN", with finger and face counts left empty.
                    String str3 = "<PidOptions ver=\"1.0\"><Opts fCount=\"\" fType=\"\" iCount=\"1\" iType=\"0\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"60000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" env=\"" + getString(R.string.env) + "\"/><CustOpts> </CustOpts></PidOptions>";
                    Intent intent2 = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
                    intent2.setClassName(str, str2);
                    intent2.putExtra("PID_OPTIONS", str3);
                    // The launch stops the search at the first match, and the found flag then
                    // skips the toast.
                    startActivityForResult(intent2, 6566);
                    found = true;
                    break;
                }
            }

            if (found) {
                return;
            }
        }
        Toast.makeText(getActivity(), " Can't get RD Service Information", Toast.LENGTH_LONG).show();
    }

    /**
     * Same DOM recipe as buildPidOptionsXml but with fType 2 and no Demo or CustOpts. Failures
     * return text starting with "ERROR :- ", which launchStartekCapture detects by its "ERROR"
     * prefix; runtime errors such as getString on a detached fragment reach startStartekCapture's
     * catch.
     */
    public final String buildStartekPidOptions() {
        try {
            DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
            newInstance.setNamespaceAware(true);
            DocumentBuilder newDocumentBuilder = newInstance.newDocumentBuilder();
            Document newDocument = newDocumentBuilder.newDocument();
            newDocument.setXmlStandalone(true);
            Element createElement = newDocument.createElement("PidOptions");
            newDocument.appendChild(createElement);

            Element createElement2 = newDocument.createElement("Opts");
            createElement.appendChild(createElement2);

            Attr createAttribute = newDocument.createAttribute("fCount");
            createAttribute.setValue("1");
            createElement2.setAttributeNode(createAttribute);

            Attr createAttribute2 = newDocument.createAttribute("fType");
            createAttribute2.setValue("2");
            createElement2.setAttributeNode(createAttribute2);

            Attr createAttribute3 = newDocument.createAttribute("iCount");
            createAttribute3.setValue("0");
            createElement2.setAttributeNode(createAttribute3);

            Attr createAttribute4 = newDocument.createAttribute("iType");
            createAttribute4.setValue("");
            createElement2.setAttributeNode(createAttribute4);

            Attr createAttribute5 = newDocument.createAttribute("pCount");
            createAttribute5.setValue("0");
            createElement2.setAttributeNode(createAttribute5);

            Attr createAttribute6 = newDocument.createAttribute("pType");
            createAttribute6.setValue("");
            createElement2.setAttributeNode(createAttribute6);

            Attr createAttribute7 = newDocument.createAttribute("format");
            createAttribute7.setValue("0");
            createElement2.setAttributeNode(createAttribute7);

            Attr createAttribute8 = newDocument.createAttribute("pidVer");
            createAttribute8.setValue("2.0");
            createElement2.setAttributeNode(createAttribute8);

            Attr createAttribute9 = newDocument.createAttribute("timeout");
            createAttribute9.setValue("20000");
            createElement2.setAttributeNode(createAttribute9);

            Attr createAttribute10 = newDocument.createAttribute("otp");
            createAttribute10.setValue("");
            createElement2.setAttributeNode(createAttribute10);

            Attr createAttribute11 = newDocument.createAttribute("env");
            createAttribute11.setValue(getString(R.string.env));
            createElement2.setAttributeNode(createAttribute11);

            Attr createAttribute12 = newDocument.createAttribute("wadh");
            createAttribute12.setValue("");
            createElement2.setAttributeNode(createAttribute12);

            Attr createAttribute13;

            // All three branches create the same attribute and the value is set after them, so
            // posh is "UNKNOWN,UNKNOWN" whatever the attempt number.
            if (captureAttempt == 1) {
                createAttribute13 = newDocument.createAttribute("posh");

            } else if (captureAttempt >= 2) {
                createAttribute13 = newDocument.createAttribute("posh");

            } else {
                createAttribute13 = newDocument.createAttribute("posh");
            }

            createAttribute13.setValue("UNKNOWN,UNKNOWN");
            createElement2.setAttributeNode(createAttribute13);

            Transformer bottomUpAuthenticationOrchestratorTransformer = TransformerFactory.newInstance().newTransformer();
            bottomUpAuthenticationOrchestratorTransformer.setOutputProperty("standalone", "yes");

            DOMSource domSource = new DOMSource(newDocument);
            StringWriter stringWriter2 = new StringWriter();
            bottomUpAuthenticationOrchestratorTransformer.transform(domSource, new StreamResult(stringWriter2));

            // Returned as a single line with real angle brackets, ready to be put in the
            // PID_OPTIONS extra.
            return stringWriter2.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException e) {
            return "ERROR :- " + e.getMessage();
        } catch (TransformerConfigurationException e2) {
            return "ERROR :- " + e2.getMessage();
        } catch (TransformerException e4) {
            return "ERROR :- " + e4.getMessage();
        }
    }

    /**
     * DOM options for one iris image (iCount 1, iType 0) with no fingers, an 8000 ms timeout and
     * posh "RIGHT_IRIS,UNKNOWN"; failures return the "ERROR :- " text that launchIrisCapture
     * checks for.
     */
    public final String buildIrisPidOptions() {
        try {
            DocumentBuilderFactory newInstance = DocumentBuilderFactory.newInstance();
            newInstance.setNamespaceAware(true);
            DocumentBuilder newDocumentBuilder = newInstance.newDocumentBuilder();
            Document newDocument = newDocumentBuilder.newDocument();
            newDocument.setXmlStandalone(true);
            Element createElement = newDocument.createElement("PidOptions");
            newDocument.appendChild(createElement);
            Element createElement2 = newDocument.createElement("Opts");
            createElement.appendChild(createElement2);

            Attr createAttribute = newDocument.createAttribute("fCount");
            createAttribute.setValue("0");
            createElement2.setAttributeNode(createAttribute);

            Attr createAttribute2 = newDocument.createAttribute("fType");
            createAttribute2.setValue("0");
            createElement2.setAttributeNode(createAttribute2);

            Attr createAttribute3 = newDocument.createAttribute("iCount");
            createAttribute3.setValue(String.valueOf(1));
            createElement2.setAttributeNode(createAttribute3);

            Attr createAttribute4 = newDocument.createAttribute("iType");
            createAttribute4.setValue("0");
            createElement2.setAttributeNode(createAttribute4);

            Attr createAttribute5 = newDocument.createAttribute("pCount");
            createAttribute5.setValue("0");
            createElement2.setAttributeNode(createAttribute5);

            Attr createAttribute6 = newDocument.createAttribute("pType");
            createAttribute6.setValue("");
            createElement2.setAttributeNode(createAttribute6);

            Attr createAttribute7 = newDocument.createAttribute("format");
            createAttribute7.setValue("0");
            createElement2.setAttributeNode(createAttribute7);

            Attr createAttribute8 = newDocument.createAttribute("pidVer");
            createAttribute8.setValue("2.0");
            createElement2.setAttributeNode(createAttribute8);

            Attr createAttribute9 = newDocument.createAttribute("timeout");
            createAttribute9.setValue("8000");
            createElement2.setAttributeNode(createAttribute9);

            Attr createAttribute10 = newDocument.createAttribute("otp");
            createAttribute10.setValue("");
            createElement2.setAttributeNode(createAttribute10);

            Attr createAttribute11 = newDocument.createAttribute("env");
            createAttribute11.setValue(getString(R.string.env));
            createElement2.setAttributeNode(createAttribute11);

            Attr createAttribute12 = newDocument.createAttribute("wadh");
            createAttribute12.setValue("");
            createElement2.setAttributeNode(createAttribute12);

            Attr createAttribute13 = newDocument.createAttribute("posh");
            createAttribute13.setValue("RIGHT_IRIS,UNKNOWN");
            createElement2.setAttributeNode(createAttribute13);

            Transformer newTransformer = TransformerFactory.newInstance().newTransformer();
            newTransformer.setOutputProperty("standalone", "yes");

            DOMSource dOMSource = new DOMSource(newDocument);
            StringWriter stringWriter = new StringWriter();
            newTransformer.transform(dOMSource, new StreamResult(stringWriter));

            // Same one-line output with restored brackets as the other builders.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException e) {
            return "ERROR :- " + e.getMessage();
        } catch (TransformerConfigurationException e2) {
            return "ERROR :- " + e2.getMessage();
        } catch (TransformerException e4) {
            return "ERROR :- " + e4.getMessage();
        }
    }

    /**
     * Builds the options with the Simple XML Persister from the Opts and PidOptions model classes
     * rather than DOM, so the element and attribute names come from how those classes map to XML.
     * Any exception returns null, which message 112 treats as nothing to launch.
     */
    public final String buildSerializedPidOptions() {
        try {
            String fType = "UNKNOWN";

            // fCount follows captureAttempt capped at 2, and the local named fType carries the
            // posh value; Example: attempt 1 gives fCount "1" with posh "UNKNOWN", while attempt 3
            // gives fCount "2" with posh "null,null".
            int i = captureAttempt;

            if (i >= 2) {
                fType = "null,null";
                i = 2;
            }

            Opts opts = new Opts();

            opts.fCount = String.valueOf(i);
            opts.fType = String.valueOf(0);

            String nill = "0";

            opts.iCount = nill;
            opts.iType = nill;
            opts.pCount = nill;
            opts.pType = nill;

            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.posh = fType;
            opts.env = getString(R.string.env);

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "2.0";
            pidOptions.Opts = opts;

            // write serializes the object graph into the StringWriter, so the string below is the
            // complete document.
            Serializer persister = new Persister();
            StringWriter stringWriter = new StringWriter();

            persister.write(pidOptions, stringWriter);

            return stringWriter.toString();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Clears pidData, builds the iris options and hands them to launchIrisCapture; a null
     * captureIntent or a launch failure is shown as an exception dialog.
     */
    public final void startIrisCaptureFromPid() {
        try {
            pidData = "";
            launchIrisCapture(buildIrisPidOptions());
        } catch (Exception e) {
            showErrorDialog("EXCEPTION", "EXCEPTION " + e.getMessage());
        }
    }

    /**
     * Rebuilds the INFO, CAPTURE and SET_ENV iris intents, giving each the NO_HISTORY and
     * CLEAR_TOP flags only when some default activity answers it; all three are stored either way.
     */
    public final void queryIritechIntents() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // The constructor's action is replaced at once by setAction, so INFO is the action that
        // gets queried and stored.
        infoIntent = new Intent("com.iritech.rdservice");

        infoIntent.setAction("in.gov.uidai.rdservice.iris.INFO");
        boolean isInfoIntentAvailable = !rootView.getContext().getPackageManager().queryIntentActivities(infoIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();

        if (isInfoIntentAvailable) {
            infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        captureIntent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
        boolean isCaptureIntentAvailable = !rootView.getContext().getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();

        if (isCaptureIntentAvailable) {
            captureIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        setEnvIntent = new Intent("in.gov.uidai.rdservice.iris.SET_ENV");
        if (!rootView.getContext().getPackageManager().queryIntentActivities(setEnvIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            setEnvIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * Cancelable alert, the default, whose OK uses PlayerNoOpListener; unlike showErrorDialogOk, a
     * back press also closes it.
     */
    public final void showErrorDialog(String str, String str2) {
        final AlertDialog create = new AlertDialog.Builder(getActivity()).create();
        create.setTitle(str);
        create.setMessage(str2);
        create.setButton("OK", new PlayerNoOpListener());
        create.show();
    }

    /**
     * Non-cancelable variant used for RD errors; only OK, handled by PlayerDismissListener, closes
     * it.
     */
    public final void showErrorDialogOk(String str, String str2) {
        final AlertDialog create = new AlertDialog.Builder(getActivity()).create();
        create.setTitle(str);
        create.setCancelable(false);
        create.setMessage(str2);
        create.setButton("OK", new PlayerDismissListener());
        create.show();
    }

    /**
     * Reads the installed versionName of the given package into the static installedAppVersion,
     * keeping the old value when the package is absent, then starts VersionCheckTask, which looks
     * up rdServicePackage, not this argument.
     */
    public final void checkPackageVersion(String str) {
        try {
            installedAppVersion = rootView.getContext().getPackageManager().getPackageInfo(str, 0).versionName;

            Toast.makeText(getActivity(), "16", Toast.LENGTH_LONG).show();
        } catch (PackageManager.NameNotFoundException unused) {
        }
        // execute runs the lookup in the background and onPostExecute on the main thread, so the
        // comparison result arrives after this method has returned.
        new VersionCheckTask().execute(new Void[0]);
    }

    /** The list's row listener: a tap arms the row's payment view with UsbPermissionListener. */
    public final class UsbItemHolder implements RecyclerTouchListener.RecyclerItemListener {
        public final BiometricCaptureFragment fragment = BiometricCaptureFragment.this;

        @Override
        public void onRowTapped(int i, View view) {
            // Each tap finds the row's payment view again and replaces its click listener with one
            // that carries the row position i; paymentView keeps only the last tapped row's view.
            paymentView = view.findViewById(R.id.pyment);

            paymentView.setOnClickListener(new UsbPermissionListener(this, i));
        }

        @Override
        public void onRowLongPressed() {
        }
    }

    /**
     * Compares the installed RD service version with the version text scraped from the app's store
     * listing page and decides whether to show the update progress.
     */
    public final class VersionCheckTask extends AsyncTask<Void, Void, String> {
        /**
         * Captured when the task object is created; if the fragment is detached then, it is null
         * and doInBackground fails into its catch and returns null.
         */
        public final Activity activity = BiometricCaptureFragment.this.getActivity();

        @Override
        public String doInBackground(Void... voidArr) {
            String installedVersion;
            String storeVersion;
            try {
                // Both versions come from rdServicePackage; a missing package or a null package
                // name ends in the catch with a null result.
                installedVersion = activity.getPackageManager().getPackageInfo(rdServicePackage, 0).versionName;
                // Fetches the page with jsoup (30 s timeout, a desktop user agent and a referrer)
                // and takes the own text of the first div whose itemprop is softwareVersion;
                // without such a div first() is null and the method returns null.
                storeVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + rdServicePackage + "&hl=it").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("https://www.google.com").get().select("div[itemprop=softwareVersion]").first().ownText();
            } catch (Exception e) {
                return null;
            }

            try {
                // The store version is returned unless it is "1.0.0" while the vendor-8035 label
                // is current; in that case the installed version is returned, so onPostExecute
                // sees matching versions and reports no update.
                if (!storeVersion.equalsIgnoreCase("1.0.0") || !deviceName.equalsIgnoreCase("IRITECH")) {
                    return storeVersion;
                }
            } catch (Exception e) {
                return storeVersion;
            }

            try {
                Toast.makeText(BiometricCaptureFragment.this.getActivity(), "Existing Version " + installedVersion, Toast.LENGTH_LONG).show();
            } catch (Exception unused) {
            }
            return installedVersion;
        }

        @Override
        @SuppressLint({"NewApi"})
        public void onPostExecute(String str) {
            super.onPostExecute(str);

            // A null or empty result, from any failed lookup, changes nothing and shows nothing.
            if (str != null && !str.isEmpty()) {

                // Any difference in the text, ignoring case only, counts as an update; Example:
                // installed "1.0.5" against store "1.0.6" sets updateAvailable "Y" and
                // updatePackage to rdServicePackage.
                if (!installedAppVersion.equalsIgnoreCase(str)) {
                    updateAvailable = "Y";
                    updatePackage = rdServicePackage;

                    // The update progress runs only when shouldRestart is TRUE and the device is
                    // not the 1204/11279 label with its own package; Example: shouldRestart FALSE
                    // skips it whatever the device.
                    if (deviceName.equalsIgnoreCase("Mantra") && rdServicePackage.equalsIgnoreCase("com.mantra.rdservice") || shouldRestart == false) {
                    } else {
                        rdAppName = deviceName;
                        handleCommand("Updating RD Service");
                    }
                } else {
                    // Matching versions clear updateAvailable but keep updatePackage, which is
                    // what lets message 118 relaunch MainActivity afterwards.
                    updateAvailable = "N";

                    Activity currentActivity = getActivity();
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("No Updates Current version ");
                    sb4.append(installedAppVersion);
                    sb4.append("playstore version ");
                    sb4.append(str);
                    Toast.makeText(currentActivity, sb4.toString(), Toast.LENGTH_LONG).show();
                }

                // Shown for every non-empty result, after the branch-specific toast.
                Activity currentActivity = getActivity();
                StringBuilder sb4 = new StringBuilder();
                sb4.append("Current version ");
                sb4.append(installedAppVersion);
                sb4.append("playstore version ");
                sb4.append(str);
                Toast.makeText(currentActivity, sb4.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
