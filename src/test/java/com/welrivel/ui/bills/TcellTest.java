/*
 * Pays TCell leased-line and postpaid bills through their Robolectric screens, in full or in part.
 * It also checks the refusals of an amount over the one due, a wrong TPIN and a short number. A
 * look-up leads to an amount screen. submitAmount types an amount and submits, confirm clicks the
 * review's button, and enterTpin fills the OTP field; each returns the Intent that open then
 * checks and builds. BtBillsTest imports these static helpers too.
 */
package com.welrivel.ui.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.tcell.leasedline.TCellTpinConf;
import com.welrivel.ui.tcell.leasedline.TcellLeasedConf;
import com.welrivel.ui.tcell.leasedline.TcellLeasedConfWithAmount;
import com.welrivel.ui.tcell.leasedline.TcellLeasedLineForm;
import com.welrivel.ui.tcell.leasedline.TcellLeasedSuccess;
import com.welrivel.ui.tcell.postpaid.TCellPostPaidConfWithAmount;
import com.welrivel.ui.tcell.postpaid.TCellPostPaidForm;
import com.welrivel.ui.tcell.postpaid.TCellPostPaidTPinConf;
import com.welrivel.ui.tcell.postpaid.TCellPostpaidSuccess;
import com.welrivel.ui.tcell.postpaid.TcellPostpaidConf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EncodedStrings;

/** TCell postpaid and leased-line bills, paid in part or in full. */
@RunWith(RobolectricTestRunner.class)
public class TcellTest {

    @Before
    public void signIn() throws Exception {
        Bills.signIn();
    }

    /**
     * Fails at once if the Intent leads to a different screen than expected, then builds that
     * screen from it, so each step checks where the one before led.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Types the amount into edttxt_amount, clicks submit and returns the Intent that Bills.next
     * reports.
     */
    static Intent submitAmount(Activity screen, String amount) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.edttxt_amount)).setText(amount);
        screen.findViewById(R.id.sub_btn).performClick();
        return Bills.next(screen);
    }

    /**
     * The click starts the next screen at once, so its Intent is read straight from the shadow,
     * with no Bills.next.
     */
    static Intent confirm(Activity screen) {
        screen.findViewById(R.id.sub_btn).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Filling the OTP field is what moves the TPIN screen on; no button is clicked.
     */
    static Intent enterTpin(Activity screen, String tpin) throws InterruptedException {
        ((OtpView) screen.findViewById(R.id.edttxt_otp)).setText(tpin);
        return Bills.next(screen);
    }

    TcellLeasedConfWithAmount leasedLineLookedUp() throws InterruptedException {
        TcellLeasedLineForm form = Bills.form(TcellLeasedLineForm.class, "8800123");
        form.findViewById(R.id.sub_btn).performClick();
        return open(TcellLeasedConfWithAmount.class, Bills.next(form));
    }

    @Test
    public void leasedLineBillIsPaidFromTheForm() throws Exception {
        // Paying the whole 4100 due leaves 25000.00 less 4100.00, which is 20900.00.
        TcellLeasedConf review = open(TcellLeasedConf.class, submitAmount(leasedLineLookedUp(), "4100"));
        assertTrue(Bills.table(review), Bills.table(review).contains("4100.00"));
        TCellTpinConf pin = open(TCellTpinConf.class, confirm(review));
        TcellLeasedSuccess receipt = open(TcellLeasedSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("4100.00", Bills.receiptAmount(receipt));
        assertEquals("20900.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void moreThanIsDueIsRefused() throws Exception {
        TcellLeasedConfWithAmount amount = leasedLineLookedUp();
        ((EditText) amount.findViewById(R.id.edttxt_amount)).setText("5000");
        // 5000 is over the 4100.00 due, so the amount screen refuses it and starts nothing.
        amount.findViewById(R.id.sub_btn).performClick();
        assertEquals("The amount is more than the Nu. 4100.00 due.", Bills.message());
        assertNull(shadowOf(amount).getNextStartedActivity());
    }

    /**
     * The postpaid form sends its look-up only for a number with a prefix that is hidden, so the
     * look-up is sent as the form sends it; the form hands on to the amount step.
     */
    @Test
    public void postpaidBillIsPaidInPart() throws Exception {
        TCellPostPaidForm form = Bills.form(TCellPostPaidForm.class, "77123456");
        form.findViewById(R.id.sub_btn).performClick();
        String[] v = EncodedStrings.encodedTableUpperV;
        // As with the BT landline, serviceCode and fromAcc are set to the same values the look-up
        // is then sent with, and the first three entries of encodedTableUpperV are used as they
        // stand.
        form.serviceCode = v[0];
        form.fromAcc = Bills.ACCOUNT;
        Bills.lookUpAsTheFormDoes(form, v[0], v[1], Bills.ACCOUNT, v[2], "77123456");
        TCellPostPaidConfWithAmount amount = open(TCellPostPaidConfWithAmount.class, Bills.next(form));
        // Only 400 of the bill is paid, so the balance falls from 25000.00 to 24600.00.
        TcellPostpaidConf review = open(TcellPostpaidConf.class, submitAmount(amount, "400"));
        assertTrue(Bills.table(review), Bills.table(review).contains("400.00"));
        TCellPostPaidTPinConf pin = open(TCellPostPaidTPinConf.class, confirm(review));
        TCellPostpaidSuccess receipt = open(TCellPostpaidSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("400.00", Bills.receiptAmount(receipt));
        assertEquals("24600.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void aWrongTpinPaysNothing() throws Exception {
        TcellLeasedConf review = open(TcellLeasedConf.class, submitAmount(leasedLineLookedUp(), "4100"));
        TCellTpinConf pin = open(TCellTpinConf.class, confirm(review));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("1111");
        assertEquals("The TPIN is not correct.", Bills.message());
        assertEquals("25000.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void postpaidFormWantsAnEightDigitNumber() throws Exception {
        // 7712 has four digits, so the form refuses it with tashicel_leng_val_eror.
        TCellPostPaidForm form = Bills.form(TCellPostPaidForm.class, "7712");
        form.findViewById(R.id.sub_btn).performClick();
        assertEquals(form.getString(R.string.tashicel_leng_val_eror), Bills.message());
    }
}
