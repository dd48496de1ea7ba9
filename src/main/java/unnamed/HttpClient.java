package unnamed;

import okhttp3.OkHttpClient;

/** The app's HTTP client (OkHttp), which Glide loads images through. */
public class HttpClient extends OkHttpClient {
}
