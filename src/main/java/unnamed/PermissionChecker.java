package unnamed;

import android.app.Activity;
import android.content.Context;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

/**
 * Whether a menu service is closed to the signed-in customer: the login stores the services closed
 * to them as a JSON list (PrefKeys.CLOSING_LIST); a closed one is not opened.
 */
public final class PermissionChecker {

    public static boolean isBlocked(Context context, String service) {
        Object closed;
        try {
            closed = new JSONParser().parse(AppUtils.decodeValue(PrefKeys.prefs(context).getString(PrefKeys.CLOSING_LIST, "")));
        } catch (Exception e) {
            closed = null;
        }
        return closed instanceof JSONArray && ((JSONArray) closed).contains(service);
    }

    /** True (after telling the customer) when the service is closed, so the caller does not open it. */
    public static boolean hasPermission(Activity activity, String service) {
        if (isBlocked(activity, service)) {
            AppMessageUtils.showErrorMessage(activity, "This service is not available for your account at the moment.");
            return true;
        }
        return false;
    }
}
