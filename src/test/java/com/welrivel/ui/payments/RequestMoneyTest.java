/*
 * Tests money requests end to end against the stub bank. The row helper opens either the request
 * form or the received-requests list from the request home menu. pemaRequests plants a request
 * from another customer by sending its JSON straight to the server. received waits for the bank's
 * list and lays it out so the test can tap a row's pay or reject button. The assertions compare
 * screen text and the balances the bank keeps after paying, rejecting or refusing.
 */
package com.welrivel.ui.payments;

import static com.welrivel.ui.payments.SignedIn.await;
import static com.welrivel.ui.payments.SignedIn.dialog;
import static com.welrivel.ui.payments.SignedIn.next;
import static com.welrivel.ui.payments.SignedIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.requestMoney.RequestMoneyFormActivity;
import com.welrivel.ui.requestMoney.RequestMoneyHomeActivity;
import com.welrivel.ui.requestMoney.RequestMoneySuccessActivity;
import com.welrivel.ui.requestMoney.ViewRequestActivity;
import com.welrivel.ui.requestMoney.ViewRequestActivityNew;
import com.welrivel.ui.requestMoney.ViewRequestConformActivity;
import com.welrivel.ui.requestMoney.ViewRequestSuccess;
import com.welrivel.ui.requestMoney.ViewRequestTpin;

import org.json.simple.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EncodedStrings;
import unnamed.RequestFactory;

/** Money requests: the bank keeps them between customers and pays an accepted one. */
@RunWith(RobolectricTestRunner.class)
public class RequestMoneyTest {

    SignedIn bank;

    @Before
    public void signIn() throws Exception {
        bank = new SignedIn("tashi1");
    }

    /**
     * Returns the intent of the screen the menu row starts, or null if none starts. Position 0 is
     * the request form and position 1 is the received-requests list, as the tests use them.
     */
    Intent row(int position) {
        RequestMoneyHomeActivity home = Robolectric.buildActivity(RequestMoneyHomeActivity.class).setup().get();
        ListView menu = home.findViewById(R.id.list);
        // performItemClick calls the list's item listener directly, with no child view needed.
        menu.performItemClick(null, position, position);
        return shadowOf(home).getNextStartedActivity();
    }

