package unnamed;

/** Stand-in for another hidden-string decoder: the same opaque placeholders as StringDecryptor. */
public final class StringDecoder {

    public static String decode(long id) {
        return StringDecryptor.decrypt(id);
    }
}
