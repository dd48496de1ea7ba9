/*
 * An exception that carries a message and an optional integer code. hasCode is true only when the
 * three-argument constructor supplied the code; otherwise code is 0. The first int goes to
 * BaseException.
 */
package unnamed;

public final class CodedException extends BaseException {
    public final String message;
    public final boolean hasCode;
    public final int code;

    public CodedException(int i, String str, int i2) {
        super(i);
        this.hasCode = true;
        this.code = i2;
        this.message = str;
    }

    public CodedException(int i, String str) {
        super(i);
        this.message = str;
        this.hasCode = false;
        this.code = 0;
    }
}
