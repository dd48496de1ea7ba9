/*
 * Shows the outcome of a completed fund transfer and offers follow-up actions on it. onCreate
 * binds the views, reads the launching intent's extras and hands the result payload to
 * populateDetails, which fills the table, titles and amount and decides which action links are
 * visible. Add-to-favourite and add-beneficiary clicks go through submitRequest, which records the
 * action in a field so that onResponse, called back by the submit task, knows which success branch
 * to take. Download and share clicks capture resultLayout as an image; from API 23 a missing
 * storage permission is requested first, and onRequestPermissionsResult resumes the action through
 * the isShare and isDownload flags.
 */
package com.welrivel.ui.ftOthrTBank;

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
import unnamed.EncodedStrings;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.RequestParams;
import unnamed.RequestFactory;
import unnamed.ResponseListener;
import unnamed.ScreenshotHelper;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.TableRenderer;
import unnamed.Config;

public class FtOtherTBankSuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Builds the base request map for each action in submitRequest; being final, the one instance
     * serves every request from this screen.
     */
    public final RequestFactory requestHelper = new RequestFactory();
    public RequestParams params = new RequestParams();
    /**
     * Last action sent by submitRequest; onResponse compares it with the favourite and beneficiary
     * keys to pick its success branch, so it must be set before the task runs.
     */
    public String action;
    public ServerResponse response;

    public TextView downloadText, printText, shareText, addFavText, anotherTranText, successTitle, successSubTitle;
    public TextView amountText;
    public TableLayout tableLayout;
    public Button subButton;
    public LinearLayout resultLayout;
    public String responseJson, amount;
    /**
     * Value sent with an add-to-favourite request; starts as a decrypted constant and is replaced
     * by populateDetails from the result payload.
     */
    public String amountValue =  StringDecryptor.decrypt(-92089572363800L);
    public Typeface typeface;
    /**
     * Set by the download and share clicks, one true and the other false, so
     * onRequestPermissionsResult can resume the chosen action after the permission prompt.
     */
    public boolean isShare = false, isDownload =false;
    public ProgressBar progressBar;
    /**
     * Created while the activity is built on the main thread, so it posts to the main looper; it
     * is handed to ScreenshotHelper.shareFile along with the progress bar.
     */
    public final Handler handler = new Handler();
    /**
     * Beneficiary id sent with an add-beneficiary request and passed on after success;
     * populateDetails overwrites the decrypted default when the payload offers that action.
     */
    public String beneficiaryId = StringDecryptor.decrypt(-92093867331096L);

    @Override
    public final void onResponse(String response_1) {
        try {

            // A null response throws here and is caught below as a server error; otherwise a
            // response equal to a decrypted marker, or an empty one, counts as a timeout.
            if(response_1.equalsIgnoreCase(StringDecryptor.decrypt(-93558451179032L)) || response_1.isEmpty() || response_1.length() == 0){
                //Response not received or response is empty
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response  = new ServerResponse(response_1);

            // A null message or update status is treated as empty; only when both are empty is the
            // reply rejected as a server error.
            if((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                    && (response.getUpdateStatus() == null ? "" : response.getUpdateStatus()).length() == 0){
                //Response not received or response is empty
                AppMessageUtils.showServerError(this);
                return;
            }

            // An update status matching a decrypted constant stops processing and shows the update
            // dialog with the server message.
            if(response.getUpdateStatus().equalsIgnoreCase(StringDecryptor.decrypt(-93597105884696L))){
                // Updated version available
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
                return;
            }

            // Error branch, taken when status is empty or when status and error code are both set;
            // for example a set status with an empty error code skips it and reaches the success
            // check below. An error code matching a decrypted constant forces logout instead of a
            // plain message.
            if(response.getStatus().length() == 0 || (response.getStatus().length() !=0 && response.getErrorCode().length() !=0)){
                // Force logout
                if(response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-93622875688472L))){
                    AppMessageUtils.forceLogout(this, response.getMessage());
                }else{
                    //Usual error message
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
                return;
            }

            // Status equal to a decrypted constant means success, and the branch then depends on
            // which action submitRequest recorded; any other non-empty status shows its status
            // message as an error.
            if(response.getStatus().equals(StringDecryptor.decrypt(-93635760590360L))){
                //Valid response
                if(action.equalsIgnoreCase(EncodedStrings.addFavouriteKeys[0])){
                    //Added to favourite
                    addFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled,
                            0,0, 0);
                    // Filling the icon and disabling clicks keeps the same favourite from being
                    // submitted again from this screen.
                    addFavText.setClickable(false);
                    //Show success message
                    AppUtils.showMessage(this, response.getStatusMessage());

                }else if(action.equalsIgnoreCase(EncodedStrings.addBeneficiaryKeys[0])){
                    // Passes on the beneficiaryId read by populateDetails, together with the name
                    // and account returned by the server.
                    NavigationHelper.openAddBeneficiary(beneficiaryId,
                            response.getBeneficiaryName(), response.getBeneficiaryAccount(),response.getStatusMessage(), this);
                }

                return;
            }else{
                //Show error message
                AppMessageUtils.showErrorMessage(this, response.getStatusMessage());
                return;
            }

        }catch (Exception e) {
            //Exception caught, server error
            AppMessageUtils.showServerError(this);
        }

    }


    /**
     * Captures resultLayout and shares it in a way picked by shareIntentTitle: one decrypted value
     * sends it by email, another only saves the file, and any other value shares it through
     * ScreenshotHelper.shareFile. On API 24 and later a static no-argument StrictMode method,
     * looked up by a decrypted name, is invoked first and any failure of that call is ignored.
     * Other exceptions are printed and the user sees no message.
     */
    public final void shareScreenshot(String shareIntentTitle){
        try {
            if(Build.VERSION.SDK_INT >=24){
                try{
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-93944998235672L));
                    m.invoke(null);
                }catch(Exception ignored){
                }
            }
            Bitmap imageBitmap = null;
            // Capture runs only when feature flag 1 is zero; otherwise the bitmap stays null and
            // the failure message is shown.
            if(FeatureFlags.getFlag(1) == 0){
                imageBitmap =  ScreenshotHelper.captureView(resultLayout);
            }

            if(imageBitmap != null) {
                ScreenshotHelper.prepareDirectory();
                // The file name is a decrypted prefix, a timestamp from NavigationHelper and a
                // decrypted suffix, so each share gets a name tied to when it was made.
                File fileToShare = ScreenshotHelper.saveBitmap(imageBitmap,
                        StringDecryptor.decrypt(-94073847254552L)+
                                NavigationHelper.getTimestamp()
                                +StringDecryptor.decrypt(-94133976796696L),
                        this);
                if(shareIntentTitle.equalsIgnoreCase(StringDecryptor.decrypt(-94155451633176L))){
                    ScreenshotHelper.shareByEmail(fileToShare, this);
                }else if(!shareIntentTitle.equalsIgnoreCase(StringDecryptor.decrypt(-94181221436952L))){
                    Drawable progressDrawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    // A fresh ProgressBar with range 0 to 3 is built for each share and passed to
                    // shareFile together with handler.
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);   // Main Progress
                    progressBar.setMax(3); // Maximum Progress
                    progressBar.setProgressDrawable(progressDrawable);

                    ScreenshotHelper.shareFile(fileToShare, 0,
                            progressBar, handler, this, StringDecryptor.decrypt(-94219876142616L));
                }

            }else{
                //"Failed to take screenshot"
                AppUtils.showMessage(this, getString(R.string.failed_to_take_ss));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses the result payload into a RequestParams map holding a nested map of post-transaction
     * action flags, then writes the table, amount, titles and action links from it in that order.
     * Any exception, such as a missing nested map, is printed and leaves every later view as the
     * layout and onCreate set it.
     */
    public final void populateDetails(String resultData) {
        try {
            ObfuscatedParser parser = new ObfuscatedParser();
            RequestParams obj = (RequestParams) parser.parseString(resultData);
            RequestParams postTranActnObj = (RequestParams) obj.get(StringDecryptor.decrypt(-92476119420440L));

            // Table content and the typeface loaded in onCreate go to TableRenderer; each raw map
            // value passes through toSafeString before use.
            TableRenderer.fillTable(AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-92549133864472L))),
                    tableLayout, typeface, this);
            // Overwrites the amount set in onCreate with the payload's own value.
            amountText.setText(AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-92630738243096L))));

            // Falls back to a fixed decrypted title when one field is empty or another matches a
            // decrypted constant; otherwise the title comes from the payload.
            if (AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-92660803014168L))).isEmpty()
                    || AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-92733817458200L))).equalsIgnoreCase(StringDecryptor.decrypt(-92806831902232L))) {
                successTitle.setText(StringDecryptor.decrypt(-92811126869528L));
            } else {
                successTitle.setText(AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-92845486607896L))));
            }

            successSubTitle.setText(AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-92918501051928L))));

            // Each action link is shown only when its flag in the nested map matches the value
            // setVisibleIfYes checks for.
            setVisibleIfYes(downloadText, AppMessageUtils.toSafeString(postTranActnObj.get(StringDecryptor.decrypt(-93017285299736L))));
            setVisibleIfYes(shareText, AppMessageUtils.toSafeString(postTranActnObj.get(StringDecryptor.decrypt(-93068824907288L))));
            // When this flag matches, the print link is turned into an add-beneficiary link and
            // gets its click listener only here, and the beneficiary id is read from another
            // nested map; a missing id throws and aborts the rest of this method.
            if(AppMessageUtils.toSafeString(postTranActnObj.get(StringDecryptor.decrypt(-93107479612952L)))
                    .equalsIgnoreCase(StringDecryptor.decrypt(-93171904122392L))){
                printText.setText(getResources().getString(R.string.add_ben_footer));
                printText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.benf_icon_shape, 0, 0);
                printText.setOnClickListener(this);
                // Beneficiary id is here
                RequestParams beneficiaryObj = (RequestParams) obj.get(StringDecryptor.decrypt(-93180494056984L));
                beneficiaryId = beneficiaryObj.get(StringDecryptor.decrypt(-93249213533720L)).toString().trim();
            }else{
                printText.setVisibility(View.GONE);
            }
            setVisibleIfYes(addFavText, AppMessageUtils.toSafeString(postTranActnObj.get(StringDecryptor.decrypt(-93279278304792L))));

            // Kept for submitRequest, which sends it with an add-to-favourite request.
            amountValue = AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-93343702814232L)));

            // This flag is read from the top-level map, not the nested action map.
            setVisibleIfYes(anotherTranText, AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-93386652487192L))));

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows textView only on a case-insensitive match with a decrypted constant; any other value,
     * including empty, hides it with GONE so it takes no space.
     */
    public final void setVisibleIfYes(TextView textView, String value){
        if (value.equalsIgnoreCase(StringDecryptor.decrypt(-93549861244440L)))
            textView.setVisibility(View.VISIBLE);
        else
            textView.setVisibility(View.GONE);
    }

    /**
     * An empty body without a call to super keeps the back key from leaving the result screen; the
     * home button is the way out.
     */
    @Override
    public final void onBackPressed(){
        //Send no action
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_success);

        // Views must be bound and the typeface loaded before populateDetails runs below, since it
        // writes to them; an exception here is printed and the intent step still runs.
        try{
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTranText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            subButton = findViewById(R.id.sub_btn);
            // Font loaded from an asset path given by a decrypted name; populateDetails passes it
            // to TableRenderer.
            typeface = Typeface.createFromAsset(this.getAssets(),
                    StringDecryptor.decrypt(-92098162298392L));

            subButton.setOnClickListener(this);
            anotherTranText.setOnClickListener(this);
            addFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            resultLayout = findViewById(R.id.reult_lay);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // All five extras must be present or nothing from the intent is shown; three values
            // are read and discarded, and only amount and the result payload are kept.
            if(getIntent().getStringExtra(StringDecryptor.decrypt(-92192651578904L))
                    !=null && getIntent().getStringExtra(StringDecryptor.decrypt(-92227011317272L)) !=null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-92252781121048L)) !=null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-92282845892120L)) !=null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-92317205630488L)) !=null) {

                getIntent().getStringExtra(StringDecryptor.decrypt(-92334385499672L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-92368745238040L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-92394515041816L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-92424579812888L));
                responseJson = getIntent().getStringExtra(StringDecryptor.decrypt(-92458939551256L));

                // The intent's amount is shown first and may be replaced by the payload's amount
                // in populateDetails.
                amountText.setText(amount);
                populateDetails(responseJson);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resumes a download or share after the storage permission prompt. An empty result array,
     * as on an interrupted request, leaves the granted flag false and resumes nothing.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

       try {
           // Granted only when the result array is non-empty and every entry is
           // PERMISSION_GRANTED; the first denial stops the loop.
           boolean readExternalPermissionGranted = grantResults.length > 0;
           if (grantResults.length > 0) {
               readExternalPermissionGranted = true;
               for (int grantResult : grantResults) {
                   if (grantResult != PackageManager.PERMISSION_GRANTED) {
                       readExternalPermissionGranted = false;
                       break;
                   }
               }
           }
           // On denial, if any permission still warrants a rationale,
           // PermissionHelper.hasStoragePermission is called again and nothing else happens.
           if (!readExternalPermissionGranted) {
               boolean showRationalePermission = false;
               for (String s : permissions) {
                   boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, s);
                   if (showRationale) {
                       PermissionHelper.hasStoragePermission(this);
                       showRationalePermission = true;
                       break;
                   }
               }
               // No rationale for any permission while one is still not granted is taken as a
               // permanent denial; the dialog then offers to open a screen for this package
               // through an intent built from a decrypted action and scheme, and cancelling does
               // nothing.
               if (!showRationalePermission) {

                   //  if user permanently denied
                   boolean neverAsk = false;

                   for (String s : permissions) {
                       neverAsk = ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED;
                       if (neverAsk) {
                           break;
                       }
                   }
                   if (neverAsk) {
                       new AlertDialog.Builder(this)
                               .setTitle(getResources().getString(R.string.apPerDailogTitle))
                               .setMessage(getResources().getString(R.string.apPerDilogMsg))
                               .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                   @Override
                                   public final void onClick(final DialogInterface dialog, final int which) {
                                       Intent intent = new Intent(StringDecryptor.decrypt(-91857644129816L),
                                               Uri.fromParts(StringDecryptor.decrypt(-92055212625432L),
                                                       FtOtherTBankSuccessActivity.this.getPackageName(), null));
                                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                       FtOtherTBankSuccessActivity.this.startActivity(intent);
                                   }
                               })
                               .setNegativeButton(getResources().getString(R.string.cancel), new NoOpDialogClickListener())
                               .setCancelable(false)
                               .create()
                               .show();
                   }
               }
           } else {
               // Request code 2 is the one used by both the download and share clicks, and their
               // flags pick the action to resume; a resumed download goes through saveScreenshot,
               // while an already granted one uses ScreenshotHelper.downloadScreenshot.
               if (requestCode == 2) {
                   if (isDownload) {
                       saveScreenshot();
                   } else {
                       if (isShare) {
                           // Share resumes with one decrypted title; when neither flag is set the
                           // other title is used.
                           shareScreenshot(StringDecryptor.decrypt(-93648645492248L));
                       } else {
                           shareScreenshot(StringDecryptor.decrypt(-93674415296024L));
                       }
                   }
               }
           }
       }catch (Exception ignored){
       }
    }


    /**
     * Draws resultLayout into a bitmap of its current size, writes it as JPEG at quality 100 to a
     * folder under the public Downloads directory, shows a success toast and launches an intent on
     * the file. Any Throwable ends in a toast of its message; a layout not yet measured, with zero
     * width or height, makes createBitmap throw so only that toast appears.
     */
    public final void saveScreenshot(){

        // The file name joins the app name, a decrypted part, the current time in milliseconds and
        // another decrypted part.
        String mPath = getResources().getString(R.string.app_name) +StringDecryptor.decrypt(-93713070001688L)
                + System.currentTimeMillis() +StringDecryptor.decrypt(-93721659936280L);

        try {
            // create bitmap screen capture
            View v1 = resultLayout;
            v1.setDrawingCacheEnabled(true);
            // RGB_565 drops the alpha channel and uses two bytes per pixel; the image comes from
            // drawing the view onto the canvas below.
            Bitmap bitmap = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bitmap);
            v1.draw(canvas);

            File filepath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +StringDecryptor.decrypt(-93743134772760L));
            // If the folder cannot be made, createNewFile or the stream throws and the outer catch
            // toasts the message.
            filepath.mkdirs();
            File imagePath = new File(filepath, mPath);
            imagePath.createNewFile();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(imagePath);
                // A false return from compress becomes an IOException with the failure text, which
                // passes through the catch below to the outer handler.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new IOException(getString(R.string.failed_to_take_ss));
                }
                fos.flush();
                fos.close();
            } catch (IOException ignored) {
                throw ignored;
            } finally {
                // Closes again if the stream was opened; closing a FileOutputStream a second time
                // does nothing, and any error from it is ignored.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeError) {
                    }
                }
            }

           Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(StringDecryptor.decrypt(-93751724707352L));
            Uri uri;
            // From API 24 a file URI cannot be handed to another app, so a FileProvider URI is
            // built from the package name plus a decrypted suffix, while older versions use the
            // plain file URI; the read grant lets the receiving app open it.
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + StringDecryptor.decrypt(-93867688824344L), imagePath);
            } else {
                uri = Uri.fromFile(imagePath);
            }
            intent.setDataAndType(uri, StringDecryptor.decrypt(-93910638497304L));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        }catch (Throwable e){
            Toast.makeText(this, e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Stores action for onResponse, builds the base request and adds one action-specific value:
     * amountValue for add-to-favourite, beneficiaryId for add-beneficiary. When online, a
     * SubmitTask sends the serialized request and calls onResponse back; offline, a network error
     * is shown.
     */
    public final void submitRequest(String action){

        try {
            this.action = action;
            params = requestHelper.createRequest(this, action);

            //Action specific parameter(s) keys and value(s)
            if(this.action.equalsIgnoreCase(EncodedStrings.addFavouriteKeys[0])){
                //Adding to favourites
                params.put(EncodedStrings.addFavouriteKeys[1], amountValue);
            }else if(this.action.equalsIgnoreCase(EncodedStrings.addBeneficiaryKeys[0])){
                params.put(EncodedStrings.addBeneficiaryKeys[1], beneficiaryId);
            }

            if(AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask =  new SubmitTask();
                submitTask.context=this;
                submitTask.listener = this;
                submitTask.execute(RequestParams.serialize(params));
            }else{
                //Show network not available message
                AppMessageUtils.showNetworkError(this);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
           if (v.getId() == R.id.anot_tran_txt) {
                NavigationHelper.openNewTransaction(this);
            }else if( v.getId() == R.id.addtofav_txt){
                submitRequest(EncodedStrings.addFavouriteKeys[0]);
            }else if( v.getId() ==R.id.print_txt){
                submitRequest(EncodedStrings.addBeneficiaryKeys[0]);
            }else if( v.getId() == R.id.download_txt){
               // Records which action was chosen so a permission grant can resume it.
               isShare = false;
               isDownload = true;
                // Below API 23 permissions are granted at install, so the capture runs directly;
                // from 23 on, a missing storage permission is requested with code 2 and the action
                // resumes in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionHelper.hasStoragePermission(this)) {
                        ScreenshotHelper.downloadScreenshot(Config.downloadSettings[1],
                                StringDecryptor.decrypt(-93489731702296L)
                                , resultLayout, findViewById(R.id.footer_card), this);
                    } else {
                        requestPermissions(PermissionHelper.getStoragePermissions(), 2);
                    }
                } else {
                    ScreenshotHelper.downloadScreenshot(Config.downloadSettings[1],
                            StringDecryptor.decrypt(-93494026669592L)
                            , resultLayout, findViewById(R.id.footer_card), this);
                }

            }else if( v.getId() ==R.id.share_txt){
               isShare = true;
               isDownload = false;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionHelper.hasStoragePermission(this)) {
                        shareScreenshot(StringDecryptor.decrypt(-93498321636888L));
                    } else {
                        requestPermissions(PermissionHelper.getStoragePermissions(), 2);
                    }
                } else {
                    shareScreenshot(StringDecryptor.decrypt(-93524091440664L));
                }
            }else if(v.getId() == R.id.sub_btn){
                NavigationHelper.goHome( this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
