package unnamed;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/** A server reply, parsed from its JSON text; each getter reads one of its fields. */
public class ServerResponse {

    public final JSONObject root;

    public ServerResponse(String json) {
        JSONObject parsed;
        try {
            Object value = new JSONParser().parse(json);
            parsed = value instanceof JSONObject ? (JSONObject) value : new JSONObject();
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        root = parsed;
    }

    /** The field's text: a string as it is, an object or list as JSON text, "" when absent. */
    public String field(String name) {
        Object value = root.get(name);
        if (value == null) {
            return "";
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value.toString();
        }
        return String.valueOf(value);
    }

    public String getStatus() {
        return field("status");
    }

    public String getResultCode() {
        return field("resultCode");
    }

    public String getSubCode() {
        return field("subCode");
    }

    public String getErrorMessage() {
        return field("errorMessage");
    }
}
