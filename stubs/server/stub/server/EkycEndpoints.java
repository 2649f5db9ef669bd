// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The beneficiary e-KYC (BENEFICIARY_EKYC_INFO), as PensionService sends and reads it, on the
 * sections "ekyc" (per pensioner) and "ekycSettings" of pension-data.json: Request_Type
 * Get_Details lists the user's pensioners whose e-KYC is pending; Get_EKYCDetails records an
 * e-KYC and answers with the Aadhaar details.
 */
public final class EkycEndpoints implements EndpointGroup {
    /** The columns of a listed row, in the order PensionService reads them. */
    static final String[] COLUMNS = {"PENSION_ID", "NAME", "UID_NUMBER", "SCHEME", "GENDER", "MANDAL_NAME", "EKYC_STATUS",
            "SECRETARIAT_CODE", "AGE", "EKYC_TYPE", "MOBILE_NUMBER", "ALLOW_AADHAR_FACE_AUTH"};
    /** The Authentication_Type of a finger, iris and face capture. */
    static final String[] AUTHENTICATIONS = {"FMR,FIR", "IIR", "FID"};

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(PensionApiServer server) {
        server.on("BENEFICIARY_EKYC_INFO", this::ekyc);
    }

    JSONObject ekyc(Request request) throws JSONException {
        JSONObject refusal = Checks.sessionAndLogin(request);
        if (refusal != null) {
            return refusal;
        }
        JSONObject settings = request.store.data.getJSONObject("ekycSettings");
        if ("Get_Details".equals(request.field("Request_Type"))) {
            return list(request, settings);
        }
        if ("Get_EKYCDetails".equals(request.field("Request_Type"))) {
            return capture(request, settings);
        }
        return Endpoint.message("Invalid Request_Type " + request.field("Request_Type"));
    }

    /** The user's pensioners (all of the secretariat for WEA/WDS, his own for VV/WV) whose e-KYC is pending. */
    private JSONObject list(Request request, JSONObject settings) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject beneficiary : request.store.all("ekyc")) {
            JSONObject pensioner = Checks.served(request, beneficiary.optString("PENSION_ID"));
            if (pensioner != null && !beneficiary.optString("EKYC_STATUS").equals("Captured")) {
                JSONObject row = new JSONObject().put("SLNO", String.valueOf(rows.length() + 1));
                for (String column : COLUMNS) {
                    row.put(column, beneficiary.has(column) ? beneficiary.optString(column)
                            : pensioner.optString(column.equals("UID_NUMBER") ? "UID_NO" : column));
                }
                rows.put(row);
            }
        }
        if (rows.length() == 0) {
            return Endpoint.message("No beneficiaries are due for e-KYC");
        }
        JSONObject reply = Endpoint.data("Data", rows);
        for (String key : new String[]{"ConsentDescription", "WadhFinger", "WadhIris", "WadhFace"}) {
            reply.put(key, settings.getString(key));
        }
        return reply;
    }

    /**
     * Records the e-KYC of a listed pensioner, given his UID, the consent text the list gave with
     * Consent_status Y, and a complete biometric block of a finger, iris or face capture. Where
     * OTP_AUTH is Y, the first such request sends an OTP to the pensioner's mobile (kept in
     * OTP_SENT) and the e-KYC is recorded once a request carries that OTP.
     */
    private JSONObject capture(Request request, JSONObject settings) throws JSONException {
        String pensionId = request.field("Pension_Id");
        JSONObject pensioner = Checks.served(request, pensionId);
        JSONObject beneficiary = request.store.find("ekyc", "PENSION_ID", pensionId);
        if (pensioner == null || beneficiary == null) {
            return Endpoint.message("Pension ID " + pensionId + " is not due for e-KYC with " + request.userId);
        }
        if (!pensioner.optString("UID_NO").equals(request.field("UID"))) {
            return Endpoint.message("UID does not match pension ID " + pensionId);
        }
        if (beneficiary.optString("EKYC_STATUS").equals("Captured")) {
            return Endpoint.message("e-KYC of pension ID " + pensionId + " is already captured");
        }
        if (!"Y".equals(request.field("Consent_status")) || !settings.getString("ConsentDescription").equals(request.field("Consent_Description"))) {
            return Endpoint.message("Consent of the beneficiary is required");
        }
        if (!Arrays.asList(AUTHENTICATIONS).contains(request.field("Authentication_Type"))) {
            return Endpoint.message("Invalid Authentication_Type " + request.field("Authentication_Type"));
        }
        String missing = Checks.missingBiometric(request);
        if (missing != null) {
            return Endpoint.message("Biometric authentication failed: " + missing + " is missing");
        }
        if (beneficiary.optString("OTP_AUTH").equals("Y")) {
            String sent = beneficiary.optString("OTP_SENT");
            if (sent.isEmpty()) {
                beneficiary.put("OTP_SENT", String.format("%06d", random.nextInt(1000000)));
                String mobile = pensioner.optString("MOBILE_NUMBER");
                // the app opens its OTP entry only on a message that says this
                return Endpoint.message("Payment done successfully. An OTP has been sent to the pensioner's mobile ending "
                        + mobile.substring(mobile.length() - 4) + ". Enter it to complete the e-KYC.").put("PensionerMobileNo", mobile);
            }
            if (!sent.equals(request.field("OTP"))) {
                return Endpoint.message("Invalid OTP");
            }
            beneficiary.remove("OTP_SENT");
        }
        beneficiary.put("EKYC_STATUS", "Captured").put("EKYC_AUTHENTICATION", request.field("Authentication_Type"))
                .put("EKYC_OTP_VERIFIED", beneficiary.optString("OTP_AUTH")).put("EKYC_BY", request.userId)
                .put("EKYC_CONSENT", request.field("Consent_Description")).put("EKYC_TIME", request.field("Device_Request_Time"));
        String uid = pensioner.optString("UID_NO");
        JSONObject details = new JSONObject().put("name", pensioner.optString("NAME")).put("uid", "XXXXXXXX" + uid.substring(uid.length() - 4))
                .put("dob", beneficiary.optString("DOB")).put("gender", beneficiary.optString("GENDER")).put("co", beneficiary.optString("CO"))
                .put("house", beneficiary.optString("HOUSE")).put("street", beneficiary.optString("STREET")).put("loc", beneficiary.optString("LOC"))
                .put("dist", beneficiary.optString("DIST")).put("state", beneficiary.optString("STATE")).put("pc", beneficiary.optString("PC"))
                .put("photo", "");
        return Endpoint.reply("Data", "Success").put("EKYCData", details);
    }
}
