package com.welrivel.ui.bills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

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

/** J58 and J59: TCell postpaid and leased-line bills, paid in part or in full. */
@RunWith(RobolectricTestRunner.class)
public class TcellTest {

    @Before
    public void signIn() throws Exception {
        Bills.signIn();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent submitAmount(Activity screen, String amount) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.edttxt_amount)).setText(amount);
        screen.findViewById(R.id.sub_btn).performClick();
        return Bills.next(screen);
    }

    static Intent confirm(Activity screen) {
        screen.findViewById(R.id.sub_btn).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    static Intent enterTpin(Activity screen, String tpin) throws InterruptedException {
        ((OtpView) screen.findViewById(R.id.edttxt_otp)).setText(tpin);
        return Bills.next(screen);
    }

    TcellLeasedConfWithAmount leasedLineLookedUp() throws InterruptedException {
        TcellLeasedLineForm form = Robolectric.buildActivity(TcellLeasedLineForm.class).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_to_acc)).setText("8800123");
        form.findViewById(R.id.sub_btn).performClick();
        return open(TcellLeasedConfWithAmount.class, Bills.next(form));
    }

    @Test
    public void leasedLineBillIsPaidFromTheForm() throws Exception {
        TcellLeasedConf review = open(TcellLeasedConf.class, submitAmount(leasedLineLookedUp(), "4100"));
        TCellTpinConf pin = open(TCellTpinConf.class, confirm(review));
        open(TcellLeasedSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("20900.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void moreThanIsDueIsRefused() throws Exception {
        TcellLeasedConfWithAmount amount = leasedLineLookedUp();
        ((EditText) amount.findViewById(R.id.edttxt_amount)).setText("5000");
        amount.findViewById(R.id.sub_btn).performClick();
        assertEquals("The amount is more than the Nu. 4100.00 due.", Bills.message());
        assertNull(shadowOf(amount).getNextStartedActivity());
    }

    /**
     * The postpaid form sends its look-up only for a number with a prefix that is hidden, so the
     * amount step is started as the form would start it, with what its look-up returns.
     */
    @Test
    public void postpaidBillIsPaidInPart() throws Exception {
        TCellPostPaidConfWithAmount amount = Robolectric.buildActivity(TCellPostPaidConfWithAmount.class,
                Bills.intent(TCellPostPaidConfWithAmount.class, -170842092703256L, Bills.ACCOUNT,
                        -170876452441624L, "77123456", -170902222245400L, "640.00",
                        -170919402114584L, Bills.ACCOUNT, -170953761852952L, "77123456",
                        -171009596427800L, "")).setup().get();
        TcellPostpaidConf review = open(TcellPostpaidConf.class, submitAmount(amount, "400"));
        TCellPostPaidTPinConf pin = open(TCellPostPaidTPinConf.class, confirm(review));
        open(TCellPostpaidSuccess.class, enterTpin(pin, Bills.TPIN));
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
        TCellPostPaidForm form = Robolectric.buildActivity(TCellPostPaidForm.class).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_to_acc)).setText("7712");
        form.findViewById(R.id.sub_btn).performClick();
        assertEquals(form.getString(R.string.tashicel_leng_val_eror), Bills.message());
    }
}
