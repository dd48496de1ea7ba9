package com.welrivel.ui.bills;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.welrivel.prelogin.LogIn;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stub.bank.BankServer;
import stub.bank.TestBank;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

/** What the bill-payment tests share: a signed-in customer, hidden-keyed extras, waiting for replies. */
final class Bills {

    static final String USER = "tashi1";
    static final String TPIN = "2468";
    /** tashi1's first account (Nu. 25000.00), at spinner position 1. */
    static final String ACCOUNT = "100100000011";

    static BankServer server;

    /** Fresh books, and the customer logged in at the login screen. */
    static void signIn() throws Exception {
        server = TestBank.start();
        LogIn.as(USER, (String) server.bank.customer(USER).get("mpin"));
    }

    /** Sends the request a screen sends (its operation and fields) as the signed-in customer. */
    static ServerResponse send(String op, String... keysAndValues) {
        RequestParams params = RequestFactory.create(RuntimeEnvironment.getApplication(), op);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new ServerResponse(server.answer(RequestParams.encode(params)).json.toJSONString());
    }

    static String balance(String accountNo) {
        for (Object account : (JSONArray) server.bank.customer(USER).get("accounts")) {
            if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                return (String) ((JSONObject) account).get("balance");
            }
        }
        return null;
    }

    /**
     * An intent for the screen with its extras under the keys its reading lines use (pairs of a
     * hidden id and a value), as a writer using the reader's own expressions would start it.
     */
    static Intent intent(Class<?> screen, Object... idsAndValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < idsAndValues.length; i += 2) {
            intent.putExtra(StringDecryptor.decrypt((Long) idsAndValues[i]), (String) idsAndValues[i + 1]);
        }
        return intent;
    }

    /** The intent the screen starts next, once the reply has come. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The message of the dialog shown last, once one is showing. */
    static String message() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof AlertDialog
                && ShadowAlertDialog.getLatestDialog().isShowing());
        return String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
    }

    /** Runs the main looper until the condition holds; requests run on real threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
