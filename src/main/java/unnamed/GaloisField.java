/*
 * Builds arithmetic tables for a binary extension field of the given size. The constructor fills
 * expTable with successive powers of 2, reducing by XOR with primitive whenever a value reaches
 * size, and fills logTable as the inverse map. multiply and inverse turn products and reciprocals
 * into index arithmetic on these tables, and monomial builds single-term polynomials over the
 * field. The static fields are shared prebuilt instances.
 */
package unnamed;

public final class GaloisField {
    public final int[] expTable;
    public final int[] logTable;
    public final int primitive;
    public final int size;
    public final int generatorBase;
    public final GaloisPolynomial zero;
    public final GaloisPolynomial one;
    public static final GaloisField FIELD_4201_4096 = new GaloisField(4201, 4096, 1);
    public static final GaloisField FIELD_1033_1024 = new GaloisField(1033, 1024, 1);
    public static final GaloisField FIELD_67_64 = new GaloisField(67, 64, 1);
    public static final GaloisField FIELD_19_16 = new GaloisField(19, 16, 1);
    public static final GaloisField FIELD_285_256 = new GaloisField(285, 256, 0);
    public static final GaloisField FIELD_301_256 = new GaloisField(301, 256, 1);
    public static final GaloisField FIELD_DEFAULT = FIELD_301_256;
    public static final GaloisField FIELD_ALT = FIELD_67_64;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        // For size 16 and primitive 19 the values run 1, 2, 4, 8, then 16 XOR 19 = 3, then 6 and
        // 12; the mask keeps each value below size.
        for (int i = 0; i < size; i++) {
            this.expTable[i] = x;
            x <<= 1; // the generator alpha is 2
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }

        // Only exponents 0 to size - 2 are mapped, matching the modulus of size - 1 that multiply
        // uses.
        for (int i = 0; i < size - 1; i++) {
            this.logTable[this.expTable[i]] = i;
        }

        // logTable[0] == 0 but this should never be used
        zero = new GaloisPolynomial(this, new int[] { 0 });
        one = new GaloisPolynomial(this, new int[] { 1 });
    }

    public final GaloisPolynomial monomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        // The coefficient goes first, followed by degree zeros; a zero coefficient already
        // returned the shared zero polynomial.
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    public final int inverse(int element) {
        if (element == 0) {
            throw new ArithmeticException();
        }
        // Since alpha^(size-1) is 1, the reciprocal of alpha^k is alpha^(size-1-k): in size 16 the
        // element 2, with log 1, maps to expTable[14].
        return this.expTable[this.size - this.logTable[element] - 1];
    }

    public final int multiply(int number1, int number2) {
        if (number1 == 0 || number2 == 0) {
            return 0;
        }
        // Zero has no logarithm, hence the early return; otherwise the logs add modulo size - 1,
        // the length of the power cycle.
        return this.expTable[(this.logTable[number1] + this.logTable[number2]) % (this.size - 1)];
    }

    @Override
    public final String toString() {
        return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
    }
}
