package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request body to the bank server (AppUtils.serverUrl + "api") off the main thread and
 * hands the reply text to the screen's ResponseListener on the main thread: "TIMEDOUT" when the
 * server did not answer in time, "" when the request failed otherwise. A new task per request.
 */
public class SubmitTask extends AsyncTask<String, Void, String> {

    static final int TIMEOUT_MS = 30000;

    // The calling screen, under the names the screens set.
    public Context context;
    public Context activity;
    public Context cxt;
    public Context activityContext;
    public Context fromApp;

    // The screen that receives the reply, under the names the screens set.
    public ResponseListener listener;
    public ResponseListener responseListener;
    public ResponseListener callback;
    public ResponseListener publishCallBack;
    public ResponseListener taskListener;
    public ResponseListener owner;

    @Override
    protected String doInBackground(String... bodies) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppUtils.serverUrl + "api").openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bodies[0].getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } catch (SocketTimeoutException e) {
            return "TIMEDOUT";
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        ResponseListener target = receiver();
        if (target != null) {
            target.onResponse(reply);
        }
    }

    /** The listener that was set, or else the calling screen when it is a listener itself. */
    ResponseListener receiver() {
        for (ResponseListener candidate : new ResponseListener[]{listener, responseListener, callback, publishCallBack, taskListener, owner}) {
            if (candidate != null) {
                return candidate;
            }
        }
        for (Context candidate : new Context[]{context, activity, cxt, activityContext, fromApp}) {
            if (candidate instanceof ResponseListener) {
                return (ResponseListener) candidate;
            }
        }
        return null;
    }
}
