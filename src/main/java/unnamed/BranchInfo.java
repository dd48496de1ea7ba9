package unnamed;

/** One branch or ATM of the locator's reply, as the map screen reads it. */
public final class BranchInfo {
    public String name;
    public String shortName;
    public String addressLine1;
    public String addressLine2;
    /** The kind of place: the map screen picks the marker icon by it. */
    public String city;
    public String latitude;
    public String longitude;
    /** The distance from the fix in metres; -1 when the search had no fix. */
    public int score;

    /** Takes the fields from one element of the reply, under the same names. */
    public void fill(RequestParams params) {
        name = AppMessageUtils.toSafeString(params.get("name"));
        shortName = AppMessageUtils.toSafeString(params.get("shortName"));
        addressLine1 = AppMessageUtils.toSafeString(params.get("addressLine1"));
        addressLine2 = AppMessageUtils.toSafeString(params.get("addressLine2"));
        city = AppMessageUtils.toSafeString(params.get("city"));
        latitude = AppMessageUtils.toSafeString(params.get("latitude"));
        longitude = AppMessageUtils.toSafeString(params.get("longitude"));
        score = ((Number) params.get("score")).intValue();
    }
}
