// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Pension info updates. PENSIONER_MIGRATION_PORTABILITY_REQUEST lists the pensioners the user
 * serves with the choices of "districts" (each with its mandals, each with its secretariats) and
 * "penInfoSettings" (alerts, states, months), and takes transfer, portability and migration
 * requests; PENSIONER_MOBILENO_ADDRESS_CAPTURING takes a new mobile number or address. Every
 * accepted request is a row of "pensionerRequests"; a new mobile number also replaces the
 * pensioner's MOBILE_NUMBER.
 */
public final class PensionInfoEndpoints implements EndpointGroup {
    static final String[] COLUMNS = {"PENSION_ID", "NAME", "MOBILE_NUMBER", "UID_NO", "SCHEME", "AMOUNT", "SECRETARIAT_CODE", "CLUSTER_NAME"};

    @Override
    public void register(PensionApiServer server) {
        server.on("PENSIONER_MIGRATION_PORTABILITY_REQUEST", this::move);
        server.on("PENSIONER_MOBILENO_ADDRESS_CAPTURING", this::contact);
    }

    JSONObject move(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        JSONObject settings = request.store.data.getJSONObject("penInfoSettings");
        String type = String.valueOf(request.field("Request_Type"));
        switch (type) {
            case "GET_PENSIONERS_DISTRICTS": {
                JSONArray rows = new JSONArray();
                for (JSONObject pensioner : Checks.pensioners(request)) {
                    JSONObject row = new JSONObject().put("SLNO", String.valueOf(rows.length() + 1));
                    for (String column : COLUMNS) {
                        row.put(column, pensioner.optString(column));
                    }
                    rows.put(row);
                }
                if (rows.length() == 0) {
                    return Endpoint.message("No pensioners are mapped to " + request.userId);
                }
                JSONObject reply = Endpoint.data("Data", rows).put("DistrictsMandalsSecretariats", places(request.store.all("districts"), "DISTRICT_ID", "DISTRICT_NAME"));
                for (String key : new String[]{"alert", "alert2", "alert3", "Allow_msg1", "Allow_msg2"}) {
                    reply.put(key, settings.optString(key));
                }
                return reply;
            }
            case "GET_MANDALS": {
                JSONObject district = request.store.find("districts", "DISTRICT_ID", request.field("New_District_Code"));
                return district == null ? Endpoint.message("District " + request.field("New_District_Code") + " is not known")
                        : Endpoint.data("DistrictsMandalsSecretariats", places(Store.list(district, "MANDALS"), "MANDAL_CODE", "MANDAL_NAME"));
            }
            case "GET_SECRETARIATS": {
                JSONObject mandal = mandal(request);
                return mandal == null ? Endpoint.message("Mandal " + request.field("New_Mandal_Code") + " is not known")
                        : Endpoint.data("DistrictsMandalsSecretariats", places(Store.list(mandal, "SECRETARIATS"), "SECRETARIAT_CODE", "SECRETARIAT_NAME"));
            }
            case "GET_STATES": {
                JSONArray states = new JSONArray();
                JSONArray months = new JSONArray();
                for (int i = 0; i < settings.getJSONArray("states").length(); i++) {
                    states.put(new JSONObject().put("STATE_NAME", settings.getJSONArray("states").getString(i)));
                }
                for (int i = 0; i < settings.getJSONArray("months").length(); i++) {
                    months.put(new JSONObject().put("MONTHS", settings.getJSONArray("months").getString(i)));
                }
                return Endpoint.data("Data", states).put("DistrictsMandalsSecretariats", months);
            }
            case "TRANSFER":
            case "PORTABILITY":
            case "MIGRATION":
                break;
            default:
                return Endpoint.message("Invalid Request_Type " + type);
        }
        JSONObject pensioner = Checks.pensioner(request);
        if (pensioner == null) {
            return Endpoint.message("Pensioner " + request.field("Pension_Id") + " is not one of " + request.userId);
        }
        if (Checks.find(request, "pensionerRequests", "PENSION_ID", pensioner.optString("PENSION_ID"), "Request_Type", type) != null) {
            return Endpoint.message("A " + type + " request of " + pensioner.optString("NAME") + " is already pending");
        }
        JSONObject row = new JSONObject().put("PENSION_ID", pensioner.optString("PENSION_ID")).put("Request_Type", type);
        String to;
        if (type.equals("MIGRATION")) {
            String state = request.field("StateName");
            String months = request.field("DurationInMonths");
            if (!Checks.among(settings.getJSONArray("states"), state) || !Checks.among(settings.getJSONArray("months"), months)) {
                return Endpoint.message("StateName and DurationInMonths must be among the choices");
            }
            row.put("STATE", state).put("MONTHS", months);
            to = state + " for " + months + " month(s)";
        } else {
            JSONObject mandal = mandal(request);
            String code = request.field("New_Secretariat_Code");
            JSONObject secretariat = null;
            for (JSONObject candidate : mandal == null ? new ArrayList<JSONObject>() : Store.list(mandal, "SECRETARIATS")) {
                secretariat = candidate.optString("SECRETARIAT_CODE").equals(code) ? candidate : secretariat;
            }
            if (secretariat == null) {
                return Endpoint.message("Secretariat " + code + " is not in mandal " + request.field("New_Mandal_Code") + " of district "
                        + request.field("New_District_Code"));
            }
            if (code.equals(pensioner.optString("SECRETARIAT_CODE"))) {
                return Endpoint.message(pensioner.optString("NAME") + " is already in " + secretariat.optString("SECRETARIAT_NAME"));
            }
            row.put("NEW_SECRETARIAT_CODE", code);
            to = secretariat.optString("SECRETARIAT_NAME");
        }
        Checks.store(request, "pensionerRequests", row);
        return Endpoint.message(type + " request of " + pensioner.optString("NAME") + " to " + to + " is recorded");
    }

