/*
 * Drives MyProfileActivity and the screens its menu rows open: daily limit at row 0, favourites at
 * 1, MPIN at 2, TPIN at 3 and forgotten TPIN at 4. Each test takes the next Intent with
 * SignedIn.next, builds the screen with start, fills fields with fill and submits. Results are
 * read from the dialog message and from the server's customer record through SignedIn.customer. On
 * the OTP and TPIN screens, filling the field alone sends it.
 */
package com.welrivel.ui.dashboard;

import static com.welrivel.ui.dashboard.SignedIn.customer;
import static com.welrivel.ui.dashboard.SignedIn.latest;
import static com.welrivel.ui.dashboard.SignedIn.message;
import static com.welrivel.ui.dashboard.SignedIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.prelogin.LogIn;
import com.welrivel.ui.ChangeMpinActivity;
import com.welrivel.ui.ChangeTpinActivity;
import com.welrivel.ui.ChangeTpinViaForgotActivity;
import com.welrivel.ui.ForgotTPinOtpConfActivity;
import com.welrivel.ui.MyProfileActivity;
import com.welrivel.ui.ViewFavListActivity;
import com.welrivel.ui.myProfileTranscation.DailyLimitManagementForm;
import com.welrivel.ui.myProfileTranscation.DailyLimitManagementTpin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ImageSourceListener;

