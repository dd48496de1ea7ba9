package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one file, and the keys its screens store values under. Names and keys
 * the code reads through hidden strings stay hidden; these are the app's own.
 *
 * <p>Every file name names the one file. Each key is its own token, except where screens write a
 * value under one name and read it under another; those names share the key of the name the
 * login writes:
 * <ul>
 * <li>the user id: KEY_USER_ID, USER_ID, userIdKey, storedIdKey, userKey, KEY_CUSTOMER_ID, cidKey;
 * <li>the session token: SESSION_TOKEN, KEY_SESSION_TOKEN, KEY_TOKEN;
 * <li>the QR text a pre-login scan leaves for the login to hand on: KEY_SCAN_SCREEN, USER_TYPE,
 * KEY_SESSION_FLAG, KEY_PENDING_ACTION;
 * <li>the customer's profile: NAME (nameKey, KEY_CUSTOMER_NAME, KEY_CUST_NAME, CUSTOMER_NAME,
 * KEY_USER_NAME, MERCHANT_NAME), MOBILE (mobileKey, KEY_MOBILE, MOBILE_NUMBER), ROLE (roleKey,
 * KEY_ROLE), MERCHANT_TYPE (typeKey, CUSTOMER_TYPE), BRANCH (branchKey) and ACCOUNT_NO
 * (ACCOUNT_VALUE, KEY_ACCOUNT_ID, accountKey);
 * <li>the account list that AccountUtils reads: KEY_ACCOUNT_LIST, RESPONSE_LIST, KEY_PAYEES (the
 * first list each login variant stores);
 * <li>each value LoginActivityNew stores, under the name LoginActivity stores it at the same place
 * of its login (KEY_PROFILE is ACCOUNT_NO, KEY_CONFIG is NAME, and so on);
 * <li>what the dashboard and profile read, under the login's names for the same kind of value:
 * the banner's page titles (KEY_TAB_TITLES) are the merged list, the last login's date and time
 * (KEY_LAST_LOGIN) the value read from the reply under the key's own name, the sound-box flag
 * (KEY_AUDIO_NOTIFICATION) PLAN, and the fingerprint login flag FINGERPRINT_FLAG, which
 * FingerPrintReg updates.
 * </ul>
 */
public final class PrefKeys {

    public static final String prefFileName = "welrivel_prefs";
    public static final String PREFS_NAME = prefFileName;
    public static final String prefsName = prefFileName;
    public static final String PREF_NAME = prefFileName;
    public static final String prefsFile = prefFileName;
    public static final String PREF_FILE = prefFileName;
    public static final String accountPrefFileName = prefFileName;
    public static final String prefName = prefFileName;
    public static final String prefsFileName = prefFileName;

    public static final String startupKey = "startup";
    public static final String introKey = "intro";
    public static final String flagKey = "flag";
    public static final String SESSION_STATE = "session_state";

    public static final String KEY_USER_ID = "user_id";
    public static final String USER_ID = KEY_USER_ID;
    public static final String userIdKey = KEY_USER_ID;
    public static final String storedIdKey = KEY_USER_ID;
    public static final String userKey = KEY_USER_ID;
    public static final String KEY_CUSTOMER_ID = KEY_USER_ID;
    public static final String cidKey = KEY_USER_ID;

    public static final String SESSION_TOKEN = "session_token";
    public static final String KEY_SESSION_TOKEN = SESSION_TOKEN;
    public static final String KEY_TOKEN = SESSION_TOKEN;

    public static final String KEY_SCAN_SCREEN = "scan_screen";
    public static final String USER_TYPE = KEY_SCAN_SCREEN;
    public static final String KEY_SESSION_FLAG = KEY_SCAN_SCREEN;
    public static final String KEY_PENDING_ACTION = KEY_SCAN_SCREEN;

