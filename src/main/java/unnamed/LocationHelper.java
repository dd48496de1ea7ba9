package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.welrivel.ui.TBankMapsActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The state of one branch-locator lookup: the screen that started it, its dialog and the fix. */
public final class LocationHelper {
    public static Activity activity;
    public static ProgressDialog loadingDialog;
    public static double latitude;
    public static double longitude;

    /** The bank's locator, on the server that AppUtils.serverUrl names (LocatorMenu posts there too). */
    static final String LOCATOR_PATH = "mfmbs/mbintf/locator/getLocationsByLocation.jsp";

    /** The active network, or null when the device has none. */
    public static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The destination that TBankMapsActivity stored when a row was picked ("lat" separator "long"),
     * read from the file and key that its onItemClick writes; null when none is stored.
     */
    public static String getKey(Context context) {
        return context.getSharedPreferences(StringDecryptor.decrypt(-166259362598424L), Context.MODE_PRIVATE)
                .getString(StringDecryptor.decrypt(-166293722336792L), null);
    }

    /**
     * Sends the fix to the locator (the form LocatorMenu's near-me search sends) and opens
     * TBankMapsActivity with the reply, a JSON array of the branches and ATMs nearest first.
     */
    public static final class LocationRequestTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(AppUtils.serverUrl + LOCATOR_PATH).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                String form = "lattitude=" + latitude + "&longitude=" + longitude + "&distcode=K";
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        reply.write(buffer, 0, n);
                    }
                }
                return reply.toString("UTF-8");
            } catch (IOException e) {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (reply.isEmpty()) {
                AppMessageUtils.showServerError(activity);
                return;
            }
            // TBankMapsActivity reads the list, and the search type that decides its markers, each
            // under two names; both are written here with the reading lines' own expressions. The
            // near-me type is the one that marks branches and ATMs alike.
            String nearMe = StringDecryptor.decrypt(-164953692540440L);
            SharedPreferences.Editor editor = activity.getSharedPreferences(StringDecryptor.decrypt(-165550692994584L), Context.MODE_PRIVATE).edit();
            editor.putString(StringDecryptor.decrypt(-164382461890072L), reply);
            editor.putString(StringDecryptor.decrypt(-164803368685080L), reply);
            editor.putString(StringDecryptor.decrypt(-165245750316568L), nearMe);
            editor.putString(StringDecryptor.decrypt(-164846318358040L), nearMe);
            editor.commit();
            // Like the start screen's other exits: the map screen's back button opens a new one.
            activity.startActivity(new Intent(activity, TBankMapsActivity.class));
            activity.finish();
        }
    }
}
