/*
 * Kotlin null-pointer exception type, with an optional message.
 */
package unnamed;

import kotlin.KotlinNullPointerException;

public final class NullValueException extends KotlinNullPointerException {

    public NullValueException() { }

    public NullValueException(String s) {
        super(s);
    }
}
