package unnamed;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.material.tabs.TabLayout;
import com.welrivel.R;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The app's shared helpers and constants. */
public final class AppUtils {

    /**
     * The bank server's address: a setting (system property welrivel.server) that points at this
     * machine, where the replacement server in stubs/server answers.
     */
    public static final String serverUrl = System.getProperty("welrivel.server", "http://127.0.0.1:8089/");
    public static final String certUrl = serverUrl + "cert";

    // The actions that AlertMessageDialog takes when its button is pressed. Each is its own token;
    // AlertMessageDialog groups them (close the dialog, close the screen, go home, log in again,
    // update). The names are the ones the screens use.
    public static final String ERROR_ACTION = "action.error";
    public static final String ALT_ERROR_ACTION = "action.error.alt";
    public static final String VALIDATION_ACTION = "action.validation";
    public static final String UPDATE_ACTION = "action.update";
    // Errors and results that leave the user on the screen.
    public static final String errorTitle = "action.errorTitle";
    public static final String errorAction = "action.errorAction";
    public static final String defaultTitle = "action.defaultTitle";
    public static final String defaultAction = "action.defaultAction";
    public static final String failureAction = "action.failureAction";
    public static final String retryAction = "action.retryAction";
    public static final String SI_HOME_ACTION = "action.SI_HOME_ACTION";
    public static final String SI_STOP_ACTION = "action.SI_STOP_ACTION";
    public static final String defaultActionLabel = "action.defaultActionLabel";
    public static final String DEFAULT_BUTTON = "action.DEFAULT_BUTTON";
    public static final String dialogTarget = "action.dialogTarget";
    public static final String actionLabel = "action.actionLabel";
    public static final String ACTION_LABEL = "action.ACTION_LABEL";
    public static final String WAIT_SUCCESS = "action.WAIT_SUCCESS";
    public static final String alertType = "action.alertType";
    public static final String defaultCallback = "action.defaultCallback";
    public static final String dialogTitle = "action.dialogTitle";
    public static final String dialogType = "action.dialogType";
    public static final String defaultDialogAction = "action.defaultDialogAction";
    public static final String fpInfoListener = "action.fpInfoListener";
    public static final String appTitle = "action.appTitle";
    public static final String title = "action.title";
    public static final String successDialogText = "action.successDialogText";
    // Successes after which the screen closes, back to where the user came from.
    public static final String successTitle = "action.successTitle";
    public static final String successTarget = "action.successTarget";
    public static final String afterFeedbackAction = "action.afterFeedbackAction";
    public static final String userIdSuccessStatus = "action.userIdSuccessStatus";
    public static final String referralSuccessAction = "action.referralSuccessAction";
    // Completed transactions, after which the user goes home.
    public static final String successAction = "action.successAction";
    public static final String SUCCESS_TITLE = "action.SUCCESS_TITLE";
    // PIN and device changes, after which the user logs in again.
    public static final String afterSecurityUpdateAction = "action.afterSecurityUpdateAction";
    public static final String successStatus = "action.successStatus";
    public static final String pinResetSuccessAction = "action.pinResetSuccessAction";
    public static final String deviceRegSuccessAction = "action.deviceRegSuccessAction";

    /** The app's tag. Screens read it under these names and discard it. */
    public static final String appTag = "welrivel";
    public static final String APP_TAG = appTag;
    public static final String logTag = appTag;
    public static final String appName = appTag;
    public static final String appIdentifier = appTag;
    public static final String versionName = appTag;
    public static final String buildMode = appTag;
    public static final String currentMode = appTag;
    public static final String sessionValue = appTag;
    public static final String sessionKey = appTag;
    public static final String sessionId = appTag;
    public static final String sharedValue = appTag;
    public static final String userName = appTag;
    public static final String req = appTag;
    /** The preference key of the push-message token. */
    public static final String prefKey = "push_token";

