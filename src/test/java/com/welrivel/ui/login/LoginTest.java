package com.welrivel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.welrivel.R;
import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.bank.TestBank;
import unnamed.AppUtils;
import unnamed.PrefKeys;

/**
 * The start screen's login button opens the login screen; user id and MPIN are checked by the
 * replacement server, and the session and profile are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startServer() throws Exception {
        TestBank.start();
    }

    @Test
    public void userIdAndMpinLogInAndStoreTheSession() throws Exception {
        LoginActivityNew login = LogIn.open();
        // Firebase is configured, so the screen's setup runs past the push-token request.
        assertFalse(FirebaseApp.getApps(login).isEmpty());
        assertTrue(login.passwordEdit != null && login.fingerprintLayout != null);
        LogIn.type(login, "sonam1", "2580");

        // Under the hidden strings' stand-ins the user-type gate (two different hidden ids) is
        // never equal, so a login ends on the scan-and-pay form, not the dashboard.
        Intent next = Flow.nextScreen(login);
        assertEquals("com.welrivel.ui.scanpay.QrFtFormActivity", next.getComponent().getClassName());
        SharedPreferences prefs = login.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
        assertFalse(prefs.getString(PrefKeys.SESSION_TOKEN, "").isEmpty());
        assertEquals("sonam1", prefs.getString(PrefKeys.USER_ID, ""));
        assertEquals("100100000041", AppUtils.decode(prefs.getString(PrefKeys.ACCOUNT_NO, "")));
        assertEquals("Sonam Choden", AppUtils.decode(prefs.getString(PrefKeys.NAME, "")));
        assertTrue(AppUtils.decode(prefs.getString(PrefKeys.KEY_ACCOUNT_LIST, "")).contains("100100000041"));
    }

    @Test
    public void aWrongMpinIsRefusedWithTheServersMessage() throws Exception {
        LoginActivityNew login = LogIn.open();
        LogIn.type(login, "sonam1", "2581");

        assertEquals("The MPIN is wrong.", Flow.dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyMpinOrAShortUserIdSendsNothing() throws Exception {
        LoginActivityNew login = LogIn.open();
        LogIn.type(login, "sonam1", "");
        assertEquals(login.getString(R.string.pls_enter_pass), Flow.dialogMessage());

        LogIn.type(login, "sonam", "2580");
        assertEquals(login.getString(R.string.user_id_val_err_msg), Flow.dialogMessage());
        assertTrue(login.loginTask == null);
    }
}
