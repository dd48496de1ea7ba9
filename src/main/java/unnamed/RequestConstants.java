package unnamed;

/**
 * Stand-in for the app's hidden RequestConstants table (request names and keys), which is not in
 * the project. Each field is named as its callers read it; each value is an opaque placeholder for
 * its table and index (StringDecryptor.slot), with no text of the original. Arrays are sized to
 * the largest index a caller uses.
 */
public final class RequestConstants {

    public static final String[] BALANCE_INQUIRY = StringDecryptor.table("RequestConstants.BALANCE_INQUIRY", 5);
    public static final String[] PREMATURE_CLOSE = StringDecryptor.table("RequestConstants.PREMATURE_CLOSE", 7);
    public static final String[] STATEMENT = StringDecryptor.table("RequestConstants.STATEMENT", 4);
}
