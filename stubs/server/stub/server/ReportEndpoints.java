// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The report and acquittance screens' requests. GET_PENSIONER_DETAILS_REPORT counts the pensioners
 * the user serves (the secretariat's for a WEA/WDS, his own for a volunteer) and the payments made
 * through this stand-in ("payments"): COUNT the totals, COUNT_USERS a row per user (the
 * secretariat's users for a WEA/WDS), PAID and NOT-PAID the pensioners of that status, ACQUITTANCE
 * and ACQUITTANCE_USERS_TOTAL the acquittance roll, where "acquittances" holds the secretariat's;
 * GET_ACQITTANCE_FILE_PATH the address of its file, which the server serves (file()). A
 * pensioner's pay order is PAYORDER_AMOUNT, what he is still due AMOUNT. Amounts are whole rupees.
 */
public final class ReportEndpoints implements EndpointGroup {
    static final String[] COUNT_KEYS = {"TOTAL", "PAID", "TO_BE_PAID", "SELF_PAID", "WEA_WDS_PAID", "NOT_MAPPED", "PORTABILITY_PAID",
            "TOTAL_AMOUNT", "UNPAID_AMOUNT", "PAID_AMOUNT", "TOTAL_USERS", "PORTABILITY_PAID_AMOUNT", "VV_WV_PAID", "PAID_THROUGH_USER",
            "PAID_THROUGH_USER_AMOUNT", "UNDISBURSED_COUNT", "UNDISBURSED_AMOUNT", "UNPAID_COUNT", "UNPAID_REMARKS_CAPTURED",
            "UNPAID_TO_BE_CAPTURED"};
    static final String[] USER_KEYS = {"TOTAL", "TOTAL_AMOUNT", "PAID", "PAID_AMOUNT", "TO_BE_PAID", "UNPAID_AMOUNT", "PAID_THROUGH_USER",
            "PAID_THROUGH_USER_AMOUNT", "UNDISBURSED_COUNT", "UNDISBURSED_AMOUNT"};
    static final String[] LIST_COLUMNS = {"PENSION_ID", "NAME", "MOBILE_NUMBER", "SCHEME", "PAID_STATUS", "PAID_DATE", "VOLUNTEER_ID",
            "CLUSTER_NAME", "PAID_BY"};
    static final String[] ACQUITTANCE_COLUMNS = {"SECRETARIAT_CODE", "PENSION_ID", "NAME", "FATHER_NAME", "SCHEME", "AGE", "GENDER", "CASTE",
            "PAYORDER_AMOUNT", "MOBILE_NUMBER", "RATION_CARD_NUMBER", "SSP_IMG"};

    @Override
    public void register(PensionApiServer server) {
        server.on("GET_PENSIONER_DETAILS_REPORT", this::report);
        server.on("GET_ACQITTANCE_FILE_PATH", this::filePath);
    }

    /** User_Type is User_Secretary for a WEA/WDS and User_Volunteer for a volunteer; no pensioner of a status is a message. */
    JSONObject report(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        String userType = Checks.secretariatUser(request) ? "User_Secretary" : "User_Volunteer";
        if (refusal == null && !userType.equals(request.field("User_Type"))) {
            refusal = Endpoint.message("User_Type of " + request.userId + " is " + userType);
        }
        if (refusal != null) {
            return refusal;
        }
        List<JSONObject> pensioners = Checks.pensioners(request);
        String type = String.valueOf(request.field("Request_Type"));
        JSONArray rows = new JSONArray();
        if (type.equals("COUNT")) {
            rows.put(counts(request, pensioners));
        } else if (type.equals("COUNT_USERS")) {
            for (JSONObject user : users(request)) {
                JSONObject row = zeros(USER_KEYS).put("USER_ID", user.optString("USER_ID")).put("USER_TYPE", user.optString("USER_TYPE"))
                        .put("USER_NAME", user.optString("USER_NAME"));
                for (JSONObject pensioner : pensioners) {
                    if (pensioner.optString("VOLUNTEER_ID").equals(user.optString("USER_ID"))) {
                        tally(row, pensioner);
                    }
                }
                throughUser(request, row, user.optString("USER_ID"));
                rows.put(row);
            }
        } else if (type.equals("PAID") || type.equals("NOT-PAID")) {
            for (JSONObject pensioner : pensioners) {
                if (pensioner.optString("PAID_STATUS").equals(type.replace('-', ' '))) {
                    rows.put(listRow(request, pensioner));
                }
            }
            if (rows.length() == 0) {
                return Endpoint.message("No " + type + " pensioners for " + request.userId);
            }
        } else if (type.equals("ACQUITTANCE") || type.equals("ACQUITTANCE_USERS_TOTAL")) {
            JSONObject acquittance = acquittance(request.store, request.user().optString("SECRETARIAT_CODE"));
            if (acquittance == null) {
                return Endpoint.message("The acquittance of " + secretariatName(request) + " is not generated yet");
            }
            long total = 0;
            for (JSONObject pensioner : pensioners) {
                total += amount(pensioner.optString("PAYORDER_AMOUNT"));
                rows.put(acquittanceRow(request.store, pensioner));
            }
            if (type.equals("ACQUITTANCE")) {
                rows = new JSONArray().put(new JSONObject().put("TOTAL_USERS", users(request).size()).put("TOTAL", pensioners.size())
                        .put("TOTAL_AMOUNT", total));
            }
        } else {
            return Endpoint.message("Invalid Request_Type " + type);
        }
        return Endpoint.data("Data", rows);
    }

    /** Request_Type ACQUITTANCE, Requested_By the user's type: the address of the secretariat's acquittance file. */
    JSONObject filePath(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        if (!"ACQUITTANCE".equals(request.field("Request_Type"))) {
            return Endpoint.message("Invalid Request_Type " + request.field("Request_Type"));
        }
        if (!request.user().optString("USER_TYPE").equals(request.field("Requested_By"))) {
            return Endpoint.message("Requested_By does not match the user");
        }
        JSONObject acquittance = acquittance(request.store, request.user().optString("SECRETARIAT_CODE"));
        if (acquittance == null) {
            return Endpoint.message("The acquittance of " + secretariatName(request) + " is not generated yet");
        }
        return Endpoint.reply("Data", request.server.fileUrl(acquittance.optString("FILE")));
    }

    /** The acquittance file of that name (the roll as CSV, from the stored state), or null. */
    static byte[] file(Store store, String name) {
        synchronized (store) {
            JSONObject acquittance = store.find("acquittances", "FILE", name);
            if (acquittance == null) {
                return null;
            }
            StringBuilder csv = new StringBuilder("Acquittance " + acquittance.optString("MONTH") + "\n" + String.join(",", ACQUITTANCE_COLUMNS)
                    + ",PAID_STATUS,PAID_DATE\n");
            for (JSONObject pensioner : store.all("pensioners")) {
                if (pensioner.optString("SECRETARIAT_CODE").equals(acquittance.optString("SECRETARIAT_CODE"))) {
                    for (String column : ACQUITTANCE_COLUMNS) {
                        csv.append(column.equals("SSP_IMG") ? "" : pensioner.optString(column)).append(',');
                    }
                    csv.append(pensioner.optString("PAID_STATUS")).append(',').append(pensioner.optString("PAID_DATE")).append('\n');
                }
            }
            return csv.toString().getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * The totals. SELF_PAID: paid on the pensioner's own authentication; WEA_WDS_PAID, VV_WV_PAID:
     * by the kind of user who paid; NOT_MAPPED: no user of the secretariat serves the pensioner;
     * PORTABILITY_PAID: the users' payments of other secretariats' pensioners; undisbursed and
     * unpaid: not paid; UNPAID_REMARKS_CAPTURED: an unpaid pensioner with a remark in "unpaidRemarks".
     */
    static JSONObject counts(Request request, List<JSONObject> pensioners) throws JSONException {
        JSONObject row = zeros(COUNT_KEYS);
        List<JSONObject> users = users(request);
        row.put("TOTAL_USERS", users.size());
        for (JSONObject pensioner : pensioners) {
            tally(row, pensioner);
            JSONObject volunteer = request.store.user(pensioner.optString("VOLUNTEER_ID"));
            if (volunteer == null || !volunteer.optString("SECRETARIAT_CODE").equals(pensioner.optString("SECRETARIAT_CODE"))) {
                add(row, "NOT_MAPPED", null, 0);
            }
            if (PaymentEndpoints.paid(pensioner)) {
                JSONObject payment = payment(request.store, pensioner);
                if (payment != null && payment.optString("Authenticated_By").equals("Self")) {
                    add(row, "SELF_PAID", null, 0);
                }
                JSONObject payer = request.store.user(pensioner.optString("PAID_BY"));
                if (payer != null) {
                    add(row, payer.optString("USER_TYPE").equals("WEA/WDS") ? "WEA_WDS_PAID" : "VV_WV_PAID", null, 0);
                }
            } else {
                add(row, "UNPAID_COUNT", null, 0);
                boolean remark = request.store.find("unpaidRemarks", "PENSION_ID", pensioner.optString("PENSION_ID")) != null;
                add(row, remark ? "UNPAID_REMARKS_CAPTURED" : "UNPAID_TO_BE_CAPTURED", null, 0);
            }
        }
        for (JSONObject payment : request.store.all("payments")) {
            JSONObject pensioner = request.store.find("pensioners", "PENSION_ID", payment.optString("PENSION_ID"));
            JSONObject payer = request.store.user(payment.optString("PAID_BY"));
            if (users.contains(payer) && !pensioner.optString("SECRETARIAT_CODE").equals(payer.optString("SECRETARIAT_CODE"))) {
                add(row, "PORTABILITY_PAID", "PORTABILITY_PAID_AMOUNT", amount(payment.optString("AMOUNT")));
            }
        }
        throughUser(request, row, request.userId);
        return row;
    }

    /** A pensioner into TOTAL, PAID or TO_BE_PAID and UNDISBURSED, with their amounts. */
    static void tally(JSONObject row, JSONObject pensioner) throws JSONException {
        long order = amount(pensioner.optString("PAYORDER_AMOUNT"));
        add(row, "TOTAL", "TOTAL_AMOUNT", order);
        if (PaymentEndpoints.paid(pensioner)) {
            add(row, "PAID", "PAID_AMOUNT", order);
        } else {
            add(row, "TO_BE_PAID", "UNPAID_AMOUNT", amount(pensioner.optString("AMOUNT")));
            add(row, "UNDISBURSED_COUNT", "UNDISBURSED_AMOUNT", amount(pensioner.optString("AMOUNT")));
        }
    }

    /** The payments the user made, into PAID_THROUGH_USER. */
    static void throughUser(Request request, JSONObject row, String userId) throws JSONException {
        for (JSONObject payment : request.store.all("payments")) {
            if (payment.optString("PAID_BY").equals(userId)) {
                add(row, "PAID_THROUGH_USER", "PAID_THROUGH_USER_AMOUNT", amount(payment.optString("AMOUNT")));
            }
        }
    }

    static JSONObject listRow(Request request, JSONObject pensioner) throws JSONException {
        JSONObject row = new JSONObject();
        for (String column : LIST_COLUMNS) {
            row.put(column, pensioner.optString(column));
        }
        boolean paid = PaymentEndpoints.paid(pensioner);
        JSONObject payment = payment(request.store, pensioner);
        JSONObject payer = request.store.user(pensioner.optString("PAID_BY"));
        return row.put("UID_NUMBER", pensioner.optString("UID_NO"))
                .put("AMOUNT", pensioner.optString(paid ? "PAYORDER_AMOUNT" : "AMOUNT"))
                .put("PAYMENT_MODE", payment == null ? "" : payment.optString("Authentication_Type"))
                .put("PORTABILITY_STATUS", payer != null && !payer.optString("SECRETARIAT_CODE").equals(pensioner.optString("SECRETARIAT_CODE")) ? "Y" : "N");
    }

    /** A pensioner's row of the roll, with his secretariat's district and mandal. */
    static JSONObject acquittanceRow(Store store, JSONObject pensioner) throws JSONException {
        JSONObject row = new JSONObject();
        for (String column : ACQUITTANCE_COLUMNS) {
            row.put(column, pensioner.optString(column));
        }
        row.put("UID_NUMBER", pensioner.optString("UID_NO"));
        for (JSONObject district : store.all("districts")) {
            JSONArray mandals = district.getJSONArray("MANDALS");
            for (int i = 0; i < mandals.length(); i++) {
                JSONArray secretariats = mandals.getJSONObject(i).getJSONArray("SECRETARIATS");
                for (int j = 0; j < secretariats.length(); j++) {
                    if (secretariats.getJSONObject(j).optString("SECRETARIAT_CODE").equals(pensioner.optString("SECRETARIAT_CODE"))) {
                        row.put("DISTRICT_NAME", district.optString("DISTRICT_NAME")).put("MANDAL_NAME", mandals.getJSONObject(i).optString("MANDAL_NAME"))
                                .put("SECRETARIAT_NAME", secretariats.getJSONObject(j).optString("SECRETARIAT_NAME"));
                    }
                }
            }
        }
        return row;
    }

    /** The users the report covers: the secretariat's for a WEA/WDS, the volunteer himself. */
    static List<JSONObject> users(Request request) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : request.store.all("users")) {
            if (Checks.secretariatUser(request) ? user.optString("SECRETARIAT_CODE").equals(request.user().optString("SECRETARIAT_CODE"))
                    : user.optString("USER_ID").equals(request.userId)) {
                users.add(user);
            }
        }
        return users;
    }

    /** The stand-in's record of the pensioner's payment; null where he was paid before it. */
    static JSONObject payment(Store store, JSONObject pensioner) {
        return store.find("payments", "PENSION_ID", pensioner.optString("PENSION_ID"));
    }

    static JSONObject acquittance(Store store, String secretariatCode) {
        return store.find("acquittances", "SECRETARIAT_CODE", secretariatCode);
    }

    static String secretariatName(Request request) {
        return request.store.secretariat(request.user().optString("SECRETARIAT_CODE")).optString("SECRETARIAT_NAME");
    }

    static JSONObject zeros(String[] keys) throws JSONException {
        JSONObject row = new JSONObject();
        for (String key : keys) {
            row.put(key, 0L);
        }
        return row;
    }

    /** One more in the count of key, and the amount added to amountKey's. */
    static void add(JSONObject row, String key, String amountKey, long amount) throws JSONException {
        row.put(key, row.optLong(key) + 1);
        if (amountKey != null) {
            row.put(amountKey, row.optLong(amountKey) + amount);
        }
    }

    static long amount(String value) {
        return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }
}
