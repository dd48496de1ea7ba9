/*
 * Shows a finished request-money transaction and lets the user act on its receipt. onCreate binds
 * the views and passes the "msg" extra to showTransactionDetails, which fills the table, amount
 * and titles, keeps TotalData and shows or hides each footer action by its "Y" flag. On Android 6
 * and later, download, share and print first check the permissions from PermissionHelper. When
 * those are missing, the chosen action is kept in shareFlag and downloadFlag and resumed from
 * onRequestPermissionsResult under request code 2. Add-to-favourite posts TotalData through a
 * SubmitTask, and handleResponse turns the reply into an error dialog or a filled favourite icon.
 */
package com.welrivel.ui.requestMoney;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.Config;
import unnamed.EncodedStrings;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenshotHelper;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.TableRenderer;

/**
 * Result screen for a request-money transaction. It is filled from the JSON in the "msg" extra and
 * offers download, share, print, add-to-favourite and another transaction.
 */
public class RequestMoneySuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView downloadText, printText, shareText, addFavouriteText, titleText, subTitleText, anotherTransactionText,
            amountText;

    public TableLayout tableLayout;
    public Button subButton;
    public Typeface typeface;
    public LinearLayout resultLayout;
    /**
     * Raw TotalData value from the "msg" JSON; it stays empty until showTransactionDetails sets it
     * and is what addToFavourites sends.
     */
    public String totalData = "";
    /**
     * Last reply parsed in handleResponse, replaced on every call.
     */
    public ServerResponse response;
    public final RequestFactory requestStore = new RequestFactory();
    /**
     * Rebuilt by requestStore.createParams on every addToFavourites call, so no keys carry over
     * between requests.
     */
    public RequestParams requestParams = new RequestParams();
    /**
     * Name of the request last sent; handleResponse compares it to decide what a successful reply
     * changes.
     */
    public String requestType;
    public ProgressBar progressBar;
    /**
     * Record which receipt action was pressed so onRequestPermissionsResult can resume it after a
     * permission prompt; both false means print.
     */
    public boolean shareFlag = false, downloadFlag = false;
    /**
     * Created with the activity, so it is bound to the main looper; it is handed to
     * ScreenshotHelper.downloadFile together with the progress bar.
     */
    public final Handler progressBarHandler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_requestmoneysuccess);

        // View binding has its own try, so a failure here is only logged and parsing the "msg"
        // extra below is still attempted.
        try {
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addFavouriteText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            titleText = findViewById(R.id.success_title);
            subTitleText = findViewById(R.id.success_sub_title);
            anotherTransactionText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            subButton = findViewById(R.id.sub_btn);
            // Font loaded from assets and passed to TableRenderer for the detail rows.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            subButton.setOnClickListener(this);
            anotherTransactionText.setOnClickListener(this);
            addFavouriteText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Without a "msg" extra the screen keeps its layout defaults, since nothing else fills
            // these views.
            if (getIntent().getStringExtra("msg") != null) {
                showTransactionDetails(getIntent().getStringExtra("msg"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back is ignored because super is not called; the home button and the another-transaction
     * link are the ways out offered in onClick.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.sub_btn:
                    NavigationHelper.goToHome(this);
                    break;
                case R.id.anot_tran_txt: {
                    // Opens a fresh request form and finishes this screen so it does not stay on
                    // the back stack.
                    Intent intent = new Intent(RequestMoneySuccessActivity.this, RequestMoneyFormActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
                case R.id.addtofav_txt: {
                    // Always passes the first entry of encodedTableUpperG, which is the case where
                    // addToFavourites attaches totalData.
                    addToFavourites(EncodedStrings.encodedTableUpperG[0]);
                }
                break;
                case R.id.download_txt: {
                    try {
                        // Flags are set before the permission check so that a later grant resumes
                        // a download rather than share or print.
                        shareFlag = false;
                        downloadFlag = true;
                        // Runtime permissions exist only from Android 6 (M); older versions grant
                        // them at install, so the action runs at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            if (PermissionHelper.hasLegacyPermissions(RequestMoneySuccessActivity.this)) {
                                // Saves the result layout together with the footer card; after a
                                // permission grant the download instead goes through
                                // shareOrPrintReceipt("Down"), which captures only resultLayout.
                                ScreenshotHelper.saveReceipt(Config.fileOptions[1], "", resultLayout,
                                        findViewById(R.id.footer_card), this);
                            } else {
                                // Request code 2 is the only one onRequestPermissionsResult acts
                                // on after a grant.
                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            }
                        } else {
                            ScreenshotHelper.saveReceipt(Config.fileOptions[1], "", resultLayout,
                                        findViewById(R.id.footer_card), this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.print_txt: {
                    try {
                        shareFlag = false;
                        downloadFlag = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionHelper.hasLegacyPermissions(RequestMoneySuccessActivity.this)) {
                                shareOrPrintReceipt("Printout");
                            } else {
                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            }
                        } else {
                            shareOrPrintReceipt("Printout");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case R.id.share_txt: {
                    try {
                        shareFlag = true;
                        downloadFlag = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionHelper.hasLegacyPermissions(RequestMoneySuccessActivity.this)) {
                                shareOrPrintReceipt("Share");
                            } else {
                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            }
                        }
                        else {
                            shareOrPrintReceipt("Share");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isShare is matched case-insensitively: "Share" hands the saved file to
     * ScreenshotHelper.shareFile, "Printout" only saves it, and any other value, such as "Down"
     * from onRequestPermissionsResult, downloads it with a progress bar.
     */
    public final void shareOrPrintReceipt(String isShare) {
        try {
            Bitmap b = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                }
            }
            // The screenshot is taken only when flag 1 reads 0; any other value leaves b null, so
            // the failure toast shows and no file is written.
            int checkFor = FeatureFlags.getFlag(1);
            if (checkFor == 0) {
                b = ScreenshotHelper.captureView(resultLayout);
            }
            if (b != null) {
                // The folder is prepared before the bitmap is written; the file name is the fixed
                // prefix, then NavigationHelper.getTimeStamp(), then ".jpg".
                ScreenshotHelper.prepareFolder();
                String timeStamp = NavigationHelper.getTimeStamp();
                File myPath = ScreenshotHelper.saveBitmap(b, "Tbank Success" + timeStamp + ".jpg",
                        RequestMoneySuccessActivity.this);

                if (isShare.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(myPath, RequestMoneySuccessActivity.this);
                } else if (isShare.equalsIgnoreCase("Printout")) {
                    // nothing further to do for a printout
                } else {
                    // This progress bar is built in code with a maximum of 3 and is not added to
                    // this screen's layout here; it is only handed to downloadFile.
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(RequestMoneySuccessActivity.this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(drawable);

                    final int bmpSize = 0;
                    ScreenshotHelper.downloadFile(myPath, bmpSize, progressBar, progressBarHandler,
                            RequestMoneySuccessActivity.this, "ConfirmDetails");
                }
            } else {
                AppUtils.showToast(RequestMoneySuccessActivity.this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the message into RequestParams, with FooterTagObjects as a nested RequestParams
     * holding the download, share, print and favourite flags. Every value goes through
     * toSafeString before use. If any step throws, the exception is logged and the views not yet
     * set keep their layout defaults.
     */
    public final void showTransactionDetails(String message) {
        try {
            RequestParams params;
            ObfuscatedParser obfuscatedParser;
            obfuscatedParser = new ObfuscatedParser();
            params = (RequestParams) obfuscatedParser.parseString(message);
            RequestParams jsonObjectFooter = (RequestParams) params.get("FooterTagObjects");

            TableRenderer.render(AppMessageUtils.toSafeString(params.get("TransactionDetails")),
                    tableLayout, typeface, this);

            amountText.setText(AppMessageUtils.toSafeString(params.get("Amount")));


            // An empty TransactioHeader falls back to the title "Success"; keys such as
            // TransactioHeader and AddFouvriteTag are looked up exactly as spelled here.
            if (AppMessageUtils.toSafeString(params.get("TransactioHeader")).isEmpty() ||
                    AppMessageUtils.toSafeString(params.get("TransactioHeader")).equalsIgnoreCase("")) {
                titleText.setText("Success");
            } else {
                titleText.setText(AppMessageUtils.toSafeString(params.get("TransactioHeader")));
            }

            subTitleText.setText(AppMessageUtils.toSafeString(params.get("TransactionDescription")));
            // Kept for addToFavourites, which sends it unchanged.
            totalData = AppMessageUtils.toSafeString(params.get("TotalData"));
            setViewVisibility(downloadText, AppMessageUtils.toSafeString(jsonObjectFooter.get("DownloadTag")));
            setViewVisibility(shareText, AppMessageUtils.toSafeString(jsonObjectFooter.get("ShareTag")));
            setViewVisibility(printText, AppMessageUtils.toSafeString(jsonObjectFooter.get("PrintTag")));
            setViewVisibility(addFavouriteText, AppMessageUtils.toSafeString(jsonObjectFooter.get("AddFouvriteTag")));
            // This flag is read from the top-level object, not from FooterTagObjects.
            setViewVisibility(anotherTransactionText, AppMessageUtils.toSafeString(params.get("DoAnotherTranscationTag")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "Y" in any case shows the view; "N", an empty string or any other value sets GONE, so
     * the view takes no layout space.
     */
    public final void setViewVisibility(TextView textView, String isVisiblePflag) {
        if (isVisiblePflag.equalsIgnoreCase("Y")) {
            textView.setVisibility(View.VISIBLE);

        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /*  Add to favourite */

    public final void addToFavourites(String apiName) {
        try {

            // Stored before sending so handleResponse can tell which request its reply belongs to.
            this.requestType = apiName;

            this.requestParams = this.requestStore.createParams(
                    RequestMoneySuccessActivity.this,
                    apiName);
            // True for the call from onClick, so TotalData is added under the second table entry;
            // it is empty if showTransactionDetails never ran or failed before setting it.
            if (this.requestType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                this.requestParams.put(EncodedStrings.encodedTableUpperG[1], this.totalData);
            }

            // Without a network the request is not sent and a no-internet message shows instead.
            if (AppUtils.isNetworkAvailable(this)) {

                // Context and listener are set before execute, and the parameters go through
                // RequestParams.serialize; this activity receives the reply as a ResponseListener.
                SubmitTask task = new SubmitTask();
                task.context = this;
                task.listener = this;
                task.execute(RequestParams.serialize(this.requestParams));
            } else {
                AppMessageUtils.showNoInternet(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replies are checked in a fixed order: timeout or empty text, then a reply with neither
     * message nor status code, then status V2244, then error codes, and only then success. Any
     * exception, for example from a null message, or from a null status code next to a non-empty
     * message, is caught and shown as a generic error.
     */
    @Override
    public final void handleResponse(String message) {
        try {
            if (message.equalsIgnoreCase("TIMEDOUT") || message.isEmpty() || message.length() == 0) {
                AppMessageUtils.showTimeoutError(RequestMoneySuccessActivity.this);
            } else {
                this.response = new ServerResponse(message);


                if ((this.response.getMessage() == null ? "" : this.response.getMessage()).length() == 0 &&
                        (this.response.getStatusCode() == null ? "" : this.response.getStatusCode()).length() == 0) {
                    AppMessageUtils.showGenericError(this);
                } else {

                    // Status V2244 is matched case-insensitively and shown through showStatusAlert
                    // with the reply message.
                    if (this.response.getStatusCode().equalsIgnoreCase("V2244")) {

                        AppMessageUtils.showStatusAlert(this, this.response.getMessage());
                    } else if (this.response.getResponseCode().length() == 0 || this.response.getResponseCode().length() != 0 &&
                            this.response.getErrorCode().length() != 0) {

                        // This branch runs when the response code is empty or the error code is
                        // non-empty; && binds tighter than ||, so code "00" with error "" skips
                        // it, while code "" with any error lands here. Error "98" goes to
                        // showCriticalError, and any other error goes to showMessage.
                        if (this.response.getErrorCode().equalsIgnoreCase("98")) {

                            AppMessageUtils.showCriticalError(RequestMoneySuccessActivity.this, this.response.getMessage());
                        } else {

                            AppMessageUtils.showMessage(RequestMoneySuccessActivity.this,
                                    this.response.getMessage());
                        }

                    } else {

                        // Only response code "00", in exact case, counts as success; any other
                        // code shows the reply data as a message.
                        if (this.response.getResponseCode().equals("00")) {

                            // For a favourite reply the icon switches to the filled shape and the
                            // text stops taking clicks, so it cannot be pressed again on this
                            // screen.
                            if (this.requestType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {

                                addFavouriteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                                addFavouriteText.setClickable(false);
                                // The toast text comes from the reply data, not from the message
                                // field.
                                AppUtils.showToast(this, this.response.getData());

                            }
                        } else {

                            AppMessageUtils.showMessage(RequestMoneySuccessActivity.this,
                                    this.response.getData());
                        }
                    }
                }
            }
        } catch (Exception ex) {

            AppMessageUtils.showGenericError(RequestMoneySuccessActivity.this);
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Exceptions here are swallowed without logging, so a failure leaves the action undone
        // with no message.
        try {
            boolean allowed = grantResults.length > 0;

            // allowed starts false for an empty grantResults (an interrupted request), which
            // counts as denied and does not resume the action.
            if (grantResults.length > 0) {
                for (int res : grantResults) {
                    // can be PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED
                    allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
                }
            }

            // On denial, if the system will still show a rationale for any permission, the method
            // calls hasLegacyPermissions, ignores its result and returns without a dialog.
            // Otherwise the dialog below appears only if some permission is still not granted.
            if (!allowed) {
                boolean checkDeniedPermission = false;
                for (String type : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, type)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    } else if (ContextCompat.checkSelfPermission(this, type) != PackageManager.PERMISSION_GRANTED) {
                        checkDeniedPermission = true;
                    }
                }

                // The dialog cannot be dismissed by back or an outside touch; the positive button
                // opens this app's details page in Settings as a new task, and Cancel only closes
                // it.
                if (checkDeniedPermission) {
                    AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
                    // Setting Dialog Title
                    alertDialog2.setTitle(getResources().getString(R.string.apPerDailogTitle));
                    // Setting Dialog Message
                    alertDialog2.setMessage(getResources().getString(R.string.apPerDilogMsg));
                    // On pressing the Settings button.
                    alertDialog2.setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", RequestMoneySuccessActivity.this.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            RequestMoneySuccessActivity.this.startActivity(intent);
                        }
                    });

                    // on pressing cancel button
                    alertDialog2.setNegativeButton(getResources().getString(R.string.cancel),
                            new DismissClickListener());
                    // Showing Alert Message
                    alertDialog2.setCancelable(false);
                    alertDialog2.create().show();
                }

            } else {
                // Only request code 2 resumes an action. downloadFlag wins over shareFlag, and
                // with neither set the print path runs; the download resumes as "Down", which
                // shareOrPrintReceipt sends to its download branch.
                switch (requestCode) {
                    case 2: {
                        if (downloadFlag) {
                            shareOrPrintReceipt("Down");
                        } else if (shareFlag) {
                            shareOrPrintReceipt("Share");
                        } else {
                            shareOrPrintReceipt("Printout");
                        }
                    }
                    break;
                }
            }
        } catch (Exception ex) {
        }
    }
}
