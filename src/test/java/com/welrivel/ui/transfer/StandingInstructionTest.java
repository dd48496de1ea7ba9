/*
 * Exercises the standing-instruction screens reached through More services: creating an
 * instruction from the account-number tab or the beneficiary tab, keeping state across a recreate,
 * checking input, rejecting a wrong TPIN and stopping an instruction. entry walks from More
 * services into the menu and returns the intent for the chosen row. create fills the
 * account-number page, while page and pick reach into the ViewPager's fragments and the date
 * picker. The stub books start with one active instruction, so a list of one or two items shows
 * whether a new one was stored.
 */
package com.welrivel.ui.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.MoreServicesActivity;
import com.welrivel.ui.standingInstruction.CrateStandingInstructionSuccess;
import com.welrivel.ui.standingInstruction.InstructionStandingHome;
import com.welrivel.ui.standingInstruction.STandingCancelTpin;
import com.welrivel.ui.standingInstruction.StandingInstruction;
import com.welrivel.ui.standingInstruction.StandingInstructionSearch;
import com.welrivel.ui.standingInstruction.StandingInstructionTpin;
import com.welrivel.ui.standingInstruction.StandingSearchDetails;
import com.welrivel.ui.standingInstruction.StnadingInstructionDetailsForm;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.StandingOrderFragment;
import unnamed.ViaBeneficiaryFragment;

/**
 * The standing-instruction menu, opened from More services' first row, creates an
 * instruction to an account number or to a beneficiary, and lists the active ones to stop one.
 */
@RunWith(RobolectricTestRunner.class)
public class StandingInstructionTest {

    @Before
    public void signIn() throws Exception {
        // Fresh books before each test; entry itself does not sign in.
        Steps.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    /** More services' first row, then the standing-instruction menu's entry: the screen its reply opens. */
    static Intent entry(int position) throws Exception {
        MoreServicesActivity more = Steps.open(MoreServicesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreServicesActivity.class));
        shadowOf((ListView) more.findViewById(R.id.list)).performItemClick(0);
        StandingInstruction menu = Steps.open(StandingInstruction.class, Steps.next(more));
        // Row 0 opens the creation screen and row 1 the list of active instructions.
        shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(position);
        return Steps.next(menu);
    }

