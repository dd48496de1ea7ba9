package com.welrivel.ui.myAccounts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stub.bank.BankServer;
import stub.bank.TestBank;
import unnamed.AppUtils;
import unnamed.PrefKeys;

/** The accounts tests' shared steps: a signed-in customer's preferences, waiting for replies. */
final class SignedIn {

    /** Starts the replacement server and leaves in the preferences what a login of the user does. */
    static BankServer as(String userId) throws Exception {
        BankServer server = TestBank.start();
        JSONObject customer = server.bank.customer(userId);
        Context app = RuntimeEnvironment.getApplication();
        PrefKeys.putPref(app, PrefKeys.USER_ID, userId);
        PrefKeys.putPref(app, PrefKeys.SESSION_TOKEN, server.bank.openSession(customer));
        PrefKeys.putPref(app, PrefKeys.KEY_ACCOUNT_LIST,
                AppUtils.encodeValue(((JSONArray) customer.get("accounts")).toJSONString()));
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
