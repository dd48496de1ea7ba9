package unnamed;

import android.content.Context;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

/**
 * Whether a menu's service is switched off for the customer: the login stores the services the
 * bank has switched off (PrefKeys.KEY_SERVICES, a JSON array of service codes through
 * AppUtils.encode); a menu opens a service only when it is not among them.
 */
public final class PermissionChecker {

    public static boolean isBlocked(Context context, String service) {
        try {
            Object stored = new JSONParser().parse(
                    AppUtils.decode(PrefKeys.prefs(context).getString(PrefKeys.KEY_SERVICES, "")));
            return stored instanceof JSONArray && ((JSONArray) stored).contains(service);
        } catch (Exception e) {
            return false;
        }
    }

    /** TopUpHomeActivity's name for the same check: true when the service is switched off. */
    public static boolean hasPermission(Context context, String service) {
        return isBlocked(context, service);
    }
}
