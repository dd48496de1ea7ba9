/*
 * Covers the forgotten MPIN and forgotten user ID flows against the test bank server. follow()
 * taps a link on a fresh login screen and returns the intent it started. fill() types the
 * identifier, the ID number and the ID type into either flow's form and submits it. The MPIN flow
 * then runs through the OTP screen, which sends the code once it is complete, to the reset screen.
 * Each test reads the result from a dialog, sometimes together with the bank's stored MPIN or OTP,
 * or a task left unset.
 */
package com.welrivel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.ForgotUserIdActivityNew;
import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;
import com.welrivel.ui.ResetMpinViaForgotPin;
import com.welrivel.ui.forgotmpin.ForgotMpinActivityNew;
import com.welrivel.ui.forgotmpin.ForgotMpinOtpConfirmationNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.bank.BankServer;
import stub.bank.TestBank;

/**
 * Forgotten MPIN, from the login screen's link through the OTP to a new MPIN, and forgotten
 * user id. The links are hidden under the stand-ins (the user-type gate compares two hidden ids),
 * so their click handler is run as a tap would run it.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgottenCredentialsTest {

    /**
     * Started for each test by startServer(); the tests read the customer's stored MPIN and
     * pending OTP from its bank.
     */
    BankServer server;

    @Before
    public void startServer() throws Exception {
        server = TestBank.start();
    }

    static Intent follow(int link) throws Exception {
        LoginActivityNew login = LogIn.open();
        login.findViewById(link).performClick();
        // The link's screen is not built here; callers build it from this intent.
        return shadowOf(login).getNextStartedActivity();
    }

    /**
     * The field id picks the value: the customer id field gets the user id, and any other field
     * gets the account number. idType is a spinner position, and 0 leaves no ID type chosen. For
     * example, fill(forgot, R.id.edttxt_ac_no, "", 1) types the account number, an empty ID number
     * and type 1.
     */
    static void fill(android.app.Activity screen, int field, String idNumber, int idType) {
        ((EditText) screen.findViewById(field)).setText(field == R.id.edttxt_customer_id ? "sonam1" : "100100000041");
        ((EditText) screen.findViewById(R.id.edttxt_nat_id)).setText(idNumber);
        ((Spinner) screen.findViewById(R.id.spinner_id_type)).setSelection(idType);
        screen.findViewById(R.id.sub_btn).performClick();
    }

    @Test
    public void forgottenMpinIsResetWithTheTextedOtp() throws Exception {
        Intent first = follow(R.id.for_pass_txt);
        assertEquals(ForgotMpinActivityNew.class.getName(), first.getComponent().getClassName());
        ForgotMpinActivityNew forgot = Robolectric.buildActivity(ForgotMpinActivityNew.class, first).setup().get();
        fill(forgot, R.id.edttxt_customer_id, "11410000789", 1);

        // The OTP screen's intent follows the server's reply to the ID check.
        Intent otpStep = Flow.nextScreen(forgot);
        ForgotMpinOtpConfirmationNew otp = Robolectric.buildActivity(ForgotMpinOtpConfirmationNew.class, otpStep).setup().get();
        // The mobile number appears only by its last digits.
        assertEquals("An OTP has been sent to your mobile number ending in 8899.",
                ((TextView) otp.findViewById(R.id.msg_txt)).getText().toString());
        // The last digit completes the code, which sends it.
        ((OtpView) otp.findViewById(R.id.edttxt_otp)).setText(server.bank.otpFor("sonam1"));

        Intent resetStep = Flow.nextScreen(otp);
        ResetMpinViaForgotPin reset = Robolectric.buildActivity(ResetMpinViaForgotPin.class, resetStep).setup().get();
        ((EditText) reset.findViewById(R.id.edttxt_mpin)).setText("9090");
        ((EditText) reset.findViewById(R.id.edttxt_re_mpin)).setText("9090");
        reset.findViewById(R.id.sub_btn).performClick();

        assertEquals("Your MPIN has been reset. Please log in with the new MPIN.", Flow.dialogMessage());
        assertEquals("9090", server.bank.customer("sonam1").get("mpin"));
        // Confirming the dialog leads back to login, where 9090 is now the MPIN the bank holds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivityNew.class.getName(), Flow.nextScreen(reset).getComponent().getClassName());
    }

    @Test
    public void aTooShortNewMpinIsRefusedAndTheCorrectedOneIsSet() throws Exception {
        ForgotMpinActivityNew forgot = Robolectric.buildActivity(ForgotMpinActivityNew.class, follow(R.id.for_pass_txt)).setup().get();
        fill(forgot, R.id.edttxt_customer_id, "11410000789", 1);
        ForgotMpinOtpConfirmationNew otp = Robolectric.buildActivity(ForgotMpinOtpConfirmationNew.class, Flow.nextScreen(forgot)).setup().get();
        ((OtpView) otp.findViewById(R.id.edttxt_otp)).setText(server.bank.otpFor("sonam1"));
        // The correct OTP leads straight to the reset screen, since this test is about the new
        // MPIN's length.
        ResetMpinViaForgotPin reset = Robolectric.buildActivity(ResetMpinViaForgotPin.class, Flow.nextScreen(otp)).setup().get();
        EditText mpin = reset.findViewById(R.id.edttxt_mpin);
        EditText again = reset.findViewById(R.id.edttxt_re_mpin);
        mpin.setText("909");
        again.setText("909");
        reset.findViewById(R.id.sub_btn).performClick();
        // A three-digit MPIN is refused with the validation dialog.
        assertEquals(reset.getString(R.string.new_pin_validaion_error_msg), Flow.dialogMessage());
        // Closing this dialog matters: dialogMessage() waits for a showing dialog, so the next
        // check waits for the reply to the corrected MPIN instead of rereading this one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The same fields are reused, and the corrected four-digit MPIN goes through.
        mpin.setText("9090");
        again.setText("9090");
        reset.findViewById(R.id.sub_btn).performClick();

        assertEquals("Your MPIN has been reset. Please log in with the new MPIN.", Flow.dialogMessage());
        assertEquals("9090", server.bank.customer("sonam1").get("mpin"));
    }

    @Test
    public void aWrongOtpIsRefusedAndCleared() throws Exception {
        ForgotMpinActivityNew forgot = Robolectric.buildActivity(ForgotMpinActivityNew.class, follow(R.id.for_pass_txt)).setup().get();
        fill(forgot, R.id.edttxt_customer_id, "11410000789", 1);
        ForgotMpinOtpConfirmationNew otp = Robolectric.buildActivity(ForgotMpinOtpConfirmationNew.class, Flow.nextScreen(forgot)).setup().get();
        // Uses 000000 unless that is the texted OTP, in which case it uses 111111, so the typed
        // code is never the valid one.
        String wrong = server.bank.otpFor("sonam1").equals("000000") ? "111111" : "000000";

        ((OtpView) otp.findViewById(R.id.edttxt_otp)).setText(wrong);

        assertEquals("The OTP is wrong or has expired.", Flow.dialogMessage());
        assertEquals("", ((OtpView) otp.findViewById(R.id.edttxt_otp)).getText().toString());
        // A refused OTP opens no next screen.
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void anIdNumberOfAnotherCustomerGetsNoOtp() throws Exception {
        ForgotMpinActivityNew forgot = Robolectric.buildActivity(ForgotMpinActivityNew.class, follow(R.id.for_pass_txt)).setup().get();
        // An ID number that isn't this customer's, in an otherwise complete form.
        fill(forgot, R.id.edttxt_customer_id, "11512000123", 1);

        assertEquals("The user ID and ID number do not match our records.", Flow.dialogMessage());
        // No OTP is pending for the customer at the bank.
        assertNull(server.bank.otpFor("sonam1"));
    }

    @Test
    public void noIdTypeChosenSendsNothing() throws Exception {
        ForgotMpinActivityNew forgot = Robolectric.buildActivity(ForgotMpinActivityNew.class, follow(R.id.for_pass_txt)).setup().get();
        fill(forgot, R.id.edttxt_customer_id, "11410000789", 0);

        assertEquals(forgot.getString(R.string.dropdownEmp_Err), Flow.dialogMessage());
        // The dropdown error shows and no apiTask exists, so the form stopped on the screen.
        assertNull(forgot.apiTask);
    }

    @Test
    public void forgottenUserIdIsToldForAnAccountAndIdNumber() throws Exception {
        Intent first = follow(R.id.for_id_txt);
        assertEquals(ForgotUserIdActivityNew.class.getName(), first.getComponent().getClassName());
        ForgotUserIdActivityNew forgot = Robolectric.buildActivity(ForgotUserIdActivityNew.class, first).setup().get();

        // For this flow the account number field is filled, not the user id.
        fill(forgot, R.id.edttxt_ac_no, "11410000789", 1);

        assertEquals("Your user ID is sonam1.", Flow.dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once the dialog with the user id is confirmed, the screen returns to login.
        assertEquals(LoginActivityNew.class.getName(), Flow.nextScreen(forgot).getComponent().getClassName());
    }

    @Test
    public void forgottenUserIdNeedsTheIdNumberOfTheAccountsHolder() throws Exception {
        ForgotUserIdActivityNew forgot = Robolectric.buildActivity(ForgotUserIdActivityNew.class, follow(R.id.for_id_txt)).setup().get();

        // The ID number given is not the account holder's, so the server refuses the pair.
        fill(forgot, R.id.edttxt_ac_no, "10705000456", 1);

        assertEquals("The account number and ID number do not match our records.", Flow.dialogMessage());
    }

    @Test
    public void anEmptyIdNumberSendsNothing() throws Exception {
        ForgotUserIdActivityNew forgot = Robolectric.buildActivity(ForgotUserIdActivityNew.class, follow(R.id.for_id_txt)).setup().get();

        fill(forgot, R.id.edttxt_ac_no, "", 1);

        assertEquals(forgot.getString(R.string.pls_enter_nat_id), Flow.dialogMessage());
        // No lookupTask was created: the empty ID number stops the form before any request.
        assertNull(forgot.lookupTask);
    }
}
