package unnamed;

import android.app.Activity;
import android.content.Context;

/** The network, keyboard and toast helpers of AppUtils, under the name a few screens use. */
public final class NetworkUtil {

    public static final String defaultAction = AppUtils.defaultAction;
    public static final String errorTitle = AppUtils.errorTitle;
    public static final String successTitle = AppUtils.successTitle;
    /** The app's tag; FDPrematureCloseTpin reads it and discards it. */
    public static final String tag = AppUtils.appTag;

    public static boolean isNetworkAvailable(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return AppUtils.isNetworkAvailable(context);
    }

    public static void hideKeyboard(Activity activity) {
        AppUtils.hideKeyboard(activity);
    }

    public static void showToast(Context context, String message) {
        AppUtils.showToast(context, message);
    }
}
