package com.welrivel.ui.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.welrivel.prelogin.LogIn;

import org.json.simple.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.bank.BankServer;
import stub.bank.TestBank;
import unnamed.AppUtils;

/** What the services tests share: a customer logged in at the login screen, and waiting for replies. */
final class Services {

    static BankServer server;

    /** Fresh books, and the customer logged in at the login screen. */
    static JSONObject signIn(String userId) throws Exception {
        server = TestBank.start();
        JSONObject customer = server.bank.customer(userId);
        LogIn.as(userId, (String) customer.get("mpin"));
        // The first tap on a new screen is never taken for a double tap of the previous test's.
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        return customer;
    }

    /** Runs the main looper until the condition holds; requests go out on real threads. */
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

    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The message of the dialog shown after this one, once it shows. */
    static String nextDialog(Object before) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog() != before);
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }
}
