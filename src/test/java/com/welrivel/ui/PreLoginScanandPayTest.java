/*
 * Exercises PreLoginScanandPay, which is built fresh before each test with the camera feature and
 * a media info provider in place. Codes reach it in two ways: through decodeQrFromBitmap for
 * gallery images, which are made here by zxing's QRCodeWriter, and through onQRCodeRead for camera
 * reads. An accepted code is stored under PrefKeys.KEY_SCAN_SCREEN and the login screen opens. A
 * rejected one leaves one fixed value in that preference and starts nothing. The first test
 * carries on through the login to the payment form the code describes.
 */
package com.welrivel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welrivel.R;
import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;
import com.welrivel.ui.scanpay.QrFtFormActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stub.bank.TestBank;
import unnamed.PrefKeys;
import unnamed.StringDecryptor;

/**
 * Pre-login scan & pay: a QR from the gallery or the camera is decoded, saved, and login opens;
 * after the login the payment form shows what the QR names. The start screen's scan button checks
 * a hidden permission name other than the one it asks for, so the scanner is opened as it opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreLoginScanandPayTest {

    private PreLoginScanandPay activity;

    @Before
    public void setUp() {
        // Both settings are made before the activity is built, because setup() runs its creation
        // at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // The success sound (R.raw.t_bankk) plays on a shadow player that needs to know the media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        activity = Robolectric.buildActivity(PreLoginScanandPay.class).setup().get();
    }

    /** A QR image made by zxing's own writer, as a gallery bitmap. */
    private static Bitmap qrBitmap(String text) throws Exception {
        // 240 is the requested size in pixels, but the loops use the width and height the matrix
        // reports.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row: pixel (x, y) lands at y * width + x, so with a
                // width of 240 the point (5, 2) is at index 485.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private String savedQr() {
        // Null comes back only when nothing was saved; the rejection tests compare the result with
        // a set value instead.
        return PrefKeys.prefs(activity).getString(PrefKeys.KEY_SCAN_SCREEN, null);
    }

    private void assertOpensLogin() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivityNew.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scannedQrReachesThePaymentFormAfterTheLogin() throws Exception {
        TestBank.start();
        // Unlike the other tests, this one needs the bank server and the login providers, because
        // it goes on through a real login.
        LogIn.startProviders();
        String qr = StringDecryptor.decrypt(-119143571361304L) + "?"
                + StringDecryptor.decrypt(-125753526029848L) + "=Corner%20Shop&"
                + StringDecryptor.decrypt(-125809360604696L) + "=300100000051&"
                + StringDecryptor.decrypt(-125835130408472L) + "=17123456&"
                + StringDecryptor.decrypt(-125912439819800L) + "=150";
        // The points argument is an empty array; only the code's text is given for the screen to
        // act on.
        activity.onQRCodeRead(qr, new PointF[0]);
        Intent toLogin = shadowOf(activity).getNextStartedActivity();

        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, toLogin).setup().get();
        LogIn.type(login, "sonam1", "2580");
        // The saved code decides where the login leads, and here that is the payment form.
        Intent toForm = LogIn.nextScreen(login);

        assertEquals(QrFtFormActivity.class.getName(), toForm.getComponent().getClassName());
        QrFtFormActivity form = Robolectric.buildActivity(QrFtFormActivity.class, toForm).setup().get();
        // The form shows the merchant name with %20 decoded to a space, and the amount exactly as
        // it was sent.
        assertEquals("Corner Shop", ((EditText) form.findViewById(R.id.edttxt_merchant_name)).getText().toString());
        assertEquals("150", ((EditText) form.findViewById(R.id.edttxt_amount)).getText().toString());
    }

    @Test
    public void galleryQrIsDecodedSavedAndOpensLogin() throws Exception {
        String qr = "pay?merchant=Corner%20Shop&amount=150";

        activity.decodeQrFromBitmap(qrBitmap(qr));

        assertEquals(qr, savedQr());
        assertOpensLogin();
    }

    @Test
    public void imageWithoutQrKeepsTheScreen() {
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);

        activity.decodeQrFromBitmap(blank);

        // An image with no code and a code that is no payment code both leave the same stored
        // value and start nothing.
        assertEquals(StringDecryptor.decrypt(-117825016401432L), savedQr());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void galleryQrThatIsNoPaymentQrIsRejected() throws Exception {
        activity.decodeQrFromBitmap(qrBitmap("just some text"));

        assertEquals(StringDecryptor.decrypt(-117825016401432L), savedQr());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraHandlesOnlyTheFirstPrefixedScan() {
        String qr = StringDecryptor.decrypt(-119143571361304L) + "?merchant=A&amount=5";

        activity.onQRCodeRead(qr, new PointF[0]);
        // This second read also carries the prefix but is ignored: the saved code stays the first
        // one, and only one intent was started, which assertOpensLogin takes before the final null
        // check.
        activity.onQRCodeRead(qr + "&again=1", new PointF[0]);

        assertEquals(qr, savedQr());
        assertOpensLogin();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cameraScanWithoutThePrefixIsRejected() {
        activity.onQRCodeRead("other?merchant=A", new PointF[0]);

        assertEquals(StringDecryptor.decrypt(-117825016401432L), savedQr());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
