// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The pension list (GET_PENSIONERS_INFO). */
public final class PensionerEndpoints implements EndpointGroup {
    /** The columns of a row, in the order ApiRequestThread.getPensionersInfo reads them. */
    static final String[] COLUMNS = {"SLNO", "PENSION_ID", "NAME", "MOBILE_NUMBER", "UID_NO", "SCHEME", "PAID_DATE", "AMOUNT",
            "PAID_STATUS", "SECRETARIAT_CODE", "PENSIONER_STATUS", "CLUSTER_NAME", "PAID_BY", "ALLOW_USER_AUTH", "ALLOW_AUTH",
            "ALLOW_REMARKS", "DISP_GEO", "IS_PHOTOCAPTURE", "IS_MANUAL", "IS_PHOTOUPLOAD", "MESSENGER_NAME",
            "MESSENGER_UID_NUMBER", "ALLOW_MESSENGER_AUTHENTICATION", "ALLOW_OTP_AUTH_PENSIONER", "ALLOW_IMAGE_CAPTURE",
            "ALLOW_AADHAR_FACE_AUTH", "Allow_Geofence", "AGE", "CASTE"};

    @Override
    public void register(PensionApiServer server) {
        server.on("GET_PENSIONERS_INFO", this::pensioners);
    }

    /**
     * The pensioners of the user's secretariat: all of them for a WEA/WDS user, those mapped to
     * the volunteer (VOLUNTEER_ID) for a VV/WV user; with the secretariat's remarks.
     */
    JSONObject pensioners(Request request) throws JSONException {
        JSONObject refusal = Checks.sessionAndLogin(request);
        if (refusal != null) {
            return refusal;
        }
        JSONArray rows = new JSONArray();
        for (JSONObject pensioner : Checks.pensioners(request)) {
            JSONObject row = new JSONObject();
            for (String column : COLUMNS) {
                row.put(column, pensioner.optString(column));
            }
            rows.put(row.put("SLNO", String.valueOf(rows.length() + 1)));
        }
        if (rows.length() == 0) {
            return Endpoint.message("No pensioners are mapped to " + request.userId);
        }
        JSONObject secretariat = request.store.secretariat(request.user().optString("SECRETARIAT_CODE"));
        return Endpoint.data("Data", rows).put("Remarks", new JSONArray().put(new JSONObject().put("Remarks", secretariat.optString("Remarks"))));
    }
}