/** The profile and its rows: daily limit, favourites, MPIN, TPIN, forgotten TPIN. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    MyProfileActivity profile;

    @Before
    public void signIn() throws Exception {
        SignedIn.tashi();
        profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
    }

    /**
     * The shadow must populate the menu's rows before performItemClick can click the row at that
     * position.
     */
    void row(int position) {
        ListView menu = profile.findViewById(R.id.list);
        shadowOf(menu).populateItems();
        shadowOf(menu).performItemClick(position);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsTheCustomerAndTakesAPhotoFromTheGallery() {
        assertEquals("Tashi Dorji", ((TextView) profile.findViewById(R.id.txt_cust_name)).getText().toString());
        assertEquals("17123456", ((TextView) profile.findViewById(R.id.txt_cust_mob)).getText().toString());
        assertEquals("tashi1", ((TextView) profile.findViewById(R.id.txt_cust_id)).getText().toString());
        // Choice 1 of the source dialog opens the gallery: ACTION_PICK on the external images
        // store.
        new ImageSourceListener(profile).onClick(new android.app.AlertDialog.Builder(profile).create(), 1);
        Intent gallery = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
    }

    @Test
    public void changeMpinChecksTheCurrentOneAndKeepsTheNew() throws Exception {
        // Row 2 opens the MPIN change. The current MPIN 1111 is refused, then 1357 is accepted and
        // the new 2222 is stored.
        row(2);
        ChangeMpinActivity screen = start(ChangeMpinActivity.class, next(profile));
        fill(screen, R.id.edttxt_cmpin, "1111");
        fill(screen, R.id.edttxt_mpin, "2222");
        fill(screen, R.id.edttxt_re_mpin, "2222");
        Dialog before = latest();
        screen.findViewById(R.id.sub_btn).performClick();
        assertEquals("The current MPIN is wrong.", message(before));

        fill(screen, R.id.edttxt_cmpin, "1357");
        before = latest();
        screen.findViewById(R.id.sub_btn).performClick();
        assertEquals("Your MPIN has been changed.", message(before));
        assertEquals("2222", customer().get("mpin"));
    }

    @Test
    public void changeTpinNeedsTheSameNewTpinTwice() throws Exception {
        row(3);
        ChangeTpinActivity screen = start(ChangeTpinActivity.class, next(profile));
        fill(screen, R.id.edttxt_cmpin, "2468");
        fill(screen, R.id.edttxt_mpin, "1234");
        fill(screen, R.id.edttxt_re_mpin, "4321");
        Dialog before = latest();
        screen.findViewById(R.id.sub_btn).performClick();
        // The mismatch of 1234 and 4321 shows a new dialog, and the record keeps the old TPIN
        // 2468.
        assertTrue("a mismatch is caught before sending", latest() != before);
        assertEquals("2468", customer().get("tpin"));

        fill(screen, R.id.edttxt_re_mpin, "1234");
        before = latest();
        screen.findViewById(R.id.sub_btn).performClick();
        assertEquals("Your TPIN has been changed.", message(before));
        assertEquals("1234", customer().get("tpin"));
    }

    @Test
    public void forgottenTpinIsResetAfterTheOtp() throws Exception {
        row(4);
        Intent otpScreen = next(profile);
        ForgotTPinOtpConfActivity otp = start(ForgotTPinOtpConfActivity.class, otpScreen);
        assertEquals("Enter the OTP sent to your mobile number ending in 3456.",
                ((TextView) otp.findViewById(R.id.conf_header)).getText().toString());

        OtpView field = otp.findViewById(R.id.edttxt_otp);
        String sent = SignedIn.server.bank.otpFor("tashi1");
        // Picks an OTP that must differ from the one sent: 111111 if the sent OTP is 000000,
        // otherwise 000000.
        String wrong = sent.equals("000000") ? "111111" : "000000";
        Dialog before = latest();
        // Filling the field sends it; the wrong OTP is refused and the field is emptied for
        // another try.
        field.setText(wrong);
        assertEquals("The OTP is wrong or has expired.", message(before));
        assertEquals("the field is cleared for another try", "", field.getText().toString());

        // The right OTP leads to the reset screen, which asks for the new TPIN twice and not for
        // the current one.
        field.setText(sent);
        ChangeTpinViaForgotActivity reset = start(ChangeTpinViaForgotActivity.class, next(otp));
        fill(reset, R.id.edttxt_mpin, "8642");
        fill(reset, R.id.edttxt_re_mpin, "8642");
        before = latest();
        reset.findViewById(R.id.sub_btn).performClick();
        assertEquals("Your TPIN has been reset.", message(before));
        assertEquals("8642", customer().get("tpin"));
    }

    @Test
    public void dailyLimitIsLoadedCheckedAndSetWithTheTpin() throws Exception {
        // sonam1 has no limit of their own: the bank's.
        LogIn.as("sonam1", "2580");
        // A new profile is built after logging in as sonam1, so the rows act for that customer and
        // the limits below are the bank's.
        profile = start(MyProfileActivity.class, new Intent());
        row(0);
        DailyLimitManagementForm form = start(DailyLimitManagementForm.class, next(profile));
        EditText max = form.findViewById(R.id.edttxt_maxlimit);
        // The limits fill in after the screen opens, so the test waits until the maximum field has
        // text.
        SignedIn.waitFor(() -> max.getText().length() > 0);
        assertEquals("100000", max.getText().toString());
        assertEquals("100000", ((EditText) form.findViewById(R.id.edttxt_currentlimit)).getText().toString());
        assertEquals("100000", ((TextView) form.findViewById(R.id.availablelimit_et)).getText().toString());

        // 150,000 is above the 100000 maximum, so a dialog shows and no screen starts.
        fill(form, R.id.edttxt_newlimit, "150,000");
        Dialog before = latest();
        form.findViewById(R.id.sub_btn).performClick();
        assertTrue("above the maximum is refused", latest() != before);
        assertNull(shadowOf(form).getNextStartedActivity());

        // 75,000 is within the maximum, so the form goes on to the TPIN step.
        fill(form, R.id.edttxt_newlimit, "75,000");
        form.findViewById(R.id.sub_btn).performClick();
        DailyLimitManagementTpin tpin = start(DailyLimitManagementTpin.class, next(form));
        OtpView field = tpin.findViewById(R.id.edttxt_otp);
        before = latest();
        // 1111 is refused and the field is cleared. 1470 is then accepted, and the limit is set
        // and shown as BTN 75000.
        field.setText("1111");
        assertEquals("The TPIN is wrong.", message(before));
        assertEquals("", field.getText().toString());
        before = latest();
        field.setText("1470");
        assertEquals("Your daily limit is now BTN 75000.", message(before));
        // The form shows the new limit, the one transfers are now held to.
        DailyLimitManagementForm again = start(DailyLimitManagementForm.class, new Intent());
        EditText current = again.findViewById(R.id.edttxt_currentlimit);
        SignedIn.waitFor(() -> current.getText().length() > 0);
        assertEquals("75000.00", current.getText().toString());
    }

    @Test
    public void favouritesListTheSavedPaymentsAndARowOpensItsConfirmation() throws Exception {
        row(1);
        ViewFavListActivity favourites = start(ViewFavListActivity.class, next(profile));
        ListView list = favourites.findViewById(R.id.list);
        // There are three saved favourites. Row 0 opens the TCell recharge confirmation, with its
        // details among the extras.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent confirm = next(favourites);
        assertEquals("com.welrivel.ui.billerTCellRecharge.TCellRechrgConfActivity", confirm.getComponent().getClassName());
        assertTrue(confirm.getExtras().toString().contains("TCell Recharge 77123456: BTN 100"));
    }
}
