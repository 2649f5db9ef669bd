package app.biometric;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.PensionService;
import app.pension.adapter.GravienceCardAdapter;

import com.norlavan.mantra_rd_sample.model.Opts;
import com.norlavan.mantra_rd_sample.model.PidOptions;
import com.norlavan.ysrpkonline.online.R;
import java.io.StringWriter;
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
import org.w3c.dom.Element;

public final class ConsentFragment<otpTextView> extends Fragment {
    /**
     * Both fields are "Y"/"N" flags. permissionState is overwritten with the package name when an
     * update is found.
     */
    public String connectedState = "N", permissionState = "N";
    public static String outputPath, deviceModel, searchFlag, pidData, latestResponse, packageName, currentVersion;
    public int captureMode = 1;
    public static View rootView;
    public MediaPlayer mediaPlayer;
    public PensionService captureManager;
    public TextView statusView;
    public Button actionButton;
    public ProgressDialog progressDialog;
    public static Boolean updateFlag;
    public RecyclerView recyclerView;
    public EditText inputField;
    public GravienceCardAdapter adapter;
    /**
     * Handler() binds to the looper of the thread that creates the fragment.
     */
    public final Handler handler = new Handler();

    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.pensionkyc,container,false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        inputField = rootView.findViewById(R.id.searchView2);
        captureManager = new PensionService();

        // wdsEnabled must be non-null. Any value other than "Y", ignoring case, gives "N".
        if(AppState.wdsEnabled.equalsIgnoreCase("Y")){
            searchFlag="Y";
        }
        else
            searchFlag="N";

