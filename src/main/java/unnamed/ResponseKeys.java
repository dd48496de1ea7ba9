package unnamed;

/**
 * Stand-in for the app's hidden ResponseKeys table (reply keys of the balance screen), which is
 * not in the project. Each field is named as its callers read it; each value is an opaque
 * placeholder for its table and index (StringDecryptor.slot), with no text of the original. Arrays
 * are sized to the largest index a caller uses.
 */
public final class ResponseKeys {

    public static final String[] ACCOUNT_KEYS = StringDecryptor.table("ResponseKeys.ACCOUNT_KEYS", 3);
}
