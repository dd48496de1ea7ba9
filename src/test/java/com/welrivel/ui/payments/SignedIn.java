package com.welrivel.ui.payments;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.welrivel.prelogin.LogIn;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import stub.bank.BankServer;
import stub.bank.TestBank;

/** A customer logged in at the login screen against the test bank, and the waits the payment tests share. */
final class SignedIn {

    final BankServer server;

    /** Logs the customer in at the login screen, with the MPIN the bank keeps. */
    SignedIn(String userId) throws Exception {
        server = TestBank.start();
        LogIn.as(userId, (String) server.bank.customer(userId).get("mpin"));
    }

    /** The balance the bank now keeps for this account. */
    String balance(String userId, String accountNo) {
        for (Object account : (JSONArray) server.bank.customer(userId).get("accounts")) {
            if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                return (String) ((JSONObject) account).get("balance");
            }
        }
        return null;
    }

    /** Runs the main looper until the value is there (a reply from the bank has arrived and been handled). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            T got = value.get();
            if (got != null) {
                return got;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing came back from the bank");
    }

    /** The next screen the activity starts, once the bank's reply has made it start one. */
    static Intent next(Activity activity) throws InterruptedException {
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** The message of the dialog the screen shows, once the bank's reply has made it show one. */
    static String dialog() throws InterruptedException {
        AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestDialog());
        return shadowOf(dialog).getMessage().toString();
    }

    /** Starts the screen with the intent the previous step started it with. */
    static <A extends Activity> A open(Class<A> screen, Intent intent) {
        assertNotNull(intent);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
