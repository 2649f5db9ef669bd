/*
 * Appends timestamped entries to an hourly text log under external storage, and turns numeric
 * status codes from the fingerprint device, its USB layer and its template extractor into readable
 * text. The two static methods share no state. writeLog never lets an exception reach its caller,
 * and GetErrorDescription returns a string for any int.
 */
package com.evrolia.ysrpkonline.online;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonMethods {
    @SuppressLint("SimpleDateFormat")
    public static void writeLog(String strLog) {
        // Any failure in the steps below, such as a missing storage permission or an unwritable
        // directory, is caught at the end and dropped, so a logging call never interrupts the
        // caller.
        try {
            String strPath = Environment.getExternalStorageDirectory().getPath() + "/MFS100";
            String strFileName = strPath + "/Log_" + new SimpleDateFormat("yyyyMMddHH").format(new Date()) + ".txt";
            // Each entry gets its own timestamp, to the second and with dashes between fields,
            // taken from a second Date instance.
            String CurrentTime = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
            File myLogFile;
            FileOutputStream fOut;
            OutputStreamWriter myOutWriter;
            File myDir = new File(strPath);
            // mkdirs creates any missing parent folders too; its result is not checked, so a
            // failure only shows up later as an exception when the stream is opened, and that
            // exception is swallowed.
            if (!myDir.exists())
                myDir.mkdirs();
            myLogFile = new File(strFileName);
            boolean FileCreated = false;
            // FileCreated records whether this call made the file, so the first entry in a new
            // file is not preceded by a blank separator line.
            if (!myLogFile.exists()) {
                myLogFile.createNewFile();
                FileCreated = true;
            }
            // Append mode keeps earlier entries in the file intact.
            fOut = new FileOutputStream(myLogFile, true);
            try {
                myOutWriter = new OutputStreamWriter(fOut);
                // The message is written with no trailing newline, so an entry added to an
                // existing file starts with a newline to begin on its own line after the previous
                // message.
                if (FileCreated)
                    myOutWriter.append(CurrentTime + "\n" + strLog);
                else
                    myOutWriter.append("\n" + CurrentTime + "\n" + strLog);

                // Closing the writer also closes fOut; the finally block still closes fOut when
                // creating the writer or appending throws first.
                myOutWriter.flush();
                myOutWriter.close();
            } finally {
                fOut.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts from an "Unknown Error (n)" default, so an unlisted code such as -1200 comes back as
     * "Unknown Error (-1200)"; 0 maps to an empty string rather than a message.
     */
    public static String GetErrorDescription(int errorCode) {
        String strError = "Unknown Error (" + String.valueOf(errorCode) + ")";
        switch (errorCode) {
            case 0:
                strError = "";
                break;
            // Codes -1 to -15 and -99 come from the USB layer and are returned as constant-style
            // names rather than sentences.
            case -1:
                strError = "MFS100_E_USB_ERROR_IO";
                break;
            case -2:
                strError = "MFS100_E_USB_ERROR_INVALID_PARAM";
                break;
            case -3:
                strError = "MFS100_E_USB_ERROR_ACCESS";
                break;
            case -4:
                strError = "MFS100_E_USB_ERROR_NO_DEVICE";
                break;
            case -5:
                strError = "MFS100_E_USB_ERROR_NOT_FOUND";
                break;
            case -6:
                strError = "MFS100_E_USB_ERROR_BUSY";
                break;
            case -7:
                strError = "MFS100_E_USB_ERROR_TIMEOUT";
                break;
            case -8:
                strError = "MFS100_E_USB_ERROR_OVERFLOW";
                break;
            case -9:
                strError = "MFS100_E_USB_ERROR_PIPE";
                break;
            case -10:
                strError = "MFS100_E_USB_ERROR_INTERRUPTED";
                break;
            case -11:
                strError = "MFS100_E_USB_ERROR_NO_MEM";
                break;
            case -12:
                strError = "MFS100_E_USB_ERROR_NOT_SUPPORTED";
                break;
            case -13:
                strError = "MFS100_E_USB_OPEN_FAILED";
                break;
            case -14:
                strError = "MFS100_E_USB_CLAIM_INTERFACE_FAILED";
                break;
            case -15:
                strError = "MFS100_E_USB_LOAD_RAM_FAILED";
                break;
            case -99:
                strError = "MFS100_E_USB_ERROR_OTHER";
                break;
            // Codes from -1101 to -1142 cover parameter, image, license and template problems; the
            // gaps in this range fall through to the unknown default.
            case -1101:
                strError = "Invalid Parameters";
                break;
            case -1114:
                strError = "Image is blank or contains non-recognizable fingerprint";
                break;
            case -1115:
                strError = "Input image is not good";
                break;
            case -1116:
                strError = "Extractor Library cannot Initialize";
                break;
            case -1117:
                strError = "Error occured while opening/reading file";
                break;
            case -1120:
                strError = "Memory allocation failed";
                break;
            case -1121:
                strError = "Null Parameters";
                break;
            case -1122:
                strError = "Other Error";
                break;
            case -1129:
                strError = "Provided license is not valid, or no license was found";
                break;
            case -1132:
                strError = "Unsupported Format";
                break;
            case -1133:
                strError = "Invalid Value Provided";
                break;
            case -1134:
                strError = "Function not implemented";
                break;
            case -1135:
                strError = "Invalide template or unsupported template format";
                break;
            case -1136:
                strError = "Value cannot be modified";
                break;
            case -1137:
                strError = "Value is not defined";
                break;
            case -1138:
                strError = "Template is NULL (contains no finger)";
                break;
            case -1139:
                strError = "Sync Problem";
                break;
            case -1140:
                strError = "Capture Timeout";
                break;
            case -1142:
                strError = "Unknown Sensor";
                break;
            // The device-state codes from -1307 to -1320 are listed out of order, which does not
            // matter in a switch.
            case -1307:
                strError = "No Device Connected";
                break;
            case -1309:
                strError = "Device Not Initialized";
                break;
            case -1314:
                strError = "Serial no currupted";
                break;
            // 501 has a message, but 502 to 508 return only the number as text, without the
            // "Unknown Error" wrapper.
            case 501:
                strError = "Failed to Capture FPdata";
                break;
            case 502:
                strError = "502";
                break;
            case 503:
                strError = "503";
                break;
            case 504:
                strError = "504";
                break;
            case 505:
                strError = "505";
                break;
            case 506:
                strError = "506";
                break;
            case 507:
                strError = "507";
                break;
            case 508:
                strError = "508";
                break;
            case -1320:
                strError = "latent finger on device";
                break;
            case -1319:
                strError = "Capturing stopped";
                break;
            case -1318:
                strError = "Bad Quality Finger";
                break;
            case -1317:
                strError = "Firmware failed to load";
                break;
        }

        return strError;
    }
}
