/*
 * Goes through the transfer screens from the transfer main menu to the receipt, against books that
 * Steps.signIn sets up before each test. tab opens the main menu, clicks an entry, opens the tab
 * screen from the started intent and moves its pager to a tab. page finds the form the pager
 * shows, and fill completes and submits it. Each transfer then goes through confirmation and the
 * TPIN screen, and the result is checked through the started receipt, the message Steps.shown
 * returns and the balances Steps.balance reads.
 */
package com.welrivel.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.viewpager.widget.ViewPager;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.FTMenuActivity;
import com.welrivel.ui.FtMainMenuActivity;
import com.welrivel.ui.ftOtherBank.FTOtherBankConfActivity;
import com.welrivel.ui.ftOtherBank.FTOtherBankSuccessActivity;
import com.welrivel.ui.ftOtherBank.FTOtherBankTPinConfActivity;
import com.welrivel.ui.ftOthrTBank.FTOtherTBankConfActivity;
import com.welrivel.ui.ftOthrTBank.FtOtherTBankSuccessActivity;
import com.welrivel.ui.ftOthrTBank.FtOtherTBankTpinConfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The once-off transfer menu's tabs send money within the bank and to another bank;
 * the transfer menu with a beneficiary pays one chosen in the form.
 */
@RunWith(RobolectricTestRunner.class)
public class BankTransferTest {

    @Before
    public void signIn() throws Exception {
        Steps.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    /** The transfer menu's once-off entry: the tab screen, on the given tab. */
    FTMenuActivity tab(int position) throws Exception {
        // Entry 1 is the once-off transfer, so tab(0) is the within-bank form and tab(1) the
        // other-bank form, neither with a beneficiary.
        return tab(1, position);
    }

    /** The transfer menu's entry (1 once-off, 2 with a beneficiary): the tab screen, on the given tab. */
    FTMenuActivity tab(int entry, int position) throws Exception {
        FtMainMenuActivity menu = Robolectric.buildActivity(FtMainMenuActivity.class).setup().get();
        shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(entry);
        FTMenuActivity tabs = Steps.open(FTMenuActivity.class, Steps.next(menu));
        ((ViewPager) tabs.findViewById(R.id.view_pager)).setCurrentItem(position, false);
        // setCurrentItem with smoothScroll false jumps straight to the page. Flushing the
        // foreground scheduler then runs the tasks that change posted, so the page's form is in
        // place before it is filled.
        Robolectric.flushForegroundThreadScheduler();
        return tabs;
    }

    /** The visible form of the tab screen. */
    static android.view.View page(FTMenuActivity tabs) {
        ViewPager pager = tabs.findViewById(R.id.view_pager);
        // A ViewPager's child order need not follow page order, so getCurrentItem serves only as a
        // fallback. The loop picks the child whose left edge sits at the pager's scroll offset,
        // which is the one on screen. For example, with pages 1080 wide and tab 1 current, scrollX
        // is 1080, and the child laid out at left 1080 is returned.
        android.view.View page = pager.getChildAt(pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX()) {
                page = child;
            }
        }
        return page;
    }

