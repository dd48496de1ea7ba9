/*
 * Checks AmountInputFilter(5, 2), an Android InputFilter, by inserting text at the end of a field.
 * Returning null lets the typed text in unchanged, and returning an empty string drops it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The amount field's limit on digits before and after the decimal point. */
@RunWith(RobolectricTestRunner.class)
public class AmountInputFilterTest {

    private final AmountInputFilter filter = new AmountInputFilter(5, 2);

    /** What the filter makes of typing text at the end of the current field. */
    private CharSequence type(String current, String typed) {
        SpannedString dest = new SpannedString(current);
        // The replaced range starts and ends at the field's length, so each call is a pure append
        // with nothing replaced.
        return filter.filter(typed, 0, typed.length(), dest, dest.length(), dest.length());
    }

    @Test
    public void acceptsAmountsWithinTheLimits() {
        assertNull(type("1234", "5"));
        assertNull(type("12345", "."));
        assertNull(type("12345.", "67"));
        assertNull(type("", ".5"));
    }

    @Test
    public void refusesTooManyDigitsASecondPointOrLetters() {
        // These are refused in turn: a sixth whole digit, a third decimal, a second point and a
        // letter.
        assertEquals("", type("12345", "6"));
        assertEquals("", type("1.23", "4"));
        assertEquals("", type("1.2", "."));
        assertEquals("", type("12", "a"));
    }

    @Test
    public void withNoDecimalsThePointIsRefused() {
        AmountInputFilter whole = new AmountInputFilter(3, 0);
        SpannedString dest = new SpannedString("12");
        assertEquals("", whole.filter(".", 0, 1, dest, 2, 2));
    }
}
