/*
 * Shows the result of opening an FD account from a "msg" intent extra. The text is parsed into
 * RequestParams; TransactionDetails is rendered into the table, the amount, title and subtitle are
 * set, and each footer action is shown or hidden by a "Y" flag. Share, print and download run at
 * once or first request the legacy permissions with request code 2, and onRequestPermissionsResult
 * then repeats the action recorded in isShareClicked and isDownloadClicked. Share and print go
 * through captureAndShare, which captures lyResult as a bitmap and saves it; a direct download
 * passes the layout to ScreenshotHelper.sendScreenshot instead.
 */
package com.welrivel.ui.openAccount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.Config;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.RequestParams;
import unnamed.ScreenshotHelper;
import unnamed.TableRenderer;
import unnamed.ViewUtils;

/**
 * isShareClicked and isDownloadClicked record which footer action was tapped, so
 * onRequestPermissionsResult can repeat it after the user grants permission.
 */
public class OpenFDAccountSuccess extends AppCompatActivity implements View.OnClickListener {

    public TextView tvDownload, tvPrint, tvShare, tvAddToFav, tvSuccessTitle, tvSuccessSubTitle, tvAnotherTransaction, tvAmount;
    public Button btnSubmit;
    public LinearLayout lyResult;
    public TableLayout tableLayout;
    public boolean isShareClicked = false;
    public boolean isDownloadClicked = false;
    public Typeface typeface;
    public ProgressBar progressBar;
    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity; animateProgress receives it.
     */
    public final Handler handler = new Handler();

    public OpenFDAccountSuccess() {
        new RequestParams();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openfdaccountsuccess);

