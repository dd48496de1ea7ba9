/*
 * Shows the result screen after an insurance bill transaction and lets the user download, share or
 * print an image of it. onCreate binds the views and hands the "msg" extra to populateDetails.
 * populateDetails parses it into RequestParams, fills the table, amount and titles, and shows or
 * hides each footer action from its Y/N tag. Download, share and print clicks first check
 * permissions. When a request is needed, the two boolean flags record which action to resume once
 * onRequestPermissionsResult reports a grant for request code 2. The back key is ignored, so the
 * screen is left through the home button or the another-transaction link.
 */
package com.welrivel.ui.bilInsurance;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.welrivel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.AppMessageUtils;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.RequestParams;
import unnamed.ScreenshotHelper;
import unnamed.TableRenderer;

public class BilSuccessActivity extends AppCompatActivity implements View.OnClickListener
{
    //region Members

    public TextView addToFavText, successTitle, downloadText, shareText, printText, anotherTransactionText, successSubTitle, amountText;
    /**
     * Loaded in onCreate from the app's assets and passed to TableRenderer, so the rendered rows
     * use the same font as the rest of the screen.
     */
    public Typeface typeface;
    public TableLayout tableLayout;
    public Button subButton;
    public LinearLayout resultLayout;
    public ProgressBar progressBar;
    /**
     * Set by onClick before any permission request and read in onRequestPermissionsResult:
     * download true means save, share true means share, and both false means print.
     */
    public boolean shareRequested = false, downloadRequested = false;
    //endregion

