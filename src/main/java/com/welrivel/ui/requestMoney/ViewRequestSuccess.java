/*
 * Shows the result of an accepted pay request and offers follow-up actions on it. onCreate binds
 * the views, then showTransactionDetails fills the amount, title, detail table and footer actions
 * from the msg extra and keeps TotalData for later. Tapping add-to-favourites sends that data
 * through submitRequest; the asynchronous reply comes back to onResponse, which reads the action
 * field set before sending. Download, share and print turn the result layout into an image. On
 * newer platforms they first ask for the permissions supplied by PermissionHelper, and they record
 * the chosen mode in shareMode and downloadMode so that onRequestPermissionsResult can resume it.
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

public class ViewRequestSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView downloadText, printText, shareText, addToFavText, successTitleText,anotherTransactionText,successSubTitleText;
    public Button submitButton;
    public TextView amountText;
    public TableLayout tableLayout;



    public ProgressBar progressBar;
    public LinearLayout resultLayout;
    /**
     * These flags record which footer action was tapped so that a permission grant can resume it;
     * both false means print.
     */
    public boolean shareMode=false,downloadMode=false;
    /**
     * Handed to downloadWithProgress together with the progress bar it drives.
     */
    public final Handler handler = new Handler();
    public Typeface typeface;
    public final RequestFactory sessionHelper = new RequestFactory();
    /**
     * action holds the request type last sent by submitRequest and is read by onResponse;
     * totalData holds the transaction data that an add-to-favourites request carries.
     */
    public String action,totalData = "";
    public RequestParams requestParams = new RequestParams();
    public ServerResponse response;


    /**
     * The empty override disables the back key, so the screen is left only through its own
     * buttons.
     */
    @Override
    public final void onBackPressed()
    {
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_viewrequestsuccess);

            // Views must be found before showTransactionDetails writes into them; without a msg
            // extra the layout keeps its defaults.
            initViews();

            try {if (getIntent().getStringExtra("msg") != null) { showTransactionDetails(getIntent().getStringExtra("msg"));   } } catch(Exception e) { e.printStackTrace(); }

        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void onResponse(String response){
        try {
            // A null reply throws here and ends in the catch block's server-error dialog.
            if (response.equalsIgnoreCase("TIMEDOUT") || response.isEmpty() || response.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            this.response = new ServerResponse(response);

            String msg = this.response.getMessage();
            if (msg == null) msg = "";

            // A reply is accepted only when it carries a message or an error code; when both are
            // empty or null, the server-error dialog is shown.
            if (msg.length() == 0) {
                String errCode = this.response.getErrorCode();
                if (errCode == null) errCode = "";
                if (errCode.length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            // A null error code with a non-empty message throws here and falls through to the
            // server-error dialog in the catch block.
            if (this.response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, this.response.getMessage());
            } else if (this.response.getStatus().length() != 0 && (this.response.getStatus().length() == 0 || this.response.getCode().length() == 0)) {

                // This branch is reached when the status is non-empty and the code is empty,
                // because the inner check reduces to that; status 00 counts as success, and any
                // other status shows the reply data as an error.
                if(this.response.getStatus().equals("00")) {

                    // action is the type stored by submitRequest, so only a successful favourite
                    // request fills the star and shows the returned data as a toast.
                    if(this.action.equalsIgnoreCase(EncodedStrings.FAVOURITE[0]))
                    {
                        addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                        // Disabling clicks stops a second add-to-favourites request for the same
                        // transaction.
                        addToFavText.setClickable(false);
                        AppUtils.showToast(ViewRequestSuccess.this,this.response.getData());
                    }

                } else{
                    AppMessageUtils.showErrorMessage(this, this.response.getData());
                }

            } else if (this.response.getCode().equalsIgnoreCase("98")) {
                // This branch is reached with code 98 when the status check above failed, and it
                // ends the session through forceLogout.
                AppMessageUtils.forceLogout(this, this.response.getMessage());
            } else {
                // Every other reply shows its message as an error.
                AppMessageUtils.showErrorMessage(this, this.response.getMessage());
            }


        } catch (Exception ignored) {
            AppMessageUtils.showServerError(this);
        }
    }
    /**
     * Binds the layout's views and makes this activity the click listener for six of them; a
     * failed lookup is only logged, which leaves the fields after it null.
     */
    public final void initViews()
    {
        try {

            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);


            successTitleText = findViewById(R.id.success_title);
            successSubTitleText = findViewById(R.id.success_sub_title);
            anotherTransactionText = findViewById(R.id.anot_tran_txt);
            amountText=findViewById(R.id.amout_txt);

            submitButton=findViewById(R.id.sub_btn);

            // The font is loaded once here and passed to TableRenderer when the detail rows are
            // drawn.
            typeface=Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            submitButton.setOnClickListener(this);
            anotherTransactionText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);

            // resultLayout is the view that saveOrShareScreenshot and downloadLayout turn into an
            // image.
            resultLayout = findViewById(R.id.reult_lay);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Parses the msg extra into nested RequestParams and fills the screen. The keys are read
     * exactly as spelled, including TransactioHeader and AddFouvriteTag, so changing a spelling
     * here would break the lookup.
     */
    public final void showTransactionDetails(String message)
    {
        try {
            RequestParams params = (RequestParams) new ObfuscatedParser().parseString(message);

            // If footParams is null, the first footer lookup below throws: the fields set before
            // it stay filled, and the footer views keep their layout visibility.
            RequestParams footParams = (RequestParams) params.get("FooterTagObjects");

            TableRenderer.render(AppMessageUtils.toSafeString(params.get("TransactionDetails")), tableLayout, typeface,this);


            amountText.setText(AppMessageUtils.toSafeString(params.get("Amount")));

            // An empty header falls back to the literal title Success.
            if(AppMessageUtils.toSafeString(params.get("TransactioHeader")).isEmpty() || AppMessageUtils.toSafeString(params.get("TransactioHeader")).equalsIgnoreCase("")) {
                successTitleText.setText("Success");
            }
            else {
                successTitleText.setText(AppMessageUtils.toSafeString(params.get("TransactioHeader")));
            }
            successSubTitleText.setText(AppMessageUtils.toSafeString(params.get("TransactionDescription")));

            // Kept for submitRequest, which sends it when the user adds this transaction to
            // favourites.
            totalData=AppMessageUtils.toSafeString(params.get("TotalData"));

            setVisibilityByFlag(downloadText, AppMessageUtils.toSafeString(footParams.get("DownloadTag")));
            setVisibilityByFlag(shareText, AppMessageUtils.toSafeString(footParams.get("ShareTag")));
            setVisibilityByFlag(printText, AppMessageUtils.toSafeString(footParams.get("PrintTag")));
            setVisibilityByFlag(addToFavText, AppMessageUtils.toSafeString(footParams.get("AddFouvriteTag")));

            // This tag is read from the top-level params, not from the footer object, and the view
            // is shown only when its value is Y.
            setVisibilityByFlag(anotherTransactionText,AppMessageUtils.toSafeString(params.get("DoAnotherTranscationTag")));

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends one request of the given type through SubmitTask; the reply arrives later in
     * onResponse, which reads the action stored here, so action must be set before the task
     * executes.
     */
    public final void submitRequest(String action)
    {
        try {
            this.action=action;

            this.requestParams = sessionHelper.createParams(this, action);

            // Adding to favourites sends the transaction data along
            if(this.action.equalsIgnoreCase(EncodedStrings.FAVOURITE[0]))
                this.requestParams.put(EncodedStrings.FAVOURITE[1],totalData);


            // Without a network, only an error is shown and no task runs, although action and
            // requestParams already hold the new values.
            if(AppUtils.isNetworkAvailable(this)){
                SubmitTask sendTask = new SubmitTask();
                sendTask.context=ViewRequestSuccess.this;
                sendTask.listener=ViewRequestSuccess.this;
                sendTask.execute(RequestParams.toQueryString(this.requestParams));
            }
            else
                AppMessageUtils.showNetworkError(ViewRequestSuccess.this);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A case-insensitive Y shows the view, and anything else, including an empty string, removes
     * it with GONE; for example y gives VISIBLE and N gives GONE.
     */
    public final void setVisibilityByFlag(
            TextView view,
            String visibilityFlag
    ) {
        if (visibilityFlag.equalsIgnoreCase("Y")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
    /**
     * Captures resultLayout as a JPEG and acts on it by mode. Share hands the file to
     * ScreenshotHelper.shareFile, Printout stops after saving, and any other mode, such as Down,
     * runs downloadWithProgress.
     */
    public final void saveOrShareScreenshot(String mode) {

        try {

            // Allow file:// URIs to be handed to other apps
            if (Build.VERSION.SDK_INT >= 24) {
                // The method is looked up by reflection, and any failure is swallowed so that the
                // capture still proceeds.
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                }
            }

            Bitmap bitmap = null;

            // The view is captured only when flag 1 reads 0; any other value leaves bitmap null
            // and ends in the failure toast.
            int screenshotFlag = FeatureFlags.getFlag(1);
            if (screenshotFlag == 0) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }

            if (bitmap != null) {
                ScreenshotHelper.prepareStorage();

                // The name is a fixed prefix plus the timestamp from NavigationHelper, so captures
                // taken at different timestamps get different files.
                String fileName =
                        "Samplebank Success"
                                + NavigationHelper.getTimestamp()
                                + ".jpg";

                File img = ScreenshotHelper.saveBitmap(bitmap, fileName, this);

                if (mode.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(img, this);

                } else if (!mode.equalsIgnoreCase("Printout")) {

                    Drawable progressDrawable =
                            getResources().getDrawable(R.drawable.circular_progress_bar);

                    // A new ProgressBar with range 0 to 3 is built on each download and handed to
                    // downloadWithProgress; this method does not add it to the layout.
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(progressDrawable);

                    ScreenshotHelper.downloadWithProgress(img, 0, progressBar, handler, this, "ConfirmDetails");
                }

            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {

            switch (v.getId()) {
                case R.id.addtofav_txt:
                    // The reply to this request fills the star in onResponse.
                    submitRequest(EncodedStrings.FAVOURITE[0]);
                    break;
                case R.id.anot_tran_txt:
                    // Opens ViewRequestActivity and finishes this screen so that it leaves the
                    // back stack.
                    startActivity(new Intent(this, ViewRequestActivity.class ));
                    finish();
                    break;
                case R.id.download_txt:
                    // The flags are set before any permission check so that
                    // onRequestPermissionsResult knows which action to resume.
                    shareMode=false;
                    downloadMode=true;
                    // On API 23 and above, missing permissions trigger a request with code 2 and
                    // the action waits for the result; below 23, the action runs directly. A
                    // download resumed after a grant goes through saveOrShareScreenshot with mode
                    // Down rather than downloadLayout.
                    if (Build.VERSION.SDK_INT >= 23) {
                        try {
                            if (!PermissionHelper.hasLegacyPermissions(this)) requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            else ScreenshotHelper.downloadLayout(Config.DOWNLOAD_TITLES[1], "", resultLayout, findViewById(R.id.footer_card), this);
                        } catch (Exception e) { e.printStackTrace(); }
                    } else { ScreenshotHelper.downloadLayout(Config.DOWNLOAD_TITLES[1], "", resultLayout, findViewById(R.id.footer_card), this); }

                    break;
                case R.id.share_txt:
                    shareMode=true;
                    downloadMode=false;
                    if (Build.VERSION.SDK_INT >= 23) {
                        try {
                            if (!PermissionHelper.hasLegacyPermissions(this)) requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            else saveOrShareScreenshot("Share");
                        } catch (Exception e) { e.printStackTrace(); }
                    } else { saveOrShareScreenshot("Share"); }
                    break;
                case R.id.print_txt:
                    shareMode=false;
                    // Both flags false marks print as the pending action.
                    downloadMode=false;
                    if (Build.VERSION.SDK_INT >= 23) {
                        try {
                            if (!PermissionHelper.hasLegacyPermissions(this)) requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            else saveOrShareScreenshot("Printout");
                        } catch (Exception e) { e.printStackTrace(); }
                    } else { saveOrShareScreenshot("Printout"); }
                    break;
                case R.id.sub_btn:
                    NavigationHelper.goToHome(this);
                    break;
            }

        } catch (Exception e) { e.printStackTrace(); }
    }


    /**
     * Resumes the pending footer action only when every requested permission was granted and the
     * request code is 2; otherwise it may send the user to the app's settings.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        try {

            // An empty grantResults, as on an interrupted request, leaves granted false, so the
            // pending action does not run.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (!granted) {

                boolean showSettings = false;

                for (String perm : permissions) {
                    // A permission that still warrants a rationale ends the handling at once
                    // without the settings dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    }

                    // A permission that is denied with no rationale to show, as after the user
                    // chose not to be asked again, makes the settings dialog needed.
                    if (ContextCompat.checkSelfPermission(this, perm)
                            != PackageManager.PERMISSION_GRANTED) {
                        showSettings = true;
                    }
                }

                if (showSettings) {
                    // The dialog cannot be dismissed with back or an outside touch. OK opens this
                    // app's details page in system settings, and Cancel only closes the dialog
                    // through CancelClickListener.
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(
                                    getResources().getString(R.string.apPerOKBtn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            Intent intent =
                                                    new Intent(
                                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                            Uri.fromParts(
                                                                    "package",
                                                                    ViewRequestSuccess.this.getPackageName(),
                                                                    null
                                                            )
                                                    );
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ViewRequestSuccess.this.startActivity(intent);
                                        }
                                    }
                            )
                            .setNegativeButton(
                                    getResources().getString(R.string.cancel),
                                    new CancelClickListener()
                            )
                            .setCancelable(false)
                            .create()
                            .show();
                }

            } else {
                // Download is checked before share, and both flags false falls through to print,
                // matching how onClick set them.
                if (requestCode == 2) {
                    if(downloadMode)
                        saveOrShareScreenshot("Down");
                    else  if(shareMode)
                        saveOrShareScreenshot("Share");
                    else
                        saveOrShareScreenshot("Printout");
                }
            }

        } catch (Exception ignored) { }
    }

}
