package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Response;

/**
 * Receives the outcome of a request: onResponse for a reply, onFailure for an I/O error. Both hand
 * the reply text (or "TIMEDOUT" or "") on to the ResponseListener callback the screen overrides.
 */
public interface ResponseCallback extends ResponseListener {
	public default void onResponse(Response res) {
		try {
			onResponse(res.body().string());
		} catch (IOException e) {
			onFailure(e);
		}
	}

	public default void onFailure(IOException e) {
		onResponse(e instanceof SocketTimeoutException ? "TIMEDOUT" : "");
	}
}
