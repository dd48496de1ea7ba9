package com.welrivel.ui.myAccounts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.welrivel.prelogin.LogIn;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stub.bank.BankServer;
import stub.bank.TestBank;

/** The accounts tests' shared steps: a customer logged in at the login screen, waiting for replies. */
final class SignedIn {

    /** Starts the replacement server and logs the user in at the login screen. */
    static BankServer as(String userId) throws Exception {
        BankServer server = TestBank.start();
        LogIn.as(userId, (String) server.bank.customer(userId).get("mpin"));
        return server;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The screen the activity starts next, once it does. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the message dialog shown last, once one shows. */
    static String message() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        return shadowOf((android.app.AlertDialog) dialog).getMessage().toString();
    }
}
