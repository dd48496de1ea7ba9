/*
 * Pays installments of RICBL life policy 4001001 from account 100100000011 and checks the receipt,
 * the balance and the policy's paid-up month looked up again. form() reaches the policy form
 * through two menu rows. lookUp fills the account and policy number there and submits. Other tests
 * look up an unknown policy, a paid-up one, or none at all, and read the dialog each gets.
 */
package com.welrivel.ui.dues;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.ui.RicblMainListActivity;
import com.welrivel.ui.ricbInsrance.RicbInsuranceSuccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The insurance menu's RICBL life-insurance entry pays premium installments of a policy. */
@RunWith(RobolectricTestRunner.class)
public class LifeInsuranceTest {

    @Before
    public void signIn() throws Exception {
        Dues.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    /** The policy form, reached from the insurance menu as the bill-payment menu opens it. */
    Activity form() throws Exception {
        Activity menu = Robolectric.buildActivity(RicblMainListActivity.class).setup().get();
        // Row 0 of the insurance menu, then row 0 of the screen that opens, gives the policy form.
        return Dues.row(Dues.row(menu, 0), 0);
    }

    Activity lookUp(String policy) throws Exception {
        Activity form = form();
        Dues.choose(form, R.id.spinner_from_acc, 1);
        Dues.type(form, R.id.edttxt_to_acc, policy);
        Dues.click(form, R.id.sub_btn);
        return form;
    }

    @Test
    public void twoInstallmentsArePaidFromTheAccount() throws Exception {
        Activity conf = Dues.open(Dues.next(lookUp("4001001")));
        // Branch spinner position 2 asks for two installments, and the screen itself fills the
        // amount, 2501.00.
        Dues.choose(conf, R.id.spinner_branch, 2);
        assertEquals("2501.00", Dues.text(conf, R.id.edttxt_amount));
        Dues.type(conf, R.id.edttxt_remarks, "premium");
        Dues.click(conf, R.id.sub_btn);
        Activity details = Dues.open(Dues.next(conf));
        Dues.click(details, R.id.sub_btn);
        Activity pin = Dues.open(Dues.next(details));
        Dues.tpin(pin, "2468");
        Intent receipt = Dues.next(pin);

        assertEquals(RicbInsuranceSuccess.class.getName(), receipt.getComponent().getClassName());
        // 22499.00 is what the account holds after the 2501.00 in the amount field; the receipt
        // shows the same amount.
        assertEquals("22499.00", Dues.balance("tashi1", "100100000011"));
        Activity shown = Dues.open(receipt);
        assertEquals("2501.00", Dues.text(shown, R.id.amout_txt));

        // Looked up again: one installment left, the last row "Paid up to" two months on.
        TableLayout table = Dues.open(Dues.next(lookUp("4001001"))).findViewById(R.id.table_lay);
        // The details table's last row is the paid-up-to row, and its third cell holds the month.
        TableRow paidUpTo = (TableRow) table.getChildAt(table.getChildCount() - 1);
        assertEquals("May 2024", ((TextView) paidUpTo.getChildAt(2)).getText().toString());
    }

    @Test
    public void anUnknownPolicyIsRefused() throws Exception {
        lookUp("4009999");

        assertEquals("There is no policy 4009999.", Dues.shown());
    }

    @Test
    public void aPaidUpPolicyHasNothingDue() throws Exception {
        // Policy 4001002 has no premium due, so the lookup shows a dialog and starts no
        // confirmation screen.
        lookUp("4001002");

        assertEquals("No premium is due on policy 4001002; it is paid up to Jun 2024.", Dues.shown());
    }

    @Test
    public void anEmptyPolicyNumberIsAskedFor() throws Exception {
        // An empty policy number is refused on the form with its own string resource.
        Activity form = lookUp("");

        assertEquals(form.getString(R.string.pls_enter_ricbl_policyo), Dues.shown());
    }
}
