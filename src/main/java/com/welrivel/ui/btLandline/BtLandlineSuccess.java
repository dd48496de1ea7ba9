/*
 * Shows the outcome of a landline payment. onCreate needs four intent extras; fillDetails then
 * parses the JSON reply to build the detail table, title, subtitle and reference number, and uses
 * flags in the reply to show or hide the download, share, print, favourite and another-transaction
 * actions. Tapping the favourite action sends a request through SubmitTask, and its reply comes
 * back to onResponse. Download, share and print capture the result layout as an image. On Android
 * M and later they first check the permissions PermissionHelper lists, and the two request flags
 * carry the chosen action across the permission prompt so onRequestPermissionsResult can resume
 * it.
 */
package com.welrivel.ui.btLandline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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

public class BtLandlineSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    /**
     * Starts as a fixed decoded value and is replaced in fillDetails. addToFavourites sends
     * whatever it holds at the time, so a favourite request made before fillDetails reaches it
     * carries the starting value.
     */
    public String referenceNumber = StringDecryptor.decrypt(-51261613248024L);
    /**
     * Raw JSON reply handed over by the previous screen; onCreate reads it once and gives it to
     * fillDetails.
     */
    public String responseJson;
    public String amount;
    /**
     * Set by addToFavourites before the request goes out; onResponse compares it on a success
     * reply to tell that the reply belongs to the favourite request.
     */
    public String action;
    public TextView downloadText, printText, shareText, addToFavText, anotherTranText, amountText, titleText, subTitleText;
    public TableLayout tableLayout;
    public Button subButton;
    public LinearLayout resultLayout;

    /**
     * These record which button started a permission request so onRequestPermissionsResult can
     * resume the same action. The download and share handlers set them as an opposite pair; the
     * print handler clears both.
     */
    public boolean shareRequested = false, downloadRequested = false;

    public ProgressBar progressBar;
    /**
     * Created on the thread that builds the activity, which is the main thread, and passed to
     * ScreenshotHelper.showProgress for the print path.
     */
    public final Handler handler = new Handler();

    public final RequestFactory helper = new RequestFactory();
    public Typeface typeface;
    /**
     * Replaced with a fresh request map by RequestFactory.create on each addToFavourites call, so
     * entries from an earlier request do not carry over.
     */
    public RequestParams params = new RequestParams();
    /**
     * Holds the most recently parsed reply; each onResponse call overwrites it.
     */
    public ServerResponse response;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_landline_success);

        // All view lookups and listener registrations share one try. If the font asset fails to
        // load, the click listeners after it are never set and resultLayout stays null.
        try {
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            titleText = findViewById(R.id.success_title);
            subTitleText = findViewById(R.id.success_sub_title);
            anotherTranText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            subButton = findViewById(R.id.sub_btn);
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-51265908215320L));
            subButton.setOnClickListener(this);
            anotherTranText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // All four extras must be non-null. If any is missing, nothing is filled and the
            // screen keeps its layout defaults.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-51360397495832L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-51394757234200L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-51420527037976L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-51450591809048L)) != null) {
                getIntent().getStringExtra(StringDecryptor.decrypt(-51467771678232L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-51502131416600L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-51527901220376L));
                responseJson = getIntent().getStringExtra(StringDecryptor.decrypt(-51557965991448L));

                // The intent amount is shown first, and fillDetails overwrites it with the amount
                // from the JSON if parsing gets that far.
                amountText.setText(amount);
                fillDetails(responseJson);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String result) {
        try {
            // A reply equal to a fixed marker, or an empty reply, is treated as a timeout; the
            // isEmpty and length checks test the same condition.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-52524333633048L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            response = new ServerResponse(result);

            String message = response.getMessage();
            if (message == null) {
                message = "";
            }
            String statusCode = response.getStatusCode();
            if (statusCode == null) {
                statusCode = "";
            }

            // A reply with neither a message nor a status code is unusable and gets the generic
            // server error.
            if (message.length() == 0 && statusCode.length() == 0) {
                AppMessageUtils.showServerError(this);
            } else if (response.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-52562988338712L))) {
                AppMessageUtils.showUpdateDialog(this, response.getMessage());
            } else if (response.getCategory().length() == 0 || (response.getCategory().length() != 0 && response.getAction().length() != 0)) {
                if (response.getAction().equalsIgnoreCase(StringDecryptor.decrypt(-52588758142488L))) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
            } else {
                // Only the matching category counts as success, and the icon changes only when the
                // pending action is the favourite key. Making the text unclickable stops the same
                // favourite from being sent twice.
                if (response.getCategory().equals(StringDecryptor.decrypt(-52601643044376L))) {
                    if (action.equalsIgnoreCase(EncodedStrings.favouriteKeys[0])) {
                        addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                        addToFavText.setClickable(false);
                        AppUtils.showToast(this, response.getExtra());
                    }
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getExtra());
                }
            }
        } catch (Exception ex) {
            // Any exception thrown while reading the reply ends in the generic server error
            // instead of a crash.
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * Parses the JSON into a RequestParams map; a nested object inside it holds most of the action
     * flags. The steps run in order inside one try, so a failure part way leaves later fields,
     * such as the reference number and button visibility, at their defaults.
     */
    public final void fillDetails(String responseJson) {
        try {
            RequestParams mapObj = (RequestParams) new ObfuscatedParser().parseString(responseJson);

            RequestParams detailsObj = (RequestParams) mapObj.get(StringDecryptor.decrypt(-51575145860632L));
            // TableRenderer builds the detail rows from a single field of the reply, using the
            // typeface loaded in onCreate.
            TableRenderer.render(AppMessageUtils.toSafeString(mapObj.get(StringDecryptor.decrypt(-51648160304664L))), tableLayout, typeface, this);
            amountText.setText(AppMessageUtils.toSafeString(mapObj.get(StringDecryptor.decrypt(-51729764683288L))));

            // The title falls back to a fixed text when the first checked field is empty or the
            // second checked field matches a fixed value; otherwise it is read from the reply.
            if (AppMessageUtils.toSafeString(mapObj.get(StringDecryptor.decrypt(-51759829454360L))).isEmpty() || AppMessageUtils.toSafeString(mapObj.get(StringDecryptor.decrypt(-51832843898392L))).equalsIgnoreCase(StringDecryptor.decrypt(-51905858342424L))) {
                titleText.setText(StringDecryptor.decrypt(-51910153309720L));
            } else {
                titleText.setText(AppMessageUtils.toSafeString(mapObj.get(StringDecryptor.decrypt(-51944513048088L))));
            }

            subTitleText.setText(AppMessageUtils.toSafeString(mapObj.get(StringDecryptor.decrypt(-52017527492120L))));

            referenceNumber = AppMessageUtils.toSafeString(mapObj.get(StringDecryptor.decrypt(-52116311739928L)));

            // Download, share, print and favourite read their flags from the nested object, while
            // another-transaction reads its flag from the top level of the reply.
            setVisibleIfFlag(downloadText, AppMessageUtils.toSafeString(detailsObj.get(StringDecryptor.decrypt(-52159261412888L))));
            setVisibleIfFlag(shareText, AppMessageUtils.toSafeString(detailsObj.get(StringDecryptor.decrypt(-52210801020440L))));
            setVisibleIfFlag(printText, AppMessageUtils.toSafeString(detailsObj.get(StringDecryptor.decrypt(-52249455726104L))));
            setVisibleIfFlag(addToFavText, AppMessageUtils.toSafeString(detailsObj.get(StringDecryptor.decrypt(-52288110431768L))));
            setVisibleIfFlag(anotherTranText, AppMessageUtils.toSafeString(mapObj.get(StringDecryptor.decrypt(-52352534941208L))));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The favourite key adds the current referenceNumber to the request. Without a network, only
     * an error is shown and no request is made. Otherwise the encoded params go out on SubmitTask,
     * and the reply later arrives in onResponse.
     */
    public final void addToFavourites(String action) {
        try {
            this.action = action;
            params = RequestFactory.create(this, this.action);

            String[] strings = EncodedStrings.favouriteKeys;
            if (this.action.equalsIgnoreCase(strings[0])) {
                params.put(strings[1], referenceNumber);
            }

            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask task = new SubmitTask();
                task.context = this;
                task.listener = this;
                task.execute(RequestParams.encode(params));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A case-insensitive match with one fixed value shows the view. Any other value, including the
     * empty string toSafeString gives for a missing field, hides it as GONE, so it takes no layout
     * space. flag must not be null.
     */
    public final void setVisibleIfFlag(TextView view, String flag) {
        if (flag.equalsIgnoreCase(StringDecryptor.decrypt(-52515743698456L))) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The action string decides what happens to the saved image. One value shares it, a second
     * value leaves it saved only, and any other value hands it to showProgress, which the print
     * path uses.
     */
    public final void takeScreenshot(String action) {
        try {
            // On Android N and later, a StrictMode static method is looked up by name and called
            // by reflection; any failure is swallowed so the capture still goes ahead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-52700427292184L));
                    m.invoke(null);
                } catch (Exception e) {
                }
            }

            Bitmap bitmap = null;
            // The layout is captured only when FeatureFlags.checkFlag(1) returns 0. Otherwise the
            // bitmap stays null and the failure toast is shown.
            if (FeatureFlags.checkFlag(1) == 0) {
                bitmap = ScreenshotHelper.captureView(resultLayout);
            }

            if (bitmap != null) {
                ScreenshotHelper.prepare();
                // The file name joins a fixed prefix, NavigationHelper's reference id rather than
                // this screen's referenceNumber, and a fixed suffix.
                File imageFile = ScreenshotHelper.saveBitmap(bitmap, StringDecryptor.decrypt(-52829276311064L) + NavigationHelper.getReferenceId() + StringDecryptor.decrypt(-52889405853208L), this);

                if (action.equalsIgnoreCase(StringDecryptor.decrypt(-52910880689688L))) {
                    ScreenshotHelper.shareFile(imageFile, this);
                } else if (!action.equalsIgnoreCase(StringDecryptor.decrypt(-52936650493464L))) {
                    Resources res = getResources();
                    Drawable drawable = res.getDrawable(R.drawable.circular_progress_bar);
                    // The progress bar is built in code with a maximum of 3 and is not added to
                    // this screen's layout; showProgress receives it along with the handler.
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(drawable);
                    ScreenshotHelper.showProgress(imageFile, 0, progressBar, handler, this, StringDecryptor.decrypt(-52975305199128L));
                }
            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Back navigation is disabled on this screen.
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onClick(View v) {
        try {
            // Each case returns, so one tap runs only one action.
            switch (v.getId()) {
                case R.id.addtofav_txt:
                    addToFavourites(EncodedStrings.favouriteKeys[0]);
                    return;
                case R.id.download_txt:
                    // Setting the flags before any permission request lets
                    // onRequestPermissionsResult resume a download if the user grants access.
                    shareRequested = false;
                    downloadRequested = true;
                    String[] targets = Config.screenshotTargets;
                    // Below M, permissions are granted at install, so the capture runs at once.
                    // From M on, they are checked first, and a missing one is requested with code
                    // 2.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            // A download with permissions already granted uses captureAndSave with
                            // the result layout and footer card, but after a fresh grant
                            // onRequestPermissionsResult resumes it through takeScreenshot.
                            ScreenshotHelper.captureAndSave(targets[1], StringDecryptor.decrypt(-52455614156312L), resultLayout, findViewById(R.id.footer_card), this);
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.captureAndSave(targets[1], StringDecryptor.decrypt(-52459909123608L), resultLayout, findViewById(R.id.footer_card), this);
                    }
                    return;
                case R.id.share_txt:
                    shareRequested = true;
                    downloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            takeScreenshot(StringDecryptor.decrypt(-52464204090904L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        takeScreenshot(StringDecryptor.decrypt(-52489973894680L));
                    }
                    return;
                case R.id.print_txt:
                    // Print clears both flags, and that is how onRequestPermissionsResult
                    // recognises a print: it is the fallback when neither flag is set.
                    shareRequested = false;
                    downloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            takeScreenshot(StringDecryptor.decrypt(-52661772586520L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        takeScreenshot(StringDecryptor.decrypt(-52661772586520L));
                    }
                    return;
                case R.id.anot_tran_txt:
                    NavigationHelper.openAnotherTransaction(this);
                    return;
                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A denial may open a dialog that leads to the app's settings page. A full grant for request
     * code 2 resumes whichever action the flags record.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty result array counts as a denial. Otherwise the first non-zero entry marks a
            // denial, since a grant is 0: for {0, -1} the loop stops at index 1.
            boolean isDenied = grantResults.length == 0;
            if (grantResults.length > 0) {
                int length = grantResults.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    } else if (grantResults[i] != 0) {
                        isDenied = true;
                        break;
                    } else {
                        i++;
                    }
                }
            }

            if (isDenied) {
                boolean showSettings = false;
                // If any permission still warrants a rationale, the method only re-checks
                // permissions and returns without a dialog. A permission that is neither granted
                // nor in need of a rationale is what leads to the settings dialog.
                for (String perm : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    } else if (ContextCompat.checkSelfPermission(this, perm) != 0) {
                        showSettings = true;
                    }
                }

                if (showSettings) {
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.apPerDailogTitle)).setMessage(getResources().getString(R.string.apPerDilogMsg)).setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The intent opens a system screen with a URI built from a fixed
                            // scheme and this app's package name.
                            Intent intent = new Intent(StringDecryptor.decrypt(-51029685014040L), Uri.fromParts(StringDecryptor.decrypt(-51227253509656L), getPackageName(), null));
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which starts the
                            // settings screen in its own task.
                            intent.addFlags(268435456);
                            startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new NoOpDialogClickListener()).setCancelable(false).create().show();
                }
            } else if (requestCode == 2) {
                if (downloadRequested) {
                    takeScreenshot(StringDecryptor.decrypt(-52614527946264L));
                } else if (shareRequested) {
                    takeScreenshot(StringDecryptor.decrypt(-52636002782744L));
                } else {
                    takeScreenshot(StringDecryptor.decrypt(-52661772586520L));
                }
            }
        } catch (Exception e) {
        }
    }
}