    /** MOBILENO_SEEDING: a 10-digit mobile number other than the one held; ADDRESS_SEEDING: an address. */
    JSONObject contact(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        JSONObject pensioner = Checks.pensioner(request);
        if (pensioner == null) {
            return Endpoint.message("Pensioner " + request.field("Pension_Id") + " is not one of " + request.userId);
        }
        String type = String.valueOf(request.field("Request_Type"));
        JSONObject row = new JSONObject().put("PENSION_ID", pensioner.optString("PENSION_ID")).put("Request_Type", type);
        if (type.equals("MOBILENO_SEEDING")) {
            String mobile = String.valueOf(request.field("Mobile_Number"));
            if (!mobile.matches("[6-9][0-9]{9}")) {
                return Endpoint.message(mobile + " is not a valid 10-digit mobile number");
            }
            if (mobile.equals(pensioner.optString("MOBILE_NUMBER"))) {
                return Endpoint.message(mobile + " is already the mobile number of " + pensioner.optString("NAME"));
            }
            pensioner.put("MOBILE_NUMBER", mobile);
            row.put("MOBILE_NUMBER", mobile);
        } else if (type.equals("ADDRESS_SEEDING")) {
            String address = request.field("Address");
            if (address == null || address.trim().isEmpty() || address.equals("NA") || address.length() > 250) {
                return Endpoint.message("The address must hold 1 to 250 characters");
            }
            row.put("ADDRESS", address.trim());
        } else {
            // the payment screen's mobile-number dialog sends the payment's authentication mode
            return new PaymentEndpoints().mobileNumber(request);
        }
        Checks.store(request, "pensionerRequests", row);
        return Endpoint.message((type.equals("MOBILENO_SEEDING") ? "Mobile number" : "Address") + " of " + pensioner.optString("NAME") + " is updated");
    }

    /** The district of a secretariat in "districts", or "". */
    static String districtOf(Request request, String secretariatCode) {
        for (JSONObject district : request.store.all("districts")) {
            for (JSONObject mandal : Store.list(district, "MANDALS")) {
                for (JSONObject secretariat : Store.list(mandal, "SECRETARIATS")) {
                    if (secretariat.optString("SECRETARIAT_CODE").equals(secretariatCode)) {
                        return district.optString("DISTRICT_ID");
                    }
                }
            }
        }
        return "";
    }

    /** The mandal of New_Mandal_Code in the district of New_District_Code, or null. */
    private static JSONObject mandal(Request request) {
        JSONObject district = request.store.find("districts", "DISTRICT_ID", request.field("New_District_Code"));
        for (JSONObject mandal : district == null ? new ArrayList<JSONObject>() : Store.list(district, "MANDALS")) {
            if (mandal.optString("MANDAL_CODE").equals(request.field("New_Mandal_Code"))) {
                return mandal;
            }
        }
        return null;
    }

    /** Code and name of each place, under the keys the app reads. */
    private static JSONArray places(List<JSONObject> rows, String code, String name) throws JSONException {
        JSONArray places = new JSONArray();
        for (JSONObject row : rows) {
            places.put(new JSONObject().put(code, row.optString(code)).put(name, row.optString(name)));
        }
        return places;
    }
}
