package stub.bank;

import org.json.simple.JSONObject;

import unnamed.RequestFactory;

/**
 * Part of the replacement bank server (a stand-in, not the bank's): a request as the app's
 * RequestFactory and screens wrote it, and the customer it is from.
 */
public final class Request {

    public final JSONObject fields;
    /** The signed-in customer, for the services that need a session; else null. */
    public JSONObject customer;

    Request(JSONObject fields) {
        this.fields = fields;
    }

    /** The field's text, "" when absent. */
    public String get(String key) {
        Object value = fields.get(key);
        return value == null ? "" : value.toString();
    }

    public boolean has(String key) {
        return fields.get(key) != null;
    }

    public String op() {
        return get(RequestFactory.OP);
    }
}
