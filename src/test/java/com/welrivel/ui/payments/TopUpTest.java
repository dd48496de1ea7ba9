/*
 * Tests the top-up home's two payment flows against the stub bank. For each flow the form's prefix
 * check is bypassed by setting its fields and calling the send step the form would use. The form's
 * result handling then opens the confirmation, TPIN and receipt screens, and the test checks the
 * receipt amount and the bank balance. Further tests check refusal dialogs for a wrong number, an
 * amount over the limit, an empty amount and a service on the closing list.
 */
package com.welrivel.ui.payments;

import static com.welrivel.ui.payments.SignedIn.dialog;
import static com.welrivel.ui.payments.SignedIn.next;
import static com.welrivel.ui.payments.SignedIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StringDecryptor.decrypt;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.bills.Bills;
import com.welrivel.ui.TopUpHomeActivity;
import com.welrivel.ui.billerTCellRecharge.TCellBillPayFormActivity;
import com.welrivel.ui.billerTCellRecharge.TCellRechrgConfActivity;
import com.welrivel.ui.billerTCellRecharge.TCellRechrgSuccessActivity;
import com.welrivel.ui.billerTCellRecharge.TCellRechrgTPinConfActivity;
import com.welrivel.ui.btBiller.btTopup.BtTopUpConfActivity;
import com.welrivel.ui.btBiller.btTopup.BtTopUpFormActivity;
import com.welrivel.ui.btBiller.btTopup.BtTopUpSuccessActivity;
import com.welrivel.ui.btBiller.btTopup.BtTopUpTpinConfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.PrefKeys;

/** BT top-up and TCell recharge: the bank pays the operator for the number from the customer's account. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    SignedIn bank;

    @Before
    public void signIn() throws Exception {
        bank = new SignedIn("tashi1");
    }

    /**
     * Each call builds a fresh home screen, so prefs written earlier in a test are read at setup.
     */
    static TopUpHomeActivity home() {
        return Robolectric.buildActivity(TopUpHomeActivity.class).setup().get();
    }

    static Intent row(TopUpHomeActivity home, int position) {
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, position, position);
        // Returns null when the click starts no screen, as the closing-list test relies on.
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * The form sends its check only for numbers starting with a hidden prefix, which no typed
     * number has here; the test sends it as that branch of submitTopUp does, and the form's own
     * onResultReceived opens the confirmation.
     */
    @Test
    public void btNumberIsToppedUp() throws Exception {
        BtTopUpFormActivity form = open(BtTopUpFormActivity.class, row(home(), 0));
        String[] k = EncodedStrings.btTopUpKeys;
        // The form's fields are set directly because its own submit path never sends for these
        // numbers. Slot 0 of btTopUpKeys is the provider value.
        form.provider = k[0];
        form.fromAccountId = AccountUtils.getAccountId(form, 1);
        form.toAccount = "17654321";
        // formatAmount turns "200" into the amount format the form itself sends.
        form.amountValue = AppUtils.formatAmount("200");
        // The remaining keys pair up in order: slot 1 with the source account, slot 2 with the
        // number and slot 3 with the amount.
        Bills.lookUpAsTheFormDoes(form, k[0], k[1], form.fromAccountId, k[2], form.toAccount, k[3], form.amountValue);

        BtTopUpConfActivity confirm = open(BtTopUpConfActivity.class, next(form));
        confirm.findViewById(R.id.sub_btn).performClick();
        BtTopUpTpinConfActivity tpin = open(BtTopUpTpinConfActivity.class, shadowOf(confirm).getNextStartedActivity());
        tpin.otpView.setText("2468");
        BtTopUpSuccessActivity receipt = open(BtTopUpSuccessActivity.class, next(tpin));

        assertEquals("200.00", ((TextView) receipt.findViewById(R.id.amout_txt)).getText().toString());
        // The account drops from 25000.00 to 24800.00, which is 25000.00 − 200.
        assertEquals("24800.00", bank.balance("tashi1", "100100000011"));
    }

    /** The recharge form's own prefix check is hidden too; the test goes on with its submitRecharge, as the form would. */
    static TCellBillPayFormActivity tcell(String mobile, String amount) {
        TCellBillPayFormActivity form = open(TCellBillPayFormActivity.class, row(home(), 1));
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        form.toAcc = mobile;
        form.amount = amount;
        // The first encodedTableX entry is passed as the recharge's code, and the form's replies
        // drive the next screens.
        form.submitRecharge(EncodedStrings.encodedTableX[0]);
        return form;
    }

    @Test
    public void tcellNumberIsRecharged() throws Exception {
        TCellBillPayFormActivity form = tcell("77112233", "50");
        TCellRechrgConfActivity confirm = open(TCellRechrgConfActivity.class, next(form));
        confirm.findViewById(R.id.sub_btn).performClick();
        TCellRechrgTPinConfActivity tpin = open(TCellRechrgTPinConfActivity.class, shadowOf(confirm).getNextStartedActivity());
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        TCellRechrgSuccessActivity receipt = open(TCellRechrgSuccessActivity.class, next(tpin));

        assertEquals("50.00", ((TextView) receipt.findViewById(R.id.amout_txt)).getText().toString());
        // The account drops from 25000.00 to 24950.00, which is 25000.00 − 50.
        assertEquals("24950.00", bank.balance("tashi1", "100100000011"));
    }

    @Test
    public void aNumberOfTheOtherOperatorIsRefused() throws Exception {
        // A number starting 17 fails the recharge's 77-prefix rule.
        TCellBillPayFormActivity form = tcell("17654321", "50");

        assertEquals("Please enter an 8-digit TCell mobile number (starting 77).", dialog());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void moreThanTheOperatorsLimitIsRefused() throws Exception {
        // 6000 is above the 5000 upper bound, so the request is refused.
        TCellBillPayFormActivity form = tcell("77112233", "6000");

        assertEquals("The amount must be between 10 and 5000.", dialog());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anEmptyAmountSendsNothing() throws Exception {
        BtTopUpFormActivity form = open(BtTopUpFormActivity.class, row(home(), 0));
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_to_acc)).setText("17654321");
        // The amount field is left empty before submitting.
        form.findViewById(R.id.sub_btn).performClick();

        dialog();
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aServiceClosedToTheCustomerDoesNotOpen() throws Exception {
        // The closing list is written encoded into prefs before the home screen is built, so the
        // home reads it at setup. commit writes synchronously.
        PrefKeys.prefs(RuntimeEnvironment.getApplication()).edit().putString(PrefKeys.CLOSING_LIST,
                AppUtils.encodeValue("[\"" + decrypt(-174552944447000L) + "\"]")).commit();
        TopUpHomeActivity home = home();

        // The closed row starts nothing and shows a dialog instead.
        assertNull(row(home, 0));
        assertEquals("This service is not available for your account at the moment.", dialog());
    }
}
