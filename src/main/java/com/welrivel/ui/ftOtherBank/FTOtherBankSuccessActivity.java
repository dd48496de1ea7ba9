/*
 * Shows the result of a transfer and the follow-up actions allowed for it. onCreate binds views
 * and listeners and, when five Intent extras are present, shows the amount and passes a response
 * string to showTransactionDetails. That method parses the string into nested RequestParams, fills
 * the table, titles and amount, and shows or hides each action from flags in a nested map.
 * Add-beneficiary and add-favourite build a request in sendRequest and run SubmitTask, whose reply
 * comes back through handleResponse; actionType, set before sending, tells it which action
 * finished. Download and share need storage permissions from API 23, and the permission result
 * resumes the chosen action through the isDownload and isShare flags.
 */
package com.welrivel.ui.ftOtherBank;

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
import java.lang.reflect.Method;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.DownloadConstants;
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

public class FTOtherBankSuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView downloadView,printView,shareView,favouriteView,successTitle,anotherTransferView,successSubtitle;
    public Button subButton;
    public TableLayout tableLayout;
    public LinearLayout resultLayout;
    public Typeface typeface;
    /**
     * Set by sendRequest before the task starts and read by handleResponse to decide which action
     * the reply belongs to.
     */
    public String actionType;


    public final RequestFactory requestBuilder = new RequestFactory();
    /**
     * Replaced by a fresh map from requestBuilder on each sendRequest call.
     */
    public RequestParams requestParams = new RequestParams();

    public String amount,responseData;

    public TextView amountView;

    public ProgressBar progressBar;

    /**
     * Starts as a constant and is replaced from the parsed response in showTransactionDetails;
     * sendRequest adds it to the add-favourite request.
     */
    public String transactionAmount = unnamed.StringDecryptor.decrypt(-88447440096792L);

    /**
     * Holds the last reply parsed in handleResponse.
     */
    public ServerResponse response;

    /**
     * Set before any permission request so onRequestPermissionsResult knows which action to
     * resume; when both are false the resume path calls shareOrPrint with a third constant.
     */
    public boolean isShare = false,isDownload = false;
    /**
     * Created with the activity on the main thread, so work posted to it by shareWithProgress runs
     * on the UI thread.
     */
    public final Handler handler=new Handler();

    /**
     * Filled in showTransactionDetails only when the add-beneficiary flag matches; sendRequest
     * sends them and handleResponse passes them to addFavourite.
     */
    public String beneficiaryAccount,beneficiaryBank,beneficiaryName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftother_bank_success);

        try {

            downloadView = findViewById(R.id.download_txt);
            printView = findViewById(R.id.print_txt);
            shareView = findViewById(R.id.share_txt);
            favouriteView = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubtitle = findViewById(R.id.success_sub_title);
            anotherTransferView = findViewById(R.id.anot_tran_txt);
            amountView = findViewById(R.id.amout_txt);

            subButton = findViewById(R.id.sub_btn);


            typeface = Typeface.createFromAsset(getAssets(), unnamed.StringDecryptor.decrypt(-88451735064088L));

            subButton.setOnClickListener(this);
            anotherTransferView.setOnClickListener(this);
            favouriteView.setOnClickListener(this);
            downloadView.setOnClickListener(this);
            shareView.setOnClickListener(this);

            resultLayout = findViewById(R.id.reult_lay);

        }catch (Exception e){e.printStackTrace();}

        try{

            // Five extras must be non-null; otherwise amount and responseData stay null and the
            // table and titles keep their layout defaults.
            if(getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88546224344600L))!=null && getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88580584082968L))!=null
                        && getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88606353886744L))!=null && getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88636418657816L))!=null
                        && getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88670778396184L))!=null){

                getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88687958265368L));
                getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88722318003736L));
                amount =  getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88748087807512L));
                getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88778152578584L));
                responseData =  getIntent().getStringExtra(unnamed.StringDecryptor.decrypt(-88812512316952L));




                // The Intent amount is shown first; showTransactionDetails may then replace it
                // with the amount from the parsed response.
                amountView.setText(amount);

                showTransactionDetails(responseData);

            }

        }
        catch (Exception e){e.printStackTrace();}

    }

    @Override
    public final void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    /**
     * Parses the response string into a RequestParams map holding a nested map of button flags.
     * Any exception, such as a missing nested map, is logged and stops the method, so only the
     * views set before it keep their new values.
     */
    public final void showTransactionDetails(String responseString) {

        try{
            RequestParams mainRequestParams = (RequestParams) new ObfuscatedParser().parseString(responseString);
            RequestParams feButtons =  (RequestParams)mainRequestParams.get(unnamed.StringDecryptor.decrypt(-88829692186136L));

            TableRenderer.render(AppMessageUtils.toSafeString(mainRequestParams.get(unnamed.StringDecryptor.decrypt(-88902706630168L))),tableLayout,typeface,FTOtherBankSuccessActivity.this);
            amountView.setText(AppMessageUtils.toSafeString(mainRequestParams.get(unnamed.StringDecryptor.decrypt(-88984311008792L))));

            // The title falls back to a constant when the response field is empty or equals
            // another constant; otherwise the field itself is shown.
            if(AppMessageUtils.toSafeString(mainRequestParams.get(unnamed.StringDecryptor.decrypt(-89014375779864L))).isEmpty() ||
                    AppMessageUtils.toSafeString(mainRequestParams.get(unnamed.StringDecryptor.decrypt(-89087390223896L))).equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-89160404667928L)))
                successTitle.setText(unnamed.StringDecryptor.decrypt(-89164699635224L));
            else
                successTitle.setText(AppMessageUtils.toSafeString(mainRequestParams.get(unnamed.StringDecryptor.decrypt(-89199059373592L))));

            successSubtitle.setText(AppMessageUtils.toSafeString(mainRequestParams.get(unnamed.StringDecryptor.decrypt(-89272073817624L))));

            setVisibilityByFlag(downloadView,AppMessageUtils.toSafeString(feButtons.get(unnamed.StringDecryptor.decrypt(-89370858065432L))));
            setVisibilityByFlag(shareView,AppMessageUtils.toSafeString(feButtons.get(unnamed.StringDecryptor.decrypt(-89422397672984L))));


            // On a match the print view is turned into an add-beneficiary action and gets its
            // click listener here, since onCreate never registers one for it; otherwise it is
            // hidden.
            if(AppMessageUtils.toSafeString(feButtons.get(unnamed.StringDecryptor.decrypt(-89461052378648L))).equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-89525476888088L))){
                printView.setText(getResources().getString(R.string.add_ben_footer));
                printView.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.benf_icon_shape,0,0);
                RequestParams bnftRequestParams = (RequestParams)mainRequestParams.get(unnamed.StringDecryptor.decrypt(-89534066822680L));
                // Each entry is converted with toString, so a missing entry throws and skips the
                // remaining visibility settings and the transactionAmount update.
                beneficiaryAccount = bnftRequestParams.get(unnamed.StringDecryptor.decrypt(-89602786299416L)).toString().trim();
                beneficiaryBank = bnftRequestParams.get(unnamed.StringDecryptor.decrypt(-89675800743448L)).toString().trim();
                beneficiaryName = bnftRequestParams.get(unnamed.StringDecryptor.decrypt(-89714455449112L)).toString().trim();
                printView.setOnClickListener(this);
            }
            else {
                printView.setVisibility(View.GONE);
            }

            setVisibilityByFlag(favouriteView, AppMessageUtils.toSafeString(feButtons.get(unnamed.StringDecryptor.decrypt(-89783174925848L))));
            transactionAmount = AppMessageUtils.toSafeString(mainRequestParams.get(unnamed.StringDecryptor.decrypt(-89847599435288L)));
            setVisibilityByFlag(anotherTransferView, AppMessageUtils.toSafeString(mainRequestParams.get(unnamed.StringDecryptor.decrypt(-89890549108248L))));

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the view only when the flag equals a constant, ignoring case; any other value,
     * including an empty string, hides it.
     */
    public final void setVisibilityByFlag(TextView textView,String Flag){
        if(Flag.equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-90053757865496L)))
            textView.setVisibility(View.VISIBLE);
        else
            textView.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
        try {
            switch(view.getId()) {
                case R.id.sub_btn:
                    NavigationHelper.goHome(FTOtherBankSuccessActivity.this);
                    break;

                case R.id.anot_tran_txt:
                    NavigationHelper.openNewTransfer(FTOtherBankSuccessActivity.this);
                    break;

                // Only reachable after showTransactionDetails registered the listener, and sends
                // the add-beneficiary request.
                case R.id.print_txt:
                    sendRequest(unnamed.EncodedStrings.addBeneficiaryKeys[0]);
                    break;

                case R.id.addtofav_txt:
                    sendRequest(unnamed.EncodedStrings.addFavouriteKeys[0]);
                    break;


                case R.id.download_txt:
                    // The flags are set before the permission check so the result callback resumes
                    // a download and not a share.
                    isShare = false;
                    isDownload = true;

                    // Runtime permissions exist only from API 23, so older versions download at
                    // once.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        if (PermissionHelper.hasLegacyPermissions(FTOtherBankSuccessActivity.this)) {
                            ScreenshotHelper.downloadReceipt(DownloadConstants.receiptKeys[1], unnamed.StringDecryptor.decrypt(-89993628323352L), resultLayout, findViewById(R.id.footer_card), FTOtherBankSuccessActivity.this);
                        } else {
                            // Request code 2 is the only code onRequestPermissionsResult acts on;
                            // after a grant the resumed download goes through saveScreenshot, not
                            // downloadReceipt.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    }else {
                        ScreenshotHelper.downloadReceipt(DownloadConstants.receiptKeys[1], unnamed.StringDecryptor.decrypt(-89997923290648L), resultLayout, findViewById(R.id.footer_card), FTOtherBankSuccessActivity.this);
                    }
                    break;

                case R.id.share_txt:
                    isShare = true;
                    isDownload = false;

                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                        if (PermissionHelper.hasLegacyPermissions(FTOtherBankSuccessActivity.this)) {
                            shareOrPrint(unnamed.StringDecryptor.decrypt(-90002218257944L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    }else {
                        shareOrPrint(unnamed.StringDecryptor.decrypt(-90027988061720L));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the base request for the action from requestBuilder, adds the action's own fields,
     * and submits it as a query string if the device is online; otherwise a network error is shown
     * and nothing is sent.
     */
    public final void sendRequest(String string) {
        try {

            actionType = string;

            requestParams = requestBuilder.create(this, actionType);

            if(actionType.equalsIgnoreCase(unnamed.EncodedStrings.addFavouriteKeys[0]))
                requestParams.put(unnamed.EncodedStrings.addFavouriteKeys[1],transactionAmount);


            if(actionType.equalsIgnoreCase(unnamed.EncodedStrings.addBeneficiaryKeys[0])) {
                requestParams.put(unnamed.EncodedStrings.addBeneficiaryKeys[1], beneficiaryAccount);
                requestParams.put(unnamed.EncodedStrings.addBeneficiaryKeys[2], beneficiaryBank);
                requestParams.put(unnamed.EncodedStrings.addBeneficiaryKeys[3], beneficiaryName);
            }

            if (AppUtils.isOnline(FTOtherBankSuccessActivity.this)){
                // Callback and context are set before execute so the reply reaches handleResponse
                // on this activity.
                SubmitTask submitAsyncTask = new SubmitTask();
                submitAsyncTask.callback = FTOtherBankSuccessActivity.this;
                submitAsyncTask.context = FTOtherBankSuccessActivity.this;
                submitAsyncTask.execute(RequestParams.toQueryString(requestParams));
            }
            else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the reply in order: empty or equal to a constant means timeout; empty message and
     * status means server error; a status match shows the update dialog; then the type and code
     * decide between success, logout and an error message.
     */
    @Override
    public final void handleResponse(String response) {

        try {
            if (!response.equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-90062347800088L)) && !response.isEmpty() && response.length() != 0) {

                this.response = new ServerResponse(response);

                if ((this.response.getMessage() == null ? "" : this.response.getMessage()).length() == 0 && (this.response.getStatus() == null ? "" : this.response.getStatus()).length() == 0)
                    AppMessageUtils.showServerError(this);

                else if (this.response.getStatus().equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-90101002505752L))) {
                    AppMessageUtils.showUpdateDialog(this, this.response.getMessage());
                }

                else {
                    // The condition holds when the type is non-empty and the code is empty; for
                    // example type set and code empty leads to the type check, while a non-empty
                    // code goes to the logout comparison.
                    if (this.response.getType().length() != 0 && (this.response.getType().length() == 0 || this.response.getCode().length() == 0)) {

                        if (this.response.getType().equals(unnamed.StringDecryptor.decrypt(-90139657211416L))) {

                        	if(actionType.equalsIgnoreCase(unnamed.EncodedStrings.addFavouriteKeys[0])) {
	                            // The filled icon and disabling clicks stop the same transaction
	                            // from being added to favourites twice.
	                            favouriteView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
	                            favouriteView.setClickable(false);
	                            AppUtils.showMessage(FTOtherBankSuccessActivity.this, this.response.getPayload());
                            }
                            else if(actionType.equalsIgnoreCase(unnamed.EncodedStrings.addBeneficiaryKeys[0])){
                                // For add-beneficiary success the beneficiary details and reply
                                // payload go to addFavourite instead of a message here.
                                NavigationHelper.addFavourite(beneficiaryAccount,beneficiaryName,beneficiaryBank,this.response.getPayload(),FTOtherBankSuccessActivity.this);

                            }

                        } else {
                            AppMessageUtils.showErrorMessage(this, this.response.getPayload());
                        }

                    } else if (this.response.getCode().equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-90126772309528L))) {
                    	AppMessageUtils.forceLogout(this, this.response.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(this, this.response.getMessage());
                    }
                }
            } else {
                AppMessageUtils.showTimeoutError(this);

            }
        } catch (Exception e) {
            // Any exception while parsing or reading the reply, such as a null getter, ends in the
            // generic server error.
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Draws resultLayout into a bitmap of its current size and writes it as JPEG at quality 100 to
     * a folder under the public Downloads directory, then opens it with a viewer. RGB_565 uses 2
     * bytes per pixel, so a 1080 by 1920 view needs about 4.1 MB. A zero width or height makes
     * createBitmap throw, which the outer catch turns into a toast.
     */
    public final void saveScreenshot(){
        // The current time in milliseconds makes each file name differ between calls, so
        // createNewFile normally makes a new file.
        String imgName = getResources().getString(R.string.app_name) + unnamed.StringDecryptor.decrypt(-90216966622744L) + System.currentTimeMillis() + unnamed.StringDecryptor.decrypt(-90225556557336L);

        try {

            //Create bitmap screen capture
            Bitmap bitmap;
            View v1 = resultLayout;
            v1.setDrawingCacheEnabled(true);
            bitmap = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bitmap);

            v1.draw(canvas);

            // mkdirs returns false when the folder already exists, and that result is not checked.
            File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + unnamed.StringDecryptor.decrypt(-90247031393816L));
            imagePath.mkdirs();
            File newFile = new File(imagePath, imgName);
            newFile.createNewFile();

            try{
                FileOutputStream out = new FileOutputStream(newFile);
                // A failed compress closes the stream and throws, so no success toast or viewer
                // follows.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.close();
                    throw new IOException(getString(R.string.failed_to_take_ss));
                }
                out.flush();
                out.close();
            }
            catch (IOException e){ throw e; }


            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(unnamed.StringDecryptor.decrypt(-90255621328408L));
            // From API 24 a file URI passed to another app throws, so a content URI comes from the
            // FileProvider whose authority is the package name plus a suffix, which must match the
            // declared provider.
            Uri uri = Build.VERSION.SDK_INT >= 24 ?
                    FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + unnamed.StringDecryptor.decrypt(-90371585445400L), newFile) :
                    Uri.fromFile(newFile);
            intent.setDataAndType(uri, unnamed.StringDecryptor.decrypt(-90414535118360L));
            // The read grant lets the viewer app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);


        } catch (Throwable e) {
            // Every failure, IO or bitmap, ends here as a toast with its message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            boolean isAllGranted = grantResults.length > 0;
            // Any denied result clears isAllGranted. An empty array, which Android delivers when
            // the request is interrupted, counts as not granted.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;

                }
            }
            if(!isAllGranted){
                boolean neverAskAgain = false;
                // If any permission still warrants a rationale, the method checks again and
                // returns without a dialog, leaving the user to tap the action again.
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(FTOtherBankSuccessActivity.this);
                        return;
                    } else {
                        // A denied permission with no rationale is treated as permanently refused,
                        // which leads to the settings dialog below.
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            neverAskAgain = true;
                        }
                    }
                }
                if(neverAskAgain) {
                    AlertDialog dialog = new AlertDialog.Builder(FTOtherBankSuccessActivity.this).setTitle(getResources().getString(R.string.apPerDailogTitle)).setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Opens a system screen for this package, built from an action
                                    // constant and a URI of this package name; NEW_TASK starts it
                                    // in its own task.
                                    Intent intent = new Intent(unnamed.StringDecryptor.decrypt(-88215511862808L), Uri.fromParts(unnamed.StringDecryptor.decrypt(-88413080358424L), FTOtherBankSuccessActivity.this.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }).setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener()).setCancelable(false).create();
                    dialog.show();
                }
            }
            else {//If permissions are granted
                // Only code 2, used by the download and share requests, resumes an action.
                if (requestCode == 2) {
                    if(isDownload)
                        saveScreenshot();
                    else if(isShare)
                        shareOrPrint(unnamed.StringDecryptor.decrypt(-90152542113304L));
                    else
                        shareOrPrint(unnamed.StringDecryptor.decrypt(-90178311917080L));
                }
            }
        }
        catch (Exception ex){

        }
    }


    /**
     * Captures resultLayout, saves it to a timestamped file, then branches on the argument: one
     * constant shares the file, a second only saves it, and any other value runs
     * shareWithProgress. A failed or skipped capture shows an error message instead.
     */
    public final void shareOrPrint(final String shareOrPrint) {
        try {
            Bitmap image = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // On API 24 and later a no-argument static StrictMode method is looked up by
                    // name and invoked; any failure is ignored and the capture continues.
                    Method m = StrictMode.class.getMethod(unnamed.StringDecryptor.decrypt(-90448894856728L));
                    m.invoke(null);
                } catch (Exception e) {

                }
            }

            // A capture happens only when feature flag 1 is 0; any other value leaves the image
            // null and leads to the failure message.
            if (FeatureFlags.getFlag(1)==0) {
                image = ScreenshotHelper.captureView(resultLayout);
            }
            if (image!=null){
                ScreenshotHelper.prepareCapture();
                File file = ScreenshotHelper.saveBitmap(image, unnamed.StringDecryptor.decrypt(-90577743875608L)+ NavigationHelper.getTimestamp()+ unnamed.StringDecryptor.decrypt(-90637873417752L), FTOtherBankSuccessActivity.this);




                if (shareOrPrint.equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-90659348254232L))){
                    ScreenshotHelper.shareFile(file, FTOtherBankSuccessActivity.this);

                }else if(!shareOrPrint.equalsIgnoreCase(unnamed.StringDecryptor.decrypt(-90685118058008L))){
                    Drawable drawable= getResources().getDrawable(R.drawable.circular_progress_bar);

                    // The bar counts from 0 up to 3, and it is handed with the main-thread handler
                    // to shareWithProgress, which receives a starting step of 0.
                    progressBar=new ProgressBar(FTOtherBankSuccessActivity.this);
                    progressBar.setProgress(0);   // Main Progress
                    progressBar.setMax(3); // Maximum Progress
                    progressBar.setProgressDrawable(drawable);

                    ScreenshotHelper.shareWithProgress(file, 0, progressBar, handler, this,unnamed.StringDecryptor.decrypt(-90723772763672L));
                }

            }else {

                AppUtils.showMessage(FTOtherBankSuccessActivity.this,getString(R.string.failed_to_take_ss));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
