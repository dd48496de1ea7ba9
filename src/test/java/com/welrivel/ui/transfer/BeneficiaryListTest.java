/*
 * Opens the beneficiary list with the drawer's intent and waits for the beneficiaries to fill it.
 * It then taps a row and checks the details screen that row starts. Steps.signIn runs before each
 * test and sets the customer whose two beneficiaries are expected.
 */
package com.welrivel.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.ui.BenfListTBankActivity;
import com.welrivel.ui.addOtherBankBenf.OtherBankBenfDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StringDecryptor;

/** The beneficiary list, opened as the dashboard's drawer opens it, asks the server and shows a row's details. */
@RunWith(RobolectricTestRunner.class)
public class BeneficiaryListTest {

    @Before
    public void signIn() throws Exception {
        Steps.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    @Test
    public void theCustomersBeneficiariesAreListedAndARowShowsItsDetails() throws Exception {
        // The drawer's beneficiary entry hands on its own value, which holds no list.
        Intent drawer = new Intent(RuntimeEnvironment.getApplication(), BenfListTBankActivity.class)
                .putExtra("msg", StringDecryptor.decrypt(-70803714444824L));
        BenfListTBankActivity list = Steps.open(BenfListTBankActivity.class, drawer);
        // Polls up to 500 times, 10 ms apart, for about five seconds. Each round idles the main
        // looper so the work handled there can fill items, and the loop ends as soon as items is
        // not empty.
        for (int i = 0; i < 500 && list.items.isEmpty(); i++) {
            Thread.sleep(10);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.items.size());
        assertEquals("Pema Wangmo", list.items.get(0).name);

        // Row 1 is the other-bank beneficiary, so the click starts the other-bank details screen.
        // That screen shows the account number, and shows the bank name in the field whose id says
        // mobile.
        shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(1);
        OtherBankBenfDetailsActivity details = Steps.open(OtherBankBenfDetailsActivity.class, Steps.next(list));

        assertEquals("300400500600", ((TextView) details.findViewById(R.id.txtacno_value)).getText().toString());
        assertEquals("Bank of Bhutan", ((TextView) details.findViewById(R.id.txtmobile_value)).getText().toString());
    }
}
