package app.session;

import android.app.Activity;

import app.config.AppConfig;

/**
 * The session of the RD service that a request is about to use. status holds the RDService status
 * that DeviceInfoParser read last ("READY" or "NOTREADY"; callers compare it without case).
 */
public final class AppSession {
    public static String status = "NOTREADY";

    /** Called before a request is sent: the device fields it carries are read afresh. */
    public static void startSession(Activity activity) {
        AppConfig.init(activity);
    }

    public static void prepareSession(Activity activity) {
        startSession(activity);
    }
}