    // The profile fields LoginActivity stores, and the names other screens read them under.
    public static final String ACCOUNT_NO = "account_no";
    public static final String ACCOUNT_VALUE = ACCOUNT_NO;
    public static final String KEY_ACCOUNT_ID = ACCOUNT_NO;
    public static final String accountKey = ACCOUNT_NO;
    public static final String MOBILE = "mobile";
    public static final String mobileKey = MOBILE;
    public static final String KEY_MOBILE = MOBILE;
    public static final String MOBILE_NUMBER = MOBILE;
    public static final String EMAIL = "email";
    public static final String ADDRESS = "address";
    public static final String ROLE = "role";
    public static final String roleKey = ROLE;
    public static final String KEY_ROLE = ROLE;
    public static final String FINGERPRINT_FLAG = "fingerprint_flag";
    public static final String COUNTRY = "country";
    public static final String MERCHANT_TYPE = "merchant_type";
    public static final String typeKey = MERCHANT_TYPE;
    public static final String CUSTOMER_TYPE = MERCHANT_TYPE;
    public static final String WORK_BRANCH = "work_branch";
    public static final String REGION = "region";
    public static final String PLAN = "plan";
    public static final String KEY_AUDIO_NOTIFICATION = PLAN;
    public static final String NAME = "name";
    public static final String nameKey = NAME;
    public static final String KEY_CUSTOMER_NAME = NAME;
    public static final String KEY_CUST_NAME = NAME;
    public static final String CUSTOMER_NAME = NAME;
    public static final String KEY_USER_NAME = NAME;
    public static final String MERCHANT_NAME = NAME;
    public static final String BRANCH = "branch";
    public static final String branchKey = BRANCH;
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String SHARED_PARAM = "shared_param";
    public static final String KEY_LAST_LOGIN = SHARED_PARAM;
    public static final String CARD = "card";
    public static final String BALANCE = "balance";

    // The lists the login variants store.
    public static final String KEY_ACCOUNT_LIST = "account_list";
    public static final String RESPONSE_LIST = KEY_ACCOUNT_LIST;
    public static final String KEY_PAYEES = KEY_ACCOUNT_LIST;
    public static final String CHECKED_LIST = "checked_list";
    public static final String DETAIL_LIST = "detail_list";
    public static final String SUMMARY_LIST = "summary_list";
    public static final String EXTRA_LIST = "extra_list";
    public static final String MERGED_LIST = "merged_list";
    public static final String KEY_TAB_TITLES = MERGED_LIST;
    public static final String ATTACHED_LIST = "attached_list";
    public static final String CLOSING_LIST = "closing_list";
    // LoginActivityNew stores the same values as LoginActivity, in the same order, under these names.
    public static final String KEY_PROFILE = ACCOUNT_NO;
    public static final String KEY_SETTINGS = MOBILE;
    public static final String KEY_LIMITS = EMAIL;
    public static final String KEY_MENUS = ADDRESS;
    public static final String KEY_PRODUCTS = ROLE;
    public static final String KEY_BRANCHES = FINGERPRINT_FLAG;
    public static final String KEY_BANKS = COUNTRY;
    public static final String KEY_USER_TYPE = MERCHANT_TYPE;
    public static final String KEY_CHARGES = WORK_BRANCH;
    public static final String KEY_NOTICES = REGION;
    public static final String KEY_BANNERS = PLAN;
    public static final String KEY_CONFIG = NAME;
    public static final String KEY_FEATURES = BRANCH;
    public static final String KEY_SERVICES = CITY;
    public static final String KEY_CATEGORIES = STATE;
    public static final String KEY_DETAILS = SHARED_PARAM;
    public static final String KEY_TEMPLATES = CARD;
    public static final String KEY_LINKS = BALANCE;
    public static final String KEY_USER_DETAILS = CHECKED_LIST;
    public static final String KEY_CURRENCIES = DETAIL_LIST;
    public static final String KEY_STATES = SUMMARY_LIST;
    public static final String KEY_PURPOSES = EXTRA_LIST;
    public static final String KEY_OFFERS = MERGED_LIST;
    public static final String KEY_REGIONS = ATTACHED_LIST;
    public static final String KEY_LOCATIONS = CLOSING_LIST;
    public static final String KEY_DEBIT_ACCOUNT_LIST = "debit_account_list";
    public static final String KEY_CREDIT_ACCOUNT_LIST = "credit_account_list";
    public static final String KEY_BENEFICIARY_LIST = "beneficiary_list";
    public static final String KEY_BILLER_LIST = "biller_list";
    public static final String KEY_LIMIT_LIST = "limit_list";
    public static final String KEY_CUSTOMER_DETAILS = "customer_details";
    public static final String KEY_WALLET_LIST = "wallet_list";
    public static final String KEY_VPA_LIST = "vpa_list";
    public static final String KEY_PAYEE_LIST = "payee_list";
    public static final String KEY_LOAN_ACCOUNT_LIST = "loan_account_list";
    public static final String KEY_TERM_DEPOSIT_LIST = "term_deposit_list";
    public static final String KEY_CARD_LIST = "card_list";
    public static final String KEY_MENU_LIST = "menu_list";
    public static final String KEY_NOTIFICATION_LIST = "notification_list";
    public static final String KEY_RECURRING_DEPOSIT_LIST = "recurring_deposit_list";
    public static final String KEY_BANK_LIST = "bank_list";
    public static final String KEY_CONFIG_LIST = "config_list";
    public static final String KEY_STATE_LIST = "state_list";
    public static final String KEY_CITY_LIST = "city_list";
    public static final String KEY_BRANCH_LIST = "branch_list";
    public static final String KEY_COMBINED_LIST = "combined_list";
    public static final String KEY_PURPOSE_LIST = "purpose_list";
    public static final String KEY_CATEGORY_LIST = "category_list";

