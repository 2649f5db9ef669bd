package app.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's identity, sent with every request, and the app's settings. init fills the device
 * fields from the device itself.
 */
public final class AppConfig {
    /** ANDROID_ID, sent as Device_MacID. */
    public static String deviceMacId;
    public static String deviceModel = Build.MODEL;
    public static String androidVersion = Build.VERSION.RELEASE;
    public static int sdkVersion = Build.VERSION.SDK_INT;
    /**
     * The server address that ApiRequestThread opens a connection to before each request. It is a
     * setting: SER replies replace it, and the start and the tests point it at the stand-in.
     */
    public static String serverUrl = PensionService.apiBaseUrl;
    /** The wadh attribute of the PID options built from this class's settings. */
    public static String wadh = "";
    // Read as booleans here and there, so none may be null.
    public static Boolean cachedFlag = Boolean.FALSE;
    public static Boolean enabled = Boolean.FALSE;
    public static Boolean featureEnabled = Boolean.FALSE;
    public static Boolean flag = Boolean.FALSE;

    public static void init(Context context) {
        deviceMacId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceModel = Build.MODEL;
        androidVersion = Build.VERSION.RELEASE;
        sdkVersion = Build.VERSION.SDK_INT;
    }
}
