/*
 * Opens a recurring and a fixed deposit from the open-account home screen, paid from tashi1's
 * savings, against the server started by SignedIn.as. Each form's spinners are filled from server
 * replies, so choose waits for an entry before selecting it and idles once more so that any
 * dependent list can load. The tests go form, details, TPIN, then success, and check the savings
 * balance the server keeps afterwards. Other tests check which spinner entries can be touched,
 * that a chosen entry stays chosen on submit, and that a too-small instalment is refused before
 * anything is sent.
 */
package com.welrivel.ui.myAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.openAccount.OpenAccountHomeActivity;
import com.welrivel.ui.openAccount.OpenFDAccountDetailsActivity;
import com.welrivel.ui.openAccount.OpenFDAccountFormActivity;
import com.welrivel.ui.openAccount.OpenFDAccountSuccess;
import com.welrivel.ui.openAccount.OpenFDAccountTpin;
import com.welrivel.ui.openAccount.OpenRDAccountDetailsActivity;
import com.welrivel.ui.openAccount.OpenRDAccountFormActivity;
import com.welrivel.ui.openAccount.OpenRDAccountSuccess;
import com.welrivel.ui.openAccount.OpenRDAccountTpin;

import org.json.simple.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.bank.BankServer;

/** Opening a recurring and a fixed deposit, paid from the savings account. */
@RunWith(RobolectricTestRunner.class)
public class OpenDepositTest {

    /**
     * The first account in the customer's record is savings. This returns its balance string, e.g.
     * "25000.00" before any deposit.
     */
    static String savingsBalance(BankServer server) {
        return (String) ((JSONObject) ((List<?>) server.bank.customer("tashi1").get("accounts")).get(0)).get("balance");
    }

    static OpenAccountHomeActivity home() {
        // setup() takes the home screen through create, start and resume, so its list can be
        // clicked at once.
        return Robolectric.buildActivity(OpenAccountHomeActivity.class).setup().get();
    }

    /** Selects a spinner's entry once the server's choices have filled it. */
    static void choose(Spinner spinner, int position) throws Exception {
        // Position 1 needs at least two entries, the hint and one choice from the server. The wait
        // fails after about ten seconds if the server's choices never arrive.
        SignedIn.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        // A condition that is always true idles the main looper exactly once, so the selection
        // listener and any request it starts are handled before the next step.
        SignedIn.waitFor(() -> true);
    }

    /**
     * Row 0 of the home list opens the recurring-deposit form, and row 1 the fixed-deposit form.
     */
    @Test
    public void recurringDepositIsOpened() throws Exception {
        BankServer server = SignedIn.as("tashi1");
        OpenAccountHomeActivity home = home();
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 0, 0);
        OpenRDAccountFormActivity form = DepositClosureTest.follow(home, OpenRDAccountFormActivity.class);
        // Each account once, after the hint.
        assertEquals(1 + ((List<?>) server.bank.customer("tashi1").get("accounts")).size(), form.spinnerItems.length);
        // Position 1 is the first real entry after the hint.
        choose(form.fromAccountSpinner, 1);
        choose(form.rdTypeSpinner, 1);
        choose(form.tenureSpinner, 1);
        // The first type and tenure can be touched in their drop-downs; only the hint can't.
        assertTrue(((ListAdapter) form.rdTypeSpinner.getAdapter()).isEnabled(1));
        assertTrue(((ListAdapter) form.tenureSpinner.getAdapter()).isEnabled(1));
        ((EditText) form.findViewById(R.id.et_installment)).setText("500");
        // Submits with a 500 instalment; the details screen then shows the deposit for
        // confirmation.
        form.findViewById(R.id.sub_btn).performClick();

        OpenRDAccountDetailsActivity details = DepositClosureTest.follow(form, OpenRDAccountDetailsActivity.class);
        details.findViewById(R.id.sub_btn).performClick();
        OpenRDAccountTpin tpin = DepositClosureTest.follow(details, OpenRDAccountTpin.class);
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");

