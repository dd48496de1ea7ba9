/*
 * Pays the premium due on BIL policy 6001001 through the insurance menu's row 1, from account
 * 100100000011 at spinner position 1. lookUp fills and submits the policy form; pin follows it
 * through the details screen to the TPIN screen and enters the given TPIN. Tests then check the
 * receipt screen, the books' balance, or the dialog shown.
 */
package com.welrivel.ui.dues;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welrivel.R;
import com.welrivel.ui.RicblMainListActivity;
import com.welrivel.ui.bilInsurance.BilSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The insurance menu's BIL entry pays the premium due on a policy. */
@RunWith(RobolectricTestRunner.class)
public class BilInsuranceTest {

    @Before
    public void signIn() throws Exception {
        Dues.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    Activity lookUp(String policy) throws Exception {
        Activity form = Dues.row(Robolectric.buildActivity(RicblMainListActivity.class).setup().get(), 1);
        Dues.choose(form, R.id.spinner_from_acc, 1);
        Dues.type(form, R.id.edttxt_to_acc, policy);
        Dues.click(form, R.id.sub_btn);
        return form;
    }

    Activity pin(String tpin) throws Exception {
        Activity details = Dues.open(Dues.next(lookUp("6001001")));
        Dues.click(details, R.id.sub_btn);
        Activity pin = Dues.open(Dues.next(details));
        Dues.tpin(pin, tpin);
        return pin;
    }

    @Test
    public void thePremiumDueIsPaid() throws Exception {
        // The wrong-TPIN test shows this account untouched at 25000.00; paying leaves 21600.00, so
        // the premium due was 3400.00.
        Intent receipt = Dues.next(pin("2468"));

        assertEquals(BilSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("21600.00", Dues.balance("tashi1", "100100000011"));
        // Looking the same policy up again shows the payment cleared the due in the books, not
        // just on the receipt.
        lookUp("6001001");
        assertEquals("No premium is due on policy 6001001.", Dues.shown());
    }

    @Test
    public void aWrongTpinPaysNothing() throws Exception {
        // 1357 is tashi1's MPIN, not the TPIN, so the PIN screen refuses it and nothing is
        // debited.
        pin("1357");

        assertEquals("The TPIN is wrong.", Dues.shown());
        assertEquals("25000.00", Dues.balance("tashi1", "100100000011"));
    }

    @Test
    public void noAccountChosenIsAskedFor() throws Exception {
        // No account is chosen here, so submit stops on the source-account check.
        Activity form = Dues.row(Robolectric.buildActivity(RicblMainListActivity.class).setup().get(), 1);
        Dues.type(form, R.id.edttxt_to_acc, "6001001");
        Dues.click(form, R.id.sub_btn);

        assertEquals(form.getString(R.string.source_acc_dd_Err), Dues.shown());
    }
}
