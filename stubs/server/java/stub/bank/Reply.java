package stub.bank;

import org.json.simple.JSONObject;

/**
 * A reply of the replacement bank server. Its few real fields are the ones ServerResponse reads
 * by role: status ("00" success, "01" failure, "98" logged out, "V2244" update the app),
 * errorCode (empty on success, else the same code), message (the text to show) and data (the
 * payload; the message when there is none). Screens that compare a field with a hidden value get
 * it under that field's own name (see Screen).
 */
public final class Reply {

    public enum Kind { OK, ERROR, LOGOUT, UPDATE }

    public final Kind kind;
    public final JSONObject json = new JSONObject();

    Reply(Kind kind, String code, String message) {
        this.kind = kind;
        json.put("status", code);
        json.put("errorCode", kind == Kind.OK ? "" : code);
        json.put("message", message);
        json.put("data", message);
    }

    public static Reply ok(String message) {
        return new Reply(Kind.OK, "00", message);
    }

    public static Reply error(String message) {
        return new Reply(Kind.ERROR, "01", message);
    }

    public static Reply logout(String message) {
        return new Reply(Kind.LOGOUT, "98", message);
    }

    public static Reply update(String message) {
        return new Reply(Kind.UPDATE, "V2244", message);
    }

    /** The success payload: text, or an object or list that goes out as JSON. */
    public Reply data(Object data) {
        json.put("data", data);
        return this;
    }

    public Reply put(String field, Object value) {
        json.put(field, value);
        return this;
    }
}
