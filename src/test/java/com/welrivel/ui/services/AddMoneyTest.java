/*
 * Drives the add-money flows (MCAMS payment, T-wallet load and lottery ticket payment) through
 * their real activities against the in-process test server. Each test signs in one customer,
 * builds the add-money menu, then fills a form, follows each started intent to the next screen
 * with the shared next helper, and enters the TPIN. Most tests end by reading that customer's
 * savings balance back from the server, where each paid amount has come off a starting balance of
 * 25000.00. Failing cases instead check the dialog the server's refusal raises and that no further
 * screen was started.
 */
package com.welrivel.ui.services;

import static com.welrivel.ui.services.CardServicesTest.choose;
import static com.welrivel.ui.services.CardServicesTest.next;
import static com.welrivel.ui.services.CardServicesTest.type;
import static com.welrivel.ui.services.Services.nextDialog;
import static com.welrivel.ui.services.Services.signIn;
import static com.welrivel.ui.services.Services.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.addMoney.AddMoneyMenus;
import com.welrivel.ui.addMoney.bhutonlottery.BhutanConfirmation;
import com.welrivel.ui.addMoney.bhutonlottery.BhutanLotteryForm;
import com.welrivel.ui.addMoney.bhutonlottery.BhutonLotterySucess;
import com.welrivel.ui.addMoney.bhutonlottery.BhutonLotteryTpin;
import com.welrivel.ui.addMoney.twallet.TwalletConfirm;
import com.welrivel.ui.addMoney.twallet.TwalletForm;
import com.welrivel.ui.addMoney.twallet.TwalletSucessone;
import com.welrivel.ui.addMoney.twallet.TwalletTpin;
import com.welrivel.ui.mcams.McamsActivity;
import com.welrivel.ui.mcams.McamsConfirm;
import com.welrivel.ui.mcams.McamsDetailsActivity;
import com.welrivel.ui.mcams.McamsSuccessActivity;
import com.welrivel.ui.mcams.McamsTpin;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * MCAMS, T-wallet and lottery from the add-money menu. The menu matches its rows by
 * hidden labels, which no readable label matches, so the MCAMS and wallet screens are started as
 * their rows would start them; every row sends the lottery request.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {

    /**
     * Rebuilt before every test; it is the context for the intents that start the MCAMS and wallet
     * screens, and its onItemClick drives the lottery flow.
     */
    AddMoneyMenus menu;

    @Before
    public void signedIn() throws Exception {
        // Signing in comes first, so every screen built afterwards acts for this customer, the
        // same one savingsBalance reads back.
        signIn("tashi1");
        menu = Robolectric.buildActivity(AddMoneyMenus.class).setup().get();
    }

    /**
     * Reads the first entry of the customer's accounts array on the server and returns its balance
     * string unchanged, so assertions compare exact text such as "24500.00".
     */
    static String savingsBalance() {
        return (String) ((JSONObject) ((JSONArray) Services.server.bank.customer("tashi1").get("accounts")).get(0)).get("balance");
    }

    /**
     * Walks the MCAMS form for a CID up to the details screen with the account at spinner position
     * 1 chosen and its balance loaded; callers then fill the amount and submit.
     */
    McamsDetailsActivity mcamsDetails(String cid) throws Exception {
        McamsActivity form = Robolectric.buildActivity(McamsActivity.class, new Intent(menu, McamsActivity.class)).setup().get();
        type(form, R.id.cidNumber, cid);
        form.findViewById(R.id.sub_btn).performClick();
        McamsDetailsActivity details = next(form, McamsDetailsActivity.class);
        choose(details, R.id.spinner_from_acc, 1);
        // The balance arrives from a server reply after the spinner choice, so the method polls
        // until the field is filled instead of reading it at once.
        waitFor(() -> !details.balance.isEmpty());
        // Under Robolectric the spinner reports the choice twice, so the balance is asked for twice:
        // the second reply must be in before the form's next request.
        Thread.sleep(500);
        // Runs the callbacks the replies queued on the main thread, so the details screen has
        // applied both before the caller touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    @Test
    public void anMcamsHolderIsPaidAfterTheTpin() throws Exception {
        // This CID is registered to the holder asserted next; the balance field shows the 25000.00
        // that the payment below reduces.
        McamsDetailsActivity details = mcamsDetails("11607001234");
        assertEquals("Karma Yeshi", details.customerName);
        assertEquals("BTN 25000.00", ((EditText) details.findViewById(R.id.currencyAmt)).getText().toString());
        type(details, R.id.etAmount, "500");
        details.findViewById(R.id.sub_btn).performClick();

        McamsConfirm confirm = next(details, McamsConfirm.class);
        // The confirmation table shows four rows for an MCAMS payment.
        assertEquals(4, ((TableLayout) confirm.findViewById(R.id.table_lay)).getChildCount());
        confirm.findViewById(R.id.sub_btn).performClick();
        McamsTpin tpin = next(confirm, McamsTpin.class);
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        // Filling the TPIN view is enough to submit it; no button is clicked before the success
        // screen is expected.
        next(tpin, McamsSuccessActivity.class);
        // 25000.00 less the 500 paid gives 24500.00.
        assertEquals("24500.00", savingsBalance());
    }

    @Test
    public void anMcamsPaymentIsHeldToTheBalance() throws Exception {
        McamsDetailsActivity details = mcamsDetails("11607001234");
        type(details, R.id.etAmount, "30000");
        details.findViewById(R.id.sub_btn).performClick();

        // 30000 is more than the 25000.00 available, so the server refuses and the dialog names
        // the paying account.
        assertEquals("Insufficient balance in account 100100000011.", nextDialog(null));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void anUnknownCidFindsNoHolder() throws Exception {
        // Built without the menu's intent; an unregistered CID is refused at the first submit with
        // a dialog naming it.
        McamsActivity form = Robolectric.buildActivity(McamsActivity.class).setup().get();
        type(form, R.id.cidNumber, "11111111111");
        form.findViewById(R.id.sub_btn).performClick();
        assertEquals("No MCAMS account is registered for CID 11111111111.", nextDialog(null));
    }

    /**
     * Fills the wallet form from the account at position 1 with wallet number, amount and a
     * remark, then submits; it returns the form so callers can follow the started screen or check
     * the refusal.
     */
    TwalletForm walletForm(String wallet, String amount) {
        TwalletForm form = Robolectric.buildActivity(TwalletForm.class, new Intent(menu, TwalletForm.class)).setup().get();
        choose(form, R.id.spinner_from_acc, 1);
        type(form, R.id.edttxt_to_acc, wallet);
        type(form, R.id.edttxt_amount, amount);
        type(form, R.id.edttxt_remarks, "Pocket money");
        form.findViewById(R.id.sub_btn).performClick();
        return form;
    }

    @Test
    public void aWalletIsLoadedAfterTheTpin() throws Exception {
        TwalletForm form = walletForm("17556677", "300");
        TwalletConfirm confirm = next(form, TwalletConfirm.class);
        // The wallet confirmation shows five rows, one more than the MCAMS one.
        assertEquals(5, ((TableLayout) confirm.findViewById(R.id.table_lay)).getChildCount());
        confirm.findViewById(R.id.sub_btn).performClick();
        TwalletTpin tpin = next(confirm, TwalletTpin.class);
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        next(tpin, TwalletSucessone.class);
        // 25000.00 less the 300 loaded gives 24700.00.
        assertEquals("24700.00", savingsBalance());
    }

    @Test
    public void aWalletIsNotLoadedPastItsLimit() throws Exception {
        // For this wallet the server answers with its holding limit, so the form starts nothing.
        TwalletForm form = walletForm("77889900", "300");
        assertEquals("A T-wallet can hold at most BTN 50000.", nextDialog(null));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aLotteryTicketIsPaidAfterTheTpin() throws Exception {
        // Null views and position 0 are enough, because every row leads to the lottery form.
        menu.onItemClick(null, null, 0, 0);
        BhutanLotteryForm form = next(menu, BhutanLotteryForm.class);
        type(form, R.id.etPayerId, "BL1001");
        form.findViewById(R.id.sub_btn).performClick();

        BhutanConfirmation confirm = next(form, BhutanConfirmation.class);
        RecyclerView tickets = confirm.findViewById(R.id.rvCustomerDetails);
        assertEquals(2, tickets.getAdapter().getItemCount());
        // A RecyclerView creates its view holders only when laid out, so without measure and
        // layout the lookup for position 0 would find no holder.
        tickets.measure(0, 0);
        tickets.layout(0, 0, 1000, 2000);
        View row = tickets.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("TK5001", ((TextView) row.findViewById(R.id.tvValue)).getText().toString());
        // Ticking the first ticket (TK5001) marks it for payment before the form is submitted.
        row.findViewById(R.id.imgCheck).performClick();
        confirm.findViewById(R.id.sub_btn).performClick();

        BhutonLotteryTpin tpin = next(confirm, BhutonLotteryTpin.class);
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        next(tpin, BhutonLotterySucess.class);
        // The balance falls from 25000.00 to 24900.00, so 100 was taken for the ticket.
        assertEquals("24900.00", savingsBalance());
    }

    @Test
    public void aLotteryPlayerIdIsNeeded() throws Exception {
        menu.onItemClick(null, null, 0, 0);
        BhutanLotteryForm form = next(menu, BhutanLotteryForm.class);
        // With no player ID the form shows a toast and sends nothing; a registered-looking but
        // unknown ID then reaches the server, which answers with a dialog.
        form.findViewById(R.id.sub_btn).performClick();
        assertEquals(form.getString(R.string.enterValidPlayerid), ShadowToast.getTextOfLatestToast());

        type(form, R.id.etPayerId, "BL9999");
        form.findViewById(R.id.sub_btn).performClick();
        assertEquals("Player ID BL9999 is not registered.", nextDialog(null));
    }
}
