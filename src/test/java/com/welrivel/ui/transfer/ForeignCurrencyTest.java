/*
 * Drives the foreign-currency transfer screens end to end under Robolectric, against the stub bank
 * server that Steps starts. Each test signs a customer in through entry, which also reloads the
 * books, then follows a menu row to a form, the confirmation, the TPIN screen and the receipt.
 * Steps.next collects each started intent and Steps.open builds its screen. Assertions check both
 * what the screens show and the balances the server keeps, so a test proves that money moved as
 * well as what the receipt says.
 */
package com.welrivel.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.addTbankBenf.AddTbankBenfConfActivity;
import com.welrivel.ui.foreignaccounts.FCtoFcTpin;
import com.welrivel.ui.foreignaccounts.FcSucessActivity;
import com.welrivel.ui.foreignaccounts.FcToFcDetails;
import com.welrivel.ui.foreignaccounts.FctoFcConfirm;
import com.welrivel.ui.foreignaccounts.ForeignCurrencyConfirm;
import com.welrivel.ui.foreignaccounts.ForeignCurrencyDetails;
import com.welrivel.ui.foreignaccounts.ForeignCurrencyMenuActivity;
import com.welrivel.ui.foreignaccounts.ForeignCurrencyTPIN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The foreign-currency menu, as the fund-transfer menu's foreign-currency entry opens
 * it (that entry shows for a customer type no login stores yet), sends from an FC account.
 */
@RunWith(RobolectricTestRunner.class)
public class ForeignCurrencyTest {

    /** The screen the menu's entry opens for a signed-in customer. */
    static Intent entry(String userId, int position) throws Exception {
        // Signing in restarts the books, so every call to entry begins from the starting balances;
        // the first test reuses one intent so that it does not reset them.
        Steps.signIn(RuntimeEnvironment.getApplication(), userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForeignCurrencyMenuActivity.class)
                .putExtra("servName", "Foreign currency transfer");
        ForeignCurrencyMenuActivity menu = Robolectric.buildActivity(ForeignCurrencyMenuActivity.class, intent).setup().get();
        // As the callers use it, row 1 leads to the FC-to-FC form and row 0 to the FC-to-account
        // form.
        shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(position);
        return Steps.next(menu);
    }

    /** The FC-to-FC form once its balance and the destination accounts have come. */
    static FcToFcDetails fcToFc(Intent intent) throws Exception {
        FcToFcDetails form = Steps.open(FcToFcDetails.class, intent);
        // Waits for the balance and account requests, so the form's fields are filled before a
        // test reads them.
        Steps.settle();
        return form;
    }

    /** The FC-to-account form once its balance and rate have come. */
    static ForeignCurrencyDetails toAccount(String userId) throws Exception {
        ForeignCurrencyDetails form = Steps.open(ForeignCurrencyDetails.class, entry(userId, 0));
        // It asks for the balance twice (its selection and its start); both replies come first.
        Steps.settle();
        return form;
    }

