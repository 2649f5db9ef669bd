// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONObject;

/** One POST: its JSON body and the user whose token it carries (null for the login). */
public final class Request {
    public final PensionApiServer server;
    public final Store store;
    public final JSONObject body;
    public final String userId;

    Request(PensionApiServer server, JSONObject body, String userId) {
        this.server = server;
        this.store = server.store;
        this.body = body;
        this.userId = userId;
    }

    /** The body's value, or null when it is missing or empty. */
    public String field(String key) {
        String value = body.optString(key, "");
        return value.isEmpty() ? null : value;
    }

    /** The user the token belongs to. */
    public JSONObject user() {
        return store.user(userId);
    }
}
