/*
 * Shows the result of a completed card replacement and offers follow-up actions. When the fromAcc,
 * toAcc and msg extras are all present, onCreate calls showDetails, which parses msg into the
 * amount, title, description and a transaction table, plus footer flags that decide which actions
 * are visible. Add to favourites sends a request through SubmitTask, and onResponse fills the icon
 * when it sees code 00 for that action. Download, share and print capture resultLayout as an
 * image. On Android M and later they check permissions first, and the isShare and isDownload flags
 * let onRequestPermissionsResult repeat the chosen action after a grant.
 */
package com.welrivel.ui.cardServices.cardReplacement;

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
import com.welrivel.ui.cardServices.CardServicesMainMenu;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.AppMessageUtils;
import unnamed.AppStrings;
import unnamed.AppUtils;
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

public class CardReplaceSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public TextView amountText, successTitle, successSubTitle, downloadText, printText, addToFavText, shareText;
    public TableLayout tableLayout;
    public Button subButton;
    public ProgressBar progressBar;
    public Typeface typeface;
    public ServerResponse response;
    /**
     * Holds the TotalData value from showDetails, which addToFavourite sends as the favourite
     * payload.
     */
    public String totalData="";
    /**
     * Set by addToFavourite so that onResponse can tell which request a reply belongs to.
     */
    public String currentAction;
    public TextView anotherTxnText;


    public final RequestFactory helper=new RequestFactory();
    public RequestParams requestParam = new RequestParams();

    public LinearLayout resultLayout;

    /**
     * These record the last footer action, with both false meaning print, and
     * onRequestPermissionsResult reads them to resume that action.
     */
    public boolean isShare = false;
    public boolean isDownload = false;

    /**
     * Created along with the activity on the main thread, so work posted to it runs on the main
     * thread.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_replace_success);

        try
        {

            downloadText = (TextView) findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            shareText = (TextView) findViewById(R.id.share_txt);
            addToFavText = (TextView) findViewById(R.id.addtofav_txt);
            TextView txt_conf_msg = (TextView) findViewById(R.id.txt_conf_msg);

            successTitle = (TextView) findViewById(R.id.success_title);
            successSubTitle = (TextView) findViewById(R.id.success_sub_title);

            anotherTxnText = (TextView) findViewById(R.id.anot_tran_txt);

            tableLayout = (TableLayout) findViewById(R.id.table_lay);
            amountText = (TextView) findViewById(R.id.amout_txt);
            subButton = (Button) findViewById(R.id.sub_btn);

            // The font loads before the listeners are set, so a failure here skips the listeners
            // and the resultLayout lookup in this try.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            subButton.setOnClickListener(this);
            anotherTxnText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);

            resultLayout = (LinearLayout) findViewById(R.id.reult_lay);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // Details are shown only when all three extras exist; fromAcc and toAcc only gate this
            // step and are not used further.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("toAcc") != null && getIntent().getStringExtra("msg") != null)
            {
                String fromAcc=getIntent().getStringExtra("fromAcc");
                String toAcc=getIntent().getStringExtra("toAcc");

                showDetails(getIntent().getStringExtra("msg"));

            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }



    @Override
    public final void onBackPressed() {
        //disable
    }

    @Override
    public final void onResponse(String result) {
        try {
            // The reply checks mirror the form screen: timeout or empty result, then empty message
            // and status, then the V2244 status, then the error codes.
            if (!result.equalsIgnoreCase("TIMEDOUT") && !result.isEmpty() && result.length() != 0) {

                response = new ServerResponse(result);

                String message = response.getMessage();
                if ((message == null ? "" : message).length() == 0) {
                    String status = response.getStatus();
                    if ((status == null ? "" : status).length() == 0) {

                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }

                if (response.getStatus().equalsIgnoreCase("V2244")) {

                    AppMessageUtils.showUpdateDialog(this, response.getMessage());


                } else if (response.getResponseCode().length() == 0 || (response.getResponseCode().length() != 0 && response.getErrorCode().length() != 0)) {

                    // Error code 98 forces a logout, and any other error shows the message text.
                    if (response.getErrorCode().equalsIgnoreCase("98")) {

                        AppMessageUtils.forceLogout(this, response.getMessage());

                    } else {
                        //When user enters entry error for all errors return here.
                        AppMessageUtils.showErrorMessage(this, response.getMessage());
                    }

                } else {
                    //response for other actions as well.
                    if (response.getResponseCode().equals("00")) {

                        // A 00 reply is acted on only for the favourite action; the filled icon
                        // and disabled click stop the same record from being added again.
                        if (currentAction.equalsIgnoreCase(EncodedStrings.favouriteKeys[0]))
                        {
                            addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                            addToFavText.setClickable(false);

                            AppUtils.showToast(this, response.getData());
                        }
                    } else {

                        AppMessageUtils.showErrorMessage(this, response.getData());
                    }
                }


            } else {
                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception ex) {

            AppMessageUtils.showServerError(this);

        }
    }

    public final void showDetails(String res)
    {
        try
        {
            // The msg text is parsed into a RequestParams map, in which FooterTagObjects is a
            // nested map holding the footer flags.
            RequestParams results= (RequestParams) new ObfuscatedParser().parseString(res);
            RequestParams footerList=(RequestParams)results.get("FooterTagObjects");

            // TransactionDetails is drawn into tableLayout using the asset font.
            TableRenderer.render(AppMessageUtils.toSafeString(results.get("TransactionDetails")), tableLayout, typeface, this);

            amountText.setText(AppMessageUtils.toSafeString(results.get("Amount")));

            // The server header replaces the title unless it is empty, in which case Success is
            // shown.
            if (!AppMessageUtils.toSafeString(results.get("TransactioHeader")).isEmpty() &&
                    !AppMessageUtils.toSafeString(results.get("TransactioHeader")).equalsIgnoreCase(""))
            {
                successTitle.setText(AppMessageUtils.toSafeString(results.get("TransactioHeader")));

            }
            else
            {
                successTitle.setText("Success");
            }
            successSubTitle.setText(AppMessageUtils.toSafeString(results.get("TransactionDescription")));

            // The steps run in order, so if footerList is missing, the exception is raised at the
            // first flag and every footer action keeps its layout visibility.
            totalData=AppMessageUtils.toSafeString(results.get("TotalData"));
            // A footer action shows only when its flag is Y in any case, so y or Y shows the view
            // and N hides it.
            setVisibilityFromFlag(downloadText, AppMessageUtils.toSafeString(footerList.get("DownloadTag")));
            setVisibilityFromFlag(shareText, AppMessageUtils.toSafeString(footerList.get("ShareTag")));
            setVisibilityFromFlag(printText, AppMessageUtils.toSafeString(footerList.get("PrintTag")));
            setVisibilityFromFlag(addToFavText, AppMessageUtils.toSafeString(footerList.get("AddFouvriteTag")));
            // DoAnotherTranscationTag is read from the top-level map, not from the footer map.
            setVisibilityFromFlag(anotherTxnText, AppMessageUtils.toSafeString(results.get("DoAnotherTranscationTag")));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a request for the given caller through RequestFactory, and only the favourite action
     * gets totalData attached. The request is sent only when a network is available, and its reply
     * arrives later in onResponse.
     */
    public final void addToFavourite(String caller) {

        try {

            // currentAction must be set before sending so that onResponse can match the reply to
            // this request.
            currentAction=caller;
            requestParam = helper.createRequest(this, caller);

            if(currentAction.equalsIgnoreCase(EncodedStrings.favouriteKeys[0]))
            {
                requestParam.put(EncodedStrings.favouriteKeys[1],totalData);
            }

            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = this;
                submitTask.listener = this;
                submitTask.execute(requestParam.toJsonString(requestParam));

            } else {

                AppMessageUtils.showNetworkError(this);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Compares with equalsIgnoreCase, so a null flagValue throws here, and showDetails catches it.
     */
    public final void setVisibilityFromFlag(TextView item, String flagValue) {

        if (flagValue.equalsIgnoreCase("Y")) {
            item.setVisibility(View.VISIBLE);
        } else {
            item.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.sub_btn:

                    // The submit button goes to the home screen.
                    NavigationHelper.goHome(this);
                    break;

                case R.id.addtofav_txt:

                    addToFavourite(EncodedStrings.favouriteKeys[0]);
                    break;

                case R.id.anot_tran_txt:
                    // Do another transaction opens the card services menu and closes this screen.
                    startActivity(new Intent(CardReplaceSuccess.this, CardServicesMainMenu.class));
                    finish();
                    break;

                case R.id.download_txt:

                    // The flags are set before the permission check so that a later grant resumes
                    // the same action.
                    isShare = false;
                    isDownload = true;
                    //marshmallow permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (PermissionHelper.hasLegacyPermissions(this)) {

                            // When permission is already held, download saves resultLayout
                            // together with the footer_card view through downloadScreen rather
                            // than takeScreenshot.
                            ScreenshotHelper.downloadScreen(AppStrings.downloadKeys[1], "", resultLayout, findViewById(R.id.footer_card), this);
                        } else {

                            // Request code 2 is the value that onRequestPermissionsResult checks
                            // before resuming.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {

                        // Below M, permissions are granted at install time, so the action runs at
                        // once.
                        ScreenshotHelper.downloadScreen(AppStrings.downloadKeys[1], "", resultLayout, findViewById(R.id.footer_card), this);
                    }
                    break;

                case R.id.share_txt:

                    isShare = true;
                    isDownload = false;
                    //marshmallow permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (PermissionHelper.hasLegacyPermissions(this)) {

                            takeScreenshot("Share");

                        } else {

                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }

                    } else {

                        takeScreenshot("Share");
                    }
                    break;

                case R.id.print_txt:

                    // Print clears both flags, and onRequestPermissionsResult reads that state as
                    // print.
                    isShare = false;
                    isDownload = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (PermissionHelper.hasLegacyPermissions(this)) {

                            takeScreenshot("Printout");

                        } else {

                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }

                    } else {

                        takeScreenshot("Printout");
                    }
                    break;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Take screen Shot
     *
     * @param type
     */
    public final void takeScreenshot(String type) {
        Bitmap bitmap = null;
        try {
            // On N and later, StrictMode.disableDeathOnFileUriExposure is called through
            // reflection, which lifts the check that fails when a file Uri leaves the app; any
            // failure of this call is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                }
            }
            // A bitmap is captured only when FeatureFlags.getMode(1) returns 0; any other mode
            // leaves it null and ends in the failure toast.
            if (FeatureFlags.getMode(1) == 0) {

                bitmap = ScreenshotHelper.captureView(resultLayout);
            }
            if (bitmap != null) {
                ScreenshotHelper.createDirectory();

                // The file name joins a fixed prefix, a timestamp from NavigationHelper and the
                // .jpg extension.
                File file = ScreenshotHelper.saveBitmap(bitmap, "Samplebank Success" + NavigationHelper.getTimestamp() + ".jpg", this);
                // Share passes the file to shareFile and Printout only saves it; any other type,
                // such as Down after a permission grant, starts downloadFile.
                if (type.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(file, this);
                } else {
                    if (!type.equalsIgnoreCase("Printout")) {
                        Drawable drawable = this.getResources().getDrawable(R.drawable.circular_progress_bar);
                        int min = 0;
                        int max = 3;
                        // The progress bar is built in code with a range of 0 to 3 and the
                        // circular drawable, then passed to downloadFile together with the
                        // handler.
                        progressBar = new ProgressBar(this);
                        progressBar.setProgress(min);
                        progressBar.setMax(max);
                        progressBar.setProgressDrawable(drawable);
                        ScreenshotHelper.downloadFile(file, 0, progressBar, handler, this, "ConfirmDetails");
                    }
                }
            } else {//Failed to take the screen shot.
                AppUtils.showToast(this, this.getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty grantResults, as on an interrupted request, counts as denied, so nothing is retried.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        try {
            boolean granted = grantResults.length > 0;
            if (grantResults.length > 0) {
                // A single denied result marks the whole request as denied.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {

                        granted = false;
                        break;
                    }
                }
            }

            if (granted == false) {

                boolean showRationale;
                boolean NO = false;
                // If any permission can still show a rationale, hasLegacyPermissions is called
                // with its result ignored, and the method returns without a dialog.
                for (String perm : permissions) {
                    showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
                    if (showRationale) {

                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    }

                    if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {

                        NO = true;
                    }
                }

                // The settings dialog appears only when no permission offered a rationale and at
                // least one is still not granted.
                if (NO)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this)
                            .setTitle(this.getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(this.getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(this.getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens this app's details page in system settings, built from
                                    // a package Uri, where the user can grant the permission by
                                    // hand.
                                    Uri uri = Uri.fromParts("package", CardReplaceSuccess.this.getPackageName(), null);
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    CardReplaceSuccess.this.startActivity(intent);
                                }
                            })
                            .setNegativeButton(this.getResources().getString(R.string.cancel), new NoOpClickListener())
                            .setCancelable(false);
                    // Because the dialog is not cancelable, it closes only through its two
                    // buttons; Cancel uses NoOpClickListener, so it simply dismisses.
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            } else {

                // Only request code 2, the one the footer actions use, resumes a capture;
                // isDownload is checked before isShare, and both false means print.
                if (requestCode == 2) {

                    if(isDownload)
                    {
                        // After a grant, download goes through takeScreenshot with type Down,
                        // which reaches the downloadFile branch instead of the downloadScreen call
                        // used in onClick.
                        takeScreenshot("Down");

                    }
                    else if(isShare)
                    {
                        takeScreenshot("Share");

                    }
                    else
                    {
                        takeScreenshot("Printout");
                    }
                }
            }
        } catch (Exception e){}
    }
}
