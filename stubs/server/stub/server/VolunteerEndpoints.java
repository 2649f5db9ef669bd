// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Volunteer non-availability (VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING), for the WEA/WDS of a
 * secretariat: its volunteers (the VV/WV users) whose non-availability is not captured yet, and
 * the remarks of "volunteerRemarkOptions"; a capture is a row of "volunteerRemarks".
 */
public final class VolunteerEndpoints implements EndpointGroup {
    @Override
    public void register(PensionApiServer server) {
        server.on("VOLUNTEER_NONAVAILABILITY_STATUS_TRACKING", this::track);
    }

    /** GET_DETAILS lists the volunteers and remarks; CAPTURE records a remark against one of them. */
    JSONObject track(Request request) throws JSONException {
        JSONObject refusal = Checks.session(request);
        if (refusal != null) {
            return refusal;
        }
        if (!Checks.secretariatUser(request)) {
            return Endpoint.message("Volunteer availability is tracked by the WEA/WDS of the secretariat only");
        }
        List<JSONObject> volunteers = new ArrayList<>();
        for (JSONObject user : request.store.all("users")) {
            if (user.optString("USER_TYPE").equals("VV/WV") && user.optString("SECRETARIAT_CODE").equals(request.field("Secretariat_Code"))
                    && request.store.find("volunteerRemarks", "VOLUNTEER_ID", user.optString("USER_ID")) == null) {
                volunteers.add(user);
            }
        }
        JSONArray options = request.store.data.getJSONArray("volunteerRemarkOptions");
        if ("GET_DETAILS".equals(request.field("Request_Type"))) {
            if (volunteers.isEmpty()) {
                return Endpoint.message("The availability of every volunteer of the secretariat is captured");
            }
            JSONArray rows = new JSONArray();
            for (JSONObject volunteer : volunteers) {
                rows.put(new JSONObject().put("VOLUNTEER_ID", volunteer.optString("USER_ID")).put("VOLUNTEER_NAME", volunteer.optString("USER_NAME")));
            }
            JSONArray remarks = new JSONArray();
            for (int i = 0; i < options.length(); i++) {
                remarks.put(new JSONObject().put("REMARKS", options.getString(i)));
            }
            return Endpoint.data("UserData", rows).put("UserRemarks", remarks);
        }
        if (!"CAPTURE".equals(request.field("Request_Type"))) {
            return Endpoint.message("Invalid Request_Type " + request.field("Request_Type"));
        }
        String id = request.field("Secretary_Volunteer_ID");
        JSONObject volunteer = null;
        for (JSONObject candidate : volunteers) {
            volunteer = candidate.optString("USER_ID").equals(id) ? candidate : volunteer;
        }
        if (volunteer == null) {
            return Endpoint.message("Volunteer " + id + " is not one whose availability is to be captured");
        }
        String remark = request.field("Remarks");
        if (!Checks.among(options, remark) || !"N".equals(request.field("Volunteer_Availability_Status"))) {
            return Endpoint.message("A remark of the list and Volunteer_Availability_Status N are required");
        }
        Checks.store(request, "volunteerRemarks", new JSONObject().put("VOLUNTEER_ID", id).put("REMARKS", remark)
                .put("LATITUDE", request.field("Latitude")).put("LONGITUDE", request.field("Longitude")));
        return Endpoint.message("Remark " + remark + " is captured against volunteer " + volunteer.optString("USER_NAME") + " (" + id + ")");
    }
}
