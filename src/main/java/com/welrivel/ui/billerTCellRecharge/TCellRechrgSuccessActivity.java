/*
 * Shows the result screen for a completed recharge. onCreate binds the views and, only when four
 * intent extras are all present, shows the amount and passes the response JSON to showResponse.
 * showResponse fills the table, titles and reference number and shows or hides each action link.
 * Taps go through onClick: share, download and print first need the permissions PermissionHelper
 * reports, or else request them with code 2, and onRequestPermissionsResult then runs
 * captureScreen with a type chosen from the shareRequested and downloadRequested flags.
 * Add-to-favourites sends the stored reference number through SubmitTask, and the reply comes back
 * in onResponse.
 */
package com.welrivel.ui.billerTCellRecharge;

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

import unnamed.EncodedStrings;
import unnamed.TableRenderer;
import unnamed.RequestFactory;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ObfuscatedParser;
import unnamed.StringDecryptor;
import unnamed.ServerResponse;
import unnamed.PermissionHelper;
import unnamed.ScreenshotHelper;
import unnamed.NavigationHelper;
import unnamed.Config;
import unnamed.ResponseListener;
import unnamed.AppUtils;
import unnamed.FeatureFlags;
import unnamed.SubmitTask;

/**
 * Acts as the click listener for every action link and as the ResponseListener handed to
 * SubmitTask, so both taps and server replies are handled here.
 */