    /** Fills the visible form of the tab screen and submits it. */
    static void fill(FTMenuActivity tabs, String to, String bank, String amount) {
        // Every tab's form uses the same view ids, so the visible page is found first. Searching
        // the whole screen could reach a field on a hidden tab.
        android.view.View page = page(tabs);
        ((Spinner) page.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) page.findViewById(R.id.edttxt_to_acc)).setText(to);
        ((EditText) page.findViewById(R.id.edttxt_bank_name)).setText(bank);
        ((EditText) page.findViewById(R.id.edttxt_amount)).setText(amount);
        ((EditText) page.findViewById(R.id.edttxt_remarks)).setText("school fees");
        // The from-account is always spinner position 1, the account whose balance the tests
        // check, and the remarks are always the same text.
        page.findViewById(R.id.sub_btn).performClick();
    }

    @Test
    public void theAmountReachesAnotherCustomersAccountInTheBank() throws Exception {
        FTMenuActivity tabs = tab(0);
        // sonam1's account is none of tashi1's beneficiaries.
        fill(tabs, "100100000041", "", "500");
        // The confirmation comes from the form's started intent. Its submit opens the TPIN screen,
        // and filling in the four digits sends the transfer.
        FTOtherTBankConfActivity conf = Steps.open(FTOtherTBankConfActivity.class, Steps.next(tabs));
        conf.findViewById(R.id.sub_btn).performClick();
        FtOtherTBankTpinConfActivity pin = Steps.open(FtOtherTBankTpinConfActivity.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("2468");
        Intent receipt = Steps.next(pin);

        assertEquals(FtOtherTBankSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        // After 500 moves, the sender has 25000.00 less 500, which is 24500.00. The receiver's
        // account rises by the same 500 to 15800.00.
        assertEquals("24500.00", Steps.balance("tashi1", "100100000011"));
        assertEquals("15800.00", Steps.balance("sonam1", "100100000041"));
    }

    @Test
    public void theAmountReachesABeneficiaryChosenInTheForm() throws Exception {
        FTMenuActivity tabs = tab(2, 0);
        // Entry 2 opens the same tab screen with a beneficiary spinner. settle runs before that
        // spinner is read.
        Steps.settle();
        Spinner beneficiaries = page(tabs).findViewById(R.id.spinner_to_acc);
        // The beneficiaries within the bank: the other-bank one is not offered here.
        assertEquals(2, beneficiaries.getCount());
        assertEquals("Pema Wangmo", beneficiaries.getItemAtPosition(1));
        beneficiaries.setSelection(1);
        // The account field is left empty because the chosen beneficiary gives the destination.
        // The 500 reaches that beneficiary's account, which then holds 1480.00.
        fill(tabs, "", "", "500");
        FTOtherTBankConfActivity conf = Steps.open(FTOtherTBankConfActivity.class, Steps.next(tabs));
        conf.findViewById(R.id.sub_btn).performClick();
        FtOtherTBankTpinConfActivity pin = Steps.open(FtOtherTBankTpinConfActivity.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("2468");

        assertEquals(FtOtherTBankSuccessActivity.class.getName(), Steps.next(pin).getComponent().getClassName());
        assertEquals("24500.00", Steps.balance("tashi1", "100100000011"));
        assertEquals("1480.00", Steps.balance("pema02", "100200000021"));
    }

    @Test
    public void anAccountTheBankDoesNotHoldIsRefused() throws Exception {
        FTMenuActivity tabs = tab(0);
        // A twelve-digit account the stub bank does not hold passes the form and the confirmation,
        // and is refused only after the TPIN. The balance stays at 25000.00.
        fill(tabs, "999999999999", "", "500");
        FTOtherTBankConfActivity conf = Steps.open(FTOtherTBankConfActivity.class, Steps.next(tabs));
        conf.findViewById(R.id.sub_btn).performClick();
        FtOtherTBankTpinConfActivity pin = Steps.open(FtOtherTBankTpinConfActivity.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("2468");

        assertEquals("There is no account 999999999999 in this bank.", Steps.shown());
        assertEquals("25000.00", Steps.balance("tashi1", "100100000011"));
    }

    @Test
    public void theAmountLeavesForAnotherBank() throws Exception {
        FTMenuActivity tabs = tab(1);
        // The other-bank form also takes a bank name. 700 leaves the account: 25000.00 less 700 is
        // 24300.00.
        fill(tabs, "300400500600", "Bank of Bhutan", "700");
        FTOtherBankConfActivity conf = Steps.open(FTOtherBankConfActivity.class, Steps.next(tabs));
        conf.findViewById(R.id.sub_btn).performClick();
        FTOtherBankTPinConfActivity pin = Steps.open(FTOtherBankTPinConfActivity.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("2468");
        Intent receipt = Steps.next(pin);

        assertEquals(FTOtherBankSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("24300.00", Steps.balance("tashi1", "100100000011"));
        FTOtherBankSuccessActivity shown = Steps.open(FTOtherBankSuccessActivity.class, receipt);
        // The receipt screen keeps the amount as the form's string, 700 with no decimals, unlike
        // the formatted balances.
        assertEquals("700", shown.transactionAmount);
    }

    @Test
    public void anAmountOverTheDailyLimitIsRefused() throws Exception {
        FTMenuActivity tabs = tab(1);
        // 21000 is 1000 over the 20000.00 daily limit. The refusal comes only after the TPIN, and
        // nothing is debited.
        fill(tabs, "300400500600", "Bank of Bhutan", "21000");
        FTOtherBankConfActivity conf = Steps.open(FTOtherBankConfActivity.class, Steps.next(tabs));
        conf.findViewById(R.id.sub_btn).performClick();
        FTOtherBankTPinConfActivity pin = Steps.open(FTOtherBankTPinConfActivity.class, Steps.next(conf));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("2468");

        assertEquals("The amount is over your daily transfer limit of 20000.00.", Steps.shown());
        assertEquals("25000.00", Steps.balance("tashi1", "100100000011"));
    }

    @Test
    public void anEmptyAmountIsAskedFor() throws Exception {
        FTMenuActivity tabs = tab(0);
        fill(tabs, "100200000021", "", "");

        // An empty amount is stopped on the form, with the app's own prompt string as the message.
        assertEquals(tabs.getString(R.string.pls_enter_amount), Steps.shown());
    }
}
