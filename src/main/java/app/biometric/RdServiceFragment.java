package app.biometric;

import android.text.Spanned;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConfig;
import app.config.CaptureListener;
import app.config.DeviceInfoParser;
import app.config.LocationFetcher;
import app.config.PensionService;
import app.data.ApiRequestThread;
import app.data.ApiTask;
import app.pension.adapter.EkycCardAdapter;
import app.session.AppSession;

import com.norlavan.mantra_rd_sample.model.Opts;
import com.norlavan.mantra_rd_sample.model.PidOptions;
import com.norlavan.ysrpkonline.online.AppUpdatePage;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
import javax.xml.transform.OutputKeys;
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

/**
 * The beneficiary e-KYC remarks screen (layout kyc_remarks): it lists the beneficiaries, and for
 * the one picked it records a remark with the pensioner's consent and a biometric capture through
 * an RD service, then sends them to the server through PensionService.
 * Fragment that lists records in a RecyclerView, filters them as the user types, listens for USB
 * attach, detach and permission broadcasts, and builds PidOptions XML for RD service capture
 * requests. Many fields are static, so their values outlive any one instance and are shared by
 * every instance.
 */
public final class RdServiceFragment extends Fragment {
    /**
     * Set from the activity's USB service in onCreateView before the receiver is registered.
     * detectBiometricDevice walks this field's device list, so the field must be assigned before
     * that method runs, including when it runs from the attach broadcast.
     */
    public UsbManager usbManager;
    /**
     * Read here only by playbackPoller, so it has to stay non-null for as long as that runnable is
     * posted.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Holds the details dialog built for message 2021. DismissButtonListener is given the fragment
     * rather than the dialog, so this field is how that listener can reach the dialog.
     */
    public AlertDialog ekycDetailsDialog;
    /**
     * The search field. afterTextChanged passes its full text to the current adapter's cardFilter
     * on every edit.
     */
    public EditText inputText;
    /**
     * Created fresh in each onCreateView. "SendingDataToServer" calls startAuthentication or
     * restartAuthentication on it with actionHandler, so its replies arrive as messages handled
     * inside startStep.
     */
    public PensionService pensionService;
    public TextView ekycText;
    /**
     * Built by initIntents when an iris device with vendor 8035 is detected. launchCapture reuses
     * captureIntent and only adds the PID_OPTIONS extra, so initIntents has to run first or
     * captureIntent is still null.
     */
    public Intent infoIntent, captureIntent, setEnvIntent;
    public RecyclerView recyclerView;
    public EkycCardAdapter adapter;
    /**
     * Static, so shared by all instances. rdPackageName is set by detectBiometricDevice for most
     * vendor groups, and VersionCheckTask reads it for both the installed-version lookup and the
     * store query. rdServiceName only feeds the progress texts of the download and update steps.
     */
    public static String rdPackageName, rdServiceName;
    /**
     * Overwritten by every onCreateView. showToast, forcePortrait's orientation read and several
     * package lookups go through this view's context, so they follow whichever instance inflated
     * last.
     */
    public static View rootView;
    /**
     * Replaced by every startStep call. Each handler dismisses whatever dialog this field holds
     * when a message arrives, so a delayed message from an older step can close the dialog shown
     * by a newer one.
     */
    public ProgressDialog progressDialog;

    /**
     * Text of the spinner row last picked in showRemarksDialog, including the "Select Remark"
     * placeholder.
     */
    public static String spinnerRemark;
    /**
     * Filled from PensionService.consentDescription when message 12234 arrives, and shown as the
     * disclaimer body after a remark is picked.
     */
    public static String userDisclaimer;
    public static String loginTab;
    public static String requestType;
    /**
     * Becomes "Y" after a store version that differs from currentVersion and "N" after a matching
     * one; a failed check leaves it unchanged. The restart decision in onPostExecute reads it.
     */
    public String updateAvailable = "N";
    /**
     * Set only by message 118 and cleared by the next onPostExecute, so only the version check
     * started from that message can restart the app.
     */
    private boolean restartCheckPending = false;

    /**
     * Main-thread handler on which playbackPoller reposts itself.
     */
    public final Handler handler = new Handler();
    /**
     * Stays "N" until a version check finds a differing store version, then holds rdPackageName.
     * Message 118 passes it to checkRdServiceVersion, and a value other than "N" is one of the
     * restart conditions.
     */
    public String updatePackage = "N";
    /**
     * Starts at 1. Values of 2 or more switch buildOptionsXml and startFingerCapture to posh
     * "null,null" and add the mismatch line to the capture prompts. Several capture-error paths
     * reset it to 0.
     */
    public int captureAttempt = 1;
    /**
     * Written by AddressHandler from the "address" bundle entry, or set to null for any message
     * whose what is not 1.
     */
    public String addressExtra;
    /**
     * Copy of addressExtra that the photo dialog uses for its address text.
     */
    public String address;

    /**
     * "NoData" until a photo result arrives. After that it holds the Base64 text, without line
     * breaks, of the PNG of the photo scaled to 60 percent.
     */
    public static String pensionerImage = "NoData";
    /**
     * Static copy of the list received with message 12233, so other classes can reach it without
     * going through the fragment.
     */
    public static ArrayList<ArrayList<String>> records;
    /**
     * Row index that message 99010 uses to mark column 15 of EkycCardAdapter.rows.
     */
    public static int selectedRow;
    /**
     * Static error details of the last RD service result. Several parsing blocks declare locals
     * with the same names, which is why those blocks write RdServiceFragment.errorInfo and
     * RdServiceFragment.errorCode explicitly.
     */
    public static String errorInfo = "";
    public static String errorCode = "";
    public static String pensionId;
    public static String uidNumber;
    public static String totalAttemptCount;
    public static String fingerAttemptCount;
    public static String irisAttemptCount;
    public static String age;
    public static String faceAttemptCount;
    /**
     * Set true when vendor 8035 is detected or when an ACCESS-mode info result reports READY.
     * Cleared when vendor 3018 or 2873 is detected and when a device outside the four listed
     * vendors is detached. Message 181 and onActivityResult use it to pick the iris flows.
     */
    public static boolean iritechAttached;
    public static int counter = 0;
    /**
     * onPostExecute unboxes it, so it must never be null. TRUE lets a differing store version
     * start "Updating RD Service"; the restart path sets it back to FALSE.
     */
    public static Boolean autoUpdate = Boolean.FALSE;
    public static String consentChecked = "N";
    /**
     * versionName of the last package that checkRdServiceVersion found installed, or "NA" before
     * any. A failed lookup keeps the old value, so onPostExecute may compare against a version
     * from an earlier package.
     */
    public static String currentVersion = "NA";
    public static String consentDescription = null;
    /**
     * Any value other than "N", compared ignoring case, sends every activity result to the photo
     * branch of onActivityResult ahead of all RD service handling.
     */
    public static String photoRequested = "N";
    /**
     * Name of the detected device make. onActivityResult and messages 112 and 181 branch on it
     * with case-insensitive comparisons.
     */
    public static String deviceName = "NoDevice";
    /**
     * "Y" once an INFO result reports the service READY; "N" after NOTREADY, a detach or an
     * unrecognised status. The "check" step and messages 105, 111 and 113 branch on it.
     */
    public static String rdServiceReady = "N";
    /**
     * Raw PID_DATA string of the last capture result in the branches that store it. beginCapture
     * and sendPidOptions clear it before starting a new capture.
     */
    public static String pidData = "";
    /**
     * "IIR" for iris vendor groups, "FMR,FIR" for fingerprint groups, "FID" after a face result,
     * and "NODEV" before any detection. "SendingDataToServer" passes it on and tests for "IIR" to
     * choose the authentication call.
     */
    public static String biometricType = "NODEV";
    /**
     * Raw lists reset by loadServicePackages. An info result with request code 100 or more appends
     * candidateRdPackages.get(requestCode - 100) and the DeviceInfo mi attribute here, so request
     * code 102 reads candidate index 2. startCapture reads index 0 of both ready lists in its
     * error text.
     */
    public static ArrayList readyRdPackages = new ArrayList<>();
    public static ArrayList readyRdModels = new ArrayList<>();
    public static ArrayList candidateRdPackages = new ArrayList<>();
    /**
     * Remark chosen in showRemarksDialog; stays "NA" until a row other than the placeholder is
     * picked.
     */
    public static String selectedRemark = "NA";
    public AlertDialog dialog;
    public byte[] photoJpeg;
    /**
     * Rows received with message 12233 from PensionService.searchResults; every new adapter is
     * built over this list.
     */
    public ArrayList<ArrayList<String>> recordList = null;
    public String authMode = "NA";
    /**
     * Result of DeviceInfoParser.parseRdServiceInfo for a "Precision" info result. Its string form
     * is shown in the info alert of that branch.
     */
    public AppSession precisionDevice = null;
    /**
     * onActivityResult clears it on the first result that follows. While it is set, an OK result
     * for request code 1 shows the uninstall toast.
     */
    public Boolean isCapturing = Boolean.FALSE;
    /**
     * "ACCESS" or "IRISHIELD" decides which iris flow message 181 starts and which
     * onActivityResult branch parses iris results. The default "NA" matches neither.
     */
    public String captureMode = "NA";
    public CaptureListener location;
    /**
     * Handler of the latest startStep call. ApiTask and PensionService requests post their replies
     * to it.
     */
    public Handler actionHandler;
    /**
     * Message body of the "RD Service Error" alerts. Most capture and info failures copy their
     * error text here.
     */
    public String lastErrorText = "NA";
    /**
     * Counts request-9000 results whose RD_SERVICE_INFO contains neither readiness word.
     */
    public int retryCount = 0;

    // Polls the media player position every 100 ms
    public final Runnable playbackPoller = new Runnable() {
        @Override
        public final void run() {
            mediaPlayer.getCurrentPosition();
            // Reposts the same runnable with the same delay, so once posted it keeps running every
            // 100 ms until handler.removeCallbacks is called with it.
            handler.postDelayed(this, 100L);
        }
    };

    /**
     * Registered in onCreateView for the attach, detach and custom permission actions, and
     * unregistered in onDestroyView.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // detectBiometricDevice scans every attached device, not only the one in the
                // intent, and already sets deviceName, biometricType and the other statics. The
                // first recognised vendor in the device map decides the result.
                int deviceType = detectBiometricDevice();
                // Only a result of 1, the iris return of detectBiometricDevice, switches the mode
                // to IIR; fingerprint and unknown devices leave biometricType unchanged.
                if (deviceType != 0 && deviceType == 1) {
                    biometricType = "IIR";
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // The removed device. Only its vendor id is used, to pick the toast and the flags
                // that are reset.
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                usbDevice.getProductId();
                int vendor = usbDevice.getVendorId();
                // Vendors 1204 and 11279, which detectBiometricDevice treats as Mantra, are marked
                // disconnected without a toast and keep their iritechAttached value.
                if (vendor != 1204 && vendor != 11279) {
                    // Vendors 3018 and 2873, treated as Startek, get their own toast and also keep
                    // iritechAttached; every other vendor clears it.
                    if (vendor != 3018 && vendor != 2873) {
                        // deviceName still holds the make detected earlier, because it is
                        // overwritten only after this toast.
                        Toast.makeText(rootView.getContext(), deviceName + " is Disconnected", Toast.LENGTH_SHORT).show();
                        iritechAttached = false;
                    } else {
                        Toast.makeText(rootView.getContext(), "ffm220 removed", Toast.LENGTH_SHORT).show();
                    }
                    deviceName = "NoDevcie";
                    // Every detach path ends with rdServiceReady "N", so a later "check" step
                    // shows the RD Service Error alert until an INFO result sets it to "Y" again.
                    rdServiceReady = "N";
                } else {
                    rdServiceReady = "N";
                    deviceName = "NoDevcie";
                }
            } else if ("com.evrolia.abdg.fragment.USB_PERMISSION".equals(action)) {
                // Handles the custom permission action. A grant only reads the device ids; a
                // denial shows a long toast.
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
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



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // rootView is static, so inflating here also points the static helpers of any other
        // instance at this view.
        rootView = inflater.inflate(R.layout.kyc_remarks, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Declares that adapter changes never change the list's own size, so the RecyclerView can
        // skip a full relayout on item updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        inputText = rootView.findViewById(R.id.searchView2);
        pensionService = new PensionService();
        // AuthFragment.wdsEnabled must be non-null here. Only "Y" (any case) selects "WEA/WDS";
        // every other value gives "VV/WV".
        loginTab = AuthFragment.wdsEnabled.equalsIgnoreCase("Y") ? "WEA/WDS" : "VV/WV";
        requestType = "Get_Details";
        // The server request starts as soon as the view is built and before detectBiometricDevice
        // runs below, so it uses whatever biometricType the statics hold. On a first launch that
        // is "NODEV", which is not "IIR", so restartAuthentication is called with "1FA".
        startStep("SendingDataToServer");
        // A row tap installs a click listener on that card's EKYC view, so the EKYC view reacts
        // only after its row has been tapped. RemarksClickListener receives this holder, whose
        // fragment field leads back here, and the row position.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RemarksHolder() {
            @Override
            public void onRowTapped(int position, View cardView) {
                // The field keeps only the EKYC view of the most recently tapped card.
                ekycText = cardView.findViewById(R.id.EKYC);
                ekycText.setOnClickListener(new RemarksClickListener(this, position));
            }
            @Override
            public void onRowLongPressed() {
            }

        }));


        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Runs on every edit, including clearing the field, which filters with "". Until
                // the list arrives there is no adapter, so nothing is filtered.
                if (adapter != null) {
                    adapter.cardFilter.filter(text);
                }
            }
        });


        try {
            // Everything from here to detection runs in one try. If any step fails, the rest is
            // skipped and the empty catch leaves the receiver unregistered and no device detected.
            usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);

            // Explicit intent to AuthFragment's receiver class, carrying the custom permission
            // action.
            Intent intent = new Intent(getActivity().getApplicationContext(), AuthFragment.UsbPermissionReceiver.class);
            intent.setAction("com.evrolia.abdg.fragment.USB_PERMISSION");
            // From API 30 the PendingIntent is marked FLAG_MUTABLE; API 31 and later require one
            // of the mutability flags. FLAG_CANCEL_CURRENT first cancels any earlier PendingIntent
            // with request code 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                // Below API 30 the PendingIntent wraps an implicit intent with only the custom
                // action, not the explicit intent built above.
                PendingIntent.getBroadcast(getActivity(), 0, new Intent("com.evrolia.abdg.fragment.USB_PERMISSION"), PendingIntent.FLAG_CANCEL_CURRENT);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evrolia.abdg.fragment.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // RECEIVER_NOT_EXPORTED keeps other apps from sending to this receiver. The attach and
            // detach broadcasts come from the system and still arrive.
            getActivity().registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

            // The return value is not needed here, because detection records the device in the
            // static fields and starts the version check or initIntents as the vendor group
            // requires.
            detectBiometricDevice();

        } catch (Exception ee) {
        }
        return rootView;
    }

    /** The row listener of the list; RemarksClickListener reaches the fragment through it. */
    public abstract class RemarksHolder implements RecyclerTouchListener.RecyclerItemListener {
        /**
         * Captures the enclosing fragment, so listeners that receive the holder, such as
         * RemarksClickListener, can call back into it.
         */
        public final RdServiceFragment fragment = RdServiceFragment.this;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which is the case when registration failed in onCreateView. The empty
            // catch lets view teardown continue.
            getActivity().unregisterReceiver(usbReceiver);
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    /**
     * Builds a one-finger PidOptions document with DOM, serialises it with a Transformer and
     * flattens it to one line; beginCapture hands the result to startCapture. On failure it shows
     * an alert and returns "", whereas the two other DOM builders return an "ERROR :- " text.
     */
    public String buildPidOptions() {
        String ekycPidOptions = "";
        try {
            // The env attribute comes from a string resource, so the target environment is fixed
            // by the build, not chosen here.
            String env = getString(R.string.env);
            Document doc;

            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            dbf.setNamespaceAware(true);

            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.newDocument();
            // With standalone set on the document and the STANDALONE output key below, the
            // serialised declaration carries standalone="yes".
            doc.setXmlStandalone(true);


            Element root = doc.createElement("PidOptions");
            doc.appendChild(root);


            Element opts = doc.createElement("Opts");
            root.appendChild(opts);

            // Opts asks for fCount 1 and fType 2, with iCount and pCount 0 and empty iType, pType,
            // otp and wadh, so only a single finger capture is requested.
            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = doc.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr iCount = doc.createAttribute("iCount");
            iCount.setValue("0");
            opts.setAttributeNode(iCount);

            Attr iType = doc.createAttribute("iType");
            iType.setValue("");
            opts.setAttributeNode(iType);

            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = doc.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            // Timeout of 20000, the same value buildPidOptionsForCapture uses; buildOptionsXml
            // uses 10000 and startFingerCapture 15000.
            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr attenv = doc.createAttribute("env");
            attenv.setValue(env);
            opts.setAttributeNode(attenv);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            // An empty Demo element and an empty CustOpts element follow Opts;
            // buildPidOptionsForCapture and buildRightIrisPidOptions leave both out.
            Element demo = doc.createElement("Demo");
            demo.setTextContent("");
            root.appendChild(demo);

            Element custOpts = doc.createElement("CustOpts");
            root.appendChild(custOpts);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.STANDALONE, "yes");

            DOMSource source = new DOMSource(doc);

            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            trans.transform(source, result);
            String xmlString = sw.getBuffer().toString();
            // Removes every carriage return and line feed, so a Transformer that indents still
            // yields a one-line string for the intent extra.
            xmlString = xmlString.replaceAll("\n|\r", "");
            // Turns escaped angle brackets in text content back into raw ones. Every text node
            // here is empty, so on this document it matters only if a value gains a < or >.
            xmlString = xmlString.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            ekycPidOptions = xmlString;
        } catch (Exception e) {
            // The exception text goes into the alert title and "EXCEPTION" into its body, and the
            // method then returns the empty initial value.
            showAlert2(("EXCEPTION- " + e.getMessage()), "EXCEPTION");
        }

        return ekycPidOptions;
    }

    /**
     * Looks among all iris CAPTURE handlers for the one whose activity class matches the name
     * below, and starts it for request code 6566 with inline iris PidOptions. If no handler has
     * that class name, even when other handlers exist, a toast reports that the service
     * information could not be found.
     */
    public void launchIrisCapture() {

        String packageName = null;
        String className = null;
        String pidOptions = null;
        boolean rdPackagePresent = false;

        Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
        PackageManager pm = rootView.getContext().getPackageManager();
        // Flags 0 lists every matching activity, not only those with CATEGORY_DEFAULT as in
        // initIntents.
        List<ResolveInfo> availableApps = pm.queryIntentActivities(intent, 0);
        if (availableApps != null && availableApps.size() > 0) {
            for (ResolveInfo availableApp : availableApps) {
                // className is overwritten for every candidate; only the value from the matching
                // entry is used below.
                className = availableApp.activityInfo.name;
                if (className
                        .equals("com.iritech.rdservice.irishield.IriShieldRDActivity")) {
                    rdPackagePresent = true;
                    packageName = availableApp.activityInfo.packageName;
                    className = availableApp.activityInfo.name;
                    intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
                    // Inline options with root ver 1.0, one iris (iCount 1, iType 0), timeout
                    // 60000, posh UNKNOWN and the env resource; fCount and pCount are empty
                    // strings.
                    pidOptions = "<PidOptions ver=\"1.0\"><Opts fCount=\"\" fType=\"\" iCount=\"1\" iType=\"0\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"60000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" env=\"" + getString(R.string.env) + "\"/><CustOpts> </CustOpts></PidOptions>";
                    intent.setClassName(packageName, className);

                    intent.putExtra("PID_OPTIONS", pidOptions);
                    // Request code 6566 is parsed only by the onActivityResult branch for
                    // iritechAttached with captureMode "IRISHIELD".
                    startActivityForResult(intent, 6566);
                    break;
                }
            }
            // The flag tells a started capture apart from a list with no match, since both leave
            // the loop, one through the break and one by reaching the end.
            if (rdPackagePresent) {
                return;
            }
        }
        Toast.makeText(getActivity(), " Can't get RD Service Information", Toast.LENGTH_LONG).show();
    }


