package com.welrivel.ui.dues;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.welrivel.prelogin.LogIn;
import com.welrivel.otpview.OtpView;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stub.bank.BankServer;
import stub.bank.TestBank;

/** The insurance, loan and tax tests' shared steps: a signed-in customer, and following a job screen to screen. */
final class Dues {

    static BankServer server;

    /** Fresh books, and this customer logged in at the login screen. */
    static void signIn(Context context, String userId) throws Exception {
        server = TestBank.start();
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
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestDialog() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("no message shown", dialog);
        return shadowOf(dialog).getMessage().toString();
    }

    /** Waits until the field is set, as a reply's handler sets it. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Starts the screen an intent names, as the app would. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen the intent names, by name (for screens the tests do not name as classes). */
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws ClassNotFoundException {
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static Activity row(Activity menu, int row) throws Exception {
        shadowOf((ListView) menu.findViewById(com.welrivel.R.id.list)).performItemClick(row);
        return open(next(menu));
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void choose(Activity screen, int id, int position) {
        ((Spinner) screen.findViewById(id)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void tpin(Activity screen, String tpin) {
        ((OtpView) screen.findViewById(com.welrivel.R.id.edttxt_otp)).setText(tpin);
    }

    static String text(Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
