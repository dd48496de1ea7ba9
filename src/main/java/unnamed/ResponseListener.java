package unnamed;

/**
 * Receives a server reply (the reply text, or "TIMEDOUT" or "" when none came) on the main
 * thread. Screens implement the one callback they name; the request tasks call onResponse, which
 * hands on down the chain until it reaches the one a screen overrides.
 */
public interface ResponseListener {

    default void onResponse(String response) {
        handleResponse(response);
    }

    default void handleResponse(String response) {
        handleResult(response);
    }

    default void handleResult(String response) {
        handleScanResult(response);
    }

    default void handleScanResult(String response) {
        handleServerResponse(response);
    }

    default void handleServerResponse(String response) {
        onResultReceived(response);
    }

    default void onResultReceived(String response) {
        handleLoginResponse(response);
    }

    default void handleLoginResponse(String response) {
    }
}
