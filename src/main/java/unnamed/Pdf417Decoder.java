/*
 * Decodes parts of a PDF417 codeword stream and reports bad data with ZXing's FormatException.
 * base900ToDecimal turns a run of base-900 codewords into a decimal digit string.
 * decodeTextCompaction turns text-compaction codewords into characters appended to a caller's
 * StringBuilder. It returns the index where the next compaction mode begins, so the caller can
 * continue from there. The two character tables are looked up by sub-mode value in mixed and
 * punctuation modes.
 */
package unnamed;

import com.google.zxing.FormatException;

import java.math.BigInteger;
import java.nio.charset.Charset;

public final class Pdf417Decoder {

    /**
     * Indexed by mixed-mode values 0 to 24, so it holds exactly 25 characters; values 25 and up
     * are mode changes handled in code.
     */
    public static final char[] MIXED_CHARS =
            "0123456789&\r\t,:#-.$/+%*=^".toCharArray();

    /**
     * Indexed by punctuation values 0 to 28 and holds 29 characters; value 29 is the latch back to
     * upper.
     */
    public static final char[] PUNCTUATION_CHARS =
            ";<>@[\\]_`~!\r\t,:\n-.$/\"|*()?{}'".toCharArray();

    public static final Charset ISO_8859_1 = Charset.forName("ISO-8859-1");

    /**
     * Holds 900^0 through 900^15, so base900ToDecimal accepts at most 16 codewords.
     */
    public static final BigInteger[] POWERS_OF_900 = new BigInteger[16];
    static {
        POWERS_OF_900[0] = BigInteger.ONE;
        BigInteger nineHundred = BigInteger.valueOf(900);
        POWERS_OF_900[1] = nineHundred;
        for (int i = 2; i < POWERS_OF_900.length; i++) {
            POWERS_OF_900[i] = POWERS_OF_900[i - 1].multiply(nineHundred);
        }
    }

    /**
     * Evaluates the first nints codewords as a base-900 number, most significant first. It then
     * requires the decimal text to begin with '1' and drops that digit, which keeps leading zeros:
     * {1, 100} gives 900 + 100 = 1000, returned as "000". {1, 0} gives "900" and nints of zero
     * gives "0"; both throw FormatException.
     */
    public static String base900ToDecimal(int[] ints, int nints)
            throws FormatException {

        BigInteger result = BigInteger.ZERO;
        for (int i = 0; i < nints; i++) {
            result = result.add(POWERS_OF_900[nints - i - 1].multiply(BigInteger.valueOf(ints[i])));
        }
        String resultString = result.toString();
        if (resultString.charAt(0) != '1') {
            throw FormatException.getFormatInstance();
        }
        return resultString.substring(1);
    }

