package app.biometric;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.PensionService;
import app.pension.adapter.EkycCardAdapter;
import com.norlavan.mantra_rd_sample.model.Opts;
import com.norlavan.mantra_rd_sample.model.PidOptions;
import com.norlavan.ysrpkonline.online.R;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Fragment that lists records in a RecyclerView, filters them as the user types, listens for USB
 * attach, detach and permission broadcasts, and builds PidOptions XML for RD service capture
 * requests. Many fields are static, so their values outlive any one instance and are shared by
 * every instance.
 */
public final class RdServiceFragment extends Fragment {
    public UsbManager usbManager;
    public MediaPlayer mediaPlayer;
    public AlertDialog dialog2;
    public EditText inputText;
    public ActionHandler callback;
    public PensionService pensionService;
    public static Boolean isConsentChecked;
    public TextView ekycText;
    public static String deviceName;
    public Intent intent, bioMetricIntent, rdServiceIntent;
    public RecyclerView recyclerView;
    public EkycCardAdapter adapter;
    public ArrayList<ArrayList<String>> data = null;
    public byte[] pidOptionsBytes;
    public static String rdPackageName, rdServiceName;
    public static View rootView;
    public ProgressDialog progressDialog;

    public static String captureStatus;
    public static String pendingValue;
    public static String aadhaarNumber;
    public static String reportType;
    public static String requestType;
    public static String pidData;
    public String appReadyFlag = "N";
    public String responseStatus = "NA";

    public final Handler handler = new Handler();
    public String lastPidReady = "N";
    public static String currentVersion;
    public int captureCount = 1;
    public String deviceLabel;
    public String address;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // rootView is static. launchIrisCapture and initIntents get their PackageManager from it,
        // so onCreateView must have run before either is called.
        rootView = inflater.inflate(R.layout.kyc_remarks, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        inputText = rootView.findViewById(R.id.searchView2);
        pensionService = new PensionService();
        // AuthFragment.weaLoginFlag must be non-null here. Only "Y" (any case) selects "WEA/WDS";
        // every other value gives "VV/WV".
        reportType = AuthFragment.weaLoginFlag.equalsIgnoreCase("Y") ? "WEA/WDS" : "VV/WV";
        requestType = "Get_Details";
        startStep("SendingDataToServer");
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.RecyclerItemListener() {
            @Override
            public void onRowTapped(int position, View cardView) {
                // A View holds one click listener, so each tap on a row replaces the listener on
                // that card's EKYC view with one bound to the new position.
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
                // Runs on every edit, including clearing the field, which filters with "". The
                // adapter must be assigned before the user types, or this line throws.
                adapter.cardFilter.filter(text);
            }
        });


        // Any exception in the USB setup or in device detection is swallowed. The view is still
        // returned, even if the receiver was never registered.
        try {
            usbManager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);

            Intent intent = new Intent(getActivity().getApplicationContext(), AuthFragment.UsbPermissionReceiver.class);
            intent.setAction("com.evrolia.abdg.fragment.USB_PERMISSION");
            // From R onward the intent names the receiver class and the PendingIntent is
            // FLAG_MUTABLE. Before R only the action is set. Both branches use request code 0 with
            // FLAG_CANCEL_CURRENT, so a new call replaces any earlier PendingIntent that matches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PendingIntent.getBroadcast(getActivity(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                PendingIntent.getBroadcast(getActivity(), 0, new Intent("com.evrolia.abdg.fragment.USB_PERMISSION"), PendingIntent.FLAG_CANCEL_CURRENT);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.evrolia.abdg.fragment.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            // RECEIVER_NOT_EXPORTED limits delivery to this app and the system. The USB attach and
            // detach actions are system broadcasts, so they still arrive.
            getActivity().registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

