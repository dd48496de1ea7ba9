/*
 * Shows the receipt screen after a loan payment. onCreate reads four intent extras, and
 * showTransactionDetails parses the msg extra into RequestParams. That fills the details table,
 * amount, title and description, and uses Y flags to show or hide the download, share, print and
 * another-transaction links. Download, share and print first record their action in shareRequested
 * and downloadRequested, then either run at once or ask for storage permission with request code
 * 2; onRequestPermissionsResult reads the same flags to resume the action. captureReceipt and
 * saveScreenshot both render resultLayout to a JPEG file: the first through ScreenshotHelper, the
 * second directly into the public Downloads folder.
 */
package com.welrivel.ui.bilLoanPayment;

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
import java.util.AbstractMap;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.ReceiptConstants;
import unnamed.RequestParams;
import unnamed.ScreenshotHelper;
import unnamed.TableRenderer;

public class BilLoanSuccessActivity extends AppCompatActivity implements View.OnClickListener {

    public Typeface typeface;
    public TableLayout tableLayout;
    public TextView titleText, subTitleText,amountText;
    public TextView printText, downloadText, shareText;
    public TextView anotherTranText;



    public String message,amount;

    public ProgressBar progressBar;
    /**
     * Created while the activity is built, so it is tied to the main thread's looper; it is passed
     * to saveWithProgress together with progressBar.
     */
    public final Handler handler = new Handler();

