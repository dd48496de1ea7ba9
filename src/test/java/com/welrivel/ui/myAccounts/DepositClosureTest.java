/*
 * Drives early closure of a fixed and a recurring deposit through their screens, under
 * Robolectric, against the server that SignedIn.as starts and logs tashi1 into. Each step hands
 * its started intent to follow, which builds the next screen: balance page, details, TPIN, then
 * receipt. The savings balance is read straight from the server's customer record, so the final
 * checks compare what the server booked with the quote the details screen showed. Two more tests
 * start the details screen directly with an account-number extra and check that a wrong TPIN, or
 * no chosen account, moves no money.
 */
package com.welrivel.ui.myAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Spinner;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.MyAccounListActivity;
import com.welrivel.ui.fdprecloser.FDPreCloserSuccessActivity;
import com.welrivel.ui.fdprecloser.FDPrematureCloseDetails;
import com.welrivel.ui.fdprecloser.FDPrematureCloseTpin;
import com.welrivel.ui.rdPrecloser.RDPreCloserSuccessActivity;
import com.welrivel.ui.rdPrecloser.RDPrematureCloseDetails;
import com.welrivel.ui.rdPrecloser.RDPrematureCloseTpin;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;

import stub.bank.BankServer;
import unnamed.BalanceInquiryFragment3;
import unnamed.EncodedStrings;
import unnamed.RdBalanceFragment;

