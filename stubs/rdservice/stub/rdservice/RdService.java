package stub.rdservice;

import android.content.Intent;
import android.util.Base64;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for an RD-service app and its device (a registered fingerprint, iris or face device):
 * given the Intent the app started (in.gov.uidai.rdservice.fp / iris / face, INFO or CAPTURE), it
 * returns the result Intent. INFO gives RD_SERVICE_INFO and DEVICE_INFO; CAPTURE reads the PidOptions
 * (extra PID_OPTIONS, or "request" for face) and gives PidData (extra PID_DATA, or "response" for
 * face) built from them: the counts and types asked for, the env and wadh, this device's
 * DeviceInfo, a fresh session key, and the PID block with its HMAC. A request it cannot read, or
 * one asking the device for nothing it captures, gets a non-zero errCode, as does any capture while
 * the device is not ready.
 */
public final class RdService {
    public static final String PREFIX = "in.gov.uidai.rdservice.";

    /** The device's registration. */
    public String serialNumber = "SI2026000117";
    public String dpId = "STANDIN.AND";
    public String rdsId = "STANDIN.AND.001";
    public String rdsVer = "1.0.4";
    public String deviceCode = UUID.randomUUID().toString();
    public String certificate = Base64.encodeToString("stand-in device certificate".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    /** False while the device is unplugged: INFO says NOTREADY and a capture fails. */
    public boolean ready = true;

    private final SecureRandom random = new SecureRandom();

    /** The result data of the request, or null when no RD service handles its action. */
    public Intent answer(Intent request) {
        String action = request.getAction();
        if (action == null || !action.startsWith(PREFIX)) {
            return null;
        }
        String[] parts = action.substring(PREFIX.length()).split("\\.");
        if (parts.length != 2) {
            return null;
        }
        String modality = parts[0];
        String model = modality.equals("fp") ? "MFS100" : modality.equals("iris") ? "Irishield" : modality.equals("face") ? "FaceRD" : null;
        if (model == null) {
            return null;
        }
        Intent result = new Intent();
        if (parts[1].equals("INFO")) {
            return result.putExtra("RD_SERVICE_INFO", "<RDService status=\"" + (ready ? "READY" : "NOTREADY") + "\" info=\""
                            + (modality.equals("fp") ? "Mantra " : "") + model + " stand-in RD service\"><Interface id=\"CAPTURE\" path=\"" + PREFIX + modality + ".CAPTURE\"/>"
                            + "<Interface id=\"DEVICEINFO\" path=\"" + PREFIX + modality + ".INFO\"/></RDService>")
                    .putExtra("DEVICE_INFO", deviceInfo(model));
        }
        if (!parts[1].equals("CAPTURE")) {
            return null;
        }
        boolean face = modality.equals("face");
        return result.putExtra(face ? "response" : "PID_DATA", capture(modality, model, request.getStringExtra(face ? "request" : "PID_OPTIONS")));
    }

    private String capture(String modality, String model, String pidOptions) {
        Element opts;
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(pidOptions))).getDocumentElement();
            opts = (Element) root.getElementsByTagName("Opts").item(0);
        } catch (Exception e) {
            return error("710", "PidOptions could not be read");
        }
        if (!root.getTagName().equals("PidOptions") || opts == null) {
            return error("710", "PidOptions could not be read");
        }
        int fingers = count(opts.getAttribute("fCount"));
        int irises = count(opts.getAttribute("iCount"));
        if (modality.equals("fp") && fingers < 1 || modality.equals("iris") && irises < 1 || fingers < 0 || irises < 0) {
            return error("730", "No " + modality + " count in PidOptions");
        }
        if (!ready) {
            return error("720", "Device not ready");
        }
        String env = !opts.getAttribute("env").isEmpty() ? opts.getAttribute("env") : root.getAttribute("env");
        String timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date());
        String type = modality.equals("fp") ? "FMR" : modality.equals("iris") ? "IIR" : "FID";
        int bios = Math.max(1, modality.equals("fp") ? fingers : irises);
        StringBuilder pid = new StringBuilder("<Pid ts=\"" + timestamp + "\" ver=\"2.0\" wadh=\"" + attr(opts.getAttribute("wadh")) + "\" env=\"" + attr(env) + "\"><Bios>");
        for (int i = 0; i < bios; i++) {
            byte[] template = new byte[64];
            random.nextBytes(template);
            pid.append("<Bio type=\"").append(type).append("\" posh=\"").append(attr(opts.getAttribute("posh"))).append("\">")
                    .append(Base64.encodeToString(template, Base64.NO_WRAP)).append("</Bio>");
        }
        pid.append("</Bios></Pid>");
        byte[] block = pid.toString().getBytes(StandardCharsets.UTF_8);
        byte[] sessionKey = new byte[32];
        random.nextBytes(sessionKey);
        String hmac;
        try {
            hmac = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(block), Base64.NO_WRAP);
        } catch (Exception e) {
            return error("740", "HMAC failed");
        }
        return "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + (modality.equals("fp") ? fingers : 0)
                + "\" fType=\"" + attr(opts.getAttribute("fType")) + "\" iCount=\"" + (modality.equals("iris") ? irises : 0)
                + "\" iType=\"" + attr(opts.getAttribute("iType")) + "\" pCount=\"0\" pType=\"\" nmPoints=\"" + (30 + random.nextInt(20))
                + "\" qScore=\"" + (60 + random.nextInt(35)) + "\"/>" + deviceInfo(model)
                + "<Skey ci=\"20291231\">" + Base64.encodeToString(sessionKey, Base64.NO_WRAP) + "</Skey>"
                + "<Hmac>" + hmac + "</Hmac>"
                + "<Data type=\"" + ("1".equals(opts.getAttribute("format")) ? "P" : "X") + "\">" + Base64.encodeToString(block, Base64.NO_WRAP) + "</Data></PidData>";
    }

    private String deviceInfo(String model) {
        return "<DeviceInfo dpId=\"" + dpId + "\" rdsId=\"" + rdsId + "\" rdsVer=\"" + rdsVer + "\" dc=\"" + deviceCode + "\" mi=\"" + model
                + "\" mc=\"" + certificate + "\"><additional_info><Param name=\"srno\" value=\"" + serialNumber + "\"/></additional_info></DeviceInfo>";
    }

    private static String error(String code, String info) {
        return "<PidData><Resp errCode=\"" + code + "\" errInfo=\"" + info + "\" fCount=\"0\" iCount=\"0\" pCount=\"0\"/></PidData>";
    }

    /** An empty count is none; anything else that is no number is -1. */
    private static int count(String value) {
        if (value.trim().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String attr(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
