/*
 * Covers cardless withdrawal for oneself and for others, with a shared payments SignedIn helper
 * set up for tashi1 before each test. row() picks a row in the withdrawal list and returns the
 * intent it starts, which open builds into the form. fill chooses the first account, waits until
 * its balance reply shows 25000.00, then types the amount. Each flow goes form, TPIN, then
 * receipt, or for others form, mobile number, TPIN, then receipt. The server's balance for
 * 100100000011 is then checked. Other tests cover the amount sent to the TPIN screen, and amounts
 * refused on the form.
 */
package com.welrivel.ui.payments;

import static com.welrivel.ui.payments.SignedIn.await;
import static com.welrivel.ui.payments.SignedIn.dialog;
import static com.welrivel.ui.payments.SignedIn.next;
import static com.welrivel.ui.payments.SignedIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.cardlessWithdrawel.CardlessWIthdrawelOthersMobileEntryActivity;
import com.welrivel.ui.cardlessWithdrawel.CardlessWithdrawelListActivity;
import com.welrivel.ui.cardlessWithdrawel.CardlessWithdrawelOtherSuccess;
import com.welrivel.ui.cardlessWithdrawel.CardlessWithdrawelOthersTPinActivity;
import com.welrivel.ui.cardlessWithdrawel.CardlessWithdrawelSuccess;
import com.welrivel.ui.cardlessWithdrawel.CardlessWithdrawelTPinActivity;
import com.welrivel.ui.cardlessWithdrawel.CardlessWithdrawelformActivity;
import com.welrivel.ui.cardlessWithdrawel.CardlesswithdrawelfFormOthersActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Cardless withdrawal: the bank holds the amount and issues the withdrawal code. */
@RunWith(RobolectricTestRunner.class)
public class CardlessWithdrawalTest {

    /**
     * A fresh helper is set before each test. Its balance() is what the assertions read.
     */
    SignedIn bank;

    @Before
    public void signIn() throws Exception {
        // Each test starts as tashi1, whose account 100100000011 begins at 25000.00.
        bank = new SignedIn("tashi1");
    }

    /** The list's row: 0 for oneself, 1 for others. */
    android.content.Intent row(int position) {
        CardlessWithdrawelListActivity list = Robolectric.buildActivity(CardlessWithdrawelListActivity.class).setup().get();
        ListView menu = list.findViewById(R.id.list);
        menu.performItemClick(null, position, position);
        // This is the intent the list starts for that row, which the tests hand to open.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Picks the first account (its balance comes back from the bank) and types the amount. */
    static void fill(android.app.Activity form, String amount) throws Exception {
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        TextView balance = form.findViewById(R.id.tv_availablebalance);
        // The supplier gives a non-null value only once the balance text reads 25000.00.
        await(() -> balance.getText().toString().equals("25000.00") ? "" : null);
        // The spinner may report the selection twice; let the second balance reply land too.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        ((EditText) form.findViewById(R.id.edttxt_withdrawamount)).setText(amount);
    }

    @Test
    public void withdrawalForOneselfHoldsTheAmount() throws Exception {
        CardlessWithdrawelformActivity form = open(CardlessWithdrawelformActivity.class, row(0));
        fill(form, "500");
        form.findViewById(R.id.sub_btn).performClick();
        // next waits until the form starts the TPIN screen after the server's reply.
        CardlessWithdrawelTPinActivity tpin = open(CardlessWithdrawelTPinActivity.class, next(form));
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        CardlessWithdrawelSuccess receipt = open(CardlessWithdrawelSuccess.class, next(tpin));

        // The receipt shows the amount with two decimals, "500.00" for an entry of 500.
        assertEquals("500.00", ((TextView) receipt.findViewById(R.id.amout_txt)).getText().toString());
        // 25000.00 less the 500 held leaves 24500.00.
        assertEquals("24500.00", bank.balance("tashi1", "100100000011"));
    }

    @Test
    public void theTpinScreenGetsTheAmountSentEvenIfTheFieldIsEditedWhileWaiting() throws Exception {
        CardlessWithdrawelformActivity form = open(CardlessWithdrawelformActivity.class, row(0));
        fill(form, "500");
        form.findViewById(R.id.sub_btn).performClick();
        // The reply is handled on the main looper, which has not run yet.
        ((EditText) form.findViewById(R.id.edttxt_withdrawamount)).setText("700");

        // The intent is built from the amount that was submitted, so "500" is sent even though the
        // field now reads "700".
        assertEquals("500", next(form).getStringExtra("amount"));
    }

    @Test
    public void withdrawalForOthersSendsTheCodeToTheirMobile() throws Exception {
        CardlesswithdrawelfFormOthersActivity form = open(CardlesswithdrawelfFormOthersActivity.class, row(1));
        fill(form, "1000");
        form.findViewById(R.id.sub_btn).performClick();
        // The mobile entry screen is started at once on submit, so the shadow already holds its
        // intent without waiting.
        CardlessWIthdrawelOthersMobileEntryActivity mobile =
                open(CardlessWIthdrawelOthersMobileEntryActivity.class, shadowOf(form).getNextStartedActivity());
        ((EditText) mobile.findViewById(R.id.edttxt_to_acc)).setText("77112233");
        // Submits the recipient's mobile number, 77112233, for the withdrawal code.
        mobile.findViewById(R.id.sub_btn).performClick();
        CardlessWithdrawelOthersTPinActivity tpin = open(CardlessWithdrawelOthersTPinActivity.class, next(mobile));
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        CardlessWithdrawelOtherSuccess receipt = open(CardlessWithdrawelOtherSuccess.class, next(tpin));

        assertEquals("The withdrawal code has been sent to 77112233; it is valid for 24 hours.",
                ((TextView) receipt.findViewById(R.id.success_sub_title)).getText().toString());
        // 1000 held from 25000.00 leaves 24000.00.
        assertEquals("24000.00", bank.balance("tashi1", "100100000011"));
    }

    @Test
    public void anAmountNotInHundredsIsRefused() throws Exception {
        CardlessWithdrawelformActivity form = open(CardlessWithdrawelformActivity.class, row(0));
        // 250 is not a whole number of hundreds, so the form refuses it.
        fill(form, "250");
        form.findViewById(R.id.sub_btn).performClick();

        assertEquals("The amount must be a multiple of 100.", dialog());
        // The error dialog shows and no screen is started.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anEmptyAmountSendsNothing() throws Exception {
        CardlessWithdrawelformActivity form = open(CardlessWithdrawelformActivity.class, row(0));
        fill(form, "");
        form.findViewById(R.id.sub_btn).performClick();

        // Only the appearance of some error dialog is awaited; its text is not checked.
        dialog();
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
