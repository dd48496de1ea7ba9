/*
 * Repays what is due on another customer's loan through the T-Pay loan form, which stays one
 * screen across two submits. The first submit looks the loan up and, once its reply is handled,
 * sets detailsShown; the second sends the amount, whose reply contains "Amount due". That reply
 * starts no screen, so the test opens the confirmation itself with the form's chosen account and
 * reply data. It then follows the details and TPIN screens to the receipt.
 */
package com.welrivel.ui.dues;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welrivel.R;
import com.welrivel.ui.openAccount.OpenRDAccountSuccess;
import com.welrivel.ui.tpayloan.TpayLoanForm;
import com.welrivel.ui.tpayloan.TpayOtherLoanForm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NavigationHelper;

/** T-Pay's other-loan entry repays what is due on someone else's loan with the bank. */
@RunWith(RobolectricTestRunner.class)
public class OtherLoanTest {

    @Before
    public void signIn() throws Exception {
        Dues.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    TpayOtherLoanForm lookUp(String loan) throws Exception {
        // Row 1 of the T-Pay loan menu starts the other-loan form; the cast fails if any other
        // screen starts.
        TpayOtherLoanForm form = (TpayOtherLoanForm) Dues.row(
                Robolectric.buildActivity(TpayLoanForm.class).setup().get(), 1);
        Dues.type(form, R.id.loan_account, loan);
        Dues.choose(form, R.id.spinner_src_acc, 1);
        Dues.click(form, R.id.sub_btn);
        return form;
    }

    @Test
    public void anotherCustomersLoanIsRepaid() throws Exception {
        TpayOtherLoanForm form = lookUp("200200000041");
        // The same submit button sends the payment once details are shown, so the amount is typed
        // only after the lookup reply has been handled.
        Dues.await(() -> form.detailsShown);
        Dues.type(form, R.id.amount_tv, "5000");
        Dues.click(form, R.id.sub_btn);
        Dues.await(() -> form.response.getData().contains("Amount due"));
        // The payment step's reply opens no screen (its action is not one the form routes on):
        // the confirmation is opened as the form's other payment actions open it.
        NavigationHelper.openConfirmation(form, form.selectedAccount, "200200000041", form.response.getData());
        Activity details = Dues.open(Dues.next(form));
        Dues.click(details, R.id.sub_btn);
        Activity pin = Dues.open(Dues.next(details));
        Dues.tpin(pin, "2468");
        Intent receipt = Dues.next(pin);

        assertEquals(OpenRDAccountSuccess.class.getName(), receipt.getComponent().getClassName());
        // The source account ends 5000 lower, the amount typed above, at 20000.00.
        assertEquals("20000.00", Dues.balance("tashi1", "100100000011"));
    }

    @Test
    public void anUnknownLoanIsRefused() throws Exception {
        lookUp("200900000001");

        assertEquals("There is no loan account 200900000001.", Dues.shown());
    }

    @Test
    public void anEmptyLoanNumberIsAskedFor() throws Exception {
        // An empty loan number is refused on the form with this message before any request.
        lookUp("");

        assertEquals("Please Enter Valid Loan Account Number", Dues.shown());
    }
}
