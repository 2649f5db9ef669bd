// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The e-KYC remarks (BENEFICIARY_EKYC_REMARKS_CAPTURING), one endpoint with three Request_Types:
 * Get_Details lists the beneficiaries the user may see with their e-KYC attempts; Get_Remarks says
 * whether a remark may be captured for one and which; Capture_Remarks records the remark with the
 * biometric block, the consent and (where the secretariat takes photos) the photo it carries.
 * State: the section "ekycRemarks" (beneficiaries by PENSION_ID, the rest of each row read from
 * "pensioners"; the remarks; the consent; the e-KYC attempts required; the captured remarks).
 */
public final class EkycRemarksEndpoints implements EndpointGroup {
    @Override
    public void register(PensionApiServer server) {
        server.on("BENEFICIARY_EKYC_REMARKS_CAPTURING", this::remarks);
    }

    /**
     * Every type: the session's user, secretariat and kind of login. Get_Remarks and the capture:
     * a beneficiary the user may see, with its UID. A remark is allowed once the e-KYC attempts
     * are made ("Not Yet" before, when only a death may be recorded) and not for an e-KYC done or
     * a remark already captured; the capture needs a remark offered, a complete biometric block,
     * the consent given as shown, and the photo where the secretariat takes one.
     */
    JSONObject remarks(Request request) throws JSONException {
        JSONObject user = request.user();
        JSONObject refused = Checks.session(request);
        if (refused != null) {
            return refused;
        }
        if (!user.optString("USER_TYPE").equals(request.field("Is_SecretariatLogin"))) {
            return Endpoint.message("Is_SecretariatLogin does not match the user");
        }
        JSONObject section = request.store.data.getJSONObject("ekycRemarks");
        String type = String.valueOf(request.field("Request_Type"));
        if (type.equals("Get_Details")) {
            JSONArray rows = new JSONArray();
            for (JSONObject beneficiary : rows(section, "beneficiaries")) {
                JSONObject pensioner = Checks.served(request, beneficiary.optString("PENSION_ID"));
                if (pensioner != null) {
                    rows.put(row(beneficiary, pensioner).put("SLNO", String.valueOf(rows.length() + 1)));
                }
            }
            if (rows.length() == 0) {
                return Endpoint.message("No beneficiaries are mapped to " + request.userId);
            }
            return Endpoint.data("Data", rows).put("ConsentDescription", section.getString("consentDescription"));
        }
        String pensionId = request.field("Pension_Id");
        JSONObject beneficiary = find(section, pensionId);
        JSONObject pensioner = beneficiary == null ? null : Checks.served(request, pensionId);
        if (pensioner == null || !pensioner.optString("UID_NO").equals(request.field("UID"))) {
            return Endpoint.message("Pension_Id " + pensionId + " with this UID is not a beneficiary of " + request.userId);
        }
        int required = section.getInt("requiredAttempts");
        boolean attemptsDone = beneficiary.optInt("ATTEMPT_COUNT") >= required;
        String refusal = beneficiary.optString("IS_REMARKS_CAPTURE").equals("Y") ? "Remarks already captured for " + pensionId
                : beneficiary.optString("EKYC_STATUS").equals("Completed") ? "e-KYC is already completed for " + pensionId : null;
        if (type.equals("Get_Remarks")) {
            JSONObject validation = new JSONObject()
                    .put("IS_PHOTO_CAPTURE", request.store.secretariat(user.optString("SECRETARIAT_CODE")).optString("Allow_PhotoCapture"))
                    .put("ALLOW_CAPTURE_REMARKS", refusal == null && attemptsDone ? "Y" : "N")
                    .put("RESPONSE", refusal != null ? refusal : attemptsDone ? "Capture the remarks for " + pensionId
                            : "e-KYC attempts Not Yet completed for " + pensionId + ": " + beneficiary.optInt("ATTEMPT_COUNT") + " of " + required);
            return Endpoint.data("Validations", new JSONArray().put(validation)).put("Remarks", section.getString("remarks"));
        }
        if (!type.equals("Capture_Remarks")) {
            return Endpoint.message("Invalid Request_Type " + type);
        }
        String remark = String.valueOf(request.field("Remarks"));
        if (refusal != null) {
            return Endpoint.message(refusal);
        }
        if (!Arrays.asList(section.getString("remarks").split(",")).contains(remark)) {
            return Endpoint.message("Remarks " + remark + " is not one of the remarks");
        }
        if (!attemptsDone && !remark.contains("DEATH")) {
            return Endpoint.message("e-KYC attempts are not yet completed for " + pensionId + ": only a death can be recorded");
        }
        String image = request.field("Pensioner_Image");
        if (request.store.secretariat(user.optString("SECRETARIAT_CODE")).optString("Allow_PhotoCapture").equals("Y")
                && !remark.contains("DEATH") && (image == null || image.equals("NoData"))) {
            return Endpoint.message("A photo of the beneficiary is required");
        }
        String missing = Checks.missingBiometric(request);
        if (missing != null) {
            return Endpoint.message("Biometric authentication of the beneficiary failed: " + missing + " is missing");
        }
        if (!"Y".equals(request.field("Consent_status"))
                || !section.getString("consentDescription").equals(request.field("Consent_Description"))) {
            return Endpoint.message("Consent of the beneficiary is required");
        }
        JSONObject captured = new JSONObject().put("PENSION_ID", pensionId).put("REMARKS", remark).put("USER_ID", request.userId);
        for (String key : new String[]{"UID", "Authentication_Type", "Scanner_SerialNo", "Scanner_Make", "PID", "Skey", "Hmac", "CI",
                "RDService_ID", "RDService_Version", "dpId", "dc", "mi", "mc", "Consent_Description", "User_Disclaimer", "Pensioner_Image"}) {
            captured.put(key, request.body.optString(key));
        }
        section.getJSONArray("captured").put(captured);
        beneficiary.put("IS_REMARKS_CAPTURE", "Y");
        return Endpoint.message("Remarks Captured Successfully for " + pensionId);
    }

    /** A Get_Details row: the columns PensionService reads, from the beneficiary and its pensioner. */
    private static JSONObject row(JSONObject beneficiary, JSONObject pensioner) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : new String[]{"PENSION_ID", "NAME", "SCHEME", "SECRETARIAT_CODE", "AGE", "MOBILE_NUMBER"}) {
            row.put(key, pensioner.optString(key));
        }
        row.put("UID_NUMBER", pensioner.optString("UID_NO"));
        for (String key : new String[]{"GENDER", "MANDAL_NAME", "EKYC_STATUS", "EKYC_TYPE", "ATTEMPT_COUNT", "ATTEMPT_COUNT_FINGER",
                "ATTEMPT_COUNT_IRIS", "IS_REMARKS_CAPTURE", "ATTEMPT_COUNT_AADHAR_FACE"}) {
            row.put(key, beneficiary.optString(key));
        }
        return row;
    }

    private static JSONObject find(JSONObject section, String pensionId) throws JSONException {
        for (JSONObject beneficiary : rows(section, "beneficiaries")) {
            if (beneficiary.optString("PENSION_ID").equals(pensionId)) {
                return beneficiary;
            }
        }
        return null;
    }

    private static JSONObject[] rows(JSONObject section, String key) throws JSONException {
        JSONArray array = section.getJSONArray(key);
        JSONObject[] rows = new JSONObject[array.length()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = array.getJSONObject(i);
        }
        return rows;
    }
}
