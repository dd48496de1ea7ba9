package unnamed;

/**
 * Stand-in for the app's hidden Config table (intent-extra keys, form keys and the receipt
 * download/share/capture names), which is not in the project. Each field is named as its callers
 * read it; each value is an opaque placeholder for its table and index (StringDecryptor.slot),
 * with no text of the original. Arrays are sized to the largest index a caller uses.
 */
public final class Config {

    public static final String[] DOWNLOAD_KEYS = StringDecryptor.table("Config.DOWNLOAD_KEYS", 2);
    public static final String[] DOWNLOAD_TITLES = StringDecryptor.table("Config.DOWNLOAD_TITLES", 2);
    public static final String[] DOWNLOAD_TYPES = StringDecryptor.table("Config.DOWNLOAD_TYPES", 2);
    public static final String[] FILE_NAMES = StringDecryptor.table("Config.FILE_NAMES", 2);
    public static final String[] KEYS = StringDecryptor.table("Config.KEYS", 9);
    public static final String[] RECEIPT_KEYS = StringDecryptor.table("Config.RECEIPT_KEYS", 2);
    public static final String[] SCREENSHOT_LABELS = StringDecryptor.table("Config.SCREENSHOT_LABELS", 2);
    public static final String[] captureTags = StringDecryptor.table("Config.captureTags", 2);
    public static final String[] captureTypes = StringDecryptor.table("Config.captureTypes", 2);
    public static final String[] configKeys = StringDecryptor.table("Config.configKeys", 5);
    public static final String[] documentNames = StringDecryptor.table("Config.documentNames", 2);
    public static final String[] downloadArgs = StringDecryptor.table("Config.downloadArgs", 2);
    public static final String[] downloadKeys = StringDecryptor.table("Config.downloadKeys", 2);
    public static final String[] downloadParams = StringDecryptor.table("Config.downloadParams", 2);
    public static final String[] downloadSettings = StringDecryptor.table("Config.downloadSettings", 2);
    public static final String[] encodedTableUpperF = StringDecryptor.table("Config.encodedTableUpperF", 2);
    /** BhutonLotteryTpin reads under this name the extras BhutanConfirmation writes under KEYS. */
    public static final String[] extraKeys = KEYS;
    public static final String[] fileNames = StringDecryptor.table("Config.fileNames", 2);
    public static final String[] fileOptions = StringDecryptor.table("Config.fileOptions", 2);
    public static final String[] formKeys = StringDecryptor.table("Config.formKeys", 3);
    public static final String[] imageNames = StringDecryptor.table("Config.imageNames", 2);
    public static final String[] items = StringDecryptor.table("Config.items", 2);
    public static final String[] keys = StringDecryptor.table("Config.keys", 4);
    public static final String[] labels = StringDecryptor.table("Config.labels", 2);
    public static final String[] responseKeys = StringDecryptor.table("Config.responseKeys", 11);
    public static final String[] saveOptions = StringDecryptor.table("Config.saveOptions", 2);
    public static final String[] screenshotKeys = StringDecryptor.table("Config.screenshotKeys", 2);
    public static final String[] screenshotTags = StringDecryptor.table("Config.screenshotTags", 2);
    public static final String[] screenshotTargets = StringDecryptor.table("Config.screenshotTargets", 2);
    public static final String[] shareArgs = StringDecryptor.table("Config.shareArgs", 2);
    public static final String[] shareKeys = StringDecryptor.table("Config.shareKeys", 2);
    public static final String[] urls = StringDecryptor.table("Config.urls", 2);
}
