package unnamed;

/**
 * A polynomial over a GaloisField, by its coefficients (highest degree first). zxing's own
 * GenericGFPoly is package-private, so the fragments that build one get this.
 */
public final class GaloisPolynomial {
    public final GaloisField field;
    public final int[] coefficients;

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        this.field = field;
        this.coefficients = coefficients;
    }
}
