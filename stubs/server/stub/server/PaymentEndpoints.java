// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The payment screen's requests, as PensionService and ApiRequestThread send and read them: the
 * payments (by the pensioner's biometric, by OTP, by the secretary/PDO, by the messenger, by
 * portability), the pensioner's mobile number after a payment, the payments-closing provision and
 * the error (incident) report. A payment marks the pensioner PAID in "pensioners" and is recorded
 * in "payments"; an OTP is issued into "otpMessages" (the pensioner's SMS), an incident into
 * "errorReports". A pensioner is paid once: a second payment gets a message.
 */
public final class PaymentEndpoints implements EndpointGroup {
    /** The text the app looks for in a payment's reply. */
    static final String PAID = "Payment done successfully";
    static final String[] PORTABILITY_COLUMNS = {"BALANCE_AMOUNT", "PENSION_ID", "UID_NO", "MOBILE_NUMBER", "NAME", "ALLOW_AUTH",
            "ALLOW_REMARKS", "DISP_GEO", "IS_PHOTOCAPTURE", "MAX_PHOTOSIZELIMIT", "IS_PHOTOSIZELIMIT", "IS_MANUAL"};

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(PensionApiServer server) {
        server.on("PENSIONER_AUTHENTICATION_PAYMENT", this::selfPayment);
        server.on("PENSIONER_OTP_AUTHENTICATION_PAYMENT", this::otpPayment);
        server.on("SECRETERY_AUTHENTICATION_PAYMENT", this::secretaryPayment);
        server.on("MESSENGER_AUTHENTICATION_PAYMENT", this::messengerPayment);
        server.on("PENSIONER_PORTABILITY_PAYMENT", this::portabilityPayment);
        server.on("GET_PAYMENTS_CLOSING_PROVISION", this::closingProvision);
        server.on("ERROR_CAPTURE", this::errorReport);
    }

    /** The pensioner's own fingerprint, iris or face. Malformed input is an "Invalid Request". */
    JSONObject selfPayment(Request request) throws JSONException {
        JSONObject pensioner = listed(request);
        String refused = refusal(request, pensioner);
        if (refused != null) {
            return Endpoint.message("Invalid Request: " + refused);
        }
        if (!pensioner.optString("UID_NO").equals(request.field("UID"))) {
            return Endpoint.message("Invalid Request: UID does not match Pension ID " + request.field("Pension_Id"));
        }
        String type = request.field("Authentication_Type");
        if ("FID".equals(type) && !pensioner.optString("ALLOW_AADHAR_FACE_AUTH").equals("Y")) {
            return Endpoint.message("Face authentication is not allowed for Pension ID " + request.field("Pension_Id"));
        }
        return pay(request, pensioner, biometric(request));
    }

    /**
     * Request_Type "OTP" issues a six-digit OTP to the pensioner's mobile number (an "otpMessages"
     * entry) and answers "Data" with its Tid; "OTP_AUTH" pays when OTP matches the OTP issued under
     * OldTid for this pensioner, once.
     */
    JSONObject otpPayment(Request request) throws JSONException {
        JSONObject pensioner = listed(request);
        String refused = refusal(request, pensioner);
        if (refused != null) {
            return Endpoint.message(refused);
        }
        if (!pensioner.optString("ALLOW_OTP_AUTH_PENSIONER").equals("Y")) {
            return Endpoint.message("OTP authentication is not allowed for Pension ID " + pensioner.optString("PENSION_ID"));
        }
        if (paid(pensioner)) {
            return alreadyPaid(pensioner);
        }
        if (consentMissing(request)) {
            return Endpoint.message("Consent of the pensioner is required");
        }
        if ("OTP".equals(request.field("Request_Type"))) {
            String mobile = pensioner.optString("MOBILE_NUMBER");
            if (mobile.length() < 10) {
                return Endpoint.message("No mobile number is registered for Pension ID " + pensioner.optString("PENSION_ID"));
            }
            String otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
            String tid = UUID.randomUUID().toString();
            request.store.data.getJSONArray("otpMessages").put(new JSONObject().put("Tid", tid)
                    .put("PENSION_ID", pensioner.optString("PENSION_ID")).put("MOBILE_NUMBER", mobile).put("OTP", otp).put("USED", "N"));
            return Endpoint.reply("Data", "OTP sent to the mobile number ******" + mobile.substring(mobile.length() - 4)).put("Tid", tid);
        }
        if (!"OTP_AUTH".equals(request.field("Request_Type"))) {
            return Endpoint.message("Request_Type must be OTP or OTP_AUTH");
        }
        JSONObject issued = request.store.find("otpMessages", "Tid", request.body.optString("OldTid"));
        if (issued == null || !issued.optString("PENSION_ID").equals(pensioner.optString("PENSION_ID")) || issued.optString("USED").equals("Y")) {
            return Endpoint.message("No OTP was sent for this request. Please request a new OTP");
        }
        if (!issued.optString("OTP").equals(request.field("OTP"))) {
            return Endpoint.message("Invalid OTP. Please enter the OTP sent to the pensioner's mobile number");
        }
        String photo = photo(request, pensioner, "ALLOW_IMAGE_CAPTURE");
        if (photo != null) {
            return Endpoint.message(photo);
        }
        issued.put("USED", "Y");
        return pay(request, pensioner, null);
    }

    /**
     * Authenticated by the secretary/volunteer (ALLOW_USER_AUTH) or the PDO (ALLOW_AUTH), by his
     * biometric, or MANUAL where the pensioner IS_MANUAL; with a remark of the secretariat's list
     * where one is given, and the pensioner's photo where IS_PHOTOCAPTURE.
     */
    JSONObject secretaryPayment(Request request) throws JSONException {
        JSONObject pensioner = listed(request);
        String refused = refusal(request, pensioner);
        if (refused != null) {
            return Endpoint.message(refused);
        }
        if (!pensioner.optString("ALLOW_USER_AUTH").equals("Y") && !pensioner.optString("ALLOW_AUTH").equals("Y")) {
            return Endpoint.message("Secretary authentication is not allowed for Pension ID " + pensioner.optString("PENSION_ID"));
        }
        if (!request.user().optString("UID_NUMBER").equals(request.field("Secretary_Volunteer_UID_Number"))) {
            return Endpoint.message("Secretary_Volunteer_UID_Number does not match the user");
        }
        String remark = request.body.optString("Remarks", "NA");
        List<String> remarks = Arrays.asList(request.store.secretariat(request.user().optString("SECRETARIAT_CODE")).optString("Remarks").split(","));
        if (!remark.equals("NA") && (remarks.indexOf(remark) < 1)) {
            return Endpoint.message("Please select a remark");
        }
        String photo = photo(request, pensioner, "IS_PHOTOCAPTURE");
        if (photo != null) {
            return Endpoint.message(photo);
        }
        return pay(request, pensioner, manualOrBiometric(request, pensioner));
    }

    /** Authenticated by the pensioner's messenger (his UID and biometric). */
    JSONObject messengerPayment(Request request) throws JSONException {
        JSONObject pensioner = listed(request);
        String refused = refusal(request, pensioner);
        if (refused != null) {
            return Endpoint.message(refused);
        }
        if (!pensioner.optString("ALLOW_MESSENGER_AUTHENTICATION").equals("Y")
                || !pensioner.optString("MESSENGER_UID_NUMBER").equals(request.field("Messanger_UID"))) {
            return Endpoint.message("The messenger is not registered for Pension ID " + pensioner.optString("PENSION_ID"));
        }
        String photo = photo(request, pensioner, "ALLOW_IMAGE_CAPTURE");
        return photo != null ? Endpoint.message(photo) : pay(request, pensioner, biometric(request));
    }

    /**
     * A pensioner of any secretariat paid here: Request_Type "GET" answers his details ("Data",
     * BALANCE_AMOUNT 0 once paid), "PAYMENT" pays him by his biometric, or MANUAL where IS_MANUAL.
     */
    JSONObject portabilityPayment(Request request) throws JSONException {
        String refused = checkUser(request, "User_Id");
        if (refused != null) {
            return Endpoint.message(refused);
        }
        JSONObject pensioner = request.store.find("pensioners", "PENSION_ID", request.body.optString("Pension_Id"));
        if (pensioner == null) {
            return Endpoint.message("No pensioner with Pension ID " + request.body.optString("Pension_Id"));
        }
        if ("GET".equals(request.field("Request_Type"))) {
            JSONObject row = new JSONObject();
            for (String column : PORTABILITY_COLUMNS) {
                row.put(column, pensioner.optString(column));
            }
            row.put("BALANCE_AMOUNT", paid(pensioner) ? "0" : pensioner.optString("AMOUNT"));
            return Endpoint.data("Data", new JSONArray().put(row));
        }
        if (!"PAYMENT".equals(request.field("Request_Type"))) {
            return Endpoint.message("Request_Type must be GET or PAYMENT");
        }
        return pay(request, pensioner, manualOrBiometric(request, pensioner));
    }

    /** The mobile number of a pensioner just paid who had none; PensionInfoEndpoints hands it on. */
    JSONObject mobileNumber(Request request) throws JSONException {
        JSONObject pensioner = listed(request);
        String refused = refusal(request, pensioner);
        if (refused != null) {
            return Endpoint.message(refused);
        }
        String mobile = request.body.optString("Mobile_Number");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return Endpoint.message("Please enter a valid 10 digit mobile number");
        }
        pensioner.put("MOBILE_NUMBER", mobile);
        return Endpoint.message("Mobile number " + mobile + " is updated for Pension ID " + pensioner.optString("PENSION_ID"));
    }

    /**
     * Where the secretariat allows closing: its pensioners still unpaid (their remarks to be
     * captured) and its devices with uploads pending ("closingDevices"). Else a refusal, which
     * is no "Msg" (the app shows it as the server's message).
     */
    JSONObject closingProvision(Request request) throws JSONException {
        String refused = checkUser(request, "User_Id");
        String code = request.user().optString("SECRETARIAT_CODE");
        if (refused == null && !request.store.secretariat(code).optString("Allow_PaymentClosing").equals("Y")) {
            refused = "Payments closing is not allowed for " + request.store.secretariat(code).optString("SECRETARIAT_NAME");
        }
        if (refused != null) {
            return Endpoint.reply("Fail", refused);
        }
        int unpaid = 0;
        for (JSONObject pensioner : request.store.all("pensioners")) {
            if (pensioner.optString("SECRETARIAT_CODE").equals(code) && !paid(pensioner)) {
                unpaid++;
            }
        }
        List<String> macIds = new ArrayList<>();
        for (JSONObject device : request.store.all("closingDevices")) {
            if (device.optString("SECRETARIAT_CODE").equals(code) && device.optInt("PENDING_UPLOADS") > 0) {
                macIds.add(device.optString("MAC_ID"));
            }
        }
        return Endpoint.message("Payments closing provision").put("To_Be_Remarks_Captured", String.valueOf(unpaid))
                .put("To_Be_Uploaded_Devices", String.valueOf(macIds.size())).put("To_Be_Uploaded_Devices_MacIds", String.join(",", macIds));
    }

    /** Records an incident (geofence, mock location, developer options...) in "errorReports". */
    JSONObject errorReport(Request request) throws JSONException {
        String refused = checkUser(request, "SECRETARY_VOLUNTEER_ID");
        if (refused == null && request.field("ERROR_TYPE") == null) {
            refused = "ERROR_TYPE is required";
        }
        if (refused != null) {
            return Endpoint.message(refused);
        }
        JSONObject report = new JSONObject().put("USER_ID", request.userId).put("TIME", now());
        for (String key : new String[]{"PENSION_ID", "ERROR_TYPE", "ERROR_Description", "Range_Difference", "latitude", "longitude"}) {
            report.put(key, request.body.optString(key));
        }
        request.store.data.getJSONArray("errorReports").put(report);
        return Endpoint.message("Error details captured successfully");
    }

    /** Why the request is not the session user's of his secretariat, or null. */
    static String checkUser(Request request, String userField) {
        if (!request.userId.equals(request.field(userField))) {
            return userField + " does not match the session";
        }
        if (!request.user().optString("SECRETARIAT_CODE").equals(request.field("Secretariat_Code"))) {
            return "Secretariat_Code does not match the user's secretariat";
        }
        if (request.field("Is_SecretariatLogin") != null
                && request.user().optString("USER_TYPE").equals("WEA/WDS") != request.field("Is_SecretariatLogin").equalsIgnoreCase("Y")) {
            return "Is_SecretariatLogin does not match the user";
        }
        return null;
    }

    /** Why a request about the listed pensioner is refused: checkUser's reason, or no such pensioner in the list; or null. */
    static String refusal(Request request, JSONObject pensioner) {
        String refused = checkUser(request, "User_Id");
        return refused == null && pensioner == null ? "Pension ID " + request.field("Pension_Id") + " is not in your list" : refused;
    }

    /** The pensioner of Pension_Id when he is in the user's list (GET_PENSIONERS_INFO's rule). */
    static JSONObject listed(Request request) {
        return Checks.served(request, request.body.optString("Pension_Id"));
    }

    static boolean paid(JSONObject pensioner) {
        return pensioner.optString("PAID_STATUS").equals("PAID");
    }

    static JSONObject alreadyPaid(JSONObject pensioner) {
        return Endpoint.message("Payment is already done for Pension ID " + pensioner.optString("PENSION_ID") + " on "
                + pensioner.optString("PAID_DATE") + " by " + pensioner.optString("PAID_BY"));
    }

    /** No consent text, or a Consent_status other than "Y" (a portability payment sends none). */
    static boolean consentMissing(Request request) {
        return !request.body.optString("Consent_status", "Y").equals("Y") || request.field("Consent_Description") == null
                || "NA".equals(request.field("Consent_Description"));
    }

    /** Why the biometric authentication fails (a missing part of the PID block, no consent), or null. */
    static String biometric(Request request) {
        String type = request.field("Authentication_Type");
        if (!Arrays.asList("FMR,FIR", "IIR", "FID").contains(type)) {
            return "Biometric authentication failed: Authentication_Type " + type + " is not a biometric";
        }
        String missing = Checks.missingBiometric(request);
        if (missing != null) {
            return "Biometric authentication failed: " + missing + " is missing";
        }
        return consentMissing(request) ? "Consent of the pensioner is required" : null;
    }

    /** MANUAL needs the pensioner's IS_MANUAL; anything else is a biometric authentication. */
    static String manualOrBiometric(Request request, JSONObject pensioner) {
        if ("MANUAL".equals(request.field("Authentication_Type"))) {
            return pensioner.optString("IS_MANUAL").equals("Y") ? null
                    : "Manual payment is not allowed for Pension ID " + pensioner.optString("PENSION_ID");
        }
        return biometric(request);
    }

    /** Why the pensioner's photo is missing where his flag asks for one, or null. */
    static String photo(Request request, JSONObject pensioner, String flag) {
        String image = request.body.optString("Pensioner_Image", "NA");
        if (pensioner.optString(flag).equals("Y") && (image.equals("NA") || image.equals("Nodata") || image.isEmpty())) {
            return "The pensioner's photo is required for Pension ID " + pensioner.optString("PENSION_ID");
        }
        return null;
    }

    /** Pays the pensioner unless he is paid already or the authentication failed. */
    static JSONObject pay(Request request, JSONObject pensioner, String failed) throws JSONException {
        if (paid(pensioner)) {
            return alreadyPaid(pensioner);
        }
        if (failed != null) {
            return Endpoint.message(failed);
        }
        String amount = pensioner.optString("AMOUNT");
        String time = now();
        request.store.data.getJSONArray("payments").put(new JSONObject().put("PENSION_ID", pensioner.optString("PENSION_ID"))
                .put("AMOUNT", amount).put("PAID_BY", request.userId).put("PAID_DATE", time)
                .put("Authentication_Type", request.body.optString("Authentication_Type"))
                .put("Authenticated_By", request.body.optString("Authenticated_By"))
                .put("Paid_By", request.body.optString("Paid_By")).put("Remarks", request.body.optString("Remarks", "NA"))
                .put("Pensioner_Image", request.body.optString("Pensioner_Image", "NA")));
        pensioner.put("PAID_STATUS", "PAID").put("PAID_DATE", time).put("PAID_BY", request.userId).put("AMOUNT", "0.0");
        String mobile = pensioner.optString("MOBILE_NUMBER");
        return Endpoint.message(PAID + " to " + pensioner.optString("NAME") + " (Pension ID " + pensioner.optString("PENSION_ID")
                + "), Rs. " + amount).put("PensionerMobileNo", mobile.isEmpty() ? "N" : mobile);
    }

    static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.ROOT).format(new Date());
    }
}
