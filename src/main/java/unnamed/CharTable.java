package unnamed;

/** The character table that ObjectPool makes sure is initialised before it builds its queue. */
public final class CharTable {
    public static final char[] CHARS = new char[0];
}
