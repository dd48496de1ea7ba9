package unnamed;

/**
 * Subclass of NullPointerException, so existing handlers for it also catch this.
 */
public final class NullValueException extends NullPointerException {

    public NullValueException() { }

    public NullValueException(String s) {
        super(s);
    }
}