    /** Marks a stored value as written by encode, so decode leaves values stored as they are. */
    static final String ENCODED = "enc:";
    static final long CLICK_INTERVAL_MS = 1000;
    static long lastClickTime;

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

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static void showMessage(Activity activity, String message) {
        AppMessageUtils.showErrorMessage(activity, message);
    }

    public static void showAlert(Activity activity, String message) {
        AppMessageUtils.showErrorMessage(activity, message);
    }

    public static void showSessionError(Activity activity, String message) {
        AppMessageUtils.showErrorMessage(activity, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Hides the soft keyboard if a view of the activity has focus. */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    public static void dismissKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /** Runs first in a screen's click handler: the keyboard goes away before the click acts. */
    public static void onViewClicked(Activity activity) {
        hideKeyboard(activity);
    }

    public static void prepareClick(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * True for a tap that comes less than a second after the last one that was let through, so a
     * double tap acts once.
     */
    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isProcessing() {
        return isDoubleClick();
    }

    /**
     * The codec for values kept in preferences: Base64 of the UTF-8 text behind a marker. Null is
     * stored as "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return ENCODED + Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeValue(String value) {
        return encode(value);
    }

    public static String encryptValue(String value) {
        return encode(value);
    }

    public static String encodeToken(String value) {
        return encode(value);
    }

    /**
     * Reverses encode. A value that encode did not write (a default, or one stored plainly such as
     * the user id) comes back trimmed; null gives "".
     */
    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        if (!value.startsWith(ENCODED)) {
            return value.trim();
        }
        try {
            return new String(Base64.decode(value.substring(ENCODED.length()), Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    public static String decodeValue(String value) {
        return decode(value);
    }

    public static String decodeString(String value) {
        return decode(value);
    }

    public static String formatValue(String value) {
        return decode(value);
    }

    public static String normalize(String value) {
        return decode(value);
    }

    public static String cleanValue(String value) {
        return decode(value);
    }

    public static String cleanText(String value) {
        return decode(value);
    }

    public static String formatText(String value) {
        return decode(value);
    }

    public static String processValue(String value) {
        return decode(value);
    }

    public static String applyConfig(String value) {
        return decode(value);
    }

    public static String setUserDetails(String value) {
        return decode(value);
    }

    /**
     * The login's keyed transform: HMAC-SHA256 of data under key, as lower-case hex. It is one
     * way; the server computes the same to compare. A key the MAC refuses throws, as the login
     * screens expect.
     */
    public static String encrypt(String key, String data) throws InvalidKeyException {
        Mac mac;
        try {
            mac = Mac.getInstance("HmacSHA256");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The next value of a per-request counter: one more than a number, "1" for anything else. */
    public static String nextToken(String token) {
        try {
            return String.valueOf(Long.parseLong(token.trim()) + 1);
        } catch (RuntimeException e) {
            return "1";
        }
    }

    public static String updateToken(String token) {
        return nextToken(token);
    }

    /**
     * An amount as entered, ready to send: grouping commas and spaces removed, leading zeros and a
     * trailing decimal point dropped. "01,250." gives "1250"; "0.50" stays "0.50".
     */
    public static String formatAmount(String amount) {
        if (amount == null) {
            return "";
        }
        String text = amount.replace(",", "").replaceAll("\\s", "");
        while (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            text = text.substring(1);
        }
        if (text.endsWith(".")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    public static String normalizeAmount(String amount) {
        return formatAmount(amount);
    }

    public static String sanitize(String amount) {
        return formatAmount(amount);
    }

    public static String removeCommas(String amount) {
        return amount == null ? "" : amount.replace(",", "");
    }

    /** A card number with all but its first 6 and last 4 digits shown as X. */
    public static String maskPan(String pan) {
        if (pan.length() <= 10) {
            return pan;
        }
        StringBuilder masked = new StringBuilder(pan.substring(0, 6));
        for (int i = 6; i < pan.length() - 4; i++) {
            masked.append('X');
        }
        return masked.append(pan.substring(pan.length() - 4)).toString();
    }

    /**
     * A phone number picked from the contacts, as the forms take it: digits only, without the
     * country code when it is given as digits and the number starts with it.
     */
    public static String normalizeNumber(Context context, String number, String countryCode) {
        String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
        String code = countryCode == null ? "" : countryCode.trim().replace("+", "");
        if (code.matches("[0-9]+") && digits.startsWith(code) && digits.length() > code.length()) {
            digits = digits.substring(code.length());
        }
        return digits;
    }

    public static String getPhoneNumber(Context context, String number, String countryCode) {
        return normalizeNumber(context, number, countryCode);
    }

    public static String formatNumber(Context context, String number, String countryCode) {
        return normalizeNumber(context, number, countryCode);
    }

    public static String formatPhone(Context context, String number, String countryCode) {
        return normalizeNumber(context, number, countryCode);
    }

    public static String formatPhoneNumber(Context context, String number, String countryCode) {
        return normalizeNumber(context, number, countryCode);
    }

    public static String formatMobileNumber(Context context, String number, String countryCode) {
        return normalizeNumber(context, number, countryCode);
    }

    public static String normalizePhoneNumber(Context context, String number, String countryCode) {
        return normalizeNumber(context, number, countryCode);
    }

    public static String getContactNumber(Context context, String number, String countryCode) {
        return normalizeNumber(context, number, countryCode);
    }

    /** The loan forms pass each picked number here; they have no phone field, so it is dropped. */
    public static void addPhoneNumber(Context context, String number, String countryCode) {
        normalizeNumber(context, number, countryCode);
    }

    public static void handlePhoneNumber(Context context, String number, String countryCode) {
        normalizeNumber(context, number, countryCode);
    }

    /** The value under key in a JSON object text, as text; "" when absent. */
    public static String extractValue(String key, String json) {
        Object value = parseMap(json).get(key);
        return value == null ? "" : value.toString();
    }

    /** A JSON object text as a map; an empty map when the text is not a JSON object. */
    public static JSONObject parseMap(String json) {
        try {
            Object value = new JSONParser().parse(json);
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
        } catch (Exception e) {
            logException(e);
        }
        return new JSONObject();
    }

    public static JSONObject parseJson(String json) {
        return parseMap(json);
    }

    public static void logException(Exception e) {
        Log.e(appTag, String.valueOf(e.getMessage()), e);
    }

    public static void logError(Exception e) {
        logException(e);
    }

    /** Sets the tabs the layout declares to share the width. */
    public static void setupTabLayout(TabLayout tabLayout, Activity activity) {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    public static void styleTabLayout(TabLayout tabLayout, Activity activity) {
        setupTabLayout(tabLayout, activity);
    }

    public static void initTabs(TabLayout tabLayout, Activity activity) {
        setupTabLayout(tabLayout, activity);
    }

    /** The user's profile photo, kept in the app's own files. */
    public static File getProfileImageFile(Context context) {
        return new File(context.getFilesDir(), "profile.jpg");
    }

    public static File getPhotoFile(Context context) {
        return getProfileImageFile(context);
    }

    public static void saveProfileImage(Bitmap bitmap, Context context) {
        try (OutputStream out = new FileOutputStream(getProfileImageFile(context))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            logException(e);
        }
    }

    public static void savePhoto(Bitmap bitmap, Context context) {
        saveProfileImage(bitmap, context);
    }

    public static void saveProfileBitmap(Bitmap bitmap, Context context) {
        saveProfileImage(bitmap, context);
    }

    /** The saved profile photo, or null when none was saved. */
    public static Bitmap loadProfileImage(Context context) {
        return BitmapFactory.decodeFile(getProfileImageFile(context).getPath());
    }

    public static Bitmap loadSavedPhoto(Context context) {
        return loadProfileImage(context);
    }

    public static Bitmap loadProfileBitmap(Context context) {
        return loadProfileImage(context);
    }

    /** Posts a push message as a notification that opens the app when tapped. */
    public static void showNotification(Context context, String message) {
        String channel = context.getPackageName();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channel,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify((int) (System.currentTimeMillis() & 0x7fffffff), builder.build());
    }
}
