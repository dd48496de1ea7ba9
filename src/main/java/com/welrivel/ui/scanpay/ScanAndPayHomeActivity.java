/*
 * Reads a payment QR code, either from the camera or from an image picked in the gallery, and
 * hands it to QrFtFormActivity. Camera frames arrive in onQRCodeRead, and gallery images go
 * through onActivityResult into decodeQrFromBitmap, which decodes them with ZXing. Both paths
 * accept only text that starts with a fixed prefix and then call openPayForm, which stops the
 * camera, passes the text in the Intent and finishes this screen. The static resultHandled flag,
 * reset in onCreate, stops camera frames after the first handled one from being processed again.
 */
package com.welrivel.ui.scanpay;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welrivel.R;

import java.io.FileDescriptor;

import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.IntArrayLuminanceSource;
import unnamed.NavigationHelper;
import unnamed.ParamParser;
import unnamed.StringDecryptor;

/**
 * Receives decoded camera frames and clicks on the back, home, flash and gallery buttons.
 */
public class ScanAndPayHomeActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener, View.OnClickListener {
    /**
     * Static, so every instance of this screen shares one value; onCreate sets it to false for
     * each new instance.
     */
    public static boolean resultHandled = false;
    public ImageView galleryButton;
    public ImageView backButton;
    public ImageView flashButton;
    public ImageView homeButton;
    public ViewGroup topLayout;
    /**
     * Tracks the torch state set through setTorchEnabled; it starts off.
     */
    public Boolean flashOn = false;
    public QRCodeReaderView qrReaderView;

    public ScanAndPayHomeActivity() {
        super();
    }