/**
 * A fixed or recurring deposit closed before maturity from its balance page; the
 * server pays it with interest into the chosen savings account after the TPIN.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositClosureTest {

    /**
     * SignedIn.next idles the main looper until the activity has started something, and fails
     * after about ten seconds. The class check comes before the build, so a wrong screen fails
     * with both names shown rather than as a bad cast. setup() takes the new screen through
     * create, start and resume, so it can be driven at once.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        Intent next = SignedIn.next(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The customer's first account is taken as savings. Its balance is a string such as
     * "25000.00", which the tests compare as text or as BigDecimal. A record of another shape
     * fails here with a ClassCastException.
     */
    static String savingsBalance(BankServer server) {
        JSONObject account = (JSONObject) ((List<?>) server.bank.customer("tashi1").get("accounts")).get(0);
        return (String) account.get("balance");
    }

    /** The amount a screen shows as "Nu. 1,234.56". */
    static BigDecimal shown(android.widget.TextView amount) {
        // "Nu. 101,234.56" becomes "101234.56". A different prefix or a blank field makes the
        // BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(amount.getText().toString().replace("Nu. ", "").replace(",", ""));
    }

    /** Chooses the savings account (position 1) on the details screen and submits. */
    static void creditSavings(Activity details) {
        ((Spinner) details.findViewById(R.id.spinner_from_acc)).setSelection(1);
        // If no account is chosen first, the details screen shows an error and starts nothing (see
        // noAccountToCreditChosenStaysOnTheDetails).
        details.findViewById(R.id.sub_btn).performClick();
    }

    @Test
    public void fixedDepositIsClosedIntoSavings() throws Exception {
        BankServer server = SignedIn.as("tashi1");
        MyAccounListActivity menu = Robolectric.buildActivity(MyAccounListActivity.class).setup().get();
        // The cast fails if the tabs host's first fragment is not the fixed-deposit balance page.
        BalanceInquiryFragment3 page = (BalanceInquiryFragment3) MyAccountsTest.open(menu, EncodedStrings.fdService[0]);
        // The page asks for the single account's balance twice (on selection and once posted);
        // both replies are in before the user goes on.
        SignedIn.waitFor(() -> page.prematureCloseButton.getVisibility() == View.VISIBLE
                && page.balanceTask.getStatus() == AsyncTask.Status.FINISHED);
        // The page has picked the customer's only fixed deposit.
        assertEquals("300100000041", page.accountNumber);

        page.prematureCloseButton.performClick();
        // The balance page's activity is the tabs host, so the details screen is started from it.
        FDPrematureCloseDetails details = follow(page.getActivity(), FDPrematureCloseDetails.class);
        assertEquals("300100000041", details.accountNumberText.getText().toString());
        // The quote: the principal of 100000 with some interest.
        BigDecimal quote = shown(details.closingBalanceText);
        // Any interest at all puts the quote above the principal.
        assertTrue(quote.compareTo(new BigDecimal("100000")) > 0);
        creditSavings(details);
        FDPrematureCloseTpin tpin = follow(details, FDPrematureCloseTpin.class);
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");

        FDPreCloserSuccessActivity receipt = follow(tpin, FDPreCloserSuccessActivity.class);
        // The receipt fills its amount after a server reply. A quote between 100000 and 200000
        // formats as "Nu. 1...", so the wait ends once that reply has landed.
        SignedIn.waitFor(() -> receipt.amountText.getText().toString().startsWith("Nu. 1"));
        // Savings started at 25000.00. A quote of 101234.56 must leave 126234.56.
        // BigDecimal.equals also compares scale, so the server's string must carry two decimals
        // like the sum.
        assertEquals(new BigDecimal("25000.00").add(quote), new BigDecimal(savingsBalance(server)));
    }

    @Test
    public void recurringDepositIsClosedIntoSavings() throws Exception {
        BankServer server = SignedIn.as("tashi1");
        MyAccounListActivity menu = Robolectric.buildActivity(MyAccounListActivity.class).setup().get();
        RdBalanceFragment page = (RdBalanceFragment) MyAccountsTest.open(menu, EncodedStrings.depositService[0]);
        // Unlike the fixed-deposit page, only the button's visibility is awaited before it is
        // clicked.
        SignedIn.waitFor(() -> page.prematureButton.getVisibility() == View.VISIBLE);

        page.prematureButton.performClick();
        RDPrematureCloseDetails details = follow(page.getActivity(), RDPrematureCloseDetails.class);
        BigDecimal quote = shown(details.closingBalanceValue);
        creditSavings(details);
        RDPrematureCloseTpin tpin = follow(details, RDPrematureCloseTpin.class);
        tpin.otpView.setText("2468");

        // The receipt itself is not inspected; follow has already waited for the server's success
        // to start it.
        follow(tpin, RDPreCloserSuccessActivity.class);
        assertEquals(new BigDecimal("25000.00").add(quote), new BigDecimal(savingsBalance(server)));
    }

    @Test
    public void aWrongTpinClosesNothing() throws Exception {
        BankServer server = SignedIn.as("tashi1");
        // Starting the details screen with only this extra skips the menu and balance page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RDPrematureCloseDetails.class)
                .putExtra("accNumber", "300200000051");
        RDPrematureCloseDetails details = Robolectric.buildActivity(RDPrematureCloseDetails.class, intent).setup().get();
        creditSavings(details);
        RDPrematureCloseTpin tpin = follow(details, RDPrematureCloseTpin.class);
        // Any TPIN other than 2468, the one accepted in the other tests.
        tpin.otpView.setText("1111");

        assertEquals("The TPIN is wrong.", SignedIn.message());
        // The refused TPIN leaves savings at its opening 25000.00 and clears the field for another
        // try.
        assertEquals("25000.00", savingsBalance(server));
        assertEquals("", tpin.otpView.getText().toString());
    }

    @Test
    public void noAccountToCreditChosenStaysOnTheDetails() throws Exception {
        SignedIn.as("tashi1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FDPrematureCloseDetails.class)
                .putExtra("accNumber", "300100000041");
        FDPrematureCloseDetails details = Robolectric.buildActivity(FDPrematureCloseDetails.class, intent).setup().get();
        // The spinner is still on its first entry, so no account to credit is chosen.
        details.findViewById(R.id.sub_btn).performClick();

        assertEquals(details.getString(R.string.source_acc_dd_Err), SignedIn.message());
        // message() has already waited for the dialog, so no screen has been started by the time
        // it shows.
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
