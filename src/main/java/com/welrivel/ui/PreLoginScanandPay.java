/*
 * Stores a fixed StringDecryptor value under KEY_SCAN_SCREEN on entry, inflates the scanner into
 * topLayout and starts the back camera. Camera reads pass through onQRCodeRead, which accepts only
 * text with a fixed prefix. Gallery picks use request code 9 and pass through onActivityResult and
 * decodeQrFromBitmap. Both paths end in processQrData, which overwrites KEY_SCAN_SCREEN with the
 * scanned text and opens the payment screen. The camera stops in onPause and restarts in onResume.
 */
package com.welrivel.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.net.Uri;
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

import unnamed.IntArrayLuminanceSource;
import unnamed.PrefKeys;
import unnamed.AppMessageUtils;
import unnamed.StringDecryptor;
import unnamed.NavigationHelper;
import unnamed.ParamParser;
import unnamed.AppUtils;

/**
 * QR scan screen used before login. It scans from the camera or from a gallery image and sends
 * accepted text to processQrData. Camera results arrive in onQRCodeRead.
 */
public class PreLoginScanandPay extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener, View.OnClickListener {

    public ViewGroup topLayout;
    public QRCodeReaderView qrReader;
    /**
     * Static, so it is shared by every instance. It is reset only in onCreate. After the first
     * camera read, accepted or rejected, later camera reads are ignored until the activity is
     * created again. The gallery path neither reads nor sets it.
     */
    public static boolean scanned;
    public ImageView galleryButton, flashButton, backButton;
    /**
     * Flips only after a torch call was actually made, that is, when the feature exists and
     * qrReader is not null.
     */
    public Boolean flashOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_login_scanand_pay);

        PrefKeys.save(this, PrefKeys.KEY_SCAN_SCREEN, StringDecryptor.decrypt(-117825016401432L));
        backButton = findViewById(R.id.back_btn);

        TextView titleText = findViewById(R.id.tvTitle);
        titleText.setText(getResources().getString(R.string.scanQrcodeToPay));
        backButton.setOnClickListener(this);
        topLayout = findViewById(R.id.layoutTop);

        try {
            // With attachToRoot true, inflate returns topLayout itself, so the lookups below
            // search the whole top layout.
            View lView = getLayoutInflater().inflate(R.layout.qr_scaner_view, topLayout, true);
            scanned = false;

            galleryButton = lView.findViewById(R.id.scanGrallay);
            flashButton = (ImageView) lView.findViewById(R.id.onOffFlash);
            galleryButton.setOnClickListener(this);
            flashButton.setOnClickListener(this);
            qrReader = lView.findViewById(R.id.qrCodeReaderView);
            // Any exception during setup is swallowed and leaves the screen without a working
            // scanner. onResume calls startCamera again.
            qrReader.startCamera();
            // Autofocus runs every 2000 ms.
            qrReader.setAutofocusInterval(2000L);
            qrReader.setOnQRCodeReadListener(this);
            qrReader.setQRDecodingEnabled(true);
            // The back camera (id 0).
            qrReader.setBackCamera();
        } catch (Exception e) {

        }
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        try {
            if (!scanned) {
                // Accepted text goes to processQrData first, and scanned is set afterwards even if
                // that call failed inside.
                if (text.startsWith(StringDecryptor.decrypt(-119143571361304L)))
                {
                    processQrData(text);
                    if (!scanned) {
                        scanned = true;
                    }
                }else {
                    if (!scanned) {
                        scanned = true;
                    }
                    // Rejected text also sets scanned, so after one invalid code the camera stops
                    // reporting for this activity.
                    AppMessageUtils.showValidationError(this, StringDecryptor.decrypt(-119160751230488L));
                }

            }
        } catch (Exception e) {
            // On an exception scanned keeps its value, so a later read can still be processed.
            AppMessageUtils.showValidationError(this, StringDecryptor.decrypt(-119238060641816L));
        }
    }

    public void decodeQrFromBitmap(Bitmap bitmap) {
        StringDecryptor.decrypt(-117971045289496L);
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel, copied row by row with stride width. A 1000x800 image needs
            // 800,000 ints, about 3.2 MB.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            IntArrayLuminanceSource source = new IntArrayLuminanceSource(width, height, pixels);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // Without hints, MultiFormatReader tries every supported barcode format, not only QR.
            Reader shHusDecoder = new MultiFormatReader();
            Result result = null;
            try {
                result = shHusDecoder.decode(binaryBitmap);
            } catch ( NotFoundException | ChecksumException | FormatException ignored) {}

            if (result != null) {
                String code = result.getText();
                // create can return null, and then no sound plays. A created player releases
                // itself when playback completes.
                MediaPlayer player = MediaPlayer.create(this, R.raw.t_bankk);
                if (player != null) {
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                }
                // Unlike onQRCodeRead, this path does not check a prefix, so any decoded text
                // reaches processQrData.
                processQrData(code);
            } else {
                AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-117975340256792L));
            }
        } catch (Exception e) {
            AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-118082714439192L));
        }
    }

    public void processQrData(String text) {

        try {

            // Parsing runs first. If it throws, the camera keeps running, nothing is saved and
            // only the validation error shows.
            ParamParser.parse(text);

            // Stop scanner
            if (qrReader != null) {
                qrReader.stopCamera();
            }

            // Save QR & navigate
            PrefKeys.save(PreLoginScanandPay.this, PrefKeys.KEY_SCAN_SCREEN, text);
            NavigationHelper.openPaymentScreen(PreLoginScanandPay.this);


        } catch (Exception e) {
            e.printStackTrace();
            AppMessageUtils.showValidationError(this, StringDecryptor.decrypt(-118190088621592L));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the gallery request (code 9) with RESULT_OK and an intent is handled; anything else
        // is ignored.
        if (requestCode == 9 && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = null;
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {StringDecryptor.decrypt(-117829311368728L)};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                try {
                    cursor.moveToFirst();
                    String picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                } finally {
                    cursor.close();
                }

                try {
                    // The image is decoded at full size from a descriptor opened with a
                    // StringDecryptor mode. Any failure leaves bitmap null and shows the error
                    // below.
                    ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImage, StringDecryptor.decrypt(-117962455354904L));
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                } catch (Exception e) {
                }

                if (bitmap == null) {
                    AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-117855081172504L));
                    return;
                }
                decodeQrFromBitmap(bitmap);

            } catch (Exception e) {
                AppMessageUtils.showErrorMessage(this, StringDecryptor.decrypt(-117855081172504L));
            }
        }
    }

    /**
     * The body is empty and super is not called, so the system back key does nothing. Only
     * back_btn leaves, and it goes to MainActivity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        try {
            AppUtils.hideKeyboard(this);
            switch (view.getId()) {
                case R.id.back_btn:
                    Intent intent=new Intent(PreLoginScanandPay.this,MainActivity.class);
                    startActivity(intent);
                   finish();
                    break;

                case R.id.onOffFlash:
                    try {
                        // Each direction checks a system feature first. Without it a toast shows
                        // and flashOn keeps its value.
                        if (flashOn) {
                            PackageManager pm = getPackageManager();

                            if (pm.hasSystemFeature(StringDecryptor.decrypt(-119014722342424L))) {
                                if (qrReader !=null) {
                                    qrReader.setTorchEnabled(false);
                                    flashOn=false;
                                }

                            } else {
                                Toast.makeText(getBaseContext(), R.string.flash_light_error, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            PackageManager pm = getPackageManager();

                            if (pm.hasSystemFeature(StringDecryptor.decrypt(-118885873323544L))) {
                                if (qrReader !=null) {
                                    qrReader.setTorchEnabled(true);
                                    flashOn=true;
                                }

                            } else {
                                Toast.makeText(getBaseContext(), R.string.flash_light_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case R.id.scanGrallay:
                    // API 33 and above uses one intent action and type, while older versions use
                    // another. Both return with code 9.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                        Intent intent1 = new Intent(StringDecryptor.decrypt(-118297462803992L));
                        intent1.setType(StringDecryptor.decrypt(-118413426920984L));
                        startActivityForResult(intent1, 9);
                    } else {
                        Intent intent1 = new Intent(StringDecryptor.decrypt(-118447786659352L));
                        intent1.setType(StringDecryptor.decrypt(-118593815547416L));
                        startActivityForResult(intent1, 9);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    /**
     * Stopping here and restarting in onResume releases the camera whenever the screen is not in
     * the foreground.
     */
    @Override
    public void onPause() {
        try {
            super.onPause();
            if (qrReader !=null) {
                qrReader.stopCamera();
            }

        } catch (Exception exception) {
            exception.getStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (qrReader !=null) {
                qrReader.startCamera();
            }

        } catch (Exception e) {

        }

    }

}
