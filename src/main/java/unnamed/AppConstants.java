package unnamed;

/**
 * Stand-in for the app's hidden AppConstants table (QR transfer request keys, the country code and
 * a permission name), which is not in the project. Each field is named as its callers read it;
 * each value is an opaque placeholder for its table and index (StringDecryptor.slot), with no text
 * of the original. Arrays are sized to the largest index a caller uses.
 */
public final class AppConstants {

    public static final String[] COUNTRY_CODE = StringDecryptor.table("AppConstants.COUNTRY_CODE", 1);
    public static final String[] FUND_TRANSFER = StringDecryptor.table("AppConstants.FUND_TRANSFER", 1);
    public static final String[] PERMISSIONS = StringDecryptor.table("AppConstants.PERMISSIONS", 2);
    public static final String[] QR_FUND_TRANSFER = StringDecryptor.table("AppConstants.QR_FUND_TRANSFER", 6);
}
