package unnamed;

/**
 * Stand-in for the app's hidden Constants table (request keys of the cheque and leased-line
 * screens), which is not in the project. Each field is named as its callers read it; each value is
 * an opaque placeholder for its table and index (StringDecryptor.slot), with no text of the
 * original. Arrays are sized to the largest index a caller uses.
 */
public final class Constants {

    public static final String[] FAVOURITE_KEYS = StringDecryptor.table("Constants.FAVOURITE_KEYS", 2);
    public static final String[] REQUEST_KEYS = StringDecryptor.table("Constants.REQUEST_KEYS", 6);
    public static final String[] TPIN_KEYS = StringDecryptor.table("Constants.TPIN_KEYS", 8);
}
