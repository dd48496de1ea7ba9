/*
 * Pays RICBL annuity installments through the sub-list's row 1 and checks either the books'
 * balance or the refusal shown. Every test first runs confirmation(), which picks account
 * 100100000012 at spinner position 2, enters annuity 5001001 and opens the confirmation screen
 * that the lookup starts. Each test then sets the installment count, amount and remarks there
 * before submitting.
 */
package com.welrivel.ui.dues;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welrivel.R;
import com.welrivel.ui.RicblSubListActivity;
import com.welrivel.ui.ricbAnnuity.RicbAnnuitySuccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RICBL menu's annuity entry pays annuity installments. */
@RunWith(RobolectricTestRunner.class)
public class AnnuityTest {

    @Before
    public void signIn() throws Exception {
        Dues.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    Activity confirmation() throws Exception {
        // Row 1 of the RICBL sub-list is the annuity entry; Dues.row clicks it and opens the
        // screen it starts.
        Activity form = Dues.row(Robolectric.buildActivity(RicblSubListActivity.class).setup().get(), 1);
        Dues.choose(form, R.id.spinner_from_acc, 2);
        Dues.type(form, R.id.edttxt_to_acc, "5001001");
        Dues.click(form, R.id.sub_btn);
        return Dues.open(Dues.next(form));
    }

    @Test
    public void oneInstallmentIsPaidFromTheCurrentAccount() throws Exception {
        Activity conf = confirmation();
        // Branch spinner position 1 asks for one installment; at Nu.2000.00 each, half of the
        // two-installment premium quoted in the refusal test, that payment leaves 2200.50.
        Dues.choose(conf, R.id.spinner_branch, 1);
        Dues.type(conf, R.id.edttxt_remarks, "annuity");
        Dues.click(conf, R.id.sub_btn);
        Activity details = Dues.open(Dues.next(conf));
        Dues.click(details, R.id.sub_btn);
        Activity pin = Dues.open(Dues.next(details));
        Dues.tpin(pin, "2468");
        Intent receipt = Dues.next(pin);

        assertEquals(RicbAnnuitySuccess.class.getName(), receipt.getComponent().getClassName());
        assertEquals("2200.50", Dues.balance("tashi1", "100100000012"));
    }

    @Test
    public void anAmountThatIsNotThePremiumIsRefused() throws Exception {
        Activity conf = confirmation();
        Dues.choose(conf, R.id.spinner_branch, 2);
        // Nu.3000 is not the Nu.4000.00 due for two installments, so submit stops on the premium
        // message and opens no screen.
        Dues.type(conf, R.id.edttxt_amount, "3000");
        Dues.type(conf, R.id.edttxt_remarks, "annuity");
        Dues.click(conf, R.id.sub_btn);

        assertEquals("The premium for 2 installments is Nu.4000.00.", Dues.shown());
    }

    @Test
    public void noInstallmentChosenIsAskedFor() throws Exception {
        Activity conf = confirmation();
        // The installment spinner stays at its default position, so the dropdown error shows even
        // though 2000 matches one installment.
        Dues.type(conf, R.id.edttxt_amount, "2000");
        Dues.type(conf, R.id.edttxt_remarks, "annuity");
        Dues.click(conf, R.id.sub_btn);

        assertEquals(conf.getString(R.string.dropdownEmp_Err), Dues.shown());
    }
}
