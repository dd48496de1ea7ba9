package com.welrivel.ui.bills;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.prelogin.LogIn;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stub.bank.BankServer;
import stub.bank.TestBank;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServerResponse;
import unnamed.SubmitTask;

/** What the bill-payment tests share: a signed-in customer, the billers' forms, waiting for replies. */
public final class Bills {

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
        RequestParams params = request(op, keysAndValues);
        return new ServerResponse(server.answer(RequestParams.encode(params)).json.toJSONString());
    }

    /** A screen's request: its operation and fields, as RequestFactory starts it. */
    static RequestParams request(String op, String... keysAndValues) {
        RequestParams params = RequestFactory.create(RuntimeEnvironment.getApplication(), op);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    static String balance(String accountNo) {
        for (Object account : (JSONArray) server.bank.customer(USER).get("accounts")) {
            if (accountNo.equals(((JSONObject) account).get("accountNo"))) {
                return (String) ((JSONObject) account).get("balance");
            }
        }
        return null;
    }

    /** The biller's form, as its menu row opens it, with the first account chosen and the number typed. */
    static <T extends Activity> T form(Class<T> screen, String number) {
        T form = Robolectric.buildActivity(screen).setup().get();
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_to_acc)).setText(number);
        return form;
    }

    /**
     * Sends the form's look-up as the branch after its number-prefix check does: that check
     * compares with a hidden prefix, which no number has under the stand-ins. The form gets the reply.
     */
    public static void lookUpAsTheFormDoes(Activity form, String op, String... keysAndValues) {
        SubmitTask task = new SubmitTask();
        task.activity = form;
        task.listener = (ResponseListener) form;
        task.execute(RequestParams.encode(request(op, keysAndValues)));
    }

    /** The texts of the screen's table (its confirmation or receipt rows), one after another. */
    static String table(Activity screen) {
        StringBuilder text = new StringBuilder();
        collect(screen.findViewById(R.id.table_lay), text);
        return text.toString();
    }

    static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The amount the receipt shows. */
    static String receiptAmount(Activity receipt) {
        return ((TextView) receipt.findViewById(R.id.amout_txt)).getText().toString();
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
