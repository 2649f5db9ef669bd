package biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.media.MediaPlayer;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import app.pension.adapter.EkycCardAdapter;
import com.norlavan.ysrpkonline.online.MainActivity;
import com.norlavan.ysrpkonline.online.R;
import app.config.CaptureListener;
import app.config.LocationFetcher;
import parser.DeviceInfoParser;
import session.AppSession;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class BiometricCaptureFragment extends Fragment {

    public static String encodedImage = "NoData";
    public static String errorInfo = "";
    public static String errorCode = "";
    public static boolean accessEnabled;
    public static String deviceAttachedFlag;
    public static String deviceName;
    public static String deviceConnected;
    public static String pidData;
    public static String bioMode;
    public static ArrayList menuItems;
    public static ArrayList detailList;
    public static ArrayList deviceNames;

    public UsbManager usbManager;
    public String address;
    public CaptureListener listener;
    public AlertDialog dialog2;
    public byte[] pidData2;
    public ProgressDialog progressDialog;
    public ActionHandler callback;
    public RecyclerView recyclerView;
    public TextView statusText;
    public EditText editText;
    public EkycCardAdapter adapter;
    public MediaPlayer mediaPlayer;
    public String type = "NA";
    public final Handler handler = new Handler();
    public String appReadyFlag = "N";
    public String lastPidReady = "N";
    public AppSession precisionDevice = null;
    public Boolean isCapturing = Boolean.FALSE;
    public int retryCount = 0;
    public String deviceVendorCode = "NA";
    public int captureCount = 1;
    public String captureMode = "NA";


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);

            Toast.makeText(getActivity(), "Device Name: " + deviceName, Toast.LENGTH_LONG).show();

            if (isCapturing) {
                isCapturing = false;
                if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), "App Uninstalled Successfully", Toast.LENGTH_LONG).show();
                }
            }

            if (!deviceAttachedFlag.equalsIgnoreCase("N")) {


                if (resultCode == Activity.RESULT_OK) {

                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    pidData2 = stream.toByteArray();
                    byte[] fileByteArray = stream.toByteArray();

                    encodedImage = Base64.encodeToString(pidData2, Base64.DEFAULT);


                    int width = (int) (photo.getWidth() * 0.6);
                    int height = (int) (photo.getHeight() * 0.6);
                    Bitmap resized = Bitmap.createScaledBitmap(photo, width, height, true);


                    ByteArrayOutputStream bfile = new ByteArrayOutputStream();
                    resized.compress(Bitmap.CompressFormat.PNG, 100, bfile);
                    byte[] byteArray = bfile.toByteArray();
                    encodedImage = Base64.encodeToString(byteArray, Base64.NO_WRAP);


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


                    listener = new CaptureListener(getActivity());
                    String latitude = String.valueOf(listener.getLatitude());
                    String longitude = String.valueOf(listener.getLongitude());
                    double currentLatitude = listener.getLatitude();
                    double currentLongitude = listener.getLongitude();
                    Activity activity = getActivity();
                    Handler handler = new AddressHandler();
                    LocationFetcher locationFetcher = new LocationFetcher(currentLatitude, currentLongitude, activity, handler);
                    locationFetcher.start();

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
                    String strDate = simpleDateFormat.format(calendar.getTime());
                    datetimedisp.setText("Date Time :" + strDate);

                    locationadress.setText("Address : " + address);
                    CapturedImage.setImageBitmap(photo);
                    Animation zoom_out = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);

                    frmOk.setOnClickListener(new ConsentNoListener(this, dialog));
                    canclebutton.setOnClickListener(new DismissViewListener2(dialog));
                    dialog.show();
                    return;
                } else {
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

                if (requestCode == 27) {

                    if (resultCode == Activity.RESULT_OK) {

                        try {
                            if (data != null) {

                                String response = data.getStringExtra("response");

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
                                    Node nR = attributes.getNamedItem("errCode");
                                    if (nR != null) {
                                        errorCode = nR.getNodeValue();
                                    } else {
                                        errorCode = "0";
                                    }
                                    BiometricCaptureFragment.errorCode = errorCode;
                                    nR = attributes.getNamedItem("errInfo");
                                    if (nR != null) {
                                        errorInfo = nR.getNodeValue();
                                        BiometricCaptureFragment.errorInfo = errorInfo;
                                    }
                                    if (Integer.parseInt(errorCode) != 0) {
                                        BiometricCaptureFragment.errorInfo = errorInfo;
                                        BiometricCaptureFragment.errorCode = errorCode;
                                        deviceVendorCode = errorInfo;
                                        showAlert("Capture error in Face RD Service : ", "Error Code : " + errorCode
                                                + " \n Error Description : " + errorInfo);
                                        captureCount = 0;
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
                                        nR = dataElement.getAttributes()
                                                .getNamedItem("type");
                                        if (nR != null) {
                                            nR.getNodeValue();
                                        }
                                        MainActivity.encryptedData = getElementText(dataElement);
                                    }

                                    NodeList skeyList = e.getElementsByTagName("Skey");
                                    if (skeyList != null) {
                                        Element skeyElement = (Element) skeyList.item(0);
                                        nR = skeyElement.getAttributes()
                                                .getNamedItem("ci");
                                        if (nR != null) {
                                            String certId = nR.getNodeValue();
                                            MainActivity.certificateId = certId;
                                        }
                                        MainActivity.sessionKey = getElementText(skeyElement);
                                    }

                                    NodeList hmacList = e.getElementsByTagName("Hmac");
                                    if (hmacList != null) {
                                        MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                    }

                                    Document f10 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response)));
                                    NodeList f11 = f10.getElementsByTagName("additional_info");
                                    if (f11 != null) {
                                        Element e1 = (Element) nList.item(0);
                                        f10.getElementsByTagName("Param");
                                    }
                                    MainActivity.scannerMake = "NA";
                                    MainActivity.scannerSerialNo = "NA";
                                    bioMode = "FID";
                                    startStep("SendingDataToServer");
                                    return;

                                } catch (Exception e1) {
                                    BiometricCaptureFragment.errorCode = errorCode;
                                    BiometricCaptureFragment.errorInfo = errorInfo;
                                    showAlert("Capture error in Face RD Service : ", "Error Code : " + errorCode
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
                    errorInfo = "Unknown Error from Face RD Service " + resultCode;
                    showAlert("Exception From Face RD SERVICE", "Unknown Error Face RD Service ");
                    return;
                } else if (deviceName.equalsIgnoreCase("Mantra")) {
                    if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

                        if (data != null) {

                            String deviceInfo;

                            try {
                                deviceInfo = data.getStringExtra("DEVICE_INFO");
                                String rdService = data.getStringExtra("RD_SERVICE_INFO");

                                if (rdService != null && (rdService.contains("NOTREADY") && rdService.contains("Mantra") || rdService.contains("MFS100"))) {
                                    deviceConnected = "N";
                                    errorCode = "";
                                    errorInfo = "NOTREADY";
                                    deviceVendorCode = "NOTREADY";
                                }

                                if (deviceInfo == null) {
                                    return;
                                }

                                if (rdService.contains("Mantra") || rdService.contains("MFS100")) {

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
                                    String status = attributes.getNamedItem("status").getNodeValue();

                                    NodeList nList = Doc.getElementsByTagName("additional_info");
                                    if (nList != null) {
                                        Element e = (Element) nList.item(0);
                                        NodeList params = Doc.getElementsByTagName("Param");
                                        if (params != null) {
                                            try {
                                                attributes = params.item(0).getAttributes();
                                                Node name = attributes.getNamedItem("name");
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


                                    if ((status.equalsIgnoreCase("NOTREADY") && rdService.contains("Mantra")) || rdService.contains("MFS100")) {
                                        deviceConnected = "N";
                                        errorCode = "";
                                        errorInfo = "NOTREADY";
                                        deviceVendorCode = "NOTREADY";
                                    } else if ((status.equalsIgnoreCase("READY") && rdService.contains("Mantra")) || rdService.contains("MFS100")) {
                                        deviceConnected = "Y";
                                    } else {
                                        deviceConnected = "N";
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
                                        Node nR = attributes.getNamedItem("errCode");
                                        if (nR != null) {
                                            errorCode = nR.getNodeValue();
                                        } else {
                                            errorCode = "0";
                                        }
                                        BiometricCaptureFragment.errorCode = errorCode;
                                        nR = attributes.getNamedItem("errInfo");
                                        if (nR != null) {
                                            errorInfo = nR.getNodeValue();
                                            BiometricCaptureFragment.errorInfo = errorInfo;
                                        }
                                        if (Integer.parseInt(errorCode) != 0) {
                                            BiometricCaptureFragment.errorInfo = errorInfo;
                                            BiometricCaptureFragment.errorCode = errorCode;
                                            deviceVendorCode = errorInfo;
                                            showAlert("Capture error in Mantra RD Service : ", "Error Code : " + errorCode
                                                    + " \n Error Description : " + errorInfo);
                                            captureCount = 0;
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
                                            nR = dataElement.getAttributes()
                                                    .getNamedItem("type");
                                            if (nR != null) {
                                                nR.getNodeValue();
                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }

                                        NodeList skeyList = e.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            nR = skeyElement.getAttributes()
                                                    .getNamedItem("ci");
                                            if (nR != null) {
                                                String certId = nR.getNodeValue();
                                                MainActivity.certificateId = certId;
                                            }
                                            MainActivity.sessionKey = getElementText(skeyElement);
                                        }

                                        NodeList hmacList = e.getElementsByTagName("Hmac");
                                        if (hmacList != null) {
                                            MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                        }


                                        Document f10 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response)));
                                        NodeList f11 = f10.getElementsByTagName("additional_info");
                                        if (f11 != null) {
                                            Element e1 = (Element) nList.item(0);
                                            NodeList f12 = f10.getElementsByTagName("Param");
                                            if (f12 != null) {
                                                try {
                                                    NamedNodeMap attributes2 = f12.item(0).getAttributes();
                                                    final Node termsPeriod = attributes2.getNamedItem("name");
                                                    if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                        Node caption = attributes2.getNamedItem("value");
                                                        if (caption != null && !TextUtils.isEmpty(caption.getNodeValue())) {
                                                            String str123 = MainActivity.scannerSerialNo = caption.getNodeValue();
                                                            Toast.makeText(getActivity(),
                                                                    "Device S.No " + str123, Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                } catch (Exception e2) {
                                                    BiometricCaptureFragment.errorCode = errorCode;
                                                    BiometricCaptureFragment.errorInfo = errorInfo;
                                                    showAlert("Capture error in Mantra RD Service : ", "Error Code : " + errorCode
                                                            + " \n Error Description : " + errorInfo);
                                                }
                                            }
                                        }

                                        startStep("SendingDataToServer");
                                        return;

                                    } catch (Exception e1) {
                                        forcePortrait();
                                        BiometricCaptureFragment.errorCode = errorCode;
                                        BiometricCaptureFragment.errorInfo = errorInfo;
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
                        showAlert("Exception From Mantra RD SERVICE", "Unknown Error Mantra RD Service ");
                    }
                    return;
                } else if (deviceName.equalsIgnoreCase("Startek")) {
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    if (requestCode == 9000) {
                        String errorV = data.getStringExtra("RD_SERVICE_INFO");
                        if (errorV != null && errorV.contains("NOTREADY")) {
                            failFast();
                        } else if (errorV != null && errorV.contains("READY")) {
                            failFast();
                        } else {
                            retryCount++;
                            if (retryCount >= 0) {
                                return;
                            }
                        }
                        return;
                    }


                    if (requestCode >= 100) {
                        String serviceInfo = data.getStringExtra("RD_SERVICE_INFO");

                        if (serviceInfo != null) {
                            if (serviceInfo.contains("NOTREADY") && serviceInfo.contains("FM220")) {
                                String deviceInfo = data.getStringExtra("DEVICE_INFO");
                                errorCode = "";
                                errorInfo = "STARTEK RD Service NOTREADY";
                                deviceVendorCode = "STARTEK RD Service NOTREADY";
                                deviceConnected = "N";
                                return;
                            }
                        }

                        String deviceInfo = data.getStringExtra("DEVICE_INFO");

                        if (deviceInfo == null) {
                            return;
                        }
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
                            if (status != null && status.equals("READY")) {
                                menuItems.add(deviceNames.get(requestCode - 100));
                                detailList.add(dpId);
                                deviceConnected = "Y";
                                deviceName = "Startek";
                            }
                        }
                        return;
                    }

                    if (requestCode == 2) {
                        pidData = data.getStringExtra("PID_DATA");
                        if (!pidData.equals("") && !pidData.isEmpty()) {
                            if (pidData.startsWith("ERROR:-")) {
                                errorCode = "";
                                errorInfo = pidData;
                                deviceVendorCode = pidData;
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
                                    Node nR = attributes.getNamedItem("errCode");
                                    String errCode;
                                    if (nR != null) {
                                        errCode = nR.getNodeValue();
                                        errorCode = errCode;
                                    } else {
                                        errCode = "0";
                                    }
                                    nR = attributes.getNamedItem("errInfo");
                                    String errInfo;
                                    if (nR != null) {
                                        errInfo = nR.getNodeValue();
                                        errorInfo = errInfo;
                                    } else {
                                        errInfo = "";
                                    }
                                    if (Integer.parseInt(errCode) != 0) {
                                        errorCode = errCode;
                                        errorInfo = errInfo;
                                        deviceVendorCode = errInfo;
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

                                    Document f1 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
                                    NodeList f2 = f1.getElementsByTagName("additional_info");
                                    if (f2 != null) {
                                        Element e1 = (Element) nList.item(0);
                                        NodeList f3 = f1.getElementsByTagName("Param");
                                        if (f3 != null) {
                                            try {
                                                NamedNodeMap attributes3 = f3.item(0).getAttributes();
                                                final Node termsPeriod = attributes3.getNamedItem("name");
                                                if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                    Node caption = attributes3.getNamedItem("value");
                                                    if (caption != null && !TextUtils.isEmpty(caption.getNodeValue())) {
                                                        String str123 = MainActivity.scannerSerialNo = caption.getNodeValue();
                                                        Toast.makeText(getActivity(),
                                                                "Device S.No " + str123, Toast.LENGTH_LONG).show();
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
                                        nR = dataElement.getAttributes().getNamedItem("type");
                                        if (nR != null) {
                                            nR.getNodeValue();
                                            s = MainActivity.userId;
                                        }
                                        MainActivity.encryptedData = getElementText(dataElement);
                                    }
                                    NodeList skeyList = e.getElementsByTagName("Skey");
                                    if (skeyList != null) {
                                        Element skeyElement = (Element) skeyList.item(0);
                                        nR = skeyElement.getAttributes().getNamedItem("ci");
                                        if (nR != null) {
                                            MainActivity.certificateId = nR.getNodeValue();
                                        }
                                        MainActivity.sessionKey = getElementText(skeyElement);
                                    }
                                    NodeList hmacList = e.getElementsByTagName("Hmac");
                                    if (hmacList != null) {
                                        MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                    }
                                    startStep("SendingDataToServer");
                                } catch (Exception ignored) {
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
                        errorCode = "";
                        errorInfo = "Recieved 'Empty' PID Data from Startek RD Service";
                        deviceVendorCode = "Recieved 'Empty' PID Data from Startek RD Service";
                        showAlert("Exception!", "Recieved 'Empty' PID Data from Startek RD Service");
                        return;
                    }

                    if (requestCode == 13) {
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
                } else if (accessEnabled && captureMode.equalsIgnoreCase("IRISHIELD")) {
                    if (requestCode != 6566) {
                        if (requestCode == 6567 && resultCode == Activity.RESULT_OK) {
                            String dataString = data.getStringExtra("DEVICE_INFO");
                        }
                        return;
                    }

                    if (resultCode == Activity.RESULT_OK) {
                        String pid_data_string = data.getStringExtra("PID_DATA");
                        if (pid_data_string != null) {
                            if (pid_data_string.isEmpty()) {
                                Toast.makeText(getActivity(), "Capture failed!", Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                String irisPidData = data.getStringExtra("PID_DATA");
                                if (irisPidData.equals("") || irisPidData.isEmpty()) {
                                    errorCode = "";
                                    errorInfo = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                    deviceVendorCode = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                    showAlert("Exception!", "Recieved 'Empty' PID Data from IRITECH RD Service");
                                    return;
                                }
                                if (irisPidData.startsWith("ERROR:-")) {
                                    errorCode = "";
                                    errorInfo = irisPidData;
                                    deviceVendorCode = irisPidData;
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
                                            Node nR = attributes.getNamedItem("errCode");
                                            nR.getNodeValue();
                                            errorCode = nR.getNodeValue();
                                            BiometricCaptureFragment.errorCode = errorCode;
                                            nR = attributes.getNamedItem("errInfo");
                                            if (nR != null) {
                                                errorInfo = nR.getNodeValue();
                                                BiometricCaptureFragment.errorInfo = errorInfo;
                                                deviceVendorCode = errorInfo;
                                            }
                                            if (Integer.parseInt(errorCode) != 0) {
                                                BiometricCaptureFragment.errorCode = errorCode;
                                                BiometricCaptureFragment.errorInfo = errorInfo;
                                                this.deviceVendorCode = errorInfo;
                                                showAlert("ERROR", "Capture error in IRITECH :- " + errorCode + " , " + errorInfo);
                                                initIntents();
                                                return;
                                            }
                                            pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                                    .getNamedItem("ci");
                                            String s = MainActivity.userId;
                                            NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                                    .item(0).getAttributes();

                                            Document f1 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(irisPidData)));
                                            NodeList f2 = f1.getElementsByTagName("additional_info");
                                            if (f2 != null) {
                                                Element e1 = (Element) nList.item(0);
                                                NodeList f3 = f1.getElementsByTagName("Param");
                                                if (f3 != null) {
                                                    try {
                                                        NamedNodeMap attributes3 = f3.item(0).getAttributes();
                                                        final Node termsPeriod = attributes3.getNamedItem("name");
                                                        if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                            Node caption = attributes3.getNamedItem("value");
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
                                            Toast.makeText(getActivity(),
                                                    "Iritech Device S.No " + MainActivity.scannerSerialNo, Toast.LENGTH_LONG).show();
                                            rdsDeviceInfo.getNamedItem("rdsVer");

                                            NodeList dataList = e.getElementsByTagName("Data");
                                            if (dataList != null) {
                                                Element dataElement = (Element) dataList.item(0);
                                                nR = dataElement.getAttributes().getNamedItem("type");
                                                if (nR != null) {
                                                    nR.getNodeValue();
                                                }
                                                MainActivity.encryptedData = getElementText(dataElement);
                                            }
                                            NodeList skeyList = e.getElementsByTagName("Skey");
                                            if (skeyList != null) {
                                                Element skeyElement = (Element) skeyList.item(0);
                                                nR = skeyElement.getAttributes().getNamedItem("ci");
                                                if (nR != null) {
                                                    MainActivity.certificateId = nR.getNodeValue();
                                                }
                                                MainActivity.sessionKey = getElementText(skeyElement);
                                            }
                                            NodeList hmacList = e.getElementsByTagName("Hmac");
                                            if (hmacList != null) {
                                                MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                            }
                                            startStep("SendingDataToServer");
                                        } catch (Exception ex) {
                                            BiometricCaptureFragment.errorCode = "";
                                            deviceVendorCode = BiometricCaptureFragment.errorInfo = "Invalid PID Data from RD Service"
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
                            } catch (Exception ex) {
                                Toast.makeText(getActivity(), "Process failed!", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    return;
                } else if (captureMode.equalsIgnoreCase("ACCESS") && accessEnabled) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (requestCode == 1) {

                            String rdService = data.getStringExtra("RD_SERVICE_INFO");
                            String status;
                            if (rdService != null && (rdService.contains("NOTREADY") && rdService.contains("Irishield"))) {
                                String deviceInfo2 = data.getStringExtra("DEVICE_INFO");
                                errorCode = "";
                                errorInfo = "IRITECH RD Service NOTREADY";
                                deviceVendorCode = "IRITECH RD Service NOTREADY";
                                deviceConnected = "N";
                            } else {

                                String deviceInfo = data.getStringExtra("DEVICE_INFO");

                                if (deviceInfo.equals("") || deviceInfo.isEmpty()) {
                                    errorCode = "";
                                    errorInfo = "Recieved 'Empty' Device Info from IRITECH RD Service";
                                    deviceVendorCode = "Recieved 'Empty' Device Info from IRITECH RD Service";
                                    showAlert("Exception!", "Recieved 'Empty' Device Info from IRITECH RD Service");

                                    return;
                                } else if (deviceInfo.startsWith("ERROR:-")) {

                                    errorCode = "";
                                    errorInfo = deviceInfo;
                                    deviceVendorCode = deviceInfo;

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
                                    status = attributes.getNamedItem("status").getNodeValue();

                                    deviceInfo.equals("");

                                    if (status != null) {
                                        if (status.equalsIgnoreCase("NOTREADY")) {
                                            deviceConnected = "N";
                                            deviceVendorCode = "NOTREADY";
                                        } else if (status.equalsIgnoreCase("READY")) {
                                            accessEnabled = true;
                                            deviceConnected = "Y";
                                            MainActivity.scannerMake = "IRITECH";
                                            deviceName = "IRITECH";
                                        } else {
                                            deviceConnected = "N";
                                        }
                                    }
                                }

                            }
                        } else if (requestCode == 2) {
                            pidData = data.getStringExtra("PID_DATA");
                            if (pidData.equals("") || pidData.isEmpty()) {

                                errorCode = "";
                                errorInfo = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                deviceVendorCode = "Recieved 'Empty' PID Data from IRITECH RD Service";
                                showAlert("Exception!", "Recieved 'Empty' PID Data from IRITECH RD Service");
                                return;

                            } else if (pidData.startsWith("ERROR:-")) {
                                errorCode = "";
                                errorInfo = pidData;
                                deviceVendorCode = pidData;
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
                                        Node nR = attributes.getNamedItem("errCode");
                                        nR.getNodeValue();
                                        errorCode = nR.getNodeValue();
                                        BiometricCaptureFragment.errorCode = errorCode;
                                        nR = attributes.getNamedItem("errInfo");
                                        if (nR != null) {
                                            errorInfo = nR.getNodeValue();
                                            BiometricCaptureFragment.errorInfo = errorInfo;
                                            deviceVendorCode = errorInfo;
                                        }
                                        int errCode = Integer.parseInt(errorCode);
                                        if (errCode != 0) {
                                            BiometricCaptureFragment.errorCode = errorCode;
                                            BiometricCaptureFragment.errorInfo = errorInfo;
                                            this.deviceVendorCode = errorInfo;
                                            showAlert("ERROR", "Capture error in IRITECH :- " + errorCode + " , " + errorInfo);
                                            initIntents();

                                            return;
                                        }
                                        pidDoc.getElementsByTagName("Skey").item(0).getAttributes()
                                                .getNamedItem("ci");
                                        String s = MainActivity.userId;

                                        NamedNodeMap rdsDeviceInfo = pidDoc.getElementsByTagName("DeviceInfo")
                                                .item(0).getAttributes();

                                        Document f1 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
                                        NodeList f2 = f1.getElementsByTagName("additional_info");
                                        if (f2 != null) {
                                            Element e1 = (Element) nList.item(0);
                                            NodeList f3 = f1.getElementsByTagName("Param");
                                            if (f3 != null) {
                                                try {
                                                    NamedNodeMap attributes3 = f3.item(0).getAttributes();
                                                    final Node termsPeriod = attributes3.getNamedItem("name");
                                                    if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                        Node caption = attributes3.getNamedItem("value");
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
                                            nR = dataElement.getAttributes()
                                                    .getNamedItem("type");
                                            if (nR != null) {
                                                nR.getNodeValue();
                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }
                                        NodeList skeyList = e.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            nR = skeyElement.getAttributes()
                                                    .getNamedItem("ci");
                                            if (nR != null) {

                                                String certId = nR.getNodeValue();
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
                                        BiometricCaptureFragment.errorCode = "";
                                        deviceVendorCode = BiometricCaptureFragment.errorInfo = "Invalid PID Data from RD Service"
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
                            String envMsg = data.getStringExtra("SET_ENV");
                            if (envMsg != null) {
                                errorCode = "";
                                errorInfo = "SET_ENV MESSAGE";
                                deviceVendorCode = "SET_ENV MESSAGE";
                                showAlert(envMsg, "SET_ENV MESSAGE");
                            }
                        }
                    }
                    if (resultCode == Activity.RESULT_CANCELED) {
                        showAlert2("Scan Failed/Aborted!", "SCAN FAILED");
                    }
                    return;
                } else if (deviceName.equalsIgnoreCase("BIOMATIQUES")) {
                    //Biometric call for  Biomatiques
                    if (resultCode == Activity.RESULT_OK) {


                        if (requestCode == 1) {

                            if (data != null) {


                                String deviceInfo = data.getStringExtra("DEVICE_INFO");
                                String rdService = data.getStringExtra("RD_SERVICE_INFO");
                                String status;

                                if (rdService != null && (rdService.contains("NOTREADY") && rdService.contains("Biomatiques"))) {
                                    String deviceInfo2 = data.getStringExtra("DEVICE_INFO");
                                    errorCode = "";
                                    errorInfo = deviceInfo2;
                                    deviceVendorCode = deviceInfo2;

                                    showAlert("Biomatiques DEVICE_INFO", "RD Service Not Ready");
                                    return;
                                }

                                if (deviceInfo != null && rdService != null && rdService.contains("Biomatiques")) {

                                    if (deviceInfo.equals("") || deviceInfo.isEmpty()) {
                                        errorCode = "";
                                        errorInfo = "Recieved 'Empty' Device Info from BIOMATIQUES RD Service";
                                        deviceVendorCode = "Recieved 'Empty' Device Info from BIOMATIQUES RD Service";
                                        showAlert("Exception!", "Recieved 'Empty' Device Info from BIOMATIQUES RD Service");
                                        return;
                                    } else if (deviceInfo.startsWith("ERROR:-")) {
                                        errorCode = "";
                                        errorInfo = deviceInfo;
                                        deviceVendorCode = deviceInfo;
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
                                                NamedNodeMap attributes2 = params.item(0).getAttributes();
                                                Node name2 = attributes2.getNamedItem("name");
                                                if (name2 != null && name2.getNodeValue().equalsIgnoreCase("srno")) {
                                                    Node value2 = attributes2.getNamedItem("value");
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


                                    if (status != null) {
                                        if (status.equalsIgnoreCase("NOTREADY")) {

                                            deviceConnected = "N";
                                            deviceVendorCode = "NOTREADY";
                                        } else if (status.equalsIgnoreCase("READY")) {
                                            deviceConnected = "Y";
                                            MainActivity.scannerMake = "BIOMATIQUES";
                                            deviceName = "BIOMATIQUES";
                                        } else {
                                            deviceConnected = "N";
                                        }
                                    }
                                }
                            }

                        } else if (requestCode == 2) {
                            pidData = data.getStringExtra("PID_DATA");
                            if (pidData.equals("") || pidData.isEmpty()) {
                                errorCode = "";
                                errorInfo = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
                                deviceVendorCode = "Recieved 'Empty' PID Data from BIOMATIQUES RD Service";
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
                                        Node nR = attributes.getNamedItem("errCode");
                                        nR.getNodeValue();
                                        errorCode = nR.getNodeValue();
                                        BiometricCaptureFragment.errorCode = errorCode;
                                        nR = attributes.getNamedItem("errInfo");
                                        if (nR != null) {
                                            errorInfo = nR.getNodeValue();
                                            BiometricCaptureFragment.errorInfo = errorInfo;
                                            deviceVendorCode = errorInfo;
                                        }
                                        int errCode = Integer.parseInt(errorCode);
                                        if (errCode != 0) {
                                            BiometricCaptureFragment.errorCode = errorCode;
                                            BiometricCaptureFragment.errorInfo = errorInfo;
                                            this.deviceVendorCode = errorInfo;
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


                                        Document f1 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
                                        NodeList f2 = f1.getElementsByTagName("additional_info");
                                        if (f2 != null) {
                                            Element e1 = (Element) nList.item(0);
                                            NodeList f3 = f1.getElementsByTagName("Param");
                                            if (f3 != null) {
                                                try {
                                                    NamedNodeMap attributes3 = f3.item(0).getAttributes();
                                                    final Node termsPeriod = attributes3.getNamedItem("name");
                                                    if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                        Node caption = attributes3.getNamedItem("value");
                                                        if (caption != null) {
                                                            MainActivity.scannerSerialNo = caption.getNodeValue();
                                                            String str123 = MainActivity.scannerSerialNo;
                                                            Toast.makeText(getActivity(),
                                                                    "Device S.No: " + str123, Toast.LENGTH_LONG).show();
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
                                            nR = dataElement.getAttributes()
                                                    .getNamedItem("type");
                                            if (nR != null) {
                                                nR.getNodeValue();
                                                s = MainActivity.userId;

                                            }
                                            MainActivity.encryptedData = getElementText(dataElement);
                                        }
                                        NodeList skeyList = e.getElementsByTagName("Skey");
                                        if (skeyList != null) {
                                            Element skeyElement = (Element) skeyList.item(0);
                                            nR = skeyElement.getAttributes()
                                                    .getNamedItem("ci");
                                            if (nR != null) {

                                                String certId = nR.getNodeValue();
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
                                        BiometricCaptureFragment.errorCode = "";
                                        deviceVendorCode = BiometricCaptureFragment.errorInfo = "Invalid PID Data from RD Service"
                                                + ex.getMessage();
                                        startStep("Uploaderrordetails");
                                        throw new Exception("Exception in getting data from pid data XML"
                                                + ex.getMessage());
                                    }
                                }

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

                    if (resultCode == Activity.RESULT_OK) {
                        switch (requestCode) {
                            case 0:
                                String claimedExtra = data.getStringExtra("DNC");
                                String claimedExtra2 = data.getStringExtra("DNR");
                                String deviceInfo = data.getStringExtra("DEVICE_INFO");
                                String rdService = data.getStringExtra("RD_SERVICE_INFO");

                                showAlert2("Precision Info Call", "" + precisionDevice);

                                if (claimedExtra != null) {
                                    Toast.makeText(getActivity(),
                                            "Biometric Device not connected,Please connect the device properly", Toast.LENGTH_LONG).show();
                                    errorCode = "";
                                    errorInfo = "Biometric Device not connected,Please connect the device properly";
                                    deviceVendorCode = "Biometric Device not connected,Please connect the device properly";
                                } else if (claimedExtra2 != null) {
                                    errorCode = "";
                                    errorInfo = "Device not registered,Please register the device";
                                    deviceVendorCode = "Device not registered,Please register the device";

                                    Toast.makeText(getActivity(), "Device not registered,Please register the device", Toast.LENGTH_LONG).show();
                                } else if (rdService != null && !rdService.isEmpty()) {
                                    precisionDevice = DeviceInfoParser.parse(rdService);

                                    if (precisionDevice != null && rdService.contains("Precision")) {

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
                                                                deviceConnected = "Y";
                                                            }
                                                        }
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                            }

                                        } else {
                                            errorCode = "";
                                            errorInfo = "Device NOTREADY";
                                            deviceConnected = "N";
                                            deviceVendorCode = "Device NOTREADY";
                                            showToast("Device not Ready");
                                            showAlert("Precision RD Service Error", "Device Not Ready");
                                        }
                                    }


                                } else {
                                    errorCode = "";
                                    errorInfo = "RD Service Responce : " + rdService;

                                    deviceVendorCode = "RD Service Responce : " + rdService;
                                    showToast("RD Service Information is empty");
                                    showAlert("Precision RD Service Error", "RD Service Responce Information is empty");

                                }

                                break;
                            case 1:
                                //when capture Response received
                                data.getStringExtra("PID_DATA");
                                pidData = data.getStringExtra("PID_DATA");
                                if (pidData != null) {
                                    if (pidData.equals("") || pidData.isEmpty()) {

                                        errorCode = "";
                                        errorInfo = "RD Service PID Responce : " + pidData;
                                        deviceVendorCode = "RD Service PID Responce : " + pidData;
                                        showAlert("Precision RD Information", "Error Occured in Precision RD PID Data XML");
                                        return;
                                    } else {
                                        if (pidData.startsWith("ERROR:-")) {

                                            errorCode = "";
                                            errorInfo = pidData;
                                            deviceVendorCode = pidData;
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
                                                        Node nR = attributes.getNamedItem("errCode");
                                                        nR.getNodeValue();
                                                        errorCode = nR.getNodeValue();
                                                        BiometricCaptureFragment.errorCode = errorCode;
                                                        nR = attributes.getNamedItem("errInfo");
                                                        if (nR != null) {
                                                            errorInfo = nR.getNodeValue();
                                                            BiometricCaptureFragment.errorInfo = errorInfo;
                                                        }
                                                        int errCode = Integer.parseInt(errorCode);
                                                        if (errCode != 0) {
                                                            BiometricCaptureFragment.errorCode = errorCode;
                                                            BiometricCaptureFragment.errorInfo = errorInfo;
                                                            this.deviceVendorCode = errorInfo;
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

                                                        Document f1 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(pidData)));
                                                        NodeList f2 = f1.getElementsByTagName("additional_info");
                                                        if (f2 != null) {
                                                            Element e1 = (Element) nList.item(0);
                                                            NodeList f3 = f1.getElementsByTagName("Param");
                                                            if (f3 != null) {
                                                                try {
                                                                    NamedNodeMap attributes3 = f3.item(0).getAttributes();
                                                                    final Node termsPeriod = attributes3.getNamedItem("name");
                                                                    if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                                        Node caption = attributes3.getNamedItem("value");
                                                                        if (caption != null) {
                                                                            MainActivity.scannerSerialNo = caption.getNodeValue();
                                                                            deviceConnected = "Y";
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
                                                            nR = dataElement.getAttributes()
                                                                    .getNamedItem("type");
                                                            if (nR != null) {
                                                                nR.getNodeValue();
                                                                s = MainActivity.userId;
                                                            }
                                                            MainActivity.encryptedData = getElementText(dataElement);
                                                        }

                                                        NodeList skeyList = e.getElementsByTagName("Skey");
                                                        if (skeyList != null) {
                                                            Element skeyElement = (Element) skeyList.item(0);
                                                            nR = skeyElement.getAttributes()
                                                                    .getNamedItem("ci");
                                                            if (nR != null) {
                                                                String certId = nR.getNodeValue();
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
                        errorCode = "";
                        errorInfo = "Invalid Result Code From RD Service : " + resultCode;
                        deviceVendorCode = "Invalid Result Code From RD Service : " + resultCode;
                        showAlert("Precision RD Information", "Invalid Result Code From RD Service.");
                    }
                    return;
                } else if (deviceName.equalsIgnoreCase("NEXTBIO")) {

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
                    if (requestCode != 200) {
                        errorCode = "";
                        errorInfo = "Invalid Result Code From RD Service : " + resultCode;
                        deviceVendorCode = "Invalid Result Code From RD Service : " + resultCode;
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
                                Node nR = attributes.getNamedItem("errCode");
                                if (nR != null) {
                                    errorCode = nR.getNodeValue();
                                } else {
                                    errorCode = "0";
                                }
                                BiometricCaptureFragment.errorCode = errorCode;
                                nR = attributes.getNamedItem("errInfo");
                                if (nR != null) {
                                    errorInfo = nR.getNodeValue();
                                    BiometricCaptureFragment.errorInfo = errorInfo;
                                }

                                if (Integer.parseInt(errorCode) != 0) {
                                    BiometricCaptureFragment.errorInfo = errorInfo;
                                    BiometricCaptureFragment.errorCode = errorCode;
                                    deviceVendorCode = errorInfo;

                                    if (Integer.parseInt(errorCode) == 720) {
                                        showAlert("Capture error in Next RD Service : ", "Error Code : " + errorCode
                                                + " \n Error Description : " + errorInfo + " \n Please Check RD service Status in NEXT-Biometric App. ");
                                    } else {
                                        showAlert("Capture error in Next RD Service : ", "Error Code : " + errorCode
                                                + " \n Error Description : " + errorInfo);
                                    }
                                    captureCount = 0;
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
                                MainActivity.scannerSerialNo = rdsDeviceInfo.getNamedItem("dc").getNodeValue();

                                NodeList dataList = e.getElementsByTagName("Data");
                                if (dataList != null) {
                                    Element dataElement = (Element) dataList.item(0);
                                    nR = dataElement.getAttributes()
                                            .getNamedItem("type");
                                    if (nR != null) {
                                        nR.getNodeValue();
                                    }
                                    MainActivity.encryptedData = getElementText(dataElement);
                                }

                                NodeList skeyList = e.getElementsByTagName("Skey");
                                if (skeyList != null) {
                                    Element skeyElement = (Element) skeyList.item(0);
                                    nR = skeyElement.getAttributes()
                                            .getNamedItem("ci");
                                    if (nR != null) {

                                        String certId = nR.getNodeValue();
                                        MainActivity.certificateId = certId;
                                    }
                                    MainActivity.sessionKey = getElementText(skeyElement);
                                }

                                NodeList hmacList = e.getElementsByTagName("Hmac");
                                if (hmacList != null) {
                                    MainActivity.hmac = getElementText((Element) hmacList.item(0));
                                }
                                Document f1 = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(response)));
                                NodeList f2 = f1.getElementsByTagName("additional_info");
                                if (f2 != null) {
                                    Element e1 = (Element) nList.item(0);
                                    NodeList f3 = f1.getElementsByTagName("Param");
                                    if (f3 != null) {
                                        try {
                                            NamedNodeMap attributes3 = f3.item(0).getAttributes();
                                            final Node termsPeriod = attributes3.getNamedItem("name");
                                            if (termsPeriod != null && termsPeriod.getNodeValue().equalsIgnoreCase("srno")) {
                                                Node caption = attributes3.getNamedItem("value");
                                                if (caption != null && !TextUtils.isEmpty(caption.getNodeValue())) {
                                                    String str123 = MainActivity.scannerSerialNo = caption.getNodeValue();
                                                    Toast.makeText(getActivity(),
                                                            "Device S.No " + str123, Toast.LENGTH_LONG).show();
                                                }

                                            }
                                        } catch (Exception f) {
                                            BiometricCaptureFragment.errorCode = errorCode;
                                            BiometricCaptureFragment.errorInfo = errorInfo;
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
                                BiometricCaptureFragment.errorCode = errorCode;
                                BiometricCaptureFragment.errorInfo = errorInfo;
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
        }

    }


    public final class AddressHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    BaseBundle bundle = msg.getData();
                    deviceLabel = bundle.getString("address");
                    break;
                default:
                    deviceLabel = null;
            }
            address = deviceLabel;
        }
    }

}
