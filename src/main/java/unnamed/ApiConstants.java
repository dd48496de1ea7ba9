package unnamed;

/**
 * Stand-in for the app's hidden ApiConstants table (login, balance and statement request keys),
 * which is not in the project. Each field is named as its callers read it; each value is an opaque
 * placeholder for its table and index (StringDecryptor.slot), with no text of the original. Arrays
 * are sized to the largest index a caller uses.
 */
public final class ApiConstants {

    public static final String[] BALANCE_KEYS = StringDecryptor.table("ApiConstants.BALANCE_KEYS", 7);
    public static final String LOGIN_ACTION = StringDecryptor.slot("ApiConstants.LOGIN_ACTION", 0);
    public static final String[] LOGIN_PARAM_KEYS = StringDecryptor.table("ApiConstants.LOGIN_PARAM_KEYS", 4);
    public static final String[] STATEMENT_KEYS = StringDecryptor.table("ApiConstants.STATEMENT_KEYS", 4);
}