        OpenRDAccountSuccess success = DepositClosureTest.follow(tpin, OpenRDAccountSuccess.class);
        assertEquals("Recurring deposit opened", success.successTitle.getText().toString());
        // The first instalment of 500 is taken from 25000.00, which leaves 24500.00.
        assertEquals("24500.00", savingsBalance(server));
    }

    @Test
    public void fixedDepositIsOpened() throws Exception {
        BankServer server = SignedIn.as("tashi1");
        OpenAccountHomeActivity home = home();
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 1, 1);
        OpenFDAccountFormActivity form = DepositClosureTest.follow(home, OpenFDAccountFormActivity.class);
        choose(form.spnrFromAccount, 1);
        choose(form.spnrFd, 1);
        // Interest mode needs four entries, so this also waits for the server's full list.
        choose(form.spnrInterestMode, 3);
        form.etAmount.setText("10000");
        // Together with the amount, this is the entry the details screen is built from.
        form.et_period.setText("365");
        form.findViewById(R.id.sub_btn).performClick();

        OpenFDAccountDetailsActivity details = DepositClosureTest.follow(form, OpenFDAccountDetailsActivity.class);
        details.findViewById(R.id.sub_btn).performClick();
        OpenFDAccountTpin tpin = DepositClosureTest.follow(details, OpenFDAccountTpin.class);
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");

        OpenFDAccountSuccess success = DepositClosureTest.follow(tpin, OpenFDAccountSuccess.class);
        assertEquals("Fixed deposit opened", success.tvSuccessTitle.getText().toString());
        // The receipt shows the deposit in the "Nu. 10,000.00" format.
        assertEquals("Nu. 10,000.00", success.tvAmount.getText().toString());
        // The 10000 deposit leaves 25000.00 minus 10000 on the server, or 15000.00.
        assertEquals("15000.00", savingsBalance(server));
    }

    /**
     * Position 0 is the hint in each list checked, so it alone must be disabled.
     */
    @Test
    public void everyFixedDepositChoiceButTheHintCanBeTouchedAndStaysChosen() throws Exception {
        SignedIn.as("tashi1");
        OpenAccountHomeActivity home = home();
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 1, 1);
        OpenFDAccountFormActivity form = DepositClosureTest.follow(home, OpenFDAccountFormActivity.class);
        choose(form.spnrFromAccount, 1);
        choose(form.spnrFd, 2);
        for (Spinner list : new Spinner[] {form.spnrFd, form.spnrInterestMode}) {
            assertFalse(((ListAdapter) list.getAdapter()).isEnabled(0));
            // Each later entry must be enabled; the failure message names the item that isn't.
            for (int i = 1; i < list.getAdapter().getCount(); i++) {
                assertTrue(list.getAdapter().getItem(i) + " can be touched", ((ListAdapter) list.getAdapter()).isEnabled(i));
            }
        }
        choose(form.spnrInterestMode, 3);
        form.etAmount.setText("10000");
        form.et_period.setText("365");
        form.findViewById(R.id.sub_btn).performClick();

        // The second fixed-deposit type is still selected after submit, and the details screen
        // follows.
        assertEquals(2, form.spnrFd.getSelectedItemPosition());
        DepositClosureTest.follow(form, OpenFDAccountDetailsActivity.class);
    }

    @Test
    public void aTooSmallInstalmentIsRefusedOnTheForm() throws Exception {
        SignedIn.as("tashi1");
        OpenAccountHomeActivity home = home();
        ((ListView) home.findViewById(R.id.list)).performItemClick(null, 0, 0);
        OpenRDAccountFormActivity form = DepositClosureTest.follow(home, OpenRDAccountFormActivity.class);
        choose(form.fromAccountSpinner, 1);
        choose(form.rdTypeSpinner, 1);
        choose(form.tenureSpinner, 1);
        ((EditText) form.findViewById(R.id.et_installment)).setText("99");
        form.findViewById(R.id.sub_btn).performClick();

        // The form's own dialog, shown before any screen starts; only part of its text is matched.
        assertTrue(SignedIn.message().contains("minimum amount"));
    }
}
