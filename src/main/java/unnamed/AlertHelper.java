/*
 * Forwards each call unchanged to one AppMessageUtils method and keeps no state, so every dialog
 * shown here is whatever that method shows. Several names share one target: showNoInternet makes
 * the same call as showNetworkError, showEmptyResponse the same as showTimeoutError, showError the
 * same as showServerError, and showStatusMessage the same as showUpdateDialog. A screen can switch
 * between names in a pair without changing what the user sees.
 */
package unnamed;

import android.app.Activity;

/**
 * The AppMessageUtils dialogs under the names the cheque, leased-line and FD-closure screens use,
 * each with the role its call sites play in the reply checks.
 */
public final class AlertHelper {

    /**
     * Returns whatever AppMessageUtils.toSafeString gives for the object, including for null.
     */
    public static String toText(Object data) {
        return AppMessageUtils.toSafeString(data);
    }

    public static void showNetworkError(Activity activity) {
        AppMessageUtils.showNetworkError(activity);
    }

    public static void showNoInternet(Activity activity) {
        AppMessageUtils.showNetworkError(activity);
    }

    public static void showTimeoutError(Activity activity) {
        AppMessageUtils.showTimeoutError(activity);
    }

    public static void showEmptyResponse(Activity activity) {
        AppMessageUtils.showTimeoutError(activity);
    }

    public static void showServerError(Activity activity) {
        AppMessageUtils.showServerError(activity);
    }

    /**
     * Goes to the separate showServerErrorAlt method, unlike showServerError and showError, which
     * share one target.
     */
    public static void showServerErrorAlt(Activity activity) {
        AppMessageUtils.showServerErrorAlt(activity);
    }

    public static void showError(Activity activity) {
        AppMessageUtils.showServerError(activity);
    }

    public static void showUpdateDialog(Activity activity, String message) {
        AppMessageUtils.showUpdateDialog(activity, message);
    }

    public static void showStatusMessage(Activity activity, String message) {
        AppMessageUtils.showUpdateDialog(activity, message);
    }

    public static void forceLogout(Activity activity, String message) {
        AppMessageUtils.forceLogout(activity, message);
    }

    public static void showTypedMessage(Activity activity, String message) {
        AppMessageUtils.forceLogout(activity, message);
    }

    public static void showErrorMessage(Activity activity, String message) {
        AppMessageUtils.showErrorMessage(activity, message);
    }

    /**
     * Makes the same call as showErrorMessage, so the text appears in the error-message dialog.
     */
    public static void showMessage(Activity activity, String message) {
        AppMessageUtils.showErrorMessage(activity, message);
    }

    public static void showErrorWithAction(Activity activity, String message, String action) {
        AppMessageUtils.showErrorWithAction(activity, message, action);
    }

    /**
     * Makes the same call as showErrorWithAction. The action string is passed on untouched, and
     * that method decides what the button does.
     */
    public static void showMessageWithAction(Activity activity, String message, String action) {
        AppMessageUtils.showErrorWithAction(activity, message, action);
    }

    /**
     * Of the three-argument methods, this is the only one with its own target.
     */
    public static void showSuccessDialog(Activity activity, String message, String action) {
        AppMessageUtils.showSuccessDialog(activity, message, action);
    }
}
