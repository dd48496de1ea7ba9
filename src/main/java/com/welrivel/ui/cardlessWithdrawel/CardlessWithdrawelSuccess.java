/*
 * Shows a finished cardless withdrawal and handles actions on its receipt. onCreate reads the
 * account, amount and message extras. bindDetails parses the message into header, description,
 * summary text and Y flags that show or hide each action link. Share, download and print need
 * PermissionHelper's permissions. When those permissions are missing, the click records the chosen
 * action in two flags and requests them with code 2, so onRequestPermissionsResult can resume that
 * action. captureReceipt snapshots resultLayout, saves it as a JPEG, and then shares it or passes
 * it on for printing.
 */
package com.welrivel.ui.cardlessWithdrawel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.Config;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.RequestParams;
import unnamed.ScreenshotHelper;

public class CardlessWithdrawelSuccess extends AppCompatActivity implements View.OnClickListener {

    private TextView successTitle;
    private TextView successSubTitle;
    private TextView confirmText;
    private TextView downloadText;
    private TextView shareText;
    private TextView addToFavText;
    private TextView printText;
    private TextView anotherTxnText;
    private TextView amountText;
    private Button subButton;
    private RequestParams params = new RequestParams();

    private String amount;
    private String message;
    /**
     * These record which action the pending permission request belongs to; both false means print.
     */
    private boolean  shareSelected = false, downloadSelected = false;

