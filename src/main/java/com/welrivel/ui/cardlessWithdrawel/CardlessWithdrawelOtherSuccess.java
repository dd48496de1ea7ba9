/*
 * Shows the result of a cardless withdrawal to another person and lets the user share, print or
 * download it as an image. onCreate binds the views and, when the fromAcc, amount and msg extras
 * are all present, shows the amount and passes msg to populateDetails, which parses it and fills
 * the titles, text and visibility of each footer action. Share, download and print taps first
 * check the permissions from PermissionHelper. If any are missing, the tap records the pending
 * action in two flags and requests them with code 2, and onRequestPermissionsResult reads those
 * flags to resume. The captures go through captureAndDeliver, ScreenshotHelper.captureFooter or
 * saveToDownloads, and each draws resultLayout into an image file.
 */
package com.welrivel.ui.cardlessWithdrawel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.welrivel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.Config;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.RequestParams;
import unnamed.ScreenshotHelper;
import unnamed.ViewUtils;

public class CardlessWithdrawelOtherSuccess extends AppCompatActivity implements View.OnClickListener {

    {
        new RequestParams();
    }

    /**
     * Set by the share and download taps before a permission request and read in
     * onRequestPermissionsResult to choose the action to resume; both false means print.
     */
    public boolean mShareOnPermissionResult = false;
    public boolean mDownloadOnPermissionResult = false;
    public Button submitButton;
    public TextView anotherTransactionText, addFavouriteText, printText, shareText, downloadText, amountText, successTitle, successSubTitle, confirmMessageText;
    public LinearLayout resultLayout;
    /**
     * amount and message hold the amount and msg extras, and message is the text that
     * populateDetails parses.
     */
    public String amount, message;

