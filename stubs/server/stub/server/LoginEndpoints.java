// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The login (USER_AUTHENTICATION), as PensionService sends and reads it. */
public final class LoginEndpoints implements EndpointGroup {
    /** The biometric block a non-direct login carries, from the RD service's PID data. */
    static final String[] BIOMETRIC = {"PID", "Skey", "Hmac", "CI", "RDService_ID", "RDService_Version", "dpId", "dc", "mi", "mc"};

    @Override
    public void register(PensionApiServer server) {
        server.on(PensionApiServer.LOGIN, this::login);
    }

    /**
     * In order: an app older than settings.appVersion gets "Ver" with the update's address; a
     * service moved to settings.serviceUrl gets "Ser"; an unknown or inactive user, a tab of the
     * other kind of user, or a login without a complete biometric block gets "Msg" with the reason;
     * else "Data" with the user, the secretariat's flags and a new token.
     */
    JSONObject login(Request request) throws JSONException {
        String version = request.field("App_Version");
        String userId = request.field("User_Id");
        if (version == null || userId == null || request.field("Is_SecretariatLogin") == null) {
            return Endpoint.message("Invalid request: App_Version, User_Id and Is_SecretariatLogin are required");
        }
        Store store = request.store;
        if (Store.compareVersions(version, store.setting("appVersion")) < 0) {
            return Endpoint.reply("Ver", "Version " + store.setting("appVersion") + " of the app is available. Please update the app.")
                    .put("URL", request.server.fileUrl(store.setting("updateFile")))
                    .put("IS_PLAYSTORE", "N");
        }
        if (!store.setting("serviceUrl").isEmpty()) {
            return Endpoint.reply("Ser", store.setting("serviceUrl"));
        }
        JSONObject user = store.user(userId);
        if (user == null) {
            return Endpoint.message("User ID " + userId + " is not registered");
        }
        if (!user.optString("IS_ACTIVE").equalsIgnoreCase("Y")) {
            return Endpoint.message("User ID " + userId + " is inactive. Please contact the secretariat");
        }
        boolean secretariatUser = user.optString("USER_TYPE").equals("WEA/WDS");
        if (secretariatUser != request.body.optString("Is_SecretariatLogin").equalsIgnoreCase("Y")) {
            return Endpoint.message("User ID " + userId + " is not a " + (secretariatUser ? "VV/WV" : "WEA/WDS") + " user. Please use the "
                    + user.optString("USER_TYPE") + " login");
        }
        String missing = Checks.missingBiometric(request);
        if (missing != null) {
            return Endpoint.message("Biometric authentication failed: " + missing + " is missing");
        }
        if (!"Y".equals(request.field("Consent_status"))) {
            return Endpoint.message("Consent of the user is required");
        }
        JSONObject secretariat = store.secretariat(user.optString("SECRETARIAT_CODE"));
        JSONObject details = new JSONObject();
        for (String key : new String[]{"USER_ID", "USER_NAME", "UID_NUMBER", "MOBILE_NUMBER", "SECRETARIAT_CODE", "MAC_ID", "IS_ACTIVE", "IS_INCHARGE_AVAILABLE"}) {
            details.put(key, user.optString(key));
        }
        for (String key : new String[]{"SECRETARIAT_NAME", "Allow_PhotoCapture", "Allow_FaceLiveliness", "Geofence_Latitude", "Geofence_Longitude", "Geofence_Radius"}) {
            details.put(key, secretariat.optString(key));
        }
        JSONObject reply = Endpoint.data("UserDetails", new JSONArray().put(details));
        for (String key : new String[]{"Allow_PhotoCapture", "Allow_FaceLiveliness", "Allow_PaymentClosing", "Display_Flag", "Display_Text", "Telugu_Text"}) {
            reply.put(key, secretariat.optString(key));
        }
        return reply.put("Token", store.issueToken(userId));
    }
}
