/*
 * Decodes a barcode tagged MAXICODE from an image supplied with the PURE_BARCODE hint. It finds
 * the bounding box of the set bits and samples a 33 by 30 grid inside it, with odd rows shifted
 * half a column. The samples are packed into 144 six-bit codewords through the uo.h position
 * table. After decoder.c runs over codeword ranges, the mode in codeword 0 decides how many bytes
 * form the data and how the text is built. For modes 2 and 3, postcode, country and service fields
 * are added to the message.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

public final class MaxiCodeReader implements g70 {
    public static final ga0[] b = new ga0[0];
    public final kl0 a = new kl0(6);

    @Override
    public final ea0 a(kj0 image, Map<hh, ?> map) {
        try {
            // A null map, or one without the PURE_BARCODE hint, throws v20.i at once.
            if (map == null || !map.containsKey(hh.PURE_BARCODE)) {
                throw v20.i;
            }
            t8 matrix = image.c();
            // bounding box of the set modules
            int left = matrix.g;
            int right = -1;
            int top;
            int height = top = matrix.h;
            int bottom = -1;
            for (int y = 0; y < height; y++) {
                for (int word = 0; word < matrix.i; word++) {
                    int bits = matrix.j[matrix.i * y + word];
                    if (bits != 0) {
                        if (y < top) {
                            top = y;
                        }
                        if (y > bottom) {
                            bottom = y;
                        }
                        // Each int of matrix.j covers 32 columns, so word << 5 is the column of
                        // its bit 0. The loop below finds the lowest set bit: for bits 0b1000,
                        // shifts of 31, 30 and 29 give 0 and a shift of 28 does not, so bit is 3.
                        int x = word << 5;
                        if (x < left) {
                            int bit;
                            for (bit = 0; bits << 31 - bit == 0; bit++) {}
                            if (bit + x < left) {
                                left = bit + x;
                            }
                        }
                        if (x + 31 > right) {
                            int bit;
                            for (bit = 31; bits >>> bit == 0; bit--) {}
                            if (x + bit > right) {
                                right = x + bit;
                            }
                        }
                    }
                }
            }
            // With no set bit, right stays at -1 below left, which gives null and an exception.
            int[] box = (right >= left && bottom >= top)
                    ? new int[]{left, top, right - left + 1, bottom - top + 1} : null;
            if (box == null) {
                throw v20.i;
            }
            int boxLeft = box[0];
            int boxTop = box[1];
            int boxWidth = box[2];
            int boxHeight = box[3];
            // 33 rows of 30 modules, one int per row
            int[] rows = new int[33];
            for (int row = 0; row < 33; row++) {
                // Each sample sits at the centre of its band: for boxHeight 66, row 0 maps to
                // 33/33 = 1 and row 1 to 99/33 = 3, plus boxTop. Odd rows add half a column width,
                // so for boxWidth 60, column 0 lands on 1 in even rows and on 2 in odd rows, plus
                // boxLeft.
                int y = (boxHeight / 2 + row * boxHeight) / 33 + boxTop;
                for (int column = 0; column < 30; column++) {
                    int x = boxWidth / 2 + column * boxWidth;
                    if (matrix.e(((row & 1) * boxWidth / 2 + x) / 30 + boxLeft, y)) {
                        // column stays below 30, so column / 32 is 0 and each row is one int with
                        // one bit per column.
                        int index = column / 32 + row * 1;
                        rows[index] = 1 << (column & 0x1f) | rows[index];
                    }
                }
            }
            kl0 decoder = this.a;
            byte[] codewords = new byte[144];
            for (int row = 0; row < 33; row++) {
                int[] positions = uo.h[row];
                for (int column = 0; column < 30; column++) {
                    // Negative uo.h entries are skipped. Any other entry picks codeword bit / 6
                    // and sets bit 5 - bit % 6 in it, first bit highest; for example, entry 13
                    // sets 16 in codeword 2.
                    int bit = positions[column];
                    if (bit >= 0 && (rows[column / 32 + row * 1] >>> (column & 0x1f) & 1) != 0) {
                        int index = bit / 6;
                        codewords[index] = (byte) (codewords[index] | (1 << (5 - (bit % 6))));
                    }
                }
            }
            decoder.c(codewords, 0, 10, 10, 0);
            // mode is the low four bits of codeword 0. Modes 2 to 4 give 10 + 84 = 94 data bytes,
            // mode 5 gives 10 + 68 = 78, and any other mode throws up.a().
            int mode = codewords[0] & 15;
            byte[] data;
            if (mode == 2 || mode == 3 || mode == 4) {
                decoder.c(codewords, 20, 84, 40, 1);
                decoder.c(codewords, 20, 84, 40, 2);
                data = new byte[94];
            } else if (mode == 5) {
                decoder.c(codewords, 20, 68, 56, 1);
                decoder.c(codewords, 20, 68, 56, 2);
                data = new byte[78];
            } else {
                throw up.a();
            }
            // Codewords 0 to 9 are copied first and copying resumes at index 20, so codewords 10
            // to 19 never reach data.
            System.arraycopy(codewords, 0, data, 0, 10);
            System.arraycopy(codewords, 20, data, 10, data.length - 10);
            StringBuilder sb = new StringBuilder(144);
            if (mode == 2 || mode == 3) {
                String postcode;
                if (mode == 2) {
                    int number = nr.h(data, new byte[]{33, 34, 35, 36, 25, 26, 27, 28, 29, 30, 19, 20, 21, 22, 23, 24, 13, 14, 15, 16, 17, 18, 7, 8, 9, 10, 11, 12, 1, 2});
                    int length = nr.h(data, new byte[]{39, 40, 41, 42, 31, 32});
                    // A length above 10 throws; otherwise a pattern of length zeros pads the
                    // number, so 1234 with length 6 becomes 001234.
                    if (length > 10) {
                        throw up.a();
                    }
                    postcode = new DecimalFormat("0000000000".substring(0, length)).format(number);
                } else {
                    char[] chars = new char[6];
                    String[] sets = nr.g;
                    chars[0] = sets[0].charAt(nr.h(data, new byte[]{39, 40, 41, 42, 31, 32}));
                    chars[1] = sets[0].charAt(nr.h(data, new byte[]{33, 34, 35, 36, 25, 26}));
                    chars[2] = sets[0].charAt(nr.h(data, new byte[]{27, 28, 29, 30, 19, 20}));
                    chars[3] = sets[0].charAt(nr.h(data, new byte[]{21, 22, 23, 24, 13, 14}));
                    chars[4] = sets[0].charAt(nr.h(data, new byte[]{15, 16, 17, 18, 7, 8}));
                    chars[5] = sets[0].charAt(nr.h(data, new byte[]{9, 10, 11, 12, 1, 2}));
                    postcode = String.valueOf(chars);
                }
                NumberFormat format = new DecimalFormat("000");
                String country = format.format(nr.h(data, new byte[]{53, 54, 43, 44, 45, 46, 47, 48, 37, 38}));
                String service = format.format(nr.h(data, new byte[]{55, 56, 57, 58, 59, 60, 49, 50, 51, 52}));
                sb.append(nr.i(data, 10, 84));
                // The three fields, each followed by a 0x1D separator, go in at index 9 when the
                // text starts with this seven-character prefix, and at the start otherwise.
                if (sb.toString().startsWith("[)>\u001e01\u001d")) {
                    sb.insert(9, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                } else {
                    sb.insert(0, postcode + "\u001d" + country + "\u001d" + service + "\u001d");
                }
            } else if (mode == 4) {
                sb.append(nr.i(data, 1, 93));
            } else if (mode == 5) {
                sb.append(nr.i(data, 1, 77));
            }
            String text = sb.toString();
            String level = String.valueOf(mode);
            ea0 result = new ea0(text, data, MaxiCodeReader.b, a8.MAXICODE);
            // String.valueOf of an int is never null, so the mode is always attached as
            // ERROR_CORRECTION_LEVEL.
            if (level != null) {
                result.b(fa0.ERROR_CORRECTION_LEVEL, level);
            }
            return result;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
