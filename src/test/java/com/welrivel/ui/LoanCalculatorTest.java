/*
 * Opens the calculator from the start screen's loan_cal button, types the amount, the yearly rate
 * in percent and the months, and reads the result line after the calculate button is clicked. The
 * second test enters an empty rate and zero months, and also calls the static instalment method
 * directly with a zero rate.
 */
package com.welrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welrivel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start screen's loan calculator button opens the calculator, which gives the instalment. */
@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorTest {

    @Test
    public void startScreenOpensTheCalculatorWhichGivesTheInstalment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.loan_cal).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoanCalculatorActivity.class.getName(), next.getComponent().getClassName());

        LoanCalculatorActivity calc = Robolectric.buildActivity(LoanCalculatorActivity.class, next).setup().get();
        ((EditText) calc.findViewById(R.id.loan_amount)).setText("100000");
        ((EditText) calc.findViewById(R.id.interest_rate)).setText("12");
        ((EditText) calc.findViewById(R.id.loan_months)).setText("12");
        calc.findViewById(R.id.calculate_btn).performClick();
        // At 12 % a year the monthly rate is 0.01: 100000 × 0.01 × 1.01^12 / (1.01^12 − 1) = 1000
        // × 1.126825 / 0.126825 ≈ 8884.88, shown to two decimals.
        assertEquals("Monthly instalment: 8884.88", ((TextView) calc.findViewById(R.id.emi_result)).getText().toString());
    }

    @Test
    public void aMissingOrZeroInputAsksForTheValuesAgain() {
        LoanCalculatorActivity calc = Robolectric.buildActivity(LoanCalculatorActivity.class).setup().get();
        ((EditText) calc.findViewById(R.id.loan_amount)).setText("5000");
        ((EditText) calc.findViewById(R.id.interest_rate)).setText("");
        ((EditText) calc.findViewById(R.id.loan_months)).setText("0");
        calc.findViewById(R.id.calculate_btn).performClick();
        assertEquals(calc.getString(R.string.loan_calc_invalid), ((TextView) calc.findViewById(R.id.emi_result)).getText().toString());
        // At a zero rate the expected answer is the plain share 12000 / 12 = 1000, a case the
        // rate-based formula cannot give, because its divisor 1.0^n − 1 is zero.
        assertEquals(1000.0, LoanCalculatorActivity.instalment(12000, 0, 12), 1e-9);
    }
}
