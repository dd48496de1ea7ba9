/*
 * Shows the result of a new-card request and offers actions on the receipt. onCreate reads four
 * intent extras, and showTransactionDetails parses the msg text to fill the table, titles and
 * amount, and to show or hide each action link by its Y flag. Share, print and download capture
 * resultLayout as an image. On Android 6.0 and later they first ask for the permissions from
 * PermissionHelper.getLegacyPermissions, and two boolean flags record which action to resume when
 * the permission result arrives. Add-to-favourite posts a request through SubmitTask, and
 * handleResponse, called back as the ResponseListener, interprets the reply.
 */
package com.welrivel.ui.cardServices.newCardReq;

import android.app.AlertDialog;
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
import java.util.Arrays;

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
 * Set as the click listener of all six action views and as the listener of each SubmitTask it
 * starts, so both taps and server replies arrive in this class.
 */
public class NewCardReqSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView downloadText, printText, shareText, addToFavText, anotherTransactionText, successTitle, successSubTitle;
    public Button submitButton;
    public TableLayout transactionTable;
    public String transactionType, amount, message;
    /**
     * Holds the TotalData text from the last parsed details and is sent as the favourite payload;
     * it stays empty if no details were parsed, so an early add-to-favourite sends an empty
     * string.
     */
    public String totalData = "";
    public ServerResponse response;
    public TextView amountText;
    public LinearLayout resultLayout;
    public Typeface typeface;

    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams params = new RequestParams();
    public ProgressBar progressBar;

    /**
     * Set by onClick before a permission request so that onRequestPermissionsResult knows which
     * action to resume: download true gives a download, share true gives a share, and both false
     * gives a printout.
     */
    public boolean sShareRequested = false, sDownloadRequested = false;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, which is the main thread; captureReceipt passes it to downloadFile.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.sub_btn:
                    NavigationHelper.goHome(NewCardReqSuccess.this);
                    break;
                case R.id.anot_tran_txt:
                    NavigationHelper.goBack(NewCardReqSuccess.this);
                    break;
                case R.id.addtofav_txt:
                    // Uses the first FAVOURITE_KEYS entry as the transaction type; sendRequest and
                    // handleResponse compare against that same entry to recognise the favourite
                    // flow.
                    sendRequest(EncodedStrings.FAVOURITE_KEYS[0]);
                    break;
                case R.id.share_txt:
                    // Share sets only its own flag, so if permission is needed the result handler
                    // resumes a share and not a download.
                    sShareRequested = true;
                    sDownloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            captureReceipt("Share");
                        } else {
                            // All three actions use request code 2, so the flags, not the code,
                            // tell onRequestPermissionsResult which action to run.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        captureReceipt("Share");
                    }
                    break;
                case R.id.print_txt:
                    // Clearing both flags marks a printout, which is the default branch in
                    // onRequestPermissionsResult.
                    sShareRequested = false;
                    sDownloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            captureReceipt("Printout");
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        captureReceipt("Printout");
                    }
                    break;
                case R.id.download_txt:
                    sShareRequested = false;
                    sDownloadRequested = true;
                    // Only the second DOWNLOAD_TITLES entry is used as the title. When permission
                    // is already held, the download goes through sendScreenshot with resultLayout
                    // and the footer_card view. After a permission grant, it runs captureReceipt
                    // with Down instead.
                    String[] code = Config.DOWNLOAD_TITLES;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            ScreenshotHelper.sendScreenshot(code[1], "", resultLayout, findViewById(R.id.footer_card), this);

                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);

                        }
                    } else {
                        ScreenshotHelper.sendScreenshot(code[1], "", resultLayout, findViewById(R.id.footer_card), this);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_card_req_success);
        try {
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            transactionTable = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTransactionText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            submitButton = findViewById(R.id.sub_btn);
            // The font is kept in a field because showTransactionDetails passes it to
            // TableRenderer for the table rows; if this throws, the listener wiring below is
            // skipped, because the whole block shares one catch.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            submitButton.setOnClickListener(this);
            anotherTransactionText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);

            resultLayout = findViewById(R.id.reult_lay);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // No details are shown unless all four extras are non-null; NewCardReqTpin sends
            // amount as an empty string, which still passes this check.
            if (getIntent().getStringExtra("fromAcc") != null &&
                    getIntent().getStringExtra("toAcc") != null &&
                    getIntent().getStringExtra("amount") != null &&
                    getIntent().getStringExtra("msg") != null) {

                getIntent().getStringExtra("fromAcc");
                getIntent().getStringExtra("toAcc");
                amount = getIntent().getStringExtra("amount");
                message = getIntent().getStringExtra("msg");

                // This value is set first and then replaced by the parsed Amount inside
                // showTransactionDetails, so the value from msg wins whenever parsing gets that
                // far.
                amountText.setText(amount);
                showTransactionDetails(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parsed top-level map supplies the table text, amount, titles, TotalData and the
     * another-transaction flag, and its nested FooterTagObjects map supplies the download, share,
     * print and favourite flags. One catch covers every step, so a failure partway leaves earlier
     * views set and later ones at their layout values.
     */
    public final void showTransactionDetails(String details) {
        try {
            ObfuscatedParser parser = new ObfuscatedParser();
            RequestParams responseParams = (RequestParams) parser.parseString(details);
            // If the response has no FooterTagObjects entry this is null, and the first
            // footerParams.get below throws, skipping all five visibility updates.
            RequestParams footerParams = (RequestParams) responseParams.get("FooterTagObjects");

            TableRenderer.render(AppMessageUtils.toSafeString(responseParams.get("TransactionDetails")),
                    transactionTable, typeface, NewCardReqSuccess.this);

            amountText.setText(AppMessageUtils.toSafeString(responseParams.get("Amount")));

            // An empty header falls back to the literal Success; for example, an empty
            // TransactioHeader gives the title Success, while Card Issued is shown as it is.
            if (AppMessageUtils.toSafeString(responseParams.get("TransactioHeader")).isEmpty() ||
                    AppMessageUtils.toSafeString(responseParams.get("TransactioHeader")).equalsIgnoreCase("")) {
                successTitle.setText("Success");
            } else {
                successTitle.setText(AppMessageUtils.toSafeString(responseParams.get("TransactioHeader")));
            }

            successSubTitle.setText(AppMessageUtils.toSafeString(responseParams.get("TransactionDescription")));
            // Kept for sendRequest, which posts it as the favourite payload.
            totalData = AppMessageUtils.toSafeString(responseParams.get("TotalData"));

            setVisibilityFlag(downloadText, AppMessageUtils.toSafeString(footerParams.get("DownloadTag")));
            setVisibilityFlag(shareText, AppMessageUtils.toSafeString(footerParams.get("ShareTag")));
            setVisibilityFlag(printText, AppMessageUtils.toSafeString(footerParams.get("PrintTag")));
            setVisibilityFlag(addToFavText, AppMessageUtils.toSafeString(footerParams.get("AddFouvriteTag")));
            setVisibilityFlag(anotherTransactionText, AppMessageUtils.toSafeString(responseParams.get("DoAnotherTranscationTag")));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the parameters for the given type with requestHelper, adds TotalData for a favourite
     * request, and posts the encoded parameters with SubmitTask; the reply reaches handleResponse
     * because this activity is set as the task listener.
     */
    public final void sendRequest(String transactionType) {
        try {
            // Stored so handleResponse can tell which request the reply belongs to.
            this.transactionType = transactionType;
            params = requestHelper.create(this, transactionType);
            if (this.transactionType.equalsIgnoreCase(EncodedStrings.FAVOURITE_KEYS[0])) {
                params.put(EncodedStrings.FAVOURITE_KEYS[1], totalData);
            }
            // Without a network, no task starts and only the network error is shown.
            if (AppUtils.isNetworkAvailable(NewCardReqSuccess.this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = NewCardReqSuccess.this;
                submitTask.listener = this;
                submitTask.execute(params.encode());
            } else {
                AppMessageUtils.showNetworkError(NewCardReqSuccess.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the view only for the flag Y, in either case; every other value, including an empty
     * string, sets GONE so the view takes no space in the layout.
     */
    public final void setVisibilityFlag(TextView view, String flag) {
        if (flag.equalsIgnoreCase("Y")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Captures resultLayout into a bitmap and saves it as a timestamped jpg. For Share it then
     * shares the file; for Printout it stops after saving; for any other action it starts a
     * download with a progress bar. A null bitmap shows the failed-screenshot toast instead.
     */
    public final void captureReceipt(String action) {
        try {
            // Disable strict mode for file URI exposure on newer Android versions
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                try {
                    java.lang.reflect.Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception ignored) {
                }
            }
            
            Bitmap bitmap = null;
            // Capture runs only when flagIndex(1) returns 0; for any other value, bitmap stays
            // null and the failure toast below appears.
            if (FeatureFlags.flagIndex(1) == 0) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }
            if (bitmap != null) {
                ScreenshotHelper.prepareDirectory();
                String name = "Samplebank Success" + NavigationHelper.getTimestamp() + ".jpg";
                File file = ScreenshotHelper.saveBitmap(bitmap, name, this);
                if (action.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(file, this);
                } else if (!action.equalsIgnoreCase("Printout")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    // The bar runs from 0 to 3 and is passed to downloadFile with the handler and
                    // the tag ConfirmDetails.
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(drawable);
                    ScreenshotHelper.downloadFile(file, 0, progressBar, handler, this, "ConfirmDetails");
                }
            } else {
                AppUtils.showToast(this, this.getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the pending receipt action only when every permission is granted and the request
     * code is 2. On a denial, a permission that still wants a rationale makes it call
     * hasLegacyPermissions again and ignore the result, while a denial with no rationale to show
     * opens a dialog that leads to the app's settings page. Any exception is swallowed.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // An empty grantResults, as on an interrupted request, counts as denied, so the
            // pending action does not resume.
            boolean allPermissionsGranted = grantResults.length > 0 && Arrays.stream(grantResults).allMatch(result -> result == PackageManager.PERMISSION_GRANTED);

            if (!allPermissionsGranted) {
                boolean showRationale = false, permissionDenied = false;
                // The loop stops at the first permission that wants a rationale, so that case wins
                // over a denial seen earlier in the array.
                for (String permission: permissions){
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)){
                        showRationale = true;
                        break;
                    } else if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
                        permissionDenied = true;
                    }
                }
                if (showRationale) {
                    PermissionHelper.hasLegacyPermissions(this);
                } else if (permissionDenied) {
                    // setCancelable(false) stops back or an outside tap from closing the dialog,
                    // so the user must pick Settings or Cancel; Cancel uses DismissListener, which
                    // only closes it.
                    new AlertDialog.Builder(NewCardReqSuccess.this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), (dialog, which) -> {
                                final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", NewCardReqSuccess.this.getPackageName(), null));
                                // FLAG_ACTIVITY_NEW_TASK opens the system settings screen in its
                                // own task.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DismissListener())
                            .setCancelable(false)
                            .create().show();
                }
            } else {
                // The flags set in onClick pick the action; with neither set, the action is a
                // printout.
                if (requestCode == 2) {
                    if (sDownloadRequested) {
                        captureReceipt("Down");
                    } else if (sShareRequested) {
                        captureReceipt("Share");
                    } else {
                        captureReceipt("Printout");
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Checks run in this order: a timeout or empty text, then a reply with neither a message nor
     * an error code, then error code V2244 for the update dialog, then an empty status code or a
     * status with a sub code, then status 00 for success, and then any other status, which shows
     * the details as an error. Any exception, including one from parsing, shows the server error.
     */
    @Override
    public final void handleResponse(String response) {
        try {
            if (response.equalsIgnoreCase("TIMEDOUT") || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(NewCardReqSuccess.this);
            } else {
                this.response = new ServerResponse(response);
                // Null counts as empty here; for example, a null message with an empty error code
                // gives the server error.
                if ((this.response.getMessage() == null ? "" : this.response.getMessage()).length() == 0 &&
                        (this.response.getErrorCode() == null ? "" : this.response.getErrorCode()).length() == 0) {
                    AppMessageUtils.showServerError(NewCardReqSuccess.this);
                } else {
                    if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                        AppMessageUtils.showUpdateDialog(NewCardReqSuccess.this, this.response.getMessage());
                    } else if (this.response.getStatusCode().length() == 0 ||
                            (this.response.getStatusCode().length() != 0 && this.response.getSubCode().length() != 0)) {
                        // Sub code 98 logs the user out; any other sub code shows the message
                        // text.
                        if (this.response.getSubCode().equalsIgnoreCase("98")) {
                            AppMessageUtils.forceLogout(NewCardReqSuccess.this, this.response.getMessage());
                        } else {
                            AppMessageUtils.showErrorMessage(NewCardReqSuccess.this, this.response.getMessage());
                        }
                    } else if (this.response.getStatusCode().equals("00")) {
                        // On success, only a favourite request changes the screen: the icon
                        // switches to the filled shape and the link stops taking taps, so the
                        // favourite cannot be sent twice from this screen.
                        if (transactionType.equalsIgnoreCase(EncodedStrings.FAVOURITE_KEYS[0])) {
                            addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                            addToFavText.setClickable(false);
                            AppUtils.showToast(NewCardReqSuccess.this, this.response.getDetails());
                        }
                    } else {
                        AppMessageUtils.showErrorMessage(NewCardReqSuccess.this, this.response.getDetails());
                    }
                }
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError(NewCardReqSuccess.this);
        }
    }

    /**
     * The empty body skips the superclass call, so the back key does nothing, and the screen is
     * left through sub_btn (home) or anot_tran_txt (back).
     */
    @Override
    public final void onBackPressed() {

    }
}
