// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Pension-card distribution: the cards due (GET_PENSIONERS_INFO_PENSIONCARDS_DISTRIBUTION) and
 * the hand-over after the pensioner's authentication (PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION),
 * by biometrics or, where the secretariat allows it, by an OTP sent to the pensioner's mobile.
 * State: the section "pensionCards" (one row per card; DELIVERED, DELIVERED_BY, DELIVERED_ON,
 * AUTHENTICATION_TYPE once handed over; OTP_TID and OTP while an OTP is pending) and
 * "pensionCardOtpSecretariats" (the secretariats that allow the OTP hand-over).
 */
public final class PensionCardEndpoints implements EndpointGroup {
    /** The columns of a row, in the order ApiRequestThread.getPensionCardsDistribution reads them. */
    static final String[] CARD_COLUMNS = {"PENSIONER_TELUGU_NAME", "PENSION_TYPE_TELUGU", "TELUGU_PANCHAYAT", "RELATION_TELUGU_NAME",
            "TELUGU_MANDAL", "DOB", "TELUGU_DISTRICT", "DISTNAME", "MNDNAME"};

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(PensionApiServer server) {
        server.on("GET_PENSIONERS_INFO_PENSIONCARDS_DISTRIBUTION", this::cardsDue);
        server.on("PENSIONER_AUTHENTICATION_PENSIONCARDS_DISTRIBUTION", this::handOver);
    }

    /** The cards not yet handed over of the pensioners the user serves (as in GET_PENSIONERS_INFO). */
    JSONObject cardsDue(Request request) throws JSONException {
        JSONObject refusal = Checks.sessionAndLogin(request);
        if (refusal != null) {
            return refusal;
        }
        JSONArray rows = new JSONArray();
        for (JSONObject card : request.store.all("pensionCards")) {
            JSONObject pensioner = request.store.find("pensioners", "PENSION_ID", card.optString("PENSION_ID"));
            if (pensioner == null || !Checks.serves(request, pensioner) || card.optString("DELIVERED").equals("Y")) {
                continue;
            }
            JSONObject row = new JSONObject().put("S_NO", String.valueOf(rows.length() + 1))
                    .put("PENSIONID", pensioner.optString("PENSION_ID")).put("PENSIONER_NAME", pensioner.optString("NAME"))
                    .put("AGE", pensioner.optString("AGE")).put("MOBILE_NO", pensioner.optString("MOBILE_NUMBER"))
                    .put("UID_NO", pensioner.optString("UID_NO")).put("SECRETERIAT_CODE", pensioner.optString("SECRETARIAT_CODE"))
                    .put("CLUSTER_NAME", pensioner.optString("CLUSTER_NAME"));
            for (String column : CARD_COLUMNS) {
                row.put(column, card.optString(column));
            }
            rows.put(row);
        }
        if (rows.length() == 0) {
            return Endpoint.reply("Data", "No Records Found");
        }
        return Endpoint.data("Data", rows).put("OtpAuthentication", otpAllowed(request) ? "Y" : "N");
    }

    /**
     * Request_Type "BiometricAuthentication" with a complete biometric block, or "OTP_AUTH" with
     * the OldTid and OTP of a pending OTP, hands the card over, once; "OTP" sends an OTP to the
     * pensioner's mobile and answers "Data" with its Tid.
     */
    JSONObject handOver(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        if (!request.user().optString("USER_TYPE").equals(request.field("Paid_By"))) {
            return Endpoint.message("Paid_By does not match the user");
        }
        String pensionId = request.field("Pension_Id");
        JSONObject card = request.store.find("pensionCards", "PENSION_ID", String.valueOf(pensionId));
        JSONObject pensioner = request.store.find("pensioners", "PENSION_ID", String.valueOf(pensionId));
        if (card == null || pensioner == null) {
            return Endpoint.message("No pension card for Pension ID " + pensionId);
        }
        if (!Checks.serves(request, pensioner)) {
            return Endpoint.message("Pension ID " + pensionId + " is not mapped to " + request.userId);
        }
        if (!pensioner.optString("UID_NO").equals(request.field("UID"))) {
            return Endpoint.message("UID does not match the pensioner of Pension ID " + pensionId);
        }
        if (card.optString("DELIVERED").equals("Y")) {
            return Endpoint.message("Pension card of Pension ID " + pensionId + " was already handed over on " + card.optString("DELIVERED_ON")
                    + " by " + card.optString("DELIVERED_BY"));
        }
        String type = String.valueOf(request.field("Request_Type"));
        if (type.equals("BiometricAuthentication")) {
            String missing = Checks.missingBiometric(request);
            if (missing != null) {
                return Endpoint.message("Biometric authentication of the pensioner failed: " + missing + " is missing");
            }
            return deliver(request, card, pensioner, request.field("Authentication_Type"));
        }
        if ((type.equals("OTP") || type.equals("OTP_AUTH")) && !otpAllowed(request)) {
            return Endpoint.message("OTP authentication is not allowed for pension cards in this secretariat");
        }
        if (type.equals("OTP")) {
            String tid = UUID.randomUUID().toString();
            card.put("OTP_TID", tid).put("OTP", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
            String mobile = pensioner.optString("MOBILE_NUMBER");
            return Endpoint.reply("Data", "OTP sent to the pensioner's mobile number ******" + mobile.substring(Math.max(0, mobile.length() - 4)))
                    .put("Tid", tid);
        }
        if (type.equals("OTP_AUTH")) {
            if (card.optString("OTP_TID").isEmpty() || !card.optString("OTP_TID").equals(request.field("OldTid"))
                    || !card.optString("OTP").equals(request.field("OTP"))) {
                return Endpoint.message("Invalid OTP");
            }
            card.remove("OTP_TID");
            card.remove("OTP");
            return deliver(request, card, pensioner, "OTP");
        }
        return Endpoint.message("Invalid request: Request_Type " + type);
    }

    private static JSONObject deliver(Request request, JSONObject card, JSONObject pensioner, String authenticationType) throws JSONException {
        card.put("DELIVERED", "Y").put("DELIVERED_BY", request.userId).put("AUTHENTICATION_TYPE", authenticationType)
                .put("DELIVERED_ON", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT).format(new Date()));
        return Endpoint.message("Pension card handed over to " + pensioner.optString("NAME") + " (Pension ID " + pensioner.optString("PENSION_ID") + ")");
    }

    private static boolean otpAllowed(Request request) {
        JSONArray codes = request.store.data.optJSONArray("pensionCardOtpSecretariats");
        String code = request.user().optString("SECRETARIAT_CODE");
        for (int i = 0; codes != null && i < codes.length(); i++) {
            if (codes.optString(i).equals(code)) {
                return true;
            }
        }
        return false;
    }
}
