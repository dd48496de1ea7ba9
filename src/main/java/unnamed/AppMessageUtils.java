/*
 * Holds static helpers for two jobs: splitting and tokenizing delimited text, and showing
 * AlertMessageDialog popups on an Activity. Each popup is built from a message, a title, a button
 * text and an AppUtils action constant. Most methods after splitWithMarkers are aliases that
 * forward to a few core methods. They convert Object messages with toSafeString and Context
 * arguments by casting to Activity. forceLogout, reached directly or through its aliases, does not
 * show a dialog: it saves a session state preference, starts LogoutActivity and closes the calling
 * activity's task.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.welrivel.R;
import com.welrivel.ui.LogoutActivity;

import org.json.simple.JSONValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public final class AppMessageUtils {

    /**
     * Copies the list into a new array in iteration order. The array is sized from size() before
     * iterating, so the list must not change during the call. A null list throws
     * NullPointerException.
     */
    public static String[] toStringArray(ArrayList<String> arrayList) {
        String[] strArr = new String[arrayList.size()];
        Iterator<String> it = arrayList.iterator();
        int i = 0;
        while (it.hasNext()) {
            strArr[i] = it.next();
            i++;
        }
        return strArr;
    }

    /**
     * Splits on every occurrence of the whole delimiter string and keeps empty pieces: "a,,b" with
     * "," gives {"a", "", "b"}, "a," gives {"a", ""}, and text without the delimiter gives a
     * one-element array. Any exception inside, such as from a null argument, is swallowed and null
     * is returned, so callers must check for null.
     */
    public static String[] split(String strString, String strDelimiter) {
        String[] strrReturn = null;
        try {
            Vector vector = new Vector();

            int iIndexOf = strString.indexOf(strDelimiter);

            while (iIndexOf >= 0) {
                vector.addElement(strString.substring(0, iIndexOf));
                // Each pass cuts off the piece before the delimiter and continues on the remainder
                // after it, so the next search starts at index 0 of a shorter string.
                strString = strString.substring(iIndexOf + strDelimiter.length());
                iIndexOf = strString.indexOf(strDelimiter);
            }
            // The text after the last delimiter, possibly empty, is always the final piece.
            vector.addElement(strString);
            strrReturn = new String[vector.size()];

            if (vector.size() > 0) {
                for (int i = 0; i < vector.size(); i++) {
                    strrReturn[i] = (String) vector.elementAt(i);
                }
            }
        } catch (Exception e) {
        }
        return strrReturn;
    }

    /**
     * Returns the token at a zero-based position. Any single character of strDelimts counts as a
     * delimiter, and runs of delimiters collapse, unlike split: getToken(1, "a||b", "|") returns
     * "b".
     */
    public static String getToken(int iIndex, String strInputData, String strDelimts) {
        if (strInputData == null) {
            throw new IllegalArgumentException("Input value cannotbe null in StringUtils.getToken method");
        }
        if (iIndex < 0) {
            throw new IllegalArgumentException("Invalid token number in StringUtils.getToken method");
        }
        StringTokenizer tokenizer = new StringTokenizer(strInputData, strDelimts);
        // nextToken throws NoSuchElementException when fewer than iIndex tokens exist; with
        // exactly iIndex tokens the loop succeeds and the method returns null.
        for (int iIn = 0; iIn < iIndex; iIn++) {
            tokenizer.nextToken();
        }
        String strOutput = null;
        if (tokenizer.hasMoreTokens()) {
            strOutput = tokenizer.nextToken();
        }
        return strOutput;
    }

    /**
     * Null becomes the empty string. Every Object-message alias below goes through this, so their
     * dialogs never receive null.
     */
    public static String toSafeString(Object data) {
        if (data == null) {
            return "";
        }
        return data.toString();
    }

    /**
     * Shows the caller's message with the update title and update button text from resources,
     * passing UPDATE_ACTION as the last argument. Like every dialog method here, it needs a
     * non-null activity for getResources.
     */
    public static void showUpdateDialog(Activity mActivity, String strMessage) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity, strMessage,
                mActivity.getResources().getString(R.string.app_update_digTitle),
                mActivity.getResources().getString(R.string.update), AppUtils.UPDATE_ACTION);

        coAlert.show();
    }

    /**
     * Same title and button as showErrorMessage; the only difference is VALIDATION_ACTION in place
     * of ERROR_ACTION.
     */
    public static void showValidationError(Activity mActivity, @NonNull String strMessage) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity, strMessage,
                mActivity.getResources().getString(R.string.err_digTitle),
                mActivity.getResources().getString(R.string.err_str), AppUtils.VALIDATION_ACTION);
        coAlert.show();
    }

    public static void showErrorMessage(Activity mActivity, @NonNull String strMessage) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity, strMessage,
                mActivity.getResources().getString(R.string.err_digTitle),
                mActivity.getResources().getString(R.string.err_str), AppUtils.ERROR_ACTION);
        coAlert.show();

    }

    public static void showErrorDialog(Activity mActivity, String strMessage) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity, strMessage,
                mActivity.getResources().getString(R.string.err_digTitle),
                mActivity.getResources().getString(R.string.err_str), AppUtils.ERROR_ACTION);
        coAlert.show();
    }

    /**
     * Same as showErrorMessage, except that the caller's title replaces the error title resource.
     */
    public static void showCustomErrorDialog(Activity mActivity,
                                             @NonNull String strMessage, @NonNull String strTitle) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity,
                strMessage,
                strTitle,
                mActivity.getResources().getString(R.string.err_str), AppUtils.ERROR_ACTION);
        coAlert.show();
    }

    /**
     * Uses the error title with the OK button text and passes on the action the caller chooses;
     * the showResult group forwards here.
     */
    public static void showErrorWithAction(Activity mActivity, String strMessage, String strAction) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity, strMessage,
                mActivity.getResources().getString(R.string.err_digTitle),
                mActivity.getResources().getString(R.string.ok_str), strAction);
        coAlert.show();

    }

    /**
     * Uses the success title and OK button text with the caller's action.
     */
    public static void showSuccessDialog(Activity mActivity, String strMessage, String strAction) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity, strMessage,
                mActivity.getResources().getString(R.string.sucess_digTitle),
                mActivity.getResources().getString(R.string.ok_str), strAction);
        coAlert.show();

    }

    /**
     * The message, title and button all come from resources, so the fixed-text dialogs need only
     * the activity.
     */
    public static void showNetworkError(Activity mActivity) {

        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity,
                mActivity.getResources().getString(R.string.netWork_Err),
                mActivity.getResources().getString(R.string.net_err_digTitle),
                mActivity.getResources().getString(R.string.err_str), AppUtils.ERROR_ACTION);
        coAlert.show();
    }

    public static void showServerError(Activity mActivity) {

        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity,
                mActivity.getResources().getString(R.string.serv_Err),
                mActivity.getResources().getString(R.string.ser_err_digTitle),
                mActivity.getResources().getString(R.string.err_str), AppUtils.ERROR_ACTION);
        coAlert.show();

    }

    /**
     * Shows the same text as showServerError; only the action differs, ALT_ERROR_ACTION instead of
     * ERROR_ACTION.
     */
    public static void showServerErrorAlt(Activity mActivity) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity,
                mActivity.getResources().getString(R.string.serv_Err),
                mActivity.getResources().getString(R.string.ser_err_digTitle),
                mActivity.getResources().getString(R.string.err_str), AppUtils.ALT_ERROR_ACTION);
        coAlert.show();
    }

    /**
     * Uses the error title and button with the caller's message and ALT_ERROR_ACTION.
     */
    public static void showErrorWithAltIcon(Activity mActivity, String strMessage) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity, strMessage,
                mActivity.getResources().getString(R.string.err_digTitle),
                mActivity.getResources().getString(R.string.err_str), AppUtils.ALT_ERROR_ACTION);
        coAlert.show();
    }

    /**
     * The message and title come from StringDecryptor.decrypt instead of string resources; only
     * the button text is a resource.
     */
    public static void showGenericError(Activity mActivity) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity,
                StringDecryptor.decrypt(-223592881032728L),
                StringDecryptor.decrypt(-223708845149720L),
                mActivity.getResources().getString(R.string.err_str), AppUtils.ERROR_ACTION);
        coAlert.show();
    }

    /**
     * Reuses the server error message under the timeout title, so the timeout dialog and the
     * server error dialog differ only in title.
     */
    public static void showTimeoutError(Activity mActivity) {
        AlertMessageDialog coAlert = new AlertMessageDialog(mActivity,
                mActivity.getResources().getString(R.string.serv_Err),
                mActivity.getResources().getString(R.string.timedout_err_digTitle),
                mActivity.getResources().getString(R.string.err_str), AppUtils.ERROR_ACTION);
        coAlert.show();
    }

    /**
     * Ends the session instead of showing a dialog. It may replace the message with the
     * session-expired resource text, saves the session state preference and starts LogoutActivity
     * with the message. It then closes the calling activity and the activities below it that share
     * its affinity.
     */
    public static void forceLogout(Activity mActivity, String strMessage) {
        StringDecryptor.decrypt(-223730319986200L);
        // A null message is only checked as empty; it is still passed on as null
        String strCheck = strMessage == null ? "" : strMessage;
        // If the message contains either of two decrypted marker strings, the mbsessExpMesg
        // resource text replaces it. Otherwise the given message, null included, goes through
        // unchanged.
        if (strCheck.contains(StringDecryptor.decrypt(-223734614953496L)) || strCheck.contains(StringDecryptor.decrypt(-223781859593752L))) {
            strMessage = mActivity.getResources().getString(R.string.mbsessExpMesg);
        }
        // The session state is stored before the logout screen is started and before this activity
        // finishes.
        PrefKeys.save(mActivity, PrefKeys.SESSION_STATE, StringDecryptor.decrypt(-223829104234008L));
        Intent intent = new Intent();
        intent.setClass(mActivity, LogoutActivity.class);
        // The same message is put under three extra keys.
        intent.putExtra(StringDecryptor.decrypt(-223837694168600L), strMessage);
        // LogoutActivity checks for and reads its message under these names.
        intent.putExtra(StringDecryptor.decrypt(-108689620962840L), strMessage);
        intent.putExtra(StringDecryptor.decrypt(-108732570635800L), strMessage);
        // 268435456 is 0x10000000, Intent.FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags
        // already on the intent rather than adding to them.
        intent.setFlags(268435456);
        mActivity.startActivity(intent);
        // finish closes this activity; finishAffinity also closes the activities below it in the
        // current task that share its affinity.
        mActivity.finish();
        mActivity.finishAffinity();

    }

    /**
     * Works like split, but always adds one more empty piece at the end. It also strips every '$'
     * and '|' from any piece that contains "|$" or "$|". For example, with delimiter "~",
     * "a~|$b$|" gives {"a", "b", ""}. Exceptions, such as from null input, are swallowed and null
     * is returned.
     */
    public static String[] splitWithMarkers(String strString, String strDelimiter) {
        String[] strrReturn = null;
        try {
            Vector vector = new Vector();

            int iIndexOf = strString.indexOf(strDelimiter);

            while (iIndexOf >= 0) {
                vector.addElement(strString.substring(0, iIndexOf));

                strString = strString.substring(iIndexOf
                        + strDelimiter.length());
                iIndexOf = strString.indexOf(strDelimiter);
            }
            vector.addElement(strString);
            // The loop above ends only when indexOf is negative, so this test always passes and
            // the extra "" is always added: "a~b" yields three pieces.
            if (iIndexOf < 0) {
                vector.addElement("");
            }
            strrReturn = new String[vector.size()];
            String[] strSpecialCharacters = {"|$", "$|"};
            if (vector.size() > 0) {
                for (int i = 0; i < vector.size(); i++) {
                    String strContainSpecialChar = String
                            .valueOf(vector.elementAt(i));
                    // A piece with a lone '$' or '|' that is not part of either marker keeps it,
                    // so "$5" stays "$5". Once a marker is found, every '$' and '|' in that piece
                    // is removed, not only the marker.
                    if (strContainSpecialChar.contains(strSpecialCharacters[0])) {
                        strContainSpecialChar = strContainSpecialChar
                                .replaceAll("\\$", "").replaceAll("\\|", "");
                    } else if (strContainSpecialChar
                            .contains(strSpecialCharacters[1])) {

                        strContainSpecialChar = strContainSpecialChar
                                .replaceAll("\\$", "").replaceAll("\\|", "");

                    }
                    strrReturn[i] = strContainSpecialChar;
                }
            }
        } catch (Exception e) {
        }
        return strrReturn;
    }

    // The names below are the screens' other names for the dialogs above. Each reply check has
    // its role (see the server reply order: timeout, server error, update, logout, error,
    // success); a name shows the dialog of the role its call sites play.

    /** A null-safe text of a reply value. */
    public static String asString(Object data) {
        // asString and toText only forward to toSafeString, so null gives "".
        return toSafeString(data);
    }

    public static String toText(Object data) {
        return toSafeString(data);
    }

    /** JSON text of a reply value: lists and maps as JSON, text as it is, null as "". */
    public static String toJson(Object data) {
        // Null becomes "" and a String is returned as it is, so a text reply is not quoted. Any
        // other value goes to json-simple: a list of "a" and 1 gives ["a",1].
        if (data == null) {
            return "";
        }
        if (data instanceof String) {
            return (String) data;
        }
        return JSONValue.toJSONString(data);
    }

    // Rows of a delimited reply, as split; the fields of one row, as splitWithMarkers.

    public static String[] splitRows(String text, String delimiter) {
        // The three row splitters use split and the three field splitters use splitWithMarkers. So
        // "a,b" with "," gives {"a", "b"} from splitRows but {"a", "b", ""} from splitFields.
        return split(text, delimiter);
    }

    public static String[] splitRecords(String text, String delimiter) {
        return split(text, delimiter);
    }

    public static String[] splitAll(String text, String delimiter) {
        return split(text, delimiter);
    }

    public static String[] splitFields(String text, String delimiter) {
        return splitWithMarkers(text, delimiter);
    }

    public static String[] splitKeyValue(String text, String delimiter) {
        return splitWithMarkers(text, delimiter);
    }

    public static String[] splitColumns(String text, String delimiter) {
        return splitWithMarkers(text, delimiter);
    }

    // No network.

    public static void showNoNetwork(Activity mActivity) {
        // Each of the eight no-network names only calls showNetworkError, so a change there
        // changes all of them.
        showNetworkError(mActivity);
    }

    public static void showNoInternet(Activity mActivity) {
        showNetworkError(mActivity);
    }

    public static void showNoConnection(Activity mActivity) {
        showNetworkError(mActivity);
    }

    public static void showNoConnectionError(Activity mActivity) {
        showNetworkError(mActivity);
    }

    public static void showNoNetworkDialog(Activity mActivity) {
        showNetworkError(mActivity);
    }

    public static void showNoNetworkError(Activity mActivity) {
        showNetworkError(mActivity);
    }

    public static void showNoNetworkMessage(Activity mActivity) {
        showNetworkError(mActivity);
    }

    public static void showNoInternetError(Activity mActivity) {
        showNetworkError(mActivity);
    }

    // No reply, or the timeout marker.

    public static void showNoResponse(Activity mActivity) {
        // All eight names in this group, showEmptyResponse and showInvalidResponse included, show
        // the timeout dialog.
        showTimeoutError(mActivity);
    }

    public static void showNoResponseError(Activity mActivity) {
        showTimeoutError(mActivity);
    }

    public static void showTimeout(Activity mActivity) {
        showTimeoutError(mActivity);
    }

    public static void showTimeoutMessage(Activity mActivity) {
        showTimeoutError(mActivity);
    }

    public static void showEmptyResponse(Activity mActivity) {
        showTimeoutError(mActivity);
    }

    public static void showEmptyResponseDialog(Activity mActivity) {
        showTimeoutError(mActivity);
    }

    public static void showEmptyResponseError(Activity mActivity) {
        showTimeoutError(mActivity);
    }

    public static void showInvalidResponse(Activity mActivity) {
        showTimeoutError(mActivity);
    }

    // A reply without message and code, or one that could not be read.

    public static void showServerError(Context context) {
        // The cast throws ClassCastException unless the context is an Activity. An Activity
        // argument resolves to the Activity overload, so this method does not call itself.
        showServerError((Activity) context);
    }

    /**
     * The no-message overloads showError, showErrorDialog, showErrorMessage and
     * showValidationError all show the fixed server error dialog; only the message-taking versions
     * with those names show a caller's text.
     */
    public static void showError(Activity mActivity) {
        showServerError(mActivity);
    }

    public static void showDefaultError(Activity mActivity) {
        showServerError(mActivity);
    }

    public static void showTransactionError(Activity mActivity) {
        showServerError(mActivity);
    }

    public static void showErrorDialog(Activity mActivity) {
        showServerError(mActivity);
    }

    public static void showErrorMessage(Activity mActivity) {
        showServerError(mActivity);
    }

    /**
     * Unlike showValidationError with a message, this overload uses ERROR_ACTION, not
     * VALIDATION_ACTION.
     */
    public static void showValidationError(Activity mActivity) {
        showServerError(mActivity);
    }

    // The update code: the update dialog with the reply's message.

    public static void showUpdateDialog(Context context, String strMessage) {
        // The same cast rule as showServerError(Context) applies.
        showUpdateDialog((Activity) context, strMessage);
    }

    /**
     * Every name in this group shows the update dialog with UPDATE_ACTION, whatever the name says;
     * a null message shows as "".
     */
    public static void showStatusAlert(Activity mActivity, Object message) {
        showUpdateDialog(mActivity, toSafeString(message));
    }

    public static void showStatusDialog(Activity mActivity, Object message) {
        showUpdateDialog(mActivity, toSafeString(message));
    }

    public static void showStatusMessage(Activity mActivity, Object message) {
        showUpdateDialog(mActivity, toSafeString(message));
    }

    public static void showAlertMessage(Activity mActivity, Object message) {
        showUpdateDialog(mActivity, toSafeString(message));
    }

    public static void showAlertDialog(Activity mActivity, Object message) {
        showUpdateDialog(mActivity, toSafeString(message));
    }

    public static void showCodeMessage(Activity mActivity, Object message) {
        showUpdateDialog(mActivity, toSafeString(message));
    }

    public static void showSessionMessage(Activity mActivity, Object message) {
        showUpdateDialog(mActivity, toSafeString(message));
    }

    public static void showSessionError(Activity mActivity, Object message) {
        showUpdateDialog(mActivity, toSafeString(message));
    }

    // The logout code ("98"): the session ends with the reply's message.

    public static void forceLogout(Context context, String strMessage) {
        // The same cast rule applies, and the session ends as in forceLogout(Activity, String).
        forceLogout((Activity) context, strMessage);
    }

    /**
     * Each name in this group ends the session through forceLogout. toSafeString turns null into
     * "", so the marker check and the logout screen both get non-null text.
     */
    public static void showCriticalError(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    public static void showFatalError(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    public static void showReasonMessage(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    public static void showWarning(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    public static void showWarningDialog(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    public static void showCodeDialog(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    public static void showErrorCodeAlert(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    public static void showLogoutMessage(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    public static void showFailureMessage(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    /**
     * The two-argument showFailure logs out; the showFailure that also takes an action, further
     * down, only shows a dialog.
     */
    public static void showFailure(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    public static void showMessageAlert(Activity mActivity, Object message) {
        forceLogout(mActivity, toSafeString(message));
    }

    /**
     * The two-argument overload logs out, while the three-argument showErrorWithAction only shows
     * a dialog, so adding or dropping the action argument changes the behaviour completely.
     */
    public static void showErrorWithAction(Activity mActivity, String strMessage) {
        forceLogout(mActivity, strMessage);
    }

    // Any other error: the reply's message.

    public static void showErrorMessage(Context context, String strMessage) {
        // The same cast rule as the other Context overloads applies.
        showErrorMessage((Activity) context, strMessage);
    }

    /**
     * This group shows the caller's text with the error title and ERROR_ACTION. showError with a
     * message comes here, while showError without one shows the server error.
     */
    public static void showMessage(Activity mActivity, Object message) {
        showErrorMessage(mActivity, toSafeString(message));
    }

    public static void showMessageDialog(Activity mActivity, Object message) {
        showErrorMessage(mActivity, toSafeString(message));
    }

    public static void showResponseMessage(Activity mActivity, Object message) {
        showErrorMessage(mActivity, toSafeString(message));
    }

    public static void showError(Activity mActivity, Object message) {
        showErrorMessage(mActivity, toSafeString(message));
    }

    /** Plays the update, logout and error roles at different screens; shows the message. */
    public static void showAlert(Activity mActivity, Object message) {
        showErrorMessage(mActivity, toSafeString(message));
    }

    // A message whose button takes the given action.

    public static void showResult(Activity mActivity, Object message, String strAction) {
        // Each name here shows the error title with the OK button and passes strAction through
        // unchanged. This includes showErrorWithTitle, whose title is still the error title
        // resource.
        showErrorWithAction(mActivity, toSafeString(message), strAction);
    }

    public static void showResultDialog(Activity mActivity, Object message, String strAction) {
        showErrorWithAction(mActivity, toSafeString(message), strAction);
    }

    public static void showResultMessage(Activity mActivity, Object message, String strAction) {
        showErrorWithAction(mActivity, toSafeString(message), strAction);
    }

    /**
     * Unlike the two-argument showFailure above, this three-argument overload only shows a dialog.
     */
    public static void showFailure(Activity mActivity, Object message, String strAction) {
        showErrorWithAction(mActivity, toSafeString(message), strAction);
    }

    public static void showErrorWithTitle(Activity mActivity, Object message, String strAction) {
        showErrorWithAction(mActivity, toSafeString(message), strAction);
    }

    public static void showAlertWithAction(Activity mActivity, Object message, String strAction) {
        showErrorWithAction(mActivity, toSafeString(message), strAction);
    }

    public static void showMessageWithCallback(Activity mActivity, Object message, String strAction) {
        showErrorWithAction(mActivity, toSafeString(message), strAction);
    }

    /**
     * The same cast rule applies. The message is not converted, so null passes through to the
     * dialog.
     */
    public static void showSuccessDialog(Context context, String strMessage, String strAction) {
        showSuccessDialog((Activity) context, strMessage, strAction);
    }

    /**
     * Converts null to "" before showing the success dialog with the caller's action.
     */
    public static void showSuccess(Activity mActivity, Object message, String strAction) {
        showSuccessDialog(mActivity, toSafeString(message), strAction);
    }
}
