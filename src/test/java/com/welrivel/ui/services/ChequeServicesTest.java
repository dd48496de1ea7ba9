/*
 * Exercises the cheque book request and status screens reached from the cheque services home menu.
 * Each test signs in, taps a home row, builds the screen from the intent the home started, then
 * chooses spinner entries. Choosing an account makes the request form fetch the book sizes that
 * account can order. The server's answer to a request comes back as a dialog, while a status query
 * opens a result list of the account's cheques.
 */
package com.welrivel.ui.services;

import static com.welrivel.ui.services.Services.nextDialog;
import static com.welrivel.ui.services.Services.nextStarted;
import static com.welrivel.ui.services.Services.signIn;
import static com.welrivel.ui.services.Services.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import com.welrivel.R;
import com.welrivel.ui.chequeServices.ChequeBookHomeActivity;
import com.welrivel.ui.chequeServices.ChequeBookRequestActivity;
import com.welrivel.ui.chequeServices.ChequeBookStatusActivity;
import com.welrivel.ui.chequeServices.ChequeStatusResultAcivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChequeStatusItem;

/** Cheque book request and cheque book status, from the cheque services menu. */
@RunWith(RobolectricTestRunner.class)
public class ChequeServicesTest {

    @Before
    public void signedIn() throws Exception {
        signIn("tashi1");
    }

    /**
     * Taps row 0 of the home menu, checks that it starts the request form, and builds the form
     * from that intent so it gets whatever extras the home adds.
     */
    ChequeBookRequestActivity openRequestForm() throws Exception {
        ChequeBookHomeActivity home = Robolectric.buildActivity(ChequeBookHomeActivity.class).setup().get();
        home.onItemClick(null, null, 0, 0);
        Intent next = nextStarted(home);
        assertEquals(ChequeBookRequestActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChequeBookRequestActivity.class, next).setup().get();
    }

    @Test
    public void aChequeBookIsRequestedForTheChosenAccountAndBranch() throws Exception {
        ChequeBookRequestActivity form = openRequestForm();
        Spinner branches = form.findViewById(R.id.spinner_branch);
        // Four branch entries, counting position 0, which is left unchosen in the no-branch test.
        assertEquals(4, branches.getCount());

        // Choosing the current account asks which sizes it can order: 25 and 50 leaves.
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(2);
        // The sizes are fetched after the account choice, so chequeNo stays null until the reply
        // is in.
        waitFor(() -> form.chequeNo != null);
        Spinner sizes = form.findViewById(R.id.spinner_chq_no);
        // Three entries: one ahead of the two sizes, so 50 leaves sits at position 2.
        assertEquals(3, sizes.getCount());
        assertEquals("50 leaves", sizes.getItemAtPosition(2));
        sizes.setSelection(2);
        branches.setSelection(1);
        form.findViewById(R.id.sub_btn).performClick();

        // The server's answer states the order it placed.
        String message = nextDialog(null);
        // Account 100100000012 is the one at position 2; only the start of the message is fixed,
        // and the full text is printed if it fails.
        assertTrue(message, message.startsWith("Your request for a cheque book of 50 leaves on account 100100000012 is placed"));
    }

    @Test
    public void aRequestWithoutABranchIsNotSent() throws Exception {
        ChequeBookRequestActivity form = openRequestForm();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        waitFor(() -> form.chequeNo != null);
        ((Spinner) form.findViewById(R.id.spinner_chq_no)).setSelection(1);
        // The branch is left at position 0, so submit should not place an order.
        form.findViewById(R.id.sub_btn).performClick();

        String message = nextDialog(null);
        // Any dialog not starting like the success message passes.
        assertTrue(message, !message.startsWith("Your request"));
    }

    @Test
    public void theStatusListsEveryChequeOfTheAccountsBook() throws Exception {
        ChequeBookHomeActivity home = Robolectric.buildActivity(ChequeBookHomeActivity.class).setup().get();
        // Row 2 of the home menu starts the status screen.
        home.onItemClick(null, null, 2, 0);
        ChequeBookStatusActivity status = Robolectric.buildActivity(ChequeBookStatusActivity.class, nextStarted(home)).setup().get();
        ((Spinner) status.findViewById(R.id.spinner_from_acc)).setSelection(1);
        status.findViewById(R.id.sub_btn).performClick();

        Intent next = nextStarted(status);
        assertEquals(ChequeStatusResultAcivity.class.getName(), next.getComponent().getClassName());
        ChequeStatusResultAcivity result = Robolectric.buildActivity(ChequeStatusResultAcivity.class, next).setup().get();
        ListView list = result.findViewById(R.id.list);
        // The first account's book holds ten cheques, all listed.
        assertEquals(10, list.getAdapter().getCount());
        ChequeStatusItem first = (ChequeStatusItem) list.getAdapter().getItem(0);
        // The item's currency field holds the cheque's state, Paid for the first cheque.
        assertEquals("Paid", first.currency);
        assertEquals("100001", first.chequeNo);
        assertEquals("SB0001", first.chequeBookNo);
        // The last cheque, at index 9, is still unused.
        assertEquals("Unused", ((ChequeStatusItem) list.getAdapter().getItem(9)).currency);
    }

    @Test
    public void theStatusNeedsAnAccount() throws Exception {
        // No account is chosen, so submit raises an alert dialog and starts no result screen.
        ChequeBookStatusActivity status = Robolectric.buildActivity(ChequeBookStatusActivity.class).setup().get();
        status.findViewById(R.id.sub_btn).performClick();

        // Only the dialog's presence is checked, not its text.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() != null);
        assertNull(shadowOf(status).getNextStartedActivity());
    }
}
