/*
 * Reads the three inputs when Calculate is tapped and shows the instalment from instalment() to
 * two decimals. Bad or out-of-range input gets one invalid message instead. The back button only
 * finishes the screen.
 */
package com.welrivel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

import java.util.Locale;

/**
 * Loan calculator opened from the start screen: loan amount, yearly interest rate and term in
 * months in, the monthly instalment out.
 */
public class LoanCalculatorActivity extends AppCompatActivity implements View.OnClickListener {

    public EditText amountInput;
    public EditText rateInput;
    public EditText monthsInput;
    public TextView resultView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calculator);
        amountInput = findViewById(R.id.loan_amount);
        rateInput = findViewById(R.id.interest_rate);
        monthsInput = findViewById(R.id.loan_months);
        resultView = findViewById(R.id.emi_result);
        Button calculate = findViewById(R.id.calculate_btn);
        calculate.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }

    @Override
    public final void onClick(View v) {
        try {
            // Empty or non-numeric text makes a parse throw NumberFormatException, and the catch
            // below shows the same invalid message as the range check.
            double amount = Double.parseDouble(amountInput.getText().toString().trim());
            double rate = Double.parseDouble(rateInput.getText().toString().trim());
            int months = Integer.parseInt(monthsInput.getText().toString().trim());
            // A zero rate passes, because instalment() handles it on its own. A zero term does
            // not, which keeps the division by months there away from zero.
            if (amount <= 0 || rate < 0 || months <= 0) {
                resultView.setText(R.string.loan_calc_invalid);
                return;
            }
            // Locale.US fixes the decimal point, so a comma locale still shows 106.62.
            resultView.setText(getString(R.string.loan_calc_result,
                    String.format(Locale.US, "%.2f", instalment(amount, rate, months))));
        } catch (NumberFormatException e) {
            resultView.setText(R.string.loan_calc_invalid);
        }
    }

    /** The equal monthly instalment that repays amount at a yearly rate (in %) over months. */
    public static double instalment(double amount, double yearlyRate, int months) {
        // A yearly percent becomes a monthly fraction, so 12 a year gives 0.01.
        double monthly = yearlyRate / 12 / 100;
        // With no interest, growth would be 1 and the formula below would divide by zero, so the
        // amount is split evenly: 1200 over 12 months is 100.
        if (monthly == 0) {
            return amount / months;
        }
        // For 1200 at 12 for 12 months, growth is 1.01^12 ≈ 1.1268, giving 1200 × 0.01 × 1.1268 /
        // 0.1268 ≈ 106.62.
        double growth = Math.pow(1 + monthly, months);
        return amount * monthly * growth / (growth - 1);
    }
}
