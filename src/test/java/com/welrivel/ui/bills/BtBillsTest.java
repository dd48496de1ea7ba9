package com.welrivel.ui.bills;

import static com.welrivel.ui.bills.TcellTest.confirm;
import static com.welrivel.ui.bills.TcellTest.enterTpin;
import static com.welrivel.ui.bills.TcellTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welrivel.R;
import com.welrivel.ui.btBroadPrepaid.BbBroadPrepaidForm;
import com.welrivel.ui.btBroadPrepaid.BtBroadPrepaidConf;
import com.welrivel.ui.btBroadPrepaid.BtBroadPrepaidSelBill;
import com.welrivel.ui.btBroadPrepaid.BtBroadPrepaidSuccess;
import com.welrivel.ui.btBroadPrepaid.BtBroadPrepaidTpin;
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
import com.welrivel.ui.btLeasedLine.BtLeasedLineSelectBill;
import com.welrivel.ui.btLeasedLine.BtLeasedSuccessActivity;
import com.welrivel.ui.btLeasedLine.BtLeasedTpinActivity;
import com.welrivel.ui.btPostpaid.BtPostpaidSuccess;
import com.welrivel.ui.btPostpaid.BtPostpaidTpin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EncodedStrings;
import unnamed.ServerResponse;

/**
 * J53 to J57: the BT bills. The landline, leased-line and broadband postpaid forms send their
 * look-up only for a number with a hidden prefix, and the postpaid mobile form and bill list are
 * not in the app: there the look-up is sent as the form sends it and the next screen is started
 * with what it returns.
 */
@RunWith(RobolectricTestRunner.class)
public class BtBillsTest {

    @Before
    public void signIn() throws Exception {
        Bills.signIn();
    }

    /** Ticks the bill rows at these positions, as the user taps them. */
    static void tick(Activity screen, int... rows) {
        ListView list = screen.findViewById(R.id.billDetailsListView);
        for (int row : rows) {
            list.getAdapter().getView(row, null, list).performClick();
        }
    }

