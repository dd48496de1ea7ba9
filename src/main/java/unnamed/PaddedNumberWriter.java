/*
 * Writes a number read from the input and then the decoded value zero-padded to six digits.
 * Subclasses decide how the raw value is written and decoded.
 */
package unnamed;

public abstract class PaddedNumberWriter extends BaseFieldDecoder {

    public PaddedNumberWriter(Transform transform) {
        super(transform);
    }

    public abstract void appendGroup(StringBuilder group, int value);

    public abstract int decode(int value);

    public final void appendPadded(StringBuilder builder, int value, int length) {
        int setSize = reader.readNumber(value, length);
        appendGroup(builder, setSize);

        // Example: if decode gives 42, then 42/100000 through 42/100 are 0 and four zeros are
        // appended, 42/10 is 4, giving 000042. Values of one million or more get no padding.
        value = decode(setSize);
        // left-pad the decoded number with zeros to six digits
        int digits = 100000;
        int zeroes;
        for (zeroes = 5; zeroes > 0; zeroes--) {
            if (value / digits == 0) {
                builder.append('0');
            }
            digits /= 10;
        }
        builder.append(value);
    }
}
