package unnamed;

/**
 * What a login screen does with the sensor's outcomes (FingerprintAuthenticator calls it). Each
 * screen names the failure and error outcomes its own way, so those calls pass along the names
 * (onFailed, onFailure, onAttemptFailed; onError, onCancel, onCancelled) to the one it overrides.
 */
public abstract class FingerprintCallback {

    /** A finger the device recognised. */
    public abstract void onSuccess();

    /** A hint for the user, such as "finger moved too fast". */
    public abstract void onHelp();

    /** A finger the device did not recognise. */
    public void onFailed() {
        onFailure();
    }

    public void onFailure() {
        onAttemptFailed();
    }

    public void onAttemptFailed() {
    }

    /** The sensor stopped listening: cancelled, locked out after too many tries, or broken. */
    public void onError() {
        onCancel();
    }

    public void onCancel() {
        onCancelled();
    }

    public void onCancelled() {
    }
}
