package unnamed;

/**
 * An exception thrown without a stack trace (zxing's ReaderException role; zxing's own can't be
 * extended outside its package).
 */
public abstract class SilentThrowable extends Exception {
    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];
}
