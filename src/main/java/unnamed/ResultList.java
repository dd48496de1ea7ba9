package unnamed;

import org.json.simple.JSONArray;

/** A JSON array of a reply: its elements are RequestParams, ResultLists, strings and numbers. */
public class ResultList extends JSONArray {

    public static String serialize(ResultList list) {
        return toJSONString(list);
    }
}