    private ProgressBar pg;  // Progress bar handed to the saved-file handler
    private LinearLayout resultLayout; // Layout captured for the receipt image
    /**
     * Created on the thread that builds the activity and handed to ScreenshotHelper.printFile
     * together with pg.
     */
    private final Handler handler = new Handler();

    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardless_withdrawel_success);
        try {
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            confirmText = findViewById(R.id.txt_conf_msg);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTxnText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);

            subButton = (Button) findViewById(R.id.sub_btn);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
            subButton.setOnClickListener(this);
            anotherTxnText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // All three extras must be present. The amount from the intent is shown at once and is
            // then overwritten by the parsed Amount in bindDetails.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("amount") != null && getIntent().getStringExtra("msg") != null) {
                String fromAcc = getIntent().getStringExtra("fromAcc");
                amount = getIntent().getStringExtra("amount");
                message = getIntent().getStringExtra("msg");

                amountText.setText(amount);
                bindDetails(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message parses into a RequestParams map. Its top level holds Amount, TransactioHeader,
     * TransactionDescription, TotalData and DoAnotherTranscationTag, and FooterTagObjects holds
     * the footer flags. An exception, such as a missing footer map, is printed; views set before
     * it keep their new text, and later ones keep their layout state.
     */
    private void bindDetails(String response) {
        try {
            RequestParams params = (RequestParams) new ObfuscatedParser().parseString(response);
            RequestParams footerDetails = (RequestParams) params.get("FooterTagObjects");

            amountText.setText(AppMessageUtils.toSafeString(params.get("Amount")));
            // An empty header falls back to the literal title "Success".
            if(!AppMessageUtils.toSafeString(params.get("TransactioHeader")).isEmpty() && !AppMessageUtils.toSafeString(params.get("TransactioHeader")).equalsIgnoreCase("")){
                successTitle.setText(AppMessageUtils.toSafeString(params.get("TransactioHeader")));
            }else {
                successTitle.setText("Success");
            }
            successSubTitle.setText(AppMessageUtils.toSafeString(params.get("TransactionDescription")));

            String rawConfirmMsg = AppMessageUtils.toSafeString(params.get("TotalData"));
            confirmText.setText(rawConfirmMsg);

            // Download, share, print and favourite flags come from the footer map; the
            // new-transaction flag comes from the top level.
            toggleVisibility(downloadText, AppMessageUtils.toSafeString(footerDetails.get("DownloadTag")));
            toggleVisibility(shareText, AppMessageUtils.toSafeString(footerDetails.get("ShareTag")));
            toggleVisibility(printText, AppMessageUtils.toSafeString(footerDetails.get("PrintTag")));
            toggleVisibility(addToFavText, AppMessageUtils.toSafeString(footerDetails.get("AddFouvriteTag")));
            toggleVisibility(anotherTxnText, AppMessageUtils.toSafeString(params.get("DoAnotherTranscationTag")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "Y", in any case, makes the view visible. "N", an empty value or any other text sets
     * GONE, so the link takes no space in the layout.
     */
    private void toggleVisibility(TextView targetView, String flag) {
        if (flag.equalsIgnoreCase("Y")) {
            targetView.setVisibility(View.VISIBLE);
        } else {
            targetView.setVisibility(View.GONE);
        }
    }

    /**
     * Empty, so the back key leaves this screen open; it is left through sub_btn or the
     * new-transaction link.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Takes the tag "Share" or "Printout" from clicks, and "Down", "Share" or "Printout" from the
     * permission callback.
     */
    private void captureReceipt(String tag) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                }
            }
            // A bitmap is taken only when feature flag 1 is 0; any other value leaves it null, so
            // the failure toast appears and nothing is saved.
            Bitmap bitmap = (FeatureFlags.getFlag(1) == 0)
                    ? ScreenshotHelper.capture(resultLayout) : null;
            if (bitmap != null) {
                ScreenshotHelper.init();
                // The name joins a fixed prefix, NavigationHelper's timestamp and ".jpg", so
                // captures with different timestamps get different files.
                String fileName = "Tbank Success" + NavigationHelper.getTimestamp() + ".jpg";
                File file = ScreenshotHelper.saveBitmap(bitmap, fileName, this);

                // "Share" passes the saved file to shareFile, and "Printout" stops after saving.
                // Any other tag, "Down" included, builds a progress bar with max 3 and passes the
                // file, bar and handler to printFile.
                if (tag.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(file, this);
                } else if (!tag.equalsIgnoreCase("Printout")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    pg = new ProgressBar(this);
                    pg.setProgress(0);
                    pg.setMax(3);
                    pg.setProgressDrawable(drawable);
                    ScreenshotHelper.printFile(file, 0, pg, handler, this, "ConfirmDetails");
                }
            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.share_txt:
                    // These flags tell onRequestPermissionsResult which action to resume once
                    // permission is granted. Share and download each set exactly one of them;
                    // print clears both.
                    shareSelected = true;
                    downloadSelected = false;
                    // Below API 23 permissions are granted at install time, so the action runs at
                    // once.
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        if (!PermissionHelper.hasLegacyPermissions(this)) {
                            String[] permissions = PermissionHelper.getLegacyPermissions();
                            // Share, download and print all use request code 2; the flags set
                            // above tell the callback which action to run.
                            requestPermissions(permissions, 2);
                        } else {
                            captureReceipt("Share");
                        }
                    } else {
                        captureReceipt("Share");
                    }
                    break;

                case R.id.download_txt:
                    shareSelected = false;
                    downloadSelected = true;
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        if (!PermissionHelper.hasLegacyPermissions(this)) {
                            String[] permissions = PermissionHelper.getLegacyPermissions();
                            requestPermissions(permissions, 2);
                        } else {
                            ScreenshotHelper.saveWithFooter(Config.captureTypes[1], "",
                                    resultLayout, findViewById(R.id.footer_card), this);
                        }
                    } else {
                        ScreenshotHelper.saveWithFooter(Config.captureTypes[1], "",
                                resultLayout, findViewById(R.id.footer_card), this);
                    }
                    break;

                case R.id.print_txt:
                    shareSelected = false;
                    downloadSelected = false;
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        if (!PermissionHelper.hasLegacyPermissions(this)) {
                            String[] permissions = PermissionHelper.getLegacyPermissions();
                            requestPermissions(permissions, 2);
                        } else {
                            captureReceipt("Printout");
                        }
                    } else {
                        captureReceipt("Printout");
                    }
                    break;

                // Opens the withdrawal form again and finishes this screen so it does not stay
                // underneath.
                case R.id.anot_tran_txt:
                    Intent i2 = new Intent(CardlessWithdrawelSuccess.this , CardlessWithdrawelformActivity.class);
                    startActivity(i2);
                    finish();
                    break;

                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        try {
            boolean allGranted = grantResults.length > 0;
            // An empty result array, as delivered when the request is interrupted, leaves
            // allGranted false, so the action does not run.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }
            if (allGranted) {
                if (requestCode == 2) {
                    if (downloadSelected) {
                        captureReceipt("Down");
                    } else if (shareSelected) {
                        captureReceipt("Share");
                    } else {
                        captureReceipt("Printout");
                    }
                }
            } else {
                boolean deniedAny = false;
                // The loop returns at the first permission that can still show a rationale,
                // without any dialog. Otherwise it notes whether any permission is still not
                // granted.
                for (String perm : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                        deniedAny = true;
                    }
                }
                // Reached when no rationale is due and a permission is still missing, for example
                // after the user chose not to be asked again.
                if (deniedAny) {
                    // Show dialog guiding user to settings
                    AlertDialog.Builder dialogBuilder =
                            new AlertDialog.Builder(CardlessWithdrawelSuccess.this);
                    // The dialog cannot be cancelled by back or an outside tap. OK opens this
                    // app's details page in system settings, and Cancel uses CancelClickListener,
                    // which adds nothing beyond closing.
                    dialogBuilder
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                    Uri.fromParts("package", CardlessWithdrawelSuccess.this.getPackageName(), null));
                                            // NEW_TASK lets the settings screen start in its own
                                            // task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            CardlessWithdrawelSuccess.this.startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel),
                                    new CancelClickListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        } catch (Exception e) {
            // Silently handle permission result exceptions
        }
    }
}
