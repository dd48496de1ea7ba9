/*
 * Result screen shown after a transaction. onCreate requires four intent extras, shows the amount,
 * and passes a details string to populateDetails. populateDetails parses it into RequestParams to
 * fill the table, titles and reference number, and to show or hide the action links. Favourites
 * sends a request with the stored reference number through SubmitTask, and handleResponse marks
 * the link as done on success. Download, share and print each capture or save the result layout.
 * On API 23 and above they first check permissions, using downloadFlag and shareFlag to remember
 * which action onRequestPermissionsResult should resume.
 */
package com.welrivel.ui.tcell.leasedline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.Config;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenshotHelper;
import unnamed.ServerResponse;
import unnamed.ServiceKeys;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.TableRenderer;

public class TcellLeasedSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Button subBtn;
    public ServerResponse response;

    /**
     * Action links, titles and amount text; each link routes through onClick on this activity.
     */
    public TextView printText, shareText, addToFavText, amountText, annotateText, titleText, subtitleText, downloadText;
    public String amount;

    /**
     * Holds a StringDecryptor constant until populateDetails replaces it with the parsed value;
     * addToFavourites sends it.
     */
    public String referenceNumber;


    /**
     * Raw details string from the intent, parsed by populateDetails.
     */
    public String detailsJson;

    public Typeface typeface;

    public LinearLayout resultLayout;

    public TableLayout tableLayout;

    /**
     * Set by addToFavourites and read by handleResponse; a reply before any favourites request
     * would meet null, throw, and show the generic error.
     */
    public String actionType;
    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * shareFlag and downloadFlag record the pending action across a permission request; at most
     * one of them is true after any click.
     */
    public boolean shareFlag = false;
    /**
     * Created with the no-argument constructor while the activity object is built, and passed to
     * ScreenshotHelper.printFile.
     */
    public final Handler h = new Handler();
    public boolean downloadFlag = false;
    public ProgressBar progressBar;



    public TcellLeasedSuccess() {
        this.referenceNumber = StringDecryptor.decrypt(-168273702260248L);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tcell_leased_success);


        // A failure in view lookup is printed and onCreate still goes on to read the intent, where
        // the missing views make that step throw into its own catch.
        try {

            this.downloadText = (TextView) this.findViewById(R.id.download_txt);
            this.printText = (TextView) this.findViewById(R.id.print_txt);
            this.shareText = (TextView) this.findViewById(R.id.share_txt);
            this.addToFavText = (TextView) this.findViewById(R.id.addtofav_txt);
            this.tableLayout = (TableLayout) this.findViewById(R.id.table_lay);
            this.titleText = (TextView) this.findViewById(R.id.success_title);
            this.subtitleText = (TextView) this.findViewById(R.id.success_sub_title);
            this.annotateText = (TextView) this.findViewById(R.id.anot_tran_txt);
            this.amountText = (TextView) this.findViewById(R.id.amout_txt);

            this.subBtn = (Button) this.findViewById(R.id.sub_btn);

            // Font loaded from an asset path given by a StringDecryptor constant and handed to
            // TableRenderer for the table cells.
            this.typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-168277997227544L));

            this.subBtn.setOnClickListener(this);
            annotateText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);


            this.resultLayout = (LinearLayout) this.findViewById(R.id.reult_lay);

        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // All four extras must be non-null; if any is missing, the amount and details are left
            // at their layout defaults.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-168372486508056L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-168406846246424L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-168432616050200L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-168462680821272L)) != null) {
                String str = getIntent().getStringExtra(StringDecryptor.decrypt(-168479860690456L));
                String str2 = getIntent().getStringExtra(StringDecryptor.decrypt(-168514220428824L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-168539990232600L));
                detailsJson = getIntent().getStringExtra(StringDecryptor.decrypt(-168570055003672L));
                // The amount from the extra is shown first, and populateDetails may then overwrite
                // it with the parsed amount.
                amountText.setText(amount);
                populateDetails(detailsJson);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void populateDetails(String str) {
        try {

            // The details string is parsed into RequestParams; a nested RequestParams under one
            // key carries the flags for the action links.
            RequestParams rqparam = (RequestParams) new ObfuscatedParser().parseString(str);
            RequestParams btnenableparams = (RequestParams) rqparam.get(StringDecryptor.decrypt(-168587234872856L));
            // The table text is rendered into tableLayout with the asset font before any other
            // field is set.
            String tableContents = AppMessageUtils.asString(rqparam.get(StringDecryptor.decrypt(-168660249316888L)));
            TableRenderer.render(tableContents, this.tableLayout, this.typeface, this);
            amountText.setText(AppMessageUtils.asString(rqparam.get(StringDecryptor.decrypt(-168741853695512L))));

            // The parsed title is used unless it is empty or matches a StringDecryptor constant,
            // in which case a fixed StringDecryptor text is shown instead.
            if (AppMessageUtils.asString(rqparam.get(StringDecryptor.decrypt(-168771918466584L))).isEmpty() || AppMessageUtils.asString(rqparam.get(StringDecryptor.decrypt(-168844932910616L))).equalsIgnoreCase(StringDecryptor.decrypt(-168917947354648L))) {
                titleText.setText(StringDecryptor.decrypt(-168922242321944L));
            } else {
                titleText.setText(AppMessageUtils.asString(rqparam.get(StringDecryptor.decrypt(-168956602060312L))));
            }
            subtitleText.setText(AppMessageUtils.asString(rqparam.get(StringDecryptor.decrypt(-169029616504344L))));
            // Stored for addToFavourites, which sends it as the FAVOURITE_KEYS[1] parameter.
            referenceNumber = AppMessageUtils.asString(rqparam.get(StringDecryptor.decrypt(-169128400752152L)));

            // show or hide the action buttons
            setVisibleIf(downloadText, AppMessageUtils.asString(btnenableparams.get(StringDecryptor.decrypt(-169171350425112L))));
            // If the nested flag map is missing, the first of these calls throws, so the table,
            // title and reference stay set but the link visibility is not updated.
            setVisibleIf(shareText, AppMessageUtils.asString(btnenableparams.get(StringDecryptor.decrypt(-169222890032664L))));
            setVisibleIf(printText, AppMessageUtils.asString(btnenableparams.get(StringDecryptor.decrypt(-169261544738328L))));
            setVisibleIf(addToFavText, AppMessageUtils.asString(btnenableparams.get(StringDecryptor.decrypt(-169300199443992L))));
            // Unlike the other four links, the another-transaction link takes its flag from the
            // top-level params rather than the nested map.
            setVisibleIf(annotateText, AppMessageUtils.asString(rqparam.get(StringDecryptor.decrypt(-169364623953432L))));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * actionType is set before the network check, so it keeps the code even when nothing is sent.
     */
    public final void addToFavourites(String serviceCode) {
        try {
            actionType = serviceCode;
            requestParams = this.requestFactory.create(this, this.actionType);
            // The reference number is added only for FAVOURITE_KEYS[0], the one code that onClick
            // passes.
            if (this.actionType.equalsIgnoreCase(ServiceKeys.FAVOURITE_KEYS[0])) {
                this.requestParams.put(ServiceKeys.FAVOURITE_KEYS[1], this.referenceNumber);
            }
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask addToFavTask = new SubmitTask();
                addToFavTask.activity = this;
                addToFavTask.listener = this;
                // The reply arrives in handleResponse because listener is this activity.
                addToFavTask.execute(new String[]{RequestParams.serialize(this.requestParams)});
                return;
            }
            AppMessageUtils.showNoNetwork(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Reads the reply in the same order as the form screen. Only a favourites success changes the
     * screen: the link shows a filled icon and stops taking clicks.
     */
    @Override
    public final void handleResponse(String handleResponse) {
        try {
            String strErrMsg = "";
            // A reply equal to a StringDecryptor sentinel, or an empty reply, shows the
            // no-response error.
            if (handleResponse.equalsIgnoreCase(StringDecryptor.decrypt(-169536422645272L)) || handleResponse.isEmpty() || handleResponse.length() == 0) {
                AppMessageUtils.showNoResponseError(this);
            } else {
                response = new ServerResponse(handleResponse);

                String responseMsg = response.getErrorMessage() != null ? response.getErrorMessage() : strErrMsg;
                if (responseMsg.length() == 0) {
                    String errMsg = response.getErrorCode() != null ? response.getErrorCode() : strErrMsg;
                    if (errMsg.length() == 0) {
                        AppMessageUtils.showGenericError(this);
                        return;
                    }
                }

                if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-169575077350936L))) {
                    AppMessageUtils.showSessionMessage(this, response.getErrorMessage());
                } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getResultCode().length() == 0)) {
                    if (response.getStatus().equals(StringDecryptor.decrypt(-169613732056600L))) {
                        if (actionType.equalsIgnoreCase(ServiceKeys.FAVOURITE_KEYS[0])) {
                            addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                            // Turning off clicks stops a second favourites request for the same
                            // reference.
                            addToFavText.setClickable(false);
                            AppUtils.showToast(this, response.getMessage());
                        }
                    } else {
                        AppMessageUtils.showMessage(this, response.getMessage());
                    }
                } else if (response.getResultCode().equalsIgnoreCase(StringDecryptor.decrypt(-169600847154712L))) {
                    AppMessageUtils.showFailureMessage(this, response.getErrorMessage());
                } else {
                    AppMessageUtils.showMessage(this, response.getErrorMessage());
                }
            }
        } catch (Exception e) {
            AppMessageUtils.showGenericError(this);
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {


                case R.id.addtofav_txt:
                    addToFavourites(ServiceKeys.FAVOURITE_KEYS[0]);
                    break;



                case R.id.anot_tran_txt:
                    NavigationHelper.startAnotherTransaction(this);
                    break;


                case R.id.download_txt:
                    // The flags are set before the permission check so onRequestPermissionsResult
                    // can tell which action to resume.
                    shareFlag = false;
                    downloadFlag = true;
                    try {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionHelper.hasPermissions(this)) {
                                // With permission already held, download saves resultLayout and
                                // the footer card through downloadLayout. After a fresh grant,
                                // onRequestPermissionsResult goes through captureScreenshot
                                // instead.
                                ScreenshotHelper.downloadLayout(Config.DOWNLOAD_KEYS[1], StringDecryptor.decrypt(-169467703168536L), resultLayout, findViewById(R.id.footer_card), this);


                            } else {
                                // Request code 2 is the only code onRequestPermissionsResult acts
                                // on.
                                requestPermissions(PermissionHelper.getPermissions(), 2);
                            }
                        } else {
                            ScreenshotHelper.downloadLayout(Config.DOWNLOAD_KEYS[1], StringDecryptor.decrypt(-169471998135832L), resultLayout, findViewById(R.id.footer_card), this);

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

                case R.id.share_txt:
                    shareFlag = true;
                    downloadFlag = false;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionHelper.hasPermissions(this)) {
                                // The mode string passed here is compared inside captureScreenshot
                                // to choose between sharing, no further step, and printing.
                                captureScreenshot(StringDecryptor.decrypt(-169476293103128L));

                            } else {

                                requestPermissions(PermissionHelper.getPermissions(), 2);
                            }
                        } else {
                            captureScreenshot(StringDecryptor.decrypt(-169502062906904L));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    break;

                case R.id.print_txt:
                    // Print clears both flags, which is how the permission callback picks print as
                    // its fallback.
                    shareFlag = false;
                    downloadFlag = false;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (PermissionHelper.hasPermissions(this)) {
                                // Print passes the same StringDecryptor constant on both API
                                // branches and from the permission callback.
                                captureScreenshot(StringDecryptor.decrypt(-169673861598744L));
                            } else {
                                requestPermissions(PermissionHelper.getPermissions(), 2);
                            }
                        } else {
                            captureScreenshot(StringDecryptor.decrypt(-169673861598744L));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    break;

                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the view only when the value equals a StringDecryptor constant, ignoring case; any
     * other value, including empty, hides it with GONE. A null value throws to the caller's catch.
     */
    public final void setVisibleIf(TextView textView, String str) {
        if (str.equalsIgnoreCase(StringDecryptor.decrypt(-169527832710680L))) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }


    }

    /**
     * On API 24 and above, a StrictMode static method named by a StringDecryptor constant is
     * called by reflection, and any failure there is ignored. The capture then runs only when
     * FeatureFlags.getFlag(1) is 0; otherwise screenshot stays null and the failure toast is
     * shown.
     */
    public final void captureScreenshot(String str) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    StrictMode.class.getMethod(StringDecryptor.decrypt(-169712516304408L)).invoke(null);
                } catch (Exception e) {
                }
            }
            Bitmap screenshot = null;
            if (FeatureFlags.getFlag(1) == 0) {
                screenshot = ScreenshotHelper.capture(resultLayout);
            }
            if (screenshot != null) {


                ScreenshotHelper.prepareDirectory();
                // The file name is a StringDecryptor prefix, a timestamp from NavigationHelper and
                // a StringDecryptor suffix, so each capture gets its own name.
                String str2 = StringDecryptor.decrypt(-169841365323288L) + NavigationHelper.getTimestamp() + StringDecryptor.decrypt(-169901494865432L);
                File file = ScreenshotHelper.saveBitmap(screenshot, str2, this);
                // The mode string picks the step after saving: one constant shares the file, a
                // second stops after the save, and any other value prints.
                if (str.equalsIgnoreCase(StringDecryptor.decrypt(-169922969701912L))) {


                    ScreenshotHelper.shareFile(file, this);
                } else  if (str.equalsIgnoreCase(StringDecryptor.decrypt(-169948739505688L))) {

                }else {

                    Drawable shape = getResources().getDrawable(R.drawable.circular_progress_bar);
                    // A new ProgressBar with max 3 is created for each print and handed to
                    // printFile with the handler; it is not added to any layout here.
                    progressBar = new ProgressBar(this);
                    this.progressBar .setProgress(0);
                    this.progressBar .setMax(3);
                    this.progressBar .setProgressDrawable(shape);
                    ScreenshotHelper.printFile(file, 0, this.progressBar , h,this, StringDecryptor.decrypt(-169987394211352L));

                }


            } else {
                // Reached when the flag blocks the capture or the capture returns null.
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Left empty, so the system back key does nothing; sub_btn leads home instead.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            boolean allPermissionsGranted = grantResults.length > 0;
            // An empty grantResults array (an interrupted request) leaves this false, so the
            // pending action does not run.
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != 0) {
                        allPermissionsGranted = false;
                        break;
                    }
                }
            }
            if (allPermissionsGranted) {
                // Other request codes are ignored even when every permission is granted.
                if (requestCode == 2) {


                    // downloadFlag is checked before shareFlag. Download and share each set exactly
                    // one of them before requesting; print clears both.
                    if (downloadFlag) {
                        captureScreenshot(StringDecryptor.decrypt(-169626616958488L));
                    } else if (shareFlag) {
                        captureScreenshot(StringDecryptor.decrypt(-169648091794968L));
                    } else {
                        captureScreenshot(StringDecryptor.decrypt(-169673861598744L));
                    }
                }
                return;
            }
            // If any denied permission should show a rationale, the helper is called, its result
            // is discarded, and the method returns without a dialog.
            int length = permissions.length;
            for (int i = 0; i < length; i++) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    PermissionHelper.hasPermissions(this);
                    return;
                }
            }
            // Always true at this point, since the all-granted path returned above.
            if (!allPermissionsGranted) {
                int length2 = permissions.length;
                boolean requestAgain = false;
                // The dialog appears only if at least one listed permission is still not granted
                // when the result arrives.
                for (int i2 = 0; i2 < length2; i2++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i2]) != 0) {
                        requestAgain = true;
                        break;
                    }
                }
                if (requestAgain) {
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The positive button starts an intent built from a
                                            // StringDecryptor action and a URI made of a
                                            // StringDecryptor scheme and this app's package name.
                                            Intent intent = new Intent(StringDecryptor.decrypt(-168041774026264L), Uri.fromParts(StringDecryptor.decrypt(-168239342521880L), getPackageName(), null));
                                            intent.addFlags(268435456);
                                            startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        }catch (Exception ignored){

        }
    }
}
