/*
 * Repays part of a BIL loan through the loan menu's row 2, from account 100100000012 at spinner
 * position 2. lookUp submits a loan number on the form; pin opens the confirmation for loan
 * 80010010000000001, enters amount and remarks, then follows the details screen to the TPIN
 * screen. Refusals come back either as a dialog from the server's reply or as a toast from the
 * form's own check.
 */
package com.welrivel.ui.dues;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welrivel.R;
import com.welrivel.ui.bilLoanPayment.BilLoanSuccessActivity;
import com.welrivel.ui.riclLoanPayment.RiclLoanListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The loan menu's BIL entry repays an amount of a BIL loan. */
@RunWith(RobolectricTestRunner.class)
public class BilLoanTest {

    @Before
    public void signIn() throws Exception {
        Dues.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    Activity lookUp(String loan) throws Exception {
        Activity form = Dues.row(Robolectric.buildActivity(RiclLoanListActivity.class).setup().get(), 2);
        Dues.choose(form, R.id.spinner_from_acc, 2);
        Dues.type(form, R.id.edttxt_loan_acc, loan);
        Dues.click(form, R.id.sub_btn);
        return form;
    }

    Activity pin(String amount) throws Exception {
        Activity conf = Dues.open(Dues.next(lookUp("80010010000000001")));
        Dues.type(conf, R.id.edttxt_amount, amount);
        Dues.type(conf, R.id.edttxt_remarks, "June");
        Dues.click(conf, R.id.sub_btn);
        Activity details = Dues.open(Dues.next(conf));
        Dues.click(details, R.id.sub_btn);
        Activity pin = Dues.open(Dues.next(details));
        Dues.tpin(pin, "2468");
        return pin;
    }

    @Test
    public void theAmountIsRepaidFromTheCurrentAccount() throws Exception {
        // 4200.50 less the 4100 repaid leaves 100.50, the balance checked below.
        Intent receipt = Dues.next(pin("4100"));

        assertEquals(BilLoanSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("100.50", Dues.balance("tashi1", "100100000012"));
    }

    @Test
    public void anAmountOverTheBalanceIsRefused() throws Exception {
        // 5000 is over the 4200.50 in the account, so the payment is refused after the TPIN and
        // the balance stays unchanged.
        pin("5000");

        assertEquals("Insufficient balance in account 100100000012.", Dues.shown());
        assertEquals("4200.50", Dues.balance("tashi1", "100100000012"));
    }

    @Test
    public void anUnknownLoanIsRefused() throws Exception {
        // A 17-digit number passes the form's length check, so this refusal comes from the
        // server's reply as a dialog.
        lookUp("80010010000009999");

        assertEquals("There is no BIL loan 80010010000009999.", Dues.shown());
    }

    @Test
    public void aLoanNumberShorterThan17DigitsIsRefusedOnTheForm() throws Exception {
        // "8001001" has 7 digits, so the form refuses it with a toast before any request; the
        // toast is read, not a dialog.
        Activity form = lookUp("8001001");

        assertEquals(form.getString(R.string.pls_enter_valid_loanno), ShadowToast.getTextOfLatestToast());
    }
}
