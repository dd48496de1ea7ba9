/*
 * Shows the result of a foreign-currency transfer and offers follow-up actions on it. onCreate
 * binds the views and, when four required extras are present, passes the response-data extra to
 * showDetails. showDetails builds the table and titles, decides which action links are visible,
 * and stores ownAccount and beneficiaryId for later requests. Add-to-favourite and the print link
 * go through submitAction, which records actionType and sends a SubmitTask; the reply returns to
 * onResponse, which uses actionType to decide what success means. Download and share capture
 * resultLayout as an image, first asking for storage permissions on Android M and later;
 * onRequestPermissionsResult resumes the pending action from downloadMode and shareMode.
 */
package com.welrivel.ui.foreignaccounts;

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
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.TableRenderer;

public class FcSucessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    public TextView downloadText, printText, shareText, addFavText;
    public Button subButton;
    public TableLayout tableLayout;
    public TextView successTitle, successSubtitle, anotherTransferText;
    public TextView amountText;
    public LinearLayout resultLayout;
    public Typeface typeface;
    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * actionType is set by submitAction and read by onResponse, so a reply must follow a
     * submitAction call. ownAccount starts as a fixed value, is replaced in showDetails, and is
     * sent with the favourite request.
     */
    public String actionType, ownAccount = StringDecryptor.decrypt(-82919817186840L), amountValue, responseData;
    /**
     * Replaced in showDetails when the print link becomes an add-beneficiary link. It is sent with
     * the print request and passed to openPrint.
     */
    public String beneficiaryId = StringDecryptor.decrypt(-82924112154136L);
    /**
     * Record which click asked for permissions. Each click handler sets one flag true and the
     * other false, and onRequestPermissionsResult reads them to resume that action.
     */
    public boolean shareMode = false, downloadMode = false;
    public ProgressBar progressBar;
    /**
     * Created when the activity is built and handed to printImage together with the progress bar.
     */
    public final Handler handlerMe = new Handler();
    public ServerResponse responseParser;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_success);

        // View binding has its own try, so a failure is logged and onCreate still tries to show
        // the details.
        try {

            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubtitle = findViewById(R.id.success_sub_title);
            anotherTransferText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            subButton = findViewById(R.id.sub_btn);
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-82928407121432L));
            subButton.setOnClickListener(FcSucessActivity.this);
            anotherTransferText.setOnClickListener(FcSucessActivity.this);
            addFavText.setOnClickListener(FcSucessActivity.this);
            downloadText.setOnClickListener(FcSucessActivity.this);
            shareText.setOnClickListener(FcSucessActivity.this);
            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // All four keyed extras must be non-null. Otherwise the amount and details stay unset
            // and the screen keeps its layout defaults.
            if ((getIntent().getStringExtra(StringDecryptor.decrypt(-83022896401944L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-83057256140312L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-83083025944088L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-83113090715160L)) != null)) {

                getIntent().getStringExtra(StringDecryptor.decrypt(-83130270584344L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-83164630322712L));
                amountValue = getIntent().getStringExtra(StringDecryptor.decrypt(-83190400126488L));
                responseData = getIntent().getStringExtra(StringDecryptor.decrypt(-83220464897560L));
                // Set from the extra first; showDetails can then overwrite it with the amount
                // found in the response data.
                amountText.setText(amountValue);
                showDetails(responseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty override, so the back key is ignored. Leaving the screen needs the home button or the
     * another-transfer link.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onResponse(String str) {


        try {
            // A timeout marker or an empty reply shows the timeout message. A null reply throws
            // and falls to the generic server error in the catch.
            if (str.equalsIgnoreCase(StringDecryptor.decrypt(-84319976525336L)) || str.isEmpty() || str.length() == 0) {

                //response timeout message
                AppMessageUtils.showTimeoutError(FcSucessActivity.this);
            } else {

                responseParser = new ServerResponse(str);
                if ((responseParser.getMessage() == null ? "" : responseParser.getMessage()).length() == 0 && (responseParser.getStatusCode() == null ? "" : responseParser.getStatusCode()).length() == 0) {

                    //show error
                    AppMessageUtils.showServerError(FcSucessActivity.this);
                } else if (responseParser.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-84358631231000L))) {

                    //Show app upgrade message
                    AppMessageUtils.showUpdateDialog(FcSucessActivity.this, responseParser.getMessage());
                } else if (responseParser.getStatus().length() == 0 || (responseParser.getStatus().length() != 0 && (responseParser.getStatus().length() != 0 && responseParser.getErrorCode().length() != 0))) {

                    //Show error
                    if (responseParser.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-84384401034776L))) {

                        //Force logout
                        AppMessageUtils.forceLogout(FcSucessActivity.this, responseParser.getMessage());
                    } else {
                        AppMessageUtils.showErrorMessage(FcSucessActivity.this, responseParser.getMessage());
                    }
                } else {

                    //Show success message
                    if (responseParser.getStatus().equals(StringDecryptor.decrypt(-84397285936664L))) {

                        // Success is read through actionType. After a favourite succeeds, the icon
                        // is filled and the link stops taking clicks, so the same favourite cannot
                        // be sent twice. After a print succeeds, the print screen opens with
                        // beneficiaryId and the reply's reference and details. Any other
                        // actionType does nothing on success.
                        if (this.actionType.equalsIgnoreCase(EncodedStrings.favouriteKeys[0])) {

                            addFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                            addFavText.setClickable(false);
                            AppUtils.showToast(FcSucessActivity.this, responseParser.getResultMessage());
                        } else if (this.actionType.equalsIgnoreCase(EncodedStrings.printKeys[0])) {

                            NavigationHelper.openPrint(beneficiaryId, responseParser.getReference(), responseParser.getDetails(), responseParser.getResultMessage(), FcSucessActivity.this);
                        }
                    } else {

                        AppMessageUtils.showErrorMessage(FcSucessActivity.this, responseParser.getResultMessage());
                    }
                }
            }
        } catch (Exception e) {

            AppMessageUtils.showServerError(FcSucessActivity.this);
        }
    }

    /**
     * Draws resultLayout at its current size into an RGB_565 bitmap and writes it as a quality-100
     * JPEG to a folder under the public Downloads directory. The file name joins the app name and
     * the current milliseconds. It then opens the file in a viewer. Any Throwable, such as the
     * IllegalArgumentException from createBitmap when the layout has zero width or height, is
     * shown as a toast. It is called only after a download permission grant; a download click with
     * permissions already held uses saveWithFooter instead.
     */
    public final void saveScreenshot() {

        String timestamp = getResources().getString(R.string.app_name) + StringDecryptor.decrypt(-84513250053656L) + System.currentTimeMillis() + StringDecryptor.decrypt(-84521839988248L);
        try {
            resultLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);
            Canvas cnvs = new Canvas(bitmap);
            resultLayout.draw(cnvs);
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + StringDecryptor.decrypt(-84543314824728L));
            // mkdirs and createNewFile results are not checked. A failure shows up when the stream
            // is opened and is reported by the outer catch.
            dir.mkdirs();
            File f = new File(dir, timestamp);
            f.createNewFile();
            FileOutputStream fOut = null;
            // A write failure here is passed on to the outer catch, so no success toast or
            // viewer intent follows.
            try {
                fOut = new FileOutputStream(f);
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut))
                    throw new IOException(getString(R.string.failed_to_take_ss));
                fOut.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                // The stream is closed whether compression succeeds or throws, so the file handle
                // is not left open.
                if (fOut != null)
                    fOut.close();
            }

            Toast.makeText(FcSucessActivity.this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
            // From Android N a file URI given to another app throws, so a FileProvider content URI
            // is used. The read-permission flag lets the viewer open that URI.
            Intent i = new Intent(StringDecryptor.decrypt(-84551904759320L)).setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(FcSucessActivity.this, getApplicationContext().getPackageName() + StringDecryptor.decrypt(-84667868876312L), f) : Uri.fromFile(f), StringDecryptor.decrypt(-84710818549272L)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(i);

        } catch (Throwable e) {

            Toast.makeText(FcSucessActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the response string into a map, with the link visibility flags held in a nested map
     * under one key. If an exception is thrown, for example because the nested map is missing, the
     * later updates are skipped and the earlier ones stay on screen.
     */
    public final void showDetails(String str) {
        try {
            RequestParams responseMap = (RequestParams) new ObfuscatedParser().parseString(str);
            RequestParams visibilityMap = (RequestParams) responseMap.get(StringDecryptor.decrypt(-83237644766744L));
            TableRenderer.render(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decrypt(-83310659210776L))), tableLayout, typeface, FcSucessActivity.this);
            amountText.setText(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decrypt(-83392263589400L))));
            // The title comes from the response only when one entry is non-empty and another does
            // not match a fixed value; otherwise a fixed title is shown.
            if (!(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decrypt(-83422328360472L))).isEmpty()) && !(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decrypt(-83495342804504L)))).equalsIgnoreCase(StringDecryptor.decrypt(-83568357248536L))) {

                successTitle.setText(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decrypt(-83607011954200L))));
            } else {

                successTitle.setText(StringDecryptor.decrypt(-83572652215832L));
            }
            successSubtitle.setText(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decrypt(-83680026398232L))));
            setVisibleIf(downloadText, AppMessageUtils.toSafeString(visibilityMap.get(StringDecryptor.decrypt(-83778810646040L))));
            setVisibleIf(shareText, AppMessageUtils.toSafeString(visibilityMap.get(StringDecryptor.decrypt(-83830350253592L))));
            // When this flag matches, the print link is turned into an add-beneficiary link that
            // still triggers submitAction with the print type. Otherwise the link is hidden.
            if ((AppMessageUtils.toSafeString(visibilityMap.get(StringDecryptor.decrypt(-83869004959256L)))).equalsIgnoreCase(StringDecryptor.decrypt(-83933429468696L))) {

                printText.setText(getResources().getString(R.string.add_ben_footer));
                printText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.benf_icon_shape, 0, 0);
                printText.setOnClickListener(FcSucessActivity.this);
                // Reads a nested map and trims one of its values. If the nested map or the key is
                // missing, showDetails stops here, and the add-favourite link, ownAccount and the
                // another-transfer link are not updated.
                beneficiaryId = (((RequestParams) responseMap.get(StringDecryptor.decrypt(-83942019403288L))).get(StringDecryptor.decrypt(-84010738880024L)).toString().trim());
            } else {
                printText.setVisibility(View.GONE);
            }
            setVisibleIf(addFavText, AppMessageUtils.toSafeString(visibilityMap.get(StringDecryptor.decrypt(-84040803651096L))));
            ownAccount = (AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decrypt(-84105228160536L))));
            setVisibleIf(anotherTransferText, AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decrypt(-84148177833496L))));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Records actionType before anything else so onResponse can interpret the reply. Only the
     * favourite and print types add a parameter. Without a network only an error is shown, but
     * actionType has still changed.
     */
    public final void submitAction(String hStr) {

        try {

            actionType = hStr;
            requestParams = requestFactory.createParams(FcSucessActivity.this, actionType);
            if (actionType.equalsIgnoreCase(EncodedStrings.favouriteKeys[0])) {

                requestParams.put(EncodedStrings.favouriteKeys[1], ownAccount);
            } else if (actionType.equalsIgnoreCase(EncodedStrings.printKeys[0])) {

                requestParams.put(EncodedStrings.printKeys[1], beneficiaryId);
            }

            if (AppUtils.isNetworkAvailable(FcSucessActivity.this)) {

                SubmitTask hTask = new SubmitTask();
                hTask.context = FcSucessActivity.this;
                hTask.listener = FcSucessActivity.this;
                hTask.execute(RequestParams.encode(requestParams));
            } else {

                AppMessageUtils.showNetworkError(FcSucessActivity.this);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Shows the view only on a case-insensitive match with one fixed flag value; any other value
     * hides it.
     */
    public final void setVisibleIf(TextView downloadText, String str) {
        if (str.equalsIgnoreCase(StringDecryptor.decrypt(-84311386590744L))) {
            downloadText.setVisibility(View.VISIBLE);
        } else {
            downloadText.setVisibility(View.GONE);
        }
    }

    /**
     * The mode string chooses what happens to the saved image: share it, keep it with no further
     * step, or print it. Any other mode reaches the print branch.
     */
    public final void captureScreenshot(String str) {
        try {
            Bitmap bitmap = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-84745178287640L));
                    m.invoke(null);
                } catch (Exception e) {
                }
            }

            // A bitmap is captured only when FeatureFlags.getMode(1) returns 0. Otherwise bitmap
            // stays null and the failure toast is shown.
            if (FeatureFlags.getMode(1) == 0) {

                bitmap = ScreenshotHelper.captureView(resultLayout);
            }

            if (bitmap != null) {

                ScreenshotHelper.uniqueFileId();
                File imageFile = ScreenshotHelper.saveBitmap(bitmap, StringDecryptor.decrypt(-84874027306520L) + NavigationHelper.getDateTimeStamp() + StringDecryptor.decrypt(-84934156848664L), FcSucessActivity.this);

                // The second mode saves the file and does nothing more.
                if (str.equalsIgnoreCase(StringDecryptor.decrypt(-84955631685144L)))  {

                    ScreenshotHelper.shareImage(imageFile, FcSucessActivity.this);
                }  else if (str.equalsIgnoreCase(StringDecryptor.decrypt(-84981401488920L))) {

                } else {

                    // The progress bar is built in code and never added to the layout. It is
                    // passed to printImage with a maximum of 3 and a starting progress of 0.
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(FcSucessActivity.this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(drawable);

                    ScreenshotHelper.printImage(imageFile, 0, progressBar, handlerMe, FcSucessActivity.this, StringDecryptor.decrypt(-85020056194584L));
                }

            } else {

                AppUtils.showToast(FcSucessActivity.this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.sub_btn:
                    NavigationHelper.goHome(FcSucessActivity.this);
                    break;

                // Starts the currency menu with the service name extra. This activity is not
                // finished, so it stays on the back stack.
                case R.id.anot_tran_txt:

                    String trfType = getResources().getString(R.string.foreigncurrencyTransfer);
                    Intent intent = new Intent(FcSucessActivity.this, ForeignCurrencyMenuActivity.class);
                    intent.putExtra("servName", trfType);
                    startActivity(intent);
                    break;

                // downloadMode routes a later permission grant to saveScreenshot. Request code 2
                // is the only code onRequestPermissionsResult acts on.
                case R.id.download_txt:
                    shareMode = false;
                    downloadMode = true;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            if (PermissionHelper.hasLegacyPermissions(FcSucessActivity.this)) {

                                // With permissions held, the image is saved with the footer card
                                // included. The permission-grant path instead uses saveScreenshot,
                                // which captures only resultLayout.
                                ScreenshotHelper.saveWithFooter(Config.imageNames[1], StringDecryptor.decrypt(-84251257048600L), resultLayout, findViewById(R.id.footer_card), FcSucessActivity.this);
                            } else {

                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            }
                        } else {

                            ScreenshotHelper.saveWithFooter(Config.imageNames[1], StringDecryptor.decrypt(-84255552015896L), resultLayout, findViewById(R.id.footer_card), FcSucessActivity.this);
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;

                case R.id.print_txt:

                    submitAction(EncodedStrings.printKeys[0]);
                    break;

                // shareMode routes a later permission grant to the share capture.
                case R.id.share_txt:
                    shareMode = true;
                    downloadMode = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        if (PermissionHelper.hasLegacyPermissions(FcSucessActivity.this)) {

                            captureScreenshot(StringDecryptor.decrypt(-84259846983192L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {

                        captureScreenshot(StringDecryptor.decrypt(-84285616786968L));
                    }
                    break;

                case R.id.addtofav_txt:
                    submitAction(EncodedStrings.favouriteKeys[0]);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * An empty result array, as on a cancelled request, leaves allGranted false, so the pending
     * action does not run.
     */
    @Override
    public final void onRequestPermissionsResult(int reqCode, String[] perms, int[] res) {
        try {
            // The loop stops at the first denial; for example, results granted, denied, granted
            // leave allGranted false after the second entry.
            boolean allGranted = res.length > 0;
            if (res.length > 0) {

                for (int i : res) {
                    allGranted = (i == PackageManager.PERMISSION_GRANTED);
                    if (!allGranted)
                        break;
                }
            }
            if (!allGranted) {

                boolean someDenied = false;
                // someDenied is set when a permission needs no rationale and is still not granted.
                // A permission that still warrants a rationale resets someDenied to false and ends
                // the loop. So the settings dialog appears only when no permission checked before
                // that point warrants a rationale and at least one is not granted.
                for (String perm : perms) {

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {

                        if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {

                            someDenied = true;
                        }
                    } else {

                        PermissionHelper.hasLegacyPermissions(this);
                        someDenied = false;
                        break;
                    }
                }
                if (someDenied) {

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setTitle(getResources().getString(R.string.apPerDailogTitle));
                    alertBuilder.setMessage(getResources().getString(R.string.apPerDilogMsg));
                    alertBuilder.setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens a system screen for this app's package,
                            // built from a fixed action and URI scheme, in a new task. Cancel only
                            // closes the dialog.
                            Intent intent = new Intent(StringDecryptor.decrypt(-82687888952856L), Uri.fromParts(StringDecryptor.decrypt(-82885457448472L), FcSucessActivity.this.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    });
                    alertBuilder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // The dialog cannot be dismissed by tapping outside it, so one of the two
                    // buttons must be chosen.
                    alertBuilder.setCancelable(false);
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                }
            } else {
                // Only request code 2, sent by the download and share clicks, resumes an action.
                // downloadMode leads to saveScreenshot, shareMode to the share capture, and
                // neither flag to a third capture mode.
                if (reqCode == 2) {

                    if (downloadMode) {
                        saveScreenshot();
                    } else if (shareMode) {

                        captureScreenshot(StringDecryptor.decrypt(-84410170838552L));
                    } else {

                        captureScreenshot(StringDecryptor.decrypt(-84435940642328L));
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