    /**
     * Same one-finger options as buildPidOptions, but without Demo and CustOpts and with posh
     * "UNKNOWN,UNKNOWN". Parser and transformer failures become "ERROR :- " plus the exception
     * message, which callers that check the "ERROR" prefix show instead of capturing. Other
     * runtime exceptions are not caught here.
     */
    public String buildPidOptionsForCapture() {

        String pidOptionsForCTRView = "";
        try {
            Document doc;

            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            dbf.setNamespaceAware(true);

            doc = dbf.newDocumentBuilder().newDocument();
            doc.setXmlStandalone(true);

            Element root = doc.createElement("PidOptions");
            doc.appendChild(root);

            Element opts = doc.createElement("Opts");
            root.appendChild(opts);

            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue("1");
            opts.setAttributeNode(fCount);

            Attr fType = doc.createAttribute("fType");
            fType.setValue("2");
            opts.setAttributeNode(fType);

            Attr iCount = doc.createAttribute("iCount");
            iCount.setValue("0");
            opts.setAttributeNode(iCount);

            Attr iType = doc.createAttribute("iType");
            iType.setValue("");
            opts.setAttributeNode(iType);

            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = doc.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("20000");
            opts.setAttributeNode(timeout);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr attenv = doc.createAttribute("env");
            attenv.setValue(getString(R.string.env));
            opts.setAttributeNode(attenv);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = null;
            // All three branches create the same attribute, so posh ends up "UNKNOWN,UNKNOWN"
            // whatever captureAttempt holds.
            if (captureAttempt == 1) {
                posh = doc.createAttribute("posh");

            } else if (captureAttempt >= 2) {
                posh = doc.createAttribute("posh");

            } else {
                posh = doc.createAttribute("posh");
            }

            posh.setValue("UNKNOWN,UNKNOWN");
            opts.setAttributeNode(posh);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.STANDALONE, "yes");

            DOMSource source = new DOMSource(doc);

            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            trans.transform(source, result);
            String xmlString = sw.getBuffer().toString();
            xmlString = xmlString.replaceAll("\n|\r", "");
            xmlString = xmlString.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            pidOptionsForCTRView = xmlString;
        } catch (ParserConfigurationException | TransformerConfigurationException e) {
            // Example: a ParserConfigurationException with message "x" returns "ERROR :- x", which
            // startCapture would show as "ERROR :- x occurred while generating PID Option XML".
            pidOptionsForCTRView = "ERROR"+" :- " +e.getMessage();

        } catch (TransformerException e) {
            pidOptionsForCTRView = "ERROR"+" :- " +e.getMessage();

        }

