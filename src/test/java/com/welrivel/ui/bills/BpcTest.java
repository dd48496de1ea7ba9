/*
 * Drives the BPC electricity payment through its Robolectric screens, starting from the state
 * Bills.signIn sets up before each test. lookUp fills the form and submits it. Each later screen
 * is built from the Intent the one before it started, and the test checks the receipt amount and
 * the account balance. The paying test goes form, BpcConf, BpcTpinActivity, BpcSuccessActivity, in
 * that order. The two refusal tests check that no screen starts and, for the empty number, that no
 * money moves.
 */
package com.welrivel.ui.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.bpc.BpcConf;
import com.welrivel.ui.bpc.BpcFormActivity;
import com.welrivel.ui.bpc.BpcSuccessActivity;
import com.welrivel.ui.bpc.BpcTpinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** BPC electricity, from the consumer number to the paid bills. */
@RunWith(RobolectricTestRunner.class)
public class BpcTest {

    @Before
    public void signIn() throws Exception {
        Bills.signIn();
    }

    /**
     * Picks the spinner's second entry, position 1, as the source account, types the consumer
     * number and clicks submit. The form is returned so the caller can check what it started or
     * showed.
     */
    BpcFormActivity lookUp(String consumer) {
        BpcFormActivity form = Robolectric.buildActivity(BpcFormActivity.class).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_to_acc)).setText(consumer);
        form.findViewById(R.id.sub_btn).performClick();
        return form;
    }

    @Test
    public void payingTheDueBillsDebitsTheAccount() throws Exception {
        Intent conf = Bills.next(lookUp("1002003004"));
        assertEquals(BpcConf.class.getName(), conf.getComponent().getClassName());

        BpcConf confirm = Robolectric.buildActivity(BpcConf.class, conf).setup().get();
        // The table text is passed as the failure message, so a mismatch prints what the
        // confirmation actually showed.
        assertTrue(Bills.table(confirm), Bills.table(confirm).contains("1572.50"));
        confirm.findViewById(R.id.sub_btn).performClick();
        // The confirmation starts the TPIN screen itself when its button is clicked, so its Intent
        // is read straight from the shadow.
        Intent tpin = shadowOf(confirm).getNextStartedActivity();

        BpcTpinActivity pin = Robolectric.buildActivity(BpcTpinActivity.class, tpin).setup().get();
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText(Bills.TPIN);
        // Filling the OTP field is all the TPIN screen needs to go on; no button is clicked on it.
        Intent done = Bills.next(pin);
        assertEquals(BpcSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("1572.50", Bills.receiptAmount(Robolectric.buildActivity(BpcSuccessActivity.class, done).setup().get()));
        // Both open bills: 812.40 + 760.10.
        assertEquals("23427.50", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void anUnknownConsumerNumberIsRefused() throws Exception {
        BpcFormActivity form = lookUp("999");
        assertEquals("No connection is registered under 999.", Bills.message());
        // The form shows the refusal and starts no screen, so the flow stops at the look-up.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anEmptyConsumerNumberSendsNothing() throws Exception {
        BpcFormActivity form = lookUp("");
        Bills.waitFor(() -> true);
        assertNull(shadowOf(form).getNextStartedActivity());
        // The balance is still 25000.00, the amount the paying test starts from: there, 25000.00
        // less 1572.50 leaves 23427.50.
        assertEquals("25000.00", Bills.balance(Bills.ACCOUNT));
    }
}
