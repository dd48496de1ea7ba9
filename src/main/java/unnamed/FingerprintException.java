package unnamed;

/** The device has no fingerprint service to check. */
public class FingerprintException extends Exception {

    public FingerprintException(String message) {
        super(message);
    }
}
