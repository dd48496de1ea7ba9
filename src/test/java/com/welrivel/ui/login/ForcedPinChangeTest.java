/*
 * Tests the forced MPIN and TPIN change a customer meets at login when the bank has flagged the
 * PINs, against the test bank server. logInPema() logs the customer in and returns the intent for
 * the screen the server's flags lead to, and enter() fills and submits the change form. The tests
 * read the outcome from the dialog, the bank's stored PINs and the screen started next. The
 * session tests also follow the logout screen and check what a forgotten session leaves unchanged.
 */
package com.welrivel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.ui.ForceChangeMPIN;
import com.welrivel.ui.ForceChangeTPIN;
import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;
import com.welrivel.ui.LogoutActivity;
import com.welrivel.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.bank.BankServer;
import stub.bank.TestBank;
import unnamed.PrefKeys;

/**
 * A customer whose PINs the bank reset must change them at login; the forced
 * change screen's home button logs out, and an ended session leads to the logout screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedPinChangeTest {

    BankServer server;

    @Before
    public void startServer() throws Exception {
        server = TestBank.start();
    }

    /** Logs pema02 in from the start screen; the login opens the screen the server's flags ask for. */
    static Intent logInPema() throws Exception {
        // Each call opens a fresh login screen, so a test can change the customer's flags before
        // logging in, as the TPIN test does.
        LoginActivityNew login = LogIn.open();
        LogIn.type(login, "pema02", "8642");
        return Flow.nextScreen(login);
    }

    /**
     * The current, new and confirmed PIN go into the same three fields on both the MPIN and TPIN
     * screens before submit is tapped; callers pass the MPIN or TPIN as the current PIN.
     */
    static void enter(android.app.Activity screen, String current, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.edttxt_cmpin)).setText(current);
        ((EditText) screen.findViewById(R.id.edttxt_mpin)).setText(fresh);
        ((EditText) screen.findViewById(R.id.edttxt_re_mpin)).setText(confirm);
        screen.findViewById(R.id.sub_btn).performClick();
    }

    @Test
    public void loginWithAResetMpinLeadsToItsChangeAndBackToLogin() throws Exception {
        Intent next = logInPema();
        // While forceChangeMpin is on, login leads to the MPIN change; the TPIN test clears that
        // flag to reach the TPIN screen.
        assertEquals(ForceChangeMPIN.class.getName(), next.getComponent().getClassName());
        ForceChangeMPIN change = Robolectric.buildActivity(ForceChangeMPIN.class, next).setup().get();

        enter(change, "8642", "1111", "1111");

        assertEquals("Your MPIN has been changed.", Flow.dialogMessage());
        // The bank's record now holds the new MPIN, which confirms the change beyond the screen's
        // message.
        assertEquals("1111", server.bank.customer("pema02").get("mpin"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the success dialog returns to the login screen.
        assertEquals(LoginActivityNew.class.getName(), Flow.nextScreen(change).getComponent().getClassName());
    }

    @Test
    public void loginWithAResetTpinLeadsToItsChange() throws Exception {
        // pema02 changed the MPIN on an earlier login; the TPIN is still to change.
        server.bank.customer("pema02").put("forceChangeMpin", false);
        Intent next = logInPema();
        assertEquals(ForceChangeTPIN.class.getName(), next.getComponent().getClassName());
        ForceChangeTPIN change = Robolectric.buildActivity(ForceChangeTPIN.class, next).setup().get();

        enter(change, "9753", "3333", "3333");

        assertEquals("Your TPIN has been changed.", Flow.dialogMessage());
        assertEquals("3333", server.bank.customer("pema02").get("tpin"));
    }

    @Test
    public void aWrongCurrentMpinIsRefused() throws Exception {
        ForceChangeMPIN change = Robolectric.buildActivity(ForceChangeMPIN.class, logInPema()).setup().get();

        // 8640 differs from the current 8642 only in its last digit.
        enter(change, "8640", "1111", "1111");

        assertEquals("The current MPIN is wrong.", Flow.dialogMessage());
        // A refused change leaves the stored MPIN at its old value.
        assertEquals("8642", server.bank.customer("pema02").get("mpin"));
    }

    @Test
    public void differingOrShortNewPinsSendNothing() throws Exception {
        ForceChangeMPIN change = Robolectric.buildActivity(ForceChangeMPIN.class, logInPema()).setup().get();

        enter(change, "8642", "1111", "2222");
        // Differing new and confirmed PINs show a toast, while a three-digit PIN shows a dialog.
        assertEquals(change.getString(R.string.pass_must_same), ShadowToast.getTextOfLatestToast());
        enter(change, "8642", "111", "111");
        assertEquals(change.getString(R.string.new_pin_validaion_error_msg), Flow.dialogMessage());
        // No task was created for either attempt, so nothing reached the server.
        assertNull(change.task);
    }

    @Test
    public void homeButtonLogsOutToTheLogoutScreenAndTheStartScreen() throws Exception {
        ForceChangeMPIN change = Robolectric.buildActivity(ForceChangeMPIN.class, logInPema()).setup().get();

        change.findViewById(R.id.home_btn).performClick();

        Intent logout = Flow.nextScreen(change);
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class, logout).setup().get();
        // The logout screen's OK then leads to MainActivity, the start screen.
        assertEquals("You have been logged out.", ((TextView) screen.findViewById(R.id.logout_txt)).getText().toString());
        screen.findViewById(R.id.ok_btn).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEndedSessionLeadsToTheLogoutScreen() throws Exception {
        Intent next = logInPema();
        // The server has forgotten the session (a restart, or it timed out).
        server.bank.reload();
        // The screen is built only after the reload, so its submit meets a session the server no
        // longer knows.
        ForceChangeMPIN change = Robolectric.buildActivity(ForceChangeMPIN.class, next).setup().get();

        enter(change, "8642", "1111", "1111");

        Intent logout = Flow.nextScreen(change);
        assertEquals(LogoutActivity.class.getName(), logout.getComponent().getClassName());
        // The ended session refuses the change, yet the saved user id stays for the next login.
        assertEquals("8642", server.bank.customer("pema02").get("mpin"));
        assertEquals("pema02", change.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.USER_ID, ""));
    }
}