    RequestMoneyFormActivity form(String mobile, String amount, String purpose) {
        // The form opens from menu row 0. Spinner position 1 picks the source account, and the
        // fields are set before submit sends the request.
        RequestMoneyFormActivity form = open(RequestMoneyFormActivity.class, row(0));
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_to_acc)).setText(mobile);
        ((EditText) form.findViewById(R.id.edttxt_amount)).setText(amount);
        ((EditText) form.findViewById(R.id.edttxt_purpose)).setText(purpose);
        form.findViewById(R.id.sub_btn).performClick();
        // The form is returned so the caller can wait on either the next screen or a dialog,
        // depending on the bank's answer.
        return form;
    }

    /** Pema asks Tashi for money, as her own request money form would. */
    void pemaRequests(String amount) {
        // The keys come from EncodedStrings.requestMoneyKeys, in order: operation, then the
        // account to be paid into, the amount, the purpose and the mobile asked.
        JSONObject request = new JSONObject();
        request.put(RequestFactory.OP, EncodedStrings.requestMoneyKeys[0]);
        request.put(RequestFactory.USER, "pema02");
        // A session opened in the stub bank for the other customer makes the server take the
        // request as coming from that customer, with no second login.
        request.put(RequestFactory.SESSION, bank.server.bank.openSession(bank.server.bank.customer("pema02")));
        request.put(RequestFactory.VERSION, "9.9");
        request.put(EncodedStrings.requestMoneyKeys[1], "100200000021");
        request.put(EncodedStrings.requestMoneyKeys[2], amount);
        request.put(EncodedStrings.requestMoneyKeys[3], "rent share");
        request.put(EncodedStrings.requestMoneyKeys[4], "17123456");
        bank.server.answer(request.toJSONString());
    }

    /** The received requests, once the bank's list has come back and been laid out. */
    static RecyclerView received(ViewRequestActivity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.rv_requestlist);
        // This waits until the bank's list has filled the adapter with at least one request.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null);
        // Without a measure and layout pass the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void requestGoesToTheCustomerWithThatMobile() throws Exception {
        // Row 0 opens the form, and next waits for the bank to accept the request and start the
        // receipt.
        RequestMoneySuccessActivity receipt = open(RequestMoneySuccessActivity.class, next(form("17654321", "300", "dinner")));

        assertEquals("300.00", ((TextView) receipt.findViewById(R.id.amout_txt)).getText().toString());
        assertEquals("Requested 300.00 from Pema Wangmo",
                ((TextView) receipt.findViewById(R.id.success_sub_title)).getText().toString());
    }

    @Test
    public void receivedRequestIsPaidAfterTheTpin() throws Exception {
        pemaRequests("400");
        ViewRequestActivity requests = open(ViewRequestActivity.class, row(1));
        // The planted request is the only one, so it is at adapter position 0.
        received(requests).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.req_pay).performClick();

        ViewRequestConformActivity confirm = open(ViewRequestConformActivity.class, shadowOf(requests).getNextStartedActivity());
        assertEquals("Pema Wangmo", ((TextView) confirm.findViewById(R.id.tvname)).getText().toString());
        ((Spinner) confirm.findViewById(R.id.spinner_from_acc)).setSelection(2);
        // Spinner position 2 is account 100100000012, which the balance check reads afterwards:
        // paying 400 leaves 3800.50.
        confirm.findViewById(R.id.sub_btn).performClick();
        ViewRequestTpin tpin = open(ViewRequestTpin.class, shadowOf(confirm).getNextStartedActivity());
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        ViewRequestSuccess receipt = open(ViewRequestSuccess.class, next(tpin));

        assertEquals("400.00", ((TextView) receipt.findViewById(R.id.amout_txt)).getText().toString());
        assertEquals("3800.50", bank.balance("tashi1", "100100000012"));
        // The requester's account rises from 980.00 to 1380.00, which is 980.00 + 400. The reject
        // test shows that starting balance.
        assertEquals("1380.00", bank.balance("pema02", "100200000021"));
    }

    @Test
    public void aReceivedRequestIsPaidWithTheAmountTypedOverThePrefilledOne() throws Exception {
        pemaRequests("400");
        ViewRequestActivity requests = open(ViewRequestActivity.class, row(1));
        received(requests).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.req_pay).performClick();

        ViewRequestConformActivity confirm = open(ViewRequestConformActivity.class, shadowOf(requests).getNextStartedActivity());
        EditText amount = confirm.findViewById(R.id.edttxt_amount);
        // The amount field is prefilled from the request, formatted as 400.00.
        assertEquals("400.00", amount.getText().toString());
        // Typing over the whole prefilled amount, as the keyboard does, so the field's filter sees the edit.
        amount.getText().replace(0, amount.length(), "250.75");
        // The field's filter accepted the two-decimal value unchanged.
        assertEquals("250.75", amount.getText().toString());
        ((Spinner) confirm.findViewById(R.id.spinner_from_acc)).setSelection(2);
        confirm.findViewById(R.id.sub_btn).performClick();
        ViewRequestTpin tpin = open(ViewRequestTpin.class, shadowOf(confirm).getNextStartedActivity());
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        ViewRequestSuccess receipt = open(ViewRequestSuccess.class, next(tpin));

        assertEquals("250.75", ((TextView) receipt.findViewById(R.id.amout_txt)).getText().toString());
        // Only the typed amount is paid: 980.00 + 250.75 = 1230.75.
        assertEquals("1230.75", bank.balance("pema02", "100200000021"));
    }

    @Test
    public void rejectedRequestCannotBePaid() throws Exception {
        pemaRequests("400");
        ViewRequestActivity requests = open(ViewRequestActivity.class, row(1));
        received(requests).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.req_reject).performClick();

        // The dialog names the request by the id the bank gave it.
        assertEquals("The request RM1001 has been rejected.", dialog());
        // No money moved, so the requester's balance stays at 980.00.
        assertEquals("980.00", bank.balance("pema02", "100200000021"));
    }

    @Test
    public void aMobileOfNoCustomerIsRefused() throws Exception {
        RequestMoneyFormActivity form = form("17000000", "300", "dinner");

        assertEquals("No other customer of the bank has the mobile number 17000000.", dialog());
        // A refusal shows a dialog and starts no receipt screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void anEmptyPurposeSendsNothing() throws Exception {
        RequestMoneyFormActivity form = form("17654321", "300", "");

        // The text of the dialog is not checked. The test only waits for some dialog, then asserts
        // that no screen started.
        dialog();
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theTabbedScreenHasAPagePerTab() {
        ViewRequestActivityNew screen = Robolectric.buildActivity(ViewRequestActivityNew.class).setup().get();

        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The pager must have exactly one page for each tab in the tab layout.
        assertEquals(screen.tabLayout.getTabCount(), pager.getAdapter().getCount());
    }
}
