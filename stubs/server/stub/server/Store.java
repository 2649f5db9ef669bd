// Part of the stand-in for the pension web API (PensionApiServer says what it is).
package stub.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's state: a fresh copy of pension-data.json per server (settings, secretariats,
 * users, pensioners, remarks), changed by the endpoints, plus the login tokens it has issued.
 * Groups keep their own sections in the same file and read them from data.
 */
public final class Store {
    public final JSONObject data;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private Store(JSONObject data) {
        this.data = data;
    }

    static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("pension-data.json")) {
            return new Store(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("pension-data.json: " + e.getMessage(), e);
        }
    }

    /** A value of "settings": appVersion, updateFile, serviceUrl. */
    public String setting(String key) {
        return data.optJSONObject("settings").optString(key, "");
    }

    public void setSetting(String key, String value) {
        try {
            data.getJSONObject("settings").put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject user(String userId) {
        return find("users", "USER_ID", userId);
    }

    public JSONObject secretariat(String code) {
        return find("secretariats", "SECRETARIAT_CODE", code);
    }

    /** Every object of a section. */
    public List<JSONObject> all(String section) {
        return list(data, section);
    }

    /** Every object of the array under key (none where there is none). */
    static List<JSONObject> list(JSONObject parent, String key) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = parent.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            rows.add(array.optJSONObject(i));
        }
        return rows;
    }

    public JSONObject find(String section, String key, String value) {
        for (JSONObject row : all(section)) {
            if (row.optString(key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The user of an Authorization header "Bearer token:userId", or null if it is not one issued. */
    public String userOfToken(String header) {
        if (header == null || !header.startsWith("Bearer ") || header.indexOf(':') < 0) {
            return null;
        }
        String token = header.substring("Bearer ".length(), header.indexOf(':'));
        String userId = header.substring(header.indexOf(':') + 1);
        return userId.equals(tokens.get(token)) ? userId : null;
    }

    /** The update file of settings.updateFile, an acquittance file (ReportEndpoints); null for any other name. */
    byte[] file(String name) {
        if (!name.equals(setting("updateFile"))) {
            return ReportEndpoints.file(this, name);
        }
        return ("Update package of version " + setting("appVersion") + " (stand-in, not an APK)\n").getBytes(StandardCharsets.UTF_8);
    }

    /** -1, 0 or 1 as version a is older than, equal to or newer than b ("1.10" is newer than "1.9"). */
    public static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
}
