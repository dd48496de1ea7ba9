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
    }
}
