/*
 * Shows a transaction receipt built from a packed string passed in the Intent, and offers
 * download, share, print and add-to-favourite actions on it. onCreate binds the views and loads a
 * typeface. populateDetails then parses the string into RequestParams, fills the detail table,
 * amount and titles, shows or hides each action link from server flags, and keeps a tag for later.
 * Download, share and print capture the result layout as an image; on API 23 and later they first
 * check PermissionHelper's permissions, and the shareMode and downloadMode flags remember which
 * action to resume in onRequestPermissionsResult. Adding a favourite sends the tag through a
 * SubmitTask whose reply returns in handleResult.
 */
package com.welrivel.ui.scanpay;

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

public class QrFTSuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public LinearLayout resultLayout;
    public TextView downloadText, printText, shareText, addToFavText, anotherTxnText, successTitle, successSubTitle, amountText;
    public String currentAction;
    public ServerResponse response;
    public final RequestFactory paramStore = new RequestFactory();
    public RequestParams params = new RequestParams();
    public Button subButton;
    /**
     * Starts from a fixed decoded value and is overwritten by populateDetails; addToFavorite sends
     * whatever value it holds at click time.
     */
    public String tag = StringDecryptor.decrypt(-127046311185944L);
    public TableLayout detailsTable;
    /**
     * Together these record the last action that may have asked for permissions: share sets
     * shareMode, download sets downloadMode, and print clears both. onRequestPermissionsResult
     * reads them to pick the mode to resume.
     */
    public boolean shareMode = false;
    public boolean downloadMode = false;
    public Typeface typeface;
    public String transactionId;

    public ProgressBar progressBar;
    /**
     * Created with the activity and passed to ScreenshotHelper.showProgress when a capture shows
     * progress.
     */
    public final Handler handler = new Handler();

    /**
     * Without a super call the back key does nothing; the screen is left through the
     * another-transaction link or the submit button.
     */
    @Override
    public final void onBackPressed() {
        // Back press is ignored on this screen
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                // The link goes back and the submit button goes home, both through
                // NavigationHelper.
                case R.id.anot_tran_txt:
                    NavigationHelper.goBack(this);
                    break;
                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.addtofav_txt:
                    addToFavorite(EncodedStrings.favoriteKeys[0]);
                    break;
                // When permissions are already granted, or below API 23, download goes straight to
                // ScreenshotHelper.download. When they must be requested, the grant is later
                // resumed through captureScreenshot instead.
                case R.id.download_txt:
                    shareMode = false;
                    downloadMode = true;

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            ScreenshotHelper.download(Config.shareKeys[1], StringDecryptor.decrypt(-128059923467800L), resultLayout, findViewById(R.id.footer_card), this);
                        } else {
                            // Request code 2 is shared by all three actions and is the value
                            // onRequestPermissionsResult checks before resuming any of them.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.download(Config.shareKeys[1], StringDecryptor.decrypt(-128064218435096L), resultLayout, findViewById(R.id.footer_card), this);
                    }

                    break;
                case R.id.share_txt:
                    shareMode = true;
                    downloadMode = false;

                    // Share passes different mode strings below API 23, when permission is already
                    // held, and after a grant.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionHelper.hasLegacyPermissions(this))
                            captureScreenshot(StringDecryptor.decrypt(-128068513402392L));
                        else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        captureScreenshot(StringDecryptor.decrypt(-128094283206168L));
                    }


                    break;
                case R.id.print_txt:
                    shareMode = false;
                    downloadMode = false;

                    // Print passes the same mode string on both branches and in the permission
                    // callback, so every path reaches captureScreenshot with that one value.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionHelper.hasLegacyPermissions(this))
                            captureScreenshot(StringDecryptor.decrypt(-128266081898008L));
                        else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        captureScreenshot(StringDecryptor.decrypt(-128266081898008L));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_ftsuccess);
        //save the reference of different view components
        try {
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            detailsTable = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);

            anotherTxnText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            subButton = findViewById(R.id.sub_btn);

            // Loaded before populateDetails runs, because that method passes the typeface to
            // TableRenderer.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-127050606153240L));

            subButton.setOnClickListener(this);
            anotherTxnText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);
            // resultLayout is the view that captureScreenshot and ScreenshotHelper.download turn
            // into an image.
            resultLayout = findViewById(R.id.reult_lay);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //Get result array from intent
        try {
            // The receipt is filled only if the first of the two message extras set by
            // QRFtTPinConfActivity is present; the second extra is the string that gets parsed.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-127145095433752L)) != null) {
                transactionId = getIntent().getStringExtra(StringDecryptor.decrypt(-127162275302936L));
                //clearing text once transaction is success
                amountText.setText(null);
                // populateDetails sets the amount again from the parsed data, so the cleared text
                // stays only if parsing fails before that step.
                populateDetails(transactionId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currentAction is stored before sending so handleResult can match the reply. The tag is added
     * only for the favourite action, which is the one value onClick passes.
     */
    public final void addToFavorite(String action) {

        try {
            currentAction = action;
            this.params = paramStore.create(this, action);
            if (currentAction.equalsIgnoreCase(EncodedStrings.favoriteKeys[0])) {
                params.put(EncodedStrings.favoriteKeys[1], tag);
            }


            // Without a network no request is made, an error message is shown, and the link stays
            // clickable.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.listener = this;
                submitTask.context = this;
                submitTask.execute(new String[]{RequestParams.encode(params)});

            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every step shares one try block, so a parse or cast failure, or a missing nested map, stops
     * at that point and leaves the remaining views as the layout defines them.
     */
    public final void populateDetails(String result) {
        try {
            RequestParams details = (RequestParams) new ObfuscatedParser().parseString(result);
            // A nested RequestParams under one key carries the show or hide flags for four action
            // links; the another-transaction link's flag is read from the top level instead.
            RequestParams visibilityParams = (RequestParams) details.get(StringDecryptor.decrypt(-127179455172120L));

            TableRenderer.render(AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-127252469616152L))), detailsTable, typeface, this);

            String amount = AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-127334073994776L)));
            amountText.setText(amount);

            // A fixed title is used when one entry is empty or another entry equals a set value;
            // otherwise the title comes from a third entry. An empty first entry, for example,
            // picks the fixed title whatever the second holds.
            if (AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-127364138765848L))).isEmpty() || AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-127437153209880L)))
                    .equalsIgnoreCase(StringDecryptor.decrypt(-127510167653912L))) {
                successTitle.setText(StringDecryptor.decrypt(-127514462621208L));
            } else {
                successTitle.setText(AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-127548822359576L))));
            }
            successSubTitle.setText(AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-127621836803608L))));
            setVisibleIf(downloadText, AppMessageUtils.toSafeString(visibilityParams.get(StringDecryptor.decrypt(-127720621051416L))));
            setVisibleIf(shareText, AppMessageUtils.toSafeString(visibilityParams.get(StringDecryptor.decrypt(-127772160658968L))));
            setVisibleIf(printText, AppMessageUtils.toSafeString(visibilityParams.get(StringDecryptor.decrypt(-127810815364632L))));
            setVisibleIf(addToFavText, AppMessageUtils.toSafeString(visibilityParams.get(StringDecryptor.decrypt(-127849470070296L))));
            // Kept for addToFavorite, which sends it under favoriteKeys[1].
            tag = AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-127913894579736L)));
            setVisibleIf(anotherTxnText, AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-127956844252696L))));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In this code the only request this screen sends comes from addToFavorite, so replies are
     * handled as favourite results. Unlike the PIN screen, the update-code branch returns at once.
     */
    @Override
    public final void handleResult(String str) {
        try {
            // An empty reply, or one equal to a fixed marker, is treated as a timeout before any
            // parsing.
            if (str.equalsIgnoreCase(StringDecryptor.decrypt(-128128642944536L)) || str.isEmpty() || str.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }
            response = new ServerResponse(str);
            String errorMessage = response.getErrorMessage();
            if ((errorMessage == null ? "" : errorMessage).length() == 0) {
                String errorCode = response.getErrorCode();
                if ((errorCode == null ? "" : errorCode).length() == 0) {
                    AppMessageUtils.showServerError(this);
                    return;
                }
            }

            if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-128167297650200L))) {
                AppMessageUtils.showUpdateDialog(this, response.getErrorMessage());
                return;
            }

            // Taken when the result code is non-empty and the session status is empty, because
            // once the first test passes only the session-status test can make the second half
            // true.
            if (response.getResultCode().length() != 0 && (response.getResultCode().length() == 0 || response.getSessionStatus().length() == 0)) {

                if (response.getResultCode().equals(StringDecryptor.decrypt(-128205952355864L))) {
                    if (currentAction.equalsIgnoreCase(EncodedStrings.favoriteKeys[0])) {

                        // On success the icon switches to its filled form and the link stops
                        // taking clicks, so the same favourite is not sent again from this screen.
                        addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                        addToFavText.setClickable(false);
                        AppUtils.showToast(this, response.getMessage());
                    }
                    return;
                }
                // Any result code other than success shows the server's message.
                AppMessageUtils.showErrorMessage(this, response.getMessage());
            } else {
                // With a session status present, one value forces logout and any other value shows
                // the error message.
                if (response.getSessionStatus().equalsIgnoreCase(StringDecryptor.decrypt(-128193067453976L))) {
                    AppMessageUtils.forceLogout(this, response.getErrorMessage());
                    return;
                }
                AppMessageUtils.showErrorMessage(this, response.getErrorMessage());
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * A view is shown only when its flag equals one fixed value, ignoring case; any other value,
     * including an empty string, hides it with GONE so it takes no space.
     */
    public final void setVisibleIf(TextView textView, String text) {
        if (text.equalsIgnoreCase(StringDecryptor.decrypt(-128120053009944L))) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The mode string decides what happens to the saved image: one value shares it, another stops
     * after saving, and any other value builds a progress bar and passes the file to
     * ScreenshotHelper.showProgress.
     */
    public final void captureScreenshot(final String mode) {
        try {

            // On API 24 and later, a no-argument static StrictMode method named by a decoded
            // string is looked up and invoked by reflection; any failure there is ignored so
            // capture still goes on.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-128304736603672L));
                    m.invoke(null);
                } catch (Exception e) {
                }
            }

            Bitmap bitmap = null;

            // Capture runs only when feature flag 1 is 0; any other value leaves bitmap null and
            // leads to the failure toast.
            if (FeatureFlags.getFlag(1) == 0) {
                bitmap = ScreenshotHelper.capture(resultLayout);
            }

            if (bitmap != null) {
                ScreenshotHelper.prepare();
                // The file name joins a fixed prefix, the current timestamp and a fixed suffix, so
                // captures with different timestamps get different files.
                File file = ScreenshotHelper.saveBitmap(bitmap, StringDecryptor.decrypt(-128433585622552L) + NavigationHelper.getTimestamp() + StringDecryptor.decrypt(-128493715164696L), this);
                if (mode.equalsIgnoreCase(StringDecryptor.decrypt(-128515190001176L))) {
                    ScreenshotHelper.shareFile(file, this);
                } else if (!mode.equalsIgnoreCase(StringDecryptor.decrypt(-128540959804952L))) {

                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);   // Main Progress
                    // The bar starts at 0 of a maximum of 3 and is handed, with the handler, to
                    // showProgress.
                    progressBar.setMax(3); // Maximum Progress
                    progressBar.setProgressDrawable(drawable);


                    ScreenshotHelper.showProgress(file, 0, progressBar, handler, this, StringDecryptor.decrypt(-128579614510616L));
                }

            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the pending action only when every requested permission was granted and the request
     * code is 2. On a denial it either returns quietly, when a rationale can still be shown, or
     * opens a dialog when a permission stays denied without one.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        try {
            // An empty result array means the request was cancelled and counts as not granted
            boolean isPermissionCheckResult = grantResults.length > 0;
            if (grantResults.length > 0) {
                for (int grntResult : grantResults) {
                    if (grntResult != PackageManager.PERMISSION_GRANTED) {
                        isPermissionCheckResult = false;
                        break;
                    }
                }
            }

            if (!isPermissionCheckResult) {
                boolean somePermissionForeverDenied = false;
                //Check permission denied result and check is 'never ask again' is checked or not
                for (String permission : permissions) {
                    // As soon as any permission may still show a rationale, the method returns
                    // without a dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    } else {
                        // A permission that is still denied and can show no rationale marks the
                        // denial as lasting, which is what opens the dialog below.
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            //Never ask again selected, or device policy prohibits the app from having that permission.
                            somePermissionForeverDenied = true;
                        }
                    }
                }
                //Show permission denied dialog
                if (somePermissionForeverDenied) {
                    // setCancelable(false) stops back or outside taps from closing the dialog. The
                    // positive button starts an Intent built from a decoded action and a URI
                    // holding this package name, as a new task. The negative button uses
                    // CancelClickListener, so it only closes the dialog.
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    //Take to settings page
                                    Intent intent = new Intent(StringDecryptor.decrypt(-126814382951960L),
                                            Uri.fromParts(StringDecryptor.decrypt(-127011951447576L), QrFTSuccessActivity.this.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    QrFTSuccessActivity.this.startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }

            } else {
                // The flags set in onClick choose the mode in order: download, then share, then
                // print when neither is set. A share tap that triggered the request has shareMode
                // true and downloadMode false, so the share mode string is used.
                if (requestCode == 2) {
                    if (downloadMode) {
                        captureScreenshot(StringDecryptor.decrypt(-128218837257752L));
                    } else if (shareMode) {
                        captureScreenshot(StringDecryptor.decrypt(-128240312094232L));
                    } else {
                        captureScreenshot(StringDecryptor.decrypt(-128266081898008L));
                    }
                }
            }
        } catch (Exception e) {
        }

    }
}
