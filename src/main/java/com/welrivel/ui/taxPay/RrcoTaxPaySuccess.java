/*
 * Shows the result of a finished tax payment and offers follow-up actions on it. onCreate binds
 * the views and, when the fromAcc, toAcc and msg extras are all present, hands msg to
 * populateDetails. populateDetails parses it into the details table, amount and titles, and reads
 * footer flags that show or hide each action. Download, share and print need runtime permissions
 * on API 23 and above, so onClick records the chosen action in shareBoolean and downloadBoolean,
 * and onRequestPermissionsResult replays it for request code 2. Add-to-favourite sends a request
 * through SubmitTask whose reply reaches onResponse, which relies on the transactionType set by
 * addToFavourite.
 */
package com.welrivel.ui.taxPay;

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
import android.provider.Settings;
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

public class RrcoTaxPaySuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Bound in onCreate; populateDetails fills the texts and decides, from server flags, which of
     * the action texts stay visible.
     */
    public TextView downloadText, printText, shareText, anotherTransactionText, addFavouriteText,amountText ;
    public TextView  successTitle,successSubTitle ;
    public ProgressBar progressBar;
    public LinearLayout  resultLayout ;
    public TableLayout detailsTable;
    public Button  subButton ;
    /**
     * Loaded once in onCreate and passed to TableRenderer so the detail rows use the same font;
     * stays null if loading throws.
     */
    public Typeface typeface;
    public final RequestFactory requestBuilder = new RequestFactory();
    /**
     * Replaced by a fresh request from requestBuilder on each addToFavourite call.
     */
    public RequestParams requestParams = new RequestParams();
    public ServerResponse serverResponse;
    /**
     * transactionType is set by addToFavourite before its request goes out, and onResponse
     * compares against it. totalData starts empty, so a favourite request sent before parsing
     * succeeded carries an empty value.
     */
    public String transactionType   , totalData = "";
    /**
     * Remember which action triggered a permission request; both false means print.
     */
    public boolean shareBoolean , downloadBoolean;

    /**
     * Back press not allowed
     */
    @Override
    public final void onBackPressed() {


    }

    /**
     * View binding and intent reading sit in separate try blocks, so an exception while binding
     * views does not stop the extras from being read. populateDetails has its own catch for any
     * view left unbound.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_pay_success);
        try {
            downloadText = (TextView) findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            shareText = (TextView) findViewById(R.id.share_txt);
            addFavouriteText = (TextView) findViewById(R.id.addtofav_txt);
            detailsTable = (TableLayout) findViewById(R.id.table_lay);
            successTitle = (TextView)findViewById(R.id.success_title) ;
            successSubTitle = (TextView)findViewById(R.id.success_sub_title) ;
            anotherTransactionText = (TextView) findViewById(R.id.anot_tran_txt) ;
            amountText = (TextView)findViewById(R.id.amout_txt) ;
            subButton = (Button) findViewById(R.id.sub_btn);

            // The font is loaded inside the same try block as the listener registration below, so
            // a failure here also skips those registrations and the resultLayout lookup.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            subButton.setOnClickListener(this);
            anotherTransactionText.setOnClickListener(this);
            addFavouriteText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            // resultLayout is the area captured as an image by captureAndSend.
            resultLayout = (LinearLayout) findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try
        {
            // All three extras must be non-null before anything is shown; otherwise the screen
            // keeps its layout defaults. Only msg feeds the display.
            if (getIntent().getStringExtra("fromAcc")!=null && (getIntent().getStringExtra("toAcc"))!=null &&(getIntent().getStringExtra("msg"))!=null)
            {
                String fromAcc =getIntent().getStringExtra("fromAcc");
                String toAcc =getIntent().getStringExtra("toAcc");
                String desc =getIntent().getStringExtra("msg");
                populateDetails(desc);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    public final void populateDetails(String value) {
        try {
            ObfuscatedParser tagParser = new ObfuscatedParser();
            RequestParams statusNode = (RequestParams) tagParser.parseString(value);
            RequestParams statusFooter = (RequestParams) statusNode.get("FooterTagObjects");
            // TableRenderer builds the rows of detailsTable from the TransactionDetails string,
            // using the shared typeface.
            TableRenderer.render(AppMessageUtils.toSafeString(statusNode.get("TransactionDetails")), detailsTable, typeface, this);

            amountText.setText(AppMessageUtils.toSafeString(statusNode.get("Amount")));
            // Keys must match the server's spelling exactly. A non-empty header is shown as the
            // title; an empty one falls back to "Success".
            if (!AppMessageUtils.toSafeString(statusNode.get("TransactioHeader")).isEmpty() && !AppMessageUtils.toSafeString(statusNode.get("TransactioHeader")).equalsIgnoreCase("") ) {
                successTitle.setText(AppMessageUtils.toSafeString(statusNode.get("TransactioHeader")));
            }
            else
                {
                successTitle.setText("Success");
            }
            successSubTitle.setText(AppMessageUtils.toSafeString(statusNode.get("TransactionDescription")));
            // Kept for addToFavourite, which attaches it to favourite requests of type
            // encodedTableUpperG[0].
            totalData=AppMessageUtils.toSafeString(statusNode.get("TotalData"));
            // A flag of "Y" in any case shows the action and any other value hides it. The
            // another-transaction flag is read from the top-level node, not from the footer.
            setVisibilityFromFlag(downloadText, AppMessageUtils.toSafeString(statusFooter.get("DownloadTag")));
            setVisibilityFromFlag(shareText, AppMessageUtils.toSafeString(statusFooter.get("ShareTag")));
            setVisibilityFromFlag(printText, AppMessageUtils.toSafeString(statusFooter.get("PrintTag")));
            setVisibilityFromFlag(addFavouriteText, AppMessageUtils.toSafeString(statusFooter.get("AddFouvriteTag")));
            setVisibilityFromFlag(anotherTransactionText, AppMessageUtils.toSafeString(statusNode.get("DoAnotherTranscationTag")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


            /**
             * Builds the base request for the given type. It adds totalData under
             * encodedTableUpperG[1] only when the type equals encodedTableUpperG[0], ignoring
             * case, and submits it through SubmitTask with this activity as listener. Without a
             * network it shows an error and sends nothing. transactionType is stored first so
             * onResponse can act on the matching reply.
             */
            public final void addToFavourite(String type) {
                try {
                    transactionType = type;
                    requestParams = requestBuilder.getCommonFavouriteList(this, type);
                    if (transactionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                        requestParams.put(EncodedStrings.encodedTableUpperG[1], totalData);
                    }
                    if (AppUtils.isNetworkAvailable(this)) {
                        SubmitTask submitTask = new SubmitTask();
                        submitTask.context = this;
                        submitTask.responseListener = this;
                        // SubmitTask receives the encoded form of the request, not the
                        // RequestParams object.
                        submitTask.execute(requestParams.encode(requestParams));
                    } else {
                        AppMessageUtils.showNetworkError(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * GONE rather than INVISIBLE, so a hidden action also gives up its space in the
             * layout. A null flag would throw NullPointerException.
             */
            public final void setVisibilityFromFlag(TextView view, String flag) {
                if (flag.equalsIgnoreCase("Y")) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            /**
             * Captures resultLayout into a bitmap, saves it as a JPEG whose name carries a fixed
             * prefix and NavigationHelper's timestamp, then acts on requestType, matched
             * case-insensitively. "Share" hands the file to ScreenshotHelper.shareFile. Values
             * other than Share and Printout, such as "Down" from the permission replay, save it
             * again through saveWithProgress. When no bitmap is produced, a failure toast is shown
             * instead.
             */
            public final void captureAndSend(String requestType  ) {

                try {
                    if(Build.VERSION.SDK_INT>=24){
                        try{
                            Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                            m.invoke(null);
                        }catch(Exception e){ }
                    }
                    Bitmap bitmap = null;
                    File file ;
                    // A capture is attempted only when FeatureFlags.getFlag(1) returns 0;
                    // otherwise bitmap stays null and the failure toast path runs.
                    if (FeatureFlags.getFlag(1) == 0) {
                        bitmap = ScreenshotHelper.captureView(resultLayout);
                    }
                    if (bitmap != null) {
                        ScreenshotHelper.prepare();
                        file = ScreenshotHelper.saveBitmap(bitmap, "Demobank Success" + NavigationHelper.getTimestamp() + ".jpg", this);
                        if (requestType.equalsIgnoreCase("Share")) {
                            ScreenshotHelper.shareFile(file, this);
                        } else if (requestType.equalsIgnoreCase("Printout")) {
                        } else {
                            // The progress bar is created in code with progress 0 and max 3, and
                            // is handed, with the shared handler and the "ConfirmDetails" tag, to
                            // saveWithProgress.
                            Drawable progressDrawable = this.getResources().getDrawable(R.drawable.circular_progress_bar);
                            progressBar = new ProgressBar(this);
                            progressBar.setProgress(0);
                            progressBar.setMax(3);
                            progressBar.setProgressDrawable(progressDrawable);
                            ScreenshotHelper.saveWithProgress(file, 0, progressBar, handler, this, "ConfirmDetails");
                        }
                    } else {
                        AppUtils.showToast(this, this.getString(R.string.failed_to_take_ss));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            /**
             * Created when the activity object is constructed, so it is tied to the looper of the
             * thread that built the activity; saveWithProgress receives it.
             */
            public final Handler handler = new Handler();

            /**
             * Dispatches by view id; ids not listed here are ignored.
             */
            @Override
            public final void onClick(View v) {
                try {
                    switch (v.getId()) {

                        case R.id.addtofav_txt:
                            // Uses the same type that addToFavourite checks, so the request
                            // includes totalData.
                            addToFavourite(EncodedStrings.encodedTableUpperG[0]);
                            break;

                        case R.id.sub_btn:
                            NavigationHelper.goHome(this);
                            break;

                        case R.id.anot_tran_txt:
                            NavigationHelper.goBack(this);
                            break;

                        // The direct download path calls ScreenshotHelper.captureAndSendTo with
                        // Config.captureTags[1] and the footer card. After a permission grant,
                        // onRequestPermissionsResult instead calls captureAndSend("Down").
                        case R.id.download_txt:
                            shareBoolean = false;
                            downloadBoolean = true;
                            String[] ids = Config.captureTags;
                            // Runtime permissions exist from API 23. Below that, permissions are
                            // granted at install time, so the capture runs at once. Request code 2
                            // is the code onRequestPermissionsResult checks before replaying.
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (PermissionHelper.hasLegacyPermissions(this)) {
                                    ScreenshotHelper.captureAndSendTo(ids[1], "", resultLayout, findViewById(R.id.footer_card), this);
                                } else {
                                    requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                                }
                            } else {
                                ScreenshotHelper.captureAndSendTo(ids[1], "", resultLayout, findViewById(R.id.footer_card), this);
                            }
                            break;

                        case R.id.share_txt:
                            // Set before any permission request so the replay after a grant picks
                            // share.
                            shareBoolean = true;
                            downloadBoolean = false;
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (PermissionHelper.hasLegacyPermissions(this)) {
                                    captureAndSend("Share");
                                } else {
                                    requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                                }
                            } else {
                                captureAndSend("Share");
                            }
                            break;

                        case R.id.print_txt:
                            // Both flags false makes the replay fall through to "Printout".
                            shareBoolean = false;
                            downloadBoolean = false;
                            if (Build.VERSION.SDK_INT >= 23) {
                                if (PermissionHelper.hasLegacyPermissions(this)) {
                                    captureAndSend("Printout");
                                } else {
                                    requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                                }
                            } else {
                                captureAndSend("Printout");
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Checks run in order. A "TIMEDOUT" or empty reply shows the timeout error. A message
             * and code that are both null or empty show the server error. Code "V2244" opens the
             * update dialog. A non-empty status with an empty sub-code is judged by status.
             * Sub-code "98" forces logout, and anything else shows the message. Any exception,
             * including a null response or a null status, ends in the server error. Example:
             * status "00", sub-code "" and transactionType equal to encodedTableUpperG[0] fill the
             * favourite icon and toast the detail.
             */
            @Override
            public final void onResponse(String response) {
                try {
                    if (!response.equalsIgnoreCase("TIMEDOUT") && !response.isEmpty() && response.length() != 0) {
                        serverResponse = new ServerResponse(response);
                        if ((serverResponse.getMessage() != null ? serverResponse.getMessage() : "").length() == 0 &&
                                (serverResponse.getCode() != null ? serverResponse.getCode() : "").length() == 0) {

                            AppMessageUtils.showServerError(this);
                        } else if (serverResponse.getCode().equalsIgnoreCase("V2244")) {
                            AppMessageUtils.showUpdateDialog(this, serverResponse.getMessage());
                        } else if (serverResponse.getStatus().length() != 0 && serverResponse.getSubCode().length() == 0) {
                            if (serverResponse.getStatus().equals("00")) {
                                if (transactionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                                    // setClickable(false) stops further taps from sending another
                                    // favourite request for this screen.
                                    addFavouriteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                                    addFavouriteText.setClickable(false);

                                    AppUtils.showToast(this, serverResponse.getDetail());
                                }
                            } else {
                                AppMessageUtils.showErrorMessage(this, serverResponse.getDetail());
                            }
                        } else if (serverResponse.getSubCode().equalsIgnoreCase("98")) {
                            AppMessageUtils.forceLogout(this, serverResponse.getMessage());
                        } else {
                            AppMessageUtils.showErrorMessage(this, serverResponse.getMessage());
                        }
                    } else {
                        AppMessageUtils.showTimeoutError(this);
                    }
                } catch (Exception e) {
                    AppMessageUtils.showServerError(this);
                }
            }

            /**
             * An empty grantResults array, as on an interrupted request, counts as denied, so the
             * pending action does not resume.
             */
            @Override
            public final void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
                try {
                    // Starts true only when at least one result came back, and the loop clears it
                    // at the first denial. Example: [GRANTED, DENIED] gives false.
                    boolean isGranted = grantResults.length > 0;
                    if (grantResults.length > 0) {
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                isGranted = false;
                                break;
                            }
                        }
                    }
                    if (!isGranted) {
                        // If the system would show a rationale for any permission, no dialog is
                        // shown here and the user can be asked again later.
                        boolean showRationale = false;
                        for (String permission : permissions) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                showRationale = true;
                                break;
                            }
                        }
                        // No rationale while still not granted is the state after the user chose
                        // not to be asked again. The dialog therefore points to the app's settings
                        // page.
                        if (!showRationale) {
                            boolean permissionNotGranted = false;
                            for (String permission : permissions) {
                                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                                    permissionNotGranted = true;
                                    break;
                                }
                            }
                            if (permissionNotGranted) {
                                // Non-cancelable, so the user must pick a button. The positive
                                // button opens the app details settings screen for this package in
                                // a new task, and the negative button does nothing.
                                new AlertDialog.Builder(this)
                                        .setTitle(getResources().getString(R.string.apPerDailogTitle))
                                        .setMessage(getResources().getString(R.string.apPerDilogMsg))
                                        .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.setData(Uri.fromParts("package", RrcoTaxPaySuccess.this.getPackageName(), null));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(getResources().getString(R.string.cancel), new NoOpDialogListener())
                                        .setCancelable(false)
                                        .create()
                                        .show();
                            }
                        } else {
                            if (PermissionHelper.hasLegacyPermissions(this))
                                ;
                        }
                    } else if (requestCode == 2) {
                        // Replays the action recorded in onClick: download first, then share,
                        // otherwise print.
                        if (downloadBoolean)
                            captureAndSend("Down");
                        else if (shareBoolean)
                            captureAndSend("Share");
                        else
                            captureAndSend("Printout");
                    }
                } catch (Exception e) {

                }
            }

        }
