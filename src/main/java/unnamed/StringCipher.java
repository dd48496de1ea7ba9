package unnamed;

/**
 * Stand-in for the app's config decipher, which is not in the project. It deciphers nothing and
 * hands the value back unchanged (an opaque placeholder in, the same placeholder out).
 */
public final class StringCipher {

    public static String decipher(String value) {
        return value;
    }
}
