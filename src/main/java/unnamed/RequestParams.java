package unnamed;

import org.json.simple.JSONObject;

/** A request's or a reply's fields, as a JSON object. */
public class RequestParams extends JSONObject {
}
