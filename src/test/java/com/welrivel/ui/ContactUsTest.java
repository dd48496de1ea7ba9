/*
 * Drives the contact screen as a user reaches it: open() follows the login screen's contact link
 * and builds ContactUsActivity from the intent that link starts. The first test checks the mail
 * card's chooser, grants the phone permission in both places the screen can check it, then picks a
 * number from the call dialog and checks the call intent. The second leaves the permission
 * ungranted and expects a permission request instead of the dialog. Each getNextStartedActivity
 * call takes the oldest intent not yet taken, so each check reads the intent its own click
 * started.
 */
package com.welrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StringDecryptor.decrypt;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welrivel.R;
import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


/** The login screen's contact link opens ContactUsActivity: an e-mail chooser, and a call to a listed number. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    /** ContactUsActivity, opened by the contact link of the login screen that the start screen opens. */
    ContactUsActivity open() throws Exception {
        LoginActivityNew login = LogIn.open();
        login.findViewById(R.id.ll_contact_us).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());
        // Building the screen from the started intent, not a fresh one, gives it whatever extras
        // the login screen put on that intent.
        return Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
    }

    @Test
    public void mailCardOpensAChooserAndCallCardCallsTheChosenNumber() throws Exception {
        ContactUsActivity contact = open();

        contact.findViewById(R.id.contact_us_card1).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser under EXTRA_INTENT, so its action and extra
        // are read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(decrypt(-66371308195352L), mail.getAction());
        assertEquals(decrypt(-66744970350104L), mail.getStringExtra(decrypt(-66620416298520L)));

        // The user has granted the phone permission (its name is hidden: these are the
        // placeholders the screen checks, through the context and through the package manager).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(decrypt(-65344811011608L));
        PackageInfo info = shadowOf(contact.getPackageManager()).getInternalMutablePackageInfo(contact.getPackageName());
        info.requestedPermissions = new String[]{decrypt(-65971876236824L)};
        // The flags array lines up with requestedPermissions by index, so its one entry marks the
        // one requested permission as granted.
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};

        contact.findViewById(R.id.contact_us_card).performClick();
        AlertDialog numbers = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The number list has six entries, and item 1 is the second of them; the call's data is
        // compared as one Uri built from the two concatenated parts.
        assertEquals(6, numbers.getListView().getAdapter().getCount());
        shadowOf(numbers).clickOnItem(1);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(decrypt(-66100725255704L), call.getAction());
        assertEquals(Uri.parse(decrypt(-66216689372696L) + decrypt(-65623983885848L)), call.getData());

        contact.findViewById(R.id.back_btn).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void withoutThePhonePermissionTheCallCardAsksForItFirst() throws Exception {
        ContactUsActivity contact = open();

        contact.findViewById(R.id.contact_us_card).performClick();

        // Request code 16 is the screen's own permission request; with no dialog yet and the
        // permission still denied, the call waits for the user's answer.
        assertEquals(16, shadowOf(contact).getLastRequestedPermission().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(PackageManager.PERMISSION_DENIED,
                contact.checkSelfPermission(decrypt(-65344811011608L)));
    }
}
