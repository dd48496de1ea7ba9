package com.welrivel.ui.dues;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.welrivel.R;
import com.welrivel.ui.taxPay.RrcoTaxPaySuccess;
import com.welrivel.ui.taxPay.TaxPaymentList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J68: the tax menu's RRCO entry pays the tax due on a voucher. */
@RunWith(RobolectricTestRunner.class)
public class TaxTest {

    @Before
    public void signIn() throws Exception {
        Dues.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    Activity lookUp(String voucher) throws Exception {
        Activity form = Dues.row(Robolectric.buildActivity(TaxPaymentList.class).setup().get(), 0);
        Dues.choose(form, R.id.spinner_from_acc, 1);
        Dues.type(form, R.id.edttxt_to_acc, voucher);
        Dues.type(form, R.id.edttxt_remarks, "income tax");
        Dues.click(form, R.id.sub_btn);
        return form;
    }

    @Test
    public void theVoucherIsPaidOnce() throws Exception {
        Activity conf = Dues.open(Dues.next(lookUp("9001001")));
        Dues.click(conf, R.id.sub_btn);
        Activity pin = Dues.open(Dues.next(conf));
        Dues.tpin(pin, "2468");
        Intent receipt = Dues.next(pin);

        assertEquals(RrcoTaxPaySuccess.class.getName(), receipt.getComponent().getClassName());
        assertEquals("21500.00", Dues.balance("tashi1", "100100000011"));
        assertEquals("3500.00", Dues.text(Dues.open(receipt), R.id.amout_txt));
        lookUp("9001001");
        assertEquals("The tax voucher 9001001 is already paid.", Dues.shown());
    }

    @Test
    public void anUnknownVoucherIsRefused() throws Exception {
        lookUp("9009999");

        assertEquals("There is no tax voucher 9009999.", Dues.shown());
    }

    @Test
    public void aVoucherNumberWithoutDigitsIsRefusedOnTheForm() throws Exception {
        Activity form = lookUp("000");

        assertEquals(form.getString(R.string.pls_enter_valid_voucher_no), Dues.shown());
    }
}
