/*
 * Downloads remote data for a load request and hands the body to the caller as a stream. loadData
 * builds a request from the key's safe URL and its signature headers, stores the callback, and
 * enqueues the call with this object as the response handler. onResponse or onFailure then reports
 * to that callback. cleanup closes the stream and body and drops the callback; cancel stops the
 * call if one was made.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches an {@link InputStream} using the okhttp library.
 */
public final class OkHttpStreamFetcher implements DataFetcher<InputStream>,
    ResponseCallback {

  public final Call.Factory callFactory;
  public final UrlCacheKey glideUrl;

  public LengthLimitedStream stream;
  public ResponseBody responseBody;
  public DataCallback<? super InputStream> callback;

  /**
   * Volatile because cancel may read it from another thread; cancel copies it to a local so that
   * the null check and the cancel act on the same value.
   */
  public volatile Call call;

  public OkHttpStreamFetcher(Call.Factory callFactory, UrlCacheKey glideUrl) {
    this.callFactory = callFactory;
    this.glideUrl = glideUrl;
  }

  @Override
  public final void loadData(
      @NonNull Priority priority,
      @NonNull final DataCallback<? super InputStream> callback) {
    HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
    String url = glideUrl.getSafeKey();
    String tail;
    // Web socket schemes are requested over plain HTTP(S)
    if (StringUtils2.startsWith(url, "ws:", true)) {
      tail = url.substring(3);
      url = NullChecks.withPrefix(tail, "http:");
    } else if (StringUtils2.startsWith(url, "wss:", true)) {
      tail = url.substring(4);
      url = NullChecks.withPrefix(tail, "https:");
    }
    HttpUrl.HttpUrlBuilder urlBuilder = new HttpUrl.HttpUrlBuilder();
    urlBuilder.parse(null, url);
    requestBuilder.url = urlBuilder.build();
    for (Map.Entry<String, String> headerEntry : glideUrl.signature.asMap().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.headers.add(key, headerEntry.getValue());
    }
    HttpRequest request = requestBuilder.build();
    // Stored before the call is enqueued, so it is in place before any response can arrive.
    this.callback = callback;

    call = callFactory.newCall(request);
    call.enqueue(this);
  }

  @Override
  public final void cleanup() {
    try {
      // An IOException from closing the stream is ignored, so the body is still closed afterwards.
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // Ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
    callback = null;
  }

  @Override
  public final void cancel() {
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @NonNull
  @Override
  public final Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @NonNull
  @Override
  public final DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public final void onResponse(@NonNull Response response) {
    // Kept even for an unsuccessful response, so that cleanup closes it either way.
    responseBody = response.body;
    if (response.isSuccessful()) {
      Preconditions.checkNotNull(responseBody);
      long contentLength = responseBody.contentLength();
      stream = new LengthLimitedStream(responseBody.source().inputStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      callback.onLoadFailed(new HttpException(response.message, response.code, null));
    }
  }

  @Override
  public final void onFailure(@NonNull IOException e) {
    Log.isLoggable("OkHttpFetcher", Log.DEBUG);

    callback.onLoadFailed(e);
  }
}