            detectBiometricDevice();

        } catch (Exception ee) {
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds single-finger options with a Demo element and an empty CustOpts element, taking env
     * from resources. On failure it shows an alert and returns "".
     */
    public String buildPidOptions() {
        String ekycPidOptions = "";
        try {
            String env = getString(R.string.env);
            Document doc;

            DocumentBuilderFactory dbf = DocumentBuilderFactory
                    .newInstance();
            dbf.setNamespaceAware(true);

            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.newDocument();
            // standalone is set on both the document and the transformer so the XML declaration
            // carries standalone="yes".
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
            attenv.setValue(env);
            opts.setAttributeNode(attenv);

            Attr wadh = doc.createAttribute("wadh");
            wadh.setValue("");
            opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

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
            // Strips line breaks so the whole document travels as one line in an intent extra.
            xmlString = xmlString.replaceAll("\n|\r", "");
            // Turns escaped angle brackets back into raw ones. The only value here that could
            // contain them is the env resource, which would then appear unescaped.
            xmlString = xmlString.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            ekycPidOptions = xmlString;
        } catch (Exception e) {
            showAlert2(("EXCEPTION- " + e.getMessage()), "EXCEPTION");
        }

        return ekycPidOptions;
    }

    /**
     * Looks for an activity that handles the iris CAPTURE action and has one fixed class name,
     * then launches the first match with request code 6566. If there is no match, it shows a toast
     * and starts nothing.
     */
    public void launchIrisCapture() {

        String packageName = null;
        String className = null;
        String pidOptions = null;
        boolean rdPackagePresent = false;

        Intent intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
        PackageManager pm = rootView.getContext().getPackageManager();
        List<ResolveInfo> availableApps = pm.queryIntentActivities(intent, 0);
        if (availableApps != null && availableApps.size() > 0) {
            for (ResolveInfo availableApp : availableApps) {
                // className is overwritten on every iteration. After the loop it is used only when
                // a match was found.
                className = availableApp.activityInfo.name;
                if (className
                        .equals("com.iritech.rdservice.irishield.IriShieldRDActivity")) {
                    rdPackagePresent = true;
                    packageName = availableApp.activityInfo.packageName;
                    className = availableApp.activityInfo.name;
                    intent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
                    // Iris-only options. Finger counts are empty, iCount is 1 and timeout is
                    // 60000, against 20000 in the finger builders. The env resource is
                    // concatenated without escaping, and CustOpts holds a single space.
                    pidOptions = "<PidOptions ver=\"1.0\"><Opts fCount=\"\" fType=\"\" iCount=\"1\" iType=\"0\" pCount=\"\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"60000\" otp=\"\" wadh=\"\" posh=\"UNKNOWN\" env=\"" + getString(R.string.env) + "\"/><CustOpts> </CustOpts></PidOptions>";
                    intent.setClassName(packageName, className);

                    intent.putExtra("PID_OPTIONS", pidOptions);
                    startActivityForResult(intent, 6566);
                    break;
                }
            }
            if (rdPackagePresent) {
                return;
            }
        }
        Toast.makeText(getActivity(), " Can't get RD Service Information", Toast.LENGTH_LONG).show();
    }


    /**
     * Same options as buildPidOptions but without Demo or CustOpts, and with posh
     * "UNKNOWN,UNKNOWN". On failure it returns text starting with "ERROR :- " instead of "", so
     * callers must check that prefix before sending the result.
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
            // All three branches create the same attribute, so captureCount does not change the
            // output.
            if (captureCount == 1) {
                posh = doc.createAttribute("posh");

            } else if (captureCount >= 2) {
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
            pidOptionsForCTRView = "ERROR"+" :- " +e.getMessage();

        } catch (TransformerException e) {
            pidOptionsForCTRView = "ERROR"+" :- " +e.getMessage();

        }

        return pidOptionsForCTRView;
    }

    /**
     * Right-iris options: fCount 0, iCount 1, iType 0, timeout 8000 and posh "RIGHT_IRIS,UNKNOWN".
     * Errors return the same "ERROR :- " form as buildPidOptionsForCapture.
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
     * Serializes the Opts and PidOptions model with Simple XML instead of DOM. fCount and posh
     * follow captureCount. For 1 they are "1" and "UNKNOWN". For 2 or more they are "2" and
     * "null,null" (for example, 3 gives "2"). For 0 or less, fCount is that number and posh is
     * "UNKNOWN". Any exception returns null.
     */
    public String buildOptionsXml() {
        try {
            String posh = "UNKNOWN";
            int pos = captureCount;
            int fCount = pos;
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
            opt.env = getString(R.string.env);

            PidOptions pidOpt = new PidOptions();
            pidOpt.ver = "2.0";
            pidOpt.Opts = opt;

            Serializer serializer = new Persister();
            StringWriter writer = new StringWriter();
            serializer.write(pidOpt, writer);
            return writer.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    public void sendPidOptions() {

        try {
            // Clears the static pidData before a new capture starts. launchCapture receives
            // whatever the builder returned, including the ERROR text.
            pidData = "";
            launchCapture(buildRightIrisPidOptions());
        } catch (Exception ex) {
            showAlert2("EXCEPTION", "EXCEPTION " + ex.getMessage());
        }
    }

    /**
     * Prepares the INFO, CAPTURE and SET_ENV intents in fields for later use. Each one gets
     * NO_HISTORY and CLEAR_TOP only when some activity resolves it.
     */
    public void initIntents() {

        // permitAll applies to the whole calling thread from here on, not just this method.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        intent = new Intent("com.iritech.rdservice");
        // setAction replaces the action passed to the constructor, so this intent's action is
        // INFO.
        intent.setAction("in.gov.uidai.rdservice.iris.INFO");
        PackageManager manager = rootView.getContext().getPackageManager();
        List<ResolveInfo> availables = manager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe = availables.size() > 0;
        if (isIntentSafe) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        }

        bioMetricIntent = new Intent("in.gov.uidai.rdservice.iris.CAPTURE");
        PackageManager manager2 = rootView.getContext().getPackageManager();
        List<ResolveInfo> availables2 = manager2.queryIntentActivities(bioMetricIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean isIntentSafe2 = availables2.size() > 0;
        if (isIntentSafe2) {
            bioMetricIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        rdServiceIntent = new Intent("in.gov.uidai.rdservice.iris.SET_ENV");
        PackageManager manager3 = rootView.getContext().getPackageManager();

        List<ResolveInfo> availables3 = manager3.queryIntentActivities(rdServiceIntent, PackageManager.MATCH_DEFAULT_ONLY);

        boolean isIntentSafe3 = availables3.size() > 0;

        if (isIntentSafe3) {
            rdServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * Requires an attached activity; getActivity() returning null makes the builder throw.
     */
    public void showAlert2(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new CaptureNoOpListener());
        alertDialog.show();
    }

    public void showNonCancelableAlert(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);
        // Back and outside taps do not close this dialog; only OK does.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new DialogCancelListener());
        alertDialog.show();
    }

    /**
     * Compares the installed version of rdPackageName with the version scraped from its store
     * page. A null or empty result means no decision is made.
     */
    public class VersionCheckTask extends AsyncTask<Void, Void, String> {

        /**
         * Captured when the task is constructed, so the task must be created while the fragment is
         * attached.
         */
        public final Activity mActivity = getActivity();

        @Override
        public String doInBackground(Void... voids) {

            String version;
            String newVersion;
            try {
                PackageManager manager = mActivity.getPackageManager();
                // rdPackageName must be set before execute. A missing package or a failed scrape
                // returns null.
                PackageInfo info = manager.getPackageInfo(rdPackageName, 0);
                version = info.versionName;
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
                // If deviceName is null, the exception path returns the store version.
                if (!newVersion.equalsIgnoreCase("1.0.0") || !deviceName.equalsIgnoreCase("IRITECH")) {
                    return newVersion;
                }
            } catch (Exception ee) {
                return newVersion;
            }
            try {
                // Wrapped because this runs off the main thread, where showing a Toast can throw.
                Toast.makeText(getActivity(), "Existing Version " + version, Toast.LENGTH_LONG).show();
            } catch (Exception ee) {

            }
            return version;

        }

        @SuppressLint("NewApi")
        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.isEmpty()) {
                // currentVersion must be non-null here. Any difference from the store version, not
                // only a newer one, counts as an update.
                if (!currentVersion.equalsIgnoreCase(result)) {
                    appReadyFlag = "Y";
                    // Stores the package name, not a flag.
                    lastPidReady =rdPackageName;
                    // True for every device and package except the one fixed pair, so only that
                    // combination skips the update step.
                    if ((!deviceName.equalsIgnoreCase("Mantra"))||(!rdPackageName.equalsIgnoreCase("com.mantra.rdservice")))
                    {
                        // isConsentChecked is a Boolean and is unboxed here, so it must be
                        // non-null.
                        if (isConsentChecked) {
                            rdServiceName = deviceName;
                            startStep("Updating RD Service");
                        }
                    }
                } else {
                    appReadyFlag = "N";
                    Toast.makeText(
                            getActivity(),
                            "No Updates Current version " + currentVersion
                                    + "playstore version " + result, Toast.LENGTH_LONG).show();

                }
                // Shown after both branches, so when the versions match the user sees two toasts.
                Toast.makeText(
                        getActivity(),
                        "Current version " + currentVersion
                                + "playstore version " + result, Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * what == 1 takes the "address" string from the bundle; any other value clears it. address
     * always ends up equal to deviceLabel.
     */
    public class AddressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                deviceLabel = null;
            } else {
                Bundle b = msg.getData();
                deviceLabel = b.getString("address");
            }
            address = deviceLabel;
        }
    }

    public static String noDataMarker = "NoData";

    /**
     * The first entry is a placeholder. A null list falls back to one fixed remark, and an empty
     * list leaves only the placeholder.
     */
    public void showRemarksDialog(final ArrayList<String> pendingSubTypes) {

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        final ArrayList<String> data = new ArrayList<String>();

        data.add("Select Remark");
        if (pendingSubTypes != null) {
            data.addAll(pendingSubTypes);
        } else {
            data.add("DEATH CASES");
        }


        ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, data);
        final Spinner spinner = new Spinner(getActivity());
        alertDialog.setView(spinner);
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Remarks Capture!!!");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spinner.setLayoutParams(layoutParams);
        spinner.setAdapter(groupAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // A Spinner reports its initial selection, position 0, once laid out. The
                // placeholder check keeps that first call from opening the disclaimer.
                pendingValue = parentView.getItemAtPosition(position).toString();
                ((TextView) selectedItemView.findViewById(android.R.id.text1)).setSingleLine(false);
                if (!pendingValue.equalsIgnoreCase("Select Remark")) {
                    captureStatus = pendingValue;
                    // Stores the choice in static fields and closes the spinner dialog before the
                    // disclaimer opens, so only one dialog stays on screen.
                    alertDialog.cancel();
                    // Ask for the disclaimer before continuing with the chosen remark
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(Html.fromHtml("<font color='#FF7F27'>Disclaimer!!</font>"));
                    // The static aadhaarNumber is used as the disclaimer body, so it needs to be
                    // set before a remark is picked.
                    builder.setMessage(aadhaarNumber);
                    builder.setCancelable(false);
                    builder.setPositiveButton("Continue", new DisclaimerContinueListener(RdServiceFragment.this));
                    builder.setNegativeButton("Cancel", new DisclaimerCancelListener());
                    builder.show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        alertDialog.setButton("Cancel", new DialogCloseListener());
        alertDialog.show();
    }

}
