package com.welrivel.ui.dashboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welrivel.prelogin.LogIn;

import org.json.simple.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.bank.BankServer;
import stub.bank.TestBank;
import unnamed.AppUtils;

/**
 * Logs a customer in at the login screen against the replacement server; waits for the replies
 * the screens' request tasks bring.
 */
final class SignedIn {

    static BankServer server;

    /** Fresh books, and tashi1 (MPIN 1357, TPIN 2468) logged in at the login screen. */
    static BankServer tashi() throws Exception {
        server = TestBank.start();
        // The last tap's time is static and the clock starts again with each test.
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        LogIn.as("tashi1", "1357");
        return server;
    }

    static JSONObject customer() {
        return server.bank.customer("tashi1");
    }

    /** Runs the main looper until the condition holds; the requests use real threads. */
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

    /** Taps the view a while after any earlier tap (the dashboard drops a tap within a second of another). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view.performClick();
    }

    /** The next screen the activity starts (permission requests left aside). */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** The screen started since, if any, after the replies have had time to come. */
    static Intent started(Activity activity) throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null
                    && !intent.getComponent().getPackageName().equals("org.robolectric.permissioncontroller")) {
                return intent;
            }
        }
        return null;
    }

    /** The message of the next dialog shown after the given one. */
    static String message(Dialog before) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static Dialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
