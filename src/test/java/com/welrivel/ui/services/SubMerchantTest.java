/*
 * Opens the merchant home screen straight from an intent, then checks its payment list, its
 * sound-box entry, the MPIN change, logout, and the refusal shown to a customer who is not a
 * merchant. Each test first calls signIn, so that the stub bank and the prefs a login writes both
 * exist, and then builds the screen with home(). Results are read from the stub bank through
 * Services.server, from started intents and from dialogs.
 */
package com.welrivel.ui.services;

import static com.welrivel.ui.services.Services.nextDialog;
import static com.welrivel.ui.services.Services.nextStarted;
import static com.welrivel.ui.services.Services.signIn;
import static com.welrivel.ui.services.Services.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivel.R;
import com.welrivel.ui.ChangeMpinActivity;
import com.welrivel.ui.LogoutActivity;
import com.welrivel.ui.SubMerchant.SubMerchantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefKeys;
import unnamed.TransactionAdapter;

/**
 * A merchant user's home. The login opens it only after comparing two different hidden
 * values (so never here); it is started as the login starts it, with the prefs a login leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class SubMerchantTest {

    /**
     * Builds the screen with an explicit intent that has no extras, so everything it shows comes
     * from the prefs and the server.
     */
    static SubMerchantActivity home() throws Exception {
        return Robolectric.buildActivity(SubMerchantActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubMerchantActivity.class)).setup().get();
    }

    @Test
    public void theMerchantSeesItsPaymentsAndItsSoundBox() throws Exception {
        signIn("sonam1");
        SubMerchantActivity home = home();
        RecyclerView payments = home.findViewById(R.id.rcv_view_transactions);
        // The payments arrive from a request on another thread, so the test waits until the list
        // has an adapter.
        waitFor(() -> payments.getAdapter() != null);
        TransactionAdapter adapter = (TransactionAdapter) payments.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Each item is one text row holding the date, amount, payer and reference. Item 0 is the
        // latest of the two payments.
        assertEquals("15-12-2026 11:47  BTN 1200.00 from Karma Yeshi  QR1002", adapter.items.get(0));

        home.findViewById(R.id.audio_notification_ll).performClick();
        assertEquals("com.welrivel.ui.NotificationListActivity", nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void theMerchantChangesItsMpinAndGoesBack() throws Exception {
        signIn("sonam1");
        SubMerchantActivity home = home();
        home.findViewById(R.id.change_mpin_ll).performClick();
        Intent next = nextStarted(home);
        assertEquals(ChangeMpinActivity.class.getName(), next.getComponent().getClassName());
        ChangeMpinActivity screen = Robolectric.buildActivity(ChangeMpinActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.edttxt_cmpin)).setText("2580");
        ((EditText) screen.findViewById(R.id.edttxt_mpin)).setText("1212");
        ((EditText) screen.findViewById(R.id.edttxt_re_mpin)).setText("1212");
        // The three fields take the current MPIN and then the new one twice, before the submit.
        screen.findViewById(R.id.sub_btn).performClick();

        assertEquals("Your MPIN has been changed.", nextDialog(null));
        // The stub bank's own record shows the new MPIN, which proves the change reached the
        // server and not only the screen.
        assertEquals("1212", Services.server.bank.customer("sonam1").get("mpin"));
        screen.findViewById(R.id.back_btn).performClick();
        // From the MPIN screen, the back button leads to the dashboard, not back to the merchant
        // home.
        assertEquals("com.welrivel.ui.DashboardActivity", nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        signIn("sonam1");
        SubMerchantActivity home = home();
        // The session token saved by the login is read before logout, so the server can be asked
        // about it afterwards.
        String session = RuntimeEnvironment.getApplication().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PrefKeys.SESSION_TOKEN, "");
        home.findViewById(R.id.logout_btnn).performClick();

        assertEquals(LogoutActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // A null from sessionCustomer means the server no longer ties that token to the customer.
        assertNull(Services.server.bank.sessionCustomer(session, "sonam1"));
    }

    @Test
    public void aCustomerWhoIsNoMerchantHasNoPayments() throws Exception {
        signIn("tashi1");
        SubMerchantActivity home = home();
        // For a customer who is not a merchant, the server's refusal appears as a dialog and the
        // payment list never gets an adapter.
        assertEquals("This user is not a merchant.", nextDialog(null));
        assertNull(((RecyclerView) home.findViewById(R.id.rcv_view_transactions)).getAdapter());
    }
}