    // Read by screens; no present code writes them, so the readers get their defaults.
    public static final String KEY_VALUE = "value";
    public static final String noteKey = "note";
    public static final String PREF_NOTE = noteKey;
    public static final String tpinKey = "tpin";

    static final String FINGERPRINT_UNAVAILABLE = "fingerprint_unavailable";
    static final String OPTION_ENABLED = "option_enabled";
    static final String DEVICE_FLAG = "device_flag";

    /** The editor FirebaseMessaging stores the push token with. */
    public static SharedPreferences.Editor editor;

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void savePref(Context context, String key, String value) {
        save(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        save(context, key, value);
    }

    public static void storeFlag(Context context, String key, String value) {
        save(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        save(context, key, value);
    }

    public static void putPref(Context context, String key, String value) {
        save(context, key, value);
    }

    static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Whether fingerprint login is on: the bank's flag the login stored, as FingerPrintReg last set it. */
    public static boolean isFingerprintEnabled(Context context) {
        return Boolean.parseBoolean(AppUtils.decode(prefs(context).getString(FINGERPRINT_FLAG, "")));
    }

    public static boolean isFingerprintLoginEnabled(Context context) {
        return isFingerprintEnabled(context);
    }

    public static boolean isTouchIdEnabled(Context context) {
        return isFingerprintEnabled(context);
    }

    public static void setTouchIdEnabled(Context context, boolean enabled) {
        save(context, FINGERPRINT_FLAG, AppUtils.encode(String.valueOf(enabled)));
    }

    public static void disableFingerprint(Context context) {
        setTouchIdEnabled(context, false);
    }

    public static void clearFingerprintLogin(Context context) {
        disableFingerprint(context);
    }

    /** Whether the device lacks a usable fingerprint sensor, as the login screens found. */
    public static void setFingerprintUnavailable(Context context, boolean unavailable) {
        saveBoolean(context, FINGERPRINT_UNAVAILABLE, unavailable);
    }

    public static void setFingerprintPref(Context context, boolean unavailable) {
        setFingerprintUnavailable(context, unavailable);
    }

    /** The option flag each login variant stores from its reply. */
    public static void setOptionEnabled(Context context, boolean enabled) {
        saveBoolean(context, OPTION_ENABLED, enabled);
    }

    public static void setMpinEnabled(Context context, boolean enabled) {
        setOptionEnabled(context, enabled);
    }

    public static void setServiceEnabled(Context context, boolean enabled) {
        setOptionEnabled(context, enabled);
    }

    /** The flag the device re-registration stores on success. */
    public static void saveFlag(Context context, boolean value) {
        saveBoolean(context, DEVICE_FLAG, value);
    }

    /**
     * Marks the dashboard's offer to turn on fingerprint login as answered, so it is not shown
     * again. The key is the dashboard's own reading expression.
     */
    public static void clearSession(Context context) {
        saveBoolean(context, StringDecryptor.decrypt(-219637216153112L), false);
    }
}
