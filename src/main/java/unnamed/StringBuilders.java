/*
 * Creates a StringBuilder that already holds the given text.
 */
package unnamed;

public final class StringBuilders {

    public static StringBuilder newBuilder(String as) {
        return new StringBuilder().append(as);
    }
}