    /**
     * Draws resultLayout into a bitmap, writes it as a JPEG to the public Downloads folder and
     * opens it in an image viewer; it runs after a permission grant with code 2 for a pending
     * download. Any Throwable along the way ends in a toast with the exception's message,
     * including the one Bitmap.createBitmap throws for a view with zero width or height.
     */
    public final void saveToDownloads() {
        // The millisecond timestamp keeps the names apart, giving for example "<app
        // name>-1234567890123.jpg".
        String fileName = getResources().getString(R.string.app_name) + "-" + System.currentTimeMillis() + ".jpg";

        try {
            resultLayout.setDrawingCacheEnabled(true);

            // RGB_565 has no alpha channel and uses two bytes per pixel, and the layout's current
            // size is used, so the view must already have been laid out.
            Bitmap bitmap = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);

            Canvas canvas = new Canvas(bitmap);
            // Drawing the layout onto this canvas is what fills the bitmap.
            resultLayout.draw(canvas);

            File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/");
            // The result of mkdirs is ignored; if the folder can't be created, createNewFile or
            // the stream below throws and the catch shows the message.
            downloadsDir.mkdirs();
            File file = new File(downloadsDir, fileName);
            file.createNewFile();
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Quality 100 is the highest JPEG setting. A false return from compress
                    // becomes an IOException carrying the failed_to_take_ss text, which the outer
                    // catch shows as a toast.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                        throw new IOException(getString(R.string.failed_to_take_ss));
                    fos.flush();
                } finally {
                    // The stream is closed even when compress fails.
                    fos.close();
                }
            } catch (IOException e) {
                throw e;
            }

            // The success toast appears before the viewer is launched, so it shows even if no app
            // can open the image.
            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();

            Uri uri;
            // From API 24 on, a FileProvider content URI with the authority "package name +
            // .provider" is used, because handing out file URIs there fails; older versions use
            // the file URI directly.
            if (Build.VERSION.SDK_INT >= 24)
                uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", file);
            else
                uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            // The read grant lets the viewing app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the server text into nested RequestParams and fills the screen from it. Keys are
     * looked up exactly as spelled, so "TransactioHeader", "AddFouvriteTag" and the others must
     * match the keys in the parsed text. An exception stops at the failing line and leaves the
     * views set before it as they are.
     */
    public final void populateDetails(String formattedMessage) {
        try {
            ObfuscatedParser obParser = new ObfuscatedParser();
            RequestParams params = (RequestParams) obParser.parseString(formattedMessage);
            // The flags for download, share, print and favourite live in the nested
            // FooterTagObjects entry, while DoAnotherTranscationTag is read from the top level.
            RequestParams lebels = (RequestParams) params.get("FooterTagObjects");

            // Overwrites the amount that onCreate set from the intent extra.
            amountText.setText(AppMessageUtils.toSafeString(params.get("Amount")));

            // An empty header falls back to the literal title "Success".
            if (AppMessageUtils.toSafeString(params.get("TransactioHeader")).isEmpty() || AppMessageUtils.toSafeString(params.get("TransactioHeader")).equalsIgnoreCase("")) {
                successTitle.setText("Success");
            } else {
                successTitle.setText(AppMessageUtils.toSafeString(params.get("TransactioHeader")));
            }

            successSubTitle.setText(AppMessageUtils.toSafeString(params.get("TransactionDescription")));
            String totalData = AppMessageUtils.toSafeString(params.get("TotalData"));
            confirmMessageText.setText(totalData);

            setTagVisibility(downloadText, AppMessageUtils.toSafeString(lebels.get("DownloadTag")));
            setTagVisibility(shareText, AppMessageUtils.toSafeString(lebels.get("ShareTag")));
            setTagVisibility(printText, AppMessageUtils.toSafeString(lebels.get("PrintTag")));
            setTagVisibility(addFavouriteText, AppMessageUtils.toSafeString(lebels.get("AddFouvriteTag")));
            setTagVisibility(anotherTransactionText, AppMessageUtils.toSafeString(params.get("DoAnotherTranscationTag")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Handler handler = new Handler();
    public ProgressBar progress;

    /**
     * Shows the view only for "Y" in any letter case; anything else, including an empty string,
     * removes it from the layout with GONE.
     */
    public final void setTagVisibility(TextView view, String value) {
        if (value.equalsIgnoreCase("Y")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Captures resultLayout, saves it as a JPEG and passes it on according to actionType: "Share"
     * goes to ScreenshotHelper.shareFile, and any value other than "Share" and "Printout" goes to
     * ScreenshotHelper.printFile. If no bitmap is produced, the failed_to_take_ss message is shown
     * instead.
     */
    public final void captureAndDeliver(String actionType) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Allow file:// URIs to be handed to other apps
                try {
                    // The method is found by reflection and invoked with a null receiver because
                    // it is static; any failure to find or call it is ignored.
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                }
            }

            Bitmap bitmap = null;
            // The capture runs only when ViewUtils.getPermissionState(1) returns 0; otherwise
            // bitmap stays null and the failure message below is shown.
            if (ViewUtils.getPermissionState(1) == 0) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }

            if (bitmap != null) {
                ScreenshotHelper.prepareCapture();

                // The name joins "Samplebank", a space, "Success", the timestamp and ".jpg".
                String fileName = "Samplebank" + " " + "Success" + NavigationHelper.getTimestamp() + ".jpg";
                File savedFile = ScreenshotHelper.saveBitmap(bitmap, fileName, this);

                if (actionType.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(savedFile, this);
                } else if (actionType.equalsIgnoreCase("Printout")) {

                } else {
                    // Each print builds a new ProgressBar with a range of 0 to 3 and passes it
                    // with the handler to printFile.
                    Drawable progressDrawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progress = new ProgressBar(this);
                    progress.setProgress(0);
                    progress.setMax(3);
                    progress.setProgressDrawable(progressDrawable);
                    ScreenshotHelper.printFile(savedFile, 0, progress, handler, this, "ConfirmDetails");
                }
            } else {
                AppUtils.showMessage(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each footer action sets both flags first, so a later permission result resumes the action
     * tapped last. Exceptions are printed and ignored.
     */
    @Override
    public final void onClick(View view) {
        try {
            int id = view.getId();

            switch (id) {
                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.share_txt:
                    mShareOnPermissionResult = true;
                    mDownloadOnPermissionResult = false;
                    // Before API 23 permissions are granted at install time, so the action runs at
                    // once; from API 23 on, a missing permission triggers a request with code 2
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!PermissionHelper.hasLegacyPermissions(this)) {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        } else {
                            captureAndDeliver("Share");
                        }
                    } else {
                        captureAndDeliver("Share");
                    }
                    break;

                case R.id.download_txt:
                    mShareOnPermissionResult = false;
                    mDownloadOnPermissionResult = true;
                    String[] labels = Config.labels;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!PermissionHelper.hasLegacyPermissions(this)) {
                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            } else {
                                // With the permissions already held, a download tap uses
                                // ScreenshotHelper.captureFooter with labels[1]; after a
                                // permission grant, onRequestPermissionsResult calls
                                // saveToDownloads instead.
                                ScreenshotHelper.captureFooter(labels[1], "", resultLayout, findViewById(R.id.footer_card), this);
                            }
                        } else {
                            ScreenshotHelper.captureFooter(labels[1], "", resultLayout, findViewById(R.id.footer_card), this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.print_txt:
                    mShareOnPermissionResult = false;
                    // Leaving both flags false is what onRequestPermissionsResult reads as a
                    // pending print.
                    mDownloadOnPermissionResult = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionHelper.hasLegacyPermissions(this)) {
                        requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    } else {
                        captureAndDeliver("Printout");
                    }
                    break;

                case R.id.anot_tran_txt:
                    // Opens CardlesswithdrawelfFormOthersActivity for a new transfer and finishes
                    // this screen.
                    Intent intent = new Intent(this, CardlesswithdrawelfFormOthersActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The views are bound and their listeners set before the extras are read, because
     * populateDetails writes into those views.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardless_withdrawel_other_success);

        try {
            downloadText = (TextView) findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            shareText = (TextView) findViewById(R.id.share_txt);
            addFavouriteText = (TextView) findViewById(R.id.addtofav_txt);
            confirmMessageText = (TextView) findViewById(R.id.txt_conf_msg);
            successTitle = (TextView) findViewById(R.id.success_title);
            successSubTitle = (TextView) findViewById(R.id.success_sub_title);
            anotherTransactionText = (TextView) findViewById(R.id.anot_tran_txt);
            amountText = (TextView) findViewById(R.id.amout_txt);

            submitButton = (Button) findViewById(R.id.sub_btn);

            Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
            submitButton.setOnClickListener(this);
            anotherTransactionText.setOnClickListener(this);
            addFavouriteText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);

            resultLayout = (LinearLayout) findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // All three extras must be present; otherwise the screen keeps its layout defaults and
            // populateDetails is not called.
            if (getIntent().getStringExtra("fromAcc") != null
                    && getIntent().getStringExtra("amount") != null
                    && getIntent().getStringExtra("msg") != null) {
                String fromAccount = getIntent().getStringExtra("fromAcc");
                amount = getIntent().getStringExtra("amount");
                message = getIntent().getStringExtra("msg");
                amountText.setText(amount);

                populateDetails(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // Prevent going back
    }

    /**
     * Resumes the pending footer action when every requested permission was granted; otherwise it
     * either does nothing further or offers the app settings. Exceptions are swallowed.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty result array, as when the request is interrupted, counts as denied;
            // otherwise a single entry that is not granted is enough to fail.
            boolean passed = grantResults.length > 0;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        passed = false;
                        break;
                    }
                }
            }
            if (!passed) {
                boolean showRationale = false;
                boolean showSettings = false;
                // The loop stops at the first permission that still warrants a rationale, and any
                // denied permission before it sets showSettings. For example, if the first
                // permission is denied and set to never ask again and the second is denied with a
                // rationale, both flags end true and the rationale branch wins, so no dialog
                // appears.
                for (String permissionName : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
                        showRationale = true;
                        break;
                    }
                    if (ContextCompat.checkSelfPermission(this, permissionName) != PackageManager.PERMISSION_GRANTED) {
                        showSettings = true;
                    }
                }
                if (!showRationale) {
                    if (showSettings) {
                        // When no permission warrants a rationale but one is still denied, as
                        // after "don't ask again", a non-cancelable dialog offers to open this
                        // app's settings page; its cancel button uses CancelClickListener and only
                        // closes the dialog.
                        new AlertDialog.Builder(this)
                                .setTitle(getResources().getString(R.string.apPerDailogTitle))
                                .setMessage(getResources().getString(R.string.apPerDilogMsg))
                                .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", CardlessWithdrawelOtherSuccess.this.getPackageName(), null));
                                        // NEW_TASK starts the settings screen in its own task.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        CardlessWithdrawelOtherSuccess.this.startActivity(intent);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener())
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                } else {
                    // The result of this call is not used here.
                    PermissionHelper.hasLegacyPermissions(this);
                }
            } else if (requestCode == 2) {
                // Only request code 2 resumes an action; the download flag is checked before the
                // share flag, and both false means print.
                if (mDownloadOnPermissionResult) {
                    saveToDownloads();
                } else if (mShareOnPermissionResult) {
                    captureAndDeliver("Share");
                } else {
                    captureAndDeliver("Printout");
                }
            }
        } catch (Exception e) {
        }
    }
}
