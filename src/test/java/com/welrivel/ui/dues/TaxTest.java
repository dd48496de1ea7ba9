/*
 * Pays a tax voucher through the RRCO screens with Robolectric, for a signed-in customer. lookUp()
 * fills the voucher form and submits it, and pay() carries on from there through the confirmation
 * and the TPIN, returning the intent for the success screen. The tests check the balance, the
 * receipt, the refusal of a second payment, and what the success screen's share and download
 * actions produce. Refusals are read through Dues.shown() after lookUp().
 */
package com.welrivel.ui.dues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.welrivel.R;
import com.welrivel.ui.taxPay.RrcoTaxPaySuccess;
import com.welrivel.ui.taxPay.TaxPaymentList;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The tax menu's RRCO entry pays the tax due on a voucher. */
@RunWith(RobolectricTestRunner.class)
public class TaxTest {

    @Before
    public void signIn() throws Exception {
        Dues.signIn(RuntimeEnvironment.getApplication(), "tashi1");
    }

    /**
     * Returns the form itself rather than a next screen, so a refused lookup can be checked
     * against the form's strings.
     */
    Activity lookUp(String voucher) throws Exception {
        Activity form = Dues.row(Robolectric.buildActivity(TaxPaymentList.class).setup().get(), 0);
        Dues.choose(form, R.id.spinner_from_acc, 1);
        Dues.type(form, R.id.edttxt_to_acc, voucher);
        Dues.type(form, R.id.edttxt_remarks, "income tax");
        Dues.click(form, R.id.sub_btn);
        return form;
    }

    /** The voucher looked up, confirmed and paid with the TPIN: the receipt screen the payment opens. */
    Intent pay(String voucher) throws Exception {
        Activity conf = Dues.open(Dues.next(lookUp(voucher)));
        Dues.click(conf, R.id.sub_btn);
        Activity pin = Dues.open(Dues.next(conf));
        Dues.tpin(pin, "2468");
        return Dues.next(pin);
    }

    @Test
    public void theVoucherIsPaidOnce() throws Exception {
        Intent receipt = pay("9001001");

        assertEquals(RrcoTaxPaySuccess.class.getName(), receipt.getComponent().getClassName());
        // Checked before any second lookup, so the balance reflects a single payment.
        assertEquals("21500.00", Dues.balance("tashi1", "100100000011"));
        assertEquals("3500.00", Dues.text(Dues.open(receipt), R.id.amout_txt));
        // A second lookup of the same voucher, made after the payment, must be refused; this is
        // what makes the payment once only.
        lookUp("9001001");
        assertEquals("The tax voucher 9001001 is already paid.", Dues.shown());
    }

    @Test
    public void theReceiptIsSharedAsAContentUriOfTheSavedImage() throws Exception {
        RrcoTaxPaySuccess receipt = Dues.open(RrcoTaxPaySuccess.class, pay("9001001"));
        // Runs the work the success screen posted to the main looper while opening, before the
        // share tap.
        ShadowLooper.idleMainLooper();
        Dues.click(receipt, R.id.share_txt);

        Intent chooser = shadowOf(receipt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; the image's content URI is that inner
        // intent's EXTRA_STREAM.
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welrivel.provider", image.getAuthority());
        // The file the URI names is looked up by its last path segment under files/receipts, where
        // the screen saves the receipt image.
        File saved = new File(receipt.getFilesDir(), "receipts/" + image.getLastPathSegment());
        try (InputStream shared = receipt.getContentResolver().openInputStream(image)) {
            // Equal bytes prove that the URI serves the saved file itself.
            assertArrayEquals(Files.readAllBytes(saved.toPath()), shared.readAllBytes());
        }
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aDownloadAfterThePermissionIsGrantedSavesTheReceipt() throws Exception {
        RrcoTaxPaySuccess receipt = Dues.open(RrcoTaxPaySuccess.class, pay("9001001"));
        ShadowLooper.idleMainLooper();
        Dues.click(receipt, R.id.download_txt);
        // The system's answer to the storage permission request (request code 2).
        receipt.onRequestPermissionsResult(2, new String[] {"storage"}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Advances the main looper's clock by two seconds and runs whatever falls due, giving the
        // save time to finish and post its toast.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        String place = ShadowToast.getTextOfLatestToast();
        assertTrue(place, place.startsWith(Environment.DIRECTORY_DOWNLOADS + "/Demobank Success"));
        // The toast reads as the downloads directory, a slash and the file name, so the text after
        // the first slash is the name; for example, Download/x.jpg gives x.jpg.
        String name = place.substring(place.indexOf('/') + 1);
        assertTrue(new File(receipt.getFilesDir(), "receipts/" + name).length() > 0);
        // Picks the MediaStore insert whose DISPLAY_NAME is that file name; findFirst().get()
        // throws if no such row was inserted, which fails the test.
        ContentValues entry = shadowOf(receipt.getContentResolver()).getInsertStatements().stream()
                .map(ShadowContentResolver.InsertStatement::getContentValues)
                .filter(values -> name.equals(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)))
                .findFirst().get();
        assertEquals("image/jpeg", entry.getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void anUnknownVoucherIsRefused() throws Exception {
        lookUp("9009999");

        assertEquals("There is no tax voucher 9009999.", Dues.shown());
    }

    @Test
    public void aVoucherNumberWithoutDigitsOrWithALetterIsRefusedOnTheForm() throws Exception {
        Activity form = lookUp("000");

        assertEquals(form.getString(R.string.pls_enter_valid_voucher_no), Dues.shown());
        // Forgets the dialogs shown so far, so the second check can only pass on the message from
        // the second lookup.
        ShadowDialog.reset();
        lookUp("9001O01");
        assertEquals(form.getString(R.string.pls_enter_valid_voucher_no), Dues.shown());
    }
}