    static Intent submitBills(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.sub_btn).performClick();
        return Bills.next(screen);
    }

    BtLandlineSelectBill landlineBills() {
        String[] k = EncodedStrings.requestKeys;
        ServerResponse bills = Bills.send(k[0], k[1], Bills.ACCOUNT, k[2], "2322345");
        return Robolectric.buildActivity(BtLandlineSelectBill.class, Bills.intent(BtLandlineSelectBill.class,
                -50501404036632L, bills.getDetail(), -50518583905816L, Bills.ACCOUNT,
                -50544353709592L, "2322345", -50574418480664L, bills.getSessionToken(),
                -50591598349848L, bills.getDetail(), -50608778219032L, Bills.ACCOUNT,
                -50634548022808L, "2322345", -50651727891992L, bills.getSessionToken())).setup().get();
    }

    @Test
    public void landlineOldestBillsArePaid() throws Exception {
        BtLandlineSelectBill select = landlineBills();
        tick(select, 0, 1);
        BtLandlineConf review = open(BtLandlineConf.class, submitBills(select));
        BtLandlineTpin pin = open(BtLandlineTpin.class, confirm(review));
        open(BtLandlineSuccess.class, enterTpin(pin, Bills.TPIN));
        // 310.00 + 295.00; the May bill stays open.
        assertEquals("24395.00", Bills.balance(Bills.ACCOUNT));
        assertEquals("1 bills are due for 2322345.", Bills.send(EncodedStrings.requestKeys[0],
                EncodedStrings.requestKeys[1], Bills.ACCOUNT, EncodedStrings.requestKeys[2], "2322345").getMessage());
    }

    @Test
    public void landlineBillsArePaidOldestFirst() throws Exception {
        BtLandlineSelectBill select = landlineBills();
        tick(select, 1);
        select.findViewById(R.id.sub_btn).performClick();
        assertEquals(select.getString(R.string.pls_sel_older_bills), Bills.message());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void selectAllTicksEveryBillAndUntickingOneClearsIt() throws Exception {
        BtLandlineSelectBill select = landlineBills();
        select.selectAllCheckBox.performClick();
        assertEquals(3, select.adapter.getSelectedItem().size());
        tick(select, 2);
        assertEquals(false, select.selectAllCheckBox.isChecked());
        assertEquals(2, select.adapter.getSelectedItem().size());
    }

    @Test
    public void landlineFormWantsANumber() throws Exception {
        BtLandlineForm form = Robolectric.buildActivity(BtLandlineForm.class).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        form.findViewById(R.id.sub_btn).performClick();
        Bills.message();
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void leasedLineBillIsPaid() throws Exception {
        String[] w = EncodedStrings.encodedTableUpperW;
        ServerResponse bills = Bills.send(w[0], w[1], Bills.ACCOUNT, w[2], "9001234");
        BtLeasedLineSelectBill select = Robolectric.buildActivity(BtLeasedLineSelectBill.class,
                Bills.intent(BtLeasedLineSelectBill.class,
                        -54839321005592L, bills.getPaymentMessage(), -54856500874776L, Bills.ACCOUNT,
                        -54882270678552L, "9001234", -54912335449624L, bills.getSessionId(),
                        -54929515318808L, bills.getPaymentMessage(), -54946695187992L, Bills.ACCOUNT,
                        -54972464991768L, "9001234", -54989644860952L, bills.getSessionId())).setup().get();
        tick(select, 0);
        BtLeasedConfActivity review = open(BtLeasedConfActivity.class, submitBills(select));
        BtLeasedTpinActivity pin = open(BtLeasedTpinActivity.class, confirm(review));
        open(BtLeasedSuccessActivity.class, enterTpin(pin, Bills.TPIN));
        assertEquals("19800.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void broadbandPostpaidBillsArePaid() throws Exception {
        String[] x = EncodedStrings.encodedTableUpperX;
        ServerResponse bills = Bills.send(x[0], x[1], Bills.ACCOUNT, x[2], "7700123");
        BtPostpaidSelectBill select = Robolectric.buildActivity(BtPostpaidSelectBill.class,
                Bills.intent(BtPostpaidSelectBill.class,
                        -48508539211288L, bills.getData(), -48525719080472L, Bills.ACCOUNT,
                        -48551488884248L, "7700123", -48581553655320L, bills.getSession(),
                        -48598733524504L, bills.getData(), -48615913393688L, Bills.ACCOUNT,
                        -48641683197464L, "7700123", -48658863066648L, bills.getSession())).setup().get();
        select.selectAllCheckBox.performClick();
        BtBroadPostpaidConf review = open(BtBroadPostpaidConf.class, submitBills(select));
        BtBroadPostPaidTpin pin = open(BtBroadPostPaidTpin.class, confirm(review));
        open(BtBroadPostpaidSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("23002.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void broadbandPrepaidPackIsBoughtFromTheForm() throws Exception {
        BbBroadPrepaidForm form = Robolectric.buildActivity(BbBroadPrepaidForm.class).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_to_acc)).setText("7700456");
        form.findViewById(R.id.sub_btn).performClick();
        assertEquals(BtBroadPrepaidSelBill.class.getName(), Bills.next(form).getComponent().getClassName());
        // The list screen reads the form's extras under hidden keys: it is started with them there.
        BtBroadPrepaidSelBill select = Robolectric.buildActivity(BtBroadPrepaidSelBill.class,
                Bills.intent(BtBroadPrepaidSelBill.class,
                        -41872814738968L, form.response.getRemarks(), -41889994608152L, Bills.ACCOUNT,
                        -41915764411928L, "7700456", -41932944281112L, form.response.getRemarks(),
                        -41950124150296L, Bills.ACCOUNT, -41975893954072L, "7700456")).setup().get();
        tick(select, 1);
        BtBroadPrepaidConf review = open(BtBroadPrepaidConf.class, submitBills(select));
        BtBroadPrepaidTpin pin = open(BtBroadPrepaidTpin.class, confirm(review));
        open(BtBroadPrepaidSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("24000.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void postpaidMobileBillIsPaidWithTheTpin() throws Exception {
        String[] m = EncodedStrings.encodedTableM;
        Bills.send(m[0], m[1], Bills.ACCOUNT, m[2], "17123456");
        Bills.send(m[3], m[4], "420.0");
        Intent fromConfirmation = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BtPostpaidTpin.class)
                .putExtra("fromAcc", Bills.ACCOUNT).putExtra("toAcc", "17123456").putExtra("amount", "420.0")
                .putExtra("msg", "");
        BtPostpaidTpin pin = open(BtPostpaidTpin.class, fromConfirmation);
        open(BtPostpaidSuccess.class, enterTpin(pin, Bills.TPIN));
        assertEquals("24580.00", Bills.balance(Bills.ACCOUNT));
    }

    @Test
    public void aPaymentNeedsTheMoney() throws Exception {
        String[] w = EncodedStrings.encodedTableUpperW;
        ServerResponse bills = Bills.send(w[0], w[1], "100100000012", w[2], "9001234");
        Bills.send(w[3], w[4], "10400.0", w[9], bills.getSessionId());
        assertEquals("Insufficient balance in account 100100000012.",
                Bills.send(unnamed.Constants.TPIN_KEYS[6], unnamed.Constants.TPIN_KEYS[7], Bills.TPIN).getMessage());
        assertEquals("4200.50", Bills.balance("100100000012"));
    }
}
