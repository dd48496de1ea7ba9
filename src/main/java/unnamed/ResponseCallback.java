package unnamed;

import java.io.IOException;

/**
 * Receives the outcome of a request: onResponse for a reply, onFailure for an I/O error.
 */
public interface ResponseCallback {
	public void onResponse(Response res);
	public void onFailure(IOException e);
}