public class TCellRechrgSuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Holds the action most recently passed to addToFavourites; onResponse compares it with the
     * add-favourite key before changing the favourites link.
     */
    public String action;
    public final RequestFactory requestBuilder = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    public TextView downloadText, printText, shareText, addToFavText, anotherTranText, amountText, successTitle, successSubTitle;
    public LinearLayout resultLayout;
    public String amount, responseJson;
    public Button submitButton;
    public TableLayout tableLayout;
    public Typeface typeface;
    /**
     * Record which link started a capture so the permission callback can pick the capture type
     * afterwards; print clears both, so neither being set means print.
     */
    public boolean shareRequested = false, downloadRequested = false;
    /**
     * showResponse overwrites this with the reference taken from the response JSON, and
     * addToFavourites sends whatever value it holds at that moment.
     */
    public String referenceNo = StringDecryptor.decrypt(-29589208272408L);

    /**
     * Created while the activity is constructed and passed to ScreenshotHelper.showProgress
     * together with the progress bar.
     */
    public final Handler handler = new Handler();
    public ProgressBar progressBar;
    public ServerResponse response;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tcell_rechrg_success);

        // All lookups share one try, so an exception part-way leaves the later fields null; the
        // next block runs in its own try and catches anything that follows from that.
        try {
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTranText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            submitButton = findViewById(R.id.sub_btn);
            // Loaded once from assets and handed to TableRenderer so the receipt rows use this
            // font.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-29593503239704L));
            submitButton.setOnClickListener(this);

            anotherTranText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);

            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // The receipt is filled only when all four extras are non-null; if any is missing, the
            // views keep their layout defaults.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-29687992520216L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-29722352258584L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-29748122062360L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-29778186833432L)) != null) {

                getIntent().getStringExtra(StringDecryptor.decrypt(-29795366702616L));

                getIntent().getStringExtra(StringDecryptor.decrypt(-29829726440984L));

                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-29855496244760L));

                responseJson = getIntent().getStringExtra(StringDecryptor.decrypt(-29885561015832L));

                // The amount from the extra is shown first, and showResponse may then replace it
                // with the amount in the JSON.
                amountText.setText(amount);
                showResponse(responseJson);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.share_txt:
                    // The flags are set before the permission check so that, if the system dialog
                    // appears, onRequestPermissionsResult still knows that share was chosen.
                    downloadRequested = false;
                    shareRequested = true;
                    // Below Android M, permissions are granted at install, so the capture runs at
                    // once; from M on, it runs only if PermissionHelper reports the permissions
                    // held, otherwise it asks with request code 2 and resumes in
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            captureScreen(StringDecryptor.decrypt(-30791799115288L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        captureScreen(StringDecryptor.decrypt(-30817568919064L));
                    }


                    break;

                case R.id.download_txt:
                    shareRequested = false;
                    downloadRequested = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            // Download here goes through ScreenshotHelper.takeScreenshot with the
                            // result layout and the footer card, not through captureScreen.
                            ScreenshotHelper.takeScreenshot(Config.labels[1], StringDecryptor.decrypt(-30783209180696L), resultLayout, findViewById(R.id.footer_card), this);
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.takeScreenshot(Config.labels[1], StringDecryptor.decrypt(-30787504147992L), resultLayout, findViewById(R.id.footer_card), this);
                    }


                    break;


                case R.id.print_txt:
                    // Clearing both flags marks this request as print for the permission callback.
                    shareRequested = false;
                    downloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            captureScreen(StringDecryptor.decrypt(-30989367610904L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        captureScreen(StringDecryptor.decrypt(-30989367610904L));
                    }
                    break;

                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.anot_tran_txt:
                    NavigationHelper.openAnotherTransaction(this);
                    break;

                case R.id.addtofav_txt:
                    // Uses the first add-favourite key as the action; addToFavourites adds the
                    // reference number only for this action.
                    addToFavourites(EncodedStrings.addFavouriteKeys[0]);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * super is not called, so the back key does nothing; the home button and the
     * another-transaction link are the ways to leave.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Builds a request for the given action through RequestFactory, adds referenceNo only for the
     * add-favourite action, and sends it with SubmitTask using this activity as listener, so the
     * reply arrives in onResponse; with no network it shows the network error and sends nothing.
     */
    public final void addToFavourites(String addtovaf) {
        try {
            // Stored before sending so onResponse can tell which request a reply belongs to.
            action = addtovaf;


            requestParams = requestBuilder.create(TCellRechrgSuccessActivity.this, addtovaf);
            if (action.equalsIgnoreCase(EncodedStrings.addFavouriteKeys[0])) {
                requestParams.put(EncodedStrings.addFavouriteKeys[1], referenceNo);
            }

            if (AppUtils.isNetworkAvailable(TCellRechrgSuccessActivity.this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = TCellRechrgSuccessActivity.this;
                submitTask.listener = TCellRechrgSuccessActivity.this;
                submitTask.execute(requestParams.toQueryString(requestParams));


            } else {
                AppMessageUtils.showNetworkError(TCellRechrgSuccessActivity.this);


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Sorts a reply in a fixed order: timeout marker or empty text, then no message and no status,
     * then the update status, then error replies (one code forces logout), and last typed replies,
     * where only the success type changes the screen.
     */
    @Override
    public final void onResponse(String result) {
        try {
            // Either the timeout marker (compared ignoring case) or an empty string counts as a
            // timeout.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-30851928657432L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(TCellRechrgSuccessActivity.this);
                return;
            }


            response = new ServerResponse(result);
            String msg = response.getMessage() != null ? response.getMessage() : "";
            String status = response.getStatus() != null ? response.getStatus() : "";
            // The reply is treated as unreadable only when both message and status are empty;
            // either one alone lets it through.
            if (msg.length() == 0) {
                if (status.length() == 0) {
                    AppMessageUtils.showServerError(TCellRechrgSuccessActivity.this);
                    return;
                }
            }

            // A matching status shows the update dialog with the server message and skips all
            // later branches.
            if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-30890583363096L))) {
                AppMessageUtils.showUpdateDialog(TCellRechrgSuccessActivity.this, response.getMessage());

            } else if (response.getType().length() == 0 || (response.getType().length() != 0 && response.getCode().length() != 0)) {
                if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-30916353166872L))) {
                    AppMessageUtils.forceLogout(TCellRechrgSuccessActivity.this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(TCellRechrgSuccessActivity.this, response.getMessage());
                }

            } else {
                // For the add-favourite action, success switches the link to the filled icon and
                // makes it non-clickable, so further taps no longer reach onClick, and the server
                // data is shown as a toast.
                if (response.getType().equals(StringDecryptor.decrypt(-30929238068760L))) {

                    if (action.equalsIgnoreCase(EncodedStrings.addFavouriteKeys[0])) {
                        addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0,
                                0, 0);

                        addToFavText.setClickable(false);
                        AppUtils.showToast(TCellRechrgSuccessActivity.this, response.getData());
                    }

                } else {
                    AppMessageUtils.showErrorMessage(TCellRechrgSuccessActivity.this, response.getData());
                }

            }

        } catch (Exception e) {

            // Any exception while reading the reply ends in the generic server error.
            AppMessageUtils.showServerError(TCellRechrgSuccessActivity.this);

        }

    }

    /**
     * Parses jsondata into a RequestParams map, renders one entry as the table, and sets the
     * amount, titles, subtitle and referenceNo from top-level entries, then shows or hides the
     * links; an exception at any step skips the remaining steps and leaves those views unchanged.
     */
    public final void showResponse(String jsondata) {
        try {


            RequestParams details;
            ObfuscatedParser parser = new ObfuscatedParser();
            // The cast assumes the top level parses to a map; any other shape throws, and the
            // exception is caught below.
            RequestParams jsonResponse = (RequestParams) parser.parseString(jsondata);


            // Nested map holding the download, share, print and favourites switches; if it is
            // absent, the first setVisibleIf call throws and those links keep their layout
            // visibility.
            details = (RequestParams) jsonResponse.get(StringDecryptor.decrypt(-29902740885016L));
            TableRenderer.render(AppMessageUtils.toSafeString(jsonResponse.get(StringDecryptor.decrypt(-29975755329048L))), tableLayout, typeface, TCellRechrgSuccessActivity.this);
            amountText.setText(AppMessageUtils.toSafeString(jsonResponse.get(StringDecryptor.decrypt(-30057359707672L))));
            // Uses a fixed title when one entry is empty or another entry equals a fixed value
            // ignoring case, and otherwise the title from the response.
            if (AppMessageUtils.toSafeString(jsonResponse.get(StringDecryptor.decrypt(-30087424478744L))).isEmpty() || AppMessageUtils.toSafeString(jsonResponse.get(StringDecryptor.decrypt(-30160438922776L))).equalsIgnoreCase(StringDecryptor.decrypt(-30233453366808L))) {
                successTitle.setText(StringDecryptor.decrypt(-30237748334104L));


            } else {
                successTitle.setText(AppMessageUtils.toSafeString(jsonResponse.get(StringDecryptor.decrypt(-30272108072472L))));
            }

            successSubTitle.setText(AppMessageUtils.toSafeString(jsonResponse.get(StringDecryptor.decrypt(-30345122516504L))));
            // Kept so that a later add-favourite request can send this reference.
            referenceNo = AppMessageUtils.toSafeString(jsonResponse.get(StringDecryptor.decrypt(-30443906764312L)));

            // Each link is shown only when its switch matches the value setVisibleIf checks; four
            // switches come from the nested map and the another-transaction switch from the top
            // level.
            setVisibleIf(downloadText, AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-30486856437272L))));
            setVisibleIf(shareText, AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-30538396044824L))));
            setVisibleIf(printText, AppMessageUtils.toSafeString((details.get(StringDecryptor.decrypt(-30577050750488L)))));
            setVisibleIf(addToFavText, AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-30615705456152L))));
            setVisibleIf(anotherTranText, AppMessageUtils.toSafeString(jsonResponse.get(StringDecryptor.decrypt(-30680129965592L))));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the view only when value matches one fixed string ignoring case, and uses GONE
     * otherwise so hidden links free their space; value must be non-null, which the toSafeString
     * results passed in here provide.
     */
    public final void setVisibleIf(TextView textView, String value) {
        if (value.equalsIgnoreCase(StringDecryptor.decrypt(-30843338722840L))) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public final void captureScreen(String type) {
        try {
            // On N and later, calls a StrictMode method looked up by name through reflection, so a
            // missing method or a failed call is ignored and the capture continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // reflective StrictMode call, ignored if it is not available
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-31028022316568L));
                    m.invoke(null);
                } catch (Exception e) {
                    // Silently fail
                }
            }


            Bitmap bitmap = null;
            // The view is captured only when FeatureFlags.isEnabled(1) returns 0; any other value
            // leaves bitmap null, which leads to the failure toast.
            if (FeatureFlags.isEnabled(1) == 0) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }
            if (bitmap != null) {
                ScreenshotHelper.prepare();

                // The name is a fixed prefix, then the NavigationHelper timestamp, then a fixed
                // suffix.
                String fileName = StringDecryptor.decrypt(-31156871335448L) + NavigationHelper.getTimestamp() + StringDecryptor.decrypt(-31217000877592L);
                File file = ScreenshotHelper.saveBitmap(bitmap, fileName, TCellRechrgSuccessActivity.this);

                // One type shares the saved file and a second type stops after saving; any other
                // type, including the print type, goes on to showProgress.
                if (type.equalsIgnoreCase(StringDecryptor.decrypt(-31238475714072L))) {
                    ScreenshotHelper.shareFile(file, TCellRechrgSuccessActivity.this);
                } else if (!type.equalsIgnoreCase(StringDecryptor.decrypt(-31264245517848L))) {
                    // The progress bar is built in code with a range of 0 to 3 and handed to
                    // showProgress along with the file and the handler.
                    Drawable draw = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(TCellRechrgSuccessActivity.this);
                    progressBar.setProgress(0);   // Main Progress
                    progressBar.setMax(3); // Maximum Progress
                    progressBar.setProgressDrawable(draw);
                    int progressStatus = 0;
                    ScreenshotHelper.showProgress(file, progressStatus, progressBar, handler, TCellRechrgSuccessActivity.this, StringDecryptor.decrypt(-31302900223512L));
                }
            } else {
                AppUtils.showToast(TCellRechrgSuccessActivity.this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            boolean isGranted = grantResults.length > 0;


            // Starts false for an empty grantResults array (an interrupted request), which counts
            // as denied so the capture does not run. Otherwise it is ANDed with each result.
            for (int result : grantResults) {

                isGranted = (result == PackageManager.PERMISSION_GRANTED) && isGranted;

            }

            if (isGranted) {


                // Only request code 2 resumes a capture: the download flag wins over the share
                // flag, and neither flag means print; download resumes through captureScreen, not
                // through takeScreenshot as in onClick.
                if (requestCode == 2) {
                    if (downloadRequested) {
                        captureScreen(StringDecryptor.decrypt(-30942122970648L));
                    } else if (shareRequested) {
                        captureScreen(StringDecryptor.decrypt(-30963597807128L));
                    } else {
                        captureScreen(StringDecryptor.decrypt(-30989367610904L));
                    }
                }


            } else {

                // Set when a permission is still denied and no rationale is due, which is the
                // state the app settings screen can change.
                boolean settingsRequired = false;

                for (String permission : permissions) {
                    // If the system would still show a rationale for any permission, the method
                    // returns at once without the settings dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        settingsRequired = true;
                    }
                }

                if (settingsRequired) {

                    // The dialog cannot be dismissed outside its buttons; OK opens the settings
                    // screen for this package, and Cancel only closes the dialog.
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {

                                    Intent localIntent = new Intent(
                                            StringDecryptor.decrypt(-29357280038424L),
                                            Uri.fromParts(
                                                    StringDecryptor.decrypt(-29554848534040L),
                                                    TCellRechrgSuccessActivity.this.getPackageName(),
                                                    null
                                            )
                                    );
                                    // Starts the settings screen as a new task.
                                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(localIntent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                }
            }
        } catch (Exception e) {

        }
    }
}
