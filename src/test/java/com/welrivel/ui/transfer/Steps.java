package com.welrivel.ui.transfer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welrivel.prelogin.LogIn;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import stub.bank.BankServer;
import stub.bank.TestBank;

/** The fund-transfer tests' shared steps: a signed-in customer, and following a job screen to screen. */
final class Steps {

    static BankServer server;
    /** Runs the app's requests one after another, as the app's own task queue does, where the test can see it. */
    static ThreadPoolExecutor tasks;

    /** Fresh books, and this customer logged in at the login screen. */
    static void signIn(Context context, String userId) throws Exception {
        server = TestBank.start();
        tasks = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        LogIn.as(userId, (String) server.bank.customer(userId).get("mpin"));
    }

    /** The balance the server keeps for this account. */
    static String balance(String userId, String accountNo) {
        for (Object account : (JSONArray) server.bank.customer(userId).get("accounts")) {
            if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                return (String) ((JSONObject) account).get("balance");
            }
        }
        return null;
    }

    /** The screen the activity starts next, waiting for a server reply when one is on its way. */
    static Intent next(Activity activity) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 500 && intent == null; i++) {
            ShadowLooper.idleMainLooper();
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                Thread.sleep(10);
            }
        }
        assertNotNull(activity.getClass().getSimpleName() + " started no screen", intent);
        return intent;
    }

    /** The message of the dialog the screen shows, waiting for a server reply when one is on its way. */
    static String shown() throws InterruptedException {
        settle();
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("no message shown", dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    /** Waits until every request sent has had its reply, and the replies' own requests theirs. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (tasks.getCompletedTaskCount() == tasks.getTaskCount() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        org.junit.Assert.fail("the requests did not finish");
    }

    /** Starts the screen an intent names, as the app would. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
