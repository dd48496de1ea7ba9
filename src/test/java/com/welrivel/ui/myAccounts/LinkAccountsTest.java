/*
 * Links a new account to mobile banking and removes a linked one, each through its form, a
 * confirmation and the TPIN, against the server started by SignedIn.as. manage() opens the
 * manage-accounts list from My accounts, and link() runs the whole add flow and returns its
 * receipt for two tests to reuse. Results are checked on the server by looking for the account
 * number in the customer's serialised accounts array. One test also saves the receipt to
 * Downloads, grants storage permission, and reads the image back through the app's content
 * provider.
 */
package com.welrivel.ui.myAccounts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.ui.ManageAccountList;
import com.welrivel.ui.MyAccounListActivity;
import com.welrivel.ui.addAccount.AddAccountConfirmation;
import com.welrivel.ui.addAccount.AddAccountForm;
import com.welrivel.ui.addAccount.AddAccountSuccess;
import com.welrivel.ui.addAccount.AddAccountTpinConf;
import com.welrivel.ui.removeAccount.RemoveAccountForm;
import com.welrivel.ui.removeAccount.RemoveAccountTpin;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.json.simple.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.bank.BankServer;

/** Linking an account to mobile banking and removing one, confirmed with the TPIN. */
@RunWith(RobolectricTestRunner.class)
public class LinkAccountsTest {

    /**
     * This is a plain substring test on the JSON text, so it relies on every account number here
     * being twelve digits and not contained in another.
     */
    static boolean linked(BankServer server, String number) {
        return ((JSONArray) server.bank.customer("tashi1").get("accounts")).toJSONString().contains(number);
    }

    /** The manage-accounts menu as My accounts' last row opens it (its label is hidden). */
    static ManageAccountList manage() throws Exception {
        MyAccounListActivity menu = Robolectric.buildActivity(MyAccounListActivity.class).setup().get();
        // The test starts the manage list itself; the shadow records this intent, and follow picks
        // it up as the menu's next screen.
        menu.startActivity(new Intent(menu, ManageAccountList.class));
        return DepositClosureTest.follow(menu, ManageAccountList.class);
    }

    /** The first account under the header ticked, confirmed and linked with the TPIN: the receipt. */
    static AddAccountSuccess link() throws Exception {
        // Row 0 of the manage list opens the add form, and row 1 the remove form.
        ManageAccountList manage = manage();
        ((ListView) manage.findViewById(R.id.list)).performItemClick(null, 0, 0);

        AddAccountForm form = DepositClosureTest.follow(manage, AddAccountForm.class);
        // Position 1 is ticked below, and position 2 is the entry aDisabledAccountCannotBeTicked
        // expects to be locked.
        assertEquals(3, form.accounts.size());
        // The user ticks the first account under the header.
        form.adapter.getView(1, null, form.accountList).findViewById(R.id.chk_box).performClick();
        // Submits with only the ticked account selected.
        form.findViewById(R.id.sub_btn).performClick();
        AddAccountConfirmation confirmation = DepositClosureTest.follow(form, AddAccountConfirmation.class);
        confirmation.findViewById(R.id.sub_btn).performClick();
        AddAccountTpinConf tpin = DepositClosureTest.follow(confirmation, AddAccountTpinConf.class);
        tpin.otpView.setText("2468");

        // The receipt screen, once the server has accepted the TPIN.
        return DepositClosureTest.follow(tpin, AddAccountSuccess.class);
    }

    @Test
    public void anAccountIsLinkedAfterTheTpin() throws Exception {
        BankServer server = SignedIn.as("tashi1");
        AddAccountSuccess success = link();
        assertEquals("Accounts linked", success.titleText.getText().toString());
        // 100100000013 is the number the server now lists as linked.
        assertTrue(linked(server, "100100000013"));
    }

    /**
     * Before this, Downloads is placed under the external storage root, which is where the
     * receipt's saved file is looked up.
     */
    @Test
    public void theDownloadedReceiptOpensInAViewerThroughTheProvider() throws Exception {
        // As on a device, the public folders lie under the external storage root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        SignedIn.as("tashi1");
        AddAccountSuccess success = link();
        // Runs the work the receipt queued on the main looper, so its views are ready before
        // Download is tapped.
        ShadowLooper.idleMainLooper();
        success.findViewById(R.id.download_txt).performClick();
        // The system's answer to the storage permission request (request code 2).
        success.onRequestPermissionsResult(2, new String[] {"storage"}, new int[] {PackageManager.PERMISSION_GRANTED});

        // The permission result is delivered by hand with request code 2. The activity the receipt
        // then starts carries the image's content URI.
        Uri image = shadowOf(success).getNextStartedActivity().getData();
        assertEquals("com.welrivel.provider", image.getAuthority());
        // The saved file is found by the URI's last path segment in the public Downloads folder.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), image.getLastPathSegment());
        // Reading through the content resolver must give exactly the bytes on disk, which shows
        // the provider maps the URI to that file.
        try (InputStream viewed = success.getContentResolver().openInputStream(image)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), viewed.readAllBytes());
        }
        // This rules out two empty arrays passing the comparison above.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aDisabledAccountCannotBeTicked() throws Exception {
        SignedIn.as("tashi1");
        ManageAccountList manage = manage();
        ((ListView) manage.findViewById(R.id.list)).performItemClick(null, 0, 0);
        AddAccountForm form = DepositClosureTest.follow(manage, AddAccountForm.class);
        // Position 2 is an account that can't be linked, so its checkbox does not take clicks.
        assertFalse(form.adapter.getView(2, null, form.accountList).findViewById(R.id.chk_box).isClickable());
    }

    @Test
    public void anAccountIsDelinkedAfterConfirmingAndTheTpin() throws Exception {
        BankServer server = SignedIn.as("tashi1");
        ManageAccountList manage = manage();
        ((ListView) manage.findViewById(R.id.list)).performItemClick(null, 1, 1);
        RemoveAccountForm form = DepositClosureTest.follow(manage, RemoveAccountForm.class);
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(2);
        // The form asks for confirmation in a dialog before going on.
        form.findViewById(R.id.sub_btn).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms, and only then is the TPIN screen started.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RemoveAccountTpin tpin = DepositClosureTest.follow(form, RemoveAccountTpin.class);
        ((OtpView) tpin.findViewById(R.id.edttxt_otp)).setText("2468");
        assertEquals("Account 100100000012 has been removed from mobile banking.", SignedIn.message());
        // The server's record no longer lists the removed number.
        assertFalse(linked(server, "100100000012"));
    }
}
