package app.biometric;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;
import app.config.PensionService;
import app.pension.adapter.GravienceCardAdapter;
import com.norlavan.ysrpkonline.online.MainActivity;
import in.aabhasjindal.otptextview.OtpTextView;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Objects;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import model.AppSession;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import parser.DeviceInfoParser;

public final class ConsentFragment<otpTextView> extends Fragment {
    public static String errorInfo = "";
    public static String errorCode = "";
    public static boolean deviceReady;
    public static String deviceModel;
    public static String deviceAttached;
    public static String pidData;
    public static String biometricType;
    public static ArrayList deviceNames;
    public static ArrayList deviceModels;
    public static ArrayList devicePackages;
    public ProgressDialog progressDialog;
    public GravienceCardAdapter adapter;
    public MediaPlayer mediaPlayer;
    public Button actionButton;
    public OtpTextView otpView;
    public PensionService captureManager;
    public final Handler handler = new Handler();
    public String connectedState = "N";
    public String permissionState = "N";
    public AppSession deviceInfo = null;
    public Boolean flag = Boolean.FALSE;
    public int retryCount = 0;
    public String captureType = "NA";
    public String lastErrorText = "NA";
    public int captureMode = 1;
    public String deviceType = "NA";

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            Toast.makeText(getActivity(), "Device Name: " + deviceModel, Toast.LENGTH_LONG).show();
            if (flag) {
                flag = Boolean.FALSE;
                if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), "App Uninstalled Successfully", Toast.LENGTH_LONG).show();
                }
                return;
            }

            // Face RD service capture
            if (requestCode == 27) {
                String title;
                String info;
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data != null) {
                            String response = data.getStringExtra("response");
                            if (response == null) {
                                errorCode = "";
                                info = null;
                                errorInfo = null;
                                title = "Face RD Server Error";
                            } else {
                                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                        .parse(new InputSource(new StringReader(response)));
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
                                        showNonCancelableAlert("Capture error in Face RD `Service` : ",
                                                "Error Code : " + errCode + " \n Error Description : " + msg);
                                        captureMode = 0;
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
                                            .parse(new InputSource(new StringReader(response)));
                                    if (doc1.getElementsByTagName("additional_info") != null) {
                                        Element additionalElement = (Element) pidList.item(0);
                                        doc1.getElementsByTagName("Param");
                                    }
                                    MainActivity.scannerMake = "NA";
                                    MainActivity.scannerSerialNo = "NA";
                                    biometricType = "FID";
                                    runAction("SendingDataToServer");
                                    return;
                                } catch (Exception captureError) {
                                    // reported below with the code and description read so far
                                }
                                errorCode = errCode;
                                errorInfo = msg;
                                title = "Capture error in Face RD Service : ";
                                info = "Error Code : " + errCode + " \n Error Description : " + msg;
                            }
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
                    errorCode = "";
                    errorInfo = "Unknown Error from Face RD Service " + resultCode;
                    title = "Exception From Face RD SERVICE";
                    info = "Unknown Error Face RD Service ";
                }
                showNonCancelableAlert(title, info);
                return;
            }

            // Mantra device info and capture
            if (deviceModel.equalsIgnoreCase("Mantra")) {
                if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                    try {
                        String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")
                                && (rdServiceInfo.contains("Mantra") || rdServiceInfo.contains("MFS100"))) {
                            deviceAttached = "N";
                            errorCode = "";
                            errorInfo = "NOTREADY";
                            lastErrorText = "NOTREADY";
                        }
                        if (deviceInfoXml != null) {
                            Objects.requireNonNull(rdServiceInfo);
                            if ((rdServiceInfo.contains("Mantra") || rdServiceInfo.contains("MFS100"))
                                    && !rdServiceInfo.contains("NOTREADY")) {
                                new Persister();
                                DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                                Document miDocument = db.parse(new InputSource(new StringReader(deviceInfoXml)));
                                String status = db.parse(new InputSource(new StringReader(rdServiceInfo)))
                                        .getElementsByTagName("RDService").item(0).getAttributes()
                                        .getNamedItem("status").getNodeValue();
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
                                if (status.equalsIgnoreCase("NOTREADY")
                                        && (rdServiceInfo.contains("Mantra") || rdServiceInfo.contains("MFS100"))) {
                                    deviceAttached = "N";
                                    errorCode = "";
                                    errorInfo = "NOTREADY";
                                    lastErrorText = "NOTREADY";
                                } else if (status.equalsIgnoreCase("READY")
                                        && (rdServiceInfo.contains("Mantra") || rdServiceInfo.contains("MFS100"))) {
                                    deviceAttached = "Y";
                                } else {
                                    deviceAttached = "N";
                                }
                            }
                        }
                    } catch (Exception ex) {
                        lockPortrait();
                        errorInfo = ex.toString();
                        errorCode = "";
                        showNonCancelableAlert("Exception from Mantra RD Service ", ex.toString());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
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
                                    if (Integer.parseInt(errCode) != 0) {
                                        errorInfo = msg;
                                        errorCode = errCode;
                                        lastErrorText = msg;
                                        showNonCancelableAlert("Capture error in Mantra RD Service : ",
                                                "Error Code : " + errCode + " \n Error Description : " + msg);
                                        captureMode = 0;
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
            if (deviceModel.equalsIgnoreCase("Startek")) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 9000) {
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")) {
                            refreshDevice();
                        } else if (rdServiceInfo != null && rdServiceInfo.contains("READY")) {
                            refreshDevice();
                        } else if (++retryCount >= 0) {
                            return;
                        }
                        throw null;
                    }
                    if (requestCode >= 100) {
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")
                                && rdServiceInfo.contains("FM220")) {
                            data.getStringExtra("DEVICE_INFO");
                            errorCode = "";
                            errorInfo = "STARTEK RD Service NOTREADY";
                            lastErrorText = "STARTEK RD Service NOTREADY";
                            deviceAttached = "N";
                            return;
                        }
                        String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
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
                            if (status != null) {
                                if (status.equals("READY")) {
                                    deviceNames.add((String) devicePackages.get(requestCode - 100));
                                    deviceModels.add(mi);
                                    deviceAttached = "Y";
                                    deviceModel = "Startek";
                                    return;
                                }
                                deviceNames.size();
                            }
                        }
                        return;
                    }
                    if (requestCode == 2) {
                        pidData = data.getStringExtra("PID_DATA");
                        if (!pidData.equals("") && !pidData.isEmpty()) {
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
                                        runAction("SendingDataToServer");
                                    } catch (Exception ignored) {
                                        // the device info below is still serialized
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
                        errorCode = "";
                        errorInfo = "Recieved 'Empty' PID Data from Startek RD Service";
                        lastErrorText = "Recieved 'Empty' PID Data from Startek RD Service";
                        showNonCancelableAlert("Exception!", "Recieved 'Empty' PID Data from Startek RD Service");
                        return;
                    }
                    String message;
                    String text;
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
            if (deviceReady && deviceType.equalsIgnoreCase("IRISHIELD")) {
                if (requestCode != 6566) {
                    if (requestCode == 6567 && resultCode == Activity.RESULT_OK) {
                        data.getStringExtra("DEVICE_INFO");
                    }
                    return;
                }
                if (resultCode == Activity.RESULT_OK) {
                    String capturedPid = data.getStringExtra("PID_DATA");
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
            if (deviceType.equalsIgnoreCase("ACCESS") && deviceReady) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 1) {
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
                        if (rdServiceInfo != null && rdServiceInfo.contains("NOTREADY")
                                && rdServiceInfo.contains("Irishield")) {
                            data.getStringExtra("DEVICE_INFO");
                            errorCode = "";
                            errorInfo = "IRITECH RD Service NOTREADY";
                            lastErrorText = "IRITECH RD Service NOTREADY";
                            deviceAttached = "N";
                        } else {
                            String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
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
                                if (status != null) {
                                    if (status.equalsIgnoreCase("NOTREADY")) {
                                        deviceAttached = "N";
                                        lastErrorText = "NOTREADY";
                                    }
                                    if (status.equalsIgnoreCase("READY")) {
                                        deviceReady = true;
                                        deviceAttached = "Y";
                                        MainActivity.scannerMake = "IRITECH";
                                        deviceModel = "IRITECH";
                                    } else {
                                        deviceAttached = "N";
                                    }
                                }
                            }
                        }
                    } else if (requestCode == 2) {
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
                if (resultCode == Activity.RESULT_CANCELED) {
                    showAlert2("Scan Failed/Aborted!", "SCAN FAILED");
                }
                return;
            }

            // Biomatiques device info and capture
            if (deviceModel.equalsIgnoreCase("BIOMATIQUES")) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == 1 && data != null) {
                        String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                        String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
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
                                if (status != null) {
                                    if (status.equalsIgnoreCase("NOTREADY")) {
                                        deviceAttached = "N";
                                        lastErrorText = "NOTREADY";
                                    } else if (status.equalsIgnoreCase("READY")) {
                                        deviceAttached = "Y";
                                        MainActivity.scannerMake = "BIOMATIQUES";
                                        deviceModel = "BIOMATIQUES";
                                    } else {
                                        deviceAttached = "N";
                                    }
                                }
                            }
                        }
                    }
                    if (requestCode != 2) {
                        return;
                    }
                    pidData = data.getStringExtra("PID_DATA");
                    if (pidData.equals("") || pidData.isEmpty()) {
                        errorCode = "";
                        errorInfo = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
                        lastErrorText = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
                        showNonCancelableAlert("Exception!", "Recieved 'Empty' PID Data from BIOMATIQUES RD Service");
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
                if (resultCode != Activity.RESULT_CANCELED) {
                    return;
                }
                showAlert2("Scan Failed/Aborted!", "SCAN FAILED");
                return;
            }

            // Precision device info and capture
            if (deviceModel.equalsIgnoreCase("Precision")) {
                String title;
                String info;
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode != 0) {
                        if (requestCode == 1) {
                            data.getStringExtra("PID_DATA");
                            String pid = data.getStringExtra("PID_DATA");
                            pidData = pid;
                            String scanResult;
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
                                                                    deviceAttached = "Y";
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
                    String dnc = data.getStringExtra("DNC");
                    String dnr = data.getStringExtra("DNR");
                    String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                    String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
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
                        if ((deviceInfo = DeviceInfoParser.parse(rdServiceInfo)) == null
                                || !rdServiceInfo.contains("Precision")) {
                            return;
                        }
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
                                                deviceAttached = "Y";
                                            }
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            return;
                        }
                        errorCode = "";
                        errorInfo = "Device NOTREADY";
                        deviceAttached = "N";
                        lastErrorText = "Device NOTREADY";
                        showToast("Device not Ready");
                        info = "Device Not Ready";
                    } else {
                        errorCode = "";
                        lastErrorText = errorInfo = "RD Service Responce : " + rdServiceInfo;
                        showToast("RD Service Information is empty");
                        info = "RD Service Responce Information is empty";
                    }
                    title = "Precision RD Service Error";
                } else {
                    errorCode = "";
                    lastErrorText = errorInfo = "Invalid Result Code From RD Service : " + resultCode;
                    title = "Precision RD Information";
                    info = "Invalid Result Code From RD Service.";
                }
                showNonCancelableAlert(title, info);
                return;
            }

            // NEXT Biometrics capture
            if (deviceModel.equalsIgnoreCase("NEXTBIO")) {
                if (resultCode == Activity.RESULT_OK) {
                    String title;
                    String info;
                    if (requestCode == 200) {
                        try {
                            if (data != null) {
                                String pid = data.getStringExtra("PID_DATA");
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
                                        if (Integer.parseInt(errCode) == 720) {
                                            text = "Error Code : " + errCode + " \n Error Description : " + msg
                                                    + " \n Please Check RD service Status in NEXT-Biometric App. ";
                                        } else {
                                            text = "Error Code : " + errCode + " \n Error Description : " + msg;
                                        }
                                        showNonCancelableAlert("Capture error in Next RD Service : ", text);
                                        captureMode = 0;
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
            if (!deviceModel.equalsIgnoreCase("ARNTEK")) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1 && data != null) {
                    String deviceInfoXml = data.getStringExtra("DEVICE_INFO");
                    String rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO");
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
                            if (status != null) {
                                if (status.equalsIgnoreCase("NOTREADY")) {
                                    deviceAttached = "N";
                                    lastErrorText = "NOTREADY";
                                } else if (status.equalsIgnoreCase("READY")) {
                                    deviceAttached = "Y";
                                    MainActivity.scannerMake = "ARNTEK";
                                    deviceModel = "ARNTEK";
                                } else {
                                    deviceAttached = "N";
                                }
                            }
                        }
                    }
                }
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
                return;
            }
            if (resultCode != Activity.RESULT_CANCELED) {
                return;
            }
            showAlert2("Scan Failed/Aborted!", "SCAN FAILED");
        } catch (Exception ex) {
            // every failure not reported above is dropped silently
        }
    }
}