    /** Fills and submits the form, confirms, and enters the TPIN: the TPIN screen. */
    static ForeignCurrencyTPIN send(ForeignCurrencyDetails form, int to, String amount, String tpin) throws Exception {
        form.fromAccountSpinner.setSelection(to);
        form.amountField.setText(amount);
        form.remarksField.setText("savings");
        // Each following screen is built only after Steps.next has seen the one before it start
        // it, so a missing transition fails with that screen's name.
        form.submitButton.performClick();
        ForeignCurrencyConfirm conf = Steps.open(ForeignCurrencyConfirm.class, Steps.next(form));
        conf.findViewById(R.id.sub_btn).performClick();
        ForeignCurrencyTPIN pin = Steps.open(ForeignCurrencyTPIN.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText(tpin);
        // Setting the TPIN text is the last action here; the caller's Steps.next or Steps.shown
        // waits for the server reply that it triggers.
        return pin;
    }

    @Test
    public void dollarsReachAEuroAccountAtTheBanksRates() throws Exception {
        // Taken once, so the second form below reuses this intent without signing in again and
        // sees the books the first transfer changed.
        Intent entry = entry("tashi1", 1);
        FcToFcDetails form = fcToFc(entry);
        assertEquals("USD 1500.00", form.balanceText.getText().toString());
        form.fromAccountSpinner.setSelection(2);
        form.amountInput.setText("100");
        form.remarksInput.setText("tuition");
        form.submitButton.performClick();
        FctoFcConfirm conf = Steps.open(FctoFcConfirm.class, Steps.next(form));
        conf.findViewById(R.id.sub_btn).performClick();
        FCtoFcTpin pin = Steps.open(FCtoFcTpin.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("2468");
        FcSucessActivity receipt = Steps.open(FcSucessActivity.class, Steps.next(pin));
        assertEquals("USD 100.00", receipt.amountText.getText().toString());

        FcToFcDetails again = fcToFc(entry);
        // The starting 1500.00 less the 100.00 just sent.
        assertEquals("USD 1400.00", again.balanceText.getText().toString());
        // Choosing the EUR account makes the form ask for that account's balance, so the requests
        // must settle before it is read.
        again.sourceAccountSpinner.setSelection(2);
        // 100 USD bought at 83.10 and sold as EUR at 91.05: 91.27 more than 800.00.
        Steps.settle();
        assertEquals("EUR 891.27", again.balanceText.getText().toString());
    }

    @Test
    public void anAmountOverTheBalanceIsRefused() throws Exception {
        FcToFcDetails form = fcToFc(entry("tashi1", 1));
        form.fromAccountSpinner.setSelection(3);
        form.amountInput.setText("2000");
        form.remarksInput.setText("gift");
        form.submitButton.performClick();

        // 2000 is more than the USD 1500.00 balance; the refusal comes as a dialog, which
        // Steps.shown waits for.
        assertEquals("Insufficient balance in account 200100000011.", Steps.shown());
    }

    @Test
    public void dollarsReachAnOwnAccountInNgultrum() throws Exception {
        ForeignCurrencyDetails form = toAccount("tashi1");
        // The rate is shown once the requests started when the form opened have settled.
        assertEquals("83.10", form.exchangeRateField.getText().toString());
        FcSucessActivity receipt = Steps.open(FcSucessActivity.class, Steps.next(send(form, 2, "100", "2468")));

        assertEquals("USD 100.00", receipt.amountText.getText().toString());
        // 4200.50, the balance the wrong-TPIN test finds untouched, plus 100 × 83.10 = 8310.00
        // gives 12510.50.
        assertEquals("12510.50", Steps.balance("tashi1", "100100000012"));
        // An own account is no beneficiary to add.
        assertEquals(View.GONE, receipt.printText.getVisibility());
    }

    @Test
    public void theReceiptAddsAnotherCustomersAccountAsABeneficiary() throws Exception {
        ForeignCurrencyDetails form = toAccount("pema02");
        // The any-bank choice with a typed account number sends to another customer's account
        // instead of one of the sender's own.
        form.anyBankRadio.setChecked(true);
        form.toAccountField.setText("100100000011");
        FcSucessActivity receipt = Steps.open(FcSucessActivity.class, Steps.next(send(form, 0, "10", "9753")));
        // 25000.00, the balance the own-transfer tests start from, plus 10 × 83.10 = 831.00 gives
        // 25831.00 in the receiving customer's books.
        assertEquals("25831.00", Steps.balance("tashi1", "100100000011"));
        // On this receipt printText is the link that adds a beneficiary; the own-account test
        // finds it hidden.
        receipt.printText.performClick();

        Intent conf = Steps.next(receipt);
        assertEquals(AddTbankBenfConfActivity.class.getName(), conf.getComponent().getClassName());
        assertEquals("Tashi Dorji", Steps.open(AddTbankBenfConfActivity.class, conf).benfName);
    }

    @Test
    public void aWrongTpinMovesNothing() throws Exception {
        send(toAccount("tashi1"), 2, "100", "1111");

        assertEquals("The TPIN is wrong.", Steps.shown());
        // Still the starting balance, so the wrong TPIN moved nothing.
        assertEquals("4200.50", Steps.balance("tashi1", "100100000012"));
    }

    @Test
    public void anEmptyAmountIsAskedFor() throws Exception {
        ForeignCurrencyDetails form = toAccount("tashi1");
        form.fromAccountSpinner.setSelection(2);
        form.remarksField.setText("savings");
        form.submitButton.performClick();

        // No amount is entered, so the message comes from the form's own check as a string
        // resource, not from a server reply.
        assertEquals(form.getString(R.string.pls_enter_amount), Steps.shown());
    }
}
