/*
 * Shows a transaction result screen. onCreate binds the views and, when all four required intent
 * extras are present, hands the response JSON to populateDetails, which fills the title, amount,
 * detail table, transaction id and the visibility of each action link. Taps go through onClick:
 * add-to-favourite is sent by sendRequest as an asynchronous SubmitTask whose reply comes back to
 * onResponse, while print, share and download capture resultLayout through saveOrShareScreenshot
 * or ScreenshotHelper. When permissions from PermissionHelper are missing, the isShare and
 * isDownload flags remember the pending action so onRequestPermissionsResult can resume it after
 * the grant.
 */
package com.welrivel.ui.tcell.postpaid;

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
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.TableRenderer;

public class TCellPostpaidSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * The view captured for screenshots and downloads; it is assigned last in the first try of
     * onCreate, so an earlier exception there leaves it null.
     */
    public LinearLayout resultLayout;
    public TextView annotTranText, successTitle, successSubTitle, amountText, downloadText, shareText, printText, addFavText;
    public Button subButton;
    public TableLayout tableLayout;
    public Typeface typeface;
    public ProgressBar progressBar;
    /**
     * transactionId starts as a constant and is replaced by the id parsed in populateDetails, then
     * sent with add-to-favourite requests; transactionType is set by sendRequest so onResponse can
     * tell which request a reply belongs to.
     */
    public String amount, responseJson, transactionType, transactionId = StringDecryptor.decrypt(-172302381583896L);
    public final RequestFactory helper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public ServerResponse transaction;
    /**
     * Set by onClick before a permission request so onRequestPermissionsResult knows whether to
     * resume download, share or print; both false means print.
     */
    public boolean isShare = false, isDownload = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity; it
     * is only passed on to ScreenshotHelper.processImage.
     */
    public final Handler handler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tcell_postpaid_success);
        // All view lookups and listener bindings share one try, so an exception stops the rest of
        // this block and leaves later fields null, while the second try below still runs.
        try {
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            annotTranText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            subButton = findViewById(R.id.sub_btn);
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-172306676551192L));
            subButton.setOnClickListener(this);
            annotTranText.setOnClickListener(this);
            addFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Details are shown only when all four keyed extras are non-null; otherwise the screen
            // keeps its layout defaults. The amount set here is later overwritten by the amount
            // field from the JSON.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-172401165831704L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-172435525570072L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-172461295373848L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-172491360144920L)) != null) {
                String fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-172508540014104L));
                String toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-172542899752472L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-172568669556248L));
                responseJson = getIntent().getStringExtra(StringDecryptor.decrypt(-172598734327320L));
                amountText.setText(amount);
                populateDetails(responseJson);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses the response into a RequestParams map plus a nested feature map, and TableRenderer
     * builds the detail rows from one JSON field. If any step throws, the remaining steps are
     * skipped, so links not yet reached keep their layout visibility.
     */
    public final void populateDetails(String response) {
        try {
            ObfuscatedParser parser = new ObfuscatedParser();
            RequestParams json = (RequestParams) parser.parseString(response);
            RequestParams feat = (RequestParams) json.get(StringDecryptor.decrypt(-172615914196504L));
            TableRenderer.render(AppMessageUtils.toSafeString(json.get(StringDecryptor.decrypt(-172688928640536L))), tableLayout, typeface, this);
            amountText.setText(AppMessageUtils.toSafeString(json.get(StringDecryptor.decrypt(-172770533019160L))));
            // A fallback title from a constant is used when the JSON title field is empty or
            // equals a sentinel value ignoring case; any other value is shown as the title.
            if ((AppMessageUtils.toSafeString(json.get(StringDecryptor.decrypt(-172800597790232L))).isEmpty()) || AppMessageUtils.toSafeString(json.get(StringDecryptor.decrypt(-172873612234264L))).equalsIgnoreCase(StringDecryptor.decrypt(-172946626678296L))) {
                successTitle.setText(StringDecryptor.decrypt(-172950921645592L));
            } else {
                successTitle.setText(AppMessageUtils.toSafeString(json.get(StringDecryptor.decrypt(-172985281383960L))));
            }
            successSubTitle.setText(AppMessageUtils.toSafeString(json.get(StringDecryptor.decrypt(-173058295827992L))));
            // Stored for sendRequest, which adds it to add-to-favourite requests.
            transactionId = AppMessageUtils.toSafeString(json.get(StringDecryptor.decrypt(-173157080075800L)));
            // Download, share, print and favourite visibility come from the nested feature map,
            // while the another-transaction link reads a top-level field.
            setVisibleIf(downloadText, AppMessageUtils.toSafeString(feat.get(StringDecryptor.decrypt(-173200029748760L))));
            setVisibleIf(shareText, AppMessageUtils.toSafeString(feat.get(StringDecryptor.decrypt(-173251569356312L))));
            setVisibleIf(printText, AppMessageUtils.toSafeString(feat.get(StringDecryptor.decrypt(-173290224061976L))));
            setVisibleIf(addFavText, AppMessageUtils.toSafeString(feat.get(StringDecryptor.decrypt(-173328878767640L))));
            setVisibleIf(annotTranText, AppMessageUtils.toSafeString(json.get(StringDecryptor.decrypt(-173393303277080L))));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds params for the given request type through RequestFactory, adds transactionId only for
     * add-to-favourite, and posts the JSON string asynchronously; SubmitTask calls onResponse
     * because this activity is set as its listener. With no network only the no-internet message
     * appears and nothing is sent.
     */
    public final void sendRequest(String message) {
        try {
            transactionType = message;
            requestParams = helper.create(TCellPostpaidSuccess.this, message);
            if (transactionType.equalsIgnoreCase(EncodedStrings.ADD_FAVOURITE[0])) {
                requestParams.put(EncodedStrings.ADD_FAVOURITE[1], transactionId);
            }
            if (AppUtils.isNetworkAvailable(TCellPostpaidSuccess.this)) {
                SubmitTask task = new SubmitTask();
                task.context = TCellPostpaidSuccess.this;
                task.listener = TCellPostpaidSuccess.this;
                task.execute(RequestParams.toJsonString(requestParams));
            } else {
                AppMessageUtils.showNoInternet(TCellPostpaidSuccess.this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The view is VISIBLE only when the value matches the constant ignoring case; any other value,
     * including empty, sets GONE so it takes no layout space. A null value throws.
     */
    public final void setVisibleIf(TextView view, String visibility) {
        if (visibility.equalsIgnoreCase(StringDecryptor.decrypt(-173556512034328L))) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Captures resultLayout as a bitmap, saves it under a name built from two constants around the
     * current timestamp, and then shares it, only saves it, or hands it to processImage depending
     * on which constant request matches.
     */
    public final void saveOrShareScreenshot(String request) {
        try {
            // From API 24 a static no-argument StrictMode method found by name is invoked
            // reflectively; any failure is swallowed so the capture still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-173741195628056L));
                    m.invoke(null);
                } catch (Exception ex) {
                    // ignore
                }
            }
            Bitmap bitmapFile = null;
            // Capture happens only when feature flag 1 reads 0; otherwise bitmapFile stays null
            // and the failure toast is shown.
            if (FeatureFlags.get(0x1) == 0) {
                bitmapFile = ScreenshotHelper.captureView(resultLayout);
            }
            if (bitmapFile != null) {
                ScreenshotHelper.prepare();
                File imagePath = ScreenshotHelper.saveBitmap(bitmapFile, StringDecryptor.decrypt(-173870044646936L) + NavigationHelper.currentTimestamp() + StringDecryptor.decrypt(-173930174189080L), this);
                // Matching the first constant shares the saved file, matching the second only
                // saves it, and any other request value builds a progress bar with max 3 and
                // passes the file to processImage.
                if (request.equalsIgnoreCase(StringDecryptor.decrypt(-173951649025560L))) {
                    ScreenshotHelper.shareImage(imagePath, TCellPostpaidSuccess.this);
                } else if (!request.equalsIgnoreCase(StringDecryptor.decrypt(-173977418829336L))) {
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(TCellPostpaidSuccess.this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(drawable);
                    ScreenshotHelper.processImage(imagePath, 0, progressBar, handler, TCellPostpaidSuccess.this, StringDecryptor.decrypt(-174016073535000L));
                }
            } else {
                AppUtils.showToast(TCellPostpaidSuccess.this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A result equal to a sentinel constant or empty shows the no-response message; otherwise it
     * is parsed into ServerResponse and dispatched by response code, status and result code. Any
     * exception, such as a null code, ends in the generic error.
     */
    @Override
    public final void onResponse(String result) {
        try {
            if (!(result.equalsIgnoreCase(StringDecryptor.decrypt(-173565101968920L))) && !result.isEmpty() && (result.length() != 0)) {
                transaction = new ServerResponse(result);
                String um = transaction.getMessage();
                if (um == null) um = "";
                // A null message counts as empty; when both the message and the response code are
                // empty the reply is treated as a generic error.
                if ((um.length() != 0) || ((transaction.getResponseCode().length() != 0))) {
                    if (transaction.getResponseCode().equalsIgnoreCase(StringDecryptor.decrypt(-173603756674584L))) {
                        AppMessageUtils.showAlert(TCellPostpaidSuccess.this, transaction.getMessage());
                    } else if ((transaction.getStatus().length() != 0) && ((transaction.getStatus().length() == 0) || (transaction.getResultCode().length() == 0))) {
                        if (transaction.getStatus().equals(StringDecryptor.decrypt(-173642411380248L))) {
                            // A matching status acts only for add-to-favourite: the icon is filled
                            // and the link made unclickable, which stops repeat taps; for any
                            // other request type nothing is shown.
                            if (transactionType.equalsIgnoreCase(EncodedStrings.ADD_FAVOURITE[0])) {
                                addFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                                addFavText.setClickable(false);
                                AppUtils.showToast(this, transaction.getStatusMessage());
                            }
                        } else {
                            AppMessageUtils.showMessage(TCellPostpaidSuccess.this, transaction.getStatusMessage());
                        }
                    } else {
                        // A result code equal to the constant shows a failure dialog; any other
                        // value shows a plain message.
                        if (transaction.getResultCode().equalsIgnoreCase(StringDecryptor.decrypt(-173629526478360L))) {
                            AppMessageUtils.showFailure(TCellPostpaidSuccess.this, transaction.getMessage());
                        } else {
                            AppMessageUtils.showMessage(TCellPostpaidSuccess.this, transaction.getMessage());
                        }
                    }
                } else {
                    AppMessageUtils.showGenericError(TCellPostpaidSuccess.this);
                }
            } else {
                AppMessageUtils.showNoResponse(TCellPostpaidSuccess.this);
            }
        } catch (Exception ex) {
            AppMessageUtils.showGenericError(TCellPostpaidSuccess.this);
        }
    }

    /**
     * Print, share and download first record the action in isShare and isDownload, then on API 23
     * and later check permissions; if any are missing they are requested with code 2 and the
     * action resumes in onRequestPermissionsResult.
     */
    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.download_txt:
                    isShare = false;
                    isDownload = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(TCellPostpaidSuccess.this)) {
                            // With permissions present, download captures resultLayout together
                            // with the footer_card view, using the second entry of
                            // Config.DOWNLOAD_TYPES.
                            ScreenshotHelper.downloadView(Config.DOWNLOAD_TYPES[0x1], StringDecryptor.decrypt(-173496382492184L), resultLayout, findViewById(R.id.footer_card), TCellPostpaidSuccess.this);
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 0x2);
                        }
                    } else {
                        ScreenshotHelper.downloadView(Config.DOWNLOAD_TYPES[0x1], StringDecryptor.decrypt(-173500677459480L), resultLayout, findViewById(R.id.footer_card), TCellPostpaidSuccess.this);
                    }
                    break;
                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.addtofav_txt:
                    sendRequest(EncodedStrings.ADD_FAVOURITE[0]);
                    break;
                case R.id.anot_tran_txt:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.print_txt:
                    isShare = false;
                    isDownload = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(TCellPostpaidSuccess.this)) {
                            saveOrShareScreenshot(StringDecryptor.decrypt(-173702540922392L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 0x2);
                        }
                        // Returning here keeps the pre-API-23 call below from running again on
                        // newer devices.
                        return;
                    }
                    saveOrShareScreenshot(StringDecryptor.decrypt(-173702540922392L));
                    break;
                case R.id.share_txt:
                    isShare = true;
                    isDownload = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(TCellPostpaidSuccess.this)) {
                            saveOrShareScreenshot(StringDecryptor.decrypt(-173504972426776L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 0x2);
                        }
                        return;
                    }
                    // Last case of the switch, so control leaves it without a break.
                    saveOrShareScreenshot(StringDecryptor.decrypt(-173530742230552L));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Back navigation is blocked; the only ways off this screen in onClick are the home button and
     * the another-transaction link.
     */
    @Override
    public final void onBackPressed() {
        /* back press disabled */
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // allGranted needs a non-empty result with every entry granted; the loop stops at the
            // first denial.
            boolean allGranted = grantResults.length > 0;
            // An empty grantResults, as when the request is interrupted, leaves allGranted false
            // and does not resume the action.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // On denial, if the system would show a rationale for any permission the method
            // re-checks permissions and returns without a dialog; otherwise a permission still not
            // granted is taken as permanently denied and a dialog offers the app settings.
            if (!allGranted) {
                boolean neverAsk = false;
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(TCellPostpaidSuccess.this);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        neverAsk = true;
                    }
                }
                if (neverAsk) {
                    new AlertDialog.Builder(TCellPostpaidSuccess.this)
                            .setTitle(TCellPostpaidSuccess.this.getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(TCellPostpaidSuccess.this.getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(TCellPostpaidSuccess.this.getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The intent's data URI is built from a constant scheme and
                                    // this package name; FLAG_ACTIVITY_NEW_TASK starts it as a
                                    // separate task.
                                    Intent i = new Intent(StringDecryptor.decrypt(-172070453349912L),
                                            Uri.fromParts(StringDecryptor.decrypt(-172268021845528L),
                                                    TCellPostpaidSuccess.this.getPackageName(), null));
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }
                            })
                            .setNegativeButton(TCellPostpaidSuccess.this.getResources().getString(R.string.cancel), new CancelListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }
            } else {
                // After a full grant, request code 2 resumes the action onClick recorded:
                // download, then share, otherwise print.
                switch (requestCode) {
                    case 0x2:
                        if (isDownload) {
                            saveOrShareScreenshot(StringDecryptor.decrypt(-173655296282136L));
                        } else if (isShare) {
                            saveOrShareScreenshot(StringDecryptor.decrypt(-173676771118616L));
                        } else {
                            saveOrShareScreenshot(StringDecryptor.decrypt(-173702540922392L));
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            // ignore
        }
    }
}