    /**
     * Left empty, so the system back key does nothing; back_btn leads home instead.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * The reader can report a code on many frames, and the flag lets only the first one count. A
     * payload without the prefix shows an error and also sets the flag, so later frames are
     * ignored until the screen is created again.
     */
    @Override
    public final void onQRCodeRead(String payload, PointF[] points) {
        try {

            if (!resultHandled) {
                if (!payload.startsWith(StringDecryptor.decrypt(-130645493779992L))) {
                    if (!ScanAndPayHomeActivity.resultHandled) {
                        ScanAndPayHomeActivity.resultHandled = true;
                    }
                    AppMessageUtils.showValidationError(this, StringDecryptor.decrypt(-130662673649176L));
                } else {
                    // openPayForm runs before the flag is set and finishes the activity, so here
                    // the flag mainly blocks frames delivered before the camera stops.
                    this.openPayForm(payload);
                    if (!ScanAndPayHomeActivity.resultHandled) {
                        ScanAndPayHomeActivity.resultHandled = true;
                    }
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showValidationError(this, StringDecryptor.decrypt(-130739983060504L));
        }
    }

    /**
     * The title and the back and home buttons are bound outside the try, so they still work if the
     * scanner view fails to set up.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_scan_and_pay_home);
        this.topLayout = this.findViewById(R.id.layoutTop);
        this.backButton = this.findViewById(R.id.back_btn);
        this.homeButton = this.findViewById(R.id.home_btn);
        ((TextView) this.findViewById(R.id.service_title)).setText(this.getResources().getString(R.string.qr_ft));

        this.backButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        try {
            new ActivityHelper().attach(this);
            View v = getLayoutInflater().inflate(R.layout.qr_scaner_view, this.topLayout, true);
            // The flag is reset before the listener is attached, so this instance handles its
            // first valid frame.
            ScanAndPayHomeActivity.resultHandled = false;
            this.galleryButton = v.findViewById(R.id.scanGrallay);
            this.flashButton = v.findViewById(R.id.onOffFlash);
            this.galleryButton.setOnClickListener(this);
            this.flashButton.setOnClickListener(this);
            this.qrReaderView = v.findViewById(R.id.qrCodeReaderView);
            this.qrReaderView.startCamera();
            // Autofocus runs every 2000 ms.
            this.qrReaderView.setAutofocusInterval(2000L);
            this.qrReaderView.setOnQRCodeReadListener(this);
            this.qrReaderView.setQRDecodingEnabled(true);
            // The back camera (id 0).
            this.qrReaderView.setBackCamera();
        } catch (Exception ignored) {
        }
    }

    /**
     * Restarts the camera on return; the null check covers an onCreate that failed before the
     * reader view was assigned.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (this.qrReaderView != null) {
                this.qrReaderView.startCamera();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops the camera whenever the screen leaves the foreground, which pairs with the restart in
     * onResume.
     */
    @Override
    public final void onPause() {
        try {
            super.onPause();
            if (this.qrReaderView != null) {
                this.qrReaderView.stopCamera();
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                // back_btn and home_btn both lead to the home screen.
                case R.id.back_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.home_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.onOffFlash:
                    try {
                        // Each tap flips the torch, but only after a system feature check; without
                        // that feature a short toast is shown (duration 0 is LENGTH_SHORT) and
                        // flashOn keeps its value.
                        if (this.flashOn) {
                            if (this.getPackageManager().hasSystemFeature(StringDecryptor.decrypt(-130516644761112L))) {
                                if (this.qrReaderView != null) {

                                    this.qrReaderView.setTorchEnabled(false);
                                    this.flashOn = false;
                                }
                            } else {
                                Toast.makeText(this.getBaseContext(), R.string.flash_light_error, 0).show();
                            }
                        } else if (this.getPackageManager().hasSystemFeature(StringDecryptor.decrypt(-130387795742232L))) {
                            if (this.qrReaderView != null) {
                                this.qrReaderView.setTorchEnabled(true);
                                this.flashOn = true;
                            }
                        } else {
                            Toast.makeText(this.getBaseContext(), R.string.flash_light_error, 0).show();
                        }
                    } catch (Exception ignored) {
                    }
                    break;
                case R.id.scanGrallay:
                    // API level 33 and later use a different Intent action and type to pick the
                    // image; both paths use request code 9, which onActivityResult checks.
                    if (Build.VERSION.SDK_INT >= 33) {
                        Intent intent = new Intent(StringDecryptor.decrypt(-130057083260440L));
                        intent.setType(StringDecryptor.decrypt(-130173047377432L));
                        this.startActivityForResult(intent, 9);
                    } else {
                        Intent intent = new Intent(StringDecryptor.decrypt(-130207407115800L));
                        intent.setType(StringDecryptor.decrypt(-130353436003864L));
                        this.startActivityForResult(intent, 9);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles image picks made with code 9; a result of -1 is RESULT_OK.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if ((requestCode == 9) && (resultCode == -1) && (imageReturnedIntent != null)) {
            Uri selectedImage;
            Cursor cursor = null;
            // The picked URI is first queried for one column; if that fails, for example with a
            // null cursor, an error is shown and no decoding is tried.
            try {
                selectedImage = imageReturnedIntent.getData();
                String[] filePathColumn = {StringDecryptor.decrypt(-129558867054104L)};
                cursor = this.getContentResolver()
                        .query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                cursor.getString(columnIndex);
                cursor.close();
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-129584636857880L));
                return;
            }

            Bitmap bitmap = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                // If opening or decoding fails, bitmap stays null and an error is shown.
                parcelFileDescriptor = this.getContentResolver().openFileDescriptor(selectedImage, StringDecryptor.decrypt(-129692011040280L));
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            } catch (Exception ignored) {
            } finally {
                // The descriptor is closed in finally, whether or not decoding succeeded.
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (Exception ignored) {
                    }
                }
            }


            if (bitmap != null) {
                try {
                    this.decodeQrFromBitmap(bitmap);
                } catch (Exception e) {
                    AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-129584636857880L));
                }
            } else {
                AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-129584636857880L));
            }
        }
    }

    /**
     * Copies the bitmap's ARGB pixels into an array, binarizes them with HybridBinarizer and lets
     * MultiFormatReader find a code in the result.
     */
    public final void decodeQrFromBitmap(Bitmap bitmap) {
        IntArrayLuminanceSource source;
        BinaryBitmap binaryBmp;
        int[] pixels;
        int w;
        int h;
        Reader qrCodeReader;
        Result qrCodeResult;
        String strCode = StringDecryptor.decrypt(-129700600974872L);
        try {
            //get bitmap pixel array
            w = bitmap.getWidth();
            h = bitmap.getHeight();
            // Needs one int per pixel, so a 1080 by 1920 image takes 2,073,600 ints.
            pixels = new int[w * h];
            // The stride equals the width, so the rows are packed end to end.
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            source = new IntArrayLuminanceSource(w, h, pixels);
            binaryBmp = new BinaryBitmap(new HybridBinarizer(source));
            qrCodeReader = new MultiFormatReader();
            qrCodeResult = null;
            // Not-found, checksum and format failures are swallowed and leave qrCodeResult null,
            // which leads to the not-found message below.
            try {
                qrCodeResult = qrCodeReader.decode(binaryBmp);
            } catch (NotFoundException | ChecksumException | FormatException ignored) {
            }
            if (qrCodeResult != null) {
                strCode = qrCodeResult.getText();
                // Applies the same prefix rule as the camera path.
                if (!strCode.startsWith(StringDecryptor.decrypt(-130645493779992L))) {
                    AppMessageUtils.showValidationError(this, StringDecryptor.decrypt(-130662673649176L));
                    return;
                }

                // A sound plays on success, and the player releases itself when playback
                // completes.
                MediaPlayer mp = MediaPlayer.create(this, R.raw.t_bankk);
                mp.setOnCompletionListener(player -> player.release());
                mp.start();
                this.openPayForm(strCode);
            } else {
                AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-129704895942168L));
            }
        } catch (Exception exception) {
            AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-129812270124568L));
        }
    }

    /**
     * The parse result is not kept; if parsing throws, the catch shows a validation error and the
     * form is not opened.
     */
    public final void openPayForm(String qrData) {
        try {
            ParamParser.parse(qrData);
            if (qrReaderView != null) {
                // The camera is stopped before the next screen starts.
                qrReaderView.stopCamera();
            }
            Intent intent = new Intent(this, QrFtFormActivity.class);
            intent.putExtra(StringDecryptor.decrypt(-129919644306968L), qrData);
            // The form looks the text up under its own two names.
            intent.putExtra(StringDecryptor.decrypt(-125693396487704L), qrData);
            intent.putExtra(StringDecryptor.decrypt(-125723461258776L), qrData);
            this.startActivity(intent);
            // finish removes the scanner from the back stack, so returning from the form does not
            // land here.
            this.finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppMessageUtils.showValidationError(this, StringDecryptor.decrypt(-129949709078040L));
        }
    }
}
