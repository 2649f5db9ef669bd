// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Caste seeding: the castes and their sub-castes of "castes"; the pensioners the user serves whose
 * caste is not seeded yet (GET_PENSIONERS_INFO_CASTE_SEEDING); a seeding is a row of
 * "casteSeedings" and cannot be changed (PENSIONER_CASTE_SUBCASTE_CAPTURING).
 */
public final class CasteSeedingEndpoints implements EndpointGroup {
    @Override
    public void register(PensionApiServer server) {
        server.on("GET_PENSIONERS_INFO_CASTE_SEEDING", this::pensioners);
        server.on("PENSIONER_CASTE_SUBCASTE_CAPTURING", this::seed);
    }

    /** GETPENSIONERS_CASTES: the pensioners and the castes; GET_SUBCASTES: the sub-castes of Caste. */
    JSONObject pensioners(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        if ("GET_SUBCASTES".equals(request.field("Request_Type"))) {
            JSONObject caste = request.store.find("castes", "CASTE", request.field("Caste"));
            if (caste == null) {
                return Endpoint.message("Caste " + request.field("Caste") + " is not known");
            }
            return Endpoint.reply("Data", "Success").put("Castes", caste.optString("SUBCASTES"));
        }
        if (!"GETPENSIONERS_CASTES".equals(request.field("Request_Type"))) {
            return Endpoint.message("Invalid Request_Type " + request.field("Request_Type"));
        }
        JSONArray rows = new JSONArray();
        for (JSONObject pensioner : Checks.pensioners(request)) {
            if (request.store.find("casteSeedings", "PENSION_ID", pensioner.optString("PENSION_ID")) == null) {
                rows.put(new JSONObject().put("DISTRICT_CODE", PensionInfoEndpoints.districtOf(request, pensioner.optString("SECRETARIAT_CODE")))
                        .put("PENSIONID", pensioner.optString("PENSION_ID")).put("NAME", pensioner.optString("NAME"))
                        .put("SECRETARIAT_CODE", pensioner.optString("SECRETARIAT_CODE")).put("VOLUNTEER_ID", pensioner.optString("VOLUNTEER_ID"))
                        .put("SCHEME", pensioner.optString("SCHEME")).put("FLAG", "N"));
            }
        }
        if (rows.length() == 0) {
            return Endpoint.message("The caste of every pensioner of " + request.userId + " is seeded");
        }
        JSONArray castes = new JSONArray();
        for (JSONObject caste : request.store.all("castes")) {
            castes.put(caste.optString("CASTE"));
        }
        return Endpoint.data("Data", rows).put("Castes", Checks.join(castes));
    }

    /** Records Caste and SubCaste of a pensioner the user serves, once. */
    JSONObject seed(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        JSONObject pensioner = Checks.pensioner(request);
        if (pensioner == null) {
            return Endpoint.message("Pensioner " + request.field("Pension_Id") + " is not one of " + request.userId);
        }
        JSONObject seeded = request.store.find("casteSeedings", "PENSION_ID", pensioner.optString("PENSION_ID"));
        if (seeded != null) {
            return Endpoint.message("The caste of " + pensioner.optString("NAME") + " is already seeded as " + seeded.optString("CASTE")
                    + " / " + seeded.optString("SUBCASTE") + " and cannot be changed");
        }
        JSONObject caste = request.store.find("castes", "CASTE", request.field("Caste"));
        String subCaste = request.field("SubCaste");
        if (caste == null || !Arrays.asList(caste.optString("SUBCASTES").split(",")).contains(subCaste)) {
            return Endpoint.message("Sub-caste " + subCaste + " of caste " + request.field("Caste") + " is not known");
        }
        Checks.store(request, "casteSeedings", new JSONObject().put("PENSION_ID", pensioner.optString("PENSION_ID"))
                .put("CASTE", caste.optString("CASTE")).put("SUBCASTE", subCaste));
        return Endpoint.message("Caste " + caste.optString("CASTE") + " / " + subCaste + " is seeded for " + pensioner.optString("NAME"));
    }
}
