/*
 * Robolectric tests that change OtpView's text directly, through append, setText and clear, and
 * collect each completion callback in completed. The list's contents therefore show both how many
 * times the listener fired and with which code.
 */
package com.welrivel.otpview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The PIN field reports the code once, when its last digit is typed. */
@RunWith(RobolectricTestRunner.class)
public class OtpViewTest {

    /**
     * Field initialisers run again for each test instance, so each test gets a fresh activity and
     * an empty list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> completed = new ArrayList<>();

    @Test
    public void fourDigitPinCompletesOnTheFourthDigit() {
        OtpView pin = new OtpView(activity);
        pin.setOtpCompletionListener(completed::add);
        pin.getText().append("12");
        pin.getText().append("3");
        // After "12" and "3" the field holds three digits, so the listener has not fired yet.
        assertEquals(0, completed.size());
        pin.getText().append("4");
        assertEquals(List.of("1234"), completed);
        // A fifth digit does not fit.
        pin.getText().append("5");
        // With the default four-digit limit, the fifth digit is rejected and the text stays
        // "1234".
        assertEquals("1234", pin.getText().toString());
        assertEquals(1, completed.size());
    }

    @Test
    public void clearedPinCompletesAgainWhenRetyped() {
        OtpView pin = new OtpView(activity);
        pin.setOtpCompletionListener(completed::add);
        pin.setText("0007");
        // Clearing the text lets the next full code fire the listener again, which gives two
        // entries.
        pin.getText().clear();
        pin.setText("0042");
        assertEquals(List.of("0007", "0042"), completed);
    }

    @Test
    public void lengthLimitSetsTheNumberOfDigits() {
        OtpView otp = new OtpView(activity);
        // Replacing the filters with a six-character LengthFilter moves completion to the sixth
        // digit, so "1234" fires nothing.
        otp.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        otp.setOtpCompletionListener(completed::add);
        otp.setText("1234");
        assertEquals(0, completed.size());
        otp.setText("123456");
        assertEquals(List.of("123456"), completed);
    }
}
