package biometric;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import capture.CaptureSettings;
import com.norlavan.ysrpkonline.online.R;
import config.AppConfig;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class AudioConsentFragment<otpTextView> extends Fragment {
    public static View rootView;
    public static ArrayList<String> deviceNames;
    public static ArrayList<String> deviceModels;
    public static ArrayList<String> devicePackages;
    public static String pidData;
    public TextView statusView;
    public String connectedState = "N";
    public CaptureCallback callback;
    public ProgressDialog progressDialog;
    public int captureMode = 1;

    public final void showDeviceInfo() {
        try {
            Intent intent = new Intent();
            intent.setAction("in.gov.uidai.rdservice.fp.INFO");
            // The explicit component limits the INFO request to that one package. If it is not
            // installed, the launch throws and is reported by the toast below.
            intent.setClassName("com.mantra.rdservice", "com.mantra.rdservice.RDServiceActivity");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "RDService not found", Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadRdServices() {
        try {
            // Each call starts from fresh lists, dropping any devices from an earlier lookup.
            deviceNames = new ArrayList<>();

            devicePackages = new ArrayList<>();
            deviceModels = new ArrayList<>();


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
     * This dialog cannot be cancelled, so only OK dismisses it.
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

    public final void startCapture(String pidOptionsXml) {
        // Option strings that start with "ERROR" are treated as failures from the builder and
        // never launched.
        if (pidOptionsXml.startsWith("ERROR")) {
            showAlertDialog("Error", pidOptionsXml + " occurred while generating PID Option XML");
        } else {
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.CAPTURE");
            // With NO_HISTORY, the capture screen is not kept in the back stack once the user
            // leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PID_OPTIONS", pidOptionsXml);
            try {
                startActivityForResult(intent, 2);
            } catch (Exception e) {

                // This reads index 0 of the static device lists, so they must already be filled
                // and non-empty when the launch fails.
                showAlertDialog("Exception From Startek RD Service ", "Error Package:-" + AudioConsentFragment.deviceNames.get(0) + " \nModel:-" + AudioConsentFragment.deviceModels.get(0));
            }
        }
    }

    public final void startDefaultCapture() {
        CaptureSettings.fingerCount = String.valueOf(0);
        CaptureSettings.fingerType = "2";
        CaptureSettings.format = "0";
        // Modes 1 and 2 or higher set the position explicitly. Zero or negative modes leave
        // whatever position the static CaptureSettings held from an earlier call.
        if (captureMode == 1)
            CaptureSettings.position = "UNKNOWN";
        else if (captureMode >= 2)
            CaptureSettings.position = "null,null";

        CaptureSettings.timeout = "15000";
        String pidData = CaptureSettings.buildPidOptionsXml();
        // A null or empty options string starts no capture and shows no message.
        if (pidData != null && !pidData.isEmpty()) {
            Intent ii = new Intent();
            ii.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
            ii.putExtra("PID_OPTIONS", pidData);
            // This uses request code 1, the same as the INFO request, so results from both arrive
            // with the same code.
            startActivityForResult(ii, 1);
        }
    }

    public final void capture() {
        try {
            // The static result is cleared first, so a value from an earlier capture cannot be
            // mistaken for the new one.
            pidData = "";
            startCapture(buildFingerPidXml());
        } catch (Exception e) {
            showExceptionDialog("Error:-" + e.getMessage(), "Exception");
        }
    }



    public final void lockPortrait() {
        Configuration config = rootView.getContext().getResources().getConfiguration();
        // Only a screen that is already portrait gets locked. Landscape stays free to rotate.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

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
            // Empty values are still emitted as attributes with "" values, so every key appears in
            // the output.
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
            wadh.setValue(AppConfig.wadh);
            opts.setAttributeNode(wadh);

            Attr posh = doc.createAttribute("posh");
            posh.setValue("UNKNOWN");
            opts.setAttributeNode(posh);

            Node demo = doc.createElement("Demo");
            String demoXML= "";
            demo.setTextContent(demoXML);
            pidOptions.appendChild(demo);
            // added custom tags
            Node custOpts = doc.createElement("CustOpts");
            pidOptions.appendChild(custOpts);
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            // Together with setXmlStandalone(true), this keeps standalone="yes" in the emitted XML
            // declaration.
            transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            // The options travel as a single-line string in the intent extra; "\r" and "\n" are
            // removed one by one, so a CRLF pair disappears entirely.
            String output = writer.getBuffer().toString().replaceAll("\n|\r", "");
            // Every escaped angle bracket in the serialized string is turned back into a literal
            // one, attribute values included, so any markup placed as text inside Demo comes out
            // as real elements rather than escaped text.
            output = output.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            return output;
        } catch (Exception e) {
            showExceptionDialog("EXCEPTION- " + e.getMessage(), "EXCEPTION");
            // On failure, this returns an empty string after showing the dialog.
            return "";
        }
    }
}
