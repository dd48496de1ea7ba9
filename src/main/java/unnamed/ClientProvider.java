package unnamed;

import android.content.Context;

/** Makes the HTTP client for image loads. */
public final class ClientProvider {

    public static HttpClient createClient(Context context) {
        return new HttpClient();
    }
}
