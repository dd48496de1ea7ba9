package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The app's shared helpers and constants. */
public final class AppUtils {

    /**
     * The bank server's address: a setting (system property welrivel.server) that points at this
     * machine, where the replacement server in stubs/server answers.
     */
    public static final String serverUrl = System.getProperty("welrivel.server", "http://127.0.0.1:8089/");
    public static final String certUrl = serverUrl + "cert";

    // The actions that AlertMessageDialog takes when its button is pressed.
    public static final String ERROR_ACTION = "action.error";
    public static final String ALT_ERROR_ACTION = "action.error.alt";
    public static final String VALIDATION_ACTION = "action.validation";
    public static final String UPDATE_ACTION = "action.update";

    public static byte[] decodeToBytes(String value) {
        return Base64.decode(value, Base64.DEFAULT);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static void showMessage(Activity activity, String message) {
        AppMessageUtils.showErrorMessage(activity, message);
    }

    /** Hides the soft keyboard if a view of the activity has focus. */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
