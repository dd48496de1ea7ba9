/*
 * Shows the result of a completed request. onCreate binds the views and passes the "msg" extra to
 * showDetails, which parses it and fills the table, amount, titles and action texts; each action
 * shows only when its tag is "Y". Share, print and download clicks first record the chosen action
 * in isDown and isShare. If PermissionHelper reports the permissions as held, the action runs at
 * once; otherwise they are requested under code 2 and onRequestPermissionsResult replays the
 * action. handleScreenshot captures resultLayout to a bitmap, saves it as a file, then shares or
 * stores it. The remaining clicks lead home, to the loan screen or to a new RD form.
 */
package com.welrivel.ui.openAccount;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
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

import unnamed.TableRenderer;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.ScreenshotHelper;
import unnamed.NavigationHelper;
import unnamed.Config;
import unnamed.AppUtils;
import unnamed.FeatureFlags;

public class OpenRDAccountSuccess extends AppCompatActivity implements View.OnClickListener{

    /**
     * Action and title texts. onCreate hides addToFavText and anotherTranText, and only
     * showDetails can make them visible again.
     */
    public TextView downloadText, printText, shareText, addToFavText, successTitle, successSubTitle, anotherTranText, amountText;
    public TableLayout tableLayout;
    public Typeface typeface;
    public LinearLayout resultLayout;
    public Button submitButton;
    public ProgressBar progressBar;
    /**
     * Bound to the looper of the thread that constructs the activity. It is passed to
     * ScreenshotHelper.saveFile together with the progress bar.
     */
    public final Handler handler = new Handler();
    /**
     * Set from the "loan" extra. When that extra is absent it stays "", so the another-transaction
     * click opens the RD form rather than the loan screen.
     */
    public String loanType="";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openrdaccountsuccess);
        // A failure here stops binding at that view and leaves the later fields null. The second
        // try block still runs.
        try {
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            addToFavText.setVisibility(View.GONE);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTranText = findViewById(R.id.anot_tran_txt);
            anotherTranText.setVisibility(View.GONE);
            amountText = findViewById(R.id.amout_txt);
            submitButton = findViewById(R.id.sub_btn);
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
            submitButton.setOnClickListener(this);
            anotherTranText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);

            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // showDetails runs before loanType is read. The order does not matter because loanType
            // is used only in onClick.
            if (getIntent().getStringExtra("msg") != null) {
                showDetails(getIntent().getStringExtra("msg"));
            }
            if (getIntent().getStringExtra("loan") != null){
                loanType = getIntent().getStringExtra("loan");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the result message and fills the screen. Each step runs in order until the first
     * exception. A missing FooterTagObjects skips only the four footer flags.
     */
    public final void showDetails(String message) {
        try {
            RequestParams params = (RequestParams) new ObfuscatedParser().parseString(message);
            RequestParams footer = (RequestParams) params.get("FooterTagObjects");
            TableRenderer.renderTable(AppMessageUtils.toSafeString(params.get("TransactionDetails")), tableLayout, typeface, this);
            amountText.setText(AppMessageUtils.toSafeString(params.get("Amount")));
            // An empty TransactioHeader value shows the fixed title "Success" instead.
            if (AppMessageUtils.toSafeString(params.get("TransactioHeader")).isEmpty()|| AppMessageUtils.toSafeString(params.get("TransactioHeader")).equalsIgnoreCase("")) {
                successTitle.setText("Success");
            }else {
                successTitle.setText(AppMessageUtils.toSafeString(params.get("TransactioHeader")));
            }
            successSubTitle.setText(AppMessageUtils.toSafeString(params.get("TransactionDescription")));
            AppMessageUtils.toSafeString(params.get("TotalData"));

            // Without FooterTagObjects the four footer views keep their current visibility, so
            // addToFavText stays hidden from onCreate and the others keep their layout state.
            if (footer != null) {
                setViewVisible(downloadText, AppMessageUtils.toSafeString(footer.get("DownloadTag")));
                setViewVisible(shareText, AppMessageUtils.toSafeString(footer.get("ShareTag")));
                setViewVisible(printText, AppMessageUtils.toSafeString(footer.get("PrintTag")));
                setViewVisible(addToFavText, AppMessageUtils.toSafeString(footer.get("AddFouvriteTag")));
            }
            // This flag is read from the top-level params and is applied whether or not the footer
            // object exists.
            setViewVisible(anotherTranText, AppMessageUtils.toSafeString(params.get("DoAnotherTranscationTag")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "Y", in any case (for example "y"), shows the view. "N", "" or any other value sets
     * GONE, so the view takes no layout space. tagValue must not be null.
     */
    public final void setViewVisible(TextView view, String tagValue) {
        if (tagValue.equalsIgnoreCase("Y")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public final void handleScreenshot(String action) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                     //Ignored
                }
            }
            Bitmap bitmap = null;
            // The capture happens only when flag 1 reads 0. Otherwise bitmap stays null and the
            // user sees the failure toast.
            if (FeatureFlags.getFlag(1) == 0 ) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }
            if (bitmap != null) {
                ScreenshotHelper.prepareDirectory();
                // The name is a fixed prefix, NavigationHelper's timestamp and ".jpg", so repeated
                // saves get separate files as long as the timestamps differ.
                File file = ScreenshotHelper.saveBitmap(bitmap, "Demobank Success" + NavigationHelper.getTimestamp() + ".jpg",  this);
                // "Share" passes the saved file to shareFile. "Printout" stops after saving. Any
                // other action, such as "Down" from the permission callback, goes to saveFile.
                if (action.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(file, this);
                } else if (!action.equalsIgnoreCase("Printout")) {
                    Resources resources1 = getResources();
                    Drawable progressDrawable = resources1.getDrawable(R.drawable.circular_progress_bar);
                    // A new ProgressBar with max 3 and progress 0 is built for each save and
                    // handed to saveFile with handler. It is not added to the layout here.
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(progressDrawable);
                    ScreenshotHelper.saveFile(file, 0, progressBar, handler, this, "ConfirmDetails");
                }
            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These flags remember which footer action started a permission request so the callback can
     * replay it. Download sets isDown, share sets isShare, and print clears both.
     */
    public boolean isDown, isShare;

    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.anot_tran_txt:
                    // The loan flow opens the loan screen and keeps this activity. Otherwise a new
                    // RD form starts and finish() removes this screen from the back stack.
                    if (loanType.equalsIgnoreCase("loan")){
                        NavigationHelper.openLoanScreen(this);
                    }else {
                        Intent intent = new Intent(OpenRDAccountSuccess.this, OpenRDAccountFormActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case R.id.sub_btn:
                    NavigationHelper.goToHome(this);
                    break;
                case R.id.share_txt:
                    isDown = false;
                    isShare = true;
                    // Below API 23 permissions are granted at install time, so the action runs
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasPermissions(this)) {
                            handleScreenshot("Share");
                        } else {
                            String[] permArray = PermissionHelper.getPermissions();
                            // Request code 2 is shared by share, print and download.
                            // onRequestPermissionsResult tells them apart through isDown and
                            // isShare.
                            requestPermissions(permArray, 2);
                        }
                    } else {
                        handleScreenshot("Share");
                    }
                    break;
                case R.id.print_txt:
                    isDown = false;
                    isShare = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasPermissions(this)) {
                            handleScreenshot("Printout");
                        } else {
                            String[] permArray = PermissionHelper.getPermissions();
                            requestPermissions(permArray, 2);
                        }
                    } else {
                        handleScreenshot("Printout");
                    }
                    break;
                case R.id.download_txt:
                    isDown = true;
                    isShare = false;
                    String[] _arrPermissions = Config.downloadArgs;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasPermissions(this)) {
                            // A direct download calls saveScreenshot with the second entry of
                            // Config.downloadArgs and the footer card. A download replayed after a
                            // permission grant goes through handleScreenshot("Down") instead.
                            ScreenshotHelper.saveScreenshot(_arrPermissions[1], "", resultLayout, findViewById(R.id.footer_card), this);
                        } else {
                            String[] permArray = PermissionHelper.getPermissions();
                            requestPermissions(permArray, 2);
                        }
                    } else {
                        ScreenshotHelper.saveScreenshot(_arrPermissions[1], "", resultLayout, findViewById(R.id.footer_card), this);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            boolean allGranted = grantResults.length > 0;
            // The loop stops at the first denial, so allGranted ends true only if every result is
            // granted. An empty array (an interrupted request) leaves it false.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    } else {
                        allGranted = true;
                    }
                }
            }
            // When anything was denied, the permissions are checked in order. The first one whose
            // rationale should be shown ends the method with no dialog, even if a later one is
            // permanently denied.
            if (!allGranted) {
                boolean somePermissionsForeverDenied = false;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        //denied
                        PermissionHelper.hasPermissions(this);
                        return;
                    } else {
                        // A permission that is not granted and shows no rationale is treated as
                        // set to "never ask again".
                        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                            //allowed
                        } else {
                            //set to never ask again
                            somePermissionsForeverDenied = true;
                        }
                    }
                }
                if (somePermissionsForeverDenied) {
                    // The dialog is not cancelable, so back or an outside tap cannot close it. OK
                    // opens this app's system details page in a new task. Cancel uses
                    // DismissDialogListener and relies on the dialog closing itself after a button
                    // press.
                    final AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", OpenRDAccountSuccess.this.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    OpenRDAccountSuccess.this.startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DismissDialogListener())
                            .setCancelable(false)
                            .create();
                    alertDialog.show();
                }
            } else {

                // Only code 2 is handled. isDown is checked before isShare, and when both are
                // false the print action runs. Any exception in this method is dropped without a
                // trace.
                switch (requestCode) {
                    case 2:
                        if (isDown) {
                            handleScreenshot("Down");
                        } else if (isShare) {
                            handleScreenshot("Share");
                        } else {
                            handleScreenshot("Printout");
                        }
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

}
