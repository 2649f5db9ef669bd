// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The secretariat's cash status (CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE). The amount released to a
 * secretariat is in "cashReleases"; each bank credit, withdrawal and remittance it records is a row
 * of "cashCaptures"; what is unpaid is the amount of its pensioners not paid yet. Amounts are whole
 * rupees.
 */
public final class CashStatusEndpoints implements EndpointGroup {
    @Override
    public void register(PensionApiServer server) {
        server.on("CASH_WITHDRAW_AND_REMIT_STATUS_CAPTURE", this::capture);
    }

    /**
     * WITHDRAW_AMOUNTS and REMIT_AMOUNTS report the totals; CREDIT, WITHDRAW and REMIT record an
     * amount and a date, each no more than what is left: credited up to the release, withdrawn up
     * to the release and to what was credited, remitted up to what is unpaid.
     */
    JSONObject capture(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        if (!Checks.secretariatUser(request)) {
            return Endpoint.message("Cash status is captured by the WEA/WDS of the secretariat only");
        }
        String secretariat = request.field("Secretariat_Code");
        JSONObject release = request.store.find("cashReleases", "SECRETARIAT_CODE", secretariat);
        long released = release == null ? 0 : Long.parseLong(release.optString("RELEASE_AMOUNT"));
        long credited = total(request, "CREDIT");
        long withdrawn = total(request, "WITHDRAW");
        long remitted = total(request, "REMIT");
        long unpaid = 0;
        for (JSONObject pensioner : request.store.all("pensioners")) {
            if (pensioner.optString("SECRETARIAT_CODE").equals(secretariat) && pensioner.optString("PAID_STATUS").equals("NOT PAID")) {
                unpaid += (long) Double.parseDouble(pensioner.optString("AMOUNT", "0"));
            }
        }
        String type = String.valueOf(request.field("Request_Type"));
        switch (type) {
            case "WITHDRAW_AMOUNTS":
                return Endpoint.data("Data", new JSONArray().put(new JSONObject()
                        .put("RELEASE_AMOUNT", String.valueOf(released))
                        .put("WITHDRAWN_AMOUNT", String.valueOf(withdrawn))
                        .put("TO_BE_WITHDRAWN_AMOUNT", String.valueOf(released - withdrawn))
                        .put("TO_BE_CREDITED_AMOUNT_TO_BANK", String.valueOf(released - credited))
                        .put("TOTAL_AMOUNT_CREDITED_TO_BANK", String.valueOf(credited))));
            case "REMIT_AMOUNTS":
                return Endpoint.data("Data", new JSONArray().put(new JSONObject()
                        .put("UNPAID_AMOUNT", String.valueOf(unpaid))
                        .put("REMITTED_AMOUNT", String.valueOf(remitted))
                        .put("TO_BE_REMITTED", String.valueOf(Math.max(0, unpaid - remitted)))));
            case "CREDIT":
                return record(request, type, "Credited_Status", "Credited_Amount", "Credited_Date", released - credited, "to be credited to the bank");
            case "WITHDRAW":
                String amount = request.field("Withdrawal_Amount");
                if (amount != null && amount.matches("[1-9][0-9]{0,8}") && Long.parseLong(amount) > credited - withdrawn) {
                    return Endpoint.message("Only " + (credited - withdrawn) + " of the amount credited to the bank is left to withdraw");
                }
                return record(request, type, "Withdraw_Status", "Withdrawal_Amount", "Withdrawal_Date", released - withdrawn, "to be withdrawn");
            case "REMIT":
                return record(request, type, "Remit_Status", "Remitted_Amount", "Remitted_Date", unpaid - remitted, "to be remitted");
            default:
                return Endpoint.message("Invalid Request_Type " + type);
        }
    }

    private static JSONObject record(Request request, String type, String statusKey, String amountKey, String dateKey, long left,
                                     String what) throws JSONException {
        String amount = request.field(amountKey);
        if (!"Y".equals(request.field(statusKey)) || amount == null || !amount.matches("[1-9][0-9]{0,8}")) {
            return Endpoint.message(statusKey + " Y and a whole " + amountKey + " are required");
        }
        if (!Checks.pastDate(request.field(dateKey))) {
            return Endpoint.message(dateKey + " must be a date not later than today");
        }
        if (Long.parseLong(amount) > left) {
            return Endpoint.message("The amount " + what + " is " + left + "; " + amount + " is more");
        }
        Checks.store(request, "cashCaptures", new JSONObject().put("SECRETARIAT_CODE", request.field("Secretariat_Code"))
                .put("Request_Type", type).put("AMOUNT", amount).put("DATE", request.field(dateKey)));
        return Endpoint.message(type + " of " + amount + " on " + request.field(dateKey) + " is recorded. Remaining "
                + what + ": " + (left - Long.parseLong(amount)));
    }

    private static long total(Request request, String type) {
        long sum = 0;
        for (JSONObject row : request.store.all("cashCaptures")) {
            if (row.optString("SECRETARIAT_CODE").equals(request.field("Secretariat_Code")) && row.optString("Request_Type").equals(type)) {
                sum += Long.parseLong(row.optString("AMOUNT"));
            }
        }
        return sum;
    }
}
