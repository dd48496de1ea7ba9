/*
 * Tests self-registration for mobile banking against the stub bank. openForm reaches the form
 * through the start screen's register link, fill sets its fields, and submitToOtp submits and
 * waits for the OTP screen. The main test then types the OTP the bank issued, accepts the welcome
 * dialog and logs in with the texted MPIN. Other tests check refusals, from the form itself or
 * from the bank, plus the second form variant and the referral-code field.
 */
package com.welrivel.ui.selfregis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;
import com.welrivel.ui.MainActivity;
import com.welrivel.ui.ForceChangeMPIN;

import org.json.simple.JSONObject;
import org.junit.Before;
import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;
import com.welrivel.ui.ForceChangeMPIN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stub.bank.BankServer;
import stub.bank.TestBank;

/**
 * The start screen's register link, the registration form, the OTP the bank sends, and the
 * customer the bank then registers; and the rules the form and the bank check.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfRegistrationTest {

    /** An account holder of stubs/registration.json who has no mobile banking yet. */
    static final String ACCOUNT = "100100000031", CID = "11308000789", MOBILE = "17555123";

    /**
     * A fresh stub bank is started before every test, so no registration carries over between
     * tests.
     */
    BankServer bank;

    @Before
    public void startServer() throws Exception {
        bank = TestBank.start();
    }

    /**
     * Checks the condition before each pause. It makes at most 500 rounds of a 10 ms sleep plus
     * one looper pass, about five seconds, and then the final assertion fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The latest dialog's message, once a dialog is up. */
    static String dialogMessage() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** The registration form, opened by the start screen's register link. */
    static SelfRegistrationActivity openForm() {
        // The form is reached through the start screen's register link, so the test also covers
        // that link's target.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.register).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SelfRegistrationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SelfRegistrationActivity.class, next).setup().get();
    }

    /**
     * idType is a spinner position, and setChecked sets the terms box without a click.
     */
    static void fill(SelfRegistrationActivity form, String account, int idType, String id, String mobile, boolean terms) {
        form.accountNoInput.setText(account);
        form.idTypeSpinner.setSelection(idType);
        form.nationalIdInput.setText(id);
        form.mobileInput.setText(mobile);
        form.termsCheckBox.setChecked(terms);
    }

    /** Sends the filled form and returns the OTP screen it leads to. */
    SelfRegisOtpConfActvity submitToOtp(SelfRegistrationActivity form) throws InterruptedException {
        form.findViewById(R.id.sub_btn).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SelfRegisOtpConfActvity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SelfRegisOtpConfActvity.class, next).setup().get();
    }

    @Test
    public void anAccountHolderRegistersWithTheOtpTheBankSent() throws Exception {
        SelfRegistrationActivity form = openForm();
        // ID type position 1 is paired with the holder's CID.
        fill(form, ACCOUNT, 1, CID, MOBILE, true);

        SelfRegisOtpConfActvity otp = submitToOtp(form);
        // 5123 is the last four digits of MOBILE, 17555123.
        assertEquals("An OTP has been sent to your mobile number ending in 5123.",
                ((TextView) otp.findViewById(R.id.msg_txt)).getText().toString());

        // The user types the code from the SMS; the last digit sends it.
        ((TextView) otp.findViewById(R.id.edttxt_otp)).setText(bank.bank.otpFor("karma3"));
        // The bank registers this holder as karma3. otpFor returns the code it issued, and typing
        // every digit sends it.
        assertTrue(dialogMessage().startsWith("You are registered for mobile banking. Your user ID is karma3;"));
        JSONObject customer = bank.bank.customer("karma3");
        // The account holder record is now linked to the new user ID.
        assertEquals("karma3", bank.bank.accountHolder(ACCOUNT).get("userId"));
        // The texted MPIN is four characters long.
        assertEquals(4, customer.get("mpin").toString().length());

        // OK leads to the login, where the new user id and the texted MPIN log in, and the
        // texted MPIN is to be changed first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A looper pass runs the button's handler, which finishes the OTP screen and starts the
        // login.
        ShadowLooper.idleMainLooper();
        assertTrue(otp.isFinishing());
        Intent toLogin = shadowOf(otp).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), toLogin.getComponent().getClassName());
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, toLogin).setup().get();
        LogIn.type(login, "karma3", customer.get("mpin").toString());
        // A first login with the texted MPIN leads to the forced MPIN change.
        assertEquals(ForceChangeMPIN.class.getName(), LogIn.nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void aWrongOtpIsRefusedAndCleared() throws Exception {
        SelfRegistrationActivity form = openForm();
        fill(form, ACCOUNT, 1, CID, MOBILE, true);
        SelfRegisOtpConfActvity otp = submitToOtp(form);
        // The sent code is read only to pick a code that differs from it.
        String sent = bank.bank.otpFor("karma3");

        ((TextView) otp.findViewById(R.id.edttxt_otp)).setText(sent.equals("000000") ? "111111" : "000000");

        assertEquals("The OTP is wrong or has expired.", dialogMessage());
        // The field is cleared for a retry, and no customer is created.
        assertEquals("", ((TextView) otp.findViewById(R.id.edttxt_otp)).getText().toString());
        assertNull(bank.bank.customer("karma3"));

        // The back link returns to the registration form.
        otp.findViewById(R.id.back_txt).performClick();
        assertEquals(SelfRegistrationActivity.class.getName(),
                shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOneVariantShowsTheBanksTermsAndReachesItsOtpScreen() throws Exception {
        // This variant is built directly, not through the start screen.
        SelfRegistrationActivityOne form = Robolectric.buildActivity(SelfRegistrationActivityOne.class).setup().get();

        form.termsText.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.txtcontent);
        // Tapping the terms text opens a dialog whose content view holds the bank's terms.
        assertTrue(terms.getText().toString().startsWith("1. Mobile banking is open to holders of an account"));

        form.accountNoInput.setText(ACCOUNT);
        form.idTypeSpinner.setSelection(1);
        form.nationalIdInput.setText(CID);
        form.mobileInput.setText(MOBILE);
        form.termsCheckBox.setChecked(true);
        form.submitButton.performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(SelfRegisOtpConfActvityOne.class.getName(), next.getComponent().getClassName());
        SelfRegisOtpConfActvityOne otp = Robolectric.buildActivity(SelfRegisOtpConfActvityOne.class, next).setup().get();
        // The typed mobile number is carried over to the variant's OTP screen.
        assertEquals(MOBILE, otp.mobileNumber);
    }

    @Test
    public void anEmptyMobileNumberIsAskedForBeforeAnythingIsSent() throws Exception {
        SelfRegistrationActivity form = openForm();
        fill(form, ACCOUNT, 1, CID, "", true);

        form.findViewById(R.id.sub_btn).performClick();

        // The expected text is read from the app's string resources.
        assertEquals(form.getString(R.string.invalid_mobile_no), dialogMessage());
        // peek returning null shows that the form started nothing.
        assertNull(shadowOf(form).peekNextStartedActivity());
    }

    @Test
    public void theTermsMustBeAccepted() throws Exception {
        SelfRegistrationActivity form = openForm();
        // Every field is valid except the terms box, which is left unticked.
        fill(form, ACCOUNT, 1, CID, MOBILE, false);

        form.findViewById(R.id.sub_btn).performClick();

        assertEquals(form.getString(R.string.pls_accept_terms), dialogMessage());
    }

    @Test
    public void theBankRefusesAnIdNumberThatIsNotTheAccountHolders() throws Exception {
        SelfRegistrationActivity form = openForm();
        // This ID differs from CID only in its last digit.
        fill(form, ACCOUNT, 1, "11308000780", MOBILE, true);

        form.findViewById(R.id.sub_btn).performClick();

        assertEquals("The ID type and number do not match the account's records.", dialogMessage());
        // No OTP was issued, because the bank refused before sending one.
        assertNull(bank.bank.otpFor("karma3"));
    }

    @Test
    public void anAccountWithMobileBankingCannotRegisterAgain() throws Exception {
        SelfRegistrationActivity form = openForm();
        // Account 100100000011 is filled with its holder's own ID and mobile, but it already has
        // mobile banking.
        fill(form, "100100000011", 1, "11512000123", "17123456", true);

        form.findViewById(R.id.sub_btn).performClick();

        assertEquals("This account is already registered for mobile banking. Please log in.", dialogMessage());
    }

    @Test
    public void theReferralCodeFieldShowsWhileItsBoxIsTickedAndAnUnknownCodeIsRefused() throws Exception {
        SelfRegistrationActivity form = openForm();
        fill(form, ACCOUNT, 1, CID, MOBILE, true);
        // The referral field is hidden until its box is ticked.
        assertEquals(View.GONE, form.referCodeInput.getVisibility());

        // performClick toggles the box and fires its listener, which shows the field. setChecked
        // alone may not.
        form.referCheckBox.performClick();
        assertEquals(View.VISIBLE, form.referCodeInput.getVisibility());
        form.referCodeInput.setText("C999999");
        form.findViewById(R.id.sub_btn).performClick();

        // The bank rejects the unknown code even though every other field is valid.
        assertEquals("The referral code is not valid.", dialogMessage());
    }
}
