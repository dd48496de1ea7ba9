package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an amount field to digits with at most a given number of them before the decimal point
 * and after it; an edit that would break this is refused.
 */
public class AmountInputFilter implements InputFilter {

    final int digitsBefore;
    final int digitsAfter;

    public AmountInputFilter(int digitsBefore, int digitsAfter) {
        this.digitsBefore = digitsBefore;
        this.digitsAfter = digitsAfter;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        String pattern = "[0-9]{0," + digitsBefore + "}"
                + (digitsAfter > 0 ? "(\\.[0-9]{0," + digitsAfter + "})?" : "");
        return result.matches(pattern) ? null : "";
    }
}