    /** The screen's page of that kind (the tab's fragment). */
    static <T extends Fragment> T page(InstructionStandingHome home, Class<T> kind) {
        // Stays null when no attached fragment matches, so callers flush the scheduler first to
        // let the pager add its pages.
        T page = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // If more than one fragment matches, the last one found is returned.
            if (kind.isInstance(fragment)) {
                page = kind.cast(fragment);
            }
        }
        return page;
    }

    /** Picks a date in the date picker the field opens, days from today. */
    static void pick(TextView field, int days) {
        field.performClick();
        Calendar day = Calendar.getInstance();
        // Calendar.add carries over into the next month or year, so 90 days ahead near year end
        // lands in the next year.
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so no adjustment is needed.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date-set callback posted to the main looper, so the field holds the date before
        // the next step.
        ShadowLooper.idleMainLooper();
    }

    /** The account-number tab filled in and submitted. */
    static InstructionStandingHome create(String amount) throws Exception {
        InstructionStandingHome home = Steps.open(InstructionStandingHome.class, entry(0));
        // Lets the ViewPager attach its fragments; without this, page would return null.
        Robolectric.flushForegroundThreadScheduler();
        StandingOrderFragment form = page(home, StandingOrderFragment.class);
        form.sourceAccountSpinner.setSelection(1);
        // Frequency position 2 is the one the listing shows as Monthly.
        form.frequencySpinner.setSelection(2);
        form.amountField.setText(amount);
        form.siField.setText("School fees");
        form.purposeField.setText("fees");
        form.accountNumberField.setText("100200000021");
        // Starts tomorrow and ends 90 days from today, so both dates lie in the future.
        pick(form.startDateView, 1);
        pick(form.endDateView, 90);
        // Returns without waiting, so callers can go on to the next screen or read a validation
        // dialog.
        form.submitButton.performClick();
        return home;
    }

    @Test
    public void anInstructionIsCreatedAfterTheTpin() throws Exception {
        InstructionStandingHome home = create("750");
        StnadingInstructionDetailsForm details = Steps.open(StnadingInstructionDetailsForm.class, Steps.next(home));
        details.findViewById(R.id.sub_btn).performClick();
        StandingInstructionTpin pin = Steps.open(StandingInstructionTpin.class, Steps.next(details));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("2468");
        CrateStandingInstructionSuccess done = Steps.open(CrateStandingInstructionSuccess.class, Steps.next(pin));

        assertEquals("Standing instruction created", done.titleText.getText().toString());
        StandingInstructionSearch search = Steps.open(StandingInstructionSearch.class, entry(1));
        Steps.settle();
        // The instruction in the starting books plus the new one, which is listed second.
        assertEquals(2, search.items.length);
        assertEquals("SO1002 School fees - BTN 750.00 Monthly to 100200000021", search.items[1]);
    }

    @Test
    public void anInstructionToABeneficiaryIsCreated() throws Exception {
        InstructionStandingHome home = Steps.open(InstructionStandingHome.class, entry(0));
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        Robolectric.flushForegroundThreadScheduler();
        ViaBeneficiaryFragment form = page(home, ViaBeneficiaryFragment.class);
        form.src_account.setSelection(1);
        // Beneficiary position 1 ends up as account 100200000021, as the listing below shows.
        form.benificiary_account.setSelection(1);
        form.frequencySpinner.setSelection(2);
        form.edtxt_amt.setText("300");
        form.edtxt_si.setText("Rent");
        form.edtxt_purpose.setText("rent");
        pick(form.startDateText, 1);
        pick(form.endDateText, 90);
        form.btnSubmit.performClick();
        StnadingInstructionDetailsForm details = Steps.open(StnadingInstructionDetailsForm.class, Steps.next(home));
        details.findViewById(R.id.sub_btn).performClick();
        StandingInstructionTpin pin = Steps.open(StandingInstructionTpin.class, Steps.next(details));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("2468");
        Steps.open(CrateStandingInstructionSuccess.class, Steps.next(pin));

        StandingInstructionSearch search = Steps.open(StandingInstructionSearch.class, entry(1));
        Steps.settle();
        // Index 1 again, because the starting instruction stays at index 0.
        assertEquals("SO1002 Rent - BTN 300.00 Monthly to 100200000021", search.items[1]);
    }

    @Test
    public void theBeneficiaryPageKeepsItsBeneficiariesWhenTheScreenIsRecreated() throws Exception {
        ActivityController<InstructionStandingHome> screen =
                Robolectric.buildActivity(InstructionStandingHome.class, entry(0)).setup();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the pages
        // from saved state; the page checked is that restored instance.
        screen.recreate();
        Robolectric.flushForegroundThreadScheduler();
        ViaBeneficiaryFragment form = page(screen.get(), ViaBeneficiaryFragment.class);

        assertNotNull("the beneficiaries are offered again", form.benificiary_account.getAdapter());
        // More than one entry means the beneficiaries were loaded again after the rebuild.
        assertTrue(form.benificiary_account.getAdapter().getCount() > 1);
    }

    @Test
    public void anEmptyAmountIsAskedFor() throws Exception {
        InstructionStandingHome home = create("");

        // The empty amount is caught on the form, so a dialog shows and no screen starts.
        assertEquals(home.getString(R.string.pls_enter_amount), Steps.shown());
    }

    @Test
    public void aWrongTpinCreatesNothing() throws Exception {
        InstructionStandingHome home = create("750");
        StnadingInstructionDetailsForm details = Steps.open(StnadingInstructionDetailsForm.class, Steps.next(home));
        details.findViewById(R.id.sub_btn).performClick();
        StandingInstructionTpin pin = Steps.open(StandingInstructionTpin.class, Steps.next(details));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("1111");

        assertEquals("The TPIN is wrong.", Steps.shown());
        StandingInstructionSearch search = Steps.open(StandingInstructionSearch.class, entry(1));
        Steps.settle();
        // Only the starting instruction remains.
        assertEquals(1, search.items.length);
    }

    @Test
    public void aStoppedInstructionLeavesTheList() throws Exception {
        StandingInstructionSearch search = Steps.open(StandingInstructionSearch.class, entry(1));
        Steps.settle();
        // Row 0 is the only active instruction in the starting books.
        shadowOf(search.resultList).performItemClick(0);
        StandingSearchDetails details = Steps.open(StandingSearchDetails.class, Steps.next(search));
        details.findViewById(R.id.sub_btn).performClick();
        STandingCancelTpin pin = Steps.open(STandingCancelTpin.class, Steps.next(details));
        ((OtpView) pin.findViewById(R.id.edttxt_otp)).setText("2468");
        CrateStandingInstructionSuccess done = Steps.open(CrateStandingInstructionSuccess.class, Steps.next(pin));

        assertEquals("Standing instruction stopped", done.titleText.getText().toString());
        // Opened directly rather than through entry, because only the menu's second row is needed.
        StandingInstruction menu = Steps.open(StandingInstruction.class,
                new Intent(RuntimeEnvironment.getApplication(), StandingInstruction.class));
        shadowOf((ListView) menu.findViewById(R.id.list)).performItemClick(1);
        // With no active instruction left, the second row shows a message instead of opening the
        // list.
        assertEquals("You have no active standing instruction.", Steps.shown());
    }
}
