/*
 * Result screen for a completed transaction. onCreate reads four extras and, when all are present,
 * passes the "msg" extra to showSuccessDetails, which fills the detail table, titles and amount
 * and shows or hides each footer action. Add-to-favourites sends totalData through SubmitTask, and
 * onResponse then marks the icon as filled. Download, share and print capture result_lay as an
 * image once permissions are held. When permission must first be requested, the two click flags
 * record which action to resume in onRequestPermissionsResult under request code 2.
 */
package com.welrivel.ui.ricbAnnuity;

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

public class RicbAnnuitySuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView download_txt, print_txt, share_txt, addtofav_txt, success_title, anot_tran_txt, success_sub_title, amout_txt;
    public String message, amount;
    /**
     * Filled from the parsed TotalData and sent with the favourite request. It stays "" if parsing
     * never reaches it.
     */
    public String totalData = "";
    public TableLayout table_lay;
    public Typeface typeface;
    public final RequestFactory sessionHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public LinearLayout result_lay;
    /**
     * Record whether download or share triggered a permission request, so the grant handler
     * resumes the same action; both false means print.
     */
    public boolean isSharedClicked = false, isDownloadClicked = false;
    /**
     * Request type of the last submitAction, checked again in onResponse to decide what a success
     * does.
     */
    public String action;
    public ServerResponse response;
    public Button sub_btn;
    /**
     * Passed with the progress bar to ScreenshotHelper.downloadFile.
     */
    public final Handler handler = new Handler();
    public ProgressBar progress;
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricb_annuity_success);
        try {
            download_txt = findViewById(R.id.download_txt);
            print_txt = findViewById(R.id.print_txt);
            share_txt = findViewById(R.id.share_txt);
            addtofav_txt = findViewById(R.id.addtofav_txt);
            table_lay = findViewById(R.id.table_lay);
            success_title = findViewById(R.id.success_title);
            success_sub_title = findViewById(R.id.success_sub_title);
            anot_tran_txt = findViewById(R.id.anot_tran_txt);
            amout_txt = findViewById(R.id.amout_txt);
            sub_btn=findViewById(R.id.sub_btn);

            // Typeface handed to TableRenderer for the detail rows.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            sub_btn.setOnClickListener(this);
            anot_tran_txt.setOnClickListener(this);
            addtofav_txt.setOnClickListener(this);
            download_txt.setOnClickListener(this);
            share_txt.setOnClickListener(this);
            print_txt.setOnClickListener(this);
            // This layout is the area captured for download, share and print.
            result_lay=findViewById(R.id.reult_lay);

        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The screen is filled only when all four extras are non-null; if any is missing, the
            // layout stays as inflated.
            if((getIntent().getStringExtra("fromAcc")==null)||(getIntent().getStringExtra("toAcc")==null)||
                    (getIntent().getStringExtra("amount")==null)||getIntent().getStringExtra("msg")==null){
                // do nothing

            }else {
                String  fromAcc=getIntent().getStringExtra("fromAcc");
                String  toAcc=getIntent().getStringExtra("toAcc");
                  amount=getIntent().getStringExtra("amount");
                  message=getIntent().getStringExtra("msg");
                  // The amount from the extra shows first, and showSuccessDetails then overwrites
                  // it with the parsed Amount.
                  amout_txt.setText(amount);
                  showSuccessDetails(message);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Parses the detail string into a RequestParams map. It renders TransactionDetails into the
     * table, fills the amount, titles and totalData, then sets each footer action's visibility
     * from its tag. An exception at any step stops the remaining steps, leaving later views as
     * inflated.
     */
    public final void showSuccessDetails(String output)  {
        try {
            ObfuscatedParser obfuscatedParser = new ObfuscatedParser();
            RequestParams jsonResponse = (RequestParams) obfuscatedParser.parseString(output);
            // Footer tags sit in a nested object, while DoAnotherTranscationTag is read from the
            // top level.
            RequestParams footerJsonObject = (RequestParams) jsonResponse.get("FooterTagObjects");

            TableRenderer.render(AppMessageUtils.toSafeString(jsonResponse.get("TransactionDetails")),table_lay,typeface,RicbAnnuitySuccess.this);
            amout_txt.setText(AppMessageUtils.toSafeString(jsonResponse.get(("Amount"))));
            String titleIS=AppMessageUtils.toSafeString(jsonResponse.get("TransactioHeader"));
            // An empty header falls back to the literal "Success".
            if(titleIS.isEmpty()||(titleIS.equalsIgnoreCase(""))){
                success_title.setText("Success");
            }
            else {
                success_title.setText(AppMessageUtils.toSafeString(jsonResponse.get("TransactioHeader")));
            }
            success_sub_title.setText(AppMessageUtils.toSafeString(jsonResponse.get("TransactionDescription")));
            totalData = AppMessageUtils.toSafeString(jsonResponse.get("TotalData"));
            setTagVisibility(download_txt, AppMessageUtils.toSafeString(footerJsonObject.get("DownloadTag")));
            setTagVisibility(share_txt, AppMessageUtils.toSafeString(footerJsonObject.get("ShareTag")));
            setTagVisibility(print_txt, AppMessageUtils.toSafeString(footerJsonObject.get("PrintTag")));
            setTagVisibility(addtofav_txt, AppMessageUtils.toSafeString(footerJsonObject.get("AddFouvriteTag")));
            setTagVisibility(anot_tran_txt, AppMessageUtils.toSafeString(jsonResponse.get("DoAnotherTranscationTag")));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.addtofav_txt:
                    // The favourite request goes to the server; submitAction attaches totalData
                    // for this type.
                    submitAction(EncodedStrings.encodedTableUpperG[0]);
                    break;
                case R.id.anot_tran_txt:
                    NavigationHelper.startNewTransaction(RicbAnnuitySuccess.this);
                    break;
                case R.id.download_txt:
                    // The flags are set before the permission check, so a later grant knows to
                    // resume a download.
                    isSharedClicked = false;
                    isDownloadClicked = true;
                    // Runtime permissions only exist from API 23, so older versions skip the
                    // check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(RicbAnnuitySuccess.this)) {
                            // Here the download goes through processScreenshot with result_lay and
                            // the footer card; a download resumed after a grant uses
                            // handleScreenshot instead.
                            ScreenshotHelper.processScreenshot(Config.SCREENSHOT_LABELS[1],
                                    "", result_lay,
                                    findViewById(R.id.footer_card),
                                    RicbAnnuitySuccess.this);
                        } else {
                            // Request code 2 is the value onRequestPermissionsResult requires
                            // before resuming an action.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.processScreenshot(Config.SCREENSHOT_LABELS[1],
                                "", result_lay,
                                findViewById(R.id.footer_card),
                                RicbAnnuitySuccess.this);
                    }
                    break;
                case R.id.share_txt:

                    isSharedClicked = true;
                    isDownloadClicked = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(RicbAnnuitySuccess.this)) {
                            handleScreenshot("Share");
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        handleScreenshot("Share");
                    }
                    break;
                case R.id.print_txt:

                    // Print clears both flags, and the grant handler reads that both-false state
                    // as print.
                    isSharedClicked = false;
                    isDownloadClicked = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(RicbAnnuitySuccess.this)) {
                            handleScreenshot("Printout");
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        handleScreenshot("Printout");
                    }
                    break;
                case R.id.sub_btn:
                    NavigationHelper.goHome(RicbAnnuitySuccess.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh request for the given type and adds totalData when it is the favourite type.
     * It sends the request only when online, and the reply reaches onResponse, which uses action
     * to decide what success means.
     */
    public final void submitAction(String transactionType) {
        try {
            action = transactionType;
            sessionHelper.getClass();
            requestParams = RequestFactory.createParams(RicbAnnuitySuccess.this,action);
            String actionType = action;
            if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                requestParams.put(EncodedStrings.encodedTableUpperG[1], totalData);
            }
            if (AppUtils.isOnline(RicbAnnuitySuccess.this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = RicbAnnuitySuccess.this;
                submitTask.listener = RicbAnnuitySuccess.this;
                submitTask.execute(RequestParams.toQueryString(requestParams));
            } else {
                AppMessageUtils.showNetworkError(RicbAnnuitySuccess.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String output) {
        try {
            if (output.equalsIgnoreCase("TIMEDOUT") || output.isEmpty() || output.length() == 0) {
                AppMessageUtils.showTimeoutError(RicbAnnuitySuccess.this);
                return;
            }
            response = new ServerResponse(output);
            if ((response.getMessage() == null || response.getMessage().length() == 0) &&
                    (response.getErrorCode() == null || response.getErrorCode().length() == 0)) {
                AppMessageUtils.showServerError(RicbAnnuitySuccess.this);
                return;
            }
            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(RicbAnnuitySuccess.this, response.getMessage());
                return;
            }
            if (response.getStatus().length() != 0
                    && (response.getStatus().length() == 0 || response.getType().length() == 0)) {
                if (response.getStatus().equals("00")) {
                     if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                        // The filled icon marks the item as added, and turning clickable off stops
                        // a repeat tap from sending the request again.
                        addtofav_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                        addtofav_txt.setClickable(false);
                        AppUtils.showToast(RicbAnnuitySuccess.this, response.getDetails());
                    }
                } else {
                    AppMessageUtils.showErrorMessage(RicbAnnuitySuccess.this, response.getDetails());
                }
            } else if (response.getType().equalsIgnoreCase("98")) {
                AppMessageUtils.forceLogout(RicbAnnuitySuccess.this, response.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(RicbAnnuitySuccess.this, response.getMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(RicbAnnuitySuccess.this);
        }
    }

    /**
     * A case-insensitive "Y" shows the view, so "y" counts too. Any other value, including "",
     * hides it with GONE so it takes no space.
     */
    public final void setTagVisibility(TextView textView, String value) {
        if (value.equalsIgnoreCase("Y")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Captures result_lay as a bitmap and saves it as a JPEG whose name includes a timestamp. It
     * then shares the file or starts a download, depending on type.
     */
    public final void handleScreenshot(String type) {
        try {
            // On API 24 and later, the StrictMode method is looked up and invoked reflectively to
            // turn off the check that fails when a file Uri leaves the app. Any failure here is
            // ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) { /* ignore */ }
            }

            // A capture happens only when flag 1 reads 0; otherwise screenshot stays null and the
            // failure toast below is shown.
            Bitmap screenshot = (FeatureFlags.getFlag(1) == 0)
                    ? ScreenshotHelper.captureView(result_lay)
                    : null;

            if (screenshot == null) {
                AppUtils.showToast(RicbAnnuitySuccess.this, getString(R.string.failed_to_take_ss));
                return;
            }

            ScreenshotHelper.prepareDirectory();
            // The timestamp makes each saved name differ by capture time.
            String fileName = "Acme Success" + NavigationHelper.getTimestamp() + ".jpg";
            File file = ScreenshotHelper.saveBitmap(screenshot, fileName, RicbAnnuitySuccess.this);

            if (type.equalsIgnoreCase("Share")) {
                ScreenshotHelper.shareFile(file, RicbAnnuitySuccess.this);
            } else if (!type.equalsIgnoreCase("Printout")) {
                Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                progress = new ProgressBar(RicbAnnuitySuccess.this);
                progress.setProgress(0);
                progress.setMax(3);
                progress.setProgressDrawable(drawable);
                ScreenshotHelper.downloadFile(file, 0, progress, handler, RicbAnnuitySuccess.this, "ConfirmDetails");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Starts true only for a non-empty result, and any entry that is not
            // PERMISSION_GRANTED then turns it false.
            boolean hasAllPermissionsGranted = grantResults.length > 0;

            // An empty grantResults, as happens when the request is cancelled, counts as denied,
            // so the requestCode branch does not run and no screenshot is taken.
            if (grantResults.length > 0) {
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        hasAllPermissionsGranted = false;
                        break;
                    }
                }
            }

            if (!hasAllPermissionsGranted) {
                boolean shouldShowRationale = false;
                boolean isPermissionDenied = false;

                // The first permission needing a rationale ends handling without any dialog.
                // Otherwise, each permission still not granted sets isPermissionDenied.
                for (String permission : permissions) {
                     shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(RicbAnnuitySuccess.this, permission);
                    if (shouldShowRationale) {
                        // permission denied but not with "Never ask again"
                         PermissionHelper.hasLegacyPermissions(RicbAnnuitySuccess.this);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(RicbAnnuitySuccess.this, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        isPermissionDenied = true;
                    }
                }

                // The dialog cannot be cancelled, so the user must either open the settings page
                // or press cancel, which uses DismissDialogListener.
                if (isPermissionDenied) {
                    // permission denied with "Never ask again"
                    AlertDialog dialog = new AlertDialog.Builder(RicbAnnuitySuccess.this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // A package: Uri with this app's name opens its details page
                                    // in system settings; NEW_TASK starts that page in its own
                                    // task.
                                    Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                    settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(settingsIntent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DismissDialogListener())
                            .setCancelable(false)
                            .create();
                    dialog.show();
                }
            } else if (requestCode == 2) {
                // The flags replay the tapped action: download gives "Down", share gives "Share",
                // and neither gives "Printout".
                if (isDownloadClicked) {
                    handleScreenshot("Down");
                } else if (isSharedClicked) {
                    handleScreenshot("Share");
                } else {
                    handleScreenshot("Printout");
                }
            }
        } catch (Exception e) {

        }
    }

}
