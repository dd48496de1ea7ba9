package unnamed;

import java.util.zip.CRC32;

/**
 * Stand-in for the app's hidden-string decoder, which is not in the project. It decodes nothing:
 * each call site's id gives an opaque placeholder ("h" + the id as 16 hex digits + "hhh"). The
 * placeholder is stable and distinct per id, and valid Base64 in both alphabets, so code that
 * stores, compares or Base64-decodes it runs; it carries no text of the original.
 */
public final class StringDecryptor {

    public static String decrypt(long id) {
        return "h" + String.format("%016x", id) + "hhh";
    }

    public static String decode(long id) {
        return decrypt(id);
    }

    /** The opaque placeholder for element {@code index} of a hidden table: named, not decoded. */
    static String slot(String table, int index) {
        CRC32 crc = new CRC32();
        crc.update(table.getBytes());
        return "s" + Long.toHexString(crc.getValue()) + "x" + index;
    }

    static String[] table(String name, int size) {
        String[] values = new String[size];
        for (int i = 0; i < size; i++) {
            values[i] = slot(name, i);
        }
        return values;
    }
}
