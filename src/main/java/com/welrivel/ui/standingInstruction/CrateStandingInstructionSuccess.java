/*
 * Shows the outcome of a standing-instruction request from the serialized "msg" extra, such as the
 * one STandingCancelTpin passes after a successful stop. onCreate binds the views and hands the
 * extra to populateDetails, which fills the detail table, amount and headings and shows or hides
 * each footer action according to its tag. A tap on download, share or print records the chosen
 * flow in isShareFlow and isDownloadFlow. It then either acts at once or asks for the permissions
 * PermissionHelper.getLegacyPermissions lists, under request code 2, and
 * onRequestPermissionsResult reads the two flags to resume the same flow once every permission is
 * granted. The saved images are bitmaps of resultLayout written to files through ScreenshotHelper.
 */
package com.welrivel.ui.standingInstruction;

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

import unnamed.TableRenderer;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.ScreenshotHelper;
import unnamed.NavigationHelper;
import unnamed.Config;
import unnamed.AppUtils;
import unnamed.FeatureFlags;

public class CrateStandingInstructionSuccess extends AppCompatActivity implements View.OnClickListener {

    public TextView downloadText;
    public TextView shareText;
    public TextView printText;
    public TextView addToFavText;
    public TableLayout tableLayout;
    public TextView titleText;
    public TextView amountText;
    public TextView subTitleText;
    public TextView anotherTranText;
    public Typeface typeface;
    public Button subButton;
    public LinearLayout resultLayout;
    RequestParams params = new RequestParams();
    /**
     * isShareFlow and isDownloadFlow remember the last footer action tapped so that a granted
     * permission request can resume it; both false stands for print.
     */
    public boolean isShareFlow = false;
    public boolean isDownloadFlow = false;
    public ProgressBar progressBar;
    /**
     * Created along with the activity on the main thread, so it is bound to the main Looper; it is
     * passed to ScreenshotHelper.saveWithProgress.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openfdaccountsuccess);
        try{
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            // Add-to-favourite and create-another start hidden and appear only if populateDetails
            // reads a Y tag for them.
            addToFavText.setVisibility(View.GONE);
            tableLayout = findViewById(R.id.table_lay);
            titleText = findViewById(R.id.success_title);
            subTitleText = findViewById(R.id.success_sub_title);
            anotherTranText = findViewById(R.id.anot_tran_txt);
            anotherTranText.setVisibility(View.GONE);
            amountText = findViewById(R.id.amout_txt);
            subButton = findViewById(R.id.sub_btn);
            // Loaded before populateDetails runs because it is passed to TableRenderer.render for
            // the detail rows.
            typeface = Typeface.createFromAsset(this.getAssets(), "nunitosansregular.ttf");
            anotherTranText.setText("Create Another SI ?");
            subButton.setOnClickListener(this);
            anotherTranText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            // All views are bound in one try block, so an exception part way leaves the later
            // fields null; populateDetails would then throw on them, and its own catch swallows
            // that.
            resultLayout = findViewById(R.id.reult_lay);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Without a msg extra nothing is parsed and the screen keeps the layout defaults plus
            // the visibility set above.
            if (getIntent().getStringExtra("msg") != null){
                String msgStr = (getIntent().getStringExtra("msg"));
                populateDetails(msgStr);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    public final void populateDetails(String msg) {
        try {
            ObfuscatedParser obfuscatedParser1 = new ObfuscatedParser();
            // The extra is parsed into a RequestParams map whose FooterTagObjects entry is a
            // nested RequestParams holding the per-action flags, while DoAnotherTranscationTag is
            // read from the top level.
            RequestParams resultParam = (RequestParams) obfuscatedParser1.parseString(msg);
            RequestParams tag = (RequestParams) resultParam.get("FooterTagObjects");
            // TransactionDetails is converted to a string and given to TableRenderer to build the
            // rows inside tableLayout.
            TableRenderer.render(AppMessageUtils.toSafeString(resultParam
                    .get("TransactionDetails")),tableLayout, typeface, CrateStandingInstructionSuccess.this);
            amountText.setText(AppMessageUtils.toSafeString(resultParam.get("Amount")));
            // An empty TransactioHeader string falls back to the fixed title Success.
            if (!AppMessageUtils.toSafeString(resultParam.get("TransactioHeader")).isEmpty() &&
                    !AppMessageUtils.toSafeString(resultParam.get("TransactioHeader")).equalsIgnoreCase("")) {
                titleText.setText(AppMessageUtils.toSafeString(resultParam.get("TransactioHeader")));
            } else {
                titleText.setText("Success");
            }
            subTitleText.setText(AppMessageUtils.toSafeString(resultParam.get("TransactionDescription")));
            AppMessageUtils.toSafeString(resultParam.get("TotalData"));
            // If any step from here on throws, for example a failed cast or lookup, the catch at
            // the end stops processing, and views not yet updated keep their earlier text and
            // visibility.
            String downloadTag = AppMessageUtils.toSafeString(tag.get("DownloadTag"));
            String shareTag = AppMessageUtils.toSafeString(tag.get("ShareTag"));
            String printTag = AppMessageUtils.toSafeString(tag.get("PrintTag"));
            String addtofav = AppMessageUtils.toSafeString(tag.get("AddFouvriteTag"));
            String anothTxnTag = AppMessageUtils.toSafeString(resultParam.get("DoAnotherTranscationTag"));
            // Each footer action is shown only when its tag equals Y ignoring case, and any other
            // value, including an empty string, hides it; for example a ShareTag of y shows share,
            // while N or blank hides it.
            if (downloadTag.equalsIgnoreCase("Y")) {
                downloadText.setVisibility(View.VISIBLE);
            } else {
                downloadText.setVisibility(View.GONE);
            }
            if (shareTag.equalsIgnoreCase("Y")){
                shareText.setVisibility(View.VISIBLE);
            }else {
                shareText.setVisibility(View.GONE);
            }
            if (printTag.equalsIgnoreCase("Y")){
                printText.setVisibility(View.VISIBLE);
            }else {
                printText.setVisibility(View.GONE);
            }
            if (addtofav.equalsIgnoreCase("Y")){
                addToFavText.setVisibility(View.VISIBLE);
            }else {
                addToFavText.setVisibility(View.GONE);
            }
            if (anothTxnTag.equalsIgnoreCase("Y")){
                anotherTranText.setVisibility(View.VISIBLE);
            }else {
                anotherTranText.setVisibility(View.GONE);
            }
        }catch (Exception e){e.printStackTrace();}
    }
    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()){
                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.anot_tran_txt:
                    NavigationHelper.goBack(this, "");
                    break;
                case R.id.download_txt:
                    isShareFlow = false;
                    isDownloadFlow = true;
                    // The file name comes from Config.FILE_NAMES, and downloadScreenshot receives
                    // the footer_card view together with resultLayout.
                    final String path=Config.FILE_NAMES[1];
                // Runtime permissions exist only from API 23 (M), so older devices save at once.
                // When the check fails, the request uses code 2 and the save waits for
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            ScreenshotHelper.downloadScreenshot(path,"",resultLayout,findViewById(R.id.footer_card), this);
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.downloadScreenshot(path,"",resultLayout,findViewById(R.id.footer_card), this);
                    }
                    break;
                case R.id.share_txt:
                    isShareFlow = true;
                    isDownloadFlow = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            shareOrPrintScreenshot("Share");
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        shareOrPrintScreenshot("Share");
                    }
                    break;
                case R.id.print_txt:
                    isShareFlow = false;
                    // Both flags false marks the print flow, which onRequestPermissionsResult
                    // falls back to.
                    isDownloadFlow = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            shareOrPrintScreenshot("Printout");
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        shareOrPrintScreenshot("Printout");
                    }
                    break;
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty result array means the permission request was interrupted, so nothing is
            // resumed and no dialog is shown.
            if (grantResults.length == 0) {
                return;
            }
            boolean allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // On any denial, a permission for which the system still offers a rationale ends the
            // handling at once. The settings dialog appears only when no permission offers one and
            // at least one is still denied, which typically follows the user choosing not to be
            // asked again.
            if (!allGranted) {
                boolean openSettings = false;
                for (String permission  : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,permission)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    } else {
                        if (ContextCompat.checkSelfPermission(this,permission) != PackageManager.PERMISSION_GRANTED) {
                            openSettings = true;
                        }
                    }
                }

                if (openSettings) {
                    // The dialog is not cancelable, so the user must choose: OK opens this
                    // package's details page in system settings in a new task, and Cancel does
                    // nothing.
                    new AlertDialog.Builder(CrateStandingInstructionSuccess.this).setTitle(getResources().
                            getString(R.string.apPerDailogTitle)).setMessage(getResources().getString(R.string.apPerDilogMsg)).setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", CrateStandingInstructionSuccess.this.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CrateStandingInstructionSuccess.this.startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new NoOpDialogListener()).setCancelable(false).create().show();

                }

            }else {
                // With every permission granted, the flags pick the flow: download resumes through
                // shareOrPrintScreenshot with type Down, share resumes with Share, and anything
                // else resumes with Printout.
                if (requestCode == 2) {
                    if(isDownloadFlow){
                        shareOrPrintScreenshot("Down");
                    }else {
                        if (isShareFlow) {
                            shareOrPrintScreenshot("Share");
                        } else {
                            shareOrPrintScreenshot("Printout");
                        }
                    }
                }
            }

        } catch (Exception e) {}
    }
    /**
     * Captures resultLayout as a bitmap, saves it as a timestamped jpg and then acts on the type.
     * Share passes the file to shareImage. Any type other than Share or Printout, such as Down,
     * goes through saveWithProgress.
     */
    public final void shareOrPrintScreenshot(String type)
    {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                try{
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                }catch(Exception e){}
            }
            Bitmap bitmap = null;
            // Capture runs only when FeatureFlags.getFlag(1) returns 0; any other value leaves
            // bitmap null and ends in the failure toast.
            int res = FeatureFlags.getFlag(1);

            if (res == 0) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }

            if (bitmap != null) {

                ScreenshotHelper.prepare();
                // NavigationHelper.getTimestamp is appended to the name so that saves made at
                // different times get different file names.
                String path = "Samplebank Success" + NavigationHelper.getTimestamp() + ".jpg";
                File imgfile=ScreenshotHelper.saveBitmap(bitmap,path, CrateStandingInstructionSuccess.this);


                if(type.equalsIgnoreCase("Share"))
                {
                    ScreenshotHelper.shareImage(imgfile, CrateStandingInstructionSuccess.this);
                }
                else if(!type.equalsIgnoreCase("Printout")){
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    // A new ProgressBar starting at 0 of a maximum of 3 and using the circular
                    // drawable is given to saveWithProgress together with handler and the
                    // ConfirmDetails label.
                    progressBar = new ProgressBar(CrateStandingInstructionSuccess.this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(drawable);
                    ScreenshotHelper.saveWithProgress(imgfile,0,progressBar, handler, CrateStandingInstructionSuccess.this, "ConfirmDetails");
                }

            } else {
                // Reached when the flag skips the capture or captureView returns null.
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