    /**
     * Reads codewords from index byteCompactionData up to the bound held in textCompactionData[0]
     * and appends the decoded text to result. It returns the index of the first codeword it did
     * not consume.
     */
    public static int decodeTextCompaction(int[] textCompactionData,
                                           int byteCompactionData,
                                           StringBuilder result) {

        // Split each codeword into two sub-mode values until a mode latch ends the text block
        int[] subModeChars = new int[(textCompactionData[0] - byteCompactionData) << 1];
        int subModeCharCount = 0;

        // Holds the raw byte for each 913 entry at the same index as its marker in subModeChars.
        int[] sub900ModeChars = new int[(textCompactionData[0] - byteCompactionData) << 1];
        boolean endTextCompaction = false;
        int i = byteCompactionData;
        while (i < textCompactionData[0] && !endTextCompaction) {
            int code = textCompactionData[i++];
            // A codeword below 900 packs two sub-mode values as high*30+low, so 871 becomes 29 and
            // then 1, and 1 becomes 0 and 1.
            if (code < 900) {
                subModeChars[subModeCharCount] = code / 30;
                subModeChars[subModeCharCount + 1] = code % 30;
                subModeCharCount += 2;
            } else {
                // Codewords of 900 and above that match no case are skipped without output.
                switch (code) {
                    case 900:
                        subModeChars[subModeCharCount++] = 900;
                        break;
                    // 913 is followed by one raw codeword, read here. It is later appended as a
                    // char in every mode except upper shift.
                    case 913:
                        subModeChars[subModeCharCount] = 913;
                        sub900ModeChars[subModeCharCount] = textCompactionData[i++];
                        subModeCharCount++;
                        break;
                    case 901:
                    case 902:
                    case 922:
                    case 923:
                    case 924:
                    case 928:
                        // Steps back so that the returned index points at this latch codeword and
                        // the caller can act on it.
                        i--;
                        endTextCompaction = true;
                        break;
                }
            }
        }

        // Modes: 1 upper, 2 lower, 3 mixed, 4 punctuation, 5 upper shift, 6 punctuation shift
        int mode = 1;
        // Holds the mode to go back to after a one-character shift; it is set whenever a shift is
        // entered.
        int priorToShiftMode = 1;
        // Tracing 871 from upper mode: 29 saves mode 1 and enters punctuation shift, then 1 emits
        // PUNCTUATION_CHARS[1], '<', and restores upper. Codeword 1 emits "AB".
        for (int i1 = 0; i1 < subModeCharCount; i1++) {
            // ch stays 0 for values that only change mode, so nothing is appended for them.
            char ch = 0;
            int subModeCh = subModeChars[i1];
            // mode starts at 1, so case k handles mode k+1.
            switch (mode - 1) {
                case 0:
                    if (subModeCh < 26) {
                        ch = (char) ('A' + subModeCh);
                    } else {
                        switch (subModeCh) {
                            case 26:
                                ch = ' ';
                                break;
                            case 27:
                                mode = 2;
                                break;
                            case 28:
                                mode = 3;
                                break;
                            case 29:
                                priorToShiftMode = mode;
                                mode = 6;
                                break;
                            case 913:
                                result.append((char) sub900ModeChars[i1]);
                                break;
                            // 900 in any mode resets to upper.
                            case 900:
                                mode = 1;
                                break;
                        }
                    }
                    break;
                case 1:
                    if (subModeCh < 26) {
                        ch = (char) ('a' + subModeCh);
                    } else {
                        switch (subModeCh) {
                            case 26:
                                ch = ' ';
                                break;
                            case 27:
                                // In lower mode, 27 shifts one letter to upper instead of
                                // latching.
                                priorToShiftMode = mode;
                                mode = 5;
                                break;
                            case 28:
                                mode = 3;
                                break;
                            case 29:
                                priorToShiftMode = mode;
                                mode = 6;
                                break;
                            case 913:
                                result.append((char) sub900ModeChars[i1]);
                                break;
                            case 900:
                                mode = 1;
                                break;
                        }
                    }
                    break;
                case 2:
                    // From mixed mode, 25 latches to punctuation, while 27 and 28 latch to lower
                    // and upper.
                    if (subModeCh < 25) {
                        ch = MIXED_CHARS[subModeCh];
                    } else {
                        switch (subModeCh) {
                            case 25:
                                mode = 4;
                                break;
                            case 26:
                                ch = ' ';
                                break;
                            case 27:
                                mode = 2;
                                break;
                            case 28:
                                mode = 1;
                                break;
                            case 29:
                                priorToShiftMode = mode;
                                mode = 6;
                                break;
                            case 913:
                                result.append((char) sub900ModeChars[i1]);
                                break;
                            case 900:
                                mode = 1;
                                break;
                        }
                    }
                    break;
                case 3:
                    if (subModeCh < 29) {
                        ch = PUNCTUATION_CHARS[subModeCh];
                    } else {
                        switch (subModeCh) {
                            // 29 is the only latch out of punctuation mode, and it always goes to
                            // upper.
                            case 29:
                                mode = 1;
                                break;
                            case 913:
                                result.append((char) sub900ModeChars[i1]);
                                break;
                            case 900:
                                mode = 1;
                                break;
                        }
                    }
                    break;
                // Upper shift emits one letter or a space and goes back to priorToShiftMode; 900
                // goes to upper, and any other value, 913 included, ends the shift without output.
                case 4:
                    if (subModeCh < 26) {
                        ch = (char) ('A' + subModeCh);
                        mode = priorToShiftMode;
                    } else if (subModeCh == 26) {
                        ch = ' ';
                        mode = priorToShiftMode;
                    } else if (subModeCh == 900) {
                        mode = 1;
                    } else {
                        mode = priorToShiftMode;
                    }
                    break;

                case 5:
                    if (subModeCh < 29) {
                        ch = PUNCTUATION_CHARS[subModeCh];
                        mode = priorToShiftMode;
                    } else if (subModeCh == 29) {
                        mode = 1;
                    } else if (subModeCh == 913) {
                        result.append((char) sub900ModeChars[i1]);
                        mode = priorToShiftMode;
                    } else if (subModeCh == 900) {
                        mode = 1;
                    } else {
                        mode = priorToShiftMode;
                    }
                    break;
            }
            if (ch != 0) {
                result.append(ch);
            }

        }
        // i points past the last text codeword, or at the latch codeword that stopped the loop.
        return i;
    }
}
