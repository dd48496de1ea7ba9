package unnamed;

/**
 * Stand-in for the app's key preparation, which is not in the project. It decodes nothing and
 * hands the key back unchanged (an opaque placeholder in, the same placeholder out).
 */
public final class ConfigLoader {

    public static String prepare(String key) {
        return key;
    }
}
