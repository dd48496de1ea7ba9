/*
 * Checks card blocking: choosing an account loads its cards into the form's adapter, a tapped row
 * selects one, submit leads to the TPIN screen, and a correct TPIN blocks the card and shows a
 * receipt. Before each test the customer is signed in and the form's first real account is chosen.
 * The main test reopens the form to confirm the server now reports the card as blocked. The other
 * tests check that a wrong TPIN, a missing card choice and a choice cleared by switching accounts
 * each stop the flow.
 */
package com.welrivel.ui.services;

import static com.welrivel.ui.services.Services.nextDialog;
import static com.welrivel.ui.services.Services.nextStarted;
import static com.welrivel.ui.services.Services.signIn;
import static com.welrivel.ui.services.Services.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.cardServices.cardBlock.CardBlockForm;
import com.welrivel.ui.cardServices.cardBlock.CardBlockSuccess;
import com.welrivel.ui.cardServices.cardBlock.CardBlockTpin;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** An account's cards are listed; the chosen card is blocked with the TPIN; the receipt names it. */
@RunWith(RobolectricTestRunner.class)
public class CardBlockTest {

    /**
     * Rebuilt for each test with the account at spinner position 1 chosen.
     */
    CardBlockForm form;

    @Before
    public void openForm() throws Exception {
        signIn("tashi1");
        form = Robolectric.buildActivity(CardBlockForm.class).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        // The card list comes from a server reply, so the adapter is null until it arrives; tests
        // must not read it earlier.
        waitFor(() -> form.cardAdapter != null);
    }


    @Test
    public void theChosenCardIsBlockedWithTheTpin() throws Exception {
        // Debit Cards, the debit card, Fuel Cards, the fuel card.
        assertEquals(4, form.cardAdapter.getCount());
        assertEquals("4000123456789011", form.cardAdapter.items.get(1).cardNumber);
        // Clicking the view the adapter builds for position 1 runs that row's own selection, here
        // the debit card.
        form.cardAdapter.getView(1, null, null).performClick();
        form.findViewById(R.id.sub_btn).performClick();

        Intent next = nextStarted(form);
        assertEquals(CardBlockTpin.class.getName(), next.getComponent().getClassName());
        CardBlockTpin tpin = Robolectric.buildActivity(CardBlockTpin.class, next).setup().get();
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");

        Intent done = nextStarted(tpin);
        assertEquals(CardBlockSuccess.class.getName(), done.getComponent().getClassName());
        CardBlockSuccess receipt = Robolectric.buildActivity(CardBlockSuccess.class, done).setup().get();
        assertEquals("Card Blocked", receipt.titleView.getText().toString());
        assertEquals("4000123456789011", cell(receipt.tableLayout, 0, 1));
        assertEquals("100100000011", cell(receipt.tableLayout, 1, 1));
        // A fresh form reloads the cards from the server, which is how the blocked status is seen.
        form = Robolectric.buildActivity(CardBlockForm.class).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        waitFor(() -> form.cardAdapter != null);
        assertEquals("Blocked", form.cardAdapter.items.get(1).status);
    }

    /**
     * Reads the text of one cell of a receipt table, assuming each row is a TableRow of TextViews;
     * a row or column out of range makes getChildAt return null and the cast chain fails.
     */
    static String cell(TableLayout table, int row, int column) {
        return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(column)).getText().toString();
    }

    @Test
    public void aWrongTpinBlocksNothing() throws Exception {
        // Builds the TPIN screen directly with the extras the form passes, so the wrong TPIN is
        // tested without walking the form.
        Intent next = new Intent(form, CardBlockTpin.class)
                .putExtra("fromAcc", "100100000011").putExtra("cardnumber", "4000123456789011");
        CardBlockTpin tpin = Robolectric.buildActivity(CardBlockTpin.class, next).setup().get();
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("1111");

        // 1111 is not the customer's TPIN (2468 succeeds elsewhere), so the server refuses with a
        // dialog and no receipt is started.
        assertEquals("The TPIN is wrong.", nextDialog(null));
        assertNull(shadowOf(tpin).getNextStartedActivity());
    }

    @Test
    public void submitWithoutACardAsksForOne() throws Exception {
        // Nothing is tapped in the card list, so submit is stopped with the select-a-card dialog.
        form.findViewById(R.id.sub_btn).performClick();
        assertEquals("Dear Customer ,Please Select a Card ", nextDialog(null));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void switchingTheAccountAfterChoosingACardAsksForACardAgain() throws Exception {
        // Selects the debit card of the first account and then switches to the account at position
        // 2.
        form.cardAdapter.getView(1, null, null).performClick();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(2);
        // Waits until the list shows the second account's card, so the reload has finished before
        // submit; the earlier choice has been cleared and a card is asked for again.
        waitFor(() -> form.cardAdapter.items.get(1).cardNumber.equals("4000123456789029"));
        form.findViewById(R.id.sub_btn).performClick();

        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals("Dear Customer ,Please Select a Card ", nextDialog(null));
    }
}
