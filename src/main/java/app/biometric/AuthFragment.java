/*
 * Runs the login and pension payment screen: it inflates the login layout, records signal level,
 * position and the attached USB scanner, and after consent and a biometric capture sends the login
 * through PensionService. Every request and timed step reports an int code to captureHandler on
 * the main thread, and onResult turns each code into the next dialog, capture or request. A
 * capture returns through onActivityResult, where readPidData copies the PidData parts into
 * MainActivity's statics before startOperation("SendingDataToServer") sends them. After a
 * successful login the payment list replaces the login layout and is filled by an ApiTask request
 * whose rows onResult keeps restoring for the list's search. Public statics carry the login, the
 * device, the location and the tapped pensioner between this fragment, its listener classes and
 * the request code, so each must be set before the step that reads it.
 */
package app.biometric;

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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.mantra_rd_sample.model.Opts;
import com.norlavan.mantra_rd_sample.model.PidOptions;
import com.norlavan.ysrpkonline.online.AppUpdatePage;
import com.norlavan.ysrpkonline.online.CaptureImageAct;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;

import in.aabhasjindal.otptextview.OtpTextView;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import app.config.AppConfig;
import app.config.CaptureListener;
import app.config.DeviceInfoParser;
import app.config.PensionService;
import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.PensionDetailsAdapter2;
import app.session.AppSession;

/**
 * The login screen and, once the user has logged in, the pension payment screen (callers also
 * name it BiometricCaptureFragment2 and LoginPage). The user picks the VV/WV or the WEA/WDS tab,
 * enters the user id, gives consent and a fingerprint through the RD service, and the login goes
 * to the server through PensionService. Each request reports back as an int code to
 * captureHandler, which onResult turns into the next step. The statics hold the login, the device
 * and the pensioner tapped in the list; the requests read them.
 */
public final class AuthFragment extends Fragment {
    // request codes of the activities this screen starts
    /** Precision's service answers on 1. */
    static final int RD_PRECISION = 1;
    /**
     * The request code of the generic fingerprint capture path and of one of the iris paths;
     * onActivityResult reads its PID_DATA extra.
     */
    static final int RD_CAPTURE = 2;
    /**
     * The one code for which onActivityResult reads the "response" extra instead of PID_DATA and
     * then marks the capture as face ("FID") with no scanner make or serial.
     */
    static final int FACE_CAPTURE = 27;
    /**
     * Shared by captureImage and startFaceTracker, so onActivityResult handles both alike: each
     * must return a "data" byte array extra.
     */
    static final int PHOTO = 1888;

    // the login
    public static View rootView;
    public static Activity activeActivity;
    public static Activity hostActivity;
    /** "Y" for a secretariat (WEA/WDS) login, "N" for a volunteer (VV/WV) one. */
    public static String wdsEnabled = "N";
    /**
     * Copied from wdsEnabled only in onLoggedIn, so it keeps the tab of the last successful login
     * while wdsEnabled follows whichever tab was tapped last.
     */
    public static String weaLoginFlag = "N";
    /**
     * Recomputed from wdsEnabled at every send and every login, so a value set elsewhere lasts
     * only until the next of these.
     */
    public static String paidBy = "VV/WV";
    /** Picks PensionService's request; any name it does not know sends the login. */
    public static String requestName = "Userlogin";
    /** "Y" logs in without a biometric. */
    public static String directLoginFlag = "N";
    public static String authType;
    public static String authenticatedBy;
    public static String pensionerUid;
    public static String selectedPensionId;
    public static String allowUserAuth = "N";

    // where the device is, sent with every request
    public static String latitudeText = "0.0";
    public static String longitudeText = "0.0";
    public static String addressLine;
    public static String adminArea;
    public static String countryName;
    public static String fenceDistance;
    /**
     * onCreateView gives this and captureCount the same level string, for example "3" for level 3,
     * or "0" before Android P or without telephony.
     */
    public static String signalStrengthText = "0";
    public static String captureCount = "0";
    /**
     * Set when the class loads and again in each onCreateView.
     */
    public static String deviceManufacturer = Build.MANUFACTURER;

    // the pensioner tapped in the list (PensionerCaptureClickListener names the columns)
    public static String pensionId;
    public static String pensionerName;
    public static String pensionAmount;
    public static String allowAuth = "N";
    public static String allowRemarks = "N";
    public static String photoCaptureRequired = "N";
    public static String isManual = "N";
    public static String photoUpload = "N";
    public static String messengerName;
    public static String messengerUid;
    public static String allowMessengerAuth = "N";
    public static String allowPensionerOtp = "N";
    public static String allowImageCapture = "N";
    public static String allowFaceAuth = "N";
    public static String allowGeofence = "N";
    public static String listPensionerName;
    /**
     * Stays "NA" until the remark spinner in showRemarkDialog reports a selection.
     */
    public static String selectedRemark = "NA";
    public static String pinCode = "NA";
    public static String errorCode;
    public static String errorDetail;
    public static String requestedBy;

    // the authentication and payment steps
    public static String authMode = "FP/IRIS";
    public static String portabilityRequestType;
    public static String portabilityPensionId;
    public static String pensionerOtp;
    public static String otpAttemptNumber;
    public static String otpRequestType;
    /** The consent text the user agreed to, sent as Consent_Description. */
    public static String consentDescription;
    /** "Y" once the consent check box is ticked; cleared by each confirm. */
    public static String consentChecked = "";
    public static String captureState;
    public static String photoRequired = "N";
    public static String cachedTag;
    /**
     * "NA" until a photo comes back; then the NO_WRAP Base64 form of imageBuffer.
     */
    public static String imageBase64 = "NA";
    public static byte[] imageBuffer;
    public static int imageCounter;

    // the RD device
    public static String deviceName = "NoDevice";
    /**
     * Set true by detectDevice for just one vendor-id branch, the one with no RD service package;
     * every other branch and no device leave it false.
     */
    public static boolean deviceAttached;
    /** Authentication_Type of the capture: "FMR,FIR" finger, "IIR" iris, "FID" face. */
    public static String biometricType = "FMR,FIR";
    /**
     * The iCount that startRdServiceCapture passes to buildIrisPidOptionsXml;
     * generateIrisPidOptions sets it back to 1.
     */
    public static int irisCount = 1;
    /**
     * Null when no known scanner is attached or the matched branch names no package;
     * VersionCheckTask reads it from its background thread.
     */
    public static String rdServicePackage;
    /**
     * When true, VersionCheckTask starts waiting for the update itself instead of asking the user.
     */
    public static Boolean autoUpdate = Boolean.FALSE;
    public static String deviceAppName;
    public static String newMobileNumber;
    /**
     * Left unchanged when the RD package is not found, so it is "NA" on the first check and the
     * previous version after that.
     */
    public static String installedVersion = "NA";

