/*
 * Each step of a flow is a call to runAction, which makes a new spinner and Handler and then does
 * one of three things: it posts a delayed code, starts an ApiTask, or launches an RD service
 * activity. The handled codes often call runAction again, so a flow is a chain of commands and
 * codes. RD service replies return through onActivityResult, which picks one branch by request
 * code and by deviceName, iritechAttached and deviceType. That branch parses the PidData XML with
 * DOM, copies its device, key and data fields into static fields on MainActivity and, on success,
 * calls runAction("SendingDataToServer") so PensionService sends them. detectDevice maps a USB
 * vendor id to the device fields and starts a check of the installed version against the store
 * version; a difference can start a chain of RD service update steps. Nearly all state is static
 * or shared through PensionService, ApiRequestThread and MainActivity, so the order of calls
 * decides what each step reads.
 */
package app.biometric;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.config.AppConfig;
import app.config.DeviceInfoParser;
import app.config.PensionService;
import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.GravienceCardAdapter;
import app.session.AppSession;
import com.norlavan.mantra_rd_sample.model.Opts;
import com.norlavan.mantra_rd_sample.model.PidOptions;
import com.norlavan.ysrpkonline.online.AppUpdatePage;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;

import in.aabhasjindal.otptextview.OtpTextView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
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

/**
 * Fragment that drives biometric capture and e-KYC through integer message codes posted to a
 * per-call Handler. The static fields are shared by every instance and are read directly by the
 * handler. It lists the beneficiaries due for e-KYC (layout pensionkyc), shows the audio consent
 * dialog and launches the RD-service capture. USB reader state lives in static fields shared with
 * MainActivity.
 */
public final class ConsentFragment extends Fragment {
    /**
     * Static, so it holds the view inflated by the most recent onCreateView of any instance.
     * showToast, lockPortrait, checkAppVersion, loadRdServices and the USB receiver's toasts all
     * take their Context from it. Each of them throws a NullPointerException if reached before the
     * first onCreateView.
     */
    public static View rootView = null;
    /**
     * Set true by detectDevice for vendor id 8035 and by a READY device-info reply in the ACCESS
     * branch. Cleared by detectDevice for the 3018/2873 and 10477 vendor ids, and by a detach of
     * any vendor not listed in usbReceiver. Message code 181 and two onActivityResult branches
     * test it to choose an iris route.
     */
    public static boolean iritechAttached = false;
    public static String edicode = "";
    /**
     * Replaced by PensionService.searchResults when message code 12233 arrives, then handed to a
     * new GravienceCardAdapter; it stays null until that first reply.
     */
    public static ArrayList<ArrayList<String>> recordList = null;
    /**
     * Set to FALSE by message code 118 just before MainActivity is restarted; being a boxed
     * Boolean, it is null until something assigns it.
     */
    public static Boolean launchFlag;
    /**
     * Copied from deviceName by VersionCheckTask.onPostExecute right before runAction("Updating RD
     * Service"), whose spinner text is built from it. The "DownLoading RD Service" text reads it
     * too, so it must be set first or that text starts with "null".
     */
    public static String updatingDeviceName;

    /**
     * detectDevice reads the attached USB device list from it. It has to be assigned before a USB
     * attach broadcast reaches usbReceiver, or detectDevice throws a NullPointerException.
     */
    public UsbManager usbManager;
    public AlertDialog alertDialog;
    public AlertDialog consentDialog;
    /**
     * runAction replaces it on every call, and every Handler created there reads this field when a
     * message arrives. A message reaching an older Handler therefore dismisses whichever dialog
     * the newest runAction call made.
     */
    public ProgressDialog progressDialog;
    /**
     * positionPoller calls getCurrentPosition on it every 100 ms once started, so it must stay
     * non-null for as long as that runnable keeps reposting itself.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Each row tap in ItemHolder stores that row's EKYC view here, so it refers to the view of the
     * most recently tapped row.
     */
    public TextView statusView;
    public OtpTextView otpView;
    public Button actionButton;
    /**
     * Given a LinearLayoutManager (vertical by default) in onCreateView; message code 12233 sets
     * its adapter.
     */
    public RecyclerView recyclerView;
    /**
     * Null until the first 12233 reply; the search box's TextWatcher checks it for null before
     * filtering, so typing earlier is simply ignored.
     */
    public GravienceCardAdapter adapter;
    /**
     * Created once in onCreateView; SendingDataToServer calls startAuthentication or
     * restartAuthentication on it with the Handler current at that moment.
     */
    public PensionService captureManager;
    /**
     * Reassigned by every runAction call. ApiTask and PensionService calls receive the Handler
     * current when they start and report back to that one. Codes posted later through this field
     * reach whichever Handler it holds by then.
     */
    public Handler callback;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * fragment; positionPoller reposts itself on it.
     */
    public final Handler handler = new Handler();

    /**
     * Both fields are "Y"/"N" flags. updatePackage is overwritten with the package name when an
     * update is found.
     */
    public String updateAvailable = "N";

    /**
     * Message code 118 restarts MainActivity only when this is no longer "N" and updateAvailable
     * has gone back to "N". That happens when an earlier check recorded a package and a later
     * check found the installed and store versions equal.
     */
    public String updatePackage = "N";

    /**
     * Assigned only in the "Precision" device-info path, from DeviceInfoParser.parse. The
     * "Precision Info Call" alert concatenates it before that assignment, so the first alert shows
     * "null" and later ones show the previous reply's object.
     */
    public AppSession deviceInfo = null;

    /**
     * Text of the RD Service Error alerts from message codes 105 and 111 and from the "check"
     * command. Capture and device-info failures overwrite it; message code 41 clears it to an
     * empty string after its toast.
     */
    public String lastErrorText = "NA";

    public String enabledFlag = "Y";

    /**
     * Starts at 1 and is set to 0 by capture errors in the face, "Mantra" and NEXTBIO branches. It
     * shapes the prompts of the capture commands and the finger options. startDefaultCapture sets
     * posh only for 1 or at least 2, and serializePidOptions caps the finger count at 2.
     */
    public int captureAttempt = 1;


    /**
     * Written, together with errorCode and lastErrorText, on many failure paths of
     * onActivityResult. The catch blocks that build "Error Code ... Error Discription" text read
     * both fields, so a parse that fails before they are set shows values left by an earlier
     * result.
     */
    public static String errorInfo = "";
    /**
     * The RD service errCode string of the latest reply, or an empty string when the failure was
     * not a coded capture error.
     */
    public static String errorCode = "";
    /**
     * Set by detectDevice to the RD service package for the detected vendor. VersionCheckTask
     * reads the installed and store versions of this package, not of the path passed to
     * checkAppVersion. onPostExecute copies it into updatePackage when the versions differ.
     */
    public static String packageName;
    public static String statusText;
    public static String errorText;
    /**
     * Set in onCreateView: "Y" when AuthFragment.wdsEnabled is "Y" in any case, otherwise "N".
     */
    public static String isSecretariatLogin;
    public static String requestType;
    public static int selectedIndex = 0;
    public static Boolean resetFlag = false;
    /**
     * When true, onActivityResult clears it and returns before any parsing, so the next result of
     * any request code is used up by that guard; only request 1 with RESULT_OK shows a toast.
     */
    public Boolean captureRunning = false;
    public int retryCount = 0;
    /**
     * The search box; each edit filters the adapter's list through cardFilter once an adapter
     * exists.
     */
    public EditText inputField;
    public static String captureFlag = "N";
    /**
     * Set by checkAppVersion from the installed package's versionName and compared with the store
     * version in onPostExecute. When the package is not installed it keeps its earlier value,
     * starting with "NA".
     */
    public static String currentVersion = "NA";
    public static int attemptCount = 0;
    public static String pendingAction = null;
    /**
     * Chooses the capture route in message code 112 and decides which branch of onActivityResult
     * handles a result. detectDevice sets it from the vendor id, several READY device-info replies
     * set it again, and a USB detach replaces it.
     */
    public static String deviceName = "NoDevice";
    /**
     * A "Y"/"N" flag taken from the status attribute of the RDService element in device-info
     * replies: "READY" gives "Y" and anything else "N". A USB detach resets it to "N". Message
     * codes 105, 111 and 113 and the "check" command branch on it.
     */
    public static String rdServiceReady = "N";
    /**
     * The raw PID_DATA text of the latest capture reply; capture and checkPidOptions clear it
     * before launching.
     */
    public static String pidData = "";
    /**
     * Starts as "NODEV". detectDevice sets "IIR" for iris vendors and "FMR,FIR" for fingerprint
     * vendors, and a successful face reply sets "FID". SendingDataToServer sends "IIR" through
     * startAuthentication with "1EA" and every other value through restartAuthentication with
     * "1FA".
     */
    public static String biometricType = "NODEV";
    /**
     * Compared with "ACCESS" and "IRISHIELD" to pick the iris capture route in message code 181
     * and the matching onActivityResult branch; any other value, including the initial "NA",
     * matches neither.
     */
    public String deviceType = "NA";
    /**
     * readyRdPackages, readyRdModels and candidateRdPackages are raw lists shared by all
     * instances. loadRdServices replaces all three. A READY reply to a request code of 100 or more
     * adds candidateRdPackages.get(requestCode - 100) and the DeviceInfo mi value, so request code
     * 102 reads index 2.
     */
    public static ArrayList readyRdPackages = new ArrayList<String>();
    public static ArrayList readyRdModels = new ArrayList<String>();
    public static ArrayList candidateRdPackages = new ArrayList<String>();
    // The consent check box writes it ("Y"/"N"); the dialog's OK button reads and clears it.
    public static String consentStatus = "N";
    // The tapped row's pension id and UID, and the consent text shown, sent with the e-KYC request.
    public static String pensionId, uidNumber, consentText;
    // The OTP the pensioner received, entered in the OTP panel and sent with the e-KYC request.
    public static String otp = "NA";
    // Set to "Y" by a row tap, which then asks for the authentication mode ("FP/IRIS" or "Face").
    public String captureRequested = "N";
    public String authMode = "NA";
    public static int playState = 0;
    public String captureType = "NA";
    /**
     * Read as a primitive in VersionCheckTask.onPostExecute when the versions differ, so it needs
     * a value before an update is found; TRUE lets the update chain start.
     */
    public static Boolean updateFlag;

    // Polls the player position at a fixed interval
    public final Runnable positionPoller = new Runnable() {
        @Override
        public final void run() {
            mediaPlayer.getCurrentPosition();
            // Reposting itself with a 100 ms delay makes the loop run on handler's thread until
            // the runnable is removed from that Handler.
            handler.postDelayed(this, 100);  // 100ms
        }
    };

