/*
 * Tests scan-and-pay against the stub bank. qr builds payment text from decrypted field names, and
 * scan hands that text to the scanner screen as if the camera had read it, returning the payment
 * form it opens. From there each test goes through confirmation, TPIN and receipt, or stops at a
 * refusal dialog, then checks balances in the bank. One test instead decodes the image that My QR
 * code draws and has a second customer pay it.
 */
package com.welrivel.ui.payments;

import static com.welrivel.ui.payments.SignedIn.await;
import static com.welrivel.ui.payments.SignedIn.dialog;
import static com.welrivel.ui.payments.SignedIn.next;
import static com.welrivel.ui.payments.SignedIn.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.StringDecryptor.decrypt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.prelogin.LogIn;
import com.welrivel.ui.GenerateQrCodeActivity;
import com.welrivel.ui.QRTopupConfActivity;
import com.welrivel.ui.scanpay.QRFtTPinConfActivity;
import com.welrivel.ui.scanpay.QrFTSuccessActivity;
import com.welrivel.ui.scanpay.QrFtFormActivity;
import com.welrivel.ui.scanpay.ScanAndPayHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Scan & pay after login: a scanned QR names the merchant; the bank pays it from the customer's account. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndPayTest {

    SignedIn bank;

    @Before
    public void signIn() throws Exception {
        bank = new SignedIn("tashi1");
    }

    /** A payment QR (the scanner's prefix, then name=value pairs under the names the screens read). */
    static String qr(String payeeAccount, String amount) {
        // The first constant is the prefix, and each later constant names one parameter. Values
        // are URL-encoded, with %20 for a space. The payee account and the merchant name each
        // appear under two names.
        return decrypt(-130645493779992L) + "?"
                + decrypt(-125753526029848L) + "=Norling%20Mart&"
                + decrypt(-125809360604696L) + "=" + payeeAccount + "&"
                + decrypt(-125835130408472L) + "=17123456&"
                + decrypt(-125912439819800L) + "=" + amount + "&"
                + decrypt(-129009111240216L) + "=" + payeeAccount + "&"
                + decrypt(-129052060913176L) + "=Norling%20Mart";
    }

    /** Scans the QR and returns the payment form it opens. */
    QrFtFormActivity scan(String qr) throws Exception {
        // The camera feature is declared before the scanner is built, so its setup sees a device
        // with a camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ScanAndPayHomeActivity scanner = Robolectric.buildActivity(ScanAndPayHomeActivity.class).setup().get();
        // This feeds the text in directly. The empty point array supplies no corner positions.
        scanner.onQRCodeRead(qr, new PointF[0]);
        return open(QrFtFormActivity.class, shadowOf(scanner).getNextStartedActivity());
    }

    @Test
    public void scannedQrIsPaidFromTheChosenAccount() throws Exception {
        QrFtFormActivity form = scan(qr("300100000051", "150"));
        // The amount field is prefilled from the QR's amount value.
        assertEquals("150", ((EditText) form.findViewById(R.id.edttxt_amount)).getText().toString());
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_remarks)).setText("lunch");
        form.findViewById(R.id.sub_btn).performClick();

        QRTopupConfActivity confirm = open(QRTopupConfActivity.class, next(form));
        confirm.findViewById(R.id.sub_btn).performClick();
        Intent tpinIntent = shadowOf(confirm).getNextStartedActivity();
        // This checks that confirming leads to the TPIN screen before that screen is opened.
        assertEquals(QRFtTPinConfActivity.class.getName(), tpinIntent.getComponent().getClassName());

        QRFtTPinConfActivity tpin = open(QRFtTPinConfActivity.class, tpinIntent);
        tpin.otpView.setText("2468");
        QrFTSuccessActivity receipt = open(QrFTSuccessActivity.class, next(tpin));

        assertEquals("150.00", ((TextView) receipt.findViewById(R.id.amout_txt)).getText().toString());
        // The chosen account drops from 25000.00 to 24850.00, which is 25000.00 − 150.
        assertEquals("24850.00", bank.balance("tashi1", "100100000011"));
    }

    @Test
    public void aQrThatMyQrCodeMadeIsPaid() throws Exception {
        // tashi1's QR code for the account 100100000012, as My QR code makes it.
        GenerateQrCodeActivity mine = open(GenerateQrCodeActivity.class, new Intent());
        ((Spinner) mine.findViewById(R.id.spinner_from_acc)).setSelection(2);
        // The QR image appears only after the bank replies, so the await below polls until its
        // footer is visible.
        mine.findViewById(R.id.sub_btn).performClick();
        Bitmap image = await(() -> mine.qrFooter.getVisibility() == View.VISIBLE ? mine.qrBitmap : null);
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // The bitmap's ARGB pixels are read row by row, and ZXing decodes them back into the text
        // a scanner would see.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();

        // sonam1 scans it and pays.
        LogIn.as("sonam1", "2580");
        QrFtFormActivity form = scan(scanned);
        ((EditText) form.findViewById(R.id.edttxt_amount)).setText("300");
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_remarks)).setText("rent");
        form.findViewById(R.id.sub_btn).performClick();
        QRTopupConfActivity confirm = open(QRTopupConfActivity.class, next(form));
        confirm.findViewById(R.id.sub_btn).performClick();
        QRFtTPinConfActivity tpin = open(QRFtTPinConfActivity.class, shadowOf(confirm).getNextStartedActivity());
        // This is the second customer's own TPIN, not the first one's.
        tpin.otpView.setText("1470");
        open(QrFTSuccessActivity.class, next(tpin));

        assertEquals("15000.00", bank.balance("sonam1", "100100000041"));
        // The QR's owner receives 300, so account 100100000012 ends at 4500.50.
        assertEquals("4500.50", bank.balance("tashi1", "100100000012"));
    }

    @Test
    public void wrongTpinPaysNothing() throws Exception {
        QrFtFormActivity form = scan(qr("300100000051", "150"));
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_remarks)).setText("lunch");
        form.findViewById(R.id.sub_btn).performClick();
        QRTopupConfActivity confirm = open(QRTopupConfActivity.class, next(form));
        confirm.findViewById(R.id.sub_btn).performClick();
        QRFtTPinConfActivity tpin = open(QRFtTPinConfActivity.class, shadowOf(confirm).getNextStartedActivity());

        // A wrong TPIN is sent as soon as all four digits are set.
        tpin.otpView.setText("1111");

        assertEquals("The TPIN is wrong.", dialog());
        // The balance stays at its starting 25000.00.
        assertEquals("25000.00", bank.balance("tashi1", "100100000011"));
    }

    @Test
    public void moreThanTheBalanceIsRefusedAtTheForm() throws Exception {
        // 90000 is more than the 25000.00 in the chosen account, so the form refuses before any
        // request is sent.
        QrFtFormActivity form = scan(qr("300100000051", "90000"));
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        ((EditText) form.findViewById(R.id.edttxt_remarks)).setText("tv");
        form.findViewById(R.id.sub_btn).performClick();

        assertEquals("Insufficient balance in account 100100000011.", dialog());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void emptyRemarksSendNothing() throws Exception {
        QrFtFormActivity form = scan(qr("300100000051", "150"));
        ((Spinner) form.findViewById(R.id.spinner_from_acc)).setSelection(1);
        form.findViewById(R.id.sub_btn).performClick();

        // The message is not checked. The test only requires that a dialog appears and that no
        // screen starts.
        dialog();
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
