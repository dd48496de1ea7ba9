package com.welrivel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.welrivel.R;
import com.welrivel.ui.LoginActivity;
import com.welrivel.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.bank.TestBank;
import unnamed.AppUtils;
import unnamed.PrefKeys;

/**
 * J08: the start screen's login button opens the login screen; user id and MPIN are checked by the
 * replacement server, and the session and profile are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startServer() throws Exception {
        TestBank.start();
    }

    static LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.login_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void logIn(LoginActivity login, String userId, String mpin) {
        ((EditText) login.findViewById(R.id.edttxt_usrname)).setText(userId);
        ((EditText) login.findViewById(R.id.edttxt_pasw)).setText(mpin);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void userIdAndMpinLogInAndStoreTheSession() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "sonam1", "2580");

        // Under the hidden strings' stand-ins the user-type gate (two different hidden ids) is
        // never equal, so a login ends on the scan-and-pay form, not the dashboard.
        Intent next = Flow.nextScreen(login);
        assertEquals("com.welrivel.ui.scanpay.QrFtFormActivity", next.getComponent().getClassName());
        SharedPreferences prefs = login.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        assertFalse(prefs.getString(PrefKeys.SESSION_TOKEN, "").isEmpty());
        assertEquals("sonam1", prefs.getString(PrefKeys.USER_ID, ""));
        assertEquals("100100000041", AppUtils.decode(prefs.getString(PrefKeys.ACCOUNT_NO, "")));
        assertEquals("Sonam Choden", AppUtils.decode(prefs.getString(PrefKeys.NAME, "")));
    }

    @Test
    public void aWrongMpinIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "sonam1", "2581");

        assertEquals("The MPIN is wrong.", Flow.dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyMpinSendsNothing() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "sonam1", "");

        assertEquals(login.getString(R.string.pls_enter_pass), Flow.dialogMessage());
        assertTrue(login.loginTask == null);
    }
}
