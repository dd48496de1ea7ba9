package unnamed;

/**
 * Stand-in for the app's hidden ServiceKeys table (leased-line, favourite and contact keys), which
 * is not in the project. Each field is named as its callers read it; each value is an opaque
 * placeholder for its table and index (StringDecryptor.slot), with no text of the original. Arrays
 * are sized to the largest index a caller uses.
 */
public final class ServiceKeys {

    public static final String[] CONTACT_KEYS = StringDecryptor.table("ServiceKeys.CONTACT_KEYS", 3);
    public static final String[] FAVOURITE_KEYS = StringDecryptor.table("ServiceKeys.FAVOURITE_KEYS", 2);
    public static final String[] LEASED_LINE_KEYS = StringDecryptor.table("ServiceKeys.LEASED_LINE_KEYS", 3);
}