        // If binding a view throws, the exception is printed and the remaining bindings are
        // skipped; the detail rendering below still runs in its own try.
        try {

            tvDownload = (TextView) findViewById(R.id.download_txt);
            tvPrint = (TextView) findViewById(R.id.print_txt);
            tvShare = (TextView) findViewById(R.id.share_txt);
            tvAddToFav = (TextView) findViewById(R.id.addtofav_txt);
            // Add-to-favourites and another-transaction start hidden; showTransactionDetails may
            // make them visible from the reply's flags.
            tvAddToFav.setVisibility(View.GONE);
            tableLayout = (TableLayout) findViewById(R.id.table_lay);
            tvSuccessTitle = (TextView) findViewById(R.id.success_title);
            tvSuccessSubTitle = (TextView) findViewById(R.id.success_sub_title);
            tvAnotherTransaction = (TextView) findViewById(R.id.anot_tran_txt);
            tvAnotherTransaction.setVisibility(View.GONE);
            tvAmount = (TextView) findViewById(R.id.amout_txt);
            btnSubmit = (Button) findViewById(R.id.sub_btn);

            // This typeface is passed to TableRenderer for the detail rows.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");


            btnSubmit.setOnClickListener(this);
            tvAnotherTransaction.setOnClickListener(this);
            tvAddToFav.setOnClickListener(this);
            tvDownload.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvPrint.setOnClickListener(this);
            lyResult = (LinearLayout) findViewById(R.id.reult_lay);


        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Details are rendered only when the "msg" extra is present; otherwise the layout
            // keeps its defaults.
            if (getIntent().getStringExtra("msg") != null) {
                showTransactionDetails(getIntent().getStringExtra("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the text into nested RequestParams and fills the screen from named keys. A parse or
     * cast failure is printed, and any views not yet filled keep their earlier state.
     */
    public final void showTransactionDetails(String transactionDetails) {
        try {
            RequestParams requestParams = (RequestParams) new ObfuscatedParser().parseString(transactionDetails);

            // If FooterTagObjects is absent, the four footer flags are skipped and keep their
            // current visibility.
            RequestParams footerTagObject = (RequestParams) requestParams.get("FooterTagObjects");
            String totalData = "";
            // The table is rendered before the other fields, so a failure further down still
            // leaves the table shown.
            TableRenderer.render(AppMessageUtils.toSafeString(requestParams.get("TransactionDetails")), tableLayout, typeface, this);
            tvAmount.setText(AppMessageUtils.toSafeString(requestParams.get("Amount")));


            // An empty header falls back to the literal title "Success".
            if (!AppMessageUtils.toSafeString(requestParams.get("TransactioHeader")).isEmpty() && !AppMessageUtils.toSafeString(requestParams.get("TransactioHeader")).equalsIgnoreCase("")) {
                tvSuccessTitle.setText(AppMessageUtils.toSafeString(requestParams.get("TransactioHeader")));
            } else {
                tvSuccessTitle.setText("Success");
            }

            tvSuccessSubTitle.setText(AppMessageUtils.toSafeString(requestParams.get("TransactionDescription")));
            totalData = AppMessageUtils.toSafeString(requestParams.get("TotalData"));


            if (footerTagObject != null) {
                setVisibilityFromFlag(tvDownload, AppMessageUtils.toSafeString(footerTagObject.get("DownloadTag")));
                setVisibilityFromFlag(tvShare, AppMessageUtils.toSafeString(footerTagObject.get("ShareTag")));
                setVisibilityFromFlag(tvPrint, AppMessageUtils.toSafeString(footerTagObject.get("PrintTag")));
                setVisibilityFromFlag(tvAddToFav, AppMessageUtils.toSafeString(footerTagObject.get("AddFouvriteTag")));
            }
            // This flag is read from the top level, so it applies even when FooterTagObjects is
            // missing.
            setVisibilityFromFlag(tvAnotherTransaction, AppMessageUtils.toSafeString(requestParams.get("DoAnotherTranscationTag")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "Y", in any case, makes the view visible. Any other value, including empty, sets GONE,
     * so the hidden view takes no layout space.
     */
    public final void setVisibilityFromFlag(TextView textView, String flag) {
        if (flag.equalsIgnoreCase("Y")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.sub_btn:
                    NavigationHelper.goHome(OpenFDAccountSuccess.this);
                    break;
                case R.id.anot_tran_txt:
                    // finish() removes this result screen, so it is not on the back stack behind
                    // the new form.
                    Intent in = new Intent(OpenFDAccountSuccess.this, OpenFDAccountFormActivity.class);
                    startActivity(in);
                    finish();
                    break;
                case R.id.share_txt:
                    isShareClicked = true;
                    isDownloadClicked = false;
                    // Runtime permissions start at API 23 (M); below that they are granted at
                    // install time and the action runs directly. Request code 2 is the one
                    // onRequestPermissionsResult checks before it repeats the action.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(OpenFDAccountSuccess.this)) {
                            captureAndShare("Share");
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        captureAndShare("Share");
                    }
                    break;
                case R.id.print_txt:
                    // Print clears both flags, which is how onRequestPermissionsResult recognises
                    // a print request.
                    isShareClicked = false;
                    isDownloadClicked = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(OpenFDAccountSuccess.this)) {
                            captureAndShare("Printout");
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        captureAndShare("Printout");
                    }
                    break;
                case R.id.download_txt:
                    isShareClicked = false;
                    // After a permission grant, download is repeated through
                    // captureAndShare("Down"), not through sendScreenshot as in the direct path.
                    isDownloadClicked = true;

                    String[] dataToServer = Config.items;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (PermissionHelper.hasLegacyPermissions(OpenFDAccountSuccess.this)) {
                            ScreenshotHelper.sendScreenshot(dataToServer[1], "", lyResult, findViewById(R.id.footer_card), OpenFDAccountSuccess.this);

                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.sendScreenshot(dataToServer[1], "", lyResult, findViewById(R.id.footer_card), OpenFDAccountSuccess.this);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures lyResult, saves it under a timestamped name ending in .jpg, then acts on type:
     * "Share" shares the file, "Printout" stops after saving, and any other type, such as "Down",
     * runs animateProgress. If the capture fails, failed_to_take_ss is shown.
     */
    public final void captureAndShare(String type) {
        try {
            Bitmap b = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {

                }
            }
            // The capture runs only when ViewUtils.getStatus(1) returns 0; otherwise b stays null
            // and the failure message is shown.
            if (ViewUtils.getStatus(1) == 0) {
                b = ScreenshotHelper.captureView(lyResult);
            }

            if (b != null) {
                ScreenshotHelper.prepare();
                String screenShotDate = NavigationHelper.getTimestamp();
                File file = ScreenshotHelper.saveBitmap(b, "Samplebank Success" + screenShotDate + ".jpg", OpenFDAccountSuccess.this);
                if (type.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(file, OpenFDAccountSuccess.this);
                } else if (!type.equalsIgnoreCase("Printout")) {
                    Drawable draw = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(OpenFDAccountSuccess.this);
                    progressBar.setProgress(0);
                    // The new bar runs from 0 to 3; animateProgress receives it together with the
                    // saved file and the handler.
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(draw);
                    ScreenshotHelper.animateProgress(file, 0, progressBar, handler, OpenFDAccountSuccess.this, "ConfirmDetails");
                }
            } else {
                AppUtils.showMessage(OpenFDAccountSuccess.this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Any exception in this handler is ignored, so a failed retry shows nothing.
        try {
            // an empty result counts as not granted
            boolean areAllPermissionsGranted = grantResults.length > 0;
            if (grantResults.length > 0) {
                // Example: grantResults {GRANTED, DENIED} sets the flag to false at the second
                // entry and the loop stops.
                for (int certificatePermission : grantResults) {
                    if (certificatePermission != PackageManager.PERMISSION_GRANTED) {
                        areAllPermissionsGranted = false;
                        break;
                    }
                }
            }
            if (!areAllPermissionsGranted) {
                boolean somePermissionDenied = false;
                boolean shouldRationale = false;
                // The loop stops at the first permission that can show a rationale; otherwise it
                // notes whether any permission is still not granted.
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again, and that is the case the settings dialog handles.
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        shouldRationale = true;
                        break;
                    } else {
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            somePermissionDenied = true;
                        }
                    }
                }
                if (shouldRationale) {
                    // When a rationale is available, hasLegacyPermissions is called again and its
                    // result is discarded.
                    PermissionHelper.hasLegacyPermissions(this);
                } else if (somePermissionDenied) {
                    // The dialog is not cancelable, so only its buttons close it: the positive
                    // button opens this app's details page in system settings, and CancelListener
                    // simply dismisses it.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new CancelListener())
                            .setCancelable(false).create().show();
                }
            } else if (requestCode == 2) {
                // After a full grant with code 2, the action is chosen from the flags in order:
                // download, then share, then print.
                if (isDownloadClicked) {
                    captureAndShare("Down");
                } else if (isShareClicked) {
                    captureAndShare("Share");
                } else {
                    captureAndShare("Printout");
                }
            }
        } catch (Exception e) {

        }
    }

}