    /**
     * Built afresh with each view; it carries captureHandler into startAuthentication so its
     * result arrives in onResult.
     */
    public PensionService authSession;
    public Handler captureHandler;
    public ProgressDialog progressDialog;
    public AlertDialog alertDialog;
    public Dialog messageDialog;
    public Dialog confirmDialog;
    public Dialog detailsDialog;
    /**
     * Only assigned here in the code shown.
     */
    public String accessMode = "NA";
    /** "N" when the PDO dialog comes from the list, "Y" when from a portability search. */
    public String fromPortabilitySearch = "N";
    public EditText userIdInput;
    public EditText searchBox;
    public EditText portabilityIdInput;
    public EditText mobileNumberInput;
    public Button submitButton;
    public OtpTextView otpView;
    public RecyclerView recyclerView;
    public int rowIndex;
    /** The rows of GET_PENSIONERS_INFO, which the list's search reads as ApiRequestThread.dataRows. */
    ArrayList<ArrayList<String>> pensionRows;
    public boolean gpsEnabled;
    /** True while the last known position comes from a mock provider. */
    public boolean mockLocation;
    public double latitude;
    public double longitude;
    public MediaPlayer player;
    /**
     * Runs playbackTicker on the main thread, where the MediaPlayer calls are made.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Re-posts itself every 100 ms while the player is playing; once the player is paused, stopped
     * or null, it posts nothing more and the ticking ends.
     */
    public final Runnable playbackTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                player.getCurrentPosition();
                mainHandler.postDelayed(this, 100L);
            }
        }
    };

    /** Target of the USB permission PendingIntent (declared in the manifest). */
    public static final class UsbPermissionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as denied because of the false default; a grant
            // shows nothing here.
            if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                Toast.makeText(context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The statics are refreshed on every view creation, so after a recreate the listener
        // classes use the new layout and activity.
        rootView = inflater.inflate(R.layout.loginpage, container, false);
        activeActivity = getActivity();
        hostActivity = getActivity();
        // Initialised before authSession and before any request this view starts.
        AppConfig.init(getActivity());
        authSession = new PensionService();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        // Bound to the main looper, so onResult can show dialogs whichever thread sends the code.
        captureHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                onResult(message.what);
            }
        };
        deviceManufacturer = Build.MANUFACTURER;
        // Chained assignment: both statics receive the same string from signalLevel.
        signalStrengthText = captureCount = signalLevel(getActivity());
        // A one-off reading at start-up; fetchLocation takes a fresh one later.
        CaptureListener position = new CaptureListener(getActivity());
        latitudeText = String.valueOf(position.getLatitude());
        longitudeText = String.valueOf(position.getLongitude());
        // Runs before any capture can be asked for, so deviceName and rdServicePackage are set
        // when captureFinger picks its path.
        detectDevice();

        userIdInput = rootView.findViewById(R.id.login_userid);
        // The volunteer tab, counterpart of showSecretariatLogin below.
        rootView.findViewById(R.id.WVID).setOnClickListener(new LoginPageListener());
        rootView.findViewById(R.id.WDSID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecretariatLogin();
            }
        });
        rootView.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Taps on list rows go through PensionDetailsHolder with this fragment.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new PensionDetailsHolder(this)));
        searchBox = rootView.findViewById(R.id.searchView2);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // No adapter exists until showPensioners runs; the adapter set there must
                // implement Filterable or the cast fails.
                if (recyclerView.getAdapter() != null) {
                    ((Filterable) recyclerView.getAdapter()).getFilter().filter(editable.toString());
                }
            }
        });
        // Views of the OTP step inside the payment layout, held for the listener classes.
        submitButton = rootView.findViewById(R.id.otp_submit_btn);
        otpView = rootView.findViewById(R.id.otp_view1);
        portabilityIdInput = rootView.findViewById(R.id.portability_id);
        // Both listeners get this fragment and act on its fields and statics.
        rootView.findViewById(R.id.portability_submit).setOnClickListener(new PensionIdSubmitListener(this));
        rootView.findViewById(R.id.payments_closing).setOnClickListener(new PaymentsClosingClickListener(this));
        if (MainActivity.userId != null) {
            // back from another screen: still logged in
            showPaymentScreen();
        }
        return rootView;
    }

    @Override
    public final void onPause() {
        // Dismissed here so a progress dialog left open by a pending request does not outlive the
        // paused activity; onResult checks isShowing before dismissing again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onPause();
    }

    /** The WEA/WDS tab: the counterpart of LoginPageListener's VV/WV tab. */
    public final void showSecretariatLogin() {
        ((ConstraintLayout) rootView.findViewById(R.id.loginpage_loginlayout)).setBackgroundResource(R.drawable.login_new);
        ((TextView) rootView.findViewById(R.id.textView2)).setText("WEA/WDS Login");
        // The tab buttons swap their shapes, the reverse of the volunteer tab.
        rootView.findViewById(R.id.WDSID).setBackgroundResource(R.drawable.loginbuttonshape);
        rootView.findViewById(R.id.WVID).setBackgroundResource(R.drawable.signupbuttonshape);
        rootView.findViewById(R.id.button3).setVisibility(View.VISIBLE);
        // Read later by startOperation and onLoggedIn to choose between "WEA/WDS" and "VV/WV".
        wdsEnabled = "Y";
    }

    /** button3: the user gives consent and a fingerprint, then the login is sent. */
    public final void login() {
        // Trimming makes an id of only spaces count as empty, so no request is sent for it.
        if (userIdInput.getText().toString().trim().isEmpty()) {
            showInfoMessage("Information", "Please Enter User ID");
            return;
        }
        // Resets the statics a payment may have changed, so PensionService sends the login request
        // with a biometric and not a leftover payment or direct login.
        requestName = "Userlogin";
        directLoginFlag = "N";
        authMode = "FP/IRIS";
        showConsentDialog();
    }

    /**
     * Runs one step. The request steps show the progress dialog until their code reaches onResult;
     * the timed steps post their code after the device has had time to get ready.
     */
    public final void startOperation(String command) {
        // Set on each call because the capture and update branches overwrite the message with
        // their own text.
        progressDialog.setMessage("Processing, Please Wait .......");
        if (command.equalsIgnoreCase("SendingDataToServer")) {
            progressDialog.show();
            AppSession.startSession(getActivity());
            // Recomputed here as well as in onLoggedIn, so each request carries the tab currently
            // chosen.
            paidBy = wdsEnabled.equalsIgnoreCase("Y") ? "WEA/WDS" : "VV/WV";
            if (requestName.equalsIgnoreCase("Userlogin")) {
                // The id is taken from the field only for the login request; payment requests keep
                // the id of the user already logged in.
                MainActivity.userId = userIdInput.getText().toString().trim();
            }
            // Iris captures ("IIR") are sent as "1EA"; every other type, the face type "FID"
            // included, goes as "1FA".
            if (biometricType.equalsIgnoreCase("IIR")) {
                authSession.startAuthentication(getActivity(), captureHandler, "1EA", biometricType);
            } else {
                authSession.startAuthentication(getActivity(), captureHandler, "1FA", biometricType);
            }
        } else if (command.equalsIgnoreCase("BiometricFunction")) {
            progressDialog.setMessage("Place your finger on Sensor.");
            progressDialog.show();
            // After 2 seconds code 112 reaches onResult, which dismisses this prompt and calls
            // captureFinger, giving the user time to place the finger.
            captureHandler.sendEmptyMessageDelayed(112, 2000L);
        } else if (command.equalsIgnoreCase("auto_check")) {
            progressDialog.show();
            // Code 121 re-reads the automatic time setting after 2 seconds; while it stays off,
            // onResult calls this branch again, so the check repeats every 2 seconds until it is
            // turned on.
            captureHandler.sendEmptyMessageDelayed(121, 2000L);
        } else if (command.equalsIgnoreCase("Updating RD Service")) {
            progressDialog.setMessage(deviceAppName + "  RD Service App Updating... Please Wait .......");
            progressDialog.show();
            // Code 118 after 15 seconds runs detectDevice again, which repeats the version check;
            // while the versions still differ and autoUpdate is on, this wait repeats.
            captureHandler.sendEmptyMessageDelayed(118, 15000L);
        } else {
            // ApiRequestThread's requests: GET_PENSIONERS_INFO, ERROR_CAPTURE,
            // GET_PAYMENTS_CLOSING_PROVISION, PENSIONER_MOBILENO_ADDRESS_CAPTURING; the last two
            // of these are about the pensioner tapped in the list
            pensionId = selectedPensionId;
            progressDialog.show();
            // ApiTask runs the named request and posts its result code to captureHandler, which
            // closes the progress dialog shown above.
            new ApiTask(getActivity(), captureHandler).execute(command);
        }
    }

    public final void sendDataToServer(String command) {
        // Kept as a second name for startOperation; both take the same commands.
        startOperation(command);
    }

    /** What each code that reaches captureHandler leads to. */
    final void onResult(int what) {
        // Every code closes the progress dialog, including the timed codes that had a prompt
        // showing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Any code but 12233 during the login leaves no one logged in, so a recreated view shows
        // the login again instead of the payment screen.
        if (what != 12233 && requestName.equalsIgnoreCase("Userlogin")) {
            // the login did not go through: nobody is logged in
            MainActivity.userId = null;
        }
        if (pensionRows != null && !requestName.equalsIgnoreCase("GET_PENSIONERS_INFO")) {
            // every ApiRequestThread request empties dataRows; the list's search needs its rows
            ApiRequestThread.dataRows = pensionRows;
        }
        if (getActivity() == null) {
            // the screen has gone: nothing to show
            return;
        }
        switch (what) {
            case 12233:
                // onLoggedIn shows the payment screen and starts loading the list.
                onLoggedIn();
                break;
            case 1:
                // Code 1 is the success of an ApiRequestThread request; every request name other
                // than the closing provision rebuilds the list from dataRows.
                if (requestName.equalsIgnoreCase("GET_PAYMENTS_CLOSING_PROVISION")) {
                    showInfoMessage("Information!!", ApiRequestThread.returnMessage);
                } else {
                    showPensioners();
                }
                break;
            case 2002:
            case 2003:
            case 202303:
            case 9903:
                // These codes only show PensionService's message; OK then returns to the list.
                showInfoMessage("Information!!", PensionService.returnMessage);
                break;
            case 143:
                // PensionService has taken the new base address; the ping goes there too.
                AppConfig.serverUrl = PensionService.apiBaseUrl;
                // The request is not sent again here; the user repeats the action.
                showInfoMessage("Information", "Please try again");
                break;
            case 14:
                showUpdate();
                break;
            case 9900:
            case 2004:
                // Not cancelable, so the user must press OK, which hands on to
                // MobileUpdateDialogListener.
                AlertDialog.Builder paid = new AlertDialog.Builder(getActivity());
                paid.setTitle("Information!!");
                paid.setMessage(PensionService.returnMessage);
                paid.setCancelable(false);
                paid.setPositiveButton("OK", new MobileUpdateDialogListener(this));
                paid.show();
                break;
            case 9901:
                // The pensioner found by a portability search, shown with Pay and Close.
                showPensionerDetails();
                break;
            case 9902:
                AlertDialog.Builder otp = new AlertDialog.Builder(getActivity());
                otp.setTitle("Information!!");
                otp.setMessage(PensionService.returnMessage);
                otp.setCancelable(false);
                // OK leads on to the OTP step through OtpViewDialogClickListener.
                otp.setPositiveButton("OK", new OtpViewDialogClickListener(this));
                otp.show();
                break;
            case 72:
                AlertDialog.Builder error = new AlertDialog.Builder(getActivity());
                error.setTitle("Information!!");
                error.setMessage(errorDetail);
                error.setCancelable(false);
                // errorCode picks the button: developer options open the developer settings, zero
                // coordinates open the location settings, and any other code just closes the
                // dialog.
                if ("DeveloperOptionsEnabled".equals(errorCode)) {
                    error.setPositiveButton("Settings", new OpenDevSettingsListener(this));
                } else if ("ZeroCoordinates".equals(errorCode)) {
                    error.setPositiveButton("Settings", new OpenLocationSettingsListener());
                } else {
                    error.setPositiveButton("OK", new IdleDialogListener(this));
                }
                error.show();
                break;
            case 12111:
                // The three counts come from the closing provision request's reply in
                // ApiRequestThread.
                showInfoMessage("Payments Closing", "To be remarks captured : " + ApiRequestThread.toBeRemarksCaptured
                        + "\nTo be uploaded devices : " + ApiRequestThread.toBeUploadedDevices
                        + "\n" + ApiRequestThread.toBeUploadedMacIds);
                break;
            case 234:
                // The confirmation dialog may never have been built, hence the null check before
                // closing it.
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                showInfoMessage("Information!!", ApiRequestThread.lastMessage);
                break;
            case 214:
                // Codes 214, 10, 11, 3, 13, 333 and 7 are failures that only show a message;
                // nothing is retried and the user starts again.
                showInfoMessage("Information!!", getString(R.string.timeoutmsg));
                break;
            case 10:
            case 11:
                showInfoMessage("Information!!", "Time Out, Please Try Again!");
                break;
            case 3:
            case 13:
                showInfoMessage("Information!!", "Request failed, Please Try Again!");
                break;
            case 333:
                showInfoMessage("Information!!", "Network Connection not Established to Server, Plz Try Again...");
                break;
            case 7:
                showInfoMessage("Information!!", "Exception Raised.. Timeout..please try again");
                break;
            case 112:
                // The timed capture prompt has ended; the device's RD service is started now.
                captureFinger();
                break;
            case 121:
                // AUTO_TIME "0" means automatic time is off and the check repeats; a missing
                // setting returns null, which is not "0", so it counts as on.
                if ("0".equals(Settings.Global.getString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME))) {
                    startOperation("auto_check");
                } else {
                    Toast.makeText(getActivity(), "Time Updated", Toast.LENGTH_SHORT).show();
                }
                break;
            case 118:
                // The device is detected afresh after the update wait, which also checks its
                // version again.
                detectDevice();
                break;
            default:
                // Unknown codes do nothing more than the steps above the switch.
                break;
        }
    }

    /** 12233: the server knows the user; the pension list comes next. */
    public final void onLoggedIn() {
        weaLoginFlag = wdsEnabled;
        paidBy = wdsEnabled.equalsIgnoreCase("Y") ? "WEA/WDS" : "VV/WV";
        // Asks the host to rebuild its options menu now that a user is logged in.
        getActivity().invalidateOptionsMenu();
        // Shown before the payment screen, whose list request starts at once and may show its own
        // dialog after this one.
        if (PensionService.displayFlag.equalsIgnoreCase("Y")) {
            showInfoMessage("Information!!", PensionService.displayText);
        }
        showPaymentScreen();
    }

    /** The pension list in place of the login, loaded afresh. */
    final void showPaymentScreen() {
        rootView.findViewById(R.id.loginpage_loginlayout).setVisibility(View.GONE);
        rootView.findViewById(R.id.paymentlayout).setVisibility(View.VISIBLE);
        // The closing button appears only when the login reply allowed it with "Y".
        rootView.findViewById(R.id.payments_closing).setVisibility(
                PensionService.allowPaymentClosing.equalsIgnoreCase("Y") ? View.VISIBLE : View.GONE);
        // Set before the request so onResult knows, for code 1 and for restoring dataRows, which
        // request answered.
        requestName = "GET_PENSIONERS_INFO";
        startOperation("GET_PENSIONERS_INFO");
        if ("0".equals(Settings.Global.getString(getActivity().getContentResolver(), Settings.Global.AUTO_TIME))) {
            // payments carry the device's time: it must be the network's
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Information");
            builder.setMessage("Please set Automatic Date & Time in Settings");
            builder.setCancelable(false);
            builder.setPositiveButton("Settings", new DateSettingsListener(this));
            builder.show();
        }
    }

    /** 1 after GET_PENSIONERS_INFO: the rows go into the list. */
    public final void showPensioners() {
        // Kept so onResult can put these rows back into dataRows after any later request empties
        // them.
        pensionRows = ApiRequestThread.dataRows;
        recyclerView.setAdapter(new PensionDetailsAdapter2(pensionRows));
        // Clearing the text fires afterTextChanged, which filters the new adapter with an empty
        // string and so shows every row.
        searchBox.setText("");
        showList();
    }

    /** Back from the OTP step to the list. */
    final void showList() {
        // Hides the OTP step and shows the search, the bottom navigation and the list.
        rootView.findViewById(R.id.otp_view).setVisibility(View.GONE);
        rootView.findViewById(R.id.searchlayout).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.bottomNavigationView).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /** 14: the server wants a newer app. */
    final void showUpdate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information!!");
        // The message text comes from the MSG entry of the last reply.
        builder.setMessage(ApiRequestThread.responseMap.get("MSG"));
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A reply without IS_PLAYSTORE makes requireNonNull throw; any value but "Y" opens
                // AppUpdatePage, and either way the activity is finished.
                if (!Objects.requireNonNull(ApiRequestThread.responseMap.get("IS_PLAYSTORE")).equalsIgnoreCase("Y")) {
                    startActivity(new Intent(getActivity(), AppUpdatePage.class));
                }
                getActivity().finish();
            }
        });
        builder.show();
    }

    /** 9901: the pensioner found by a portability search, with Pay and Close. */
    final void showPensionerDetails() {
        // Columns read: 0 amount, 1 pension id, 3 mobile, 4 name, 5 allowAuth, 6 allowRemarks, 8
        // photo required; a row shorter than nine entries throws.
        ArrayList<String> details = PensionService.pensionerDetails;
        pensionerName = details.get(4);
        allowAuth = details.get(5);
        allowRemarks = details.get(6);
        photoCaptureRequired = details.get(8);
        // Kept in a field so it can be reached after this method returns.
        detailsDialog = new Dialog(getActivity());
        detailsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView text = new TextView(getActivity());
        text.setText("Pension ID : " + details.get(1) + "\nName : " + details.get(4) + "\nMobile : " + details.get(3)
                + "\nAmount : " + details.get(0));
        layout.addView(text);
        Button pay = new Button(getActivity());
        pay.setText("Pay");
        pay.setOnClickListener(new PaymentStartListener(this));
        layout.addView(pay);
        Button close = new Button(getActivity());
        close.setText("Close");
        close.setOnClickListener(new CloseFormListener(this));
        layout.addView(close);
        detailsDialog.setContentView(layout);
        detailsDialog.show();
    }

    /** The consent dialog: English or Telugu text and speech, the check box, then the capture. */
    public final void showConsentDialog() {
        // A full light-theme dialog that cannot be cancelled, so the user leaves it only through
        // cancel or OK.
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dilog_box_new_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button ok = dialog.findViewById(R.id.frmOk);
        Button play = dialog.findViewById(R.id.play);
        Button playTelugu = dialog.findViewById(R.id.playTelugu);
        Button pause = dialog.findViewById(R.id.pause);
        Button pauseTelugu = dialog.findViewById(R.id.pauseTelugu);
        CheckBox checkBox = dialog.findViewById(R.id.chkbx);
        TextView english = dialog.findViewById(R.id.eng_cons);
        TextView telugu = dialog.findViewById(R.id.teluguConsent);
        // The server's consent text is preferred; the app's own English text is used when
        // PensionService holds none.
        english.setText(PensionService.consentDescription != null ? PensionService.consentDescription : getString(R.string.consentdesceng));
        telugu.setText(getString(R.string.consentdesctelekyc));
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        // The same animation goes to the check box listener along with the OK button.
        checkBox.setAnimation(animation);
        dialog.findViewById(R.id.showEngConsent).setOnClickListener(new EnglishConsentResetListener(this, dialog, play));
        dialog.findViewById(R.id.showteluguConsent).setOnClickListener(new TeluguConsentListener(this, dialog, playTelugu));
        // Pause stays off until play has started the English speech.
        pause.setEnabled(false);
        play.setOnClickListener(new SpeechPlayListener(this, pause, play));
        playTelugu.setOnClickListener(new TeluguPlayListener(this, pauseTelugu, playTelugu));
        pause.setOnClickListener(new SpeechPauseListener(this, pause, play));
        pauseTelugu.setOnClickListener(new PauseSoundListener5(this, pauseTelugu, playTelugu));
        checkBox.setOnClickListener(new ConsentCheckBoxListener(checkBox, ok, animation));
        dialog.findViewById(R.id.canclebutton).setOnClickListener(new StopPlayerDismissListener(this, dialog));
        // The OK listener gets the English text view and the dialog along with this fragment.
        ok.setOnClickListener(new CaptureDeviceClickListener(this, english, dialog));
        dialog.show();
    }

    public final void showInfoMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Before login this changes nothing visible, since the payment layout holding
                // these views is still gone.
                showList();
            }
        });
        builder.show();
    }

    /** A small alert (title, message, OK) kept in messageDialog. */
    public final void showMessageDialog(String title, String message) {
        messageDialog = new Dialog(getActivity());
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The exit animation style is set on the window before the content is added.
        messageDialog.getWindow().getAttributes().windowAnimations = R.style.exitdialog_animation1;
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageDialog.setContentView(R.layout.alertdialog);
        messageDialog.setCancelable(false);
        ((TextView) messageDialog.findViewById(R.id.alert_titleTv)).setText(title);
        ((TextView) messageDialog.findViewById(R.id.message_textView)).setText(message);
        Button ok = messageDialog.findViewById(R.id.ok_button);
        ok.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out));
        // The listener gets this fragment, which holds the dialog in messageDialog.
        ok.setOnClickListener(new CloseAlertDialog2Listener(this));
        messageDialog.show();
    }

    /** The pensioner's biometric is disabled: only a PDO (secretary) may authenticate. */
    public final void showPdoDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information");
        builder.setMessage(message);
        builder.setCancelable(false);
        // The positive button leads to the PDO authentication choice; cancel only dismisses.
        builder.setPositiveButton("PDO Authentication", new AuthModeDialogListener(this));
        builder.setNegativeButton("Cancel", new DialogDismissListener());
        builder.show();
    }

    /** Face authentication is allowed too: fingerprint or iris, or face. */
    public final void showAuthChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information");
        builder.setMessage("Please choose one option for Authentication");
        // FP/IRIS keeps the fingerprint or iris path; Face goes to the face path.
        builder.setPositiveButton("FP/IRIS", new FpIrisModeSelectListener(this));
        builder.setNegativeButton("Face", new FaceModeSelectListener(this));
        builder.show();
    }

    /** The user may authenticate for the pensioner: the pensioner, or the secretary/volunteer. */
    public final void showPaymentChoice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information");
        builder.setMessage("Who authenticates this payment?");
        builder.setPositiveButton("Pensioner", new ResetDataListener(this));
        // The second button is labelled after the tab in use, for example "WEA/WDS" when
        // wdsEnabled is "Y".
        builder.setNegativeButton(wdsEnabled.equalsIgnoreCase("Y") ? "WEA/WDS" : "VV/WV", new SecretaryAuthListener(this));
        builder.show();
    }

    /** The pensioner, the messenger (when allowed) or an OTP (when allowed). */
    public final void showPensionerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information");
        builder.setMessage("Please choose one option for Authentication");
        builder.setPositiveButton("Pensioner", new PensionerPaymentListener(this));
        // Buttons are added only for flags equal to "Y"; with both "N" the dialog offers the
        // pensioner alone.
        if (allowMessengerAuth.equalsIgnoreCase("Y")) {
            builder.setNeutralButton("Messenger", new MessengerAuthListener(this));
        }
        if (allowPensionerOtp.equalsIgnoreCase("Y")) {
            builder.setNegativeButton("OTP", new PensionerOtpListener(this));
        }
        builder.show();
    }

    /** A secretary payment gives a remark (from GET_PENSIONERS_INFO's list) before going on. */
    public final void showRemarkDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        // A null remark list gives an empty spinner, and selectedRemark then keeps its earlier
        // value ("NA" at first).
        final List<String> remarks = ApiRequestThread.remarkList != null ? ApiRequestThread.remarkList : new ArrayList<String>();
        Spinner spinner = new Spinner(getActivity());
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, remarks));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows.
                selectedRemark = remarks.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        layout.addView(spinner);
        Button submit = new Button(getActivity());
        submit.setText("Submit");
        // Submit hands the dialog to SendDataClickListener along with this fragment.
        submit.setOnClickListener(new SendDataClickListener(this, dialog));
        layout.addView(submit);
        dialog.setContentView(layout);
        dialog.show();
    }

    /** The pensioner's photo, taken by CaptureImageAct. */
    public final void captureImage() {
        // The photo comes back to onActivityResult under PHOTO.
        startActivityForResult(new Intent(getActivity(), CaptureImageAct.class), PHOTO);
    }

    /** The photo with a liveness (blink) check. */
    public final void startFaceTracker() {
        Intent intent = new Intent();
        // The activity is named by class in this app's package, and its result arrives under the
        // same PHOTO code as captureImage.
        intent.setComponent(new ComponentName(getActivity(), "com.norlavan.facetracker.FaceTrackerActivity"));
        startActivityForResult(intent, PHOTO);
    }

    /**
     * Marks the pensioner just paid in the list, as a paid row from the server looks: the row of
     * his pension id (a portability pensioner has none). The list is shown again (after the OTP).
     */
    public final void markPaid() {
        // A portability payment matches portabilityPensionId, any other payment selectedPensionId.
        String paid = requestName.equalsIgnoreCase("PENSIONER_PORTABILITY_PAYMENT") ? portabilityPensionId : selectedPensionId;
        for (ArrayList<String> row : PensionDetailsAdapter2.records) {
            // Every row whose column 1 equals the paid id is changed, not just the first: amount
            // column 7 becomes "0.0" and status column 8 "PAID".
            if (row.get(1).equals(paid)) {
                row.set(7, "0.0");
                row.set(8, "PAID");
            }
        }
        if (recyclerView.getAdapter() != null) {
            // The adapter redraws the changed rows.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        showList();
    }

    public final void checkGpsEnabled() {
        LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Whether the GPS provider is switched on, not whether a position is known.
        gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // Cleared first, so a missing position or a SecurityException leaves it false.
        mockLocation = false;
        try {
            // Throws SecurityException without location permission, caught below.
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            mockLocation = last != null && last.isFromMockProvider();
        } catch (SecurityException e) {
            // no permission: nothing known
        }
    }

    public final void requestGpsCheck() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information");
        builder.setMessage("Please enable GPS (Location) to continue");
        // Settings opens the location settings; cancel only dismisses.
        builder.setPositiveButton("Settings", new OpenLocationSettingsListener());
        builder.setNegativeButton("Cancel", new DialogDismissListener());
        builder.show();
    }

    /** The device's position now, and its address. */
    public final void fetchLocation() throws JSONException, IOException {
        // A new reading on each call; the text statics sent with requests follow it.
        CaptureListener position = new CaptureListener(getActivity());
        latitude = position.getLatitude();
        longitude = position.getLongitude();
        latitudeText = String.valueOf(latitude);
        longitudeText = String.valueOf(longitude);
        // Asks for at most one address; Geocoder throws IOException when its service cannot be
        // reached, and that goes to the caller.
        List<Address> found = new Geocoder(getActivity(), Locale.getDefault()).getFromLocation(latitude, longitude, 1);
        // With no address found, the earlier address statics stay as they were.
        if (found != null && !found.isEmpty()) {
            addressLine = found.get(0).getAddressLine(0);
            adminArea = found.get(0).getAdminArea();
            countryName = found.get(0).getCountryName();
        }
    }

    /** The fingerprint capture: after the prompt, 112 starts the device's RD service. */
    public final void startBiometricCapture() {
        // Shows the prompt; code 112 two seconds later leads to captureFinger.
        startOperation("BiometricFunction");
    }

    /** 112: the capture intent of the attached device (any fingerprint RD service if none is known). */
    final void captureFinger() {
        // Reset so an earlier iris or face capture does not make the send go as an iris one.
        biometricType = "FMR,FIR";
        // deviceName from detectDevice picks the path: two names have their own methods, one gets
        // an explicit RD activity class, and any other, "NoDevice" included, sends the generic
        // fingerprint capture action to whatever service handles it.
        if (deviceName.equalsIgnoreCase("Startek")) {
            startCapture();
        } else if (deviceName.equalsIgnoreCase("Precision")) {
            startCaptureWithDefaults();
        } else {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            if (deviceName.equalsIgnoreCase("Mantra")) {
                intent.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
            }
            intent.putExtra("PID_OPTIONS", buildPidOptionsXml());
            // With no app handling the intent, startRd shows a toast instead of failing.
            startRd(intent, RD_CAPTURE);
        }
    }

    /** Startek. */
    public final void startCapture() {
        biometricType = "FMR,FIR";
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        // NO_HISTORY keeps the RD activity off the back stack once it returns.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PID_OPTIONS", buildPidOptionsXml());
        startRd(intent, RD_CAPTURE);
    }

    /** Precision: its options come from DeviceInfoParser's settings. */
    public final void startCaptureWithDefaults() {
        biometricType = "FMR,FIR";
        // The shared DeviceInfoParser settings are overwritten on each call, before
        // buildPidOptions reads them.
        DeviceInfoParser.format = "0";
        DeviceInfoParser.fType = "2";
        DeviceInfoParser.iCount = "0";
        DeviceInfoParser.posh = "UNKNOWN";
        DeviceInfoParser.timeout = "15000";
        Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
        intent.putExtra("PID_OPTIONS", DeviceInfoParser.buildPidOptions());
        // Uses RD_PRECISION, which onActivityResult treats like any non-face capture and reads
        // PID_DATA.
        startRd(intent, RD_PRECISION);
    }

    /** Biomatiques iris. */
    public final void startIrisCapture() {
        biometricType = "IIR";
        Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
        // Built as a literal: one iris, a 10 second timeout, format 0, env from resources.
        intent.putExtra("PID_OPTIONS", "<PidOptions ver=\"1.0\"><Opts env=\"" + getString(R.string.env) + "\" timeout=\"10000\" iCount=\"1\" iType=\"0\" format=\"0\" pidVer=\"2.0\"></Opts><Demo></Demo><CustOpts></CustOpts></PidOptions>");
        startRd(intent, RD_CAPTURE);
    }

    /** IriShield iris: its RD activity is looked up among the installed iris services. */
    public final void startRdServiceCapture() {
        biometricType = "IIR";
        Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
        // Looks through the installed activities that handle the iris capture action; the first
        // with that class name is used.
        for (ResolveInfo info : getActivity().getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.name.equals("com.iritech.rdservice.irishield.IriShieldRDActivity")) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                intent.putExtra("PID_OPTIONS", buildIrisPidOptionsXml(irisCount));
                // Request code 6566 falls into onActivityResult's generic RD path.
                startRd(intent, 6566);
                return;
            }
        }
        // Reached when no installed activity has that class name.
        Toast.makeText(getActivity(), " Can't get RD Service Information", Toast.LENGTH_LONG).show();
    }

    /** The ACCESS iris service: one eye. */
    public final void generateIrisPidOptions() {
        biometricType = "IIR";
        // Sets the iris type and one eye for the next iris PID options.
        irisCount = 1;
    }

    /** One finger, fingerprint and finger image (fType 2). */
    public final String buildPidOptionsXml() {
        // fCount "1", fType "2", iCount "0", no iType; the wadh comes from PensionService.
        return pidOptionsXml("1", "2", "0", "", PensionService.wadhFinger);
    }

    public final String buildIrisPidOptionsXml(int count) {
        // No fingers, iType "0", and count as text, for example 1 gives iCount "1".
        return pidOptionsXml("0", "", String.valueOf(count), "0", PensionService.wadhIris);
    }

    /**
     * Fills the Opts and PidOptions model and serialises it to XML with Simple XML's Persister.
     */
    private String pidOptionsXml(String fCount, String fType, String iCount, String iType, String wadh) {
        Opts opts = new Opts();
        opts.fCount = fCount;
        opts.fType = fType;
        opts.iCount = iCount;
        opts.iType = iType;
        opts.pCount = "0";
        opts.pType = "";
        opts.format = "0";
        opts.pidVer = "2.0";
        // Timeout 10000 ms, format 0 and pidVer 2.0 hold for both finger and iris options.
        opts.timeout = "10000";
        opts.otp = "";
        opts.posh = "UNKNOWN";
        opts.env = getString(R.string.env);
        opts.wadh = wadh;
        PidOptions pidOptions = new PidOptions();
        pidOptions.ver = "1.0";
        pidOptions.Opts = opts;
        StringWriter writer = new StringWriter();
        try {
            new Persister().write(pidOptions, writer);
        } catch (Exception e) {
            // On failure the result is the exception's message after "ERROR :- ", and callers pass
            // that string on as PID_OPTIONS.
            return "ERROR :- " + e.getMessage();
        }
        return writer.toString();
    }

    private void startRd(Intent intent, int requestCode) {
        try {
            // Catches the exception thrown when no app handles the intent and shows a toast.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
        }
    }

    /** The attached USB scanner, by vendor id: its name, make and RD service package. */
    final void detectDevice() {
        // none until one is found
        deviceName = "NoDevice";
        // Cleared with the name so a removed scanner leaves no earlier state behind.
        deviceAttached = false;
        rdServicePackage = null;
        UsbManager manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
        // No USB service means no scanner; the statics stay as cleared above.
        if (manager == null) {
            return;
        }
        // The first attached device whose vendor id is in a known list decides and ends the loop;
        // others are skipped.
        for (UsbDevice device : manager.getDeviceList().values()) {
            int vid = device.getVendorId();
            if (vid == 3018 || vid == 2873) {
                // Each branch sets the name, scanner make, serial ("NA" here, empty elsewhere) and
                // RD package.
                setDevice("Startek", "STARTEK", "NA", "com.acpl.registersdk", false);
            } else if (vid == 1204 || vid == 11279) {
                setDevice("Mantra", "Mantra", "", "com.mantra.rdservice", false);
            } else if (vid == 11576 || vid == 8457 || vid == 8210) {
                setDevice("Precision", "Precision", "", "com.precision.pb510.rdservice", false);
            } else if (vid == 8035) {
                // This branch names no package, so no version check follows, and it is the one
                // that sets deviceAttached.
                setDevice("IRITECH", "IRITECH", "", null, true);
            } else if (vid == 6380 || vid == 10339 || vid == 1871) {
                setDevice("BIOMATIQUES", "BIOMATIQUES", "", "com.biomatiques.rdservice.iris", false);
            } else if (vid == 10637) {
                setDevice("NEXTBIO", "NEXTBIO", "", "com.nextbiometrics.onetouchrdservice", false);
            } else if (vid == 10477) {
                setDevice("ARNTEK", "ARNTEK", "", "co.aratek.asix_gms.rdservice", false);
            } else {
                continue;
            }
            // The installed version is compared only for a branch that named a package.
            if (rdServicePackage != null) {
                checkRdServiceVersion(rdServicePackage);
            }
            return;
        }
    }

    /** The installed RD service app against the Play Store's version (VersionCheckTask). */
    public final void checkRdServiceVersion(String packageName) {
        try {
            // The version name of the installed RD app; the catch below leaves installedVersion as
            // it was.
            installedVersion = getActivity().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: the task finds no version and offers nothing
        }
        // Runs even when the package is missing; the task then finds nothing and returns null.
        new VersionCheckTask().execute();
    }

    /**
     * Reads the RD service app's version off its Play Store page. Null when the app is not
     * installed or the page cannot be had (offline): nothing is offered then. A newer version is
     * offered through the Play Store (PlayStoreUpdateListener), and once the user has gone there,
     * each check waits for the update ("Updating RD Service").
     */
    public final class VersionCheckTask extends AsyncTask<Void, Void, String> {
        /**
         * Taken when the task is built on the UI thread, since getActivity may be null once the
         * fragment detaches.
         */
        final Activity activity = getActivity();

        @Override
        protected String doInBackground(Void... voids) {
            try {
                // Throws when the RD app is not installed or rdServicePackage is null, so the task
                // returns null and offers nothing.
                activity.getPackageManager().getPackageInfo(rdServicePackage, 0);
                // Fetches the store page with a 30 second timeout; with no softwareVersion div,
                // first() is null and ownText throws, caught below.
                return Jsoup.connect("https://play.google.com/store/apps/details?id=" + rdServicePackage + "&hl=it").timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com").get().select("div[itemprop=softwareVersion]").first().ownText();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String storeVersion) {
            // isAdded stops dialogs after the fragment has left its activity.
            if (storeVersion == null || storeVersion.isEmpty() || !isAdded()) {
                return;
            }
            // The comparison ignores case, for example "1.0.5" against "1.0.5" only shows a toast.
            if (storeVersion.equalsIgnoreCase(installedVersion)) {
                Toast.makeText(activity, "No Updates Current version " + installedVersion + " playstore version " + storeVersion, Toast.LENGTH_LONG).show();
            } else if (autoUpdate) {
                deviceAppName = deviceName;
                startOperation("Updating RD Service");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Information");
                builder.setMessage(deviceName + " RD Service version " + storeVersion + " is available (installed " + installedVersion + "). Please update it.");
                builder.setCancelable(false);
                // The host activity must be a FragmentActivity for this cast to hold.
                builder.setPositiveButton("Update", new PlayStoreUpdateListener(AuthFragment.this, (FragmentActivity) activity));
                builder.setNegativeButton("Cancel", new DialogDismissListener());
                builder.show();
            }
        }
    }

    /**
     * Writes the scanner make and serial into MainActivity as well as this fragment's statics.
     */
    private static void setDevice(String name, String make, String serial, String rdPackage, boolean attached) {
        deviceName = name;
        MainActivity.scannerMake = make;
        MainActivity.scannerSerialNo = serial;
        rdServicePackage = rdPackage;
        deviceAttached = attached;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees the result first.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO) {
            // Accepted only with RESULT_OK and a "data" byte array; anything else shows a toast
            // and ends here.
            if (resultCode == Activity.RESULT_OK && data != null && data.getByteArrayExtra("data") != null) {
                imageBuffer = data.getByteArrayExtra("data");
                // NO_WRAP gives one line without newlines.
                imageBase64 = Base64.encodeToString(imageBuffer, Base64.NO_WRAP);
                // An OTP payment sends right away; every other request goes back to the consent
                // dialog for a biometric.
                if (requestName.equalsIgnoreCase("PENSIONER_OTP_AUTHENTICATION_PAYMENT")) {
                    startOperation("SendingDataToServer");
                } else {
                    showConsentDialog();
                }
            } else {
                Toast.makeText(getActivity(), "Photo not captured", Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Any RD result other than RESULT_OK, cancelling included, shows its result code.
        if (resultCode != Activity.RESULT_OK) {
            showCaptureError("Exception From RD SERVICE", "Unknown Error from RD Service " + resultCode);
            return;
        }
        if (data == null) {
            showCaptureError("Exception", "Error while deserialize pid data");
            return;
        }
        // A face capture answers in "response", all other capture codes in "PID_DATA".
        String pid = data.getStringExtra(requestCode == FACE_CAPTURE ? "response" : "PID_DATA");
        if (pid == null) {
            showCaptureError("RD Service Error", "No PID data from the RD Service");
            return;
        }
        if (readPidData(pid)) {
            // The face capture has no scanner, so make and serial become "NA" and the type "FID",
            // which startOperation sends as "1FA".
            if (requestCode == FACE_CAPTURE) {
                MainActivity.scannerMake = "NA";
                MainActivity.scannerSerialNo = "NA";
                biometricType = "FID";
            }
            startOperation("SendingDataToServer");
        }
    }

    /**
     * Reads a PidData document into MainActivity's fields. A non-zero errCode, or a document
     * without the DeviceInfo, Skey, Hmac and Data parts, is shown and gives false.
     */
    final boolean readPidData(String pid) {
        // Empty until read, so a failure before the Resp attributes shows empty code and info in
        // the catch.
        String errCode = "";
        String errInfo = "";
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pid)));
            // With no Resp element, item(0) is null and the exception goes to the catch.
            NamedNodeMap resp = doc.getElementsByTagName("Resp").item(0).getAttributes();
            Node code = resp.getNamedItem("errCode");
            // A missing errCode counts as "0", success; a non-numeric one makes parseInt throw
            // into the catch. Example: errCode "720" is shown with its errInfo and gives false.
            errCode = code != null ? code.getNodeValue() : "0";
            Node info = resp.getNamedItem("errInfo");
            errInfo = info != null ? info.getNodeValue() : "";
            if (Integer.parseInt(errCode) != 0) {
                showCaptureError("Capture error in RD Service : ", "Error Code : " + errCode + " \n Error Description : " + errInfo);
                return false;
            }
            NamedNodeMap device = doc.getElementsByTagName("DeviceInfo").item(0).getAttributes();
            // The attribute Node objects themselves are stored, not their values.
            MainActivity.rdsId = device.getNamedItem("rdsId");
            MainActivity.rdsVer = device.getNamedItem("rdsVer");
            MainActivity.dpId = device.getNamedItem("dpId");
            MainActivity.dc = device.getNamedItem("dc");
            MainActivity.mi = device.getNamedItem("mi");
            MainActivity.mc = device.getNamedItem("mc");
            Element pidData = (Element) doc.getElementsByTagName("PidData").item(0);
            // The text of Data, the ci attribute and text of Skey, and the text of Hmac; a missing
            // element throws into the catch.
            MainActivity.encryptedData = getElementText((Element) pidData.getElementsByTagName("Data").item(0));
            Element skey = (Element) pidData.getElementsByTagName("Skey").item(0);
            MainActivity.certificateId = skey.getAttribute("ci");
            MainActivity.sessionKey = getElementText(skey);
            MainActivity.hmac = getElementText((Element) pidData.getElementsByTagName("Hmac").item(0));
            // Runs last, so the serial is read only from a document that passed every step above.
            readSerial(doc);
            return true;
        } catch (Exception e) {
            showCaptureError("Capture error in RD Service : ", "Error Code : " + errCode + " \n Error Description : " + errInfo);
            return false;
        }
    }

    /** The first Param of additional_info, when it is the serial number (srno). */
    private static void readSerial(Document doc) {
        NodeList params = doc.getElementsByTagName("Param");
        // Only the first Param is looked at; for example name "srno" with a non-empty value
        // replaces the serial, otherwise detectDevice's serial stays.
        if (params.getLength() > 0) {
            Element param = (Element) params.item(0);
            if (param.getAttribute("name").equalsIgnoreCase("srno") && !param.getAttribute("value").isEmpty()) {
                MainActivity.scannerSerialNo = param.getAttribute("value");
            }
        }
    }

    public static String getElementText(Element element) {
        // Only the first child counts: text or CDATA gives its data, while an element, a
        // comment-free empty element or no child gives "".
        Node first = element.getFirstChild();
        return first instanceof CharacterData ? ((CharacterData) first).getData() : "";
    }

    final void showCaptureError(String title, String message) {
        // A capture failing during the login leaves no user logged in, as onResult does for failed
        // login codes.
        if ("Userlogin".equalsIgnoreCase(requestName)) {
            MainActivity.userId = null;
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        // OK only dismisses; the user starts the capture again.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogDismissListener());
        dialog.show();
    }

    private static String signalLevel(Context context) {
        try {
            // getSignalStrength needs Android P; earlier versions fall through to "0".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SignalStrength strength = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
                if (strength != null) {
                    // The level is 0 to 4, so the result is one of "0" to "4".
                    return String.valueOf(strength.getLevel());
                }
            }
        } catch (Exception e) {
            // no telephony
        }
        return "0";
    }
}
