/*
 * Drives the RICBL loan repayment through its screens with Robolectric. Each test first signs a
 * customer in, then confirmation() fills the list screen's form for loan 7001001, checks the
 * confirmation title and enters an amount. The paying test goes on through the details screen and
 * the TPIN to the success screen, then checks the source account's balance and the receipt amount.
 * The other two tests stop at the message the confirmation screen shows.
 */
package com.welrivel.ui.dues;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welrivel.R;
import com.welrivel.ui.riclLoanPayment.RiclLoanListActivity;
import com.welrivel.ui.riclLoanPayment.RiclLoanSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loan menu's RICBL entry repays an amount of a RICBL loan. */
@RunWith(RobolectricTestRunner.class)
public class RicblLoanTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each test starts from a signed-in session before any screen
        // below is opened.
        Dues.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    Activity confirmation(String amount) throws Exception {
        // Row 1 of the loan list opens the form this helper fills.
        Activity form = Dues.row(Robolectric.buildActivity(RiclLoanListActivity.class).setup().get(), 1);
        Dues.choose(form, R.id.spinner_from_acc, 1);
        Dues.type(form, R.id.edttxt_loan_acc, "7001001");
        Dues.click(form, R.id.sub_btn);
        Activity conf = Dues.open(Dues.next(form));
        assertEquals("RICBL loan 7001001", Dues.text(conf, R.id.service_title));
        Dues.type(conf, R.id.edttxt_amount, amount);
        Dues.type(conf, R.id.edttxt_remarks, "June");
        // Returns the confirmation screen right after its submit, so a caller can either follow it
        // onward or read the message it showed.
        Dues.click(conf, R.id.sub_btn);
        return conf;
    }

    @Test
    public void theAmountIsRepaidFromTheAccount() throws Exception {
        Activity conf = confirmation("3000");
        Activity details = Dues.open(Dues.next(conf));
        Dues.click(details, R.id.sub_btn);
        Activity pin = Dues.open(Dues.next(details));
        Dues.tpin(pin, "2468");
        Intent receipt = Dues.next(pin);

        assertEquals(RiclLoanSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("22000.00", Dues.balance("tashi1", "100100000011"));
        assertEquals("3000.00", Dues.text(Dues.open(receipt), R.id.amout_txt));
    }

    @Test
    public void moreThanIsOutstandingIsRefused() throws Exception {
        confirmation("60000.01");

        assertEquals("The amount is more than the Nu.60000.00 outstanding on the loan.", Dues.shown());
    }

    @Test
    public void anEmptyAmountIsAskedFor() throws Exception {
        Activity conf = confirmation("");

        assertEquals(conf.getString(R.string.all_fields_mandatory), Dues.shown());
    }
}
