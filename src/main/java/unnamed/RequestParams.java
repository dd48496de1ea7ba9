/*
 * Holds request or reply fields as a json-simple JSONObject, which is a HashMap, so the written
 * key order follows hashing, not the order of the put calls. Every static and instance encoder
 * ends in toJSONString, so all of them give the same JSON object text, including the ones whose
 * names say query.
 */
package unnamed;

import org.json.simple.JSONObject;

/**
 * A request's or a reply's fields, as a JSON object. Every encoder gives the same JSON text: the
 * body that the request tasks send.
 */
public class RequestParams extends JSONObject {

    public static String encode(RequestParams params) {
        // For example, a single key "op" with value "x" gives {"op":"x"}; a null value is written
        // as null.
        return toJSONString(params);
    }

    public static String serialize(RequestParams params) {
        return encode(params);
    }

    public static String toQueryString(RequestParams params) {
        return encode(params);
    }

    public static String toRequestString(RequestParams params) {
        return encode(params);
    }

    public static String toJsonString(RequestParams params) {
        return encode(params);
    }

    public static String toPayload(RequestParams params) {
        return encode(params);
    }

    public static String buildQuery(RequestParams params) {
        return encode(params);
    }

    public static String toEncodedString(RequestParams params) {
        return encode(params);
    }

    public static String encodeParams(RequestParams params) {
        return encode(params);
    }

    public static String build(RequestParams params) {
        return encode(params);
    }

    /**
     * The instance forms encode this object through the same static path.
     */
    public String encode() {
        return encode(this);
    }

    public String serialize() {
        return encode(this);
    }

    public String toQueryString() {
        return encode(this);
    }
}
