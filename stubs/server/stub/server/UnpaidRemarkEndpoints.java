// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remarks on unpaid pensioners (unpaid_pensioner_remarks): the pensioners the user serves that are
 * not paid and have no remark yet, and the remarks of "unpaidRemarkOptions"; a captured remark is a
 * row of "unpaidRemarks".
 */
public final class UnpaidRemarkEndpoints implements EndpointGroup {
    static final String[] COLUMNS = {"PENSION_ID", "NAME", "MOBILE_NUMBER", "UID_NO", "SCHEME", "AMOUNT", "SECRETARIAT_CODE",
            "PENSIONER_STATUS", "CLUSTER_NAME"};

    @Override
    public void register(PensionApiServer server) {
        server.on("unpaid_pensioner_remarks", this::remarks);
    }

    /**
     * GET_PENSIONER_REMARKS lists them; CAPTURE records a remark for one, with the date of death
     * for DIED and a reason for NOT ELIGIBLE FOR PENSION.
     */
    JSONObject remarks(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        JSONArray options = request.store.data.getJSONArray("unpaidRemarkOptions");
        if ("GET_PENSIONER_REMARKS".equals(request.field("Request_Type"))) {
            JSONArray rows = new JSONArray();
            for (JSONObject pensioner : Checks.pensioners(request)) {
                if (open(request, pensioner)) {
                    JSONObject row = new JSONObject().put("SLNO", String.valueOf(rows.length() + 1));
                    for (String column : COLUMNS) {
                        row.put(column, pensioner.optString(column));
                    }
                    rows.put(row);
                }
            }
            if (rows.length() == 0) {
                return Endpoint.message("Every unpaid pensioner of " + request.userId + " has a remark");
            }
            return Endpoint.data("Data", rows).put("DtUnpaidPenRemarks", Checks.join(options));
        }
        if (!"CAPTURE".equals(request.field("Request_Type"))) {
            return Endpoint.message("Invalid Request_Type " + request.field("Request_Type"));
        }
        JSONObject pensioner = Checks.pensioner(request);
        if (pensioner == null || !open(request, pensioner)) {
            return Endpoint.message("Pensioner " + request.field("Pension_Id") + " is not an unpaid pensioner without a remark");
        }
        String remark = request.field("Remarks");
        if (!Checks.among(options, remark)) {
            return Endpoint.message("Remarks must be one of " + Checks.join(options));
        }
        JSONObject row = new JSONObject().put("PENSION_ID", pensioner.optString("PENSION_ID")).put("REMARKS", remark);
        if (remark.equals("DIED")) {
            if (!Checks.pastDate(request.field("DOD"))) {
                return Endpoint.message("The date of death must be a date not later than today");
            }
            row.put("DOD", request.field("DOD"));
        } else if (remark.equals("NOT ELIGIBLE FOR PENSION")) {
            if (request.field("Reason") == null || request.field("Reason").equals("NA")) {
                return Endpoint.message("The reason is required");
            }
            row.put("REASON", request.field("Reason"));
        }
        Checks.store(request, "unpaidRemarks", row);
        return Endpoint.message("Remark " + remark + " is captured for " + pensioner.optString("NAME") + " (" + pensioner.optString("PENSION_ID") + ")");
    }

    private static boolean open(Request request, JSONObject pensioner) {
        return pensioner.optString("PAID_STATUS").equals("NOT PAID")
                && request.store.find("unpaidRemarks", "PENSION_ID", pensioner.optString("PENSION_ID")) == null;
    }
}
