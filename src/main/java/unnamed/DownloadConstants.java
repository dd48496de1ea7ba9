package unnamed;

/**
 * Stand-in for the app's hidden DownloadConstants table (receipt download names), which is not in
 * the project. Each field is named as its callers read it; each value is an opaque placeholder for
 * its table and index (StringDecryptor.slot), with no text of the original. Arrays are sized to
 * the largest index a caller uses.
 */
public final class DownloadConstants {

    public static final String[] receiptKeys = StringDecryptor.table("DownloadConstants.receiptKeys", 2);
}
