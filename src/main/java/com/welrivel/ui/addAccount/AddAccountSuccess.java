/*
 * Shows a success result built from the "msg" extra and offers follow-up actions on it. onCreate
 * wires the labels and footer buttons. When the "fromAcc", "toAcc" and "msg" extras are all
 * present, showSuccessDetails parses "msg", fills the texts and decides which footer buttons are
 * visible. Share, download and print capture the result layout as an image, asking for storage
 * permissions first on API 23 and later; the isShare and isDownload flags record which action
 * onRequestPermissionsResult should resume. Add-to-favourite sends a request through SubmitTask,
 * and handleResponse reads actionType to mark the favourite as saved.
 */
package com.welrivel.ui.addAccount;

import android.app.AlertDialog;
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
import com.welrivel.ui.ManageAccountList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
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

public class AddAccountSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Main-thread handler that captureAndShare passes to ScreenshotHelper.printFile.
     */
    public final Handler handler = new Handler();
    public LinearLayout resultLayout;
    public TextView downloadText, printText, shareText, favouriteText, confirmMsgText, amountText, titleText,
            subtitleText, anotherTranText;
    public Button submitButton;
    /**
     * Set by onClick before any permission request, so onRequestPermissionsResult knows whether to
     * download or share; when both are false it resumes with the Printout capture.
     */
    public boolean isShare = false, isDownload = false;
    public ProgressBar progressBar;
    /**
     * totalData holds the TotalData text shown on screen, which saveFavourite also sends;
     * actionType is the type of the last saveFavourite call, stays null until then, and is read
     * back by handleResponse.
     */
    public String totalData = "", actionType;
    public ServerResponse response;
    public final RequestFactory sessionHelper = new RequestFactory();
    /**
     * Request body for the favourite call, replaced on every saveFavourite.
     */
    public RequestParams responseMap = new RequestParams();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_success);
        try {
            downloadText = (TextView) findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            shareText = (TextView) findViewById(R.id.share_txt);
            favouriteText = (TextView) findViewById(R.id.addtofav_txt);
            confirmMsgText = (TextView) findViewById(R.id.txt_conf_msg);
            titleText = (TextView) findViewById(R.id.success_title);
            subtitleText = (TextView) findViewById(R.id.success_sub_title);
            anotherTranText = (TextView) findViewById(R.id.anot_tran_txt);
            amountText = (TextView) findViewById(R.id.amout_txt);
            submitButton = (Button) findViewById(R.id.sub_btn);

            Typeface font1 = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            submitButton.setOnClickListener(this);
            anotherTranText.setOnClickListener(this);
            favouriteText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            // resultLayout is the view captured for share, download and print; setup failures are
            // only printed, leaving later views null.
            resultLayout = (LinearLayout) findViewById(R.id.reult_lay);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // All three extras must be non-null even though only "msg" feeds the screen; when any
            // one is missing the labels keep their layout defaults.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("toAcc") != null
             && getIntent().getStringExtra("msg") != null) {
                String fromAccount = getIntent().getStringExtra("fromAcc");
                String toAccount = getIntent().getStringExtra("toAcc");
                String messageData = getIntent().getStringExtra("msg");
                showSuccessDetails(messageData);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void showSuccessDetails(String jsonString) {

        try {
            // "msg" is parsed into a RequestParams map holding a nested FooterTagObjects map; if
            // the footer object is missing, the footer lookups throw after the amount, titles and
            // message are already set, and the buttons keep their layout visibility.
            RequestParams mainResult = (RequestParams) new ObfuscatedParser().parseString(jsonString);
            RequestParams footerObject = (RequestParams) mainResult.get("FooterTagObjects");

            amountText.setText(AppMessageUtils.toSafeString(mainResult.get("Amount")));
            // Falls back to the title "Success" when TransactioHeader is empty.
            if (AppMessageUtils.toSafeString(mainResult.get("TransactioHeader")).isEmpty() || AppMessageUtils.toSafeString(mainResult.get("TransactioHeader")).equalsIgnoreCase(""))
                titleText.setText("Success");
            else
                titleText.setText(AppMessageUtils.toSafeString(mainResult.get("TransactioHeader")));
            subtitleText.setText(AppMessageUtils.toSafeString(mainResult.get("TransactionDescription")));

            // Kept in a field because saveFavourite sends the same text.
            totalData = AppMessageUtils.toSafeString(mainResult.get("TotalData"));
            confirmMsgText.setText(totalData);

            // Update Button Visibility
            setTagVisibility(downloadText, AppMessageUtils.toSafeString(footerObject.get("DownloadTag")));
            setTagVisibility(shareText, AppMessageUtils.toSafeString(footerObject.get("ShareTag")));
            setTagVisibility(printText, AppMessageUtils.toSafeString(footerObject.get("PrintTag")));
            setTagVisibility(favouriteText, AppMessageUtils.toSafeString(footerObject.get("AddFouvriteTag")));
            setTagVisibility(anotherTranText, AppMessageUtils.toSafeString(mainResult.get("DoAnotherTranscationTag")));

            // Hidden unconditionally, overriding the DoAnotherTranscationTag result just applied,
            // so the another-transaction link never shows after this method completes.
            anotherTranText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setTagVisibility(TextView view, String tagValue) {
        // Only "Y" in any letter case shows the view; "N", an empty string or any other value
        // hides it with GONE, so it takes no space.
        if (tagValue.equalsIgnoreCase("Y")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public final void saveFavourite(String type) {
        try {
            // actionType must be stored before the request goes out, because handleResponse reads
            // it to decide how to react to a success status.
            actionType = type;

            responseMap = RequestFactory.create(this, type);

            // For the action type at encodedTableUpperG[0], the on-screen TotalData text is added
            // under the key at encodedTableUpperG[1]; other types send the factory request as
            // built.
            if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                responseMap.put(EncodedStrings.encodedTableUpperG[1], totalData);
            }
            // Without a network only an error message is shown and no request is sent, though
            // actionType stays set.
            if (AppUtils.isNetworkAvailable(this)) {
                // SubmitTask gets this activity as both context and listener, plus the request as
                // a JSON string; its reply arrives in handleResponse.
                SubmitTask submitTask = new SubmitTask();
                submitTask.activity = this;
                submitTask.listener = this;
                submitTask.execute(RequestParams.toJsonString(responseMap));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void handleResponse(String responseString) {
        try {
            // A "TIMEDOUT" reply in any letter case, or an empty one, is a timeout; a null reply
            // throws and is reported as a server error.
            if (responseString.equalsIgnoreCase("TIMEDOUT") || responseString.isEmpty() || responseString.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            response = new ServerResponse(responseString);
            if ((response.getMessage() != null ? response.getMessage() : "").length() == 0 &&
                    (response.getErrorCode() != null ? response.getErrorCode() : "").length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            if (response.getErrorCode().equalsIgnoreCase("V2244")) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getSubCode().length() == 0)) {
                // Entered when the status is non-empty and the sub-code is empty; a status other
                // than "00" shows the detail message.
                if (!response.getStatus().equals("00"))
                    AppMessageUtils.showErrorMessage(this, response.getDetailMessage());
                else if (actionType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                    // On success for the favourite action, the filled icon marks the entry as
                    // saved and clicks are disabled so it cannot be sent again; if actionType is
                    // still null the comparison throws and a server error appears, and a success
                    // for any other type shows nothing.
                    favouriteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                    favouriteText.setClickable(false);
                    AppUtils.showToast(this, response.getDetailMessage());
                }
            } else if (response.getSubCode().equalsIgnoreCase("98")) {
                // Sub-code "98" forces a logout; any other case shows the server message.
                AppMessageUtils.forceLogout(this, response.getMessage());
            } else {
                AppMessageUtils.showErrorMessage(this, response.getMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.addtofav_txt:
                    // Saves a favourite with the action type at encodedTableUpperG[0], the same
                    // value handleResponse compares against.
                    saveFavourite(EncodedStrings.encodedTableUpperG[0]);
                    break;
                case R.id.sub_btn:
                    // The primary button leaves for the dashboard; Back is ignored on this screen.
                    NavigationHelper.goToDashboard(this);
                    break;
                case R.id.share_txt:
                    // Both flags are set before any permission request, so the result callback
                    // resumes sharing.
                    isShare = true;
                    isDownload = false;
                    // Show permission dialog while getting Screenshot
                    try {
                        // Runtime permission requests exist only from API 23, and below that the
                        // capture runs directly; request code 2 is the one
                        // onRequestPermissionsResult acts on.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (PermissionHelper.hasLegacyPermissions(this)){
                                captureAndShare("Share");
                            } else {
                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            }
                        } else {
                            captureAndShare("Share");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.download_txt:
                    isDownload = true;
                    isShare = false;
                    // Show permission dialog while getting Screenshot
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (PermissionHelper.hasLegacyPermissions(this)){
                                String[] fileNames = Config.fileNames;
                                // With permissions already granted, download goes through
                                // ScreenshotHelper.saveToFile with Config.fileNames[1] and passes
                                // the footer card along with the result layout; after a fresh
                                // grant, the callback uses saveScreenshotToDownloads instead.
                                ScreenshotHelper.saveToFile(fileNames[1], "", resultLayout, findViewById(R.id.footer_card), this);
                            } else {
                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            }
                        } else {
                            String[] fileNames = Config.fileNames;
                            ScreenshotHelper.saveToFile( fileNames[1], "", resultLayout, findViewById(R.id.footer_card), this);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.print_txt:
                    // Both flags false marks a print, so a granted permission resumes with the
                    // Printout capture.
                    isShare = false;
                    isDownload = false;
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (PermissionHelper.hasLegacyPermissions(this)){
                                captureAndShare("Printout");
                            } else {
                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            }
                        } else {
                            captureAndShare("Printout");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case R.id.anot_tran_txt:
                    // Opens ManageAccountList and finishes this screen.
                    Intent accountLinkIntent = new Intent(this, ManageAccountList.class);
                    startActivity(accountLinkIntent);
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void captureAndShare(String type) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception ex) {
                }
            }

            // Capture is attempted only when feature flag 1 is 0; otherwise bitmap is null and the
            // failure toast is shown.
            Bitmap bitmap = FeatureFlags.getFlag(1) == 0 ? ScreenshotHelper.captureView(resultLayout) : null;
            if (bitmap != null) {
                ScreenshotHelper.prepareCapture();
                // The image is saved under a fixed prefix plus NavigationHelper.getDateString()
                // before it is shared or printed.
                File screenshotFile = ScreenshotHelper.saveBitmap(bitmap, "Samplebank Success" + NavigationHelper.getDateString() + ".jpg", this);
                // "Share" sends the file on; with "Printout" nothing more runs after saving, and
                // printFile is reached only for a type that is neither.
                if (type.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(screenshotFile, this);
                } else if (!type.equalsIgnoreCase("Printout")) {
                    // A new ProgressBar with a range of 0 to 3 and the circular drawable is handed
                    // to printFile together with the handler.
                    Drawable progressDrawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(progressDrawable);

                    ScreenshotHelper.printFile(screenshotFile, 0, progressBar, handler, this, "ConfirmDetails");

                }
            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            // allMatch is true for an empty grantResults array, which Android delivers when the
            // request is interrupted, so that case takes the same path as a full grant.
            boolean allGranted = Arrays.stream(grantResults).allMatch(result -> result == PackageManager.PERMISSION_GRANTED);

            if (!allGranted) {
                // When the system would show a rationale for any requested permission,
                // hasLegacyPermissions is called again and its result is ignored.
                boolean shouldShowRationale = Arrays.stream(permissions)
                        .anyMatch(permission -> ActivityCompat.shouldShowRequestPermissionRationale(
                                this, permission));

                if (shouldShowRationale) {
                    PermissionHelper.hasLegacyPermissions(this);
                } else if (Arrays.stream(permissions).anyMatch(
                        permission -> ContextCompat.checkSelfPermission(this, permission)
                                != PackageManager.PERMISSION_GRANTED)) {

                    // Otherwise, if a permission is still denied, a dialog that cannot be
                    // cancelled offers to open this app's settings page; the negative button uses
                    // DialogCloseListener, so it only closes the dialog.
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), (dialogInterface, i) -> {
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));
                                // NEW_TASK starts the settings screen in its own task.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogCloseListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }

            } else if (requestCode == 2) {
                // Only request code 2 with every permission granted reaches here, choosing
                // download, share or print from the flags set in onClick.
                if (isDownload) {
                    saveScreenshotToDownloads();
                } else if (isShare) {
                    captureAndShare("Share");
                } else {
                    captureAndShare("Printout");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty override: Back is ignored on this result screen.
     */
    @Override
    public final void onBackPressed() {

    }

    public final void saveScreenshotToDownloads() {
        // The name is the app name, a hyphen, the current epoch milliseconds and ".jpg", so each
        // download gets a distinct file unless two run in the same millisecond.
        String fileName = getResources().getString(R.string.app_name) + "-" + System.currentTimeMillis() + ".jpg";
        Intent intent;
        try {
            // Take Screenshot
            resultLayout.setDrawingCacheEnabled(true);
            // The bitmap matches the layout's current size in RGB_565; if the layout has not been
            // measured its size is 0, createBitmap throws, and the error toast below is shown.
            Bitmap bitmap = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(),
                    Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bitmap);
            // Drawing the layout onto a canvas backed by the bitmap copies what it currently
            // shows.
            resultLayout.draw(canvas);

            // Saved to the public Downloads directory, created if needed; createNewFile leaves an
            // existing file in place.
            String path_external = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
            File sddir = new File(path_external);
            sddir.mkdirs();
            File file = new File(sddir, fileName);
            file.createNewFile();
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                // JPEG at quality 100; the finally block closes the stream on both success and
                // failure.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                fOut.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                if (fOut != null) {
                    fOut.close();
                }
            }
            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();

            intent = new Intent(Intent.ACTION_VIEW);

            // From API 24 the file is exposed through the FileProvider authority
            // "<package>.provider" with read permission granted; earlier versions use a plain file
            // Uri.
            Uri path = Build.VERSION.SDK_INT >= 24 ?
                    FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider", file) :
                    Uri.fromFile(file);
            intent.setDataAndType(path, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Opens the saved image in a viewer; with no matching app, startActivity throws and
            // the catch shows its message.
            startActivity(intent);
        } catch (Throwable e) {
            // Several error may come out with file handling or OOM
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
