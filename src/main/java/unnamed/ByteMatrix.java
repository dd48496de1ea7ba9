/*
 * A two-dimensional grid of bytes addressed as (x, y) and stored row-major, so the first array
 * index is the row (y) and the second is the column (x). Cells can be written from an int or a
 * boolean and printed as text.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ByteMatrix {
    public final byte[][] bytes;
    public final int width;
    public final int height;

    public ByteMatrix(int i, int i2) {
        // Rows come first, so a matrix 3 wide and 2 high allocates byte[2][3].
        this.bytes = (byte[][]) Array.newInstance(byte.class, new int[]{i2, i});
        this.width = i;
        this.height = i2;
    }

    public final byte get(int i, int i2) {
        return this.bytes[i2][i];
    }

    public final void set(int i, int i2, int i3) {
        // The int is narrowed to a byte, so 257 is stored as 1.
        this.bytes[i2][i] = (byte) i3;
    }

    public final void setBit(int i, int i2, boolean z) {
        this.bytes[i2][i] = (byte) (z ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Each cell takes two characters: 0 prints " 0", 1 prints " 1", any other value prints two
        // spaces, and each row ends with a newline.
        StringBuilder sb = new StringBuilder((this.width * 2 * this.height) + 2);
        for (int i = 0; i < this.height; i++) {
            for (int i2 = 0; i2 < this.width; i2++) {
                byte b = this.bytes[i][i2];
                if (b == 0) {
                    sb.append(" 0");
                } else if (b != 1) {
                    sb.append("  ");
                } else {
                    sb.append(" 1");
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
