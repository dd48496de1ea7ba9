/*
 * Checks ParamParser.parse on QR text. Pairs are read after the question mark, or from the whole
 * text if there is none, and malformed text throws IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The scan-and-pay QR text rules: pairs after '?', percent-decoded; anything else is refused. */
@RunWith(RobolectricTestRunner.class)
public class ParamParserTest {

    @Test
    public void readsPairsAfterTheQuestionMark() {
        // %20 decodes to a space, and "note=" yields an empty value that still counts among the
        // three entries.
        HashMap<String, String> params = ParamParser.parse("pay://qr?name=Corner%20Shop&amount=150&note=");

        assertEquals("Corner Shop", params.get("name"));
        assertEquals("150", params.get("amount"));
        assertEquals("", params.get("note"));
        assertEquals(3, params.size());
    }

    @Test
    public void textWithoutQuestionMarkIsAllPairs() {
        assertEquals("1", ParamParser.parse("a=1&b=2").get("a"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void plainTextIsNoPaymentQr() {
        ParamParser.parse("just some text");
    }

    @Test(expected = IllegalArgumentException.class)
    public void pairWithoutNameIsRefused() {
        // "=5" has no name before its equals sign, so the whole parse fails rather than skipping
        // that pair.
        ParamParser.parse("pay?=5&a=1");
    }
}
