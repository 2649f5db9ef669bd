// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Checks that the endpoint groups share. */
final class Checks {
    private Checks() {
    }

    /** A refusal when User_Id or Secretariat_Code is not the session's user; else null. */
    static JSONObject session(Request request) {
        if (!request.userId.equals(request.field("User_Id"))) {
            return Endpoint.message("User_Id does not match the session");
        }
        if (!request.user().optString("SECRETARIAT_CODE").equals(request.field("Secretariat_Code"))) {
            return Endpoint.message("Secretariat_Code does not match the user's secretariat");
        }
        return null;
    }

    /** session(), then a refusal when Is_SecretariatLogin is not the user's kind (Y for a WEA/WDS user); else null. */
    static JSONObject sessionAndLogin(Request request) {
        JSONObject refusal = session(request);
        if (refusal == null && secretariatUser(request) != request.body.optString("Is_SecretariatLogin").equalsIgnoreCase("Y")) {
            refusal = Endpoint.message("Is_SecretariatLogin does not match the user");
        }
        return refusal;
    }

    static boolean secretariatUser(Request request) {
        return request.user().optString("USER_TYPE").equals("WEA/WDS");
    }

    /** The pensioners the user serves: the secretariat's for a WEA/WDS user, his own for a volunteer. */
    static List<JSONObject> pensioners(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject pensioner : request.store.all("pensioners")) {
            if (serves(request, pensioner)) {
                rows.add(pensioner);
            }
        }
        return rows;
    }

    /** Whether the user serves the pensioner: one of his secretariat, and his own for a VV/WV user. */
    static boolean serves(Request request, JSONObject pensioner) {
        return pensioner.optString("SECRETARIAT_CODE").equals(request.user().optString("SECRETARIAT_CODE"))
                && (secretariatUser(request) || pensioner.optString("VOLUNTEER_ID").equals(request.userId));
    }

    /** The pensioner of that id if the user serves him, or null. */
    static JSONObject served(Request request, String pensionId) {
        JSONObject pensioner = request.store.find("pensioners", "PENSION_ID", pensionId);
        return pensioner != null && serves(request, pensioner) ? pensioner : null;
    }

    /** The pensioner of Pension_Id among those the user serves, or null. */
    static JSONObject pensioner(Request request) {
        return served(request, request.field("Pension_Id"));
    }

    /** The first part of the biometric block (LoginEndpoints.BIOMETRIC) that is missing or NA, or null. */
    static String missingBiometric(Request request) {
        for (String key : LoginEndpoints.BIOMETRIC) {
            String value = request.field(key);
            if (value == null || value.equalsIgnoreCase("NA")) {
                return key;
            }
        }
        return null;
    }

    /** A date as the app's calendars give it ("5-3-2026"), not in the future. */
    static boolean pastDate(String date) {
        try {
            return date != null && !LocalDate.parse(date, DateTimeFormatter.ofPattern("d-M-yyyy")).isAfter(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** Appends a row to a section of the stored data. */
    static void store(Request request, String section, JSONObject row) throws JSONException {
        request.store.data.getJSONArray(section).put(row.put("USER_ID", request.userId));
    }

    /** The row of a section whose key has the value and whose other key has the other value, or null. */
    static JSONObject find(Request request, String section, String key, String value, String key2, String value2) {
        for (JSONObject row : request.store.all(section)) {
            if (row.optString(key).equals(value) && row.optString(key2).equals(value2)) {
                return row;
            }
        }
        return null;
    }

    static boolean among(JSONArray values, String value) {
        return Arrays.asList(join(values).split(",")).contains(value);
    }

    static String join(JSONArray values) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < values.length(); i++) {
            list.add(values.optString(i));
        }
        return String.join(",", list);
    }
}
