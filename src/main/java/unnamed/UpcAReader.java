/*
 * Decodes UPC-A barcodes by passing the work to an EAN-13 reader and converting its results. A
 * UPC-A code is an EAN-13 code whose first digit is 0, so maybeReturnResult drops that leading 0
 * and labels the result UPC_A. Any other EAN-13 result is rejected with a format exception.
 */
package unnamed;

import java.util.Map;

public final class UpcAReader extends UpcEanReader {
    public final Ean13Reader reader = new Ean13Reader();

    @Override
    public final int decodeMiddle(RenderContext renderContext, int[] iArr, StringBuilder sb) throws NotFoundException {
        return this.reader.decodeMiddle(renderContext, iArr, sb);
    }

    @Override
    public final DecodeResult decode(CrossProcessLock crossProcessLock, Map<DecodeHintType, ?> map) {
        // All three decode methods pass through this conversion, so each one returns only UPC-A
        // results.
        return maybeReturnResult(this.reader.decode(crossProcessLock, map));
    }

    @Override
    public final DecodeResult decodeRow(int i, RenderContext renderContext, Map<DecodeHintType, ?> map) {
        return maybeReturnResult(this.reader.decodeRow(i, renderContext, map));
    }

    @Override
    public final DecodeResult decodeRow(int i, RenderContext renderContext, int[] iArr, Map<DecodeHintType, ?> map) {
        return maybeReturnResult(this.reader.decodeRow(i, renderContext, iArr, map));
    }

    @Override
    public final BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_A;
    }

    public static DecodeResult maybeReturnResult(DecodeResult decodeResult) {
        try {
            String str = decodeResult.text;
            // For example, EAN-13 text "0123456789012" becomes UPC-A "123456789012", while text
            // starting with "4" is rejected.
            if (str.charAt(0) == '0') {
                return new DecodeResult(str.substring(1), null, decodeResult.points, BarcodeFormat.UPC_A);
            }
            throw FormatException.getFormatInstance();
        } catch (Throwable thrown) {
            // Checked exceptions such as the FormatException leave through sneakyThrow unwrapped,
            // so callers see the original exception type. Empty text fails at charAt, and that
            // exception passes through the same way.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
