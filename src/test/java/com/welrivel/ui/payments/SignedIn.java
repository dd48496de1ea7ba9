package com.welrivel.ui.payments;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Supplier;

import stub.bank.BankServer;
import stub.bank.TestBank;
import unnamed.AppUtils;
import unnamed.PrefKeys;

/** The app's preferences as a login leaves them, against the test bank, and the waits the payment tests share. */
final class SignedIn {

    final BankServer server;

    /** Signs the customer in at the test bank and stores user id, session token and account list as the login does. */
    SignedIn(String userId) throws Exception {
        server = TestBank.start();
        JSONObject customer = server.bank.customer(userId);
        JSONArray accounts = new JSONArray();
        for (Object account : (JSONArray) customer.get("accounts")) {
            accounts.add(((JSONObject) account).get("accountNo"));
        }
        Context context = RuntimeEnvironment.getApplication();
        PrefKeys.prefs(context).edit()
                .putString(PrefKeys.USER_ID, userId)
                .putString(PrefKeys.SESSION_TOKEN, server.bank.openSession(customer))
                .putString(PrefKeys.KEY_ACCOUNT_LIST, AppUtils.encode(accounts.toJSONString()))
                .commit();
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