    /**
     * Handles three broadcasts. A USB attach reruns detectDevice. A USB detach resets deviceName
     * and rdServiceReady according to the removed device's vendor id. The permission reply shows a
     * toast only when permission was denied. Every message dispatched by a runAction Handler tries
     * to unregister this receiver.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // detectDevice has already set deviceName, biometricType and the version check for
                // the first recognised device. A return of 1 (an iris vendor) writes "IIR" again,
                // while 0 and -1 leave its result as it is.
                int detected = detectDevice();
                if (detected != 0 && detected == 1) {
                    biometricType = "IIR";
                }
            } else {
                if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                    // EXTRA_DEVICE carries the detached UsbDevice; only its vendor id decides
                    // which reset is applied.
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    device.getProductId();
                    int vid = device.getVendorId();
                    // Vendor ids 1204 and 11279 are the ones detectDevice maps to "Mantra";
                    // removing such a device resets readiness and the name without a toast.
                    if ((vid == 1204) || (vid == 11279)) {
                        rdServiceReady = "N";
                        deviceName = "NoDevcie";
                    } else if ((vid == 3018) || (vid == 2873)) {
                        // Vendor ids 3018 and 2873 are detectDevice's "Startek" ids; a toast
                        // reports the removal before the reset.
                        Toast.makeText(rootView.getContext(), "ffm220 removed", Toast.LENGTH_SHORT).show();
                        deviceName = "NoDevcie";
                        rdServiceReady = "N";
                    } else {
                        // Any other vendor, including USB devices that are not readers, also
                        // resets the reader state and clears iritechAttached. Its toast names the
                        // deviceName that was current before the reset.
                        Toast.makeText(rootView.getContext(), deviceName + " is Disconnected", Toast.LENGTH_SHORT).show();
                        iritechAttached = false;
                        deviceName = "NoDevcie";
                        rdServiceReady = "N";
                    }
                } else {
                    // The custom permission action: the block is synchronized on the receiver, and
                    // only a denied permission has a visible effect, a long toast.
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
     * Runs one named step. It first replaces progressDialog and callback with new objects. The
     * if-chain then compares command case-insensitively and either shows the spinner and posts a
     * delayed code to the new Handler, starts an ApiTask that reports back to it, or starts a
     * capture or info activity. When the Handler receives any code, it dismisses the spinner,
     * tries to unregister usbReceiver and runs the block for msg.what. Several blocks call
     * runAction again, so commands such as "capture_call" followed by code 105 form chains. A
     * command with no matching branch only replaces the dialog and Handler.
     */
    @SuppressLint("HandlerLeak")
    public void runAction(String command) {
        progressDialog = new ProgressDialog(getActivity());

        // runAction has to run on a thread with a Looper, because this Handler binds to the
        // calling thread. The blocks below show dialogs and touch views, so that means the main
        // thread.
        callback = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                // Default dispatch calls handleMessage, which is not overridden here, so all
                // handling below is keyed only on msg.what; each code has its own if.
                super.dispatchMessage(msg);

                // Every code dismisses the spinner first, including codes that at once post or
                // start another step; that next step shows its own new dialog when it needs one.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // the screen has gone: nothing to show
                if (getActivity() == null) {
                    return;
                }
                // Runs on every message, so the receiver is detached after the first reply.
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which the empty catch absorbs.
                try {
                    getActivity().unregisterReceiver(usbReceiver);
                } catch (Exception ignored) {
                }
                if (msg.what == 12) {
                    if (Objects.requireNonNull(ApiRequestThread.responseMap.get("ISENROLL")).equalsIgnoreCase("N")) {
                        biometricType.equalsIgnoreCase("FMR");
                    }

                    if (Objects.requireNonNull(ApiRequestThread.responseMap.get("ISENROLL")).equalsIgnoreCase("Y") || (Objects.requireNonNull(ApiRequestThread.responseMap.get("ISENROLL")).equalsIgnoreCase("N") && biometricType.equalsIgnoreCase("IIR"))) {
                        Objects.requireNonNull(ApiRequestThread.responseMap.get("Dy_text")).equalsIgnoreCase("Y");
                        throw new NullPointerException();
                    }
                }
                // Code 1211 shows the latest ApiRequestThread.lastMessage in an alert that only OK
                // closes.
                if (msg.what == 1211) {
                    showAlert("Information!!", ApiRequestThread.lastMessage);
                }
                // Code 9900 shows PensionService.returnMessage. The dialog cannot be cancelled, so
                // the user must press OK, which runs OtpSubmitDialogListener with this fragment.
                if (msg.what == 9900) {
                    String MESSGS = PensionService.returnMessage;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(MESSGS);
                    builder.setCancelable(false);

                    builder.setPositiveButton("OK", new OtpSubmitDialogListener(ConsentFragment.this));
                    builder.show();
                }
                // Code 12233 delivers the beneficiary list: the shared results become recordList
                // and a new adapter replaces the old one. This also turns search filtering on,
                // since the TextWatcher skips filtering while adapter is null.
                if (msg.what == 12233) {
                    recordList = PensionService.searchResults;
                    adapter = new GravienceCardAdapter(getActivity(), recordList);
                    recyclerView.setAdapter(adapter);
                }
                // Code 2021 shows the e-KYC result: a popup layout filled from PensionService's
                // ekyc fields, the decoded photo, and an OK button handled by
                // EkycCaptureDoneListener.
                if (msg.what == 2021) {
                    String photo_str;
                    Bitmap ekycBitmap = null;
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    LayoutInflater linflater = getLayoutInflater();
                    @SuppressLint("InflateParams") View customView = linflater.inflate(R.layout.popup, null);
                    TextView nme = customView.findViewById(R.id.name);
                    nme.setText("Name : " + PensionService.ekycName);
                    // Masks the UID: substring(8) keeps everything from index 8, so "123456789012"
                    // is shown as "**** **** 9012". A value shorter than 8 characters throws
                    // StringIndexOutOfBoundsException.
                    String aadhr = "**** **** " + PensionService.ekycUid.substring(8);
                    TextView eid = customView.findViewById(R.id.uid);
                    eid.setText("Aadhaar : " + aadhr);
                    TextView state = customView.findViewById(R.id.state);
                    state.setText("State : " + PensionService.ekycState);

                    TextView dob = customView.findViewById(R.id.dob);
                    dob.setText("DOB : " + PensionService.ekycDob);

                    TextView hno = customView.findViewById(R.id.hno);
                    hno.setText("House.No :" + PensionService.ekycHouse);
                    TextView locality = customView.findViewById(R.id.locality);
                    locality.setText("Locality : " + PensionService.ekycLocality);
                    TextView gender = customView.findViewById(R.id.gender);
                    gender.setText("Gender : " + PensionService.ekycGender);
                    TextView district = customView.findViewById(R.id.dist);
                    district.setText("District : " + PensionService.ekycDistrict);
                    TextView street = customView.findViewById(R.id.street);
                    street.setText("Street : " + PensionService.ekycStreet);
                    TextView pin = customView.findViewById(R.id.pincode);
                    pin.setText("Pincode : " + PensionService.ekycPostalCode);
                    photo_str = PensionService.photo;
                    Button okbtn = customView.findViewById(R.id.okbtn);
                    // The photo arrives as Base64 text. Invalid Base64 throws
                    // IllegalArgumentException, caught below with the bitmap left null. Bytes that
                    // are not an image make decodeStream return null. In both cases
                    // setImageBitmap(null) leaves the image view empty.
                    try {
                        byte[] decodedString = Base64.decode(photo_str, Base64.DEFAULT);
                        InputStream inputStream = new ByteArrayInputStream(decodedString);
                        ekycBitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception exception) {
                        photo_str = exception.getMessage();
                    }
                    ImageView img = customView.findViewById(R.id.ekycimg);
                    img.setImageBitmap(ekycBitmap);

                    builder.setView(customView);
                    builder.setTitle("e-KYC Details");

                    // The span end 13 is the length of "e-KYC Details". Changing the title without
                    // changing 13 either leaves part of it uncoloured or, for shorter text, throws
                    // IndexOutOfBoundsException. The second setTitle replaces the plain title set
                    // above.
                    ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder("e-KYC Details");
                    ssbuilder.setSpan(fgcspan, 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setTitle(ssbuilder);

                    builder.setCancelable(false);
                    // Stored in consentDialog, the field the fragment keeps for this popup. The OK
                    // button belongs to the inflated view rather than the dialog's button bar, so
                    // it is wired directly, after show.
                    consentDialog = builder.create();
                    consentDialog.show();
                    okbtn.setOnClickListener(new EkycCaptureDoneListener(ConsentFragment.this));
                }
                // Code 143 is a plain retry prompt.
                if (msg.what == 143) showAlert("Information", "Please try again");
                // Code 2003 hides the search layout in the current rootView before showing the
                // server's return message.
                if (msg.what == 2003) {
                    rootView.findViewById(R.id.searchlayout).setVisibility(View.GONE);
                    showAlert("Information!!", PensionService.returnMessage);
                }
                // Code 214 shows the timeout text from the string resources in a dialog that only
                // OK closes, through DismissClickListener.
                if (msg.what == 214) {
                    String MESSGS = getString(R.string.timeoutmsg);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(MESSGS);
                    builder.setCancelable(false);

                    builder.setPositiveButton("OK", new DismissClickListener());
                    builder.show();
                }
                // Code 2002 shows the server's return message in an alert; code 109 below shows
                // the same field as a long toast instead.
                if (msg.what == 2002) {
                    showAlert("Information!!", PensionService.returnMessage);
                }

                if (msg.what == 109) {
                    Toast.makeText(getActivity(), PensionService.returnMessage, Toast.LENGTH_LONG).show();
                }
                // Code 14 reads MSG and IS_PLAYSTORE from ApiRequestThread.responseMap. On OK,
                // AppUpdatePage opens unless IS_PLAYSTORE is "Y", and the host activity finishes
                // either way. requireNonNull throws at the click if IS_PLAYSTORE is missing.
                if (msg.what == 14) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(ApiRequestThread.responseMap.get("MSG"));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (!Objects.requireNonNull(ApiRequestThread.responseMap.get("IS_PLAYSTORE")).equalsIgnoreCase("Y")) {
                                Intent intent = new Intent(getActivity(), AppUpdatePage.class);
                                startActivity(intent);
                            }
                            getActivity().finish();
                        }
                    });
                    builder.show();
                }
                // Code 120 is the delayed follow-up of the "info" command, posted 15 seconds after
                // the device-info request.
                if (msg.what == 120) {
                    lockPortrait();
                }

                // Code 41 shows lastMessage and clears lastErrorText. A later RD Service Error
                // alert built from it shows an empty reason until another failure sets it.
                if (msg.what == 41) {
                    Toast.makeText(getActivity(), ApiRequestThread.lastMessage, Toast.LENGTH_LONG).show();
                    lastErrorText = "";
                }
                if (msg.what == 16) {
                    runAction("GetDistrictCode");
                }

                // Code 118 is posted 15 seconds after "Updating RD Service". checkAppVersion
                // starts a new asynchronous check, but its onPostExecute can only run after this
                // block returns. The test below therefore sees updateAvailable from the previous
                // check, so the restart happens on the 118 that follows a check which found the
                // versions equal.
                if (msg.what == 118) {
                    checkAppVersion(updatePackage);
                    if (updateAvailable.equalsIgnoreCase("N") && !updatePackage.equalsIgnoreCase("N")) {
                        launchFlag = Boolean.FALSE;
                        Intent mStartActivity = new Intent("intent.my.action");
                        // The explicit component plus FLAG_ACTIVITY_NEW_TASK is needed because the
                        // start goes through the application Context, which is not an Activity.
                        mStartActivity.setComponent(new ComponentName(getActivity().getPackageName(), MainActivity.class.getName()));
                        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().getApplicationContext().startActivity(mStartActivity);
                    }
                }
                // Code 117 shows lastMessage with an OK button handled by EmptyDialogListener.
                if (msg.what == 117) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(ApiRequestThread.lastMessage);
                    builder.setPositiveButton("Ok", new EmptyDialogListener());
                    builder.show();
                }

                // Codes 10 and 11 both report a timeout with the same alert.
                if (msg.what == 10 || msg.what == 11) {
                    showAlert("Information!!", "Time Out, Please Try Again!");
                    AppConfig.enabled.booleanValue();
                }
                // Codes 2, 3, 333 and 4 each map to one fixed error text, for the HMAC, network
                // and session key stages.
                if (msg.what == 2) {
                    showAlert("Information!!", "Hmac Encryption Failed");
                }
                if (msg.what == 3) {
                    showAlert("Information!!", "Hmac Error");
                }
                if (msg.what == 333) {
                    showAlert("Information!!", "Network Connection not Established to Server, Plz Try Again...");
                }
                if (msg.what == 4) {
                    showAlert("Information!!", "Session Key Generation Error");
                }
                // Code 7 shows the timeout-after-exception alert.
                if (msg.what == 7) {
                    showAlert("Information!!", "Exception Raised.. Timeout..please try again");
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
                    String date = formatter.format(calendar.getTime());
                }
                // Code 5 starts the fingerprint prompt through "BiometricFunction", which in turn
                // posts code 112 after 2 seconds.
                if (msg.what == 5) {
                    runAction("BiometricFunction");
                }
                if (msg.what == 111) {
                    if (rdServiceReady.equalsIgnoreCase("Y")) {
                        throw new NullPointerException();
                    }
                    // When rdServiceReady is not "Y", the RD Service Error alert shows
                    // lastErrorText as the reason.
                    showNonCancelableAlert("RD Service Error", lastErrorText);
                }
                // Code 113: a ready service goes to code 111 after 10 ms. Otherwise "reCall_info"
                // shows a spinner and posts 111 after 5 seconds, so code 111 decides in both
                // cases, only later when not ready.
                if (msg.what == 113) {
                    if (rdServiceReady.equalsIgnoreCase("Y")) {
                        callback.sendEmptyMessageDelayed(111, 10);
                    } else {
                        runAction("reCall_info");
                    }
                }
                // Code 112 launches the finger capture by deviceName. "Startek" uses capture
                // (finger PID XML through startCapture(String), request 2). "Precision" uses
                // startDefaultCapture (request 1). Every other name sends buildPidOptions to one
                // fixed RD service activity with request 2, whose reply the "Mantra" branch of
                // onActivityResult parses.
                if (msg.what == 112) {
                    if (deviceName.equalsIgnoreCase("Startek")) {
                        capture();
                    } else if (deviceName.equalsIgnoreCase("Precision")) {
                        startDefaultCapture();
                    } else {
                        try {
                            String pidOptions = buildPidOptions();
                            if (pidOptions != null) {
                                Intent intent = new Intent();
                                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                intent.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
                                intent.putExtra("PID_OPTIONS", pidOptions);
                                startActivityForResult(intent, 2);
                            }
                        } catch (Exception e) {
                            // ActivityNotFoundException, thrown when that RD service app is not
                            // installed, lands here as a short toast.
                            Toast.makeText(getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Code 105 arrives 15 seconds after "capture_call" or "Startek_Rd_Call". By then a
                // device-info reply may have set rdServiceReady; only a service still at "N"
                // produces the alert.
                if (msg.what == 105) {
                    if (rdServiceReady.equalsIgnoreCase("N"))
                        showNonCancelableAlert("RD Service Error", lastErrorText);
                }
                if (msg.what == 533) {
                    runAction("Aadhaar");
                }

                if (msg.what == 501) {
                    showAlert("Information!!", "Failed to Capture FPdata");
                }
                if (msg.what == 6) {
                    runAction("GetDistrictCode");
                }
                // Code 181 starts iris capture. With iritechAttached, deviceType "ACCESS" goes
                // through checkPidOptions (request 2), and any other deviceType looks for one
                // named iris RD activity (request 6566). Without iritechAttached, only deviceName
                // "BIOMATIQUES" starts a capture; other names do nothing.
                if (msg.what == 181) {
                    if (iritechAttached) {
                        if (deviceType.equalsIgnoreCase("ACCESS")) {
                            checkPidOptions();
                        } else {
                            String RDService_Pckg = null;
                            String RDService_Action = null;
                            boolean IRISRDSERVICEAPP = false;

                            Intent rdIntent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");

                            // queryIntentActivities lists every activity answering the iris
                            // CAPTURE action. The loop keeps the first whose class name matches
                            // the single case, and that activity's package and class become the
                            // explicit target. Other apps answering the same action are never
                            // used.
                            final List<ResolveInfo> infos = rootView.getContext().getPackageManager().queryIntentActivities(rdIntent, 0);
                            if (infos != null && infos.size() > 0) {
                                ActivityInfo info = null;
                                for (ResolveInfo res : infos) {
                                    switch (res.activityInfo.name) {
                                        case "com.iritech.rdservice.irishield.IriShieldRDActivity":
                                            info = res.activityInfo;
                                            IRISRDSERVICEAPP = true;
                                            break;

                                    }
                                    if (IRISRDSERVICEAPP) {
                                        RDService_Pckg = info.packageName;
                                        RDService_Action = info.name;
                                        break;

                                    }
                                }
                                if (IRISRDSERVICEAPP) {
                                    // buildPidOptions(String) gives the one-iris options with a
                                    // 60-second timeout; request 6566 is the code that the
                                    // IRISHIELD branch of onActivityResult treats as a capture
                                    // reply.
                                    String PID_OPTIONS = buildPidOptions(getString(R.string.env));
                                    Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
                                    intent.setClassName(RDService_Pckg, RDService_Action);
                                    intent.putExtra("PID_OPTIONS", PID_OPTIONS);
                                    startActivityForResult(intent, 6566);
                                } else {
                                    Toast.makeText(getActivity(), " Can't get RD Service Information", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), " Can't get RD Service Information", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        if (deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                            startCapture();
                        }
                    }
                }
                // Code 61 sends the captured data through "SendingDataToServer".
                if (msg.what == 61) {
                    runAction("SendingDataToServer");
                }
                if (msg.what == 121) {
                    // The key is Settings.Global.AUTO_TIME, read through Settings.System. A value
                    // of "0" means automatic time is off, and "auto_check" posts code 121 again
                    // after 2 seconds, so this polls every 2 seconds until the setting changes. A
                    // null value makes contentEquals throw.
                    String autotime = Settings.System.getString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME);
                    if (autotime.contentEquals("0"))
                        runAction("auto_check");
                    else {
                        showToast("Time Updated");
                    }
                }

                // Code 17 shows lastMessage; code 18 below reruns "check", arriving 15 seconds
                // after "RD_STS".
                if (msg.what == 17) {
                    showAlert("Information!!", ApiRequestThread.lastMessage);
                }
                if (msg.what == 18) {
                    runAction("check");
                }
                // Codes 0 and -1 report an iris initialisation failure.
                if (msg.what == 0 || msg.what == -1) {
                    showAlert("Information!!", "IRIS Intialization Failed, Please Reconnect IRIS Device");
                }
            }
        };
        // Applied before any branch below shows the dialog, so every spinner from runAction
        // ignores the back key and outside taps until a message dismisses it.
        progressDialog.setCancelable(false);


        // INIT shows the spinner and posts code 6 after 200 ms.
        if (command.equalsIgnoreCase("INIT")) {
            progressDialog.setMessage("Processing, Please Wait .......");
            progressDialog.show();
            callback.sendEmptyMessageDelayed(6, 200);
        } else {
            if (command.equalsIgnoreCase("BENEFICIARY_EKYC_INFO")) {
                progressDialog.setMessage("Proccessing, Please Wait .......");
                progressDialog.show();
                // The ApiTask gets this call's callback, so the codes it sends back are handled by
                // the Handler created above.
                new ApiTask(getActivity(), callback).execute(command);
            } else if (command.equalsIgnoreCase("reCall_info")) {
                // reCall_info waits 5 seconds and then lets code 111 report the readiness.
                progressDialog.setMessage("Processing, Please Wait .......");
                progressDialog.show();
                callback.sendEmptyMessageDelayed(111, 5000);
            } else if (command.equalsIgnoreCase("Startek_Rd_Call")) {
                // Startek_Rd_Call resets the RD service lists through loadRdServices and checks
                // readiness with code 105 after 15 seconds.
                progressDialog.setMessage("Processing, Please Wait .......");
                progressDialog.show();
                loadRdServices();
                callback.sendEmptyMessageDelayed(105, 15000);
            } else if (command.equalsIgnoreCase("auto_check")) {
                // auto_check posts code 121 after 2 seconds; code 121 calls auto_check again while
                // automatic time stays off.
                progressDialog.setMessage("Processing, Please Wait .......");
                progressDialog.show();
                callback.sendEmptyMessageDelayed(121, 2000);
            } else if (command.equalsIgnoreCase("startek_call")) {
                // The dialog created at the top of this call has never been shown, so this check
                // is false and capture starts without a spinner.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                capture();
            } else if (command.equalsIgnoreCase("info")) {
                // info asks the RD service for device info (request 1) and posts code 120 after 15
                // seconds.
                progressDialog.setMessage("Processing Please Wait .......");
                progressDialog.show();
                showDeviceInfo();
                callback.sendEmptyMessageDelayed(120, 15000);
            } else if (command.equalsIgnoreCase("check")) {
                // check: with rdServiceReady "N" the RD Service Error alert appears. With "Y" and
                // deviceName "Mantra", device info is requested and code 111 follows after 15
                // seconds. With deviceName "NoDevice" the attach prompt appears. Any other
                // readiness value gets the not-ready alert.
                progressDialog.setMessage("Processing Please Wait .......");

                progressDialog.show();
                if (rdServiceReady.equalsIgnoreCase("N")) {
                    showNonCancelableAlert("RD Service Error", lastErrorText);
                }
                else if (rdServiceReady.equalsIgnoreCase("Y")) {
                    if (!deviceName.equalsIgnoreCase("NoDevice")) {
                        if (deviceName.equalsIgnoreCase("Mantra")) {
                            StringBuilder stringBuilder = new StringBuilder("Processing Please Wait...");
                            progressDialog.setMessage(stringBuilder);
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            showDeviceInfo();
                            callback.sendEmptyMessageDelayed(111, 15000);
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        showAlert("Information!!", "Biometric Device is Not Attached.Please Attach device");
                    }
                }
                else {
                    showAlert2("Information", "Biometric Device is Not Ready For Capture.");
                }
            } else if (command.equalsIgnoreCase("RD_STS")) {
                // RD_STS acts only for deviceName "Mantra": device info now, then code 18 after 15
                // seconds, which runs check.
                progressDialog.setMessage("Processing Please Wait .......");
                progressDialog.show();

                if (deviceName.equalsIgnoreCase("Mantra")) {
                    showDeviceInfo();
                    callback.sendEmptyMessageDelayed(18, 15000);
                }
            } else if (command.equalsIgnoreCase("capture_call")) {
                // capture_call: for "Startek" only loadRdServices runs; every other name requests
                // device info from the RD service and lets code 105 check readiness 15 seconds
                // later.
                progressDialog.setMessage("Processing Please Wait .......");
                progressDialog.show();
                if (deviceName.equalsIgnoreCase("Startek")) loadRdServices();
                else {
                    showDeviceInfo();
                    callback.sendEmptyMessageDelayed(105, 15000);
                }
            } else if (command.equalsIgnoreCase("DownLoading RD Service")) {
                // The spinner text names updatingDeviceName and asks the user to wait for the
                // installation; code 115 is posted after 15 seconds.
                progressDialog.setMessage(updatingDeviceName + " RD Service App Downloading... Please Wait till installed then close the application and Reopen it .......");
                progressDialog.show();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                callback.sendEmptyMessageDelayed(115, 15000);

            } else if (command.equalsIgnoreCase("Updating RD Service")) {
                // Started by VersionCheckTask.onPostExecute when the versions differ; code 118
                // rechecks 15 seconds later and may restart MainActivity.
                progressDialog.setMessage(updatingDeviceName + "  RD Service App Updating... Please Wait .......");
                progressDialog.show();
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                callback.sendEmptyMessageDelayed(118, 15000);

            } else if (command.equalsIgnoreCase("Uploaderrordetails")) {
                // Hands the command to ApiTask, like BENEFICIARY_EKYC_INFO. Several capture
                // parsers call it just before they rethrow a PID parsing error.
                progressDialog.setMessage("Please Wait .......");
                progressDialog.show();
                new ApiTask(getActivity(), callback).execute(command);
            } else if (command.equalsIgnoreCase("ready_sts")) {
                // ready_sts waits 5 seconds and then lets code 111 decide.
                StringBuilder stringBuilder = new StringBuilder("Processing Please Wait..");
                progressDialog.setMessage(stringBuilder);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                callback.sendEmptyMessageDelayed(111, 5000);
            } else if (command.equalsIgnoreCase("BiometricFunction")) {
                StringBuilder stringBuilder = new StringBuilder();
                // captureAttempt above 1 marks a repeated attempt. The fingerprint path accepts only
                // the first attempt here.
                if (captureAttempt > 1) {
                    throw new NullPointerException();
                }
                stringBuilder.append("Place your finger on Sensor.");
                progressDialog.setMessage(stringBuilder);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // The 2 s delay gives the user time to place a finger. Code 112 then picks the
                // capture path by deviceName.
                callback.sendEmptyMessageDelayed(112, 2000);
            } else if (command.equalsIgnoreCase("BiometricFunctionIRIS")) {
                StringBuilder stringBuilder = new StringBuilder();
                // A captureAttempt above 1 adds the mismatch line. A value of 1, or 0 after an
                // error reset, shows only the placement prompt.
                if (captureAttempt > 1) {
                    stringBuilder.append("   Biometric mismatch (300)   \n\n Place your Eye in front of Sensor");
                } else {
                    stringBuilder.append("Place your Eye in front of Sensor.");
                }
                progressDialog.setMessage(stringBuilder);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // Code 181 starts iris capture. Which route it takes depends on deviceReady and
                // deviceType.
                callback.sendEmptyMessageDelayed(181, 2000);
            } else if (command.equalsIgnoreCase("SendingDataToServer")) {

                StringBuilder stringBuilder = new StringBuilder();
                PensionService.signalStrength = 113;
                AppSession.startSession(getActivity());
                stringBuilder.append("Processing Please Wait...");
                progressDialog.setMessage(stringBuilder);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // paidBy is "WEA/WDS" when AuthFragment.wdsEnabled is "Y" in any case, otherwise
                // "VV/WV"; requestName is always "BENEFICIARY_EKYC_INFO", so these shared
                // AuthFragment fields are overwritten on each send.
                AuthFragment.paidBy = AuthFragment.wdsEnabled.equalsIgnoreCase("Y") ? "WEA/WDS" : "VV/WV";
                AuthFragment.requestName = "BENEFICIARY_EKYC_INFO";
                // Only "IIR" (any case) takes startAuthentication with "1EA". "FID" from a face
                // capture, "FMR,FIR" from fingerprint readers and the initial "NODEV" all take
                // restartAuthentication with "1FA".
                if (biometricType.equalsIgnoreCase("IIR"))
                    captureManager.startAuthentication(getActivity(), callback, "1EA", biometricType);
                else
                    captureManager.restartAuthentication(getActivity(), callback, "1FA", biometricType);


            }
        }
    }

    /**
     * Routes every activity result. After the captureRunning guard, request 27 is handled for any
     * device. The branches are then tried in a fixed order: deviceName "Mantra", "Startek", the
     * IRISHIELD iris route, the ACCESS iris route, "BIOMATIQUES", "Precision", "NEXTBIO",
     * "ARNTEK". Each ends in a return, so only the first matching branch runs. A successful
     * capture copies PidData fields into MainActivity's statics and calls
     * runAction("SendingDataToServer"). Exceptions that escape a branch reach the outer catch and
     * become an alert that only OK closes.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Shown for every result before any filtering, so device-info replies and
            // cancellations produce it too.
            Toast.makeText(getActivity(), "Device Name: " + deviceName, Toast.LENGTH_LONG).show();
            // The guard uses up exactly one result while captureRunning is true, whatever its
            // request code.
            if (captureRunning) {
                captureRunning = Boolean.FALSE;
                if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), "App Uninstalled Successfully", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Face RD service capture
            if (requestCode == 27) {
                // Request 27 is checked before the deviceName branches, so a face reply is parsed
                // whichever reader is attached.
                String title;
                String info;
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data != null) {
                            // The face service returns its PidData XML under the "response" extra;
                            // a missing extra gives the "Face RD Server Error" alert with a null
                            // message.
                            String response = data.getStringExtra("response");
                            if (response == null) {
                                errorCode = "";
                                info = null;
                                errorInfo = null;
                                title = "Face RD Server Error";
                            } else {
                                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(response)));
                                // getElementsByTagName returns an empty NodeList rather than null,
                                // so these checks let parsing continue. An absent element shows up
                                // later as a null item(0), and its dereference throws into a
                                // catch.
                                NodeList pidList = doc.getElementsByTagName("PidData");
                                if (pidList == null) {
                                    return;
                                }
                                Element pidDataElement = (Element) pidList.item(0);
                                NodeList respList = doc.getElementsByTagName("Resp");
                                if (respList == null) {
                                    return;
                                }
                                String errCode = "";
                                String msg = "";
                                try {
                                    // A Resp without errCode is treated as "0", meaning success. A
                                    // non-numeric errCode makes parseInt throw into the inner
                                    // catch, and the alert reports that raw text. A non-zero code
                                    // such as "730" shows code and description and sets
                                    // captureAttempt to 0.
                                    NamedNodeMap attrs = respList.item(0).getAttributes();
                                    Node attr = attrs.getNamedItem("errCode");
                                    errCode = attr != null ? attr.getNodeValue() : "0";
                                    errorCode = errCode;
                                    attr = attrs.getNamedItem("errInfo");
                                    if (attr != null) {
                                        msg = attr.getNodeValue();
                                        errorInfo = msg;
                                    }
                                    if (Integer.parseInt(errCode) != 0) {
                                        errorInfo = msg;
                                        errorCode = errCode;
                                        lastErrorText = msg;
                                        showNonCancelableAlert("Capture error in Face RD `Service` : ",
                                                "Error Code : " + errCode + " \n Error Description : " + msg);
                                        captureAttempt = 0;
                                        lockPortrait();
                                        return;
                                    }
                                    doc.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                    NamedNodeMap deviceAttrs = doc.getElementsByTagName("DeviceInfo").item(0)
                                            .getAttributes();
                                    // The DeviceInfo attributes are stored as DOM Attr nodes of
                                    // this parsed document, not as strings; any absent attribute
                                    // is stored as null.
                                    MainActivity.rdsId = deviceAttrs.getNamedItem("rdsId");
                                    MainActivity.rdsVer = deviceAttrs.getNamedItem("rdsVer");
                                    MainActivity.mc = deviceAttrs.getNamedItem("mc");
                                    MainActivity.mi = deviceAttrs.getNamedItem("mi");
                                    MainActivity.dc = deviceAttrs.getNamedItem("dc");
                                    MainActivity.dpId = deviceAttrs.getNamedItem("dpId");
                                    NodeList dataList = pidDataElement.getElementsByTagName("Data");
                                    if (dataList != null) {
                                        Element dataElement = (Element) dataList.item(0);
                                        Node typeAttr = dataElement.getAttributes().getNamedItem("type");
                                        if (typeAttr != null) {
                                            typeAttr.getNodeValue();
                                        }
                                        // getElementText takes only the first child of Data, so
                                        // the encrypted block must be a single text or CDATA node.
                                        MainActivity.encryptedData = getElementText(dataElement);
                                    }
                                    NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
                                    // Skey carries the certificate id in its ci attribute and the
                                    // session key as text; certificateId keeps its previous value
                                    // when ci is absent.
                                    if (skeyList != null) {
                                        Element skeyElement = (Element) skeyList.item(0);
                                        Node ciAttr = skeyElement.getAttributes().getNamedItem("ci");
                                        if (ciAttr != null) {
                                            MainActivity.certificateId = ciAttr.getNodeValue();
                                        }
                                        MainActivity.sessionKey = getElementText(skeyElement);
                                    }
                                    NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
                                    if (hmacList != null) {
                                        MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                    }
                                    Document doc1 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                            .parse(new InputSource(new StringReader(response)));
                                    if (doc1.getElementsByTagName("additional_info") != null) {
                                        Element additionalElement = (Element) pidList.item(0);
                                        doc1.getElementsByTagName("Param");
                                    }
                                    // Make and serial are set to "NA" for face captures, and
                                    // biometricType "FID" sends the data through
                                    // restartAuthentication with "1FA".
                                    MainActivity.scannerMake = "NA";
                                    MainActivity.scannerSerialNo = "NA";
                                    biometricType = "FID";
                                    runAction("SendingDataToServer");
                                    return;
                                } catch (Exception captureError) {
                                    // reported below with the code and description read so far
                                }
                                // Reached when anything after the errCode read throws. errCode and
                                // msg keep what was read, so a reply with errCode "0" but no
                                // DeviceInfo is reported as error code 0.
                                errorCode = errCode;
                                errorInfo = msg;
                                title = "Capture error in Face RD Service : ";
                                info = "Error Code : " + errCode + " \n Error Description : " + msg;
                            }
                        } else {
                            // A RESULT_OK without an Intent is reported as a deserialisation
                            // error, and the orientation is locked if it is portrait.
                            lockPortrait();
                            errorCode = "";
                            errorInfo = "Error while deserialize pid data";
                            info = "Error while deserialize pid data ";
                            title = "Exception";
                        }
                        showNonCancelableAlert(title, info);
                        return;
                    } catch (Exception ex) {
                        // Failures while parsing the response itself end here. The alert uses
                        // errorCode and errorInfo as they stand, which may still hold an earlier
                        // result's values.
                        lockPortrait();
                        info = "Error Code " + errorCode + "\n\n Error Discription : " + errorInfo;
                        title = "Exception";
                    }
                } else {
                    // A non-OK result code goes into errorInfo; for RESULT_CANCELED, which is 0,
                    // the text ends with " 0".
                    errorCode = "";
                    errorInfo = "Unknown Error from Face RD Service " + resultCode;
                    title = "Exception From Face RD SERVICE";
                    info = "Unknown Error Face RD Service ";
                }
                showNonCancelableAlert(title, info);
                return;
            }

            // Mantra device info and capture
            if (deviceName.equalsIgnoreCase("Mantra")) {
                // Device info (request 1) and capture (request 2) replies from the fixed RD
                // service app used by showDeviceInfo and code 112. The branch returns for every
                // request code, so no later branch sees results while deviceName is "Mantra".
                if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        // A NOTREADY reply from this service marks the reader not ready and
                        // records "NOTREADY" as the reason shown later by the RD Service Error
                        // alert.
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")
                                && (rdServiceInfo.contains("Mantra") || rdServiceInfo.contains("MFS100"))) {
                            rdServiceReady = "N";
                            errorCode = "";
                            errorInfo = "NOTREADY";
                            lastErrorText = "NOTREADY";
                        }
                        if (deviceInfoXml != null) {
                            // DEVICE_INFO without RD_SERVICE_INFO throws here and is reported by
                            // the catch below as an RD service exception.
                            Objects.requireNonNull(rdServiceInfo);
                            if ((rdServiceInfo.contains("Mantra") || rdServiceInfo.contains("MFS100"))
                                    && !rdServiceInfo.contains("NOTREADY")) {
                                new Persister();
                                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                Document miDocument = db.parse(new InputSource(new StringReader(deviceInfoXml)));
                                // The status attribute of the RDService element, not the substring
                                // checks above, decides readiness below.
                                String status = db.parse(new InputSource(new StringReader(rdServiceInfo)))
                                        .getElementsByTagName("RDService").item(0).getAttributes()
                                        .getNamedItem("status").getNodeValue();
                                // Only the first Param is examined: when its name is srno (any
                                // case) and its value is not empty, that value becomes the scanner
                                // serial; a srno in a later Param is ignored.
                                NodeList additionalInfoList = miDocument.getElementsByTagName("additional_info");
                                if (additionalInfoList != null) {
                                    Element additionalElement = (Element) additionalInfoList.item(0);
                                    NodeList paramList = miDocument.getElementsByTagName("Param");
                                    if (paramList != null) {
                                        try {
                                            NamedNodeMap attrs = paramList.item(0).getAttributes();
                                            Node nameAttr = attrs.getNamedItem("name");
                                            if (nameAttr != null && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                Node valueAttr = attrs.getNamedItem("value");
                                                if (valueAttr != null && !TextUtils.isEmpty(valueAttr.getNodeValue())) {
                                                    MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                }
                                            }
                                        } catch (Exception paramError) {
                                            errorCode = "";
                                            errorInfo = paramError.toString();
                                            showNonCancelableAlert("Invalid Device Info", paramError.toString());
                                        }
                                    }
                                }
                                // "READY" (any case) gives "Y"; "NOTREADY" and any other status
                                // give "N", and only NOTREADY records a reason.
                                if (status.equalsIgnoreCase("NOTREADY")
                                        && (rdServiceInfo.contains("Mantra") || rdServiceInfo.contains("MFS100"))) {
                                    rdServiceReady = "N";
                                    errorCode = "";
                                    errorInfo = "NOTREADY";
                                    lastErrorText = "NOTREADY";
                                } else if (status.equalsIgnoreCase("READY")
                                        && (rdServiceInfo.contains("Mantra") || rdServiceInfo.contains("MFS100"))) {
                                    rdServiceReady = "Y";
                                } else {
                                    rdServiceReady = "N";
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Besides the alert, this catch dismisses the spinner left by the info,
                        // check or capture_call command.
                        lockPortrait();
                        errorInfo = ex.toString();
                        errorCode = "";
                        showNonCancelableAlert("Exception from Mantra RD Service ", ex.toString());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                // Capture reply from code 112's default path. Parsing follows the face branch, but
                // the srno serial is shown in a toast. A failed srno read is shown as a capture
                // error, yet the capture is still sent.
                if (requestCode == 2) {
                    String title;
                    String info;
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            if (data == null) {
                                lockPortrait();
                                errorCode = "";
                                errorInfo = "Error while deserialize pid data";
                                showNonCancelableAlert("Exception", "Error while deserialize pid data ");
                                return;
                            }
                            // A missing PID_DATA extra gives the "Mantra RD Server Error" alert
                            // with a null message.
                            String pid = data.getStringExtra("PID_DATA");
                            if (pid == null) {
                                errorCode = "";
                                info = null;
                                errorInfo = null;
                                title = "Mantra RD Server Error";
                            } else {
                                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(pid)));
                                NodeList pidList = doc.getElementsByTagName("PidData");
                                if (pidList == null) {
                                    return;
                                }
                                Element pidDataElement = (Element) pidList.item(0);
                                NodeList respList = doc.getElementsByTagName("Resp");
                                if (respList == null) {
                                    return;
                                }
                                String errCode = "";
                                String msg = "";
                                try {
                                    NamedNodeMap attrs = respList.item(0).getAttributes();
                                    Node attr = attrs.getNamedItem("errCode");
                                    errCode = attr != null ? attr.getNodeValue() : "0";
                                    errorCode = errCode;
                                    attr = attrs.getNamedItem("errInfo");
                                    if (attr != null) {
                                        msg = attr.getNodeValue();
                                        errorInfo = msg;
                                    }
                                    // A non-zero code ends the attempt: the alert shows code and
                                    // description, captureAttempt drops to 0 and the orientation
                                    // is locked if portrait.
                                    if (Integer.parseInt(errCode) != 0) {
                                        errorInfo = msg;
                                        errorCode = errCode;
                                        lastErrorText = msg;
                                        showNonCancelableAlert("Capture error in Mantra RD Service : ",
                                                "Error Code : " + errCode + " \n Error Description : " + msg);
                                        captureAttempt = 0;
                                        lockPortrait();
                                        return;
                                    }
                                    doc.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                    NamedNodeMap deviceAttrs = doc.getElementsByTagName("DeviceInfo").item(0)
                                            .getAttributes();
                                    MainActivity.rdsId = deviceAttrs.getNamedItem("rdsId");
                                    MainActivity.rdsVer = deviceAttrs.getNamedItem("rdsVer");
                                    MainActivity.mc = deviceAttrs.getNamedItem("mc");
                                    MainActivity.mi = deviceAttrs.getNamedItem("mi");
                                    MainActivity.dc = deviceAttrs.getNamedItem("dc");
                                    MainActivity.dpId = deviceAttrs.getNamedItem("dpId");
                                    NodeList dataList = pidDataElement.getElementsByTagName("Data");
                                    if (dataList != null) {
                                        Element dataElement = (Element) dataList.item(0);
                                        Node typeAttr = dataElement.getAttributes().getNamedItem("type");
                                        if (typeAttr != null) {
                                            typeAttr.getNodeValue();
                                        }
                                        MainActivity.encryptedData = getElementText(dataElement);
                                    }
                                    NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
                                    if (skeyList != null) {
                                        Element skeyElement = (Element) skeyList.item(0);
                                        Node ciAttr = skeyElement.getAttributes().getNamedItem("ci");
                                        if (ciAttr != null) {
                                            MainActivity.certificateId = ciAttr.getNodeValue();
                                        }
                                        MainActivity.sessionKey = getElementText(skeyElement);
                                    }
                                    NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
                                    if (hmacList != null) {
                                        MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                    }
                                    Document doc1 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                            .parse(new InputSource(new StringReader(pid)));
                                    if (doc1.getElementsByTagName("additional_info") != null) {
                                        Element additionalElement = (Element) pidList.item(0);
                                        NodeList paramList = doc1.getElementsByTagName("Param");
                                        if (paramList != null) {
                                            try {
                                                NamedNodeMap paramAttrs = paramList.item(0).getAttributes();
                                                Node nameAttr = paramAttrs.getNamedItem("name");
                                                if (nameAttr != null
                                                        && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                    Node valueAttr = paramAttrs.getNamedItem("value");
                                                    if (valueAttr != null && !TextUtils.isEmpty(valueAttr.getNodeValue())) {
                                                        String serial = MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                        Toast.makeText(getActivity(), "Device S.No " + serial,
                                                                Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } catch (Exception paramError) {
                                                errorCode = errCode;
                                                errorInfo = msg;
                                                showNonCancelableAlert("Capture error in Mantra RD Service : ",
                                                        "Error Code : " + errCode + " \n Error Description : " + msg);
                                            }
                                        }
                                    }
                                    runAction("SendingDataToServer");
                                    return;
                                } catch (Exception captureError) {
                                    // reported below with the code and description read so far
                                }
                                // Unlike the face branch, this path locks the orientation before
                                // reporting the partly read error.
                                lockPortrait();
                                errorCode = errCode;
                                errorInfo = msg;
                                title = "Capture error in Mantra RD Service : ";
                                info = "Error Code : " + errCode + " \n Error Description : " + msg;
                            }
                            showNonCancelableAlert(title, info);
                            return;
                        } catch (Exception ex) {
                            lockPortrait();
                            info = "Error Code " + errorCode + "\n\n Error Discription : " + errorInfo;
                            title = "Exception";
                        }
                    } else {
                        // Non-OK capture results record the result code in errorInfo.
                        errorCode = "";
                        errorInfo = "Unknown Error from Mantra RD Service " + resultCode;
                        title = "Exception From Mantra RD SERVICE";
                        info = "Unknown Error Mantra RD Service ";
                    }
                    showNonCancelableAlert(title, info);
                }
                return;
            }

            // Startek device info, capture and USB messages
            if (deviceName.equalsIgnoreCase("Startek")) {
                // Only RESULT_OK replies are handled; a cancelled or failed result while
                // deviceName is "Startek" returns with no message.
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 9000) {
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")) {
                            abort();
                        } else if (rdServiceInfo != null && rdServiceInfo.contains("READY")) {
                            abort();
                        } else if (++retryCount >= 0) {
                            return;
                        }
                        throw null;
                    }
                    // Request codes of 100 and above are treated as device-info replies, and the
                    // code minus 100 is the index into candidateRdPackages.
                    if (requestCode >= 100) {
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        // NOTREADY together with the model text checked here marks the service not
                        // ready and stops; a NOTREADY reply without that text goes on to the parse
                        // below.
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")
                                && rdServiceInfo.contains("FM220")) {
                            data.getStringExtra("DEVICE_INFO");
                            errorCode = "";
                            errorInfo = "STARTEK RD Service NOTREADY";
                            lastErrorText = "STARTEK RD Service NOTREADY";
                            rdServiceReady = "N";
                            return;
                        }
                        String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                        // An empty DEVICE_INFO, or one starting with "ERROR:-", ends handling with
                        // no message and no state change.
                        if (deviceInfoXml != null && (deviceInfoXml.equals("") || deviceInfoXml.isEmpty()
                                || deviceInfoXml.startsWith("ERROR:-"))) {
                            return;
                        }
                        if (rdServiceInfo != null) {
                            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                            String status = db.parse(new InputSource(new StringReader(rdServiceInfo)))
                                    .getElementsByTagName("RDService").item(0).getAttributes()
                                    .getNamedItem("status").getNodeValue();
                            Document miDocument = db.parse(new InputSource(new StringReader(deviceInfoXml)));
                            // The mi attribute of DeviceInfo is stored as the model next to the
                            // package when the service is READY.
                            String mi = miDocument.getElementsByTagName("DeviceInfo").item(0).getAttributes()
                                    .getNamedItem("mi").getNodeValue();
                            NodeList additionalInfoList = miDocument.getElementsByTagName("additional_info");
                            if (additionalInfoList != null) {
                                Element additionalElement = (Element) additionalInfoList.item(0);
                                NodeList paramList = miDocument.getElementsByTagName("Param");
                                if (paramList != null) {
                                    try {
                                        NamedNodeMap attrs = paramList.item(0).getAttributes();
                                        Node nameAttr = attrs.getNamedItem("name");
                                        if (nameAttr != null && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                            Node valueAttr = attrs.getNamedItem("value");
                                            if (valueAttr != null) {
                                                MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // Only the exact, case-sensitive "READY" records the package and model
                            // and sets deviceName and readiness; other statuses leave the lists
                            // and flags as they were.
                            if (status != null) {
                                if (status.equals("READY")) {
                                    readyRdPackages.add((String) candidateRdPackages.get(requestCode - 100));
                                    readyRdModels.add(mi);
                                    rdServiceReady = "Y";
                                    deviceName = "Startek";
                                    return;
                                }
                                readyRdPackages.size();
                            }
                        }
                        return;
                    }
                    // Capture reply to capture, which goes through startCapture(String). A missing
                    // PID_DATA extra throws at equals and is shown by the outer catch.
                    if (requestCode == 2) {
                        pidData = data.getStringExtra("PID_DATA");
                        if (!pidData.equals("") && !pidData.isEmpty()) {
                            // The service reports its own failures as text starting with
                            // "ERROR:-"; that text becomes the alert and the error fields.
                            if (pidData.startsWith("ERROR:-")) {
                                errorCode = "";
                                String pid = pidData;
                                errorInfo = pid;
                                lastErrorText = pid;
                                showNonCancelableAlert("Exception", pid);
                                return;
                            }
                            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                    .parse(new InputSource(new StringReader(pidData)));
                            NodeList pidList = doc.getElementsByTagName("PidData");
                            if (pidList != null) {
                                Element pidDataElement = (Element) pidList.item(0);
                                NodeList respList = doc.getElementsByTagName("Resp");
                                if (respList != null) {
                                    try {
                                        NamedNodeMap attrs = respList.item(0).getAttributes();
                                        Node attr = attrs.getNamedItem("errCode");
                                        String errCode;
                                        // When errCode is absent, the local errCode is "0" and
                                        // capture continues, while the shared errorCode keeps its
                                        // earlier value.
                                        if (attr != null) {
                                            errCode = attr.getNodeValue();
                                            errorCode = errCode;
                                        } else {
                                            errCode = "0";
                                        }
                                        attr = attrs.getNamedItem("errInfo");
                                        String msg;
                                        if (attr != null) {
                                            msg = attr.getNodeValue();
                                            errorInfo = msg;
                                        } else {
                                            msg = "";
                                        }
                                        // A non-zero code here locks the orientation but leaves
                                        // captureAttempt unchanged, unlike the face, "Mantra" and
                                        // NEXTBIO branches.
                                        if (Integer.parseInt(errCode) != 0) {
                                            errorCode = errCode;
                                            errorInfo = msg;
                                            lastErrorText = msg;
                                            showNonCancelableAlert("Capture error in Startek RD Service :-",
                                                    "Error Code :" + errCode + " \n Error Description :" + msg);
                                            lockPortrait();
                                            return;
                                        }
                                        doc.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                        NamedNodeMap deviceAttrs = doc.getElementsByTagName("DeviceInfo").item(0)
                                                .getAttributes();
                                        MainActivity.rdsId = deviceAttrs.getNamedItem("rdsId");
                                        MainActivity.rdsVer = deviceAttrs.getNamedItem("rdsVer");
                                        MainActivity.mc = deviceAttrs.getNamedItem("mc");
                                        MainActivity.mi = deviceAttrs.getNamedItem("mi");
                                        MainActivity.dc = deviceAttrs.getNamedItem("dc");
                                        MainActivity.dpId = deviceAttrs.getNamedItem("dpId");
                                        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                        Document doc1 = db.parse(new InputSource(new StringReader(pidData)));
                                        if (doc1.getElementsByTagName("additional_info") != null) {
                                            Element additionalElement = (Element) pidList.item(0);
                                            NodeList paramList = doc1.getElementsByTagName("Param");
                                            if (paramList != null) {
                                                try {
                                                    NamedNodeMap paramAttrs = paramList.item(0).getAttributes();
                                                    Node nameAttr = paramAttrs.getNamedItem("name");
                                                    if (nameAttr != null
                                                            && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                        Node valueAttr = paramAttrs.getNamedItem("value");
                                                        if (valueAttr != null && !TextUtils.isEmpty(valueAttr.getNodeValue())) {
                                                            String serial = MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                            Toast.makeText(getActivity(), "Device S.No " + serial,
                                                                    Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                } catch (Exception paramError) {
                                                    errorCode = "";
                                                    errorInfo = paramError.toString();
                                                    showNonCancelableAlert("Information!", paramError.toString());
                                                }
                                            }
                                        }
                                        NodeList dataList = pidDataElement.getElementsByTagName("Data");
                                        if (dataList != null) {
                                            Element dataElement = (Element) dataList.item(0);
                                            Node typeAttr = dataElement.getAttributes().getNamedItem("type");
                                            if (typeAttr != null) {
                                                typeAttr.getNodeValue();
                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }
                                        NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            Node ciAttr = skeyElement.getAttributes().getNamedItem("ci");
                                            if (ciAttr != null) {
                                                MainActivity.certificateId = ciAttr.getNodeValue();
                                            }
                                            MainActivity.sessionKey = getElementText(skeyElement);
                                        }
                                        NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
                                        if (hmacList != null) {
                                            MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                        }
                                        // Reached only when every field above was read; a missing
                                        // Skey or DeviceInfo element throws before the send.
                                        runAction("SendingDataToServer");
                                    } catch (Exception e) {
                                        // the device info below is still serialized
                                        errorCode = "";
                                        lastErrorText = errorInfo = "Invalid PID Data from RD Service" + e.getMessage();
                                        showNonCancelableAlert("Exception", lastErrorText);
                                    }
                                }
                                NodeList deviceInfoList = doc.getElementsByTagName("DeviceInfo");
                                if (deviceInfoList != null && deviceInfoList.getLength() > 0) {
                                    Node deviceInfoNode = deviceInfoList.item(0);
                                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                    transformer.setOutputProperty("omit-xml-declaration", "no");
                                    DOMSource source = new DOMSource(deviceInfoNode);
                                    StringWriter writer = new StringWriter();
                                    StreamResult result = new StreamResult(writer);
                                    transformer.transform(source, result);
                                    result.getWriter().toString();
                                }
                            }
                            return;
                        }
                        // PID_DATA was present but empty.
                        errorCode = "";
                        errorInfo = "Recieved 'Empty' PID Data from Startek RD Service";
                        lastErrorText = "Recieved 'Empty' PID Data from Startek RD Service";
                        showNonCancelableAlert("Exception!", "Recieved 'Empty' PID Data from Startek RD Service");
                        return;
                    }
                    String message;
                    String text;
                    // Requests 13, 14 and 18 carry USB claim, USB release and environment
                    // messages. The returned text becomes the alert title and a fixed label its
                    // body. A missing extra, or any other request code, ends without a message.
                    if (requestCode == 13) {
                        message = data.getStringExtra("CLAIM");
                        if (message == null) {
                            return;
                        }
                        errorCode = "";
                        errorInfo = "USB Claim Message";
                        text = "USB Claim Message";
                    } else if (requestCode == 14) {
                        message = data.getStringExtra("RELEASE");
                        if (message == null) {
                            return;
                        }
                        errorCode = "";
                        errorInfo = "USB Release Message";
                        text = "USB Release Message";
                    } else {
                        if (requestCode != 18) {
                            return;
                        }
                        message = data.getStringExtra("SET_ENV");
                        if (message == null) {
                            return;
                        }
                        errorCode = "";
                        errorInfo = "Env Message";
                        text = "Env Message";
                    }
                    showNonCancelableAlert(message, text);
                }
                return;
            }

            // Iritech IriShield capture
            if (iritechAttached && deviceType.equalsIgnoreCase("IRISHIELD")) {
                // Iris route of code 181: only request 6566 is a capture reply. Request 6567 with
                // RESULT_OK is read but leaves no state, and every other request returns.
                if (requestCode != 6566) {
                    if (requestCode == 6567 && resultCode == Activity.RESULT_OK) {
                        data.getStringExtra("DEVICE_INFO");
                    }
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    String capturedPid = data.getStringExtra("PID_DATA");
                    // A null PID_DATA ends with no message; an empty one gives the "Capture
                    // failed!" toast.
                    if (capturedPid != null) {
                        if (capturedPid.isEmpty()) {
                            Toast.makeText(getActivity(), "Capture failed!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            String pid = data.getStringExtra("PID_DATA");
                            if (pid.equals("") || pid.isEmpty()) {
                                errorCode = "";
                                errorInfo = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                lastErrorText = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                showNonCancelableAlert("Exception!", "Recieved 'Empty' PID Data from IRITECH RD Service");
                                return;
                            }
                            if (pid.startsWith("ERROR:-")) {
                                errorCode = "";
                                errorInfo = pid;
                                lastErrorText = pid;
                                showNonCancelableAlert("RD Service PID DATA Error", pid);
                                return;
                            }
                            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                    .parse(new InputSource(new StringReader(pid)));
                            NodeList pidList = doc.getElementsByTagName("PidData");
                            if (pidList != null) {
                                Element pidDataElement = (Element) pidList.item(0);
                                NodeList respList = doc.getElementsByTagName("Resp");
                                if (respList != null) {
                                    try {
                                        NamedNodeMap attrs = respList.item(0).getAttributes();
                                        // errCode is required here: a Resp without it throws,
                                        // which runs the catch below.
                                        Node attr = attrs.getNamedItem("errCode");
                                        attr.getNodeValue();
                                        String errCode = attr.getNodeValue();
                                        errorCode = errCode;
                                        attr = attrs.getNamedItem("errInfo");
                                        String msg;
                                        if (attr != null) {
                                            msg = attr.getNodeValue();
                                            errorInfo = msg;
                                            lastErrorText = msg;
                                        } else {
                                            msg = "";
                                        }
                                        // A non-zero errCode shows code and description and stops;
                                        // orientation and captureAttempt are left as they are.
                                        if (Integer.parseInt(errCode) != 0) {
                                            errorCode = errCode;
                                            errorInfo = msg;
                                            lastErrorText = msg;
                                            showNonCancelableAlert("ERROR",
                                                    "Capture error in IRITECH :- " + errCode + " , " + msg);
                                            return;
                                        }
                                        doc.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                        NamedNodeMap deviceAttrs = doc.getElementsByTagName("DeviceInfo").item(0)
                                                .getAttributes();
                                        Document doc1 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                                .parse(new InputSource(new StringReader(pid)));
                                        if (doc1.getElementsByTagName("additional_info") != null) {
                                            Element additionalElement = (Element) pidList.item(0);
                                            NodeList paramList = doc1.getElementsByTagName("Param");
                                            if (paramList != null) {
                                                try {
                                                    NamedNodeMap paramAttrs = paramList.item(0).getAttributes();
                                                    Node nameAttr = paramAttrs.getNamedItem("name");
                                                    if (nameAttr != null
                                                            && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                        Node valueAttr = paramAttrs.getNamedItem("value");
                                                        if (valueAttr != null) {
                                                            MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                            Toast.makeText(getActivity(),
                                                                    "Device S.No: " + MainActivity.scannerSerialNo,
                                                                    Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }
                                        MainActivity.rdsId = deviceAttrs.getNamedItem("rdsId");
                                        MainActivity.rdsVer = deviceAttrs.getNamedItem("rdsVer");
                                        MainActivity.mc = deviceAttrs.getNamedItem("mc");
                                        MainActivity.mi = deviceAttrs.getNamedItem("mi");
                                        MainActivity.dc = deviceAttrs.getNamedItem("dc");
                                        MainActivity.dpId = deviceAttrs.getNamedItem("dpId");
                                        // The serial in this toast is the srno value read above,
                                        // or whatever MainActivity.scannerSerialNo held before
                                        // when no srno was found.
                                        Toast.makeText(getActivity(), "Iritech Device S.No " + MainActivity.scannerSerialNo,
                                                Toast.LENGTH_LONG).show();
                                        deviceAttrs.getNamedItem("rdsVer");
                                        NodeList dataList = pidDataElement.getElementsByTagName("Data");
                                        if (dataList != null) {
                                            Element dataElement = (Element) dataList.item(0);
                                            Node typeAttr = dataElement.getAttributes().getNamedItem("type");
                                            if (typeAttr != null) {
                                                typeAttr.getNodeValue();
                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }
                                        NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            Node ciAttr = skeyElement.getAttributes().getNamedItem("ci");
                                            if (ciAttr != null) {
                                                MainActivity.certificateId = ciAttr.getNodeValue();
                                            }
                                            MainActivity.sessionKey = getElementText(skeyElement);
                                        }
                                        NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
                                        if (hmacList != null) {
                                            MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                        }
                                        runAction("SendingDataToServer");
                                    } catch (Exception e) {
                                        // The rethrown Exception is caught by the catch that
                                        // closes this try, so after "Uploaderrordetails" starts,
                                        // the user sees only the "Process failed!" toast.
                                        errorCode = "";
                                        lastErrorText = errorInfo = "Invalid PID Data from RD Service" + e.getMessage();
                                        runAction("Uploaderrordetails");
                                        throw new Exception("Exception in getting data from pid data XML" + e.getMessage());
                                    }
                                }
                                NodeList deviceInfoList = doc.getElementsByTagName("DeviceInfo");
                                if (deviceInfoList != null && deviceInfoList.getLength() > 0) {
                                    Node deviceInfoNode = deviceInfoList.item(0);
                                    Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                    transformer.setOutputProperty("omit-xml-declaration", "no");
                                    DOMSource source = new DOMSource(deviceInfoNode);
                                    StringWriter writer = new StringWriter();
                                    StreamResult result = new StreamResult(writer);
                                    transformer.transform(source, result);
                                    result.getWriter().toString();
                                }
                            }
                            // Shown once runAction("SendingDataToServer") has started the send; it
                            // does not wait for the server.
                            showToast("IRITECH Scan success");
                            return;
                        } catch (Exception ex) {
                            Toast.makeText(getActivity(), "Process failed!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                return;
            }

            // Iritech access device info and capture
            if (deviceType.equalsIgnoreCase("ACCESS") && iritechAttached) {
                // ACCESS iris route: request 1 is a device-info reply, request 2 the capture
                // started by checkPidOptions, and request 18 an environment message. A cancelled
                // result of any request shows the scan-failed alert.
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 1) {
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        // A NOTREADY info that also names the expected service marks the service
                        // not ready without an alert.
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")
                                && rdServiceInfo.contains("Irishield")) {
                            data.getStringExtra("DEVICE_INFO");
                            errorCode = "";
                            errorInfo = "IRITECH RD Service NOTREADY";
                            lastErrorText = "IRITECH RD Service NOTREADY";
                            rdServiceReady = "N";
                        } else {
                            String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                            // A null DEVICE_INFO throws here and reaches the method's outer catch.
                            if (deviceInfoXml.equals("") || deviceInfoXml.isEmpty()) {
                                errorCode = "";
                                errorInfo = "Recieved 'Empty' Device Info from IRITECH RD Service";
                                lastErrorText = "Recieved 'Empty' Device Info from IRITECH RD Service";
                                showNonCancelableAlert("Exception!", "Recieved 'Empty' Device Info from IRITECH RD Service");
                                return;
                            }
                            if (deviceInfoXml.startsWith("ERROR:-")) {
                                errorCode = "";
                                errorInfo = deviceInfoXml;
                                lastErrorText = deviceInfoXml;
                                showNonCancelableAlert("IRITECH  DEVICE_INFO", deviceInfoXml);
                                return;
                            }
                            if (rdServiceInfo != null && rdServiceInfo.contains("Irishield")) {
                                showToast("STEP 4");
                                String status = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(rdServiceInfo)))
                                        .getElementsByTagName("RDService").item(0).getAttributes()
                                        .getNamedItem("status").getNodeValue();
                                deviceInfoXml.equals("");
                                // NOTREADY records the reason. READY sets the make and deviceName
                                // "IRITECH" and turns iritechAttached on. Every status other than
                                // READY leaves rdServiceReady at "N".
                                if (status != null) {
                                    if (status.equalsIgnoreCase("NOTREADY")) {
                                        rdServiceReady = "N";
                                        lastErrorText = "NOTREADY";
                                    }
                                    if (status.equalsIgnoreCase("READY")) {
                                        iritechAttached = true;
                                        rdServiceReady = "Y";
                                        MainActivity.scannerMake = "IRITECH";
                                        deviceName = "IRITECH";
                                    } else {
                                        rdServiceReady = "N";
                                    }
                                }
                            }
                        }
                    } else if (requestCode == 2) {
                        // Same parsing as the IRISHIELD route, but no inner try surrounds it. The
                        // rethrown Exception after "Uploaderrordetails" therefore reaches the
                        // method's outer catch and shows an Exception alert.
                        pidData = data.getStringExtra("PID_DATA");
                        if (pidData.equals("") || pidData.isEmpty()) {
                            errorCode = "";
                            errorInfo = "Recieved 'Empty' PID Data from IRITECH RD Service";
                            lastErrorText = "Recieved 'Empty' PID Data from IRITECH RD Service";
                            showNonCancelableAlert("Exception!", "Recieved 'Empty' PID Data from IRITECH RD Service");
                            return;
                        }
                        if (pidData.startsWith("ERROR:-")) {
                            errorCode = "";
                            String pid = pidData;
                            errorInfo = pid;
                            lastErrorText = pid;
                            showNonCancelableAlert("RD Service PID DATA Error", pid);
                            return;
                        }
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                .parse(new InputSource(new StringReader(pidData)));
                        NodeList pidList = doc.getElementsByTagName("PidData");
                        if (pidList != null) {
                            Element pidDataElement = (Element) pidList.item(0);
                            NodeList respList = doc.getElementsByTagName("Resp");
                            if (respList != null) {
                                try {
                                    NamedNodeMap attrs = respList.item(0).getAttributes();
                                    Node attr = attrs.getNamedItem("errCode");
                                    attr.getNodeValue();
                                    String errCode = attr.getNodeValue();
                                    errorCode = errCode;
                                    attr = attrs.getNamedItem("errInfo");
                                    String msg;
                                    if (attr != null) {
                                        msg = attr.getNodeValue();
                                        errorInfo = msg;
                                        lastErrorText = msg;
                                    } else {
                                        msg = "";
                                    }
                                    if (Integer.parseInt(errCode) != 0) {
                                        errorCode = errCode;
                                        errorInfo = msg;
                                        lastErrorText = msg;
                                        showNonCancelableAlert("ERROR",
                                                "Capture error in IRITECH :- " + errCode + " , " + msg);
                                        return;
                                    }
                                    doc.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                    NamedNodeMap deviceAttrs = doc.getElementsByTagName("DeviceInfo").item(0)
                                            .getAttributes();
                                    Document doc1 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                            .parse(new InputSource(new StringReader(pidData)));
                                    if (doc1.getElementsByTagName("additional_info") != null) {
                                        Element additionalElement = (Element) pidList.item(0);
                                        NodeList paramList = doc1.getElementsByTagName("Param");
                                        if (paramList != null) {
                                            try {
                                                NamedNodeMap paramAttrs = paramList.item(0).getAttributes();
                                                Node nameAttr = paramAttrs.getNamedItem("name");
                                                if (nameAttr != null
                                                        && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                    Node valueAttr = paramAttrs.getNamedItem("value");
                                                    if (valueAttr != null) {
                                                        MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                        Toast.makeText(getActivity(),
                                                                "Device S.No: " + MainActivity.scannerSerialNo,
                                                                Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    MainActivity.rdsId = deviceAttrs.getNamedItem("rdsId");
                                    MainActivity.rdsVer = deviceAttrs.getNamedItem("rdsVer");
                                    MainActivity.mc = deviceAttrs.getNamedItem("mc");
                                    MainActivity.mi = deviceAttrs.getNamedItem("mi");
                                    MainActivity.dc = deviceAttrs.getNamedItem("dc");
                                    MainActivity.dpId = deviceAttrs.getNamedItem("dpId");
                                    deviceAttrs.getNamedItem("rdsVer");
                                    NodeList dataList = pidDataElement.getElementsByTagName("Data");
                                    if (dataList != null) {
                                        Element dataElement = (Element) dataList.item(0);
                                        Node typeAttr = dataElement.getAttributes().getNamedItem("type");
                                        if (typeAttr != null) {
                                            typeAttr.getNodeValue();
                                        }
                                        MainActivity.encryptedData = getElementText(dataElement);
                                    }
                                    NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
                                    if (skeyList != null) {
                                        Element skeyElement = (Element) skeyList.item(0);
                                        Node ciAttr = skeyElement.getAttributes().getNamedItem("ci");
                                        if (ciAttr != null) {
                                            MainActivity.certificateId = ciAttr.getNodeValue();
                                        }
                                        MainActivity.sessionKey = getElementText(skeyElement);
                                    }
                                    NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
                                    if (hmacList != null) {
                                        MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                    }
                                    runAction("SendingDataToServer");
                                } catch (Exception e) {
                                    errorCode = "";
                                    lastErrorText = errorInfo = "Invalid PID Data from RD Service" + e.getMessage();
                                    runAction("Uploaderrordetails");
                                    throw new Exception("Exception in getting data from pid data XML" + e.getMessage());
                                }
                            }
                            NodeList deviceInfoList = doc.getElementsByTagName("DeviceInfo");
                            if (deviceInfoList != null && deviceInfoList.getLength() > 0) {
                                Node deviceInfoNode = deviceInfoList.item(0);
                                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                                transformer.setOutputProperty("omit-xml-declaration", "no");
                                DOMSource source = new DOMSource(deviceInfoNode);
                                StringWriter writer = new StringWriter();
                                StreamResult result = new StreamResult(writer);
                                transformer.transform(source, result);
                                result.getWriter().toString();
                            }
                        }
                        // Shown after any request-2 reply that passed the empty and "ERROR:-"
                        // checks, right after the send starts.
                        showToast("IRITECH Scan success");
                    } else if (requestCode == 18) {
                        String envMessage = data.getStringExtra("SET_ENV");
                        if (envMessage != null) {
                            errorCode = "";
                            errorInfo = "SET_ENV MESSAGE";
                            lastErrorText = "SET_ENV MESSAGE";
                            showNonCancelableAlert(envMessage, "SET_ENV MESSAGE");
                        }
                    }
                }
                // Checked after the RESULT_OK block for every request code, so a cancelled
                // device-info request also reports a failed scan.
                if (resultCode == Activity.RESULT_CANCELED) {
                    showAlert2("Scan Failed/Aborted!", "SCAN FAILED");
                }
                return;
            }

            // Biomatiques device info and capture
            if (deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                // Iris reader outside the two iritech routes: request 1 is device info and request
                // 2 the capture started by startCapture(). A request-1 reply falls through to the
                // requestCode != 2 check and returns there.
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 1 && data != null) {
                        String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        // A NOTREADY info stores the DEVICE_INFO text as the reason and shows a
                        // not-ready alert, without changing rdServiceReady.
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")
                                && rdServiceInfo.contains("Biomatiques")) {
                            String info = data.getStringExtra("DEVICE_INFO");
                            errorCode = "";
                            errorInfo = info;
                            lastErrorText = info;
                            showNonCancelableAlert("Biomatiques DEVICE_INFO", "RD Service Not Ready");
                        } else {
                            String info = data.getStringExtra("DEVICE_INFO");
                            if (info != null) {
                                // DEVICE_INFO without RD_SERVICE_INFO throws here and reaches the
                                // method's outer catch.
                                Objects.requireNonNull(rdServiceInfo);
                                if (rdServiceInfo.contains("Biomatiques")) {
                                    if (info.equals("") || info.isEmpty()) {
                                        errorCode = "";
                                        errorInfo = "Recieved 'Empty' Device Info from BIOMATIQUES RD Service";
                                        lastErrorText = "Recieved 'Empty' Device Info from BIOMATIQUES RD Service";
                                        showNonCancelableAlert("Exception!",
                                                "Recieved 'Empty' Device Info from BIOMATIQUES RD Service");
                                        return;
                                    }
                                    if (info.startsWith("ERROR:-")) {
                                        errorCode = "";
                                        errorInfo = info;
                                        lastErrorText = info;
                                        showNonCancelableAlert("Biomatiques  DEVICE_INFO", info);
                                        return;
                                    }
                                }
                            }
                            if (rdServiceInfo != null && rdServiceInfo.contains("Biomatiques")) {
                                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                String status = db.parse(new InputSource(new StringReader(rdServiceInfo)))
                                        .getElementsByTagName("RDService").item(0).getAttributes()
                                        .getNamedItem("status").getNodeValue();
                                if (info != null) {
                                    info.equals("");
                                }
                                // deviceInfoXml is the same DEVICE_INFO text checked above, parsed
                                // now only for the srno serial.
                                Document miDocument = db.parse(new InputSource(new StringReader(deviceInfoXml)));
                                NodeList additionalInfoList = miDocument.getElementsByTagName("additional_info");
                                if (additionalInfoList != null) {
                                    Element additionalElement = (Element) additionalInfoList.item(0);
                                    NodeList paramList = miDocument.getElementsByTagName("Param");
                                    if (paramList != null) {
                                        try {
                                            NamedNodeMap attrs = paramList.item(0).getAttributes();
                                            Node nameAttr = attrs.getNamedItem("name");
                                            if (nameAttr != null && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                Node valueAttr = attrs.getNamedItem("value");
                                                if (valueAttr != null) {
                                                    MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                    Toast.makeText(getActivity(),
                                                            "Biomatiques Device S.No " + MainActivity.scannerSerialNo,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                // NOTREADY records the reason, READY sets "Y" plus the make and
                                // deviceName "BIOMATIQUES", and any other status gives "N".
                                if (status != null) {
                                    if (status.equalsIgnoreCase("NOTREADY")) {
                                        rdServiceReady = "N";
                                        lastErrorText = "NOTREADY";
                                    } else if (status.equalsIgnoreCase("READY")) {
                                        rdServiceReady = "Y";
                                        MainActivity.scannerMake = "BIOMATIQUES";
                                        deviceName = "BIOMATIQUES";
                                    } else {
                                        rdServiceReady = "N";
                                    }
                                }
                            }
                        }
                    }
                    if (requestCode != 2) {
                        return;
                    }
                    // A missing PID_DATA extra throws at equals and is shown by the method's outer
                    // catch.
                    pidData = data.getStringExtra("PID_DATA");
                    if (pidData.equals("") || pidData.isEmpty()) {
                        errorCode = "";
                        errorInfo = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
                        lastErrorText = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
                        showNonCancelableAlert("Exception!", "Recieved 'Empty' PID Data from BIOMATIQUES RD Service");
                        return;
                    }
                    // The "ERROR:-" text goes into errorInfo inside the call's argument;
                    // lastErrorText is not changed on this path.
                    if (pidData.startsWith("ERROR:-")) {
                        errorCode = "";
                        showNonCancelableAlert("PID_DATA", errorInfo = pidData);
                        return;
                    }
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new StringReader(pidData)));
                    NodeList pidList = doc.getElementsByTagName("PidData");
                    if (pidList != null) {
                        Element pidDataElement = (Element) pidList.item(0);
                        NodeList respList = doc.getElementsByTagName("Resp");
                        if (respList != null) {
                            try {
                                NamedNodeMap attrs = respList.item(0).getAttributes();
                                Node attr = attrs.getNamedItem("errCode");
                                attr.getNodeValue();
                                String errCode = attr.getNodeValue();
                                errorCode = errCode;
                                attr = attrs.getNamedItem("errInfo");
                                String msg;
                                if (attr != null) {
                                    msg = attr.getNodeValue();
                                    errorInfo = msg;
                                    lastErrorText = msg;
                                } else {
                                    msg = "";
                                }
                                if (Integer.parseInt(errCode) != 0) {
                                    errorCode = errCode;
                                    errorInfo = msg;
                                    lastErrorText = msg;
                                    showNonCancelableAlert("ERROR",
                                            "Capture error in Biomatiques :- " + errCode + " , " + msg);
                                    return;
                                }
                                doc.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                NamedNodeMap deviceAttrs = doc.getElementsByTagName("DeviceInfo").item(0)
                                        .getAttributes();
                                MainActivity.rdsId = deviceAttrs.getNamedItem("rdsId");
                                MainActivity.rdsVer = deviceAttrs.getNamedItem("rdsVer");
                                MainActivity.mc = deviceAttrs.getNamedItem("mc");
                                MainActivity.mi = deviceAttrs.getNamedItem("mi");
                                MainActivity.dc = deviceAttrs.getNamedItem("dc");
                                MainActivity.dpId = deviceAttrs.getNamedItem("dpId");
                                Document doc1 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(pidData)));
                                if (doc1.getElementsByTagName("additional_info") != null) {
                                    Element additionalElement = (Element) pidList.item(0);
                                    NodeList paramList = doc1.getElementsByTagName("Param");
                                    if (paramList != null) {
                                        try {
                                            NamedNodeMap paramAttrs = paramList.item(0).getAttributes();
                                            Node nameAttr = paramAttrs.getNamedItem("name");
                                            if (nameAttr != null && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                Node valueAttr = paramAttrs.getNamedItem("value");
                                                if (valueAttr != null) {
                                                    MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                    Toast.makeText(getActivity(),
                                                            "Device S.No: " + MainActivity.scannerSerialNo,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                deviceAttrs.getNamedItem("rdsVer");
                                NodeList dataList = pidDataElement.getElementsByTagName("Data");
                                if (dataList != null) {
                                    Element dataElement = (Element) dataList.item(0);
                                    Node typeAttr = dataElement.getAttributes().getNamedItem("type");
                                    if (typeAttr != null) {
                                        typeAttr.getNodeValue();
                                    }
                                    MainActivity.encryptedData = getElementText(dataElement);
                                }
                                NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
                                if (skeyList != null) {
                                    Element skeyElement = (Element) skeyList.item(0);
                                    Node ciAttr = skeyElement.getAttributes().getNamedItem("ci");
                                    if (ciAttr != null) {
                                        MainActivity.certificateId = ciAttr.getNodeValue();
                                    }
                                    MainActivity.sessionKey = getElementText(skeyElement);
                                }
                                NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
                                if (hmacList != null) {
                                    MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                }
                                runAction("SendingDataToServer");
                            } catch (Exception e) {
                                errorCode = "";
                                lastErrorText = errorInfo = "Invalid PID Data from RD Service" + e.getMessage();
                                runAction("Uploaderrordetails");
                                // The rethrown Exception reaches the method's outer catch, so an
                                // Exception alert follows the error upload.
                                throw new Exception("Exception in getting data from pid data XML" + e.getMessage());
                            }
                        }
                        NodeList deviceInfoList = doc.getElementsByTagName("DeviceInfo");
                        if (deviceInfoList != null && deviceInfoList.getLength() > 0) {
                            Node deviceInfoNode = deviceInfoList.item(0);
                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                            transformer.setOutputProperty("omit-xml-declaration", "no");
                            DOMSource source = new DOMSource(deviceInfoNode);
                            StringWriter writer = new StringWriter();
                            StreamResult result = new StreamResult(writer);
                            transformer.transform(source, result);
                            result.getWriter().toString();
                        }
                    }
                    showToast("Biomatiques Scan success");
                    return;
                }
                // Results other than OK and CANCELED end without a message; CANCELED shows the
                // scan-failed alert.
                if (resultCode != Activity.RESULT_CANCELED) {
                    return;
                }
                showAlert2("Scan Failed/Aborted!", "SCAN FAILED");
                return;
            }

            // Precision device info and capture
            if (deviceName.equalsIgnoreCase("Precision")) {
                // "Precision" routes: request 1 is the capture started by startDefaultCapture, and
                // request 0 a device-info reply with DNC/DNR markers. Other OK request codes
                // return, and any non-OK result ends in the Invalid Result Code alert.
                String title;
                String info;
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode != 0) {
                        if (requestCode == 1) {
                            data.getStringExtra("PID_DATA");
                            String pid = data.getStringExtra("PID_DATA");
                            pidData = pid;
                            String scanResult;
                            // A null PID_DATA only toasts "Precision Scan Failure"; an empty one
                            // records the raw text as the reason and shows an alert.
                            if (pid != null) {
                                if (!pid.equals("") && !pidData.isEmpty()) {
                                    if (pidData.startsWith("ERROR:-")) {
                                        errorCode = "";
                                        String errorPid = pidData;
                                        errorInfo = errorPid;
                                        lastErrorText = errorPid;
                                        showNonCancelableAlert("RD SERVICE PID DATA RESPONCE", errorPid);
                                        return;
                                    }
                                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                            .parse(new InputSource(new StringReader(pidData)));
                                    NodeList pidList = doc.getElementsByTagName("PidData");
                                    if (pidList != null) {
                                        Element pidDataElement = (Element) pidList.item(0);
                                        NodeList respList = doc.getElementsByTagName("Resp");
                                        if (respList != null) {
                                            try {
                                                NamedNodeMap attrs = respList.item(0).getAttributes();
                                                Node attr = attrs.getNamedItem("errCode");
                                                attr.getNodeValue();
                                                // errCode is required: a Resp without it throws, and
                                                // the rethrown Exception below reaches the method's
                                                // outer catch.
                                                String errCode = attr.getNodeValue();
                                                errorCode = errCode;
                                                attr = attrs.getNamedItem("errInfo");
                                                String msg;
                                                if (attr != null) {
                                                    msg = attr.getNodeValue();
                                                    errorInfo = msg;
                                                } else {
                                                    msg = "";
                                                }
                                                if (Integer.parseInt(errCode) != 0) {
                                                    errorCode = errCode;
                                                    errorInfo = msg;
                                                    lastErrorText = msg;
                                                    showNonCancelableAlert("ERROR",
                                                            "Capture error in Precision :- " + errCode + " , " + msg);
                                                    return;
                                                }
                                                doc.getElementsByTagName("Skey").item(0).getAttributes()
                                                        .getNamedItem("ci");
                                                NamedNodeMap deviceAttrs = doc.getElementsByTagName("DeviceInfo")
                                                        .item(0).getAttributes();
                                                MainActivity.rdsId = deviceAttrs.getNamedItem("rdsId");
                                                MainActivity.rdsVer = deviceAttrs.getNamedItem("rdsVer");
                                                MainActivity.mc = deviceAttrs.getNamedItem("mc");
                                                MainActivity.mi = deviceAttrs.getNamedItem("mi");
                                                MainActivity.dc = deviceAttrs.getNamedItem("dc");
                                                MainActivity.dpId = deviceAttrs.getNamedItem("dpId");
                                                Document doc1 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                                        .parse(new InputSource(new StringReader(pidData)));
                                                if (doc1.getElementsByTagName("additional_info") != null) {
                                                    Element additionalElement = (Element) pidList.item(0);
                                                    NodeList paramList = doc1.getElementsByTagName("Param");
                                                    if (paramList != null) {
                                                        try {
                                                            NamedNodeMap paramAttrs = paramList.item(0).getAttributes();
                                                            Node nameAttr = paramAttrs.getNamedItem("name");
                                                            if (nameAttr != null
                                                                    && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                                Node valueAttr = paramAttrs.getNamedItem("value");
                                                                if (valueAttr != null) {
                                                                    MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                                    // Finding a srno serial in the capture reply also
                                                                    // marks the RD service ready.
                                                                    rdServiceReady = "Y";
                                                                    Toast.makeText(getActivity(),
                                                                            "Precision Device S.No: " + MainActivity.scannerSerialNo,
                                                                            Toast.LENGTH_LONG).show();
                                                                }
                                                            }
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }
                                                deviceAttrs.getNamedItem("rdsVer");
                                                NodeList dataList = pidDataElement.getElementsByTagName("Data");
                                                if (dataList != null) {
                                                    Element dataElement = (Element) dataList.item(0);
                                                    Node typeAttr = dataElement.getAttributes().getNamedItem("type");
                                                    if (typeAttr != null) {
                                                        typeAttr.getNodeValue();
                                                    }
                                                    MainActivity.encryptedData = getElementText(dataElement);
                                                }
                                                NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
                                                if (skeyList != null) {
                                                    Element skeyElement = (Element) skeyList.item(0);
                                                    Node ciAttr = skeyElement.getAttributes().getNamedItem("ci");
                                                    if (ciAttr != null) {
                                                        MainActivity.certificateId = ciAttr.getNodeValue();
                                                    }
                                                    MainActivity.sessionKey = getElementText(skeyElement);
                                                }
                                                NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
                                                if (hmacList != null) {
                                                    MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                                }
                                                runAction("SendingDataToServer");
                                            } catch (Exception e) {
                                                throw new Exception("Exception in getting data from pid data XML"
                                                        + e.getMessage());
                                            }
                                        }
                                    }
                                    scanResult = "Precision Scan success";
                                } else {
                                    errorCode = "";
                                    lastErrorText = errorInfo = "RD Service PID Responce : " + pidData;
                                    showNonCancelableAlert("Precision RD Information",
                                            "Error Occured in Precision RD PID Data XML");
                                    return;
                                }
                            } else {
                                scanResult = "Precision Scan Failure";
                            }
                            showToast(scanResult);
                        }
                        return;
                    }
                    // Request 0: DNC and DNR are marker extras. Their presence alone, whatever
                    // their value, means the device is not connected or not registered.
                    String dnc = data.getStringExtra("DNC");
                    String dnr = data.getStringExtra("DNR");
                    String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                    String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                    // deviceInfo is concatenated before it is reassigned below, so this alert
                    // shows the previous parse result, or "null" the first time.
                    showAlert2("Precision Info Call", "" + deviceInfo);
                    if (dnc != null) {
                        errorCode = "";
                        errorInfo = "Biometric Device not connected,Please connect the device properly";
                        lastErrorText = "Biometric Device not connected,Please connect the device properly";
                        Toast.makeText(getActivity(),
                                "Biometric Device not connected,Please connect the device properly",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (dnr != null) {
                        Toast.makeText(getActivity(), "Device not registered,Please register the device",
                                Toast.LENGTH_LONG).show();
                        errorCode = "";
                        errorInfo = "Device not registered,Please register the device";
                        lastErrorText = "Device not registered,Please register the device";
                        return;
                    }
                    if (rdServiceInfo != null && !rdServiceInfo.isEmpty()) {
                        // A null parse result, or an RD service info that lacks the expected
                        // service name, ends without a message. Otherwise AppSession.status must
                        // read "Ready" (any case) for the reply to count as ready.
                        if ((deviceInfo = DeviceInfoParser.parse(rdServiceInfo)) == null
                                || !rdServiceInfo.contains("Precision")) {
                            return;
                        }
                        // In the ready case, rdServiceReady becomes "Y" only when the first Param
                        // carries a srno value, which also becomes the scanner serial.
                        if (AppSession.status.equalsIgnoreCase("Ready")) {
                            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                    .parse(new InputSource(new StringReader(deviceInfoXml)));
                            Toast.makeText(getActivity(), "Precision Add flag " + doc, Toast.LENGTH_LONG).show();
                            NodeList additionalInfoList = doc.getElementsByTagName("additional_info");
                            if (additionalInfoList != null) {
                                Element additionalElement = (Element) additionalInfoList.item(0);
                                NodeList paramList = doc.getElementsByTagName("Param");
                                if (paramList != null) {
                                    try {
                                        NamedNodeMap attrs = paramList.item(0).getAttributes();
                                        Node nameAttr = attrs.getNamedItem("name");
                                        if (nameAttr != null && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                            Node valueAttr = attrs.getNamedItem("value");
                                            if (valueAttr != null) {
                                                MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                rdServiceReady = "Y";
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            return;
                        }
                        // Any status other than Ready is reported as not ready: a toast now, and
                        // the alert after the branch.
                        errorCode = "";
                        errorInfo = "Device NOTREADY";
                        rdServiceReady = "N";
                        lastErrorText = "Device NOTREADY";
                        showToast("Device not Ready");
                        info = "Device Not Ready";
                    } else {
                        // A missing or empty RD_SERVICE_INFO records the raw value, which may
                        // print as "null", in the error text.
                        errorCode = "";
                        lastErrorText = errorInfo = "RD Service Responce : " + rdServiceInfo;
                        showToast("RD Service Information is empty");
                        info = "RD Service Responce Information is empty";
                    }
                    title = "Precision RD Service Error";
                } else {
                    // For a non-OK result the result code is appended, e.g. "Invalid Result Code
                    // From RD Service : 0" for RESULT_CANCELED.
                    errorCode = "";
                    lastErrorText = errorInfo = "Invalid Result Code From RD Service : " + resultCode;
                    title = "Precision RD Information";
                    info = "Invalid Result Code From RD Service.";
                }
                showNonCancelableAlert(title, info);
                return;
            }

            // NEXT Biometrics capture
            if (deviceName.equalsIgnoreCase("NEXTBIO")) {
                // NEXTBIO: request 200 with RESULT_OK is a capture reply, and other OK requests
                // give the Invalid Result Code alert. A cancelled request 0 is treated as a
                // cancelled installation, and any other non-OK result shows the scan-failed alert.
                if (resultCode == Activity.RESULT_OK) {
                    String title;
                    String info;
                    if (requestCode == 200) {
                        try {
                            if (data != null) {
                                String pid = data.getStringExtra("PID_DATA");
                                // A missing PID_DATA shows an alert with a null message.
                                if (pid == null) {
                                    errorCode = "";
                                    errorInfo = pid;
                                    showNonCancelableAlert("Next RD Server Error", pid);
                                    return;
                                }
                                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(pid)));
                                NodeList pidList = doc.getElementsByTagName("PidData");
                                if (pidList == null) {
                                    return;
                                }
                                Element pidDataElement = (Element) pidList.item(0);
                                NodeList respList = doc.getElementsByTagName("Resp");
                                if (respList == null) {
                                    return;
                                }
                                String errCode = "";
                                String msg = "";
                                try {
                                    NamedNodeMap attrs = respList.item(0).getAttributes();
                                    Node attr = attrs.getNamedItem("errCode");
                                    errCode = attr != null ? attr.getNodeValue() : "0";
                                    errorCode = errCode;
                                    attr = attrs.getNamedItem("errInfo");
                                    if (attr != null) {
                                        msg = attr.getNodeValue();
                                        errorInfo = msg;
                                    }
                                    if (Integer.parseInt(errCode) != 0) {
                                        errorInfo = msg;
                                        errorCode = errCode;
                                        lastErrorText = msg;
                                        String text;
                                        // Error code 720 adds a line asking the user to check the
                                        // service status in the reader's own app; the two later
                                        // error paths build the same wording.
                                        if (Integer.parseInt(errCode) == 720) {
                                            text = "Error Code : " + errCode + " \n Error Description : " + msg
                                                    + " \n Please Check RD service Status in NEXT-Biometric App. ";
                                        } else {
                                            text = "Error Code : " + errCode + " \n Error Description : " + msg;
                                        }
                                        showNonCancelableAlert("Capture error in Next RD Service : ", text);
                                        captureAttempt = 0;
                                        lockPortrait();
                                        return;
                                    }
                                    doc.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                    NamedNodeMap deviceAttrs = doc.getElementsByTagName("DeviceInfo").item(0)
                                            .getAttributes();
                                    MainActivity.rdsId = deviceAttrs.getNamedItem("rdsId");
                                    MainActivity.rdsVer = deviceAttrs.getNamedItem("rdsVer");
                                    MainActivity.mc = deviceAttrs.getNamedItem("mc");
                                    MainActivity.mi = deviceAttrs.getNamedItem("mi");
                                    MainActivity.dc = deviceAttrs.getNamedItem("dc");
                                    MainActivity.dpId = deviceAttrs.getNamedItem("dpId");
                                    // The dc attribute is used as the serial first, and a srno
                                    // Param further down overwrites it; a DeviceInfo without dc
                                    // throws into the catch below.
                                    MainActivity.scannerSerialNo = deviceAttrs.getNamedItem("dc").getNodeValue();
                                    NodeList dataList = pidDataElement.getElementsByTagName("Data");
                                    if (dataList != null) {
                                        Element dataElement = (Element) dataList.item(0);
                                        Node typeAttr = dataElement.getAttributes().getNamedItem("type");
                                        if (typeAttr != null) {
                                            typeAttr.getNodeValue();
                                        }
                                        MainActivity.encryptedData = getElementText(dataElement);
                                    }
                                    NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
                                    if (skeyList != null) {
                                        Element skeyElement = (Element) skeyList.item(0);
                                        Node ciAttr = skeyElement.getAttributes().getNamedItem("ci");
                                        if (ciAttr != null) {
                                            MainActivity.certificateId = ciAttr.getNodeValue();
                                        }
                                        MainActivity.sessionKey = getElementText(skeyElement);
                                    }
                                    NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
                                    if (hmacList != null) {
                                        MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                    }
                                    Document doc1 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                            .parse(new InputSource(new StringReader(pid)));
                                    if (doc1.getElementsByTagName("additional_info") != null) {
                                        Element additionalElement = (Element) pidList.item(0);
                                        NodeList paramList = doc1.getElementsByTagName("Param");
                                        if (paramList != null) {
                                            try {
                                                NamedNodeMap paramAttrs = paramList.item(0).getAttributes();
                                                Node nameAttr = paramAttrs.getNamedItem("name");
                                                if (nameAttr != null
                                                        && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                    Node valueAttr = paramAttrs.getNamedItem("value");
                                                    if (valueAttr != null && !TextUtils.isEmpty(valueAttr.getNodeValue())) {
                                                        String serial = MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                        Toast.makeText(getActivity(), "Device S.No " + serial,
                                                                Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } catch (Exception paramError) {
                                                // A failure while reading the Param shows the
                                                // capture-error alert, yet the send below still
                                                // runs.
                                                errorCode = errCode;
                                                errorInfo = msg;
                                                String text;
                                                if (Integer.parseInt(errCode) == 720) {
                                                    text = "Error Code : " + errCode + " \n Error Description : " + msg
                                                            + " \n Please Check RD service Status in NEXT-Biometric App. ";
                                                } else {
                                                    text = "Error Code : " + errCode + " \n Error Description : " + msg;
                                                }
                                                showNonCancelableAlert("Capture error in Next RD Service : ", text);
                                            }
                                        }
                                    }
                                    runAction("SendingDataToServer");
                                    return;
                                } catch (Exception captureError) {
                                    // reported below with the code and description read so far
                                }
                                // Here errCode was read but a later step failed. parseInt on a
                                // non-numeric errCode throws again, which sends control to the
                                // outer catch and its generic Exception alert.
                                lockPortrait();
                                errorCode = errCode;
                                errorInfo = msg;
                                if (Integer.parseInt(errCode) == 720) {
                                    info = "Error Code : " + errCode + " \n Error Description : " + msg
                                            + " \n Please Check RD service Status in NEXT-Biometric App. ";
                                } else {
                                    info = "Error Code : " + errCode + " \n Error Description : " + msg;
                                }
                                title = "Capture error in Next RD Service : ";
                            } else {
                                lockPortrait();
                                errorCode = "";
                                errorInfo = "Error while deserialize pid data";
                                info = "Error while deserialize pid data ";
                                title = "Exception";
                            }
                            showNonCancelableAlert(title, info);
                            return;
                        } catch (Exception ex) {
                            lockPortrait();
                            info = "Error Code " + errorCode + "\n\n Error Discription : " + errorInfo;
                            title = "Exception";
                        }
                    } else {
                        // An OK result for any request other than 200 is reported as an invalid
                        // result code.
                        errorCode = "";
                        lastErrorText = errorInfo = "Invalid Result Code From RD Service : " + resultCode;
                        title = "Next RD Information";
                        info = "Invalid Result Code From RD Service.";
                    }
                    showNonCancelableAlert(title, info);
                    return;
                }
                if (requestCode == 0) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        showToast("Application Installation canceled.");
                    }
                    return;
                }
                showAlert2("Scan Failed/Device Disconnected/Aborted!", "SCAN FAILED");
                return;
            }

            // Aratek device info and capture
            if (!deviceName.equalsIgnoreCase("ARNTEK")) {
                return;
            }
            // The last branch; a result while deviceName matches none of the branches is ignored
            // after the device-name toast.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1 && data != null) {
                    String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                    String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                    // Request 1 is device info; a NOTREADY reply naming the expected service
                    // stores DEVICE_INFO as the reason without changing rdServiceReady.
                    if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")
                            && rdServiceInfo.contains("ARATEK")) {
                        String info = data.getStringExtra("DEVICE_INFO");
                        errorCode = "";
                        errorInfo = info;
                        lastErrorText = info;
                        showNonCancelableAlert("ARATEK DEVICE_INFO", "RD Service Not Ready");
                    } else {
                        String info = data.getStringExtra("DEVICE_INFO");
                        if (info != null) {
                            // DEVICE_INFO without RD_SERVICE_INFO throws here and reaches the
                            // method's outer catch.
                            Objects.requireNonNull(rdServiceInfo);
                            if (rdServiceInfo.contains("ARATEK")) {
                                if (info.equals("") || info.isEmpty()) {
                                    errorCode = "";
                                    errorInfo = "Recieved 'Empty' Device Info from ARATEK RD Service";
                                    lastErrorText = "Recieved 'Empty' Device Info from ARATEK RD Service";
                                    showNonCancelableAlert("Exception!",
                                            "Recieved 'Empty' Device Info from ARATEK RD Service");
                                    return;
                                }
                                if (info.startsWith("ERROR:-")) {
                                    errorCode = "";
                                    errorInfo = info;
                                    lastErrorText = info;
                                    showNonCancelableAlert("ARATEK  DEVICE_INFO", info);
                                    return;
                                }
                            }
                        }
                        if (rdServiceInfo != null && rdServiceInfo.contains("ARATEK")) {
                            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                            String status = db.parse(new InputSource(new StringReader(rdServiceInfo)))
                                    .getElementsByTagName("RDService").item(0).getAttributes()
                                    .getNamedItem("status").getNodeValue();
                            if (info != null) {
                                info.equals("");
                            }
                            Document miDocument = db.parse(new InputSource(new StringReader(deviceInfoXml)));
                            NodeList additionalInfoList = miDocument.getElementsByTagName("additional_info");
                            if (additionalInfoList != null) {
                                Element additionalElement = (Element) additionalInfoList.item(0);
                                NodeList paramList = miDocument.getElementsByTagName("Param");
                                if (paramList != null) {
                                    try {
                                        NamedNodeMap attrs = paramList.item(0).getAttributes();
                                        Node nameAttr = attrs.getNamedItem("name");
                                        if (nameAttr != null && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                            Node valueAttr = attrs.getNamedItem("value");
                                            if (valueAttr != null) {
                                                MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                Toast.makeText(getActivity(),
                                                        "ARATEK Device S.No " + MainActivity.scannerSerialNo,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // NOTREADY records the reason, READY sets "Y" plus the make and
                            // deviceName "ARNTEK", and any other status gives "N".
                            if (status != null) {
                                if (status.equalsIgnoreCase("NOTREADY")) {
                                    rdServiceReady = "N";
                                    lastErrorText = "NOTREADY";
                                } else if (status.equalsIgnoreCase("READY")) {
                                    rdServiceReady = "Y";
                                    MainActivity.scannerMake = "ARNTEK";
                                    deviceName = "ARNTEK";
                                } else {
                                    rdServiceReady = "N";
                                }
                            }
                        }
                    }
                }
                // Request 200 is the capture reply; a missing PID_DATA extra throws at equals and
                // reaches the method's outer catch.
                if (requestCode == 200) {
                    pidData = data.getStringExtra("PID_DATA");
                    if (pidData.equals("") || pidData.isEmpty()) {
                        errorCode = "";
                        errorInfo = "Recieved 'Empty' PID Data from ARATEK RD Service";
                        lastErrorText = "Recieved 'Empty' PID Data from ARATEK RD Service";
                        showNonCancelableAlert("Exception!", "Recieved 'Empty' PID Data from ARATEK RD Service");
                        return;
                    }
                    if (pidData.startsWith("ERROR:-")) {
                        errorCode = "";
                        showNonCancelableAlert("PID_DATA", errorInfo = pidData);
                        return;
                    }
                    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new InputSource(new StringReader(pidData)));
                    NodeList pidList = doc.getElementsByTagName("PidData");
                    if (pidList != null) {
                        Element pidDataElement = (Element) pidList.item(0);
                        NodeList respList = doc.getElementsByTagName("Resp");
                        if (respList != null) {
                            try {
                                NamedNodeMap attrs = respList.item(0).getAttributes();
                                Node attr = attrs.getNamedItem("errCode");
                                attr.getNodeValue();
                                String errCode = attr.getNodeValue();
                                errorCode = errCode;
                                attr = attrs.getNamedItem("errInfo");
                                String msg;
                                if (attr != null) {
                                    msg = attr.getNodeValue();
                                    errorInfo = msg;
                                    lastErrorText = msg;
                                } else {
                                    msg = "";
                                }
                                if (Integer.parseInt(errCode) != 0) {
                                    errorCode = errCode;
                                    errorInfo = msg;
                                    lastErrorText = msg;
                                    showNonCancelableAlert("ERROR", "Capture error in ARATEK :- " + errCode + " , " + msg);
                                    return;
                                }
                                doc.getElementsByTagName("Skey").item(0).getAttributes().getNamedItem("ci");
                                NamedNodeMap deviceAttrs = doc.getElementsByTagName("DeviceInfo").item(0)
                                        .getAttributes();
                                MainActivity.rdsId = deviceAttrs.getNamedItem("rdsId");
                                MainActivity.rdsVer = deviceAttrs.getNamedItem("rdsVer");
                                MainActivity.mc = deviceAttrs.getNamedItem("mc");
                                MainActivity.mi = deviceAttrs.getNamedItem("mi");
                                MainActivity.dc = deviceAttrs.getNamedItem("dc");
                                MainActivity.dpId = deviceAttrs.getNamedItem("dpId");
                                Document doc1 = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(pidData)));
                                if (doc1.getElementsByTagName("additional_info") != null) {
                                    Element additionalElement = (Element) pidList.item(0);
                                    NodeList paramList = doc1.getElementsByTagName("Param");
                                    if (paramList != null) {
                                        try {
                                            NamedNodeMap paramAttrs = paramList.item(0).getAttributes();
                                            Node nameAttr = paramAttrs.getNamedItem("name");
                                            if (nameAttr != null && nameAttr.getNodeValue().equalsIgnoreCase("srno")) {
                                                Node valueAttr = paramAttrs.getNamedItem("value");
                                                if (valueAttr != null) {
                                                    MainActivity.scannerSerialNo = valueAttr.getNodeValue();
                                                    Toast.makeText(getActivity(),
                                                            "Device S.No: " + MainActivity.scannerSerialNo,
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                deviceAttrs.getNamedItem("rdsVer");
                                NodeList dataList = pidDataElement.getElementsByTagName("Data");
                                if (dataList != null) {
                                    Element dataElement = (Element) dataList.item(0);
                                    Node typeAttr = dataElement.getAttributes().getNamedItem("type");
                                    if (typeAttr != null) {
                                        typeAttr.getNodeValue();
                                    }
                                    MainActivity.encryptedData = getElementText(dataElement);
                                }
                                NodeList skeyList = pidDataElement.getElementsByTagName("Skey");
                                if (skeyList != null) {
                                    Element skeyElement = (Element) skeyList.item(0);
                                    Node ciAttr = skeyElement.getAttributes().getNamedItem("ci");
                                    if (ciAttr != null) {
                                        MainActivity.certificateId = ciAttr.getNodeValue();
                                    }
                                    MainActivity.sessionKey = getElementText(skeyElement);
                                }
                                NodeList hmacList = pidDataElement.getElementsByTagName("Hmac");
                                if (hmacList != null) {
                                    MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                }
                                runAction("SendingDataToServer");
                            } catch (Exception e) {
                                errorCode = "";
                                lastErrorText = errorInfo = "Invalid PID Data from RD Service" + e.getMessage();
                                runAction("Uploaderrordetails");
                                // The rethrown Exception reaches the method's outer catch, which
                                // shows it after the error upload has started.
                                throw new Exception("Exception in getting data from pid data XML" + e.getMessage());
                            }
                        }
                        NodeList deviceInfoList = doc.getElementsByTagName("DeviceInfo");
                        if (deviceInfoList != null && deviceInfoList.getLength() > 0) {
                            Node deviceInfoNode = deviceInfoList.item(0);
                            Transformer transformer = TransformerFactory.newInstance().newTransformer();
                            transformer.setOutputProperty("omit-xml-declaration", "no");
                            DOMSource source = new DOMSource(deviceInfoNode);
                            StringWriter writer = new StringWriter();
                            StreamResult result = new StreamResult(writer);
                            transformer.transform(source, result);
                            result.getWriter().toString();
                        }
                    }
                    showToast("ARATEK Scan success");
                }
                // OK results for any other request code end here.
                return;
            }
            // Among non-OK results only CANCELED shows the scan-failed alert.
            if (resultCode != Activity.RESULT_CANCELED) {
                return;
            }
            showAlert2("Scan Failed/Aborted!", "SCAN FAILED");
        } catch (Exception ex) {
            // every failure not reported above is shown here
            showNonCancelableAlert("Exception", ex.toString());
        }
    }

    /**
     * Inflates the list screen into the static rootView and sets up the list, the search box and
     * PensionService. It then calls runAction("SendingDataToServer") at once with requestType
     * "Get_Details". That request goes through the same authentication call as a capture, chosen
     * by biometricType as it stands: restartAuthentication with "1FA" while it is still "NODEV".
     * The list is filled later, when a Handler receives code 12233.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.pensionkyc,container,false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        inputField = rootView.findViewById(R.id.searchView2);
        captureManager = new PensionService();

        // Compared case-insensitively; any value other than "Y" gives "N".
        if(AuthFragment.wdsEnabled.equalsIgnoreCase("Y")){
            isSecretariatLogin="Y";
        }
        else
            isSecretariatLogin="N";

        requestType = "Get_Details";
        // Runs before any adapter exists, and onCreateView returns while the request is in flight,
        // with the non-cancelable spinner up until a message reaches the Handler.
        runAction("SendingDataToServer");

        // ItemHolder receives the row callbacks; the EKYC click listener it installs carries the
        // row position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ItemHolder()));
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // adapter is not assigned in onCreateView. Edits made before the list arrives are
                // not filtered.
                if (adapter != null) {
                    adapter.cardFilter.filter(text);
                }
            }
        });
        return rootView;
    }

    /** The list's row listener; DeviceItemClickListener reaches the fragment through it. */
    public final class ItemHolder implements RecyclerTouchListener.RecyclerItemListener {
        public final ConsentFragment fragment = ConsentFragment.this;

        /**
         * Each tap replaces the EKYC view's click listener with one carrying this row's position,
         * and statusView keeps that view; a row without an EKYC view gives null and the call
         * throws.
         */
        @Override
        public void onRowTapped(int position, View view) {
            statusView = view.findViewById(R.id.EKYC);
            statusView.setOnClickListener(new DeviceItemClickListener(this,position));
        }
        @Override
        public void onRowLongPressed() { }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Builds the finger PidOptions XML used by capture: one finger of fType 2, no iris or pCount
     * entries, format 0, pidVer 2.0, a 20-second timeout, env from resources and wadh from
     * PensionService.wadhFinger. The DOM is serialized with a Transformer and cleaned to one line.
     * A parser or transformer failure returns "ERROR :- " plus the message, which
     * startCapture(String) recognises by its "ERROR" prefix.
     */
    public final String buildFingerPidXml() {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            org.w3c.dom.Document document = documentBuilder.newDocument();
            document.setXmlStandalone(true);
            org.w3c.dom.Element PidOptions = document.createElement("PidOptions");
            document.appendChild(PidOptions);
            org.w3c.dom.Element Opts = document.createElement("Opts");
            PidOptions.appendChild(Opts);

            Attr fCount = document.createAttribute("fCount");
            fCount.setValue("1");
            Opts.setAttributeNode(fCount);
            Attr fType = document.createAttribute("fType");
            fType.setValue("2");
            Opts.setAttributeNode(fType);
            Attr iCount = document.createAttribute("iCount");
            iCount.setValue("0");
            Opts.setAttributeNode(iCount);
            Attr iType = document.createAttribute("iType");
            iType.setValue("");
            Opts.setAttributeNode(iType);
            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            Opts.setAttributeNode(pCount);
            Attr pType = document.createAttribute("pType");
            pType.setValue("");
            Opts.setAttributeNode(pType);
            Attr format = document.createAttribute("format");
            format.setValue("0");
            Opts.setAttributeNode(format);
            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            Opts.setAttributeNode(pidVer);
            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("20000");
            Opts.setAttributeNode(timeout);
            Attr otp = document.createAttribute("otp");
            otp.setValue("");
            Opts.setAttributeNode(otp);
            Attr env = document.createAttribute("env");
            // getString needs the fragment attached to a Context; a detached fragment throws
            // IllegalStateException, which this catch does not handle.
            env.setValue(getString(R.string.env));
            Opts.setAttributeNode(env);
            Attr wadh = document.createAttribute("wadh");
            wadh.setValue(PensionService.wadhFinger);
            Opts.setAttributeNode(wadh);
            Attr posh;

            // Every branch creates the same posh attribute, so "UNKNOWN,UNKNOWN" is sent for every
            // captureAttempt.
            if (captureAttempt == 1) {
                posh = document.createAttribute("posh");
            } else if (captureAttempt >= 2) {
                posh = document.createAttribute("posh");
            } else {
                posh = document.createAttribute("posh");
            }
            posh.setValue("UNKNOWN,UNKNOWN");
            Opts.setAttributeNode(posh);
            // serialize the document to a single-line string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // STANDALONE "yes" goes with setXmlStandalone(true) above, so the declaration reads
            // standalone="yes".
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            // The regex "\n|\r" removes every line break. The transformer escapes '<' and '>' in
            // attribute values as &lt; and &gt;, and these calls turn them back into raw
            // characters.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException | TransformerException pce) {
            return "ERROR :- " + (pce.getMessage());
        }
    }
    /**
     * Builds the iris PidOptions XML used by checkPidOptions: no finger, one iris of iType 0, an
     * 8-second timeout, wadh from PensionService.wadhIris and posh "RIGHT_IRIS,UNKNOWN".
     * Serialization, and the "ERROR :- " return on failure, work as in buildFingerPidXml.
     */
    public final String buildIrisPidXml() {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilderFactory.setNamespaceAware(true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            org.w3c.dom.Document document = documentBuilder.newDocument();
            document.setXmlStandalone(true);
            Element PidOptions = document.createElement("PidOptions");
            document.appendChild(PidOptions);
            Element Opts = document.createElement("Opts");
            PidOptions.appendChild(Opts);
            /**iris detail**/
            Attr fCount = document.createAttribute("fCount");
            fCount.setValue("0");
            Opts.setAttributeNode(fCount);
            Attr fType = document.createAttribute("fType");
            fType.setValue("0");
            Opts.setAttributeNode(fType);
            Attr iCount = document.createAttribute("iCount");
            iCount.setValue(String.valueOf(1));
            Opts.setAttributeNode(iCount);
            Attr iType = document.createAttribute("iType");
            iType.setValue("0");
            Opts.setAttributeNode(iType);
            Attr pCount = document.createAttribute("pCount");
            pCount.setValue("0");
            Opts.setAttributeNode(pCount);
            Attr pType = document.createAttribute("pType");
            pType.setValue("");
            Opts.setAttributeNode(pType);
            Attr format = document.createAttribute("format");
            format.setValue("0");
            Opts.setAttributeNode(format);
            Attr pidVer = document.createAttribute("pidVer");
            pidVer.setValue("2.0");
            Opts.setAttributeNode(pidVer);
            Attr timeout = document.createAttribute("timeout");
            timeout.setValue("8000");
            Opts.setAttributeNode(timeout);
            Attr otp = document.createAttribute("otp");
            otp.setValue("");
            Opts.setAttributeNode(otp);
            Attr env = document.createAttribute("env");
            env.setValue(getString(R.string.env));
            Opts.setAttributeNode(env);
            Attr wadh = document.createAttribute("wadh");
            wadh.setValue(PensionService.wadhIris);
            Opts.setAttributeNode(wadh);

            Attr posh = document.createAttribute("posh");
            posh.setValue("RIGHT_IRIS,UNKNOWN");
            Opts.setAttributeNode(posh);
            // serialize the document to a single-line string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            DOMSource source = new DOMSource(document);
            StringWriter stringWriter = new StringWriter();
            StreamResult result = new StreamResult(stringWriter);
            transformer.transform(source, result);
            // Same one-line cleanup as the finger builder: line breaks are removed, and &lt; and
            // &gt; become raw angle brackets again.
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException | TransformerException pce) {
            return "ERROR :- " + (pce.getMessage());
        }
    }
    /**
     * Builds finger options through the Simple XML model classes Opts and PidOptions instead of
     * DOM, so element and attribute names come from those classes' mapping. On any failure,
     * including getString on a detached fragment, it returns null rather than an "ERROR" string.
     */
    public final String serializePidOptions() {
        try {
            // fCount follows captureAttempt but is capped at 2. For example, attempt 1 gives fCount "1"
            // with posh "UNKNOWN", and attempt 3 gives fCount "2" with posh "null,null". Values below
            // 1 pass through unchanged.
            int fingerCount = captureAttempt;
            int irisCount = 0;
            int pinCount = 0;
            String position = "UNKNOWN";
            if (captureAttempt >= 2) {
                fingerCount = 2;
                position = "null,null";
            }

            // All counts and types are written as strings: fType "2", iris and pCount 0, and a
            // 10-second timeout.
            Opts opts = new Opts();
            opts.fCount = String.valueOf(fingerCount);
            opts.fType = String.valueOf(2);
            opts.iCount = String.valueOf(irisCount);
            opts.iType = String.valueOf(0);
            opts.pCount = String.valueOf(pinCount);
            opts.pType = String.valueOf(0);
            opts.format = String.valueOf(0);
            opts.pidVer = "2.0";
            opts.timeout = "10000";
            opts.otp = "";
            opts.posh = position;
            opts.env = getString(R.string.env);
            opts.wadh = PensionService.wadhFinger;

            PidOptions pidOptions = new PidOptions();
            pidOptions.ver = "2.0";
            pidOptions.Opts = opts;

            // Persister writes the object tree into the StringWriter; any serialization failure
            // falls into the catch and yields null.
            Serializer serializer = new Persister();
            StringWriter stringWriter = new StringWriter();
            serializer.write(pidOptions, stringWriter);

            return stringWriter.toString();
        } catch (Exception exp) {
            return null;
        }
    }
    public final void checkPidOptions() {
        try {
            // Clears the previous capture text before the new request is launched.
            pidData = "";
            String pidOption = buildIrisPidXml();
            // An "ERROR"-prefixed result from buildIrisPidXml gets the PID_DATA alert. Any other
            // result goes to the ACCESS iris RD service, whose reply arrives with request code 2.
            if (pidOption.startsWith("ERROR")) {
                showAlert2("PID_DATA", pidOption + " occurred while generating PID Option XML");
            } else {
                Intent intent = new Intent();
                intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
                intent.putExtra("PID_OPTIONS", pidOption);
                // The intent is implicit, so Android picks whichever installed app answers the
                // iris CAPTURE action, or offers a chooser if several do; with none,
                // ActivityNotFoundException goes to the catch below.
                startActivityForResult(intent, 2);
            }
        } catch (Exception ex) {
            showAlert2("EXCEPTION", "EXCEPTION "+ex.getMessage());
        }
    }

    /**
     * A cancelable alert with one OK button handled by NoOpDialogListener; unlike
     * showNonCancelableAlert, back and outside taps also close it.
     */
    public final void showAlert2(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new NoOpDialogListener());
        alertDialog.show();
    }
    /**
     * create is called before title and message are set, which AlertDialog accepts up to show.
     * setCancelable(false) keeps the dialog up until OK, handled by DismissClickListener.
     */
    public final void showNonCancelableAlert(String title, String msg) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        final AlertDialog alertDialog = mBuilder.create();
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new DismissClickListener());
        alertDialog.show();
    }

    public final void checkAppVersion(String path){
        // Reads the installed versionName of path into currentVersion; a missing package leaves
        // currentVersion unchanged. The task below starts in every case and looks up packageName,
        // which detectDevice sets to the same value it passes here.
        try{
            PackageInfo pInfo = rootView.getContext().getPackageManager().getPackageInfo(path, 0);
            currentVersion = pInfo.versionName;
            Toast.makeText(getActivity(), "16", Toast.LENGTH_LONG).show();
        }catch(PackageManager.NameNotFoundException e1){
        }
        VersionCheckTask task = new VersionCheckTask();
        task.execute();
    }
  /**
   * Compares versions off the main thread. doInBackground returns the store version (or, in one
   * case, the installed one), or null on failure. onPostExecute, on the main thread, decides
   * whether an update run starts.
   */
  public final class VersionCheckTask extends AsyncTask<Void, String, String> {
      /**
       * Captured when the task object is built on the calling thread, so doInBackground uses that
       * activity even if the fragment detaches meanwhile. It is null if the fragment was already
       * detached, which makes the lookup fail and return null.
       */
      public final Activity activity = getActivity();
      @Override
      public final String doInBackground(Void... voids) {
          String installedVersion;
          String newVersion;
          try {
              // A package that is not installed throws NameNotFoundException, which the catch
              // below turns into a null result.
              PackageInfo pInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
              installedVersion = pInfo.versionName;
              // Fetches the Play Store listing page for packageName with a 30-second timeout and
              // takes the own text of the first element marked itemprop=softwareVersion. Without
              // such an element first() returns null and ownText throws; that and any network
              // error give null.
              newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=it")
                      .timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("https://www.google.com").get()
                      .select("div[itemprop=softwareVersion]")
                      .first()
                      .ownText();
          } catch (Exception e) {
              return null;
          }
          try {
              // Falls through to the installed version only when the store reports "1.0.0" and
              // deviceName is "IRITECH"; every other case returns the store version. A null
              // deviceName throws, and the catch below also returns the store version.
              if (!newVersion.equalsIgnoreCase("1.0.0") || !deviceName.equalsIgnoreCase("IRITECH")) {
                  return newVersion;
              }
          } catch (Exception exp) {
              return newVersion;
          }
          try {
              Toast.makeText(getActivity(), "Existing Version " + installedVersion, Toast.LENGTH_LONG).show();
          } catch (Exception exp) {
          }
          return installedVersion;
      }

      /**
       * Runs on the main thread and ignores a null or empty result. When currentVersion differs
       * (case-insensitive), updateAvailable becomes "Y" and updatePackage takes packageName.
       * Unless deviceName is "Mantra" and packageName is that reader's service package together, a
       * true updateFlag then starts the update run, with code 118 following 15 seconds later. For
       * example, deviceName "Startek" with a newer store version starts it. Equal versions set
       * updateAvailable to "N" and show the "No Updates" toast.
       */
      @SuppressLint("NewApi")
      @Override
      public final void onPostExecute(String onlineVersion) {
          super.onPostExecute(onlineVersion);
          if (onlineVersion != null && !onlineVersion.isEmpty()) {
              if (!currentVersion.equalsIgnoreCase(onlineVersion)) {
                  updateAvailable = "Y";
                  updatePackage = packageName;
                  if (!deviceName.equalsIgnoreCase("Mantra") || !packageName.equalsIgnoreCase("com.mantra.rdservice")) {
                      if (updateFlag) {
                          updatingDeviceName = deviceName;
                          runAction("Updating RD Service");
                      }
                  }
              } else {
                  updateAvailable = "N";
                  Toast.makeText(getActivity(), "No Updates " + "Current version " + currentVersion + "playstore version " + onlineVersion, Toast.LENGTH_LONG).show();
              }
              Toast.makeText(getActivity(), "Current version " + currentVersion + "playstore version " + onlineVersion, Toast.LENGTH_LONG).show();
          }
      }
  }

    /**
     * Builds iris options as a plain string for code 181's explicit capture: one iris of iType 0,
     * empty finger and pCount fields, a 60-second timeout, posh UNKNOWN and wadh from
     * PensionService.wadhIris. env and wadh are inserted without escaping, so a quote or angle
     * bracket in either breaks the XML.
     */
    public static String buildPidOptions(String env) {
        int pidTimeOut = 60000;
        String wadh = PensionService.wadhIris;
        return "<PidOptions ver=\"1.0" +
                "\"><Opts fCount=\"" + "" + "\" fType=\"" + "" + "\" iCount=\"" + "1" + "\" iType=\"" + "0" + "\" pCount=\"" + "" + "\" pType=\"" + "" + "\" format=\"" + "0" + "\" pidVer=\"" + "2.0" + "\" timeout=\"" + pidTimeOut + "\" otp=\"" + "" + "\" wadh=\"" + wadh + "\" posh=\"" + "UNKNOWN" + "\" env=\"" + env + "\"/>" +
                "<CustOpts> </CustOpts></PidOptions>";
    }

    // Returns the text of the element's first child, or an empty string
    public static String getElementText(Element element) {
        Node child = element.getFirstChild();
        // CDATA sections and comments are both CharacterData, so a first child that is a CDATA
        // block is returned as is, and a leading comment would be returned instead of the text.
        // Text split over several child nodes yields only its first part. A null element throws.
        if (child instanceof CharacterData) {
            return ((CharacterData) child).getData();
        }
        return "";
    }

    public static void showToast(String message) {
        // Static, so it uses rootView's Context; "" + message turns a null message into the text
        // "null".
        Toast.makeText(rootView.getContext(), "" + message, Toast.LENGTH_SHORT).show();
    }

    public final void abort() {
        throw null;
    }

    // This Method Used For Display Alert Dialog
    public final void showAlertDialog(String titleString, String messageString) {
        // The dialog uses a transparent window background, with the layout's own view drawn on it.
        // requestWindowFeature has to come before setContentView, or Android throws.
        // windowAnimations takes the style for the dialog's enter and exit animations. The dialog
        // is not cancelable, so only CloseDialogListener on the OK button closes it.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(d);
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCancelable(false);
        Animation shake = AnimationUtils.loadAnimation(getActivity(),
                R.anim.zoom_out);
        TextView messageText = (TextView) dialog
                .findViewById(R.id.message_textView);
        TextView titletextview = dialog.findViewById(R.id.alert_titleTv);
        messageText.setText(messageString);
        titletextview.setText(titleString);
        Button btnOK = dialog.findViewById(R.id.ok_button);
        // The zoom-out animation plays on the OK button as the dialog appears.
        btnOK.startAnimation(shake);
        btnOK.setOnClickListener(new CloseDialogListener(dialog));
        if (!dialog.isShowing())
            dialog.show();
    }


    /**
     * Displays the consent dialog with English and Telugu consent text and audio buttons.
     */
    public final void showConsentDialog() {
        // Theme_Light makes the consent dialog fill the window. Because setCancelable(false) is
        // set below, back does not close it and its own buttons' listeners have to.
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
       
        // The English text is PensionService.consentDescription as it stands when the dialog
        // opens. getString returns the Telugu resource as plain text, dropping any styling the
        // resource holds.
        teluguConsentText.setText(teluguConsentHtml);

        // --- Initial Setup ---
        consentCheckBox.setAnimation(zoomOut);

        // English consent show
        showEnglishBtn.setOnClickListener(new EnglishConsentListener2(this, dialog, playEngButton));
        // Telugu consent show
        showTeluguBtn.setOnClickListener(new TeluguConsentListener2(this, dialog, playTelButton));

        // --- AUDIO PLAYER LOGIC ---
        pauseEngButton.setEnabled(false);

        // Each play and pause listener receives the fragment and the pause/play pair of its own
        // language.
        playEngButton.setOnClickListener(new PlaySoundListener(this, pauseEngButton, playEngButton));
        playTelButton.setOnClickListener(new PlaySoundClickListener(this, pauseTelButton, playTelButton));
        pauseEngButton.setOnClickListener(new PauseSoundListener(this, pauseEngButton, playEngButton));
        pauseTelButton.setOnClickListener(new PauseSoundClickListener(this, pauseTelButton, playTelButton));
        // The check box listener gets the OK button and the zoom-out animation but not the
        // fragment; consentStatus is static, so it needs no instance.
        consentCheckBox.setOnClickListener(new ConsentCheckListener(consentCheckBox, okButton, zoomOut));
        cancelButton.setOnClickListener(new StopSoundDismissListener(this, dialog));
        // OK passes the English consent TextView and the dialog to BiometricCaptureListener.
        okButton.setOnClickListener(new BiometricCaptureListener(this, englishConsentText, dialog));

        dialog.show();
    }

    /**
     * Iris capture for deviceName "BIOMATIQUES" from code 181. A fixed options string (env, a
     * 10-second timeout, one iris of iType 0, no wadh) goes with request 2 to whichever app
     * answers the iris CAPTURE action. There is no try here, so ActivityNotFoundException
     * propagates out of the Handler's dispatchMessage.
     */
    public final void startCapture() {
        StringBuilder pidOptions = new StringBuilder();
        pidOptions.append("<PidOptions ver=\"1.0\">");
        pidOptions.append("<Opts env=\"").append(getString(R.string.env)).append("\" timeout=\"10000\" iCount=\"1\" iType=\"0\" ");
        pidOptions.append("format=\"0\" pidVer=\"2.0\"></Opts>");
        pidOptions.append("<Demo></Demo><CustOpts></CustOpts></PidOptions>");

        Intent intent;
        intent = new Intent();
        intent.setAction("in.gov.uidai.rdservice.iris.CAPTURE");

        // Send the Input String
        intent.putExtra("PID_OPTIONS", pidOptions.toString());
        startActivityForResult(intent, 2);


    }



    // Identifies the attached device by USB vendor id: 1 for iris, 0 for fingerprint, -1 if none is known
    public final int detectDevice()
    {
        // Scans usbManager's attached devices and returns at the first recognised vendor id. The
        // list comes from a HashMap, whose iteration order is unspecified, so with two known
        // readers attached either may win. Most fingerprint branches also set packageName and
        // start checkAppVersion; the 8035 and 10637 branches start no version check.
        UsbDevice device;
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()) {
            device = deviceIterator.next();
            device.getProductId();
            int vid = device.getVendorId();
            if ((vid == 3018) || (vid == 2873)) {
                // Only the 3018/2873 and 10477 branches clear iritechAttached. The other
                // fingerprint branches leave it as it was, so an earlier iris attach can still
                // steer code 181.
                deviceName = "Startek";
                iritechAttached = false;
                MainActivity.scannerMake = "STARTEK";
                MainActivity.scannerSerialNo = "NA";
                biometricType = "FMR,FIR";
                packageName = "com.acpl.registersdk";
                // checkAppVersion reads the installed version synchronously and starts a
                // VersionCheckTask, so each such detection can lead to an update run.
                checkAppVersion("com.acpl.registersdk");
                return 0;
            } else if ((vid == 1204) || (vid == 11279)) {
                deviceName = "Mantra";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "Mantra";
                MainActivity.scannerSerialNo = "";
                packageName = "com.mantra.rdservice";
                checkAppVersion("com.mantra.rdservice");
                return 0;
            } else if ((vid == 11576) || (vid == 8457) || (vid == 8210)) {
                deviceName = "Precision";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "Precision";
                MainActivity.scannerSerialNo = "";
                packageName = "com.precision.pb510.rdservice";
                checkAppVersion("com.precision.pb510.rdservice");
                return 0;
            } else if (vid == 8035) //iritech
            {
                deviceName = "IRITECH";
                biometricType = "IIR";
                MainActivity.scannerMake = "IRITECH";
                MainActivity.scannerSerialNo = "";
                // Setting iritechAttached makes code 181 and onActivityResult take the
                // deviceType-based iris routes.
                iritechAttached = true;
                return 1;
            } else if ((vid == 6380) || (vid == 10339) || (vid == 1871)) {
                deviceName = "BIOMATIQUES";
                biometricType = "IIR";
                MainActivity.scannerMake = "BIOMATIQUES";
                MainActivity.scannerSerialNo = "";
                packageName = "com.biomatiques.rdservice.iris";
                checkAppVersion("com.biomatiques.rdservice.iris");
                return 1;
            } else if (vid == 10637) {
                deviceName = "NEXTBIO";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "NEXTBIO";
                MainActivity.scannerSerialNo = "";
                return 0;
            } else if (vid == 10477) {

                deviceName = "ARNTEK";
                iritechAttached = false;
                MainActivity.scannerMake = "ARNTEK";
                MainActivity.scannerSerialNo = "NA";
                biometricType = "FMR,FIR";

                packageName = "co.aratek.asix_gms.rdservice";
                checkAppVersion("co.aratek.asix_gms.rdservice");

                return 0;
            }
        }
        // No recognised vendor, or no device at all: deviceName and the other fields keep their
        // previous values.
        return -1;
    }

    /**
     * Asks the fixed RD service app used by code 112's default path for device info with request
     * 1. The reply reaches whichever onActivityResult branch matches the current deviceName.
     * capture_call, info, check and RD_STS all call it.
     */
    public final void showDeviceInfo() {
        try {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.INFO");
            intent.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadRdServices() {
        try {
            // All three shared lists are replaced first, so entries from an earlier lookup are
            // dropped before this one.
            readyRdPackages = new ArrayList<>();

            candidateRdPackages = new ArrayList<>();
            readyRdModels = new ArrayList<>();


            Intent intent = null;
            PackageManager pm = rootView.getContext().getPackageManager();
            Iterator<ResolveInfo> services = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    .iterator();

            if (services.hasNext()) {
                String servicePackageName = services.next().activityInfo.packageName;
                // any matching service aborts the lookup with a NullPointerException
                throw null;
            }
        } catch (Exception e) {

            showAlertDialog("Inforamtion", e.getMessage());
        }
    }


    /**
     * An alert that only OK closes, and OK only dismisses it; the message codes use it for server,
     * timeout and error texts.
     */
    public final void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * An "ERROR"-prefixed argument is the failure text from buildFingerPidXml and is shown instead
     * of launching anything.
     */
    public final void startCapture(String pidOptionsXml) {
        if (pidOptionsXml.startsWith("ERROR")) {
            showAlertDialog("Error", pidOptionsXml + " occurred while generating PID Option XML");
        } else {
            // Implicit finger CAPTURE intent, so any app answering the action may take it.
            // NO_HISTORY keeps the RD service activity out of the back stack once it is left.
            // Request 2 routes the reply to the "Startek" branch while deviceName is "Startek".
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", pidOptionsXml);
            try {
                startActivityForResult(intent, 2);
            } catch (Exception e) {

                // Names the first entry of the static device lists, or nothing while they are empty.
                showAlertDialog("Exception From Startek RD Service ", "Error Package:-" + (readyRdPackages.isEmpty() ? "" : readyRdPackages.get(0)) + " \nModel:-" + (readyRdModels.isEmpty() ? "" : readyRdModels.get(0)));
            }
        }
    }

    /**
     * Finger capture for code 112 when deviceName is "Precision": the options are set on
     * DeviceInfoParser's static fields, then built by DeviceInfoParser.buildPidOptions.
     */
    public final void startDefaultCapture() {
        DeviceInfoParser.format = String.valueOf(0);
        DeviceInfoParser.fType = "2";
        DeviceInfoParser.iCount = "0";
        // Attempts 1 and 2 or higher set the position explicitly. Zero or negative attempts leave
        // whatever position the static DeviceInfoParser held from an earlier call.
        if (captureAttempt == 1)
            DeviceInfoParser.posh = "UNKNOWN";
        else if (captureAttempt >= 2)
            DeviceInfoParser.posh = "null,null";

        // A 15-second timeout; the static fields keep these values after this call returns.
        DeviceInfoParser.timeout = "15000";
        String pidData = DeviceInfoParser.buildPidOptions();
        // A null or empty result launches nothing and shows nothing. Otherwise the implicit finger
        // CAPTURE intent goes out with request 1, which the "Precision" branch parses as a
        // capture. There is no try, so a missing app throws ActivityNotFoundException to the
        // caller.
        if (pidData != null && !pidData.isEmpty()) {
            Intent ii = new Intent();
            ii.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            ii.putExtra("PID_OPTIONS", pidData);
            startActivityForResult(ii, 1);
        }
    }

    public final void capture() {
        try {
            // Clears the previous capture text, then hands the finger XML to startCapture(String);
            // an exception is shown with its message as the title.
            pidData = "";
            startCapture(buildFingerPidXml());
        } catch (Exception e) {
            showAlert2("Error:-" + e.getMessage(), "Exception");
        }
    }



    public final void lockPortrait() {
        // Locks only when the current configuration is portrait; in landscape the requested
        // orientation stays as it was. getActivity() is null once the fragment is detached, and
        // the call then throws.
        Configuration config = rootView.getContext().getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * DOM-built finger options for code 112's default path: one finger of fType 2, a 20-second
     * timeout, wadh from PensionService.wadhFinger and posh UNKNOWN, plus empty Demo and CustOpts
     * elements. On any failure it shows an alert and returns an empty string.
     */
    public final String buildPidOptions() {
        try {
            String env = getString(R.string.env);

            env = getString(R.string.env);
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.newDocument();
            doc.setXmlStandalone(true);
            Node pidOptions = doc.createElement("PidOptions");
            doc.appendChild(pidOptions);
            Element opts = doc.createElement("Opts");
            pidOptions.appendChild(opts);

            Attr attrFCount = doc.createAttribute("fCount");
            attrFCount.setValue("1");
            opts.setAttributeNode(attrFCount);

            Attr attrfType = doc.createAttribute("fType");
            attrfType.setValue("2");
            opts.setAttributeNode(attrfType);


            Attr attriCount = doc.createAttribute("iCount");
            attriCount.setValue("0");
            opts.setAttributeNode(attriCount);


            Attr attriType = doc.createAttribute("iType");
            attriType.setValue("");
            opts.setAttributeNode(attriType);

            Attr attrpCount = doc.createAttribute("pCount");
            attrpCount.setValue("0");
            opts.setAttributeNode(attrpCount);

            Attr attrpType = doc.createAttribute("pType");
            attrpType.setValue("");
            opts.setAttributeNode(attrpType);

            Attr attrFormat = doc.createAttribute("format");
            attrFormat.setValue("0");
            opts.setAttributeNode(attrFormat);

            Attr attrPidVer = doc.createAttribute("pidVer");
            attrPidVer.setValue("2.0");
            opts.setAttributeNode(attrPidVer);

            Attr attrTimeout = doc.createAttribute("timeout");
            attrTimeout.setValue("20000");
            opts.setAttributeNode(attrTimeout);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr attrEnv = doc.createAttribute("env");
            attrEnv.setValue(env);
            opts.setAttributeNode(attrEnv);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue(PensionService.wadhFinger);
            opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Node demo = doc.createElement("Demo");
            String demoXML= "";
            // Empty text content keeps Demo an empty element.
            demo.setTextContent(demoXML);
            pidOptions.appendChild(demo);
            // added custom tags
            Node custOpts = doc.createElement("CustOpts");
            pidOptions.appendChild(custOpts);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            // Line breaks are removed, and &lt; and &gt; become raw angle brackets again, as in
            // the other DOM builders.
            String output = writer.getBuffer().toString().replaceAll("\n|\r", "");
            output = output.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            return output;
        } catch (Exception e) {
            showAlert2("EXCEPTION- " + e.getMessage(), "EXCEPTION");
            return "";
        }
    }
}
