/*
 * Pays each BT biller's bills through its Robolectric screens and checks the receipt amount and
 * the balance of Bills.ACCOUNT, which in every test below ends at 25000.00 less what was paid.
 * Mobile postpaid goes form, TPIN, receipt. The landline, leased-line and broadband flows go form,
 * bill list, review, TPIN, receipt, and tick or the select-all box chooses the bills. The helpers
 * each do one step: submit, plus confirm, enterTpin and open from TcellTest, where open asserts
 * the Intent's target before building the screen. The last test uses Bills.send alone, with no
 * screen.
 */
package com.welrivel.ui.bills;

import static com.welrivel.ui.bills.TcellTest.confirm;
import static com.welrivel.ui.bills.TcellTest.enterTpin;
import static com.welrivel.ui.bills.TcellTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.welrivel.R;
import com.welrivel.ui.btBroadPrepaid.BbBroadPrepaidForm;
import com.welrivel.ui.btBroadPrepaid.BtBroadPrepaidConf;
import com.welrivel.ui.btBroadPrepaid.BtBroadPrepaidSelBill;
import com.welrivel.ui.btBroadPrepaid.BtBroadPrepaidSuccess;
import com.welrivel.ui.btBroadPrepaid.BtBroadPrepaidTpin;
import com.welrivel.ui.btBrodPostpaid.BtBroadPostPaidForm;
import com.welrivel.ui.btBrodPostpaid.BtBroadPostPaidTpin;
import com.welrivel.ui.btBrodPostpaid.BtBroadPostpaidConf;
import com.welrivel.ui.btBrodPostpaid.BtBroadPostpaidSuccess;
import com.welrivel.ui.btBrodPostpaid.BtPostpaidSelectBill;
import com.welrivel.ui.btLandline.BtLandlineConf;
import com.welrivel.ui.btLandline.BtLandlineForm;
import com.welrivel.ui.btLandline.BtLandlineSelectBill;
import com.welrivel.ui.btLandline.BtLandlineSuccess;
import com.welrivel.ui.btLandline.BtLandlineTpin;
import com.welrivel.ui.btLeasedLine.BtLeasedConfActivity;
import com.welrivel.ui.btLeasedLine.BtLeasedLineForm;
import com.welrivel.ui.btLeasedLine.BtLeasedLineSelectBill;
import com.welrivel.ui.btLeasedLine.BtLeasedSuccessActivity;
import com.welrivel.ui.btLeasedLine.BtLeasedTpinActivity;
import com.welrivel.ui.btPostpaid.BtPostpaidForm;
import com.welrivel.ui.btPostpaid.BtPostpaidSuccess;
import com.welrivel.ui.btPostpaid.BtPostpaidTpin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.EncodedStrings;
import unnamed.ServerResponse;

/**
 * The BT bills, each from its biller's form to the receipt. The landline and leased-line
 * forms send their look-up only for a number with a hidden prefix: there the test sends it as the
 * form does, and the form hands on to the bill list.
 */
@RunWith(RobolectricTestRunner.class)
public class BtBillsTest {

    @Before
    public void signIn() throws Exception {
        Bills.signIn();
    }

    /** Ticks the bill rows at these positions, as the user taps them. */
    static void tick(Activity screen, int... rows) {
        // Each row's view is built from the adapter and clicked, so the screen's own click
        // handling does the ticking. Positions count from 0 and are clicked in the order given,
        // which matters because the landline list wants older bills first.
        ListView list = screen.findViewById(R.id.billDetailsListView);
        for (int row : rows) {
            // A null convertView makes the adapter build a fresh row view on each call.
            list.getAdapter().getView(row, null, list).performClick();
        }
    }

