package com.welrivel.ui.dashboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.simple.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.bank.BankServer;
import stub.bank.TestBank;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;

/**
 * Signs a customer in at the replacement server and leaves in the app's preferences what
 * LoginActivity stores after a login; waits for the replies the screens' request tasks bring.
 */
final class SignedIn {

    static BankServer server;

    /** Fresh books, and tashi1 (MPIN 1357, TPIN 2468) signed in. */
    static BankServer tashi() throws Exception {
        server = TestBank.start();
        // The last tap's time is static and the clock starts again with each test.
        Field lastClick = AppUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        RequestParams login = new RequestParams();
        login.put(RequestFactory.OP, EncodedStrings.encodedValueA);
        login.put(RequestFactory.VERSION, "1.0");
        login.put(EncodedStrings.encodedTableB[0], "tashi1");
        login.put(EncodedStrings.encodedTableB[1], "1357");
        ServerResponse reply = new ServerResponse(server.answer(RequestParams.encode(login)).json.toJSONString());
        Context context = RuntimeEnvironment.getApplication();
        PrefKeys.putPref(context, PrefKeys.SESSION_TOKEN, reply.getSessionToken());
        PrefKeys.putPref(context, PrefKeys.USER_ID, "tashi1");
        PrefKeys.putPref(context, PrefKeys.NAME, AppUtils.encodeValue(reply.getName()));
        PrefKeys.putPref(context, PrefKeys.MOBILE, AppUtils.encodeValue(reply.getMobile()));
        PrefKeys.putPref(context, PrefKeys.ACCOUNT_NO, AppUtils.encodeValue(reply.getAccountNo()));
        PrefKeys.putPref(context, PrefKeys.RESPONSE_LIST, AppUtils.encodeValue(
                reply.getField(StringDecryptor.decrypt(-102491983154712L)).toString()));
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
