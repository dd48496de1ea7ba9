package unnamed;

/**
 * Stand-in for the app's hidden ReceiptConstants table (receipt download names), which is not in
 * the project. Each field is named as its callers read it; each value is an opaque placeholder for
 * its table and index (StringDecryptor.slot), with no text of the original. Arrays are sized to
 * the largest index a caller uses.
 */
public final class ReceiptConstants {

    public static final String[] VALUES = StringDecryptor.table("ReceiptConstants.VALUES", 2);
}