    /**
     * Records which action asked for storage permission, so onRequestPermissionsResult can resume
     * it. Download and share each set exactly one of the two to true; print clears both.
     */
    public boolean shareRequested = false;
    public boolean downloadRequested = false;
    /**
     * The view drawn into every receipt image by captureReceipt, saveScreenshot and
     * downloadReceipt. It is the last lookup in onCreate's first try block, so it stays null if
     * any earlier step there throws.
     */
    public LinearLayout resultLayout;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bil_loan_success);
        try {
            downloadText = (TextView) findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            shareText = (TextView) findViewById(R.id.share_txt);

            // Print and favorite start hidden. Print can reappear only when showTransactionDetails
            // finds PrintTag set to Y; favorite is never shown again here.
            printText.setVisibility(View.GONE);
            TextView favText = (TextView) findViewById(R.id.addtofav_txt);
            favText.setVisibility(View.GONE);

            tableLayout = (TableLayout) findViewById(R.id.table_lay);

            titleText = (TextView) findViewById(R.id.success_title);
            subTitleText = (TextView) findViewById(R.id.success_sub_title);

            anotherTranText = (TextView) findViewById(R.id.anot_tran_txt);
            amountText = (TextView) findViewById(R.id.amout_txt);


            // A missing font asset throws here and skips every later step in this block, so the
            // click listeners stay unset and resultLayout stays null.
            typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");

            Button subBtn = (Button) findViewById(R.id.sub_btn);
            subBtn.setOnClickListener(this);


            anotherTranText.setOnClickListener(this);

            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);




            resultLayout = (LinearLayout) findViewById(R.id.reult_lay);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Details are filled only when fromAcc, toAcc, amount and msg are all present; if any
            // one is missing the screen keeps the layout's default text.
            if (getIntent().getStringExtra("fromAcc")
                    != null) {
                if (getIntent().getStringExtra("toAcc") != null) {
                    if (getIntent().getStringExtra("amount") != null) {
                        if (getIntent().getStringExtra("msg") != null) {
                            String fromAccount = getIntent().getStringExtra("fromAcc");
                            String toAccount = getIntent().getStringExtra("toAcc");
                               amount = getIntent().getStringExtra("amount");
                               message = getIntent().getStringExtra("msg");


                                      // The raw amount extra is shown first, so it remains visible
                                      // if showTransactionDetails fails before writing the parsed
                                      // Amount.
                                      amountText.setText(amount);


                            showTransactionDetails(message);

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onBackPressed() {

    }


    public final void showTransactionDetails(String aMessage) {
        try {

            AbstractMap resultParams = (RequestParams) new ObfuscatedParser().parseString(aMessage);
            RequestParams footerTagParams = (RequestParams) resultParams.get("FooterTagObjects");

           // The table is rendered before the text views are set, so a rendering failure leaves
           // amount, title and description with their earlier text.
           TableRenderer.render(AppMessageUtils.asString(resultParams.get("TransactionDetails")),tableLayout,typeface,this);
            amountText.setText((AppMessageUtils.asString(resultParams.get("Amount"))));
            titleText.setText(AppMessageUtils.asString(resultParams.get("TransactioHeader")));
            subTitleText.setText(AppMessageUtils.asString(resultParams.get("TransactionDescription")));

           String footer =  AppMessageUtils.asString(resultParams.get("TotalData"));

            setVisibilityByFlag(downloadText, AppMessageUtils.asString(footerTagParams.get("DownloadTag")));
            setVisibilityByFlag(shareText, AppMessageUtils.asString(footerTagParams.get("ShareTag")));
            setVisibilityByFlag(printText, AppMessageUtils.asString(footerTagParams.get("PrintTag")));

            setVisibilityByFlag(anotherTranText, AppMessageUtils.asString(resultParams.get("DoAnotherTranscationTag")));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only Y in any letter case shows the view, so 'y' shows it and 'yes' hides it. Every other
     * string hides it, and a null flag throws a NullPointerException for the caller's catch.
     */
    public final void setVisibilityByFlag(TextView view, String flag) {
        if (flag.equalsIgnoreCase("Y")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }



    /**
     * Captures resultLayout through ScreenshotHelper and saves it as a JPEG named Tbank Success
     * plus NavigationHelper.getFileSuffix(). It then acts on aShareType: Share opens sharing,
     * Printout stops after saving, and any other value hands the file to saveWithProgress with a
     * progress bar. Exceptions are printed and swallowed, so a failed save shows the user nothing.
     */
    public final void captureReceipt(String aShareType) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                }
            }

            Bitmap bitmap = null;
            // The capture runs only when feature flag 1 is 0; for any other value bitmap stays
            // null and the user gets the failed-screenshot message.
            if (FeatureFlags.getFlag(1) == 0) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }
            if (bitmap == null) {
                AppUtils.showMessage(BilLoanSuccessActivity.this, getString(R.string.failed_to_take_ss));
                return;
            }
            ScreenshotHelper.prepareStorage();

            File sharedFile = ScreenshotHelper.saveBitmap(bitmap, "Tbank Success"+ NavigationHelper.getFileSuffix()+".jpg", this);
            if (aShareType.equalsIgnoreCase("Share")) {
                ScreenshotHelper.shareFile(sharedFile, this);
            } else if (aShareType.equalsIgnoreCase("Printout")) {
                // Printout needs no further action here
            } else {
                Drawable imgDraw = getResources().getDrawable(R.drawable.circular_progress_bar);
                // The bar is built in code rather than taken from the layout, with range 0 to 3
                // and the circular drawable, before saveWithProgress receives it.
                progressBar = new ProgressBar(BilLoanSuccessActivity.this);
                progressBar.setProgress(0);
                progressBar.setMax(3);
                progressBar.setProgressDrawable(imgDraw);
                ScreenshotHelper.saveWithProgress(sharedFile, 0, progressBar, handler, this, "ConfirmDetails");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws resultLayout onto a new bitmap and writes it as a quality-100 JPEG into the public
     * Downloads folder, then toasts success and opens the file in an image viewer. The name is the
     * app_name string, a hyphen, the current epoch milliseconds and .jpg. Any Throwable, including
     * the IllegalArgumentException createBitmap raises for a layout not yet measured (width or
     * height 0), ends in a toast with its message.
     */
    public final void saveScreenshot() {

        String imgName = getResources().getString(R.string.app_name) + "-" + System.currentTimeMillis() + ".jpg";
        try {

            FileOutputStream fOutStream = null;

            View v = resultLayout;

            v.setDrawingCacheEnabled(true);
            // RGB_565 has no alpha channel and the new bitmap starts black, so transparent areas
            // of the layout come out black in the JPEG.
            Bitmap b = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);

            Canvas c = new Canvas(b);
            v.draw(c);


            File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/");
            // The mkdirs result is ignored; if the folder cannot be made, createNewFile or the
            // stream throws and the outer catch toasts the error.
            root.mkdirs();
            File sdImageMainDirectory = new File(root, imgName);
            sdImageMainDirectory.createNewFile();
            try {
                fOutStream = new FileOutputStream(sdImageMainDirectory);
                // A false return from compress is turned into an IOException carrying the
                // failed-screenshot text, so the outer catch toasts that text.
                if (!b.compress(Bitmap.CompressFormat.JPEG, 100, fOutStream)) {
                    throw new IOException(getResources().getString(R.string.failed_to_take_ss));
                }
                fOutStream.flush();
                fOutStream.close();
            } catch (IOException e) {
                // Closes the stream before rethrowing, so a failed write does not leave the file
                // handle open.
                if (fOutStream != null) {
                    try {
                        fOutStream.close();
                    } catch (IOException ignored) {
                    }
                }
                throw e;
            }

            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // From Android 7.0 the file is shared through FileProvider under the authority package
            // name plus .provider. getUriForFile throws if no provider with that authority covers
            // the Downloads path. Older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getApplicationContext().getPackageName() + ".provider";
                Uri uriFile = FileProvider.getUriForFile(this, authority, sdImageMainDirectory);
                intent.setDataAndType(uriFile, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(sdImageMainDirectory), "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(intent);

        } catch (Throwable e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Download, share and print all use request code 2, so each one first sets the two flags that
     * onRequestPermissionsResult uses to choose the action to resume. Below API 23 permissions are
     * granted at install, so the action runs straight away.
     */
    @Override
    public final void onClick(View v) {
        try {

            switch (v.getId()) {
                case R.id.sub_btn: {
                    NavigationHelper.navigateHome(this);
                    break;
                }

                case R.id.download_txt: {
                    shareRequested = false;
                    downloadRequested = true;

                    if(Build.VERSION.SDK_INT>=23) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            // With permission already held, download goes through
                            // ScreenshotHelper.downloadReceipt with ReceiptConstants.VALUES[1] and
                            // the footer card. A download resumed after a permission grant goes
                            // through saveScreenshot instead.
                            ScreenshotHelper.downloadReceipt(ReceiptConstants.VALUES[1], "", resultLayout, findViewById(R.id.footer_card), this);

                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);

                        }
                    }
                    else{
                        ScreenshotHelper.downloadReceipt(ReceiptConstants.VALUES[1], "", resultLayout, findViewById(R.id.footer_card), this);
                    }

                    break;
                }

                case R.id.share_txt: {

                    shareRequested = true;
                    downloadRequested = false;
                    if(Build.VERSION.SDK_INT>=23) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            captureReceipt("Share");

                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);

                        }
                    }
                    else{
                        captureReceipt("Share");
                    }


                    break;
                }


                case R.id.print_txt: {
                    shareRequested = false;
                    downloadRequested = false;
                    if(Build.VERSION.SDK_INT>=23) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            // Printout only captures and saves the image; captureReceipt takes no
                            // further step for it.
                            captureReceipt("Printout");
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    }
                    else{
                        captureReceipt("Printout");
                    }
                    break;
                }

                case R.id.anot_tran_txt: {
                    NavigationHelper.navigateBack(this);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {

            // An empty result (an interrupted request) counts as denied
            boolean isAllGranted = grantResults.length > 0;

            if (grantResults.length > 0) {
                isAllGranted = true;
                for (int permission : grantResults) {
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
            }


            if (isAllGranted) {
                if (requestCode == 2) {

                    if (downloadRequested)
                        saveScreenshot();
                    else if (shareRequested)
                        captureReceipt("Share");
                    else
                        captureReceipt("Printout");
                }

            } else {
                // If any permission may still show a rationale, the method returns without a
                // dialog. Otherwise denyCount counts the permissions still not granted, and a
                // count above 0 opens the settings dialog.
                int denyCount = 0;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    } else {
                        if ((ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)) {
                            denyCount++;
                        }
                    }

                }

                if (denyCount > 0) {
                    // setCancelable(false) leaves the two buttons as the only way out; the cancel
                    // button uses NoOpDialogListener, so the dialog just closes.
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Open the app's system settings page
                                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BilLoanSuccessActivity.this.startActivity(i);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new NoOpDialogListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        } catch (Exception e) {
        }

    }

}