    /**
     * Clicks submit and returns the Intent that Bills.next reports for the screen; callers pass it
     * to open, which checks where it leads.
     */
    static Intent submit(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.sub_btn).performClick();
        return Bills.next(screen);
    }

    /**
     * Every call runs a fresh look-up for 02322345, so calling it again after a payment shows
     * which bills are still open.
     */
    BtLandlineSelectBill landlineBills() throws InterruptedException {
        BtLandlineForm form = Bills.form(BtLandlineForm.class, "02322345");
        // The click alone sends nothing for this number. The form's serviceName and sacno are then
        // set to the same values the look-up is sent with.
        form.findViewById(R.id.sub_btn).performClick();
        String[] k = EncodedStrings.requestKeys;
        form.serviceName = k[0];
        form.sacno = Bills.ACCOUNT;
        // The first three request keys are passed as they stand, with the account and the number,
        // in the order the form sends them.
        Bills.lookUpAsTheFormDoes(form, k[0], k[1], Bills.ACCOUNT, k[2], "02322345");
        return open(BtLandlineSelectBill.class, Bills.next(form));
    }

    @Test
    public void postpaidMobileBillsArePaidFromTheForm() throws Exception {
        // Mobile postpaid has no bill list or review: submitting the form for 17123456 leads
        // straight to TPIN. Paying 805.50 leaves 24194.50.
        BtPostpaidTpin pin = open(BtPostpaidTpin.class, submit(Bills.form(BtPostpaidForm.class, "17123456")));
        BtPostpaidSuccess receipt = open(BtPostpaidSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("805.50", Bills.receiptAmount(receipt));
        assertEquals("24194.50", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void postpaidMobileFormWantsANumber() throws Exception {
        BtPostpaidForm form = Bills.form(BtPostpaidForm.class, "");
        form.findViewById(R.id.sub_btn).performClick();
        assertEquals(form.getString(R.string.pls_enter_mob), Bills.message());
        // No look-up task was created for the empty number, so nothing was sent.
        assertNull(form.task);
    }

    @Test
    public void landlineOldestBillsArePaid() throws Exception {
        BtLandlineSelectBill select = landlineBills();
        // Rows 0 and 1 are the two oldest of the three bills, so the oldest-first rule checked in
        // the next test is met.
        tick(select, 0, 1);
        BtLandlineConf review = open(BtLandlineConf.class, submit(select));
        assertTrue(Bills.table(review), Bills.table(review).contains("605.00"));
        BtLandlineTpin pin = open(BtLandlineTpin.class, confirm(review));
        BtLandlineSuccess receipt = open(BtLandlineSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("605.00", Bills.receiptAmount(receipt));
        // 310.00 + 295.00; the May bill stays open.
        assertEquals("24395.00", Bills.balance(Bills.ACCOUNT));
        // A fresh look-up lists one bill, so both paid bills are gone from the list.
        assertEquals(1, landlineBills().adapter.getCount());
    }

    @Test
    public void landlineBillsArePaidOldestFirst() throws Exception {
        BtLandlineSelectBill select = landlineBills();
        // Only row 1 is ticked while the older row 0 is left open, so submit is refused with
        // pls_sel_older_bills and no screen starts.
        tick(select, 1);
        select.findViewById(R.id.sub_btn).performClick();
        assertEquals(select.getString(R.string.pls_sel_older_bills), Bills.message());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void selectAllTicksEveryBillAndUntickingOneClearsIt() throws Exception {
        BtLandlineSelectBill select = landlineBills();
        // The select-all box ticks all three landline bills at once.
        select.selectAllCheckBox.performClick();
        assertEquals(3, select.adapter.getSelectedItem().size());
        // Clicking row 2 after select-all unticks that bill and also clears the select-all box,
        // leaving two bills selected.
        tick(select, 2);
        assertEquals(false, select.selectAllCheckBox.isChecked());
        assertEquals(2, select.adapter.getSelectedItem().size());
    }

    @Test
    public void landlineFormWantsANumber() throws Exception {
        BtLandlineForm form = Bills.form(BtLandlineForm.class, "");
        form.findViewById(R.id.sub_btn).performClick();
        // The message is read but its text is not checked here; only the fact that no screen
        // started is asserted.
        Bills.message();
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void leasedLineBillIsPaid() throws Exception {
        BtLeasedLineForm form = Bills.form(BtLeasedLineForm.class, "9001234");
        form.findViewById(R.id.sub_btn).performClick();
        // The leased line is handled like landlineBills: the first three entries of
        // encodedTableUpperW are used as they stand, and services and sacno are set to match the
        // look-up.
        String[] w = EncodedStrings.encodedTableUpperW;
        form.services = w[0];
        form.sacno = Bills.ACCOUNT;
        Bills.lookUpAsTheFormDoes(form, w[0], w[1], Bills.ACCOUNT, w[2], "9001234");
        BtLeasedLineSelectBill select = open(BtLeasedLineSelectBill.class, Bills.next(form));
        tick(select, 0);
        BtLeasedConfActivity review = open(BtLeasedConfActivity.class, submit(select));
        // The single ticked bill is 5200.00, and 25000.00 less 5200.00 leaves 19800.00.
        assertTrue(Bills.table(review), Bills.table(review).contains("5200.00"));
        BtLeasedTpinActivity pin = open(BtLeasedTpinActivity.class, confirm(review));
        BtLeasedSuccessActivity receipt = open(BtLeasedSuccessActivity.class, enterTpin(pin, Bills.TPIN));
        assertEquals("5200.00", Bills.receiptAmount(receipt));
        assertEquals("19800.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void broadbandPostpaidBillsArePaid() throws Exception {
        BtPostpaidSelectBill select = open(BtPostpaidSelectBill.class,
                submit(Bills.form(BtBroadPostPaidForm.class, "7700123")));
        // Select-all ticks every broadband postpaid bill. They total 1998.00 on the review, and
        // 25000.00 less 1998.00 is 23002.00.
        select.selectAllCheckBox.performClick();
        BtBroadPostpaidConf review = open(BtBroadPostpaidConf.class, submit(select));
        assertTrue(Bills.table(review), Bills.table(review).contains("1998.00"));
        BtBroadPostPaidTpin pin = open(BtBroadPostPaidTpin.class, confirm(review));
        BtBroadPostpaidSuccess receipt = open(BtBroadPostpaidSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("1998.00", Bills.receiptAmount(receipt));
        assertEquals("23002.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void broadbandPostpaidBillsInPaiseAreTotalledExactly() throws Exception {
        // 7700124's bills are 10.10 and 20.20.
        BtPostpaidSelectBill select = open(BtPostpaidSelectBill.class,
                submit(Bills.form(BtBroadPostPaidForm.class, "7700124")));
        select.selectAllCheckBox.performClick();
        // The button is clicked here rather than through submit, so totalAmount can be checked
        // before Bills.next is taken.
        select.findViewById(R.id.sub_btn).performClick();
        // 10.10 plus 20.20 must equal 30.3 with a delta of 0, so the sum is checked exactly, not
        // within a tolerance.
        assertEquals(30.3, select.totalAmount, 0);
        BtBroadPostpaidConf review = open(BtBroadPostpaidConf.class, Bills.next(select));
        // The review holds the total as "30.3" with no trailing zero, while the receipt shows
        // "30.30". The balance drops from 25000.00 to 24969.70.
        assertEquals("30.3", review.amount);
        BtBroadPostPaidTpin pin = open(BtBroadPostPaidTpin.class, confirm(review));
        BtBroadPostpaidSuccess receipt = open(BtBroadPostpaidSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("30.30", Bills.receiptAmount(receipt));
        assertEquals("24969.70", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void broadbandPrepaidPackIsBoughtFromTheForm() throws Exception {
        BtBroadPrepaidSelBill select = open(BtBroadPrepaidSelBill.class,
                submit(Bills.form(BbBroadPrepaidForm.class, "7700456")));
        // Row 1, the second pack in the list, is the 1000.00 one bought here, which leaves
        // 24000.00.
        tick(select, 1);
        BtBroadPrepaidConf review = open(BtBroadPrepaidConf.class, submit(select));
        assertTrue(Bills.table(review), Bills.table(review).contains("1000.00"));
        BtBroadPrepaidTpin pin = open(BtBroadPrepaidTpin.class, confirm(review));
        BtBroadPrepaidSuccess receipt = open(BtBroadPrepaidSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("1000.00", Bills.receiptAmount(receipt));
        assertEquals("24000.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void aPaymentNeedsTheMoney() throws Exception {
        String[] w = EncodedStrings.encodedTableUpperW;
        // Entries of encodedTableUpperW are used as they stand. The first send looks up 9001234
        // for account 100100000012. The next send carries 10400.0 and the session id from that
        // look-up's response.
        ServerResponse bills = Bills.send(w[0], w[1], "100100000012", w[2], "9001234");
        Bills.send(w[3], w[4], "10400.0", w[9], bills.getSessionId());
        // The TPIN step, sent with two TPIN_KEYS entries as they stand, is refused because 10400.0
        // is more than 4200.50. The balance stays at 4200.50, so nothing was debited.
        assertEquals("Insufficient balance in account 100100000012.",
                Bills.send(unnamed.Constants.TPIN_KEYS[6], unnamed.Constants.TPIN_KEYS[7], Bills.TPIN).getMessage());
        assertEquals("4200.50", Bills.balance("100100000012"));
    }
}
