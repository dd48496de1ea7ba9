/*
 * Shows the outcome of a completed transaction and offers follow-up actions. onCreate reads the
 * fromAcc, toAcc, amount and msg extras and, when all four are present, populateDetails parses msg
 * into a map that fills the details table, title, subtitle and amount and sets which footer
 * actions are visible. Add-favourite sends totalData from that map through SubmitTask, and
 * onResponse then marks the button as done. Share, print and download need the permissions from
 * PermissionHelper.getLegacyPermissions; the shareRequested and downloadRequested flags record
 * which action was tapped, so onRequestPermissionsResult can run it once they are granted.
 */
package com.welrivel.ui.ricbInsrance;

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
import unnamed.ViewUtils;

public class RicbInsuranceSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public final RequestFactory requestFactory = new RequestFactory();
    /**
     * Passed to ScreenshotHelper.downloadFile; it is bound to the looper of the thread that
     * creates the activity.
     */
    public final Handler handler = new Handler();
    // Reference of instances
    public TableLayout tableLayout;
    public RequestParams params = new RequestParams();
    public TextView printText, anotherTransactionText, addToFavText, downloadText, shareText, titleText,
            subtitleText, amountText;
    public Button subButton;
    /**
     * totalData starts empty and is filled by populateDetails; add-favourite sends whatever it
     * holds, so it sends "" if the message was never parsed.
     */
    public String totalData = "", message, actionType, amount;
    public LinearLayout resultLayout;
    public ServerResponse responseParser;
    /**
     * Loaded from assets in onCreate and passed to TableRenderer for the table rows.
     */
    public Typeface typeface;
    /**
     * Record which footer action asked for permissions: download is checked first, then share, and
     * both false means print.
     */
    public boolean shareRequested = false, downloadRequested = false;
    public ProgressBar progressBar;

    /**
     * Uses the same check order as the form screen: a timeout or empty reply, a reply without
     * error message and status, the V2244 update status, then the response and error codes. Only
     * add-favourite has a success branch; a "00" reply to any other action changes nothing.
     */
    @Override
    public final void onResponse(String output) {
        try {
            if (output.equalsIgnoreCase("TIMEDOUT") || output.isEmpty() || output.length() == 0)
                AppMessageUtils.showTimeoutError(this);
            else {
                responseParser = new ServerResponse(output);

                String errorMessage = responseParser.getErrorMessage();
                if ((errorMessage == null ? "" : errorMessage).length() == 0) {
                    String statusCode = responseParser.getStatus();
                    if ((statusCode == null ? "" : statusCode).length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }

                String version = responseParser.getStatus();
                if (version.equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showUpdateDialog(this, responseParser.getErrorMessage());
                    return;
                }

                // A response code without an error code means the request was handled
                if (responseParser.getResponseCode().length() == 0 || responseParser.getResponseCode().length() != 0 && responseParser.getErrorCode().length() != 0) {
                    // Error code 98 forces a logout
                    if (responseParser.getErrorCode().equalsIgnoreCase("98"))
                        AppMessageUtils.forceLogout(this, responseParser.getErrorMessage());
                    else
                        AppMessageUtils.showErrorMessage(this, responseParser.getErrorMessage());
                } else if (responseParser.getResponseCode().equals("00")) {
                    // On success the view switches to the filled favourite icon and stops taking
                    // clicks, so the same favourite cannot be sent twice from this screen.
                    if (actionType.equalsIgnoreCase(EncodedStrings.addFavouriteFields[0])) {
                        addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                        addToFavText.setClickable(false);
                        AppUtils.showToast(this, responseParser.getMessage());
                    }
                } else
                    AppMessageUtils.showErrorMessage(this, responseParser.getMessage());
            }
        } catch (Exception ex) {
            // Any exception while reading the reply, such as a null status, is shown as a server
            // error.
            AppMessageUtils.showServerError(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ricb_insurance_success);
        try {
            // Configure UI components
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            titleText = findViewById(R.id.success_title);
            subtitleText = findViewById(R.id.success_sub_title);
            anotherTransactionText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            subButton = findViewById(R.id.sub_btn);

            // If loading the font throws, the listeners below are never set and the views assigned
            // after the failing line stay null.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            // Add listener
            subButton.setOnClickListener(this);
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
            // All four extras must be non-null; if any is missing, nothing is filled and the
            // layout keeps its default contents.
            if (getIntent().getStringExtra("fromAcc") != null && getIntent().getStringExtra("toAcc") != null && getIntent().getStringExtra("amount") != null && getIntent().getStringExtra("msg") != null) {
                String mobNumber, service;
                mobNumber = getIntent().getStringExtra("fromAcc");
                service = getIntent().getStringExtra("toAcc");
                amount = getIntent().getStringExtra("amount");
                message = getIntent().getStringExtra("msg");

                // Shown first from the extra; populateDetails then replaces it with the Amount
                // from the parsed message, so the extra only remains if parsing fails before that
                // point.
                amountText.setText(amount);
                populateDetails(message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Parses the server message into a key-value map. Keys are read exactly as spelled, including
     * TransactioHeader, AddFouvriteTag and DoAnotherTranscationTag, and each value passes through
     * toSafeString before use. The four footer tags come from the nested FooterTagObjects map, the
     * another-transaction tag from the top level. An exception stops at the failing line, so
     * fields set after it keep their earlier values.
     */
    public final void populateDetails(String message) {
        try {
            ObfuscatedParser parser = new ObfuscatedParser();
            RequestParams map = (RequestParams) parser.parseString(message);
            RequestParams map1 = (RequestParams) (map.get("FooterTagObjects"));
            // Populate table
            String value = AppMessageUtils.toSafeString(map.get("TransactionDetails"));
            TableRenderer.fillTable(value, tableLayout, this.typeface, this);
            //Display success message
            amountText.setText(AppMessageUtils.toSafeString(map.get("Amount")));
            // An empty header falls back to the literal title "Success".
            if (AppMessageUtils.toSafeString(map.get("TransactioHeader")).isEmpty() || AppMessageUtils.toSafeString(map.get("TransactioHeader")).equalsIgnoreCase("")) {
                titleText.setText("Success");
            } else {
                titleText.setText(AppMessageUtils.toSafeString(map.get("TransactioHeader")));
            }
            subtitleText.setText(AppMessageUtils.toSafeString(map.get("TransactionDescription")));
            // Configure footer and bottom
            totalData = AppMessageUtils.toSafeString(map.get("TotalData"));
            // An exception from here on leaves the remaining footer views at their layout
            // visibility.
            applyVisibilityFlag(downloadText, AppMessageUtils.toSafeString(map1.get("DownloadTag")));
            applyVisibilityFlag(shareText, AppMessageUtils.toSafeString(map1.get("ShareTag")));
            applyVisibilityFlag(printText, AppMessageUtils.toSafeString(map1.get("PrintTag")));
            applyVisibilityFlag(addToFavText, AppMessageUtils.toSafeString(map1.get("AddFouvriteTag")));
            applyVisibilityFlag(anotherTransactionText, AppMessageUtils.toSafeString(map.get("DoAnotherTranscationTag")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a request of the given action type and stores that type so onResponse knows which
     * reply it is handling. Only the add-favourite type gets totalData added.
     */
    public final void sendRequest(String actionType) {
        try {
            this.actionType = actionType;
            params = requestFactory.createParams(this, actionType);
            if (this.actionType.equalsIgnoreCase(EncodedStrings.addFavouriteFields[0]))
                params.put(EncodedStrings.addFavouriteFields[1], totalData);

            // Offline, nothing is sent and a network error is shown, although actionType has
            // already changed.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.taskListener = this;
                submitTask.activityContext = this;
                submitTask.execute(params.serialize(params));
            } else
                AppMessageUtils.showNetworkError(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A case-insensitive "Y" shows the view; any other value, including "" or "N", hides it with
     * GONE so it takes no space. Example: "y" shows, "yes" hides.
     */
    public final void applyVisibilityFlag(TextView textView, String visibility) {
        if (visibility.equalsIgnoreCase("Y"))
            textView.setVisibility(View.VISIBLE);
        else
            textView.setVisibility(View.GONE);
    }

    /**
     * Captures resultLayout as a bitmap, saves it as a JPEG named with a date stamp, then acts on
     * actionType: "Share" hands the file to shareFile, "Printout" only saves it, and any other
     * value, such as "Down", starts downloadFile with a progress bar. A null bitmap, which
     * includes any capture mode other than 0, shows the screenshot-failed toast.
     */
    public final void handleScreenshot(String actionType) {
        try {
            // Allow file:// URIs to be handed to other apps
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // Looked up by name through reflection; if it cannot be found or invoked, the
                    // exception is swallowed and saving continues.
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception ex) {
                }

            }
            Bitmap bitmap = null;
            int id = ViewUtils.getCaptureMode(1);
            if (id == 0) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }
            if (bitmap != null) {
                // Save bitmap
                ScreenshotHelper.createDirectory();
                String date = NavigationHelper.getDateStamp();
                File file = ScreenshotHelper.saveBitmap(bitmap, "Demobank Success" + date + ".jpg", this);

                // Share or download the saved image
                if (actionType.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(file, this);
                } else if (!actionType.equalsIgnoreCase("Printout")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    // The progress bar runs from 0 to 3 with the circular drawable and is passed
                    // to downloadFile along with the handler.
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(drawable);
                    ScreenshotHelper.downloadFile(file, 0, progressBar, handler, this, "ConfirmDetails");
                }
            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * sub_btn goes home. The share, print and download cases set both flags before any permission
     * request so the result handler can run the same action later; below API 23 permissions come
     * with the install, so the action runs directly.
     */
    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.addtofav_txt:
                    sendRequest(EncodedStrings.addFavouriteFields[0]);
                    break;
                case R.id.anot_tran_txt:
                    NavigationHelper.openAnotherTransaction(this);
                    break;
                case R.id.share_txt:
                    shareRequested = true;
                    downloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            handleScreenshot("Share");
                        } else {
                            // Request code 2 is the only code onRequestPermissionsResult acts on
                            // after a grant.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        handleScreenshot("Share");
                    }
                    break;
                case R.id.print_txt:
                    shareRequested = false;
                    downloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            handleScreenshot("Printout");
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        handleScreenshot("Printout");
                    }
                    break;
                case R.id.download_txt:
                    // With permissions already held, download exports resultLayout and the footer
                    // card through exportLayout; after a fresh grant, onRequestPermissionsResult
                    // calls handleScreenshot("Down") instead.
                    shareRequested = false;
                    downloadRequested = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            ScreenshotHelper.exportLayout(Config.documentNames[1], "", resultLayout, findViewById(R.id.footer_card), this);
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.exportLayout(Config.documentNames[1], "", resultLayout, findViewById(R.id.footer_card), this);
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Treats the request as granted only when every result is PERMISSION_GRANTED. Otherwise, if
     * the system would show a rationale for any permission, it returns without a dialog; if none
     * needs a rationale and one is still denied, it offers the settings page.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            boolean allGranted = grantResults.length > 0;
            // An empty grantResults, as when the request is interrupted, counts as not granted
            // here.
            for (int granted : grantResults) {
                if (granted != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (!allGranted) {
                boolean someDenied = false;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        // The result of this call is discarded and the method returns, so the user
                        // must tap the action again.
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    } else {
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            someDenied = true;
                        }
                    }
                }
                if (someDenied) {
                    // permissions are denied permanently, offer the app settings page
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // Opens this app's details page in the system settings;
                                    // FLAG_ACTIVITY_NEW_TASK is added to the intent.
                                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new NegativeClickListener())
                            .setCancelable(false)
                            .create();
                    // The dialog is not cancelable, so back and outside taps do not close it; only
                    // the settings or cancel button does.
                    alertDialog.show();
                }
            } else {
                // Download is checked before share, so if both flags were set download would win;
                // print is the fallback.
                if (requestCode == 2) {
                    if (downloadRequested) {
                        handleScreenshot("Down");
                    } else if (shareRequested) {
                        handleScreenshot("Share");
                    } else {
                        handleScreenshot("Printout");
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * No super call, so the back key does nothing; the footer buttons are the exits.
     */
    @Override
    public final void onBackPressed() {
    }

}
