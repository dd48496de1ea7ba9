package unnamed;

/**
 * Stand-in for the app's hidden AppStrings table (receipt download names), which is not in the
 * project. Each field is named as its callers read it; each value is an opaque placeholder for its
 * table and index (StringDecryptor.slot), with no text of the original. Arrays are sized to the
 * largest index a caller uses.
 */
public final class AppStrings {

    public static final String[] downloadKeys = StringDecryptor.table("AppStrings.downloadKeys", 2);
}
