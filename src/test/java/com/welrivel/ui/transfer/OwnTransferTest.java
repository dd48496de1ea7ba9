/*
 * Covers a transfer between two of the signed-in customer's own accounts: main menu row 0, the
 * tabbed form, the confirmation, the TPIN screen and the receipt. The @Before sign-in gives each
 * test fresh books. The helpers form and tpin chain the screens, so each test starts from the step
 * it asserts on.
 */
package com.welrivel.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.FTOwnAccountMenu;
import com.welrivel.ui.FtMainMenuActivity;
import com.welrivel.ui.ftOthrTBank.FtOtherTBankSuccessActivity;
import com.welrivel.ui.ftOwn.FtOwnConfActivity;
import com.welrivel.ui.ftOwn.FtOwnMpinConfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The fund-transfer menu's own-account entry moves an amount between the customer's accounts. */
@RunWith(RobolectricTestRunner.class)
public class OwnTransferTest {

    @Before
    public void signIn() throws Exception {
        // Reloads the stub books before every test, so the balances below begin from the same
        // starting values.
        Steps.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    /** The own-account form filled in and submitted: the confirmation screen it opens. */
    FtOwnConfActivity form(int to, String amount) throws Exception {
        FtMainMenuActivity menu = Robolectric.buildActivity(FtMainMenuActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.list);
        // Row 0 of the fund-transfer menu is the own-account entry.
        shadowOf(list).performItemClick(0);
        FTOwnAccountMenu tabs = Steps.open(FTOwnAccountMenu.class, Steps.next(menu));
        ((Spinner) tabs.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((Spinner) tabs.findViewById(R.id.spinner_to_acc)).setSelection(to);
        ((EditText) tabs.findViewById(R.id.edttxt_amount)).setText(amount);
        ((EditText) tabs.findViewById(R.id.edttxt_remarks)).setText("rent");
        // Source position 1 is account 100100000011, as the balance assertions show; to picks the
        // destination position.
        tabs.findViewById(R.id.sub_btn).performClick();
        return Steps.open(FtOwnConfActivity.class, Steps.next(tabs));
    }

    FtOwnMpinConfActivity tpin(FtOwnConfActivity conf, String tpin) throws Exception {
        conf.findViewById(R.id.sub_btn).performClick();
        // The PIN screen that confirming starts.
        FtOwnMpinConfActivity pin = Steps.open(FtOwnMpinConfActivity.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText(tpin);
        return pin;
    }

    @Test
    public void theAmountMovesToTheOtherOwnAccountAndTheReceiptShowsIt() throws Exception {
        FtOwnMpinConfActivity pin = tpin(form(2, "1000"), "2468");
        // The receipt uses the other-bank success screen, which is why its class name is checked.
        Intent receipt = Steps.next(pin);

        assertEquals(FtOtherTBankSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        // 25000.00 less the 1000 moved.
        assertEquals("24000.00", Steps.balance("tashi1", "100100000011"));
        // 4200.50 plus the 1000 received.
        assertEquals("5200.50", Steps.balance("tashi1", "100100000012"));
        FtOtherTBankSuccessActivity shown = Steps.open(FtOtherTBankSuccessActivity.class, receipt);
        // amountValue holds the amount as entered, without decimals.
        assertEquals("1000", shown.amountValue);
    }

    @Test
    public void aWrongTpinMovesNothing() throws Exception {
        FtOwnMpinConfActivity pin = tpin(form(2, "1000"), "1111");

        assertEquals("The TPIN is wrong.", Steps.shown());
        // Still the starting 25000.00.
        assertEquals("25000.00", Steps.balance("tashi1", "100100000011"));
    }

    @Test
    public void anAmountOverTheBalanceIsRefused() throws Exception {
        // 30000 is more than the 25000.00 balance; the refusal comes only after the TPIN is
        // entered, as a server reply rather than a check on the form.
        tpin(form(2, "30000"), "2468");

        assertEquals("Insufficient balance in account 100100000011.", Steps.shown());
    }

    @Test
    public void theSameAccountOnBothSidesIsRefusedOnTheForm() throws Exception {
        FtMainMenuActivity menu = Robolectric.buildActivity(FtMainMenuActivity.class).setup().get();
        shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(0);
        FTOwnAccountMenu tabs = Steps.open(FTOwnAccountMenu.class, Steps.next(menu));
        ((Spinner) tabs.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((Spinner) tabs.findViewById(R.id.spinner_to_acc)).setSelection(1);
        ((EditText) tabs.findViewById(R.id.edttxt_amount)).setText("10");
        ((EditText) tabs.findViewById(R.id.edttxt_remarks)).setText("x");
        // Both spinners at position 1 name one account; the form refuses this itself, before any
        // screen starts.
        tabs.findViewById(R.id.sub_btn).performClick();

        assertEquals(tabs.getString(R.string.same_account_error), Steps.shown());
    }
}