    @Override
    public final void onBackPressed()
    {
        //do nothing
    }
    /**
     * View binding and message parsing sit in separate try blocks, so a failed lookup does not
     * stop populateDetails from running. Any step after the failing lookup within the first block
     * is still skipped.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bil_success);

        try
        {
            downloadText = findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            // Print and add-to-favourite start hidden; populateDetails turns them on only when
            // their footer tag is Y.
            printText.setVisibility(View.GONE);
            shareText = findViewById(R.id.share_txt);
            addToFavText = (TextView) findViewById(R.id.addtofav_txt);
            addToFavText.setVisibility(View.GONE);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTransactionText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            subButton = findViewById(R.id.sub_btn);
            typeface = Typeface.createFromAsset(this.getAssets(), "nunitosansregular.ttf");
            // The activity itself is the listener for every clickable view here, and onClick
            // dispatches on the view id.
            subButton.setOnClickListener(this);
            anotherTransactionText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            resultLayout = findViewById(R.id.reult_lay);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            // When the extra is absent nothing is populated, leaving the layout's default texts
            // and the print and favourite links hidden.
            if(getIntent().getStringExtra("msg") != null)
            {
                populateDetails(getIntent().getStringExtra("msg"));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //region private methods

    public final void setVisibleIfYes(TextView textView, String yesOrNo)
    {
        // Only Y, in either case, shows the view; N, an empty string or any other value hides it,
        // and a null argument throws.
        if(yesOrNo.equalsIgnoreCase("Y"))
        {
            textView.setVisibility(View.VISIBLE);
        }
        else
        {
            textView.setVisibility(View.GONE);
        }
    }

    public final void populateDetails(String msg)
    {
        try
        {
            // The message is parsed into a key-value RequestParams; the download, share, print and
            // favourite tags are nested under FooterTagObjects, while the another-transaction tag
            // sits at the top level.
            RequestParams requestParams = (RequestParams) new ObfuscatedParser().parseString(msg);
            // If FooterTagObjects is absent this is null, and the first footerParams.get throws.
            // The table, amount and titles are already set by then, but no visibility changes, and
            // the catch only logs it.
            RequestParams footerParams = (RequestParams) requestParams.get("FooterTagObjects");

            String transactionDetails = AppMessageUtils.toSafeString(requestParams.get("TransactionDetails"));
            TableRenderer.render(transactionDetails, tableLayout, typeface, this);
            amountText.setText(AppMessageUtils.toSafeString(requestParams.get("Amount")));
            // An empty header falls back to the literal title Success.
            if(AppMessageUtils.toSafeString(requestParams.get("TransactioHeader")).isEmpty() || AppMessageUtils.toSafeString(requestParams.get("TransactioHeader")).equalsIgnoreCase(""))
            {
                successTitle.setText("Success");
            }
            else
            {
                successTitle.setText(AppMessageUtils.toSafeString(requestParams.get("TransactioHeader")));
            }
            successSubTitle.setText(AppMessageUtils.toSafeString(requestParams.get("TransactionDescription")));
            String totalData = AppMessageUtils.toSafeString(requestParams.get("TotalData"));
            String downloadTag = AppMessageUtils.toSafeString(footerParams.get("DownloadTag"));
            String shareTag = AppMessageUtils.toSafeString(footerParams.get("ShareTag"));
            String printTag = AppMessageUtils.toSafeString(footerParams.get("PrintTag"));
            String addToFavTag = AppMessageUtils.toSafeString(footerParams.get("AddFouvriteTag"));
            String doAnotherTranTag = AppMessageUtils.toSafeString(requestParams.get("DoAnotherTranscationTag"));

            // Each action stays visible only when its tag reads Y, so a missing tag hides it.
            setVisibleIfYes(downloadText, downloadTag);
            setVisibleIfYes(shareText, shareTag);
            setVisibleIfYes(printText, printTag);
            setVisibleIfYes(addToFavText, addToFavTag);
            setVisibleIfYes(anotherTransactionText, doAnotherTranTag);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    //endregion

    //region Handler
    public final Handler handler = new Handler();
    //endregion

    //region Private Methods

    public final void captureScreenshot(String screenShotFor)
    {
        // Share passes the saved file to ScreenshotHelper.shareImage, Printout only saves the
        // file, and any other mode runs processImage with a new progress bar. Exceptions are
        // logged without any toast.
        try
        {
            // Allows file:// URIs to be handed to other apps on API 24+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                try
                {
                    // Looked up by name through reflection; if the method is missing or the call
                    // fails, the empty catch lets the capture continue.
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                }
                catch (Exception ex){}
                }
            Bitmap bitmap = null;
            // The view is captured only while getFlag(1) returns 0; any other value leaves bitmap
            // null and leads to the failure toast below.
            if (FeatureFlags.getFlag(1) == 0)
                bitmap = ScreenshotHelper.captureView(resultLayout);
            if(bitmap != null)
            {
                Drawable drawable;
                int progress = 0;
                ScreenshotHelper.prepareDirectory();
                // The name is the fixed prefix, NavigationHelper's timestamp and a .jpg extension,
                // so each capture gets its own file.
                String screenShotName = "Samplebank Success"+ NavigationHelper.getTimestamp()+".jpg";
                File sentImageFile = ScreenshotHelper.saveBitmap(bitmap, screenShotName, this);

                if(screenShotFor.equalsIgnoreCase("Share"))
                {
                    ScreenshotHelper.shareImage(sentImageFile, BilSuccessActivity.this);
                }
                else
                {
                    if(!screenShotFor.equalsIgnoreCase("Printout"))
                    {
                        drawable = getResources().getDrawable(R.drawable.circular_progress_bar);

                        // The bar runs from 0 to 3 and starts at 0. It is handed to processImage
                        // together with the shared handler field.
                        progressBar = new ProgressBar(this);
                        progressBar.setProgress(progress);
                        progressBar.setMax(3);
                        progressBar.setProgressDrawable(drawable);
                        ScreenshotHelper.processImage(sentImageFile,   progress, progressBar, handler,
                                this, "ConfirmDetails");
                    }
                }
            }
            else
            {
                AppUtils.showToast(BilSuccessActivity.this, getString(R.string.failed_to_take_ss));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public final void saveScreenshot()
    {
        // The name is the app name, a dash, the current epoch milliseconds and .jpg, so saves made
        // a millisecond apart do not collide.
        String path = getResources().getString(R.string.app_name) + "-" + System.currentTimeMillis() + ".jpg";

        try {
            View view = resultLayout;
            view.setDrawingCacheEnabled(true);
            // The bitmap matches resultLayout's current size. If the layout has not been measured
            // and either side is 0, createBitmap throws and the outer catch toasts the exception
            // message. RGB_565 stores no alpha, so transparent areas come out opaque.
            Bitmap bitmap = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // Written to the shared public Downloads directory; mkdirs does nothing when the
            // directory already exists.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/");
            file.mkdirs();
            file = new File(file, path);
            file.createNewFile();
            OutputStream outputStream = null;

            // An IOException during writing is rethrown, so the outer catch shows its message
            // instead of the success toast and viewer intent below.
            try
            {
                outputStream = new FileOutputStream(file);
                int quality = 100;
                // Quality 100 is the highest setting Bitmap.compress accepts for JPEG.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
                outputStream.close();
            }
            catch (IOException ex)
            {
                throw ex;
            }

            // The success toast appears once the file is written, before the viewer is launched.
            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
            Intent intent = null;
            // From API 24 the file is exposed through a FileProvider content URI whose authority
            // is the package name plus .provider. That authority must match a provider declared
            // for the app, else getUriForFile throws and the catch toasts its message. Older
            // versions use a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                intent = new Intent(android.content.Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            else intent = new Intent(android.content.Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no app can view images, startActivity throws ActivityNotFoundException, and the
            // Throwable catch toasts it after the success toast has already shown.
            startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty grantResults array, as for a cancelled request, counts as denied and does not reach
     * the resume branch. On a denial, the first permission that still needs a rationale triggers a
     * new request and stops here. Denials without a rationale lead to the settings dialog.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        try {
            // Starts false for an empty result array, so a cancelled request is treated like a
            // denial.
            boolean isAllGranted = grantResults.length > 0;
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
            }
            if (!isAllGranted) {

                boolean checkRevoked = false;

                for (String permission : permissions) {

                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);

                    if (shouldShowRationale) {
                        PermissionHelper.checkPermissions(this);
                        return;
                    } else if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        checkRevoked = true;
                    }
                }

                if (checkRevoked) {

                    // Back and outside touches cannot dismiss the dialog. OK opens this app's
                    // system settings page in a new task, and Cancel uses CancelClickListener,
                    // whose click does nothing beyond the dialog's standard dismissal.
                    AlertDialog alertDialog = new AlertDialog.Builder(BilSuccessActivity.this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                                            BilSuccessActivity.this.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BilSuccessActivity.this.startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener())
                            .setCancelable(false)
                            .create();


                    alertDialog.show();
                }
            } else {
                // Only request code 2, the code every requestPermissions call in onClick uses,
                // resumes an action; the flags set by that click decide which one.
                if(requestCode == 2)
                {
                    if(downloadRequested)
                    {
                        // A resumed download saves through saveScreenshot, whereas a click with
                        // permissions already granted goes through ScreenshotHelper.download.
                        saveScreenshot();
                    }
                    else
                    {
                        if(shareRequested)
                        {
                            captureScreenshot("Share");
                        }
                        else
                        {
                            captureScreenshot("Printout");
                        }
                    }
                }
            }

        } catch (Exception ex){}
    }

    //endregion

    //region onClick

    @Override
    public final void onClick(View v)
    {
        try
        {
            switch (v.getId())
            {
                case R.id.sub_btn:
                    NavigationHelper.goHome(BilSuccessActivity.this);
                    break;

                case R.id.download_txt:
                    {
                         // The flags are set before any permission request so that
                         // onRequestPermissionsResult can tell which action to resume.
                         shareRequested = false;
                         downloadRequested = true;

                    // The second entry of the app's permission list is passed to
                    // ScreenshotHelper.download along with the result layout and the footer card
                    // view.
                    String permission = AppConstants.PERMISSIONS[1];
                    try {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        // Runtime permissions exist only from API 23, so older versions act at
                        // once. On newer ones, a true result from checkPermissions acts at once
                        // too; otherwise the request with code 2 defers the action to
                        // onRequestPermissionsResult.
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            //perPeration for android 6.0
                            if (PermissionHelper.checkPermissions(BilSuccessActivity.this)) {
                                ScreenshotHelper.download(permission, "",resultLayout, findViewById(R.id.footer_card), BilSuccessActivity.this);
                            } else {
                                requestPermissions(PermissionHelper.getPermissions(), 2);
                            }
                        } else {
                            ScreenshotHelper.download(permission, "", resultLayout, findViewById(R.id.footer_card), BilSuccessActivity.this);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                    break;

                case R.id.share_txt:
                {
                    shareRequested = true;
                    downloadRequested = false;
                    try {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            //perPeration for android 6.0
                            if (PermissionHelper.checkPermissions(BilSuccessActivity.this)) {
                                captureScreenshot("Share");
                            } else {
                                requestPermissions(PermissionHelper.getPermissions(), 2);
                            }
                        } else {
                            captureScreenshot("Share");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                    break;

                case R.id.print_txt:
                {
                    // Both flags false marks a print, which the permission callback maps to the
                    // Printout capture.
                    shareRequested = false;
                    downloadRequested = false;
                    try {
                        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            if (PermissionHelper.checkPermissions(BilSuccessActivity.this)) {
                                captureScreenshot("Printout");
                            } else {
                                requestPermissions(PermissionHelper.getPermissions(), 2);
                            }
                        } else {
                            captureScreenshot("Printout");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                    break;

                case R.id.anot_tran_txt:
                {
                    // Opens a new insurance form and finishes this screen, so it does not stay on
                    // the back stack.
                    startActivity(new Intent(this, BilInsuranceForm.class));
                    finish();
                }
                break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

//endregion
}
