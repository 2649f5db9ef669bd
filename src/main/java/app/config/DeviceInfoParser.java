package app.config;

import com.norlavan.mantra_rd_sample.model.Opts;
import com.norlavan.mantra_rd_sample.model.PidOptions;

import org.simpleframework.xml.core.Persister;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import app.session.AppSession;

/**
 * Capture settings of a fingerprint RD service and its status. The callers set the static settings
 * and then build the PID options from them; two sets of names are in use: format, fType, iCount,
 * posh (buildPidOptions) and fingerPosition, format, quality, fingerType (buildOptions), which fill
 * the format, fType, iCount and posh attributes in that order. Both use timeout.
 */
public final class DeviceInfoParser {
    public static String format = "0";
    public static String fType = "2";
    public static String iCount = "0";
    public static String posh = "UNKNOWN";
    public static String timeout = "10000";
    public static String fingerPosition = "0";
    public static String quality = "0";
    public static String fingerType = "UNKNOWN";

    public static String buildPidOptions() {
        return write(format, fType, iCount, posh);
    }

    public static String buildOptions() {
        return write(fingerPosition, format, quality, fingerType);
    }

    /** One finger, no iris or face; returns null if the document cannot be written. */
    private static String write(String format, String fType, String iCount, String posh) {
        Opts opts = new Opts();
        opts.fCount = "1";
        opts.fType = fType;
        opts.iCount = iCount;
        opts.pCount = "0";
        opts.format = format;
        opts.pidVer = "2.0";
        opts.timeout = timeout;
        opts.posh = posh;
        opts.wadh = AppConfig.wadh;
        PidOptions pidOptions = new PidOptions();
        pidOptions.ver = "1.0";
        pidOptions.Opts = opts;
        try {
            StringWriter writer = new StringWriter();
            new Persister().write(pidOptions, writer);
            return writer.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads an RD_SERVICE_INFO document (&lt;RDService status=".." info=".."&gt;) into
     * AppSession.status. Returns null when the text is no RDService document.
     */
    public static AppSession parse(String rdServiceInfo) {
        try {
            Element service = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(rdServiceInfo)))
                    .getElementsByTagName("RDService").item(0);
            if (service == null) {
                return null;
            }
            AppSession.status = service.getAttribute("status");
            return new AppSession();
        } catch (Exception e) {
            return null;
        }
    }

    public static AppSession parseRdServiceInfo(String rdServiceInfo) {
        return parse(rdServiceInfo);
    }
}