        return pidOptionsForCTRView;
    }

    /**
     * Builds iris options for a single right-eye capture: fCount 0, fType 0, iCount 1, iType 0,
     * timeout 8000 and posh "RIGHT_IRIS,UNKNOWN". sendPidOptions passes the result to
     * launchCapture. Failures come back as "ERROR :- " text, as in buildPidOptionsForCapture.
     */
    public String buildRightIrisPidOptions() {

        String rightIRISPidOptions = "";
        try {
            Document doc;
            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            dbf.setNamespaceAware(true);

            doc = dbf.newDocumentBuilder().newDocument();
            doc.setXmlStandalone(true);

            Element root = doc.createElement("PidOptions");
            doc.appendChild(root);

            Element opts = doc.createElement("Opts");
            root.appendChild(opts);

            Attr fCount = doc.createAttribute("fCount");
            fCount.setValue("0");
            opts.setAttributeNode(fCount);

            Attr fType = doc.createAttribute("fType");
            fType.setValue("0");
            opts.setAttributeNode(fType);

            Attr iCount = doc.createAttribute("iCount");
            // String.valueOf(1) gives "1", the same text the literals in the other attributes use.
            iCount.setValue(String.valueOf(1));
            opts.setAttributeNode(iCount);

            Attr iType = doc.createAttribute("iType");
            iType.setValue("0");
            opts.setAttributeNode(iType);

            Attr pCount = doc.createAttribute("pCount");
            pCount.setValue("0");
            opts.setAttributeNode(pCount);

            Attr pType = doc.createAttribute("pType");
            pType.setValue("");
            opts.setAttributeNode(pType);

            Attr format = doc.createAttribute("format");
            format.setValue("0");
            opts.setAttributeNode(format);

            Attr pidVer = doc.createAttribute("pidVer");
            pidVer.setValue("2.0");
            opts.setAttributeNode(pidVer);

            Attr timeout = doc.createAttribute("timeout");
            timeout.setValue("8000");
            opts.setAttributeNode(timeout);

            Attr otp = doc.createAttribute("otp");
            otp.setValue("");
            opts.setAttributeNode(otp);

            Attr attenv = doc.createAttribute("env");
            attenv.setValue(getString(R.string.env));
            opts.setAttributeNode(attenv);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("RIGHT_IRIS,UNKNOWN");
            opts.setAttributeNode(posh);

            TransformerFactory transfac = TransformerFactory.newInstance();
            Transformer trans = transfac.newTransformer();
            trans.setOutputProperty(OutputKeys.STANDALONE, "yes");

            DOMSource source = new DOMSource(doc);

            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            trans.transform(source, result);
            String xmlString = sw.getBuffer().toString();
            xmlString = xmlString.replaceAll("\n|\r", "");
            xmlString = xmlString.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            rightIRISPidOptions = xmlString;
        } catch (ParserConfigurationException | TransformerConfigurationException e) {
            rightIRISPidOptions = "ERROR"+" :- " +e.getMessage();
        } catch (TransformerException e) {
            rightIRISPidOptions = "ERROR"+" :- " +e.getMessage();

        }

        return rightIRISPidOptions;
    }

    /**
     * Builds fingerprint options through the Simple XML serializer from the Opts and PidOptions
     * model objects instead of DOM, so element and attribute names come from those classes. fCount
     * follows captureAttempt up to 2. Any exception gives null, which message 112 treats as
     * nothing to capture.
     */
    public String buildOptionsXml() {
        try {
            String posh = "UNKNOWN";
            int pos = captureAttempt;
            int fCount = pos;
            // Worked values: captureAttempt 1 gives fCount "1" and posh "UNKNOWN"; 3 gives fCount
            // "2" and posh "null,null"; 0 gives fCount "0" and posh "UNKNOWN".
            if (pos >= 2) {
                posh = "null,null";
                fCount = 2;
            }

            final Opts opt = new Opts();
            opt.fCount = String.valueOf(fCount);
            opt.fType = String.valueOf(2);
            opt.iCount = "0";
            opt.iType = "0";
            opt.pCount = "0";
            opt.pType = "0";
            opt.format = String.valueOf(0);
            opt.pidVer = "2.0";
            opt.timeout = "10000";
            opt.otp = "";
            opt.posh = posh;
            // Same env resource as the DOM builders. getString throws when the fragment is not
            // attached, and the catch turns that into null.
            opt.env = getString(R.string.env);

            PidOptions pidOpt = new PidOptions();
            pidOpt.ver = "2.0";
            // The model's Opts field is set directly. The root ver is "2.0" here, unlike the
            // inline iris options, which use "1.0".
            pidOpt.Opts = opt;

            // Persister.write serialises the object graph into the writer, and the writer's text
            // is the return value.
            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOpt, writer);
            return writer.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Clears pidData and starts a right-iris capture through captureIntent. Message 181 calls it
     * when captureMode is "ACCESS", and the result comes back with request code 2 to the ACCESS
     * branch of onActivityResult.
     */
    public void sendPidOptions() {

        try {
            pidData = "";
            // If initIntents built captureIntent without finding a handler, startActivityForResult
            // throws ActivityNotFoundException, and the catch below shows it as an alert. A null
            // captureIntent ends the same way, through a NullPointerException at putExtra.
            launchCapture(buildRightIrisPidOptions());
        } catch (Exception ex) {
            showAlert2("EXCEPTION", "EXCEPTION " + ex.getMessage());
        }
    }

    /**
     * Rebuilds the INFO, CAPTURE and SET_ENV iris intents, and gives each the NO_HISTORY and
     * CLEAR_TOP flags only when an activity with CATEGORY_DEFAULT resolves it. Called when vendor
     * 8035 is detected and again after an iris capture error.
     */
    public void initIntents() {

        // From here on the calling thread's StrictMode policy permits everything, disk and network
        // access included, and it stays that way after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // setAction on the next line replaces the action string passed to the constructor, so only
        // the INFO action is resolved.
        infoIntent = new Intent("com.iritech.rdservice");
        infoIntent.setAction("in.gov.uidai.rdservice.iris.INFO");
        PackageManager manager = rootView.getContext().getPackageManager();
        List<ResolveInfo> availables = manager.queryIntentActivities(infoIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = availables.size() > 0;
        if (isIntentSafe) {
            // Each intent is stored even when nothing resolves it; starting such an intent later
            // throws ActivityNotFoundException.
            infoIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }

        captureIntent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
        PackageManager manager2 = rootView.getContext().getPackageManager();
        List<ResolveInfo> availables2 = manager2.queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe2 = availables2.size() > 0;
        if (isIntentSafe2) {
            captureIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        setEnvIntent = new Intent("in.gov.uidai.rdservice.iris.SET_ENV");
        PackageManager manager3 = rootView.getContext().getPackageManager();

        List<ResolveInfo> availables3 = manager3.queryIntentActivities(setEnvIntent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean isIntentSafe3 = availables3.size() > 0;

        if (isIntentSafe3) {
            setEnvIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * Plain alert with one OK button. The two-argument setButton overload is the deprecated form
     * that fills the positive button, and the dialog stays cancelable with the back key.
     */
    public void showAlert2(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new CaptureNoOpListener());
        alertDialog.show();
    }

    /**
     * Like showAlert2 but non-cancelable: back and outside taps are ignored, and only OK, handled
     * by DialogCancelListener, closes it.
     */
    public void showNonCancelableAlert(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new DialogCancelListener());
        alertDialog.show();
    }

    /**
     * Background version check for rdPackageName. doInBackground returns the store version, the
     * installed version in the special case below, or null on any failure. onPostExecute compares
     * that with currentVersion, which checkRdServiceVersion sets before starting the task.
     */
    public class VersionCheckTask extends AsyncTask<Void, Void, String> {

        /**
         * Captured when the task object is created on the main thread. If the fragment is detached
         * at that moment, the package lookup below throws and the task returns null.
         */
        public final Activity mActivity = getActivity();

        @Override
        public String doInBackground(Void... voids) {

            String version;
            String newVersion;
            try {
                PackageManager manager = mActivity.getPackageManager();
                // A package that is not installed throws NameNotFoundException, which ends in the
                // catch and gives a null result.
                PackageInfo info = manager.getPackageInfo(rdPackageName, 0);
                version = info.versionName;
                // Fetches the store page with a 30000 ms timeout and reads the own text of the
                // first softwareVersion div. When the page has no such div, first() returns null,
                // and the NullPointerException also ends in the catch.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + rdPackageName + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("https://www.google.com")
                        .get()
                        .select("div[itemprop=softwareVersion]")
                        .first()
                        .ownText();
            } catch (Exception ee) {
                return null;
            }

            // An IriTech service listed as 1.0.0 on the store keeps the installed version
            try {
                // Example: a store version of "2.1" is returned right here. Only "1.0.0" together
                // with deviceName "IRITECH", both compared ignoring case, falls through to
                // returning the installed version.
                if (!newVersion.equalsIgnoreCase("1.0.0") || !deviceName.equalsIgnoreCase("IRITECH")) {
                    return newVersion;
                }
            } catch (Exception ee) {
                return newVersion;
            }
            try {
                // Toast.makeText throws on a thread without a Looper, and this worker thread has
                // none. The empty catch keeps that from losing the installed version returned
                // next.
                Toast.makeText(getActivity(), "Existing Version " + version, Toast.LENGTH_LONG).show();
            } catch (Exception ee) {

            }
            return version;

        }

        @SuppressLint("NewApi")
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The flag is read and cleared before anything else, so each message 118 allows
            // exactly one restart decision, even when the result is null.
            boolean decideRestart = restartCheckPending;
            restartCheckPending = false;
            // A null or empty result means the lookup or the page read failed. No toast is shown,
            // and updateAvailable keeps its earlier value for the restart test below.
            if (result != null && !result.isEmpty()) {
                // Case-insensitive comparison. Installed "1.0.4" against store "1.0.5" sets
                // updateAvailable "Y" and updatePackage to rdPackageName; "1.0.5" against "1.0.5"
                // sets "N".
                if (!currentVersion.equalsIgnoreCase(result)) {
                    updateAvailable = "Y";
                    updatePackage =rdPackageName;
                    // True unless deviceName is "Mantra" and rdPackageName is
                    // "com.mantra.rdservice" at the same time, so that pairing never starts the
                    // automatic update here.
                    if ((!deviceName.equalsIgnoreCase("Mantra"))||(!rdPackageName.equalsIgnoreCase("com.mantra.rdservice")))
                    {
                        // consentChecked is a Boolean and is unboxed here, so it must be
                        // non-null.
                        if (autoUpdate) {
                            // Runs only while autoUpdate is TRUE. rdServiceName takes the device
                            // name for the progress text, and "Updating RD Service" posts message
                            // 118 after 15 s, which reruns this check with the restart flag set.
                            rdServiceName = deviceName;
                            startStep("Updating RD Service");
                        }
                    }
                } else {
                    updateAvailable = "N";
                    Toast.makeText(
                            getActivity(),
                            "No Updates Current version " + currentVersion
                                    + "playstore version " + result, Toast.LENGTH_LONG).show();

                }
                // Shown for every non-empty result, after the "No Updates" toast when the versions
                // match.
                Toast.makeText(
                        getActivity(),
                        "Current version " + currentVersion
                                + "playstore version " + result, Toast.LENGTH_LONG).show();
            }
            // After a check started by message 118, the app is restarted only when the app is not
            // ready and the last PID state is anything but "N".
            if (decideRestart && updateAvailable.equalsIgnoreCase("N") && !updatePackage.equalsIgnoreCase("N")) {
                // The restart runs when this check came from message 118, updateAvailable is "N"
                // (versions matched, or a failed check left an earlier "N"), and updatePackage
                // holds a package from an earlier differing check. Example: one check finds 1.0.5
                // against 1.0.4 and sets updatePackage; after the update, message 118 finds both
                // at 1.0.5 and restarts. autoUpdate is cleared first, so a later difference does
                // not start an update until it is set TRUE again.
                RdServiceFragment.autoUpdate = Boolean.FALSE;
                // A custom action with an explicit component, so the intent reaches this package's
                // MainActivity whatever intent filters it declares.
                Intent intent = new Intent("intent.my.action");
                intent.setComponent(new ComponentName(RdServiceFragment.this.getActivity().getPackageName(), MainActivity.class.getName()));
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RdServiceFragment.this.getActivity().getApplicationContext().startActivity(intent);
            }

        }
    }

    /**
     * what == 1 takes the "address" string from the bundle; any other value clears it. address
     * always ends up equal to addressExtra.
     */
    public class AddressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                addressExtra = null;
            } else {
                Bundle b = msg.getData();
                // getString returns null when the bundle has no "address" entry; the address text
                // would then read "Address : null".
                addressExtra = b.getString("address");
            }
            address = addressExtra;
        }
    }
    /**
     * Shows a non-cancelable dialog holding a spinner of remarks behind a "Select Remark"
     * placeholder. Choosing a real remark stores it, closes the dialog and opens the disclaimer,
     * whose Continue button hands over to CaptureModeListener. A null list offers only "DEATH
     * CASES".
     */
    public void showRemarksDialog(final ArrayList<String> pendingSubTypes) {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final ArrayList<String> data = new ArrayList<String>();

        data.add("Select Remark");
        // Message 12234 passes PensionService.remarkOptions. An empty list leaves only the
        // placeholder, and the user can then only cancel.
        if (pendingSubTypes != null) {
            data.addAll(pendingSubTypes);
        } else {
            data.add("DEATH CASES");
        }


        // The adapter wraps data directly, so the placeholder sits at position 0 ahead of the
        // server entries.
        ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, data);
        final Spinner spinner = new Spinner(getActivity());
        alertDialog.setView(spinner);
        // Back and outside taps are ignored. Besides picking a remark, the only way out is the
        // Cancel button added below with DialogCloseListener.
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Remarks Capture!!!");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spinner.setLayoutParams(layoutParams);
        spinner.setAdapter(groupAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                spinnerRemark = parentView.getItemAtPosition(position).toString();
                ((TextView) selectedItemView.findViewById(android.R.id.text1)).setSingleLine(false);
                // A Spinner reports position 0 once when it is first laid out. Without this check
                // the placeholder itself would open the disclaimer before any choice.
                if (!spinnerRemark.equalsIgnoreCase("Select Remark")) {
                    selectedRemark = spinnerRemark;
                    // cancel closes the remark dialog first, so only the disclaimer stays on
                    // screen.
                    alertDialog.cancel();
                    // Ask for the disclaimer before continuing with the chosen remark
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(Html.fromHtml("<font color='#FF7F27'>Disclaimer!!</font>"));
                    // The static userDisclaimer is used as the disclaimer body, so it needs to be
                    // set before a remark is picked.
                    builder.setMessage(userDisclaimer);
                    builder.setCancelable(false);
                    // CaptureModeListener receives the fragment and continues with selectedRemark
                    // already stored.
                    builder.setPositiveButton("Continue", new CaptureModeListener(RdServiceFragment.this));
                    // Cancel leaves selectedRemark set to the remark just picked.
                    builder.setNegativeButton("Cancel", new CaptureNoOpCancelListener());
                    builder.show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Deprecated two-argument setButton, which puts the Cancel label on the positive button.
        alertDialog.setButton("Cancel", new DialogCloseListener());
        alertDialog.show();
    }


    /**
     * startStep maps an action name, compared ignoring case, to a progress message plus either a
     * request that replies to actionHandler or a delayed message code. Each call builds a new
     * dialog and a new handler. An action with no branch below, such as "GetDistrictCode", creates
     * them and shows nothing. HandlerLeak is suppressed because the anonymous handler keeps a
     * reference to the fragment.
     */
    @SuppressLint("HandlerLeak")
    public final void startStep(String action) {
        // Built with the current activity. The dialog is not shown until a branch below calls
        // show.
        this.progressDialog = new ProgressDialog(getActivity());
        // The no-argument Handler binds to the calling thread's Looper, so startStep has to be
        // called on a thread that has one, normally the main thread.
        this.actionHandler = new Handler() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void dispatchMessage(Message message) {
                // super.dispatchMessage runs first and the branches below run after it, so they
                // see every message, delayed timeouts and ApiTask or PensionService replies alike.
                super.dispatchMessage(message);
                // Any message closes the current dialog, which ends every timed wait and request
                // that startStep started.
                if (RdServiceFragment.this.progressDialog.isShowing()) {
                    RdServiceFragment.this.progressDialog.dismiss();
                }
                // the screen has gone: nothing to show
                if (RdServiceFragment.this.getActivity() == null) {
                    return;
                }
                if (message.what == 12) {
                    // ApiRequestThread.responseMap is a shared static map filled by the request. A
                    // missing ISENROLL key makes requireNonNull throw right here.
                    String devCtrlVal = ApiRequestThread.responseMap.get("ISENROLL");
                    Objects.requireNonNull(devCtrlVal);
                    if (devCtrlVal.equalsIgnoreCase("N") && RdServiceFragment.biometricType.equalsIgnoreCase("FMR")) {
                    }
                    devCtrlVal = ApiRequestThread.responseMap.get("ISENROLL");
                    Objects.requireNonNull(devCtrlVal);
                    // The record is eligible when ISENROLL is "Y", or when ISENROLL is "N" and
                    // biometricType is "IIR". A missing ISENROLL key throws from requireNonNull.
                    boolean eligible = devCtrlVal.equalsIgnoreCase("Y");
                    if (!eligible) {
                        devCtrlVal = ApiRequestThread.responseMap.get("ISENROLL");
                        Objects.requireNonNull(devCtrlVal);
                        eligible = devCtrlVal.equalsIgnoreCase("N") && RdServiceFragment.biometricType.equalsIgnoreCase("IIR");
                    }
                    if (eligible) {
                        // Dy_text must also be present, or requireNonNull throws before the
                        // feature flag is read.
                        String dyVal = ApiRequestThread.responseMap.get("Dy_text");
                        Objects.requireNonNull(dyVal);
                        if (dyVal.equalsIgnoreCase("Y")) {
                        }
                        Boolean enabled = AppConfig.featureEnabled;
                        // this path always ends in a NullPointerException
                        throw null;
                    }
                }
                if (message.what == 1211) {
                    // Code 1211 shows the last text stored in ApiRequestThread.lastMessage.
                    RdServiceFragment.this.showAlert("Information!!", ApiRequestThread.lastMessage);
                }
                if (message.what == 99010) {
                    // Sets column 15 of the row at selectedRow to "Y". selectedRow must be a valid row
                    // index or get() throws.
                    EkycCardAdapter.rows.get(RdServiceFragment.selectedRow).set(15, "Y");
                    RdServiceFragment.this.adapter = new EkycCardAdapter(RdServiceFragment.this.getActivity(), RdServiceFragment.this.recordList);
                    recyclerView.setAdapter(RdServiceFragment.this.adapter);
                    // returnMessage is PensionService's static field, so it holds whatever the
                    // last service call stored.
                    RdServiceFragment.this.showAlert("Information!!", PensionService.returnMessage);
                }
                if (message.what == 12233) {
                    // Code 12233 delivers the list. The static search results become recordList
                    // and records, and the new adapter is the one the search watcher filters from
                    // now on.
                    RdServiceFragment.this.recordList = PensionService.searchResults;
                    records = RdServiceFragment.this.recordList;
                    RdServiceFragment.this.adapter = new EkycCardAdapter(RdServiceFragment.this.getActivity(), RdServiceFragment.this.recordList);
                    recyclerView.setAdapter(RdServiceFragment.this.adapter);
                }
                if (message.what == 12234) {
                    String flag = PensionService.captureRemarksFlag;
                    String msg = PensionService.remarksResponse;
                    userDisclaimer = PensionService.consentDescription;
                    // Branch order matters. Flag "N" without "Not Yet" only informs; "Not Yet"
                    // anywhere, whatever the flag, asks to proceed; otherwise flag "Y" opens the
                    // remarks. Example: flag "Y" with "Not Yet Done" shows the Proceed dialog, not
                    // the remarks. A flag other than "Y" or "N" without "Not Yet" shows nothing.
                    // flag and msg must be non-null.
                    if (flag.equalsIgnoreCase("N") && !msg.contains("Not Yet")) {
                        RdServiceFragment.this.showAlert("Information!!!", msg);
                    } else if (msg.contains("Not Yet")) {
                        // The prompt is appended to the server text, so the user sees why Proceed
                        // is offered.
                        msg = msg + "\n\nStill do you want to continue, then click on PROCEED";
                        AlertDialog.Builder builder = new AlertDialog.Builder(RdServiceFragment.this.getActivity());
                        builder.setTitle("Information!!!");
                        builder.setMessage(msg);
                        builder.setCancelable(false);
                        // ClearAndDismissListener receives the fragment; Cancel uses
                        // CaptureNoOpCancelListener.
                        builder.setPositiveButton("Proceed", new ClearAndDismissListener(RdServiceFragment.this));
                        builder.setNegativeButton("Cancel", new CaptureNoOpCancelListener());
                        builder.show();
                    } else if (flag.equalsIgnoreCase("Y")) {
                        // Relies on userDisclaimer set just above, so the disclaimer shown after a
                        // remark is picked comes from this same reply.
                        RdServiceFragment.this.showRemarksDialog(PensionService.remarkOptions);
                    }
                }
                // Code 2021 fills the popup layout from PensionService's static ekyc fields and
                // shows it as a non-cancelable dialog kept in ekycDetailsDialog.
                if (message.what == 2021) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RdServiceFragment.this.getActivity());
                    LayoutInflater inflater = RdServiceFragment.this.getLayoutInflater();
                    View view = inflater.inflate(R.layout.popup, null);
                    TextView nameText = view.findViewById(R.id.name);
                    String sb = "Name : " + PensionService.ekycName;
                    nameText.setText(sb);
                    String uid_no = PensionService.ekycUid;
                    // Keeps everything from index 8 onward behind a fixed mask, so "123456789012"
                    // becomes "**** **** 9012". A value shorter than 8 characters throws
                    // StringIndexOutOfBoundsException, and a null value throws
                    // NullPointerException.
                    String uid = "**** **** " + uid_no.substring(8);
                    TextView uidText = view.findViewById(R.id.uid);
                    String str = "Aadhaar : " + uid;
                    uidText.setText(str);
                    TextView stateText = view.findViewById(R.id.state);
                    String str4 = "State : " + PensionService.ekycState;
                    stateText.setText(str4);
                    TextView dobText = view.findViewById(R.id.dob);
                    String str5 = "DOB : " + PensionService.ekycDob;
                    dobText.setText(str5);
                    TextView houseText = view.findViewById(R.id.hno);
                    String str6 = "House.No :" + PensionService.ekycHouse;
                    houseText.setText(str6);
                    TextView localityText = view.findViewById(R.id.locality);
                    String str7 = "Locality : " + PensionService.ekycLocality;
                    localityText.setText(str7);
                    TextView genderText = view.findViewById(R.id.gender);
                    String str8 = "Gender : " + PensionService.ekycGender;
                    genderText.setText(str8);
                    TextView distView = view.findViewById(R.id.dist);
                    String str9 = "District : " + PensionService.ekycDistrict;
                    distView.setText(str9);
                    TextView streetText = view.findViewById(R.id.street);
                    String str10 = "Street : " + PensionService.ekycStreet;
                    streetText.setText(str10);
                    TextView pincodeText = view.findViewById(R.id.pincode);
                    String str11 = "Pincode : " + PensionService.ekycPostalCode;
                    pincodeText.setText(str11);
                    Button okButton = view.findViewById(R.id.okbtn);
                    String photoBase64 = PensionService.photo;
                    Bitmap bitmap = null;
                    try {
                        // Base64.decode throws IllegalArgumentException on bad input, and
                        // BitmapFactory returns null for bytes it cannot decode. In either case
                        // bitmap stays null and the image view is left empty.
                        byte[] imageBytes = Base64.decode(photoBase64, Base64.DEFAULT);
                        InputStream inputStream = new ByteArrayInputStream(imageBytes);

                        bitmap = BitmapFactory.decodeStream(inputStream);

                    } catch (Exception e) {
                        e.getMessage();
                    }
                    ((ImageView) view.findViewById(R.id.ekycimg)).setImageBitmap(bitmap);
                    builder.setView(view);
                    builder.setTitle("e-KYC Details");
                    String str12 = "e-KYC Details";
                    ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.BLACK);
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder(str12);
                    // 13 is the length of "e-KYC Details", so the black span covers the whole
                    // title. Changing the text means changing this end index too.
                    ssbuilder.setSpan(fgcspan, 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // This spanned title replaces the plain one set a few lines above.
                    builder.setTitle(ssbuilder);
                    builder.setCancelable(false);
                    RdServiceFragment.this.ekycDetailsDialog = builder.create();
                    RdServiceFragment.this.ekycDetailsDialog.show();
                    // The OK button belongs to the inflated layout, so its listener is set
                    // directly; the builder adds no buttons of its own.
                    okButton.setOnClickListener(new DismissButtonListener(RdServiceFragment.this));
                }
                if (message.what == 143) {
                    RdServiceFragment.this.showAlert("Information", "Please try again");
                }
                if (message.what == 214) {
                    // Code 214 shows the timeout text from the timeoutmsg string resource.
                    String time_out = RdServiceFragment.this.getString(R.string.timeoutmsg);
                    AlertDialog.Builder builder = new AlertDialog.Builder(RdServiceFragment.this.getActivity());
                    builder.setTitle("Information!!");
                    builder.setMessage(time_out);
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new CaptureNoOpConfirmListener());
                    builder.show();
                }
                if (message.what == 2003) {
                    // Code 2003 hides the search area before showing the service message, so no
                    // further filtering is possible on this view.
                    RdServiceFragment.rootView.findViewById(R.id.searchlayout).setVisibility(View.GONE);
                    RdServiceFragment.this.showAlert("Information!!", PensionService.returnMessage);
                }
                if (message.what == 20020) {
                    RdServiceFragment.this.showAlert("Information!!", PensionService.returnMessage);
                }
                if (message.what == 109) {
                    Toast.makeText(RdServiceFragment.this.getActivity(), PensionService.returnMessage, Toast.LENGTH_LONG).show();
                }

                if (message.what == 14) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Information!!");
                    // Code 14 shows the MSG entry of responseMap.
                    builder.setMessage(ApiRequestThread.responseMap.get("MSG"));
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // On OK, an IS_PLAYSTORE value other than "Y" opens AppUpdatePage, and
                            // in both cases the host activity is finished. A missing IS_PLAYSTORE
                            // key throws inside the click.
                            String devCtrlVal = ApiRequestThread.responseMap.get("IS_PLAYSTORE");
                            Objects.requireNonNull(devCtrlVal);
                            if (!devCtrlVal.equalsIgnoreCase("Y")) {

                                startActivity(new Intent(getActivity(), AppUpdatePage.class));
                            }

                            getActivity().finish();
                        }
                    });
                    builder.show();
                }

                if (message.what == 120) {
                    // Code 120 arrives 15 s after the "info" step. It locks the screen only when
                    // it is already in portrait.
                    RdServiceFragment.this.forcePortrait();
                }
                if (message.what == 41) {
                    Toast.makeText(RdServiceFragment.this.getActivity(), ApiRequestThread.lastMessage, Toast.LENGTH_LONG).show();
                    // A blank vendor code is shown later by the RD Service error alerts that use
                    // lastErrorText.
                    RdServiceFragment.this.lastErrorText = "";
                }
                if (message.what == 16) {
                    // Codes 16 and 6 start "GetDistrictCode", which has no branch in startStep, so
                    // the result is a fresh handler and dialog with nothing shown. "INIT" reaches
                    // this through code 6 after 200 ms.
                    RdServiceFragment.this.startStep("GetDistrictCode");
                } else if (message.what == 118) {
                    // The restart decision is made when the version check task finishes.
                    RdServiceFragment.this.restartCheckPending = true;
                    // updatePackage is either rdPackageName from an earlier differing check or
                    // "N". For "N" the package lookup fails and currentVersion stays as it was,
                    // but the task still checks rdPackageName.
                    RdServiceFragment.this.checkRdServiceVersion(RdServiceFragment.this.updatePackage);
                }

                if (message.what == 117) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RdServiceFragment.this.getActivity());
                    builder.setTitle("Information!!");
                    // Code 117 shows lastMessage with an OK button that only closes the dialog.
                    builder.setMessage(ApiRequestThread.lastMessage);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                }
                if (message.what == 10 || message.what == 11) {

                    // Codes 10 and 11 show a fixed timeout alert. The featureEnabled read after it
                    // needs AppConfig.featureEnabled to be non-null.
                    RdServiceFragment.this.showAlert("Information!!", "Time Out, Please Try Again!");
                    AppConfig.featureEnabled.booleanValue();
                }

                if (message.what == 2) {
                    // Codes 2, 3, 333 and 4 each map to a fixed alert text; nothing else from the
                    // message is used.
                    RdServiceFragment.this.showAlert("Information!!", "Hmac Encryption Failed");
                }
                if (message.what == 3) {
                    RdServiceFragment.this.showAlert("Information!!", "Hmac Error");
                }
                if (message.what == 333) {
                    RdServiceFragment.this.showAlert("Information!!", "Network Connection not Established to Server, Plz Try Again...");
                }
                if (message.what == 4) {
                    RdServiceFragment.this.showAlert("Information!!", "Session Key Generation Error");
                }
                if (message.what == 7) {
                    RdServiceFragment.this.showAlert("Information!!", "Exception Raised.. Timeout..please try again");
                    Calendar c = Calendar.getInstance();
                    final SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss.SSS");
                    String datetime = simpledateformat.format(c.getTime());
                }
                if (message.what == 5) {
                    // Code 5 starts "BiometricFunction", which shows the finger prompt and sends
                    // code 112 two seconds later.
                    RdServiceFragment.this.startStep("BiometricFunction");

                }
                // Code 111 arrives 5 s after "reCall_info" or "ready_sts", 15 s after the "Mantra"
                // path of "check", or 10 ms after code 113 when the service is ready.
                if (message.what == 111) {
                    if (RdServiceFragment.rdServiceReady.equalsIgnoreCase("Y")) {
                        Boolean enabled = AppConfig.featureEnabled;
                        // this path always ends in a NullPointerException
                        throw null;
                    }
                    // Reached only when rdServiceReady is not "Y". rdServiceReady must be
                    // non-null here.
                    RdServiceFragment.this.showNonCancelableAlert("RD Service Error", RdServiceFragment.this.lastErrorText);
                }
                if (message.what == 113) {
                    if (!RdServiceFragment.rdServiceReady.equalsIgnoreCase("Y")) {
                        // "reCall_info" shows the dialog again and sends code 111 after 5 s, so an
                        // unready service gets one more check before the error alert.
                        RdServiceFragment.this.startStep("reCall_info");
                    } else {
                        // Sent on this handler object, which may be older than the one
                        // actionHandler now holds. The dialog held in the field is dismissed
                        // either way.
                        sendEmptyMessageDelayed(111, 10);
                    }
                }
                if (message.what == 112) {
                    // Code 112 picks the capture by device name. "Startek" uses beginCapture with
                    // request code 2, and "Precision" uses startFingerCapture with request code 1.
                    // Every other name, iris makes included, gets the explicit fingerprint
                    // activity of package "com.mantra.rdservice" with buildOptionsXml and request
                    // code 2.
                    if (RdServiceFragment.deviceName.equalsIgnoreCase("Startek")) {
                        RdServiceFragment.this.beginCapture();
                    } else if (RdServiceFragment.deviceName.equalsIgnoreCase("Precision")) {
                        RdServiceFragment.this.startFingerCapture();
                    } else {
                        try {
                            String options = RdServiceFragment.this.buildOptionsXml();
                            if (options != null) {
                                Intent sysintent = new Intent();
                                sysintent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                                sysintent.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
                                sysintent.putExtra("PID_OPTIONS", options);
                                // If that package is missing, the ActivityNotFoundException ends
                                // in the catch below as the "RDService not found" toast.
                                startActivityForResult(sysintent, 2);
                            }
                        } catch (Exception e) {
                            Toast.makeText(RdServiceFragment.this.getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                if (message.what == 105) {
                    // Code 105 arrives 15 s after "Startek_Rd_Call" or after the non-"Startek"
                    // path of "capture_call". Only "N" shows the error, so any other value passes
                    // silently.
                    if (RdServiceFragment.rdServiceReady.equalsIgnoreCase("N")) {
                        RdServiceFragment.this.showNonCancelableAlert("RD Service Error", RdServiceFragment.this.lastErrorText);
                    }
                }
                // Code 533 starts an action that has no branch in startStep, so only a new dialog
                // and handler are made.
                if (message.what == 533) {
                    RdServiceFragment.this.startStep("Aadhaar");
                }
                if (message.what == 501) {
                    // Code 501 reports a failed fingerprint capture with a fixed text.
                    RdServiceFragment.this.showAlert("Information!!", "Failed to Capture FPdata");
                }
                if (message.what == 6) {
                    RdServiceFragment.this.startStep("GetDistrictCode");
                }

                if (message.what == 181) {
                    // iritechAttached selects between the ACCESS PID options path and the iris
                    // launcher. Without it, only a BIOMATIQUES device starts iris capture, and
                    // other devices do nothing.
                    if (RdServiceFragment.iritechAttached) {
                        if (RdServiceFragment.this.captureMode.equalsIgnoreCase("ACCESS")) {
                            // "ACCESS" sends the right-iris options through captureIntent with
                            // request code 2. Any other captureMode uses launchIrisCapture with
                            // request code 6566, whose result is parsed only when captureMode is
                            // "IRISHIELD".
                            RdServiceFragment.this.sendPidOptions();
                        } else {
                            RdServiceFragment.this.launchIrisCapture();
                        }
                    } else if (RdServiceFragment.deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                        // startIrisCapture uses request code 2, which onActivityResult parses in
                        // the "BIOMATIQUES" branch.
                        RdServiceFragment.this.startIrisCapture();
                    }
                }
                if (message.what == 61) {
                    // Code 61 repeats the server request with the current biometricType.
                    RdServiceFragment.this.startStep("SendingDataToServer");
                }
                if (message.what == 121) {
                    // Reads the automatic-time setting. "0" starts "auto_check", which sends code
                    // 121 again after 2 s, so the dialog keeps cycling until automatic time is
                    // turned on. A missing value leaves timeDate null, and contentEquals then
                    // throws.
                    String timeDate = Settings.System.getString(RdServiceFragment.this.getActivity().getContentResolver(), Settings.Global.AUTO_TIME);
                    if (timeDate.contentEquals("0")) {
                        RdServiceFragment.this.startStep("auto_check");
                    } else {
                        RdServiceFragment.showToast("Time Updated");
                    }
                }
                if (message.what == 17) {
                    // Code 17 shows lastMessage. Code 18, sent 15 s after "RD_STS", starts
                    // "check".
                    RdServiceFragment.this.showAlert("Information!!", ApiRequestThread.lastMessage);
                } else if (message.what == 18) {
                    RdServiceFragment.this.startStep("check");
                }
                if (message.what == 0 || message.what == -1) {
                    // Any message whose what is 0 or -1 shows the iris initialisation failure, so
                    // those codes cannot carry any other reply.
                    RdServiceFragment.this.showAlert("Information!!", "IRIS Intialization Failed, Please Reconnect IRIS Device");
                }
            }
        };
        // The user cannot dismiss the dialog. Only a handler message or a branch that calls
        // dismiss closes it.
        this.progressDialog.setCancelable(false);
        if (action.equalsIgnoreCase("INIT")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            // "INIT" waits 200 ms and then sends code 6.
            this.actionHandler.sendEmptyMessageDelayed(6, 200);
        } else if (action.equalsIgnoreCase("BENEFICIARY_EKYC_INFO")) {
            this.progressDialog.setMessage("Proccessing, Please Wait .......");
            this.progressDialog.show();
            // ApiTask carries the action name as its request and replies to actionHandler with one
            // of the codes handled above.
            new ApiTask(getActivity(), this.actionHandler).request(action);
        } else if (action.equalsIgnoreCase("reCall_info")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            // Code 111 after 5 s tests rdServiceReady again, giving an INFO result time to arrive.
            this.actionHandler.sendEmptyMessageDelayed(111, 5L * 1000);
        } else if (action.equalsIgnoreCase("Startek_Rd_Call")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            // loadServicePackages resets the three package lists before any info results arrive.
            loadServicePackages();
            // After 15 s, code 105 reports an error only if rdServiceReady is still "N".
            this.actionHandler.sendEmptyMessageDelayed(105, 15L * 1000);
        } else if (action.equalsIgnoreCase("auto_check")) {
            this.progressDialog.setMessage("Processing, Please Wait .......");
            this.progressDialog.show();
            // Code 121 after 2 s reads the automatic-time setting again.
            this.actionHandler.sendEmptyMessageDelayed(121, 2L * 1000);
        } else if (action.equalsIgnoreCase("startek_call")) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // "startek_call" shows no progress text and starts the capture at once through
            // beginCapture.
            beginCapture();
        } else if (action.equalsIgnoreCase("info")) {
            this.progressDialog.setMessage("Processing Please Wait .......");
            this.progressDialog.show();
            // The INFO result comes back through onActivityResult with request code 1. Code 120
            // follows after 15 s whatever that result was.
            requestDeviceInfo();
            // If nothing else arrives first, code 120 after 15 s runs forcePortrait.
            this.actionHandler.sendEmptyMessageDelayed(120, 15L * 1000);
        } else if (action.equalsIgnoreCase("check")) {

            this.progressDialog.setMessage("Processing Please Wait .......");
            this.progressDialog.show();
            // "N" shows the RD Service error and "Y" continues. Any other value reports the device
            // as not ready. rdServiceReady and deviceName must be non-null.
            if (rdServiceReady.equalsIgnoreCase("N")) {
                showNonCancelableAlert("RD Service Error", lastErrorText);
            }
            else {
                if (rdServiceReady.equalsIgnoreCase("Y")) {

                    if (!deviceName.equalsIgnoreCase("NoDevice")) {
                        if (!deviceName.equalsIgnoreCase("Mantra")) {
                            Boolean enabled = AppConfig.featureEnabled;
                            // this path always ends in a NullPointerException
                            throw null;
                        } else {
                            this.progressDialog.setMessage("Processing Please Wait...");
                            if (!this.progressDialog.isShowing()) {
                                this.progressDialog.show();
                            }
                            // For "Mantra", the INFO reply is expected to update rdServiceReady
                            // through onActivityResult within 15 s. Code 111 then decides whether
                            // the error alert appears.
                            requestDeviceInfo();
                            this.actionHandler.sendEmptyMessageDelayed(111, 15000L);
                        }

                    } else {

                        // deviceName "NoDevice" is the starting value, which stays in place while
                        // no known vendor has been detected.
                        showAlert("Information!!", "Biometric Device is Not Attached.Please Attach device");
                    }
                } else {
                    // Reached for any rdServiceReady value other than "Y" or "N".
                    showAlert2("Information", "Biometric Device is Not Ready For Capture.");
                }
            }
        } else if (action.equalsIgnoreCase("RD_STS")) {
            this.progressDialog.setMessage("Processing Please Wait .......");
            this.progressDialog.show();

            if (!deviceName.equalsIgnoreCase("Mantra")) {

            } else {
                requestDeviceInfo();
                // Only "Mantra" is queried. Code 18 after 15 s runs "check" on whatever the INFO
                // reply stored.
                this.actionHandler.sendEmptyMessageDelayed(18, 15L * 1000);
            }
        } else if (action.equalsIgnoreCase("capture_call")) {

            this.progressDialog.setMessage("Processing Please Wait .......");
            this.progressDialog.show();
            // "Startek" only reloads the package lists. Every other make sends INFO, and code 105
            // after 15 s reports an error if rdServiceReady is still "N".
            if (deviceName.equalsIgnoreCase("Startek")) {

                loadServicePackages();

            }
            else {
                requestDeviceInfo();
                this.actionHandler.sendEmptyMessageDelayed(105, 15L * 1000);
            }
        } else if (action.equalsIgnoreCase("DownLoading RD Service")) {
            // The message uses rdServiceName. It is set from deviceName before "Updating RD
            // Service"; in this download step it keeps whatever value it last had.
            this.progressDialog.setMessage(rdServiceName + " RD Service App Downloading... Please Wait till installed then close the application and Reopen it .......");
            this.progressDialog.show();
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // The handler has no branch for 115. This message only dismisses the dialog.
            this.actionHandler.sendEmptyMessageDelayed(115, 15L * 1000);

        } else if (action.equalsIgnoreCase("Updating RD Service")) {
            this.progressDialog.setMessage(rdServiceName + "  RD Service App Updating... Please Wait .......");
            this.progressDialog.show();
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // Code 118 after 15 s reruns the version check, which can restart the app once the
            // versions match.
            this.actionHandler.sendEmptyMessageDelayed(118, 15L * 1000);

        } else if (action.equalsIgnoreCase("Uploaderrordetails")) {
            this.progressDialog.setMessage("Please Wait .......");
            this.progressDialog.show();
            // "Uploaderrordetails" sends the error details through ApiTask. The parsing catch
            // blocks set errorInfo and lastErrorText before starting it.
            new ApiTask(getActivity(), this.actionHandler).request(action);

        }  else if (action.equalsIgnoreCase("ready_sts")) {
            this.progressDialog.setMessage("Processing Please Wait..");
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // "ready_sts" keeps a dialog that is already showing and sends code 111 after 5 s.
            this.actionHandler.sendEmptyMessageDelayed(111, 5L * 1000);

        } else if (action.equalsIgnoreCase("BiometricFunction")) {
            StringBuilder sb = new StringBuilder();
            // Attempts after the first add the mismatch line. captureAttempt 2 shows "   Biometric
            // mismatch (300)   " and then the sensor prompt, while 1 or 0 shows only "Place your
            // finger on Sensor.".
            if (captureAttempt > 1) {
                sb.append("   Biometric mismatch (300)   ");
                sb.append("\n\n Place your finger on Sensor");
            } else {
                sb.append("Place your finger on Sensor.");
            }
            this.progressDialog.setMessage(sb);
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // Code 112 after 2 s starts the capture that deviceName selects.
            this.actionHandler.sendEmptyMessageDelayed(112, 2000L);
        } else if (action.equalsIgnoreCase("BiometricFunctionIRIS")) {
            StringBuilder sb = new StringBuilder();
            if (captureAttempt > 1) {
                sb.append("   Biometric mismatch (300)   ");
                sb.append("\n\n Place your Eye in front of Sensor");
            } else {
                sb.append("Place your Eye in front of Sensor.");
            }
            this.progressDialog.setMessage(sb);
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // Code 181 after 2 s starts the iris flow that iritechAttached, captureMode and
            // deviceName select.
            this.actionHandler.sendEmptyMessageDelayed(181, 2000L);
        } else if (action.equalsIgnoreCase("SendingDataToServer")) {
            StringBuilder sb = new StringBuilder();
            PensionService.signalStrength = 113;
            // AppSession.startSession runs before the request is sent.
            AppSession.startSession(getActivity());
            StringBuilder sb2 = sb.append("Processing Please Wait...");
            this.progressDialog.setMessage(sb2);
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            // paidBy follows wdsEnabled and must be set before authentication starts.
            if (AuthFragment.wdsEnabled.equalsIgnoreCase("Y")) {
                AuthFragment.paidBy = "WEA/WDS";
            } else {
                AuthFragment.paidBy = "VV/WV";
            }
            // Only "IIR", ignoring case, counts as iris. "IIR" calls startAuthentication with
            // "1EA"; "FMR,FIR", "FID" or "NODEV" call restartAuthentication with "1FA". Both calls
            // pass biometricType and reply to actionHandler.
            boolean isIris = biometricType.equalsIgnoreCase("IIR");
            // AuthFragment.requestName is static and is set before either call, so it is in place
            // when they run.
            AuthFragment.requestName = "BENEFICIARY_EKYC_REMARKS_CAPTURING";
            if (isIris) {
                this.pensionService.startAuthentication(getActivity(), this.actionHandler, "1EA", biometricType);
            } else {
                this.pensionService.restartAuthentication(getActivity(), this.actionHandler, "1FA", biometricType);
            }
        }
    }

    /**
     * Static helper on rootView's context. The "" + prefix turns a null argument into the text
     * "null".
     */
    public static void showToast(String toast) {
        Toast.makeText(rootView.getContext(), "" + toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the first child's data when that child is a text, CDATA or comment node, and ""
     * otherwise. Example: <Hmac>abc</Hmac> gives "abc", <Hmac/> gives "", and <Data><x/>abc</Data>
     * gives "" because the first child is an element. A null element, which item(0) returns for a
     * missing tag, throws NullPointerException.
     */
    public static String getElementText(Element element) {
        Node child = element.getFirstChild();
        if (child instanceof CharacterData) {
            CharacterData cd = (CharacterData) child;
            return cd.getData();
        }
        return "";
    }

    /**
     * Stores the installed versionName of packageName in currentVersion and then starts
     * VersionCheckTask, which looks up rdPackageName, not this argument. A missing package keeps
     * the old currentVersion and skips the "16" toast, but the task still runs.
     */
    public final void checkRdServiceVersion(String packageName) {
        try {
            currentVersion = rootView.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
            Toast.makeText(getActivity(), "16", Toast.LENGTH_LONG).show();
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The task's result arrives later on the main thread in onPostExecute; nothing here waits
        // for it.
        new VersionCheckTask().execute(new Void[0]);
    }

    public final void abort() {
        throw null;
    }

    /**
     * Custom alert built from the alertdialog layout: no title bar, a transparent window
     * background, a window animation style, non-cancelable, and a zoom animation on the OK button.
     * The button's CaptureDialogDismissListener receives this dialog.
     */
    public final void showAlertDialog(String title, String desc) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.windowAnimations = R.style.exitdialog_animation1;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.alertdialog);
        dialog.setCancelable(false);
        Animation animationZoom = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        TextView text_message = dialog.findViewById(R.id.message_textView);
        TextView title_message = dialog.findViewById(R.id.alert_titleTv);
        text_message.setText(desc);
        title_message.setText(title);
        Button dialog_ok = dialog.findViewById(R.id.ok_button);
        dialog_ok.startAnimation(animationZoom);

        dialog_ok.setOnClickListener(new CaptureDialogDismissListener(dialog));
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Full-screen consent dialog. The English text comes from PensionService.consentDescription
     * and the Telugu text from the consentdesctelekyc resource, with play and pause buttons for
     * each language and a checkbox whose listener receives the OK button. OK goes to
     * CaptureClickListener with the English text view and the dialog; the cancel text goes to
     * StopAndDismissListener.
     */
    public final void showConsentDialog() {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.custom_dilog_box_new_alert);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Button frmOk = dialog.findViewById(R.id.frmOk);
        final Button play = dialog.findViewById(R.id.play);
        final Button playTelgu = dialog.findViewById(R.id.playTelugu);
        final Button pause = dialog.findViewById(R.id.pause);
        final Button pauseTelgu = dialog.findViewById(R.id.pauseTelugu);
        final CheckBox chkbx = dialog.findViewById(R.id.chkbx);

        TextView txt_eng = dialog.findViewById(R.id.eng_cons);
        final TextView tv_canclebtn = dialog.findViewById(R.id.canclebutton);
        final TextView tv_showEngConsent = dialog.findViewById(R.id.showEngConsent);
        final TextView tv_showTeluguConsent = dialog.findViewById(R.id.showteluguConsent);
        final TextView txt_telgu = dialog.findViewById(R.id.teluguConsent);

        Animation animationZoom = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);

        txt_eng.setText(PensionService.consentDescription);
        txt_telgu.setText(getString(R.string.consentdesctelekyc));

        chkbx.setAnimation(animationZoom);
        tv_showEngConsent.setOnClickListener(new EnglishConsentListener(this, dialog, play));
        tv_showTeluguConsent.setOnClickListener(new TeluguConsentOnSpeechListener(this, dialog, playTelgu));
        pause.setEnabled(false);
        play.setOnClickListener(new EnglishSpeechPlayListener(this, pause, play));
        playTelgu.setOnClickListener(new TeluguSpeechPlayListener(this, pauseTelgu, playTelgu));
        pause.setOnClickListener(new PauseSpeechListener(this, pause, play));
        pauseTelgu.setOnClickListener(new PauseConsentSpeechListener(this, pauseTelgu, playTelgu));

        chkbx.setOnClickListener(new SpeechConsentCheckListener(chkbx, frmOk, animationZoom));

        tv_canclebtn.setOnClickListener(new StopAndDismissListener(this, dialog));
        frmOk.setOnClickListener(new CaptureClickListener(this, txt_eng, dialog));
        dialog.show();
    }

    /**
     * Sends an implicit iris CAPTURE with inline options (ver 1.0, one iris, timeout 10000, empty
     * Demo and CustOpts) and request code 2. No package is set, so the system chooses among all
     * iris handlers. If none is installed, ActivityNotFoundException goes to the caller.
     */
    public final void startIrisCapture() {
        Intent localIntent2 = new Intent();
        String pidOptPro =
                "<PidOptions ver=\"1.0\">"
                        + "<Opts env=\"" + getString(R.string.env) + "\" timeout=\"10000\" iCount=\"1\" "
                        + "iType=\"0\" format=\"0\" pidVer=\"2.0\"></Opts><Demo></Demo><CustOpts></CustOpts></PidOptions>";
        localIntent2.setAction("in.gov.uidai.rdservice.iris.CAPTURE");
        localIntent2.putExtra("PID_OPTIONS", pidOptPro);
        startActivityForResult(localIntent2, 2);
    }

    // Returns 1 for an iris scanner, 0 for a fingerprint scanner, -1 when no known device is attached
    public final int detectBiometricDevice() {
        // Walks the attached devices in map order and returns on the first vendor id that matches
        // a known group, so with two supported devices attached the first one listed wins. Devices
        // with unknown vendors are skipped.
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            usbDevice.getProductId();
            // Vendor ids are compared as longs against the literal groups below; product ids play
            // no part.
            long vendor = usbDevice.getVendorId();

            if (vendor == 3018L || vendor == 2873L) {
                deviceName = "Startek";
                // Startek turns access off, while IRITECH below turns it on; the other makes leave
                // iritechAttached as it was.
                iritechAttached = false;
                MainActivity.scannerMake = "STARTEK";
                MainActivity.scannerSerialNo = "NA";
                biometricType = "FMR,FIR";
                rdPackageName = "com.acpl.registersdk";
                // Detection also starts a background store version check for this group's package;
                // its result arrives later in onPostExecute.
                checkRdServiceVersion("com.acpl.registersdk");
                return 0;
            } else if (vendor == 1204L || vendor == 11279L) {
                deviceName = "Mantra";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "Mantra";
                // The serial number starts empty for this group ("NA" for vendors 3018 and 2873)
                // and is filled from a srno Param once a result is parsed.
                MainActivity.scannerSerialNo = "";
                rdPackageName = "com.mantra.rdservice";
                checkRdServiceVersion("com.mantra.rdservice");
                return 0;
            } else if (vendor == 8035L) {
                deviceName = "IRITECH";
                biometricType = "IIR";
                MainActivity.scannerMake = "IRITECH";
                MainActivity.scannerSerialNo = "";
                iritechAttached = true;
                // For vendor 8035 no package name is set and no version check runs; initIntents
                // prepares captureIntent for the ACCESS flow instead.
                initIntents();
                return 1;
            } else if (vendor == 11576L || vendor == 8457L || vendor == 8210L) {
                deviceName = "Precision";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "Precision";
                MainActivity.scannerSerialNo = "";
                rdPackageName = "com.precision.pb510.rdservice";
                checkRdServiceVersion("com.precision.pb510.rdservice");
                return 0;
            } else if (vendor == 6380L || vendor == 10339L || vendor == 1871L) {
                deviceName = "BIOMATIQUES";
                // An iris group that returns 1 like vendor 8035 but leaves iritechAttached alone,
                // so message 181 reaches startIrisCapture through deviceName.
                biometricType = "IIR";
                MainActivity.scannerMake = "BIOMATIQUES";
                MainActivity.scannerSerialNo = "";
                rdPackageName = "com.biomatiques.rdservice.iris";
                checkRdServiceVersion("com.biomatiques.rdservice.iris");
                return 1;
            } else if (vendor == 10637L) {
                deviceName = "NEXTBIO";
                biometricType = "FMR,FIR";
                MainActivity.scannerMake = "NEXTBIO";
                MainActivity.scannerSerialNo = "";
                // Vendor 10637 sets neither rdPackageName nor a version check, so rdPackageName
                // keeps whatever an earlier detection stored.
                return 0;
            }
        }
        // With no attached device, or none with a known vendor, every static keeps its previous
        // value.
        return -1;
    }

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
        // DialogOkListener handles the only button, since the dialog cannot be cancelled.
        alertDialogBuilder.setPositiveButton("OK", new DialogOkListener());

        // Showing Alert Message
        alertDialogBuilder.show();
    }

    /**
     * Locks the activity to portrait when the device is currently in portrait.
     */
    public final void forcePortrait() {
        // 1 is Configuration.ORIENTATION_PORTRAIT. In landscape nothing changes, so the lock only
        // freezes a screen that is already portrait.
        if (rootView.getContext().getResources().getConfiguration().orientation == 1) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Requests device information from the Mantra RD service.
     */
    public final void requestDeviceInfo() {
        // Sends INFO to the explicit RD service activity of package "com.mantra.rdservice" with
        // request code 1. If that app is missing, the ActivityNotFoundException is caught and
        // shown as a toast. The reply is handled by whichever onActivityResult branch matches the
        // current deviceName and mode.
        try {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.INFO");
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
        // New list objects replace the old ones, so indexes computed against earlier lists no
        // longer apply. Any exception from the scan goes to showAlertDialog, with its message as
        // the body.
        try {
            readyRdPackages = new ArrayList<>();
            candidateRdPackages = new ArrayList<>();
            readyRdModels = new ArrayList<>();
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
        // A builder result that starts with "ERROR" is shown instead of captured, so "ERROR :- x"
        // appears as "ERROR :- x occurred while generating PID Option XML". Otherwise an implicit
        // fingerprint CAPTURE with NO_HISTORY and CLEAR_TOP starts with request code 2.
        String message;
        String error;
        if (pidOption.startsWith("ERROR")) {
            message = pidOption + " occurred while generating PID Option XML";
            error = "Error";
            showAlertDialog(error, message);
        } else {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", pidOption);
            try {
                startActivityForResult(intent, 2);
            } catch (Exception ex) {
                // Expects readyRdPackages and readyRdModels to hold at least one entry each, read here as
                // the package name and the model.
                message = new StringBuilder("Error Package:-").append(readyRdPackages.get(0)).append(" \nModel:-")
                        .append(readyRdModels.get(0)).toString();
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
        // captureIntent must already be set, since only the PID options are added here.
        if (pidOptions.startsWith("ERROR")) {
            showAlert2("PID_DATA", pidOptions + " occurred while generating PID Option XML");
        } else {
            // captureIntent is shared, so this replaces the PID_OPTIONS of any earlier launch
            // before starting with request code 2.
            captureIntent.putExtra("PID_OPTIONS", pidOptions);
            startActivityForResult(captureIntent, 2);
        }
    }

    /**
     * Builds the PID options for a fingerprint capture and starts it.
     * The finger type depends on the attempt count.
     */
    public final void startFingerCapture() {
        // DeviceInfoParser holds these settings in static fields that persist between calls, so
        // every field is set before buildPidOptions reads them.
        DeviceInfoParser.format = String.valueOf(0);
        DeviceInfoParser.fType = "2";
        DeviceInfoParser.iCount = "0";
        // Only 1 and 2 or more set posh; a count of zero or less leaves the previous static
        // value in place.
        if (captureAttempt == 1) {
            DeviceInfoParser.posh = "UNKNOWN";
        } else if (captureAttempt >= 2) {
            DeviceInfoParser.posh = "null,null";
        }
        DeviceInfoParser.timeout = "15000";
        // DeviceInfoParser.buildPidOptions reads the static fields set above. A null or empty
        // result starts nothing and shows nothing.
        String pidOptions = DeviceInfoParser.buildPidOptions();
        if (pidOptions != null && !pidOptions.isEmpty()) {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            intent.putExtra("PID_OPTIONS", pidOptions);
            // Implicit fingerprint CAPTURE with request code 1, parsed as case 1 of the
            // "Precision" branch in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Clears the stored PID data and starts a capture with freshly generated PID options.
     */
    public final void beginCapture() {
        try {
            pidData = "";
            // If startCapture cannot start the activity and readyRdPackages is empty, the
            // IndexOutOfBoundsException from its error text ends here as an "Error:-" alert.
            startCapture(buildPidOptions());
        } catch (Exception e) {
            showAlert2(new StringBuilder("Error:-").append(e.getMessage()).toString(), "Exception");
        }
    }

    /**
     * Routes every activity result. A photoRequested value other than "N" goes to the photo
     * branch. Otherwise request code 27 is a face result, and everything else goes by deviceName
     * "Mantra" or "Startek", then iritechAttached with captureMode "IRISHIELD" or "ACCESS", then
     * "BIOMATIQUES", "Precision" and "NEXTBIO". A result matching none gets only the toasts at the
     * top. Exceptions not caught inside a branch end in the outer catch as an "Exception" alert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);

            // Shown for every result, before any branch runs.
            Toast.makeText(getActivity(), "Device Name: " + deviceName, Toast.LENGTH_LONG).show();

            // Whichever result arrives first clears isCapturing.
            if (isCapturing) {
                isCapturing = false;
                if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), "App Uninstalled Successfully", Toast.LENGTH_LONG).show();
                }
            }

            if (!photoRequested.equalsIgnoreCase("N")) {


                if (resultCode == Activity.RESULT_OK) {

                    // The "data" extra is read as a Bitmap. A null data intent throws here and
                    // ends in the outer catch.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    photoJpeg = stream.toByteArray();
                    byte[] fileByteArray = stream.toByteArray();

                    pensionerImage = Base64.encodeToString(photoJpeg, Base64.DEFAULT);


                    // Scales to 60 percent with truncation, so a 160 x 120 bitmap becomes 96 x 72.
                    int width = (int) (photo.getWidth() * 0.6);
                    int height = (int) (photo.getHeight() * 0.6);
                    Bitmap resized = Bitmap.createScaledBitmap(photo, width, height, true);


                    ByteArrayOutputStream bfile = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 100 is ignored. This NO_WRAP Base64
                    // replaces the value set just above.
                    resized.compress(Bitmap.CompressFormat.PNG, 100, bfile);
                    byte[] byteArray = bfile.toByteArray();
                    pensionerImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);


                    final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.layout);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                    Button frmOk = dialog.findViewById(R.id.frmOk);
                    TextView canclebutton = dialog.findViewById(R.id.canclebutton);
                    ImageView CapturedImage = dialog.findViewById(R.id.CapturedImage);
                    TextView locationadress = dialog.findViewById(R.id.locationadress);
                    TextView datetimedisp = dialog.findViewById(R.id.datetimedisp);


                    location = new CaptureListener(getActivity());
                    String latitude = String.valueOf(location.getLatitude());
                    String longitude = String.valueOf(location.getLongitude());
                    double currentLatitude = location.getLatitude();
                    double currentLongitude = location.getLongitude();
                    Activity activity = getActivity();
                    // Created here on the main thread, so address messages from LocationFetcher
                    // are handled on the main thread.
                    Handler handler = new AddressHandler();
                    LocationFetcher locationFetcher = new LocationFetcher(currentLatitude, currentLongitude, activity, handler);
                    locationFetcher.start();

                    Calendar calendar = Calendar.getInstance();
                    // HH is the 24-hour hour field, and SSS adds milliseconds.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                    String strDate = simpleDateFormat.format(calendar.getTime());
                    datetimedisp.setText("Date Time :" + strDate);

                    // AddressHandler runs on this same main thread, so it cannot update address
                    // before this method returns. The text shows the address from an earlier
                    // message, or "null".
                    locationadress.setText("Address : " + address);
                    CapturedImage.setImageBitmap(photo);
                    Animation zoom_out = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);

                    // OK goes to ConsentNoListener with the fragment and the dialog; the cancel
                    // text goes to DismissViewListener2 with the dialog.
                    frmOk.setOnClickListener(new ConsentNoListener(this, dialog));
                    canclebutton.setOnClickListener(new DismissViewListener2(dialog));
                    dialog.show();
                    return;
                } else {
                    // A non-OK photo result with request code 1888 shows no cancelled alert. Any
                    // other code shows that alert only for RESULT_CANCELED.
                    if (requestCode == 1888) {
                        Bitmap photo = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream photoStream = new ByteArrayOutputStream();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // the capture result is not processed any further
                        return;
                    } else {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            showCaptureCancelled();
                        }
                    }
                }
            } else {

                // Request code 27 carries the face service reply in the "response" extra.
                if (requestCode == 27) {

                    if (resultCode == Activity.RESULT_OK) {

                        try {
                            if (data != null) {

                                String response = data.getStringExtra("response");

                                // A missing reply clears errorCode and shows the face-service
                                // alert with a null message.
                                if (response == null) {
                                    errorCode = "";
                                    errorInfo = null;
                                    showAlert("Face RD Server Error", null);
                                    return;
                                }

                                DocumentBuilder dBuilder = DocumentBuilderFactory
                                        .newInstance().newDocumentBuilder();
                                Document pidDoc = dBuilder.parse(new InputSource(new StringReader(response)));

                                NodeList nList = pidDoc.getElementsByTagName("PidData");
                                // getElementsByTagName returns an empty list, not null, for a
                                // missing tag. A missing element therefore shows up as item(0)
                                // returning null, and the first attribute read on it throws into
                                // the catch below.
                                if (nList == null) {
                                    return;
                                }
                                Element e = (Element) nList.item(0);
                                NodeList respList = pidDoc.getElementsByTagName("Resp");
                                if (respList == null) {
                                    return;
                                }
                                // These locals shadow the static fields of the same names, so the
                                // static ones are written through the class name, and the catch
                                // can report the values parsed so far.
                                String errorCode = "";
                                String errorInfo = "";
                                try {
                                    NamedNodeMap attributes = respList.item(0)
                                            .getAttributes();
                                    Node attributeNode = attributes.getNamedItem("errCode");
                                    if (attributeNode != null) {
                                        errorCode = attributeNode.getNodeValue();
                                    } else {
                                        // A Resp without errCode counts as success, "0".
                                        errorCode = "0";
                                    }
                                    RdServiceFragment.errorCode = errorCode;
                                    attributeNode = attributes.getNamedItem("errInfo");
                                    if (attributeNode != null) {
                                        errorInfo = attributeNode.getNodeValue();
                                        RdServiceFragment.errorInfo = errorInfo;
                                    }
                                    // A non-numeric errCode throws NumberFormatException into the
                                    // catch. Example: errCode "710" shows the capture-error alert
                                    // and resets captureAttempt to 0, so the next finger prompt
                                    // shows the first-attempt text.
                                    if (Integer.parseInt(errorCode) != 0) {
                                        RdServiceFragment.errorInfo = errorInfo;
                                        RdServiceFragment.errorCode = errorCode;
                                        lastErrorText = errorInfo;
                                        showAlert("Capture error in Face RD Service : ", "Error Code : " + errorCode
                                                + " \n Error Description : " + errorInfo);
                                        captureAttempt = 0;
                                        forcePortrait();
                                        return;
                                    }
                                    pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                            .getNamedItem("ci");
                                    String s = MainActivity.userId;

                                    NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                            .item(0).getAttributes();
                                    // getNamedItem returns the attribute Node, or null when the
                                    // attribute is absent; MainActivity keeps these Node objects,
                                    // not their string values.
                                    MainActivity.rdsId = rdsDeviceInfo
                                            .getNamedItem("rdsId");
                                    MainActivity.rdsVer = rdsDeviceInfo
                                            .getNamedItem("rdsVer");
                                    MainActivity.mc = rdsDeviceInfo
                                            .getNamedItem("mc");
                                    MainActivity.mi = rdsDeviceInfo
                                            .getNamedItem("mi");
                                    MainActivity.dc = rdsDeviceInfo
                                            .getNamedItem("dc");
                                    MainActivity.dpId = rdsDeviceInfo
                                            .getNamedItem("dpId");

                                    NodeList dataList = e.getElementsByTagName("Data");
                                    if (dataList != null) {
                                        Element dataElement = (Element) dataList.item(0);
                                        attributeNode = dataElement.getAttributes()
                                                .getNamedItem("type");
                                        if (attributeNode != null) {
                                            attributeNode.getNodeValue();
                                        }
                                        // MainActivity.encryptedData takes the Data element's
                                        // text. A missing Data element makes item(0) null, and
                                        // getAttributes throws.
                                        MainActivity.encryptedData = getElementText(dataElement);
                                    }

                                    NodeList skeyList = e.getElementsByTagName("Skey");
                                    if (skeyList != null) {
                                        Element skeyElement = (Element) skeyList.item(0);
                                        attributeNode = skeyElement.getAttributes()
                                                .getNamedItem("ci");
                                        if (attributeNode != null) {
                                            String certId = attributeNode.getNodeValue();
                                            // certificateId and sessionKey come from the Skey
                                            // element: its ci attribute and its text.
                                            MainActivity.certificateId = certId;
                                        }
                                        MainActivity.sessionKey = getElementText(skeyElement);
                                    }

                                    NodeList hmacList = e.getElementsByTagName("Hmac");
                                    if (hmacList != null) {
                                        // hmac is the Hmac element's text; getElementText throws
                                        // when Hmac is missing.
                                        MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                    }

                                    Document additionalInfoDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response)));
                                    NodeList additionalInfo = additionalInfoDoc.getElementsByTagName("additional_info");
                                    if (additionalInfo != null) {
                                        Element e1 = (Element) nList.item(0);
                                        additionalInfoDoc.getElementsByTagName("Param");
                                    }
                                    MainActivity.scannerMake = "NA";
                                    MainActivity.scannerSerialNo = "NA";
                                    // A face result marks the scanner make and serial as "NA" and
                                    // biometricType as "FID", so the request below goes through
                                    // restartAuthentication with "1FA".
                                    biometricType = "FID";
                                    startStep("SendingDataToServer");
                                    return;

                                } catch (Exception e1) {
                                    RdServiceFragment.errorCode = errorCode;
                                    RdServiceFragment.errorInfo = errorInfo;
                                    showAlert("Capture error in Face RD Service : ", "Error Code : " + errorCode
                                            + " \n Error Description : " + errorInfo);
                                    return;
                                }
                            }

                            // Reached when an OK result has no data intent.
                            forcePortrait();
                            errorCode = "";
                            errorInfo = "Error while deserialize pid data";
                            showAlert("Exception",
                                    "Error while deserialize pid data "
                            );
                        } catch (Exception exc) {
                            forcePortrait();
                            // Here errorCode and errorInfo refer to the static fields again, since
                            // the shadowing locals are out of scope.
                            showAlert("Exception", "Error Code " + errorCode + "\n\n Error Discription : " + errorInfo);
                        }
                        return;
                    }
                    errorCode = "";
                    // Any non-OK face result, RESULT_CANCELED included, stores the result code in
                    // errorInfo.
                    errorInfo = "Unknown Error from Face RD Service " + resultCode;
                    showAlert("Exception From Face RD SERVICE", "Unknown Error Face RD Service ");
                    return;
                } else if (deviceName.equalsIgnoreCase("Mantra")) {
                    // For "Mantra", request code 1 is the INFO reply to requestDeviceInfo; its
                    // RD_SERVICE_INFO and DEVICE_INFO extras decide rdServiceReady.
                    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

                        if (data != null) {

                            String deviceInfo;

                            try {
                                deviceInfo = data.getStringExtra("DEVICE_INFO");
                                String rdService = data.getStringExtra("RD_SERVICE_INFO");

                                // A NOTREADY service is recorded before the device info is
                                // checked, so the "check" step reports it even when parsing stops
                                // early.
                                if (rdService != null && rdService.contains("NOTREADY") && (rdService.contains("Mantra") || rdService.contains("MFS100"))) {
                                    rdServiceReady = "N";
                                    errorCode = "";
                                    errorInfo = "NOTREADY";
                                    lastErrorText = "NOTREADY";
                                }

                                // Without DEVICE_INFO the status stays as set above.
                                if (deviceInfo == null) {
                                    return;
                                }

                                if (rdService.contains("Mantra") || rdService.contains("MFS100")) {

                                    // NOTREADY was already recorded above, so there is nothing
                                    // more to parse.
                                    if (rdService.contains("NOTREADY")) {
                                        return;
                                    }

                                    Persister serializer = new Persister();
                                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                                            .newInstance();
                                    DocumentBuilder dBuilder = dbFactory
                                            .newDocumentBuilder();
                                    Document Doc = dBuilder.parse(new InputSource(
                                            new StringReader(deviceInfo)));

                                    Document mainDocumentpidOption = dBuilder
                                            .parse(new InputSource(new StringReader(
                                                    rdService)));
                                    NodeList nodes_pidOption = mainDocumentpidOption
                                            .getElementsByTagName("RDService");
                                    Node itRdService = nodes_pidOption.item(0);
                                    NamedNodeMap attributes = itRdService.getAttributes();
                                    // The status attribute of the first RDService element. A
                                    // missing status attribute throws into the catch below.
                                    String status = attributes.getNamedItem("status").getNodeValue();

                                    NodeList nList = Doc.getElementsByTagName("additional_info");
                                    if (nList != null) {
                                        Element e = (Element) nList.item(0);
                                        NodeList params = Doc.getElementsByTagName("Param");
                                        if (params != null) {
                                            try {
                                                attributes = params.item(0).getAttributes();
                                                Node name = attributes.getNamedItem("name");
                                                // Only the first Param is checked. name "srno" with
                                                // value "1234" sets scannerSerialNo to "1234", but a
                                                // srno in a later Param is not found, and an empty
                                                // value keeps the old serial.
                                                if (name != null && name.getNodeValue().equalsIgnoreCase("srno")) {
                                                    Node value = attributes.getNamedItem("value");
                                                    if (value != null && !TextUtils.isEmpty(value.getNodeValue())) {
                                                        MainActivity.scannerSerialNo = value.getNodeValue();
                                                    }
                                                }
                                            } catch (Exception e1) {
                                                errorCode = "";
                                                errorInfo = e1.toString();
                                                showAlert("Invalid Device Info", e1.toString());
                                            }
                                        }
                                    }


                                    // Only the RDService status decides readiness. "READY" gives
                                    // "Y"; "NOTREADY" or any other value gives "N", and NOTREADY
                                    // also fills the error texts.
                                    if (status.equalsIgnoreCase("NOTREADY") && (rdService.contains("Mantra") || rdService.contains("MFS100"))) {
                                        rdServiceReady = "N";
                                        errorCode = "";
                                        errorInfo = "NOTREADY";
                                        lastErrorText = "NOTREADY";
                                    } else if (status.equalsIgnoreCase("READY") && (rdService.contains("Mantra") || rdService.contains("MFS100"))) {
                                        rdServiceReady = "Y";
                                    } else {
                                        rdServiceReady = "N";
                                    }
                                }

                            } catch (Exception e) {
                                forcePortrait();
                                errorInfo = e.toString();
                                errorCode = "";
                                showAlert("Exception from Mantra RD Service ", e.toString());
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }


                        }


                    }
                    // Request code 2 is the capture that message 112 starts with buildOptionsXml.
                    // Its PID_DATA extra is parsed the same way as the face reply.
                    if (requestCode == 2) {
                        if (resultCode == Activity.RESULT_OK) {
                            try {
                                if (data != null) {

                                    String response = data.getStringExtra("PID_DATA");
                                    if (response == null) {
                                        errorCode = "";
                                        errorInfo = null;
                                        showAlert("Mantra RD Server Error", null);
                                        return;
                                    }

                                    DocumentBuilder dBuilder = DocumentBuilderFactory
                                            .newInstance().newDocumentBuilder();
                                    Document pidDoc = dBuilder.parse(new InputSource(new StringReader(response)));

                                    NodeList nList = pidDoc.getElementsByTagName("PidData");
                                    if (nList == null) {
                                        return;
                                    }
                                    Element e = (Element) nList.item(0);
                                    NodeList respList = pidDoc.getElementsByTagName("Resp");
                                    if (respList == null) {
                                        return;
                                    }
                                    String errorCode = "";
                                    String errorInfo = "";
                                    try {
                                        NamedNodeMap attributes = respList.item(0)
                                                .getAttributes();
                                        Node attributeNode = attributes.getNamedItem("errCode");
                                        if (attributeNode != null) {
                                            errorCode = attributeNode.getNodeValue();
                                        } else {
                                            errorCode = "0";
                                        }
                                        RdServiceFragment.errorCode = errorCode;
                                        attributeNode = attributes.getNamedItem("errInfo");
                                        if (attributeNode != null) {
                                            errorInfo = attributeNode.getNodeValue();
                                            RdServiceFragment.errorInfo = errorInfo;
                                        }
                                        // A non-zero errCode stops before any MainActivity field
                                        // is written, and it resets captureAttempt to 0.
                                        if (Integer.parseInt(errorCode) != 0) {
                                            RdServiceFragment.errorInfo = errorInfo;
                                            RdServiceFragment.errorCode = errorCode;
                                            lastErrorText = errorInfo;
                                            showAlert("Capture error in Mantra RD Service : ", "Error Code : " + errorCode
                                                    + " \n Error Description : " + errorInfo);
                                            captureAttempt = 0;
                                            forcePortrait();
                                            return;
                                        }
                                        pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                                .getNamedItem("ci");
                                        String s = MainActivity.userId;

                                        NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                                .item(0).getAttributes();
                                        MainActivity.rdsId = rdsDeviceInfo
                                                .getNamedItem("rdsId");
                                        MainActivity.rdsVer = rdsDeviceInfo
                                                .getNamedItem("rdsVer");
                                        MainActivity.mc = rdsDeviceInfo
                                                .getNamedItem("mc");
                                        MainActivity.mi = rdsDeviceInfo
                                                .getNamedItem("mi");
                                        MainActivity.dc = rdsDeviceInfo
                                                .getNamedItem("dc");
                                        MainActivity.dpId = rdsDeviceInfo
                                                .getNamedItem("dpId");

                                        NodeList dataList = e.getElementsByTagName("Data");
                                        if (dataList != null) {
                                            Element dataElement = (Element) dataList.item(0);
                                            attributeNode = dataElement.getAttributes()
                                                    .getNamedItem("type");
                                            if (attributeNode != null) {
                                                attributeNode.getNodeValue();
                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }

                                        NodeList skeyList = e.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            attributeNode = skeyElement.getAttributes()
                                                    .getNamedItem("ci");
                                            if (attributeNode != null) {
                                                String certId = attributeNode.getNodeValue();
                                                MainActivity.certificateId = certId;
                                            }
                                            MainActivity.sessionKey = getElementText(skeyElement);
                                        }

                                        NodeList hmacList = e.getElementsByTagName("Hmac");
                                        if (hmacList != null) {
                                            MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                        }


                                        Document additionalInfoDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response)));
                                        NodeList additionalInfo = additionalInfoDoc.getElementsByTagName("additional_info");
                                        if (additionalInfo != null) {
                                            Element e1 = (Element) nList.item(0);
                                            NodeList paramList = additionalInfoDoc.getElementsByTagName("Param");
                                            if (paramList != null) {
                                                try {
                                                    NamedNodeMap paramAttributes = paramList.item(0).getAttributes();
                                                    final Node termsPeriod = paramAttributes.getNamedItem("name");
                                                    if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                        Node caption = paramAttributes.getNamedItem("value");
                                                        if (caption != null && !TextUtils.isEmpty(caption.getNodeValue())) {
                                                            // Chained assignment: scannerSerialNo and
                                                            // serialNumber both take the value shown in the
                                                            // toast.
                                                            String serialNumber = MainActivity.scannerSerialNo = caption.getNodeValue();
                                                            Toast.makeText(getActivity(),
                                                                    "Device S.No " + serialNumber, Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                } catch (Exception e2) {
                                                    // A failure reading the Param only shows an alert
                                                    // with the codes parsed so far; the result is still
                                                    // sent below.
                                                    RdServiceFragment.errorCode = errorCode;
                                                    RdServiceFragment.errorInfo = errorInfo;
                                                    showAlert("Capture error in Mantra RD Service : ", "Error Code : " + errorCode
                                                            + " \n Error Description : " + errorInfo);
                                                }
                                            }
                                        }

                                        // The server step sends the PID fields now stored in
                                        // MainActivity.
                                        startStep("SendingDataToServer");
                                        return;

                                    } catch (Exception e1) {
                                        forcePortrait();
                                        RdServiceFragment.errorCode = errorCode;
                                        RdServiceFragment.errorInfo = errorInfo;
                                        showAlert("Capture error in Mantra RD Service : ", "Error Code : " + errorCode
                                                + " \n Error Description : " + errorInfo);
                                        return;
                                    }
                                }

                                forcePortrait();
                                errorCode = "";
                                errorInfo = "Error while deserialize pid data";
                                showAlert("Exception",
                                        "Error while deserialize pid data "
                                );
                            } catch (Exception exc) {
                                forcePortrait();
                                showAlert("Exception", "Error Code " + errorCode + "\n\n Error Discription : " + errorInfo);
                            }
                            return;
                        }
                        errorCode = "";
                        errorInfo = "Unknown Error from Mantra RD Service " + resultCode;
                        // Non-OK capture results store the result code in errorInfo. Non-OK INFO
                        // results are ignored.
                        showAlert("Exception From Mantra RD SERVICE", "Unknown Error Mantra RD Service ");
                    }
                    return;
                } else if (deviceName.equalsIgnoreCase("Startek")) {
                    // For "Startek", every non-OK result is ignored without any message.
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    if (requestCode == 9000) {
                        String errorV = data.getStringExtra("RD_SERVICE_INFO");
                        if (errorV != null && errorV.contains("NOTREADY")) {
                            abort();
                        } else if (errorV != null && errorV.contains("READY")) {
                            abort();
                        } else {
                            // When the extra is missing or contains neither readiness word, the
                            // count grows and the method returns.
                            retryCount++;
                            if (retryCount >= 0) {
                                return;
                            }
                        }
                        return;
                    }


                    // Request codes from 100 up are INFO replies for candidate packages: code 100
                    // + i belongs to candidateRdPackages.get(i), so code 103 reads index 3.
                    if (requestCode >= 100) {
                        String serviceInfo = data.getStringExtra("RD_SERVICE_INFO");

                        if (serviceInfo != null) {
                            // NOTREADY together with "FM220" marks the service unready and stops;
                            // other NOTREADY texts go on to the parse below.
                            if (serviceInfo.contains("NOTREADY") && serviceInfo.contains("FM220")) {
                                String deviceInfo = data.getStringExtra("DEVICE_INFO");
                                errorCode = "";
                                errorInfo = "STARTEK RD Service NOTREADY";
                                lastErrorText = "STARTEK RD Service NOTREADY";
                                rdServiceReady = "N";
                                return;
                            }
                        }

                        String deviceInfo = data.getStringExtra("DEVICE_INFO");

                        if (deviceInfo == null) {
                            return;
                        }
                        // Empty or "ERROR:-" device info stops silently and leaves rdServiceReady
                        // unchanged.
                        if (deviceInfo.equals("") || deviceInfo.isEmpty()
                                || deviceInfo.startsWith("ERROR:-")) {

                            return;
                        }


                        if (serviceInfo != null) {
                            DocumentBuilderFactory serviceDocFactory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder serviceDocBuilder = serviceDocFactory
                                    .newDocumentBuilder();
                            InputSource serviceInputs = new InputSource(
                                    new StringReader(serviceInfo));
                            Document serviceDoc = serviceDocBuilder.parse(serviceInputs);

                            Node serviceNode = serviceDoc
                                    .getElementsByTagName("RDService").item(0);
                            NamedNodeMap attributes = serviceNode
                                    .getAttributes();
                            String status = attributes.getNamedItem("status")
                                    .getNodeValue();


                            InputSource deviceInputs = new InputSource(
                                    new StringReader(deviceInfo));
                            Document deviceDoc = serviceDocBuilder
                                    .parse(deviceInputs);
                            NodeList params;

                            Node deviceNode = deviceDoc
                                    .getElementsByTagName("DeviceInfo").item(0);
                            // The model added to readyRdModels is the DeviceInfo mi attribute,
                            // whatever the local's name.
                            String dpId = deviceNode.getAttributes()
                                    .getNamedItem("mi").getNodeValue();

                            NodeList nList = deviceDoc.getElementsByTagName("additional_info");
                            if (nList != null) {
                                Element e = (Element) nList.item(0);
                                params = deviceDoc.getElementsByTagName("Param");
                                if (params != null) {
                                    try {
                                        attributes = params.item(0).getAttributes();
                                        Node name = attributes.getNamedItem("name");
                                        if (name != null && name.getNodeValue().equalsIgnoreCase("srno")) {
                                            Node value = attributes.getNamedItem("value");
                                            if (value != null) {
                                                MainActivity.scannerSerialNo = value.getNodeValue();
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // Only an exact, case-sensitive "READY" adds the candidate. The
                            // package and model lists grow together, so index i of each belongs to
                            // the same service.
                            if (status != null && status.equals("READY")) {
                                readyRdPackages.add(candidateRdPackages.get(requestCode - 100));
                                readyRdModels.add(dpId);
                                rdServiceReady = "Y";
                                deviceName = "Startek";
                            }
                        }
                        return;
                    }

                    if (requestCode == 2) {
                        // Request code 2 is the capture from beginCapture. A missing PID_DATA
                        // leaves pidData null, and equals throws into the outer catch.
                        pidData = data.getStringExtra("PID_DATA");
                        if (!pidData.equals("") && !pidData.isEmpty()) {
                            if (pidData.startsWith("ERROR:-")) {
                                errorCode = "";
                                errorInfo = pidData;
                                lastErrorText = pidData;
                                showAlert("Exception", pidData);
                                return;
                            }
                            Document pidDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                    .parse(new InputSource(new StringReader(pidData)));
                            NodeList nList = pidDoc.getElementsByTagName("PidData");
                            if (nList == null) {
                                return;
                            }
                            Element e = (Element) nList.item(0);
                            NodeList respList = pidDoc.getElementsByTagName("Resp");
                            if (respList != null) {
                                try {
                                    NamedNodeMap attributes = respList.item(0).getAttributes();
                                    Node attributeNode = attributes.getNamedItem("errCode");
                                    String errCode;
                                    if (attributeNode != null) {
                                        errCode = attributeNode.getNodeValue();
                                        // This branch names its locals errCode and errInfo, so the
                                        // static errorCode and errorInfo are assigned directly.
                                        errorCode = errCode;
                                    } else {
                                        errCode = "0";
                                    }
                                    attributeNode = attributes.getNamedItem("errInfo");
                                    String errInfo;
                                    if (attributeNode != null) {
                                        errInfo = attributeNode.getNodeValue();
                                        errorInfo = errInfo;
                                    } else {
                                        errInfo = "";
                                    }
                                    // Example: errCode "100" with errInfo "x" shows "Error Code
                                    // :100 \n Error Description :x" and stops. Unlike the other
                                    // fingerprint branches, captureAttempt is left unchanged.
                                    if (Integer.parseInt(errCode) != 0) {
                                        errorCode = errCode;
                                        errorInfo = errInfo;
                                        lastErrorText = errInfo;
                                        showAlert("Capture error in Startek RD Service :-",
                                                "Error Code :" + errCode + " \n Error Description :" + errInfo);
                                        forcePortrait();
                                        return;
                                    }
                                    pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                            .getNamedItem("ci");
                                    String s = MainActivity.userId;
                                    NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                            .item(0).getAttributes();
                                    MainActivity.rdsId = rdsDeviceInfo.getNamedItem("rdsId");
                                    MainActivity.rdsVer = rdsDeviceInfo.getNamedItem("rdsVer");
                                    MainActivity.mc = rdsDeviceInfo.getNamedItem("mc");
                                    MainActivity.mi = rdsDeviceInfo.getNamedItem("mi");
                                    MainActivity.dc = rdsDeviceInfo.getNamedItem("dc");
                                    MainActivity.dpId = rdsDeviceInfo.getNamedItem("dpId");

                                    Document additionalInfoDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
                                    NodeList additionalInfo = additionalInfoDoc.getElementsByTagName("additional_info");
                                    if (additionalInfo != null) {
                                        Element e1 = (Element) nList.item(0);
                                        NodeList paramList = additionalInfoDoc.getElementsByTagName("Param");
                                        if (paramList != null) {
                                            try {
                                                NamedNodeMap paramAttributes = paramList.item(0).getAttributes();
                                                final Node termsPeriod = paramAttributes.getNamedItem("name");
                                                if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                    Node caption = paramAttributes.getNamedItem("value");
                                                    if (caption != null && !TextUtils.isEmpty(caption.getNodeValue())) {
                                                        String serialNumber = MainActivity.scannerSerialNo = caption.getNodeValue();
                                                        Toast.makeText(getActivity(),
                                                                "Device S.No " + serialNumber, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } catch (Exception e2) {
                                                errorCode = "";
                                                errorInfo = e2.toString();
                                                showAlert("Information!", e2.toString());
                                            }
                                        }
                                    }

                                    NodeList dataList = e.getElementsByTagName("Data");
                                    if (dataList != null) {
                                        Element dataElement = (Element) dataList.item(0);
                                        attributeNode = dataElement.getAttributes().getNamedItem("type");
                                        if (attributeNode != null) {
                                            attributeNode.getNodeValue();
                                            s = MainActivity.userId;
                                        }
                                        MainActivity.encryptedData = getElementText(dataElement);
                                    }
                                    NodeList skeyList = e.getElementsByTagName("Skey");
                                    if (skeyList != null) {
                                        Element skeyElement = (Element) skeyList.item(0);
                                        attributeNode = skeyElement.getAttributes().getNamedItem("ci");
                                        if (attributeNode != null) {
                                            MainActivity.certificateId = attributeNode.getNodeValue();
                                        }
                                        MainActivity.sessionKey = getElementText(skeyElement);
                                    }
                                    NodeList hmacList = e.getElementsByTagName("Hmac");
                                    if (hmacList != null) {
                                        MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                    }
                                    // Once the PID fields are stored, the server step sends them.
                                    startStep("SendingDataToServer");
                                } catch (Exception ex) {
                                    errorCode = "";
                                    // Chained assignment: errorInfo and lastErrorText get the same
                                    // text.
                                    lastErrorText = errorInfo = "Invalid PID Data from RD Service" + ex.getMessage();
                                    showAlert("Exception", lastErrorText);
                                }
                            }

                            NodeList deviceList = pidDoc.getElementsByTagName("DeviceInfo");
                            if (deviceList != null && deviceList.getLength() > 0) {
                                Node nd = deviceList.item(0);
                                Transformer tf = TransformerFactory.newInstance().newTransformer();
                                tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                                DOMSource source = new DOMSource(nd);
                                StringWriter writer = new StringWriter();
                                StreamResult result = new StreamResult(writer);
                                tf.transform(source, result);
                                result.getWriter().toString();
                            }
                            return;
                        }
                        // Reached only for an empty PID_DATA.
                        errorCode = "";
                        errorInfo = "Recieved 'Empty' PID Data from Startek RD Service";
                        lastErrorText = "Recieved 'Empty' PID Data from Startek RD Service";
                        showAlert("Exception!", "Recieved 'Empty' PID Data from Startek RD Service");
                        return;
                    }

                    if (requestCode == 13) {
                        // Request codes 13, 14 and 18 show the CLAIM, RELEASE or SET_ENV extra as
                        // the alert title with a fixed body. A missing extra shows nothing.
                        String claimMsg = data.getStringExtra("CLAIM");
                        if (claimMsg == null) {
                            return;
                        }
                        errorCode = "";
                        errorInfo = "USB Claim Message";
                        showAlert(claimMsg, "USB Claim Message");
                    } else if (requestCode == 14) {
                        String claimMsg = data.getStringExtra("RELEASE");
                        if (claimMsg == null) {
                            return;
                        }
                        errorCode = "";
                        errorInfo = "USB Release Message";
                        showAlert(claimMsg, "USB Release Message");
                    } else if (requestCode == 18) {
                        String claimMsg = data.getStringExtra("SET_ENV");
                        if (claimMsg == null) {
                            return;
                        }
                        errorCode = "";
                        errorInfo = "Env Message";
                        showAlert(claimMsg, "Env Message");
                    }
                    return;
                } else if (iritechAttached && captureMode.equalsIgnoreCase("IRISHIELD")) {
                    // Only request code 6566 from launchIrisCapture is parsed. 6567 reads
                    // DEVICE_INFO, and every other code returns at once.
                    if (requestCode != 6566) {
                        if (requestCode == 6567 && resultCode == Activity.RESULT_OK) {
                            String dataString = data.getStringExtra("DEVICE_INFO");
                        }
                        return;
                    }

                    if (resultCode == Activity.RESULT_OK) {
                        String pid_data_string = data.getStringExtra("PID_DATA");
                        if (pid_data_string != null) {
                            // An empty PID_DATA gives the "Capture failed!" toast. A missing one
                            // falls through to the return with no message.
                            if (pid_data_string.isEmpty()) {
                                Toast.makeText(getActivity(), "Capture failed!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                String irisPidData = data.getStringExtra("PID_DATA");
                                if (irisPidData.equals("") || irisPidData.isEmpty()) {
                                    errorCode = "";
                                    errorInfo = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                    lastErrorText = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                    showAlert("Exception!", "Recieved 'Empty' PID Data from IRITECH RD Service");
                                    return;
                                }
                                if (irisPidData.startsWith("ERROR:-")) {
                                    errorCode = "";
                                    errorInfo = irisPidData;
                                    lastErrorText = irisPidData;
                                    showAlert("RD Service PID DATA Error", irisPidData);
                                    return;
                                }

                                Document pidDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(irisPidData)));
                                NodeList nList = pidDoc.getElementsByTagName("PidData");
                                if (nList != null) {
                                    Element e = (Element) nList.item(0);
                                    NodeList respList = pidDoc.getElementsByTagName("Resp");
                                    if (respList != null) {
                                        String errorCode = "";
                                        String errorInfo = "";
                                        try {
                                            NamedNodeMap attributes = respList.item(0)
                                                    .getAttributes();
                                            Node attributeNode = attributes.getNamedItem("errCode");
                                            // Unlike the fingerprint branches, a Resp without
                                            // errCode makes getNodeValue throw. The catch then
                                            // starts "Uploaderrordetails" and rethrows, and the
                                            // outer catch of this branch turns that into the
                                            // "Process failed!" toast.
                                            attributeNode.getNodeValue();
                                            errorCode = attributeNode.getNodeValue();
                                            RdServiceFragment.errorCode = errorCode;
                                            attributeNode = attributes.getNamedItem("errInfo");
                                            if (attributeNode != null) {
                                                errorInfo = attributeNode.getNodeValue();
                                                RdServiceFragment.errorInfo = errorInfo;
                                                // lastErrorText takes errInfo even when the capture
                                                // succeeds.
                                                lastErrorText = errorInfo;
                                            }
                                            if (Integer.parseInt(errorCode) != 0) {
                                                RdServiceFragment.errorCode = errorCode;
                                                RdServiceFragment.errorInfo = errorInfo;
                                                this.lastErrorText = errorInfo;
                                                showAlert("ERROR", "Capture error in IRITECH :- " + errorCode + " , " + errorInfo);
                                                // After an error the iris intents are rebuilt before
                                                // the next attempt.
                                                initIntents();
                                                return;
                                            }
                                            pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                                    .getNamedItem("ci");
                                            String s = MainActivity.userId;
                                            NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                                    .item(0).getAttributes();

                                            Document additionalInfoDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(irisPidData)));
                                            NodeList additionalInfo = additionalInfoDoc.getElementsByTagName("additional_info");
                                            if (additionalInfo != null) {
                                                Element e1 = (Element) nList.item(0);
                                                NodeList paramList = additionalInfoDoc.getElementsByTagName("Param");
                                                if (paramList != null) {
                                                    try {
                                                        NamedNodeMap paramAttributes = paramList.item(0).getAttributes();
                                                        final Node termsPeriod = paramAttributes.getNamedItem("name");
                                                        if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                            Node caption = paramAttributes.getNamedItem("value");
                                                            if (caption != null) {
                                                                MainActivity.scannerSerialNo = caption.getNodeValue();
                                                                Toast.makeText(getActivity(),
                                                                        "Device S.No: " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            }

                                            MainActivity.rdsId = rdsDeviceInfo.getNamedItem("rdsId");
                                            MainActivity.rdsVer = rdsDeviceInfo.getNamedItem("rdsVer");
                                            MainActivity.mc = rdsDeviceInfo.getNamedItem("mc");
                                            MainActivity.mi = rdsDeviceInfo.getNamedItem("mi");
                                            MainActivity.dc = rdsDeviceInfo.getNamedItem("dc");
                                            MainActivity.dpId = rdsDeviceInfo.getNamedItem("dpId");
                                            // The serial in this toast is the srno read just
                                            // above, or the earlier value when none was found.
                                            Toast.makeText(getActivity(),
                                                    "Iritech Device S.No " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                            rdsDeviceInfo.getNamedItem("rdsVer");

                                            NodeList dataList = e.getElementsByTagName("Data");
                                            if (dataList != null) {
                                                Element dataElement = (Element) dataList.item(0);
                                                attributeNode = dataElement.getAttributes().getNamedItem("type");
                                                if (attributeNode != null) {
                                                    attributeNode.getNodeValue();
                                                }
                                                MainActivity.encryptedData = getElementText(dataElement);
                                            }
                                            NodeList skeyList = e.getElementsByTagName("Skey");
                                            if (skeyList != null) {
                                                Element skeyElement = (Element) skeyList.item(0);
                                                attributeNode = skeyElement.getAttributes().getNamedItem("ci");
                                                if (attributeNode != null) {
                                                    MainActivity.certificateId = attributeNode.getNodeValue();
                                                }
                                                MainActivity.sessionKey = getElementText(skeyElement);
                                            }
                                            NodeList hmacList = e.getElementsByTagName("Hmac");
                                            if (hmacList != null) {
                                                MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                            }
                                            // Submits with the biometricType stored at detection,
                                            // which for vendor 8035 is "IIR" and selects
                                            // startAuthentication with "1EA".
                                            startStep("SendingDataToServer");
                                        } catch (Exception ex) {
                                            RdServiceFragment.errorCode = "";
                                            lastErrorText = RdServiceFragment.errorInfo = "Invalid PID Data from RD Service"
                                                    + ex.getMessage();
                                            // Starts the error-upload step with the texts set just
                                            // above, then rethrows.
                                            startStep("Uploaderrordetails");
                                            throw new Exception("Exception in getting data from pid data XML"
                                                    + ex.getMessage());
                                        }
                                    }

                                    NodeList deviceList = pidDoc.getElementsByTagName("DeviceInfo");
                                    if (deviceList != null && deviceList.getLength() > 0) {
                                        Node nd = deviceList.item(0);
                                        Transformer tf = TransformerFactory.newInstance().newTransformer();
                                        tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                                        DOMSource source = new DOMSource(nd);
                                        StringWriter writer = new StringWriter();
                                        StreamResult result = new StreamResult(writer);
                                        tf.transform(source, result);
                                        result.getWriter().toString();
                                    }
                                }
                                showToast("IRITECH Scan success");
                            } catch (Exception ex) {
                                Toast.makeText(getActivity(), "Process failed!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    return;
                } else if (captureMode.equalsIgnoreCase("ACCESS") && iritechAttached) {
                    // In ACCESS mode, request code 1 is an INFO reply, 2 is the capture from
                    // sendPidOptions, and 18 is the SET_ENV reply.
                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == 1) {

                            String rdService = data.getStringExtra("RD_SERVICE_INFO");
                            String status;
                            // NOTREADY with "Irishield" in the text marks the service unready
                            // without any alert.
                            if (rdService != null && (rdService.contains("NOTREADY") && rdService.contains("Irishield"))) {
                                String deviceInfo2 = data.getStringExtra("DEVICE_INFO");
                                errorCode = "";
                                errorInfo = "IRITECH RD Service NOTREADY";
                                lastErrorText = "IRITECH RD Service NOTREADY";
                                rdServiceReady = "N";
                            } else {

                                String deviceInfo = data.getStringExtra("DEVICE_INFO");

                                // A missing DEVICE_INFO makes equals throw, which ends in the
                                // outer catch alert.
                                if (deviceInfo.equals("") || deviceInfo.isEmpty()) {
                                    errorCode = "";
                                    errorInfo = "Recieved 'Empty' Device Info from IRITECH RD Service";
                                    lastErrorText = "Recieved 'Empty' Device Info from IRITECH RD Service";
                                    showAlert("Exception!", "Recieved 'Empty' Device Info from IRITECH RD Service");

                                    return;
                                } else if (deviceInfo.startsWith("ERROR:-")) {

                                    errorCode = "";
                                    errorInfo = deviceInfo;
                                    lastErrorText = deviceInfo;

                                    showAlert("IRITECH  DEVICE_INFO", deviceInfo);
                                    return;
                                }
                                if (rdService != null && rdService.contains("Irishield")) {

                                    showToast("STEP 4");

                                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                                            .newInstance();
                                    DocumentBuilder dBuilder = dbFactory
                                            .newDocumentBuilder();
                                    InputSource inputs = new InputSource(
                                            new StringReader(rdService));
                                    Document mainDocument = dBuilder.parse(inputs);

                                    NodeList nodes = mainDocument.getElementsByTagName("RDService");
                                    Node itRdService = nodes.item(0);
                                    NamedNodeMap attributes = itRdService.getAttributes();
                                    // The status is read from the RDService element. READY also
                                    // sets iritechAttached and the scanner make, so message 181
                                    // keeps taking the iritechAttached path.
                                    status = attributes.getNamedItem("status").getNodeValue();

                                    deviceInfo.equals("");

                                    if (status != null) {
                                        if (status.equalsIgnoreCase("NOTREADY")) {
                                            rdServiceReady = "N";
                                            lastErrorText = "NOTREADY";
                                        } else if (status.equalsIgnoreCase("READY")) {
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
                            // Capture result from sendPidOptions, parsed like the IRISHIELD one.
                            // Here the rethrown exception reaches the outer catch of
                            // onActivityResult and shows as an alert.
                            pidData = data.getStringExtra("PID_DATA");
                            if (pidData.equals("") || pidData.isEmpty()) {

                                errorCode = "";
                                errorInfo = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                lastErrorText = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                showAlert("Exception!", "Recieved 'Empty' PID Data from IRITECH RD Service");
                                return;

                            } else if (pidData.startsWith("ERROR:-")) {
                                errorCode = "";
                                errorInfo = pidData;
                                lastErrorText = pidData;
                                showAlert("RD Service PID DATA Error", pidData);
                                return;
                            }

                            DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                                    .newInstance();
                            DocumentBuilder dBuilder = dbFactory
                                    .newDocumentBuilder();
                            Document pidDoc = dBuilder.parse(new InputSource(new StringReader(pidData)));
                            NodeList nList = pidDoc.getElementsByTagName("PidData");
                            if (nList != null) {
                                Element e = (Element) nList.item(0);

                                NodeList respList = pidDoc.getElementsByTagName("Resp");
                                if (respList != null) {
                                    String errorCode = "";
                                    String errorInfo = "";
                                    try {
                                        NamedNodeMap attributes = respList.item(0)
                                                .getAttributes();
                                        Node attributeNode = attributes.getNamedItem("errCode");
                                        attributeNode.getNodeValue();
                                        errorCode = attributeNode.getNodeValue();
                                        RdServiceFragment.errorCode = errorCode;
                                        attributeNode = attributes.getNamedItem("errInfo");
                                        if (attributeNode != null) {
                                            errorInfo = attributeNode.getNodeValue();
                                            RdServiceFragment.errorInfo = errorInfo;
                                            lastErrorText = errorInfo;
                                        }
                                        int errCode = Integer.parseInt(errorCode);
                                        if (errCode != 0) {
                                            RdServiceFragment.errorCode = errorCode;
                                            RdServiceFragment.errorInfo = errorInfo;
                                            this.lastErrorText = errorInfo;
                                            showAlert("ERROR", "Capture error in IRITECH :- " + errorCode + " , " + errorInfo);
                                            initIntents();

                                            return;
                                        }
                                        pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                                .getNamedItem("ci");
                                        String s = MainActivity.userId;

                                        NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                                .item(0).getAttributes();

                                        Document additionalInfoDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
                                        NodeList additionalInfo = additionalInfoDoc.getElementsByTagName("additional_info");
                                        if (additionalInfo != null) {
                                            Element e1 = (Element) nList.item(0);
                                            NodeList paramList = additionalInfoDoc.getElementsByTagName("Param");
                                            if (paramList != null) {
                                                try {
                                                    NamedNodeMap paramAttributes = paramList.item(0).getAttributes();
                                                    final Node termsPeriod = paramAttributes.getNamedItem("name");
                                                    if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                        Node caption = paramAttributes.getNamedItem("value");
                                                        if (caption != null) {
                                                            MainActivity.scannerSerialNo = caption.getNodeValue();
                                                            Toast.makeText(getActivity(),
                                                                    "Device S.No: " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }

                                        MainActivity.rdsId = rdsDeviceInfo
                                                .getNamedItem("rdsId");
                                        MainActivity.rdsVer = rdsDeviceInfo
                                                .getNamedItem("rdsVer");
                                        MainActivity.mc = rdsDeviceInfo
                                                .getNamedItem("mc");
                                        MainActivity.mi = rdsDeviceInfo
                                                .getNamedItem("mi");
                                        MainActivity.dc = rdsDeviceInfo
                                                .getNamedItem("dc");
                                        MainActivity.dpId = rdsDeviceInfo
                                                .getNamedItem("dpId");
                                        rdsDeviceInfo.getNamedItem("rdsVer");

                                        NodeList dataList = e.getElementsByTagName("Data");
                                        if (dataList != null) {
                                            Element dataElement = (Element) dataList.item(0);
                                            attributeNode = dataElement.getAttributes()
                                                    .getNamedItem("type");
                                            if (attributeNode != null) {
                                                attributeNode.getNodeValue();
                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }
                                        NodeList skeyList = e.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            attributeNode = skeyElement.getAttributes()
                                                    .getNamedItem("ci");
                                            if (attributeNode != null) {

                                                String certId = attributeNode.getNodeValue();
                                                MainActivity.certificateId = certId;
                                            }
                                            MainActivity.sessionKey = getElementText(skeyElement);
                                        }

                                        NodeList hmacList = e.getElementsByTagName("Hmac");
                                        if (hmacList != null) {
                                            MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                        }
                                        startStep("SendingDataToServer");
                                    } catch (Exception ex) {
                                        RdServiceFragment.errorCode = "";
                                        lastErrorText = RdServiceFragment.errorInfo = "Invalid PID Data from RD Service"
                                                + ex.getMessage();
                                        startStep("Uploaderrordetails");
                                        throw new Exception("Exception in getting data from pid data XML"
                                                + ex.getMessage());
                                    }
                                }

                                NodeList deviceList = pidDoc.getElementsByTagName("DeviceInfo");
                                if (deviceList != null && deviceList.getLength() > 0) {
                                    Node nd = deviceList.item(0);
                                    Transformer tf = TransformerFactory.newInstance().newTransformer();
                                    tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                                    DOMSource source = new DOMSource(nd);
                                    StringWriter writer = new StringWriter();
                                    StreamResult result = new StreamResult(writer);
                                    tf.transform(source, result);
                                    result.getWriter().toString();
                                }
                            }
                            showToast("IRITECH Scan success");
                        } else if (requestCode == 18) {
                            // SET_ENV reply; its text becomes the alert title.
                            String envMsg = data.getStringExtra("SET_ENV");
                            if (envMsg != null) {
                                errorCode = "";
                                errorInfo = "SET_ENV MESSAGE";
                                lastErrorText = "SET_ENV MESSAGE";
                                showAlert(envMsg, "SET_ENV MESSAGE");
                            }
                        }
                    }
                    // In this mode a cancelled result of any request code shows the scan-failed
                    // alert; other non-OK codes are ignored.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        showAlert2("Scan Failed/Aborted!", "SCAN FAILED");
                    }
                    return;
                } else if (deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                    //Biometric call for  Biomatiques
                    if (resultCode == Activity.RESULT_OK) {


                        // For "BIOMATIQUES", request code 1 is an INFO reply and 2 is the capture
                        // started by startIrisCapture.
                        if (requestCode == 1) {

                            if (data != null) {


                                String deviceInfo = data.getStringExtra("DEVICE_INFO");
                                String rdService = data.getStringExtra("RD_SERVICE_INFO");
                                String status;

                                // A NOTREADY reply stores the device info as the error text and
                                // alerts, without changing rdServiceReady.
                                if (rdService != null && (rdService.contains("NOTREADY") && rdService.contains("Biomatiques"))) {
                                    String deviceInfo2 = data.getStringExtra("DEVICE_INFO");
                                    errorCode = "";
                                    errorInfo = deviceInfo2;
                                    lastErrorText = deviceInfo2;

                                    showAlert("Biomatiques DEVICE_INFO", "RD Service Not Ready");
                                    return;
                                }

                                // Empty or "ERROR:-" device info is reported only when both extras
                                // exist and the service text contains "Biomatiques".
                                if (deviceInfo != null && rdService != null && rdService.contains("Biomatiques")) {

                                    if (deviceInfo.equals("") || deviceInfo.isEmpty()) {
                                        errorCode = "";
                                        errorInfo = "Recieved 'Empty' Device Info from BIOMATIQUES RD Service";
                                        lastErrorText = "Recieved 'Empty' Device Info from BIOMATIQUES RD Service";
                                        showAlert("Exception!", "Recieved 'Empty' Device Info from BIOMATIQUES RD Service");
                                        return;
                                    } else if (deviceInfo.startsWith("ERROR:-")) {
                                        errorCode = "";
                                        errorInfo = deviceInfo;
                                        lastErrorText = deviceInfo;
                                        showAlert("Biomatiques  DEVICE_INFO", deviceInfo);
                                        return;
                                    }

                                }

                                if (rdService != null && rdService.contains("Biomatiques")) {
                                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                                            .newInstance();
                                    DocumentBuilder dBuilder = dbFactory
                                            .newDocumentBuilder();
                                    InputSource inputs = new InputSource(
                                            new StringReader(rdService));
                                    Document mainDocument = dBuilder.parse(inputs);

                                    NodeList nodes = mainDocument.getElementsByTagName("RDService");
                                    Node itRdService = nodes.item(0);
                                    NamedNodeMap attributes = itRdService.getAttributes();
                                    // A missing status throws into the outer catch. The device
                                    // info is then parsed with the same builder to find the serial
                                    // number.
                                    status = attributes.getNamedItem("status").getNodeValue();

                                    inputs = new InputSource(
                                            new StringReader(deviceInfo));
                                    mainDocument = dBuilder.parse(inputs);

                                    NodeList nList = mainDocument.getElementsByTagName("additional_info");
                                    if (nList != null) {
                                        Element e = (Element) nList.item(0);
                                        NodeList params = mainDocument.getElementsByTagName("Param");
                                        if (params != null) {
                                            try {
                                                NamedNodeMap paramAttributes = params.item(0).getAttributes();
                                                Node name2 = paramAttributes.getNamedItem("name");
                                                if (name2 != null && name2.getNodeValue().equalsIgnoreCase("srno")) {
                                                    Node value2 = paramAttributes.getNamedItem("value");
                                                    if (value2 != null) {
                                                        MainActivity.scannerSerialNo = value2.getNodeValue();
                                                        Toast.makeText(getActivity(),
                                                                "Biomatiques Device S.No " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }


                                    // READY sets rdServiceReady "Y" and the scanner make; NOTREADY
                                    // and any other status give "N".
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

                        } else if (requestCode == 2) {
                            pidData = data.getStringExtra("PID_DATA");
                            if (pidData.equals("") || pidData.isEmpty()) {
                                errorCode = "";
                                errorInfo = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
                                lastErrorText = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
                                showAlert("Exception!", "Recieved 'Empty' PID Data from BIOMATIQUES RD Service");
                                return;
                            } else if (pidData.startsWith("ERROR:-")) {
                                errorCode = "";
                                errorInfo = pidData;
                                showAlert("PID_DATA", errorInfo);
                                return;
                            }


                            DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                                    .newInstance();
                            DocumentBuilder dBuilder = dbFactory
                                    .newDocumentBuilder();
                            InputSource is = new InputSource(new StringReader(
                                    pidData));
                            Document pidDoc = dBuilder.parse(is);
                            NodeList nList = pidDoc.getElementsByTagName("PidData");
                            if (nList != null) {
                                Element e = (Element) nList.item(0);

                                NodeList respList = pidDoc.getElementsByTagName("Resp");
                                if (respList != null) {
                                    String errorCode = "";
                                    String errorInfo = "";
                                    try {
                                        NamedNodeMap attributes = respList.item(0)
                                                .getAttributes();
                                        Node attributeNode = attributes.getNamedItem("errCode");
                                        attributeNode.getNodeValue();
                                        errorCode = attributeNode.getNodeValue();
                                        RdServiceFragment.errorCode = errorCode;
                                        attributeNode = attributes.getNamedItem("errInfo");
                                        if (attributeNode != null) {
                                            errorInfo = attributeNode.getNodeValue();
                                            RdServiceFragment.errorInfo = errorInfo;
                                            lastErrorText = errorInfo;
                                        }
                                        int errCode = Integer.parseInt(errorCode);
                                        // A non-zero errCode alerts and returns without resetting
                                        // captureAttempt or rebuilding any intents.
                                        if (errCode != 0) {
                                            RdServiceFragment.errorCode = errorCode;
                                            RdServiceFragment.errorInfo = errorInfo;
                                            this.lastErrorText = errorInfo;
                                            showAlert("ERROR", "Capture error in Biomatiques :- " + errorCode + " , " + errorInfo);
                                            return;
                                        }
                                        pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                                .getNamedItem("ci");
                                        String s = MainActivity.userId;

                                        NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                                .item(0).getAttributes();
                                        MainActivity.rdsId = rdsDeviceInfo
                                                .getNamedItem("rdsId");
                                        MainActivity.rdsVer = rdsDeviceInfo
                                                .getNamedItem("rdsVer");
                                        MainActivity.mc = rdsDeviceInfo
                                                .getNamedItem("mc");
                                        MainActivity.mi = rdsDeviceInfo
                                                .getNamedItem("mi");
                                        MainActivity.dc = rdsDeviceInfo
                                                .getNamedItem("dc");
                                        MainActivity.dpId = rdsDeviceInfo
                                                .getNamedItem("dpId");


                                        Document additionalInfoDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
                                        NodeList additionalInfo = additionalInfoDoc.getElementsByTagName("additional_info");
                                        if (additionalInfo != null) {
                                            Element e1 = (Element) nList.item(0);
                                            NodeList paramList = additionalInfoDoc.getElementsByTagName("Param");
                                            if (paramList != null) {
                                                try {
                                                    NamedNodeMap paramAttributes = paramList.item(0).getAttributes();
                                                    final Node termsPeriod = paramAttributes.getNamedItem("name");
                                                    if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                        Node caption = paramAttributes.getNamedItem("value");
                                                        if (caption != null) {
                                                            MainActivity.scannerSerialNo = caption.getNodeValue();
                                                            String serialNumber = MainActivity.scannerSerialNo;
                                                            Toast.makeText(getActivity(),
                                                                    "Device S.No: " + serialNumber, Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                } catch (Exception ignored) {
                                                }
                                            }
                                        }

                                        rdsDeviceInfo.getNamedItem("rdsVer");

                                        NodeList dataList = e.getElementsByTagName("Data");
                                        if (dataList != null) {
                                            Element dataElement = (Element) dataList.item(0);
                                            attributeNode = dataElement.getAttributes()
                                                    .getNamedItem("type");
                                            if (attributeNode != null) {
                                                attributeNode.getNodeValue();
                                                s = MainActivity.userId;

                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }
                                        NodeList skeyList = e.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            attributeNode = skeyElement.getAttributes()
                                                    .getNamedItem("ci");
                                            if (attributeNode != null) {

                                                String certId = attributeNode.getNodeValue();
                                                MainActivity.certificateId = certId;
                                            }
                                            MainActivity.sessionKey = getElementText(skeyElement);
                                        }

                                        NodeList hmacList = e.getElementsByTagName("Hmac");
                                        if (hmacList != null) {
                                            MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                        }
                                        startStep("SendingDataToServer");
                                    } catch (Exception ex) {
                                        RdServiceFragment.errorCode = "";
                                        lastErrorText = RdServiceFragment.errorInfo = "Invalid PID Data from RD Service"
                                                + ex.getMessage();
                                        // As in the iris branches, the error upload starts before
                                        // the rethrow, and the outer catch then shows the
                                        // exception as an alert.
                                        startStep("Uploaderrordetails");
                                        throw new Exception("Exception in getting data from pid data XML"
                                                + ex.getMessage());
                                    }
                                }

                                // A failure while serialising DeviceInfo returns before the
                                // success toast.
                                try {
                                    NodeList deviceList = pidDoc.getElementsByTagName("DeviceInfo");
                                    if (deviceList != null && deviceList.getLength() > 0) {
                                        Node nd = deviceList.item(0);
                                        Transformer tf = TransformerFactory.newInstance().newTransformer();
                                        tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                                        DOMSource source = new DOMSource(nd);
                                        StringWriter writer = new StringWriter();
                                        StreamResult result = new StreamResult(writer);
                                        tf.transform(source, result);
                                        String rdService = result.getWriter().toString();
                                    }
                                } catch (Exception e2) {
                                    return;
                                }
                            }
                            showToast("Biomatiques Scan success");

                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        showAlert2("Scan Failed/Aborted!", "SCAN FAILED");
                    }
                    return;
                } else if (deviceName.equalsIgnoreCase("Precision")) {

                    // For "Precision", case 0 is an INFO reply and case 1 is the capture from
                    // startFingerCapture; other OK codes do nothing.
                    if (resultCode == Activity.RESULT_OK) {
                        switch (requestCode) {
                            case 0:
                                String claimedExtra = data.getStringExtra("DNC");
                                String claimedExtra2 = data.getStringExtra("DNR");
                                String deviceInfo = data.getStringExtra("DEVICE_INFO");
                                String rdService = data.getStringExtra("RD_SERVICE_INFO");

                                showAlert2("Precision Info Call", "" + precisionDevice);

                                // A DNC extra is reported as a disconnected device and a DNR extra
                                // as an unregistered one; neither changes rdServiceReady.
                                if (claimedExtra != null) {
                                    Toast.makeText(getActivity(),
                                            "Biometric Device not connected,Please connect the device properly", Toast.LENGTH_LONG).show();
                                    errorCode = "";
                                    errorInfo = "Biometric Device not connected,Please connect the device properly";
                                    lastErrorText = "Biometric Device not connected,Please connect the device properly";
                                } else if (claimedExtra2 != null) {
                                    errorCode = "";
                                    errorInfo = "Device not registered,Please register the device";
                                    lastErrorText = "Device not registered,Please register the device";

                                    Toast.makeText(getActivity(), "Device not registered,Please register the device", Toast.LENGTH_LONG).show();
                                } else if (rdService != null && !rdService.isEmpty()) {
                                    // The reply is used only when parseRdServiceInfo returns
                                    // non-null and the text contains "Precision"; otherwise it is
                                    // ignored without a message.
                                    precisionDevice = DeviceInfoParser.parseRdServiceInfo(rdService);

                                    if (precisionDevice != null && rdService.contains("Precision")) {

                                        // Readiness comes from the static AppSession.status,
                                        // compared ignoring case, not from the parsed object.
                                        if (AppSession.status.equalsIgnoreCase("Ready")) {
                                            DocumentBuilderFactory dbFactory1 = DocumentBuilderFactory
                                                    .newInstance();
                                            DocumentBuilder dBuilder_pidOption = dbFactory1
                                                    .newDocumentBuilder();
                                            Document mainDocumentpidOption = dBuilder_pidOption
                                                    .parse(new InputSource(new StringReader(
                                                            deviceInfo)));

                                            Toast.makeText(getActivity(), "Precision Add flag " + mainDocumentpidOption, Toast.LENGTH_LONG).show();

                                            NodeList nList = mainDocumentpidOption.getElementsByTagName("additional_info");

                                            if (nList != null) {
                                                Element e = (Element) nList.item(0);
                                                NodeList params = mainDocumentpidOption.getElementsByTagName("Param");
                                                if (params != null) {
                                                    try {
                                                        NamedNodeMap attributes = params.item(0).getAttributes();
                                                        Node name = attributes.getNamedItem("name");

                                                        if (name != null && name.getNodeValue().equalsIgnoreCase("srno")) {
                                                            Node value = attributes.getNamedItem("value");
                                                            if (value != null) {
                                                                MainActivity.scannerSerialNo = value.getNodeValue();
                                                                // rdServiceReady becomes "Y" only when the first
                                                                // Param is srno with a value, so a ready status
                                                                // without that serial leaves it unchanged.
                                                                rdServiceReady = "Y";
                                                            }
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            }

                                        } else {
                                            errorCode = "";
                                            errorInfo = "Device NOTREADY";
                                            rdServiceReady = "N";
                                            lastErrorText = "Device NOTREADY";
                                            showToast("Device not Ready");
                                            showAlert("Precision RD Service Error", "Device Not Ready");
                                        }
                                    }


                                } else {
                                    // A null or empty RD_SERVICE_INFO lands here, and the error
                                    // text then shows "null" or nothing after the colon.
                                    errorCode = "";
                                    errorInfo = "RD Service Responce : " + rdService;

                                    lastErrorText = "RD Service Responce : " + rdService;
                                    showToast("RD Service Information is empty");
                                    showAlert("Precision RD Service Error", "RD Service Responce Information is empty");

                                }

                                break;
                            case 1:
                                //when capture Response received
                                data.getStringExtra("PID_DATA");
                                // pidData takes the extra; a null value shows the failure toast
                                // below instead of parsing.
                                pidData = data.getStringExtra("PID_DATA");
                                if (pidData != null) {
                                    if (pidData.equals("") || pidData.isEmpty()) {

                                        errorCode = "";
                                        errorInfo = "RD Service PID Responce : " + pidData;
                                        lastErrorText = "RD Service PID Responce : " + pidData;
                                        showAlert("Precision RD Information", "Error Occured in Precision RD PID Data XML");
                                        return;
                                    } else {
                                        if (pidData.startsWith("ERROR:-")) {

                                            errorCode = "";
                                            errorInfo = pidData;
                                            lastErrorText = pidData;
                                            showAlert("RD SERVICE PID DATA RESPONCE", pidData);


                                            return;
                                        } else {
                                            DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                                                    .newInstance();
                                            DocumentBuilder dBuilder = dbFactory
                                                    .newDocumentBuilder();
                                            Document pidDoc = dBuilder.parse(new InputSource(
                                                    new StringReader(pidData)));
                                            NodeList nList = pidDoc.getElementsByTagName("PidData");
                                            if (nList != null) {
                                                Element e = (Element) nList.item(0);
                                                NodeList respList = pidDoc.getElementsByTagName("Resp");
                                                if (respList != null) {
                                                    String errorCode = "";
                                                    String errorInfo = "";
                                                    try {
                                                        NamedNodeMap attributes = respList.item(0)
                                                                .getAttributes();
                                                        Node attributeNode = attributes.getNamedItem("errCode");
                                                        attributeNode.getNodeValue();
                                                        errorCode = attributeNode.getNodeValue();
                                                        RdServiceFragment.errorCode = errorCode;
                                                        attributeNode = attributes.getNamedItem("errInfo");
                                                        if (attributeNode != null) {
                                                            errorInfo = attributeNode.getNodeValue();
                                                            RdServiceFragment.errorInfo = errorInfo;
                                                        }
                                                        int errCode = Integer.parseInt(errorCode);
                                                        if (errCode != 0) {
                                                            RdServiceFragment.errorCode = errorCode;
                                                            RdServiceFragment.errorInfo = errorInfo;
                                                            this.lastErrorText = errorInfo;
                                                            showAlert("ERROR", "Capture error in Precision :- " + errorCode + " , " + errorInfo);


                                                            return;
                                                        }
                                                        pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                                                .getNamedItem("ci");
                                                        String s = MainActivity.userId;

                                                        NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                                                .item(0).getAttributes();

                                                        MainActivity.rdsId = rdsDeviceInfo
                                                                .getNamedItem("rdsId");
                                                        MainActivity.rdsVer = rdsDeviceInfo.getNamedItem("rdsVer");
                                                        MainActivity.mc = rdsDeviceInfo.getNamedItem("mc");
                                                        MainActivity.mi = rdsDeviceInfo.getNamedItem("mi");
                                                        MainActivity.dc = rdsDeviceInfo.getNamedItem("dc");
                                                        MainActivity.dpId = rdsDeviceInfo.getNamedItem("dpId");

                                                        Document additionalInfoDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
                                                        NodeList additionalInfo = additionalInfoDoc.getElementsByTagName("additional_info");
                                                        if (additionalInfo != null) {
                                                            Element e1 = (Element) nList.item(0);
                                                            NodeList paramList = additionalInfoDoc.getElementsByTagName("Param");
                                                            if (paramList != null) {
                                                                try {
                                                                    NamedNodeMap paramAttributes = paramList.item(0).getAttributes();
                                                                    final Node termsPeriod = paramAttributes.getNamedItem("name");
                                                                    if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                                        Node caption = paramAttributes.getNamedItem("value");
                                                                        if (caption != null) {
                                                                            MainActivity.scannerSerialNo = caption.getNodeValue();
                                                                            // A srno in the capture reply also marks the service
                                                                            // ready.
                                                                            rdServiceReady = "Y";
                                                                            Toast.makeText(getActivity(),
                                                                                    "Precision Device S.No: " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                                                        }
                                                                    }
                                                                } catch (Exception ignored) {
                                                                }
                                                            }
                                                        }

                                                        rdsDeviceInfo.getNamedItem("rdsVer");


                                                        NodeList dataList = e.getElementsByTagName("Data");
                                                        if (dataList != null) {
                                                            Element dataElement = (Element) dataList.item(0);
                                                            attributeNode = dataElement.getAttributes()
                                                                    .getNamedItem("type");
                                                            if (attributeNode != null) {
                                                                attributeNode.getNodeValue();
                                                                s = MainActivity.userId;
                                                            }
                                                            MainActivity.encryptedData = getElementText(dataElement);
                                                        }

                                                        NodeList skeyList = e.getElementsByTagName("Skey");
                                                        if (skeyList != null) {
                                                            Element skeyElement = (Element) skeyList.item(0);
                                                            attributeNode = skeyElement.getAttributes()
                                                                    .getNamedItem("ci");
                                                            if (attributeNode != null) {
                                                                String certId = attributeNode.getNodeValue();
                                                                MainActivity.certificateId = certId;
                                                            }
                                                            MainActivity.sessionKey = getElementText(skeyElement);
                                                        }

                                                        NodeList hmacList = e.getElementsByTagName("Hmac");
                                                        if (hmacList != null) {
                                                            MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                                        }
                                                        startStep("SendingDataToServer");
                                                    } catch (Exception ex) {
                                                        // Rethrown without starting the error upload; the
                                                        // outer catch shows it as an alert.
                                                        throw new Exception("Exception in getting data from pid data XML"
                                                                + ex.getMessage());
                                                    }
                                                }
                                            }
                                            showToast("Precision Scan success");
                                        }

                                    }

                                } else {
                                    showToast("Precision Scan Failure");
                                }
                                break;
                        }
                    } else {
                        // Any non-OK result, whatever the request code, stores the result code and
                        // alerts.
                        errorCode = "";
                        errorInfo = "Invalid Result Code From RD Service : " + resultCode;
                        lastErrorText = "Invalid Result Code From RD Service : " + resultCode;
                        showAlert("Precision RD Information", "Invalid Result Code From RD Service.");
                    }
                    return;
                } else if (deviceName.equalsIgnoreCase("NEXTBIO")) {

                    // For "NEXTBIO", a non-OK result for request code 0 only toasts on cancel;
                    // other request codes show the scan-failed alert.
                    if (resultCode != Activity.RESULT_OK) {
                        if (requestCode != 0) {
                            showAlert2("Scan Failed/Device Disconnected/Aborted!", "SCAN FAILED");
                            return;
                        }
                        if (resultCode == Activity.RESULT_CANCELED) {
                            showToast("Application Installation canceled.");
                        }
                        return;
                    }
                    // Only request code 200 is parsed among OK results; any other code is reported
                    // as an invalid result code.
                    if (requestCode != 200) {
                        errorCode = "";
                        errorInfo = "Invalid Result Code From RD Service : " + resultCode;
                        lastErrorText = "Invalid Result Code From RD Service : " + resultCode;
                        showAlert("Next RD Information", "Invalid Result Code From RD Service.");
                        return;
                    }
                    try {
                        if (data != null) {
                            String response = data.getStringExtra("PID_DATA");
                            String errorR = response;
                            if (response == null) {
                                errorCode = "";
                                errorInfo = errorR;
                                showAlert("Next RD Server Error", errorR);

                                return;
                            }
                            DocumentBuilder builder = DocumentBuilderFactory
                                    .newInstance().newDocumentBuilder();
                            Document pidDoc = builder.parse(new InputSource(new StringReader(response)));
                            NodeList nList = pidDoc.getElementsByTagName("PidData");
                            if (nList == null) {
                                return;
                            }
                            Element e = (Element) nList.item(0);
                            NodeList respList = pidDoc.getElementsByTagName("Resp");
                            if (respList == null) {
                                return;
                            }
                            String errorCode = "";
                            String errorInfo = "";
                            try {
                                NamedNodeMap attributes = respList.item(0)
                                        .getAttributes();
                                Node attributeNode = attributes.getNamedItem("errCode");
                                if (attributeNode != null) {
                                    errorCode = attributeNode.getNodeValue();
                                } else {
                                    errorCode = "0";
                                }
                                RdServiceFragment.errorCode = errorCode;
                                attributeNode = attributes.getNamedItem("errInfo");
                                if (attributeNode != null) {
                                    errorInfo = attributeNode.getNodeValue();
                                    RdServiceFragment.errorInfo = errorInfo;
                                }

                                if (Integer.parseInt(errorCode) != 0) {
                                    RdServiceFragment.errorInfo = errorInfo;
                                    RdServiceFragment.errorCode = errorCode;
                                    lastErrorText = errorInfo;

                                    // Example: errCode "720" adds a line asking to check the
                                    // service status in the device's own app; other codes show
                                    // only the code and description.
                                    if (Integer.parseInt(errorCode) == 720) {
                                        showAlert("Capture error in Next RD Service : ", "Error Code : " + errorCode
                                                + " \n Error Description : " + errorInfo + " \n Please Check RD service Status in NEXT-Biometric App. ");
                                    } else {
                                        showAlert("Capture error in Next RD Service : ", "Error Code : " + errorCode
                                                + " \n Error Description : " + errorInfo);
                                    }
                                    // As in the face and "Mantra" branches, a capture error resets
                                    // captureAttempt to 0.
                                    captureAttempt = 0;
                                    forcePortrait();
                                    return;


                                }
                                pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                        .getNamedItem("ci");
                                String s = MainActivity.userId;
                                NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                        .item(0).getAttributes();

                                MainActivity.rdsId = rdsDeviceInfo
                                        .getNamedItem("rdsId");
                                MainActivity.rdsVer = rdsDeviceInfo
                                        .getNamedItem("rdsVer");
                                MainActivity.mc = rdsDeviceInfo
                                        .getNamedItem("mc");
                                MainActivity.mi = rdsDeviceInfo
                                        .getNamedItem("mi");
                                MainActivity.dc = rdsDeviceInfo
                                        .getNamedItem("dc");
                                MainActivity.dpId = rdsDeviceInfo
                                        .getNamedItem("dpId");
                                // The serial starts as the DeviceInfo dc attribute, and a
                                // non-empty srno Param below replaces it when present.
                                MainActivity.scannerSerialNo = rdsDeviceInfo.getNamedItem("dc").getNodeValue();

                                NodeList dataList = e.getElementsByTagName("Data");
                                if (dataList != null) {
                                    Element dataElement = (Element) dataList.item(0);
                                    attributeNode = dataElement.getAttributes()
                                            .getNamedItem("type");
                                    if (attributeNode != null) {
                                        attributeNode.getNodeValue();
                                    }
                                    MainActivity.encryptedData = getElementText(dataElement);
                                }

                                NodeList skeyList = e.getElementsByTagName("Skey");
                                if (skeyList != null) {
                                    Element skeyElement = (Element) skeyList.item(0);
                                    attributeNode = skeyElement.getAttributes()
                                            .getNamedItem("ci");
                                    if (attributeNode != null) {

                                        String certId = attributeNode.getNodeValue();
                                        MainActivity.certificateId = certId;
                                    }
                                    MainActivity.sessionKey = getElementText(skeyElement);
                                }

                                NodeList hmacList = e.getElementsByTagName("Hmac");
                                if (hmacList != null) {
                                    MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                }
                                Document additionalInfoDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response)));
                                NodeList additionalInfo = additionalInfoDoc.getElementsByTagName("additional_info");
                                if (additionalInfo != null) {
                                    Element e1 = (Element) nList.item(0);
                                    NodeList paramList = additionalInfoDoc.getElementsByTagName("Param");
                                    if (paramList != null) {
                                        try {
                                            NamedNodeMap paramAttributes = paramList.item(0).getAttributes();
                                            final Node termsPeriod = paramAttributes.getNamedItem("name");
                                            if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                Node caption = paramAttributes.getNamedItem("value");
                                                if (caption != null && !TextUtils.isEmpty(caption.getNodeValue())) {
                                                    String serialNumber = MainActivity.scannerSerialNo = caption.getNodeValue();
                                                    Toast.makeText(getActivity(),
                                                            "Device S.No " + serialNumber, Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        } catch (Exception f) {
                                            // Reached with a zero errorCode from a successful
                                            // Resp, so the plain alert shows and the submit below
                                            // still runs.
                                            RdServiceFragment.errorCode = errorCode;
                                            RdServiceFragment.errorInfo = errorInfo;
                                            if (Integer.parseInt(errorCode) == 720) {
                                                showAlert("Capture error in Next RD Service : ", "Error Code : " + errorCode
                                                        + " \n Error Description : " + errorInfo + " \n Please Check RD service Status in NEXT-Biometric App. ");
                                            } else {
                                                showAlert("Capture error in Next RD Service : ", "Error Code : " + errorCode
                                                        + " \n Error Description : " + errorInfo);
                                            }
                                        }
                                    }
                                }
                                startStep("SendingDataToServer");
                                return;
                            } catch (Exception f) {
                                forcePortrait();
                                RdServiceFragment.errorCode = errorCode;
                                RdServiceFragment.errorInfo = errorInfo;
                                // A non-numeric errCode throws again here and reaches the outer
                                // catch, which shows the static errorCode already set to that
                                // text: errCode "abc" ends as "Error Code abc".
                                if (Integer.parseInt(errorCode) == 720) {

                                    showAlert("Capture error in Next RD Service : ", "Error Code : " + errorCode
                                            + " \n Error Description : " + errorInfo + " \n Please Check RD service Status in NEXT-Biometric App. ");

                                } else {

                                    showAlert("Capture error in Next RD Service : ", "Error Code : " + errorCode
                                            + " \n Error Description : " + errorInfo);
                                }
                                return;
                            }
                        }

                        // Reached when an OK result with request code 200 has no data intent.
                        forcePortrait();
                        errorCode = "";
                        errorInfo = "Error while deserialize pid data";
                        showAlert("Exception",
                                "Error while deserialize pid data "
                        );
                    } catch (Exception exc) {
                        forcePortrait();
                        showAlert("Exception", "Error Code " + errorCode + "\n\n Error Discription : " + errorInfo);
                    }
                    return;
                }


            }
        } catch (Exception e) {
            // Any exception a branch does not catch, such as one from a null data intent or a
            // missing extra, ends here as a generic alert.
            showAlert("Exception", "Error Description : " + e.getMessage());
        }

    }
}
