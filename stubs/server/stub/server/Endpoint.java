// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Answers one endpoint: checks the request and answers from the stored state. */
public interface Endpoint {
    JSONObject answer(Request request) throws JSONException;

    /** {"ReturnType":"Msg","ReturnMessage":text}: a refusal, or a plain acknowledgement. */
    static JSONObject message(String text) {
        return reply("Msg", text);
    }

    static JSONObject reply(String type, String text) {
        try {
            return new JSONObject().put("ReturnType", type).put("ReturnMessage", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {"ReturnType":"Data","ReturnMessage":"Success", key: rows}. */
    static JSONObject data(String key, JSONArray rows) throws JSONException {
        return reply("Data", "Success").put(key, rows);
    }
}