        // Assigned before runAction so it already holds "Get_Details" when that call runs.
        latestResponse = "Get_Details";
        runAction("SendingDataToServer");

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.RecyclerItemListener() {
            @Override
            public void onRowTapped(int position, View view) {
                // The EKYC view gets its click listener only when its row is tapped. Each tap
                // replaces the listener with one bound to that row's position.
                statusView = view.findViewById(R.id.EKYC);
                statusView.setOnClickListener(new DeviceItemClickListener(this,position));
            }
            @Override
            public void onRowLongPressed() { }
        }));
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // adapter is not assigned in onCreateView. It must be set before the first edit,
                // or this line throws.
                adapter.cardFilter.filter(text);
            }
        });
        return rootView;
    }
    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Builds PidOptions for one fingerprint capture: fCount 1, fType 2, no iris or pin, a 20000 ms
     * timeout and the finger wadh. Returns "ERROR :- " plus the message instead of throwing.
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
            // The env attribute comes from a string resource, so it can differ per build without
            // code changes.
            env.setValue(getString(R.string.env));
            Opts.setAttributeNode(env);
            Attr wadh = document.createAttribute("wadh");
            wadh.setValue(PensionService.wadhFinger);
            Opts.setAttributeNode(wadh);
            Attr posh;

            if (captureMode == 1) {
                posh = document.createAttribute("posh");
            } else if (captureMode >= 2) {
                posh = document.createAttribute("posh");
            } else {
                posh = document.createAttribute("posh");
            }
            posh.setValue("UNKNOWN,UNKNOWN");
            Opts.setAttributeNode(posh);
            // serialize the document to a single-line string
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // Writes standalone="yes" into the XML declaration, matching setXmlStandalone above.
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
            // Failures come back as a string, not an exception. Callers detect them with
            // startsWith("ERROR"), as checkPidOptions does.
            return "ERROR :- " + (pce.getMessage());
        }
    }
    /**
     * Iris counterpart of buildFingerPidXml: no fingers, iCount 1, iType 0, an 8000 ms timeout,
     * the iris wadh and posh "RIGHT_IRIS,UNKNOWN".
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
            return stringWriter.getBuffer().toString().replaceAll("\n|\r", "").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
        } catch (ParserConfigurationException | TransformerException pce) {
            return "ERROR :- " + (pce.getMessage());
        }
    }
    /**
     * Builds the same kind of document through the Opts and PidOptions models with Simple XML. It
     * differs from the DOM builders in using a 10000 ms timeout, pType "0" instead of "", and a
     * ver attribute on PidOptions.
     */
    public final String serializePidOptions() {
        try {
            // fCount follows captureMode but is capped at 2. For example, mode 1 gives fCount "1"
            // with posh "UNKNOWN", and mode 3 gives fCount "2" with posh "null,null". Values below
            // 1 pass through unchanged.
            int fingerCount = captureMode;
            int irisCount = 0;
            int pinCount = 0;
            String position = "UNKNOWN";
            if (captureMode >= 2) {
                fingerCount = 2;
                position = "null,null";
            }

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
            pidData = "";
            String pidOption = buildIrisPidXml();
            // Only an "ERROR"-prefixed result from buildIrisPidXml gets the PID_DATA alert. Any
            // other result goes to the generic exception alert.
            if (pidOption.startsWith("ERROR")) {
                showAlert2("PID_DATA", pidOption + " occurred while generating PID Option XML");
            } else {
                // always fails; the catch below reports it
                throw null;
            }
        } catch (Exception ex) {
            showAlert2("EXCEPTION", "EXCEPTION "+ex.getMessage());
        }
    }

    public final void showAlert2(String title, String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setButton("OK", new NoOpDialogListener());
        alertDialog.show();
    }
    /**
     * Unlike showAlert2, back presses and outside taps cannot close this dialog.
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
        try{
            PackageInfo pInfo = rootView.getContext().getPackageManager().getPackageInfo(path, 0);
            currentVersion = pInfo.versionName;
            Toast.makeText(getActivity(), "16", Toast.LENGTH_LONG).show();
        }catch(PackageManager.NameNotFoundException e1){
        }
        // The task runs even when the package lookup failed. In that case currentVersion keeps
        // whatever value it held before.
        VersionCheckTask task = new VersionCheckTask();
        task.execute();
    }
  public final class VersionCheckTask extends AsyncTask<Void, String, String> {
      /**
       * Captured when the task is constructed on the calling thread, before doInBackground runs.
       */
      public final Activity activity = getActivity();
      @Override
      public final String doInBackground(Void... voids) {
          String installedVersion;
          String newVersion;
          try {
              // packageName is static and must be set before the task runs. The same name is used
              // for the local lookup and for the store query.
              PackageInfo pInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
              installedVersion = pInfo.versionName;
              newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=it")
                      .timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("https://www.google.com").get()
                      .select("div[itemprop=softwareVersion]")
                      .first()
                      .ownText();
          } catch (Exception e) {
              // A lookup failure, a network or parse failure, or a page without a softwareVersion
              // element (first() returns null) all end here. onPostExecute then does nothing.
              return null;
          }
          try {
              // Falls through to the installed version only when the store reports "1.0.0" and
              // deviceModel is "IRITECH"; every other case returns the store version. A null
              // deviceModel throws, and the catch below also returns the store version.
              if (!newVersion.equalsIgnoreCase("1.0.0") || !deviceModel.equalsIgnoreCase("IRITECH")) {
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

      @SuppressLint("NewApi")
      @Override
      public final void onPostExecute(String onlineVersion) {
          super.onPostExecute(onlineVersion);
          // A null or empty result skips every state change and toast.
          if (onlineVersion != null && !onlineVersion.isEmpty()) {
              // currentVersion must be non-null here. checkAppVersion sets it only when the
              // package lookup succeeds.
              if (!currentVersion.equalsIgnoreCase(onlineVersion)) {
                  connectedState = "Y";
                  permissionState = packageName;
                  // The update is skipped only when the device is "Mantra" and the package is
                  // "com.mantra.rdservice".
                  if (!deviceModel.equalsIgnoreCase("Mantra") || !packageName.equalsIgnoreCase("com.mantra.rdservice")) {
                      // updateFlag is a boxed Boolean, so a null value throws on unboxing.
                      if (updateFlag) {
                          outputPath = deviceModel;
                          runAction("Updating RD Service");
                      }
                  }
              } else {
                  connectedState = "N";
                  Toast.makeText(getActivity(), "No Updates " + "Current version " + currentVersion + "playstore version " + onlineVersion, Toast.LENGTH_LONG).show();
              }
              Toast.makeText(getActivity(), "Current version " + currentVersion + "playstore version " + onlineVersion, Toast.LENGTH_LONG).show();
          }
      }
  }
}
