package unnamed;

/** Joins texts through a StringBuilder. */
public final class StringUtils {

    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
