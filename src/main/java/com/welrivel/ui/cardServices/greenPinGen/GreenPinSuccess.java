/*
 * Shows the details carried in the "msg" extra. renderDetails parses it into a map of amount,
 * header, description, TotalData and footer flags, and the flags decide which action links appear.
 * The download, share and print links capture resultLayout as an image, asking for storage
 * permissions first on API 23 and above. onRequestPermissionsResult then resumes the chosen action
 * from the shareRequested and downloadRequested flags. The add-to-favourites link posts totalData
 * through serviceMethod, and handleResponse marks that link filled and unclickable on a "00"
 * status.
 */
package com.welrivel.ui.cardServices.greenPinGen;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;
import com.welrivel.ui.cardServices.CardServicesMainMenu;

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

/**
 * Activity shown after the Green PIN request succeeds.
 * Displays the result details and offers share, download and add-to-favourites actions.
 */
public class GreenPinSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    // UI components
    public TextView anotherTxnText;
    public TextView amountText;
    public TextView successTitle;
    public TextView successSubTitle;
    public TextView confMsgText;
    public Button submitButton;
    /**
     * Set by serviceMethod and read by handleResponse to decide which success action to apply.
     */
    public String actionCode;

    public TextView downloadText;
    public TextView shareText;
    public TextView printText, addFavText;
    /**
     * Starts empty and is set from the TotalData entry in renderDetails. serviceMethod sends it,
     * so if renderDetails never reached that entry, adding a favourite sends the empty string.
     */
    public String totalData = "";

    public ServerResponse response;
    public ProgressBar progressBar;

    // Service helpers and server request objects
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    // Screenshot and print options state
    public boolean shareRequested = false;
    /**
     * Together with shareRequested, this records which link asked for permissions, since the
     * permission callback gets no other hint. Both false means print.
     */
    public boolean downloadRequested = false;
    /**
     * Bound to the looper of the thread that creates the activity, and handed to
     * ScreenshotHelper.printFile in takeScreenshot.
     */
    public final Handler handler = new Handler();
    public LinearLayout resultLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_pin_success);

        try {

            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addFavText = findViewById(R.id.addtofav_txt);

            confMsgText = findViewById(R.id.txt_conf_msg);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTxnText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            submitButton = findViewById(R.id.sub_btn);
            Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            submitButton.setOnClickListener(this);
            anotherTxnText.setOnClickListener(this);
            addFavText.setOnClickListener(this);

            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parse the success message from the intent and update the UI accordingly
        try {
            String fromAcc = getIntent().getStringExtra("fromAcc");
            String toAcc = getIntent().getStringExtra("toAcc");
            String confmsg = getIntent().getStringExtra("msg");
            // fromAcc and toAcc only gate rendering here. The displayed content comes entirely
            // from msg.
            if (fromAcc != null && toAcc != null && confmsg != null) {
                getIntent().getStringExtra("fromAcc");
                getIntent().getStringExtra("toAcc");
                confmsg = getIntent().getStringExtra("msg");
                renderDetails(confmsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.sub_btn:
                    NavigationHelper.goHome(GreenPinSuccess.this);
                    break;
                case R.id.anot_tran_txt:
                    // Opens the card services menu and finishes this screen, so it is no longer on
                    // the back stack.
                    Intent intent = new Intent(GreenPinSuccess.this, CardServicesMainMenu.class);
                    startActivity(intent);
                    finish();
                    break;
                case R.id.addtofav_txt:
                    // Always passes addFavouriteKeys[0], which is the only action code
                    // handleResponse acts on.
                    serviceMethod(EncodedStrings.addFavouriteKeys[0]);
                    break;
                case R.id.download_txt:
                    // The flags are set before any permission request so
                    // onRequestPermissionsResult can resume the download afterwards.
                    shareRequested = false;
                    downloadRequested = true;
                    // From API 23 the storage permissions are checked at run time. Below that, the
                    // capture goes ahead directly.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(GreenPinSuccess.this)) {
                            // With permission already granted, download saves through
                            // captureAndSave rather than takeScreenshot. Only the path after a
                            // permission prompt uses takeScreenshot("Down").
                            ScreenshotHelper.captureAndSave(Config.shareArgs[1], "", resultLayout, findViewById(R.id.footer_card), GreenPinSuccess.this);
                        } else {
                            // Request code 2 is the only code for which onRequestPermissionsResult
                            // resumes work.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.captureAndSave(Config.shareArgs[1], "", resultLayout, findViewById(R.id.footer_card), GreenPinSuccess.this);
                    }
                    break;
                case R.id.share_txt:
                    shareRequested = true;
                    downloadRequested = false;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (!PermissionHelper.hasLegacyPermissions(GreenPinSuccess.this)) {
                            String[] storagePermissions = PermissionHelper.getLegacyPermissions();
                            requestPermissions(storagePermissions,
                                    2);
                        } else {
                            takeScreenshot("Share");
                        }
                    } else {
                        takeScreenshot("Share");
                    }
                    break;
                case R.id.print_txt:
                    // Clearing both flags makes a later permission grant run the print path.
                    shareRequested = false;
                    downloadRequested = false;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        if (!PermissionHelper.hasLegacyPermissions(GreenPinSuccess.this)) {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        } else {
                            takeScreenshot("Printout");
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
     * Send a request to mark or add this response as a favorite.
     */
    @SuppressLint("SetTextI18n")
    public final void serviceMethod(String code) {
        try {
            actionCode = code;
            // A new map is built on each call, and only the add-favourite code gets totalData
            // under addFavouriteKeys[1].
            requestParams = RequestFactory.create(this, actionCode);
            if (actionCode.equalsIgnoreCase(EncodedStrings.addFavouriteKeys[0])) {
                requestParams.put(EncodedStrings.addFavouriteKeys[1],
                        totalData);
            }

            // Without a network only a message is shown, but actionCode has already been changed.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask requestTask = new SubmitTask();
                requestTask.listener = this;
                requestTask.context = GreenPinSuccess.this;
                requestTask.execute(new String[]{RequestParams.encode(requestParams)});
            } else {
                AppMessageUtils.showNoConnection(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other screens, a timeout or empty result only shows a message here and no screen
     * changes. On a "00" status with the add-favourite actionCode, the link gets a filled icon and
     * stops taking clicks, so the same data cannot be added again from this screen. Any other
     * actionCode leaves the screen as it is.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public final void handleResponse(String result) {

        try {
            if (result.equalsIgnoreCase("TIMEDOUT")) {
                AppMessageUtils.showTimeoutError(this);
            } else if (result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            } else {
                response = new ServerResponse(result);

                // A generic error is shown only when both the error message and the server code
                // are null or empty.
                if (response.getErrorMessage() == null ? "".length() == 0 : response.getErrorMessage().length() == 0) {
                    if (response.getServerCode() == null ? "".length() == 0 : response.getServerCode().length() == 0) {
                        AppMessageUtils.showGenericError(GreenPinSuccess.this);
                        return;
                    }
                }

                if (response.getServerCode().equalsIgnoreCase("V2244")) {
                    AppMessageUtils.showAlert(this, response.getErrorMessage());
                    return;
                }

                // Taken only when the status code is non-empty and the error code is empty. For
                // example, status "00" with error code "" reaches the favourite update.
                if (response.getStatusCode().length() != 0
                        && ((response.getStatusCode().length() == 0) || (response.getErrorCode().length() == 0))) {
                    if (response.getStatusCode().equals("00")) {
                        if (actionCode.equalsIgnoreCase(EncodedStrings.addFavouriteKeys[0])) {

                            addFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                            addFavText.setClickable(false);
                            AppUtils.showToast(this, response.getMessage());
                        }

                    } else {
                        AppMessageUtils.showError(this, response.getMessage());
                        return;
                    }
                } else if (response.getErrorCode().equalsIgnoreCase("98")) {
                    // Error code "98" shows a fatal error. Nothing else follows in the method, so
                    // handling ends there.
                    AppMessageUtils.showFatalError(this, response.getErrorMessage());
                } else {
                    AppMessageUtils.showError(this, response.getErrorMessage());
                    return;
                }

            }
        } catch (Exception e) {
            AppMessageUtils.showGenericError(GreenPinSuccess.this);
            return;
        }
    }

    /**
     * Fields are set in order, so a parse failure changes nothing on screen. If FooterTagObjects
     * is missing, the amount, titles and TotalData are already shown when footerTag.get throws,
     * and the catch skips the link flags.
     */
    @SuppressLint({"SetTextI18n"})
    public final void renderDetails(String value) {
        try {
            // The msg extra is parsed into a RequestParams map, and FooterTagObjects is itself a
            // nested map holding the link flags.
            RequestParams object = (RequestParams) (new ObfuscatedParser()).parseString(value);
            RequestParams footerTag = (RequestParams) object.get("FooterTagObjects");
            amountText.setText(AppMessageUtils.toSafeString(object.get("Amount")));


            // Example: a TransactioHeader that yields "" shows the literal "Success", while a
            // non-empty header is shown as is.
            if (AppMessageUtils.toSafeString(object.get("TransactioHeader")).isEmpty() || AppMessageUtils.toSafeString(object.get("TransactioHeader")).equalsIgnoreCase("")) {
                successTitle.setText("Success");
            } else {
                successTitle.setText(AppMessageUtils.toSafeString(object.get("TransactioHeader")));
            }


            successSubTitle.setText(AppMessageUtils.toSafeString(object.get("TransactionDescription")));
            // Kept in totalData as well as displayed, because serviceMethod sends it when adding a
            // favourite.
            totalData = AppMessageUtils.toSafeString(object.get("TotalData"));
            confMsgText.setText(totalData);


            // Each footer flag shows its link only for "Y" in any case. Any other value, including
            // empty, hides it.
            setVisibilityFromFlag(downloadText, AppMessageUtils.toSafeString(footerTag.get("DownloadTag")));
            setVisibilityFromFlag(shareText, AppMessageUtils.toSafeString(footerTag.get("ShareTag")));
            setVisibilityFromFlag(printText, AppMessageUtils.toSafeString(footerTag.get("PrintTag")));
            setVisibilityFromFlag(addFavText, AppMessageUtils.toSafeString(footerTag.get("AddFouvriteTag")));

            setVisibilityFromFlag(anotherTxnText, AppMessageUtils.toSafeString(object.get("DoAnotherTranscationTag")));

            anotherTxnText.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "y" makes the view VISIBLE, and "N" or "" makes it GONE. A null flag throws
     * NullPointerException.
     */
    public final void setVisibilityFromFlag(TextView textView, String flag) {
        if (flag.equalsIgnoreCase("Y")) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Capture the result view and either share it or save it, based on the option the user selected.
     **/
    public final void takeScreenshot(String btn) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                }
            }
            // A bitmap is taken only when FeatureFlags.readFlag(1) is 0. Any other value leaves it
            // null, and the user sees the failure toast.
            Bitmap bitmap = null;
            // Capture the result layout when the flag allows it.
            if (FeatureFlags.readFlag(1) == 0) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }

            if (bitmap != null) {
                ScreenshotHelper.prepare();
                // Save the screenshot to a file
                File imageFile = ScreenshotHelper.saveBitmap(bitmap, "Acme Success" + NavigationHelper.getTimestamp() + ".jpg", this

                );
                // Share the saved image.
                if (btn.equalsIgnoreCase("Share")) {
                    ScreenshotHelper.shareFile(imageFile, GreenPinSuccess.this);
                } else {
                    // Otherwise, unless printing, hand the image over with a progress indicator.
                    if (!btn.equalsIgnoreCase("Printout")) {
                        Drawable pro = getResources()
                                .getDrawable(R.drawable.circular_progress_bar);
                        progressBar = new ProgressBar(this);
                        progressBar.setProgress(0);
                        progressBar.setMax(3);
                        progressBar.setProgressDrawable(pro);

                        // Of the button values used in this class, only "Down" from
                        // onRequestPermissionsResult reaches here. "Printout" ends once the image
                        // is saved.
                        ScreenshotHelper.printFile(imageFile, 0, progressBar, handler, GreenPinSuccess.this, "ConfirmDetails");
                    }
                }
            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //**End** Screenshot logic *********************************************************************************************************************

    @SuppressLint("SetTextI18n")
    @Override
    public final void onBackPressed() {
    }

    /**
     * Example: tapping Share without permission sets shareRequested and requests code 2, and on a
     * grant this calls takeScreenshot("Share"). On a denial, it returns quietly if any permission
     * still warrants a rationale. Otherwise, if any permission is still not granted, it shows a
     * non-cancelable dialog. The dialog's positive button opens this app's settings page, and its
     * negative button only closes the dialog.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, leaves allPermissionsGranted
        // false, so no pending action resumes.
        try {
            boolean allPermissionsGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (!allPermissionsGranted) {
                int length = permissions.length;
                int i = 0;
                while (i < length) {
                    String permission = permissions[i];
                    // A single permission for which Android would still show a rationale ends
                    // handling here, with no dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(GreenPinSuccess.this);
                        return;
                    }
                    i++;
                }
                int length2 = permissions.length;
                int i2 = 0;
                // i3 becomes 1 at the first permission that is still not granted, and only then is
                // the settings dialog shown.
                int i3 = 0;
                while (true) {
                    if (i2 >= length2) {
                        break;
                    } else if (ContextCompat.checkSelfPermission(this, permissions[i2]) != PackageManager.PERMISSION_GRANTED) {
                        i3 = 1;
                        break;
                    } else {
                        i2++;
                    }
                }
                if (i3 != 0) {
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.apPerDailogTitle)).setMessage(getResources().getString(R.string.apPerDilogMsg)).setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                        @Override

                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Opens the system app details screen for this package, where
                            // permissions can be changed by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new DismissListener()).setCancelable(false).create().show();
                    return;
                }
                return;
            } else if (requestCode == 2) {
                // A grant for any request code other than 2 does nothing. Download resumes through
                // takeScreenshot("Down") here, unlike the direct captureAndSave path in onClick.
                if (downloadRequested) {
                    takeScreenshot("Down");
                } else if (shareRequested) {
                    takeScreenshot("Share");
                } else {
                    takeScreenshot("Printout");
                }
            }
        } catch (Exception ignored) {
        }
    }
}
