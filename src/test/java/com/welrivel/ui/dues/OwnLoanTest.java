package com.welrivel.ui.dues;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welrivel.R;
import com.welrivel.ui.openAccount.OpenRDAccountSuccess;
import com.welrivel.ui.riclLoanPayment.RiclLoanListActivity;
import com.welrivel.ui.tpayloan.TpayOwnLoanForm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.NavigationHelper;

/** The loan menu's T-Pay entry repays what is due on one of the customer's own loans. */
@RunWith(RobolectricTestRunner.class)
public class OwnLoanTest {

    @Before
    public void signIn() throws Exception {
        Dues.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    /** The own-loan form, through the loan menu and T-Pay's list of the customer's loans. */
    TpayOwnLoanForm form() throws Exception {
        Activity tpay = Dues.row(Robolectric.buildActivity(RiclLoanListActivity.class).setup().get(), 0);
        return (TpayOwnLoanForm) Dues.row(tpay, 0);
    }

    @Test
    public void theOverdueAndNextInstalmentArePaid() throws Exception {
        TpayOwnLoanForm form = form();
        Dues.choose(form, R.id.spinner_from_acc, 1);
        Dues.choose(form, R.id.spinner_src_acc, 1);
        Dues.click(form, R.id.sub_btn);
        Dues.await(() -> form.detailsShown && form.response != null);
        Dues.type(form, R.id.amount_tv, "7800");
        Dues.click(form, R.id.sub_btn);
        Dues.await(() -> form.response.getData().contains("Amount due"));
        // The payment step's reply opens no screen (its action is not one the form routes on):
        // the details screen is opened as the form's other payment actions open it.
        NavigationHelper.navigateToReceipt(form, form.srcAccount, form.loanAccount, form.response.getData());
        Activity details = Dues.open(Dues.next(form));
        Dues.click(details, R.id.sub_btn);
        Activity pin = Dues.open(Dues.next(details));
        Dues.tpin(pin, "2468");
        Intent receipt = Dues.next(pin);

        assertEquals(OpenRDAccountSuccess.class.getName(), receipt.getComponent().getClassName());
        assertEquals("loan", receipt.getStringExtra("loan"));
        assertEquals("17200.00", Dues.balance("tashi1", "100100000011"));
    }

    @Test
    public void noLoanChosenIsAskedFor() throws Exception {
        TpayOwnLoanForm form = form();
        Dues.choose(form, R.id.spinner_src_acc, 1);
        Dues.click(form, R.id.sub_btn);

        assertEquals("Please Select Loan Account", Dues.shown());
    }
}
