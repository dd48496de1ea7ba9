/*
 * Exercises AppUtils' static helpers one at a time under Robolectric: amount and card-number
 * formatting, a stored-value encoding that must round-trip, the HMAC-SHA256 login transform,
 * phone-number cleanup, a request counter, posting a notification, and the tap throttle, which
 * keeps its last time in a static field that the test resets.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** The rules AppUtils applies to amounts, phone numbers, stored values and taps. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void amountLosesGroupingLeadingZerosAndATrailingPoint() {
        // Trace: "01,250." loses the comma, then the leading zero, then the bare trailing point,
        // giving "1250"; "000" keeps one zero rather than becoming empty.
        assertEquals("1250", AppUtils.formatAmount("01,250."));
        assertEquals("1000", AppUtils.formatAmount(" 1 000 "));
        assertEquals("0.50", AppUtils.formatAmount("0.50"));
        assertEquals("0", AppUtils.formatAmount("000"));
        assertEquals("", AppUtils.formatAmount(null));
    }

    @Test
    public void storedValuesRoundTripAndPlainValuesPassThrough() {
        String stored = AppUtils.encodeValue("[{\"accountNo\":\"100200\"}]");
        // The stored form must differ from the input, so the value is not kept as written, yet
        // decodeValue must give it back exactly.
        assertNotEquals("[{\"accountNo\":\"100200\"}]", stored);
        assertEquals("[{\"accountNo\":\"100200\"}]", AppUtils.decodeValue(stored));
        // The user id is stored plainly, and an absent value gives the reader's default: both
        // come back as they are.
        assertEquals("user01", AppUtils.normalize("user01"));
        assertEquals("", AppUtils.cleanValue(null));
    }

    @Test
    public void loginTransformIsHmacSha256InHex() throws Exception {
        // The expected value is 64 lowercase hex digits, the 32 bytes of an HMAC-SHA256 digest.
        assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
                AppUtils.encrypt("key", "The quick brown fox jumps over the lazy dog"));
    }

    @Test
    public void cardNumberShowsFirstSixAndLastFour() {
        // Sixteen digits keep six in front and four at the end, with six X between; the ten-digit
        // number comes back unmasked.
        assertEquals("412345XXXXXX7890", AppUtils.maskPan("4123451234567890"));
        assertEquals("1234567890", AppUtils.maskPan("1234567890"));
    }

    @Test
    public void pickedNumberKeepsDigitsWithoutTheCountryCode() {
        // The plus sign, spaces and dash go, leaving 97517123456, and then the leading 975 is cut
        // off.
        assertEquals("17123456", AppUtils.normalizeNumber(RuntimeEnvironment.getApplication(), "+975 17-12 3456", "975"));
        // A code that is not digits (a hidden table value) leaves the number whole.
        assertEquals("97517123456", AppUtils.normalizeNumber(RuntimeEnvironment.getApplication(), "+975 17123456", StringDecryptor.decrypt(-1L)));
    }

    @Test
    public void requestCounterCountsUpFromANumberAndRestartsOtherwise() {
        assertEquals("42", AppUtils.nextToken("41"));
        assertEquals("1", AppUtils.updateToken(StringDecryptor.decrypt(-33141146226200L)));
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.showNotification(app, "Your account was credited");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow of NotificationManager records every posted notification, so
        // exactly one must exist and it must carry the message as its text.
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Your account was credited",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void secondTapWithinASecondIsDropped() {
        // The click time is static, so it is reset to keep other tests from affecting the first
        // tap.
        AppUtils.lastClickTime = 0;
        assertFalse(AppUtils.isDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertTrue(AppUtils.isDoubleClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertFalse(AppUtils.isProcessing());
    }
}
