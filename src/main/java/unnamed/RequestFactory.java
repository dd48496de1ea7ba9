package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Builds a fresh request for an operation: the operation code with the signed-in user's id and
 * session token (as login stored them), the device id and the app version. The screen then adds
 * its own fields.
 */
public class RequestFactory {

    // The stand-in's own request keys, which the replacement server in stubs/server reads.
    public static final String OP = "op";
    public static final String USER = "user";
    public static final String SESSION = "session";
    public static final String DEVICE = "device";
    public static final String VERSION = "version";

    // Where login stores the user id and the session token.
    static final String USER_ID_KEY = PrefKeys.USER_ID;
    static final String TOKEN_KEY = PrefKeys.SESSION_TOKEN;

    public static RequestParams create(Context context, String op) {
        SharedPreferences prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        RequestParams params = new RequestParams();
        params.put(OP, op);
        params.put(USER, prefs.getString(USER_ID_KEY, ""));
        params.put(SESSION, prefs.getString(TOKEN_KEY, ""));
        params.put(DEVICE, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        try {
            params.put(VERSION, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put(VERSION, "");
        }
        return params;
    }

    public static RequestParams createRequest(Context context, String op) {
        return create(context, op);
    }

    public static RequestParams createParams(Context context, String op) {
        return create(context, op);
    }

    public static RequestParams build(Context context, String op) {
        return create(context, op);
    }

    public static RequestParams buildParams(Context context, String op) {
        return create(context, op);
    }

    public static RequestParams buildRequest(Context context, String op) {
        return create(context, op);
    }

    public static RequestParams generateRequestParams(Context context, String op) {
        return create(context, op);
    }

    public static RequestParams getRequestParams(Context context, String op) {
        return create(context, op);
    }

    public static RequestParams getCommonFavouriteList(Context context, String op) {
        return create(context, op);
    }

    public static RequestParams createRequestParams(Context context, String op) {
        return create(context, op);
    }
}
