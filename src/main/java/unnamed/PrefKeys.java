package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one file, and the keys its screens store values under. Names and keys
 * the code reads through hidden strings stay hidden; these are the app's own.
 */
public final class PrefKeys {

    public static final String prefFileName = "welrivel_prefs";
    public static final String PREFS_NAME = prefFileName;

    public static final String startupKey = "startup";
    public static final String introKey = "intro";
    public static final String flagKey = "flag";
    public static final String SESSION_STATE = "session_state";
    public static final String KEY_SCAN_SCREEN = "scan_screen";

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
}
