package unnamed;

/**
 * Stand-in for the app's hidden ServiceConstants table (wallet request keys), which is not in the
 * project. Each field is named as its callers read it; each value is an opaque placeholder for its
 * table and index (StringDecryptor.slot), with no text of the original. Arrays are sized to the
 * largest index a caller uses.
 */
public final class ServiceConstants {

    public static final String[] TWALLET_KEYS = StringDecryptor.table("ServiceConstants.TWALLET_KEYS", 8);
}
