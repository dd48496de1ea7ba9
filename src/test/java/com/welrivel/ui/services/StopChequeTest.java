/*
 * Walks the cheque-stop screens from the cheque services menu, for one cheque and for a range,
 * against the fresh books that signIn starts. stopMenuRow opens the services menu, taps its entry
 * at position 1 to reach the stop-cheque menu, taps the requested row there and returns the intent
 * that row starts. Row 0 leads to the single-cheque form and row 1 to the range form. Each form
 * goes on to a TPIN screen whose OtpView is filled, and the result is read from the next dialog
 * through Services.nextDialog. Some tests skip the form and call NavigationHelper with fixed
 * account and cheque values to reach the TPIN screen directly.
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
import android.widget.EditText;
import android.widget.Spinner;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.chequeServices.ChequeBookHomeActivity;
import com.welrivel.ui.chequeServices.StopChequeSelectionActivity;
import com.welrivel.ui.chequeServices.StopMultiCheqTpinConfActivity;
import com.welrivel.ui.chequeServices.StopMultipleChequeFormActivity;
import com.welrivel.ui.chequeServices.StopSingleChequeFormActivity;
import com.welrivel.ui.chequeServices.StopSingleChequeTpinConfActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.NavigationHelper;

/** Stop one cheque and stop a range, from the cheque services menu, and the rules the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class StopChequeTest {

    /**
     * Runs before each test, so every test starts from fresh books and a logged-in customer. The
     * cheque numbers asserted below depend on those fresh books.
     */
    @Before
    public void signedIn() throws Exception {
        signIn("tashi1");
    }

    /** The stop-cheque menu as the cheque services menu opens it, with the given row tapped. */
    Intent stopMenuRow(int row) throws Exception {
        ChequeBookHomeActivity home = Robolectric.buildActivity(ChequeBookHomeActivity.class).setup().get();
        // Null views are passed with position 1, the row this helper uses to reach the stop-cheque
        // menu.
        home.onItemClick(null, null, 1, 0);
        StopChequeSelectionActivity menu = Robolectric.buildActivity(StopChequeSelectionActivity.class, nextStarted(home)).setup().get();
        menu.onItemClick(null, null, row, 0);
        // nextStarted polls until the tapped row has started its screen, so a row that starts
        // nothing fails with a timeout after ten seconds.
        return nextStarted(menu);
    }

    @Test
    public void oneUnusedChequeIsStoppedWithTheTpin() throws Exception {
        StopSingleChequeFormActivity form = Robolectric.buildActivity(StopSingleChequeFormActivity.class, stopMenuRow(0)).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        form.findViewById(R.id.sub_btn).performClick();
        // The first submit fetches the chosen account's unused cheques. waitFor idles the main
        // looper until isFirstStep turns false, and only then does the test read the cheque
        // spinner.
        waitFor(() -> !form.isFirstStep);

        // Cheques 100001 and 100002 were paid: the first offered is 100003.
        Spinner cheques = form.findViewById(R.id.spinner_chq_no);
        // Eight cheques remain on offer and position 0 is the lowest, 100003. Selecting position 1
        // therefore picks 100004, the cheque the final dialog names.
        assertEquals(8, cheques.getCount());
        assertEquals("100003", cheques.getItemAtPosition(0));
        cheques.setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner_reason)).setSelection(1);
        form.findViewById(R.id.sub_btn).performClick();

        // The second submit starts the TPIN screen on the main thread, so the intent is read at
        // once without waiting.
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(StopSingleChequeTpinConfActivity.class.getName(), next.getComponent().getClassName());
        StopSingleChequeTpinConfActivity tpin = Robolectric.buildActivity(StopSingleChequeTpinConfActivity.class, next).setup().get();
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        // Typing the four-digit TPIN sends the stop. The dialog names the cheque at position 1,
        // the account at position 1 of the account spinner and the reason at position 1 of the
        // reason spinner.
        assertEquals("Cheque 100004 of account 100100000011 stopped (Cheque stolen).", nextDialog(null));
    }

    @Test
    public void aRangeOfChequesIsStoppedWithTheTpin() throws Exception {
        Intent next = stopMenuRow(1);
        assertEquals(StopMultipleChequeFormActivity.class.getName(), next.getComponent().getClassName());
        StopMultipleChequeFormActivity form = Robolectric.buildActivity(StopMultipleChequeFormActivity.class, next).setup().get();
        // The range form offers three reasons before any input is given.
        assertEquals(3, form.reasonSpinner.getCount());
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_to_acc)).setText("100005");
        ((EditText) form.findViewById(R.id.edttxt_amount)).setText("100007");
        // In this form the to-account and amount fields hold the first and last cheque numbers of
        // the range, 100005 and 100007, and the dialog reports that same span.
        form.findViewById(R.id.sub_btn).performClick();

        next = shadowOf(form).getNextStartedActivity();
        assertEquals(StopMultiCheqTpinConfActivity.class.getName(), next.getComponent().getClassName());
        StopMultiCheqTpinConfActivity tpin = Robolectric.buildActivity(StopMultiCheqTpinConfActivity.class, next).setup().get();
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        // No reason is selected on this form, yet the dialog reports a lost cheque, so the reason
        // the spinner shows by default is the one that was sent.
        assertEquals("Cheques 100005 to 100007 of account 100100000011 stopped (Cheque lost).", nextDialog(null));
    }

    @Test
    public void aRangeWithoutItsFirstChequeIsNotSent() throws Exception {
        StopMultipleChequeFormActivity form = Robolectric.buildActivity(StopMultipleChequeFormActivity.class, stopMenuRow(1)).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_amount)).setText("100007");
        form.findViewById(R.id.sub_btn).performClick();

        // An empty first-cheque field is caught on the form itself. The dialog shows the app's own
        // prompt string, and no next screen is started.
        assertEquals(form.getString(R.string.pls_enter_from_chq_no), nextDialog(null));
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aRangeHoldingAPaidChequeIsRefused() throws Exception {
        StopMultipleChequeFormActivity form = Robolectric.buildActivity(StopMultipleChequeFormActivity.class, stopMenuRow(1)).setup().get();
        // Reaches the TPIN screen without the form by passing the account, the first and last
        // cheque, the LOST reason and an empty value. The range 100001 to 100003 includes 100001,
        // which the fresh books hold as paid.
        NavigationHelper.openStopChequeConfirmation("100100000011", "100001", "100003", "LOST", "", form);
        StopMultiCheqTpinConfActivity tpin = Robolectric.buildActivity(StopMultiCheqTpinConfActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        assertEquals("Cheque 100001 has already been paid.", nextDialog(null));
    }

    @Test
    public void aChequeIsStoppedOnlyWithTheRightTpin() throws Exception {
        StopSingleChequeFormActivity form = Robolectric.buildActivity(StopSingleChequeFormActivity.class, stopMenuRow(0)).setup().get();
        // The single-cheque confirmation is opened directly with cheque 100003, the lowest unused
        // cheque in the fresh books.
        NavigationHelper.openChequeStopConfirm("100100000011", "100003", "LOST", "", form);
        StopSingleChequeTpinConfActivity tpin = Robolectric.buildActivity(StopSingleChequeTpinConfActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("1111");
        // A wrong TPIN leaves the TPIN screen open, so the same OtpView can be filled again below.
        assertEquals("The TPIN is wrong.", nextDialog(null));

        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        // The wrong-TPIN dialog is still the latest one. Passing it to nextDialog makes the wait
        // hold out for a new dialog instead of returning the old message at once.
        Object before = org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals("Cheque 100003 of account 100100000011 stopped (Cheque lost).", nextDialog(before));
    }

    @Test
    public void switchingTheAccountAfterTheFetchOffersThatAccountsCheques() throws Exception {
        StopSingleChequeFormActivity form = Robolectric.buildActivity(StopSingleChequeFormActivity.class, stopMenuRow(0)).setup().get();
        Spinner accounts = form.findViewById(R.id.spinner_from_acc);
        accounts.setSelection(1);
        form.findViewById(R.id.sub_btn).performClick();
        // The first fetch is for the account at position 1.
        waitFor(() -> !form.isFirstStep);

        accounts.setSelection(2);
        form.findViewById(R.id.sub_btn).performClick();
        // After the switch to the account at position 2, submitting starts no screen. The form
        // fetches again, and the wait below ends when isFirstStep turns false once more.
        assertNull(shadowOf(form).getNextStartedActivity());
        waitFor(() -> !form.isFirstStep);
        Spinner cheques = form.findViewById(R.id.spinner_chq_no);
        // Twenty-five cheques are offered for the second account, starting at 200001. That cheque
        // stays selected and is the one the dialog reports.
        assertEquals(25, cheques.getCount());
        assertEquals("200001", cheques.getSelectedItem());
        form.findViewById(R.id.sub_btn).performClick();

        // With a selection from the new list, this submit starts the TPIN screen, and nextStarted
        // waits for it.
        StopSingleChequeTpinConfActivity tpin = Robolectric.buildActivity(StopSingleChequeTpinConfActivity.class, nextStarted(form)).setup().get();
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        assertEquals("Cheque 200001 of account 100100000012 stopped (Cheque lost).", nextDialog(null));
    }
}
