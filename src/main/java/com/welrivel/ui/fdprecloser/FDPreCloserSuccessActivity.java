/*
 * Shows the result screen for a completed operation from a payload passed in the intent, and
 * offers follow-up actions on it. onCreate binds the views and hands the payload to
 * populateDetails. populateDetails fills the table, titles and amount, toggles each footer link,
 * and stores printValue and favoriteValue for later requests. Clicks either capture resultLayout
 * as an image to save or share, or call submitAction, which posts a request through AsyncPostTask;
 * the reply comes back to onResponse, which reads actionType to decide how to react. shareMode and
 * downloadMode carry the chosen capture across a runtime permission request to
 * onRequestPermissionsResult.
 */
package com.welrivel.ui.fdprecloser;

import android.app.AlertDialog;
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
import unnamed.ResponseCallback;
import unnamed.NetworkUtil;
import unnamed.ViewUtils;
import unnamed.AsyncPostTask;

public class FDPreCloserSuccessActivity extends AppCompatActivity
        implements View.OnClickListener, ResponseCallback {

    /**
     * Raw payload read from the intent in onCreate and parsed by populateDetails; it stays null
     * when any of the four checked extras is missing.
     */
    public String responseJson;

    // ===== REQUEST =====
    public final RequestFactory sessionHelper = new RequestFactory();

    // ===== UI =====
    public TextView downloadText;
    public TextView printText;
    public TextView shareText;
    public TextView addFavText;
    public TableLayout tableLayout;
    public Button submitButton;
    public LinearLayout resultLayout;
    public ProgressBar progressBar;
    public Typeface typeface;

    public TextView successTitle;
    public TextView successSubTitle;
    public TextView anotherTransferText;
    public TextView amountText;

    // ===== DATA =====
    public String amount;
    /**
     * Holds the last request built by submitAction; the initial empty instance is never encoded,
     * because create replaces it before the post.
     */
    public RequestParams requestParams = new RequestParams();
    /**
     * Request type of the last submitAction call. onResponse compares it with index 0 of
     * addFavouriteParams and addBeneficiaryParams to pick the success handling.
     */
    public String actionType;
    /**
     * Value sent under addFavouriteParams[1]; it starts from a StringDecryptor default and
     * populateDetails replaces it from the payload.
     */
    public String favoriteValue = StringDecryptor.decrypt(-79599807467032L);
    /**
     * Set by the share and download clicks, one true and the other false, so
     * onRequestPermissionsResult can resume the same action once request code 2 is granted.
     */
    public boolean shareMode = false;
    public boolean downloadMode = false;
    /**
     * Bound to the main thread's looper, since the activity is constructed there, and passed to
     * ScreenshotHelper.showProgress in captureAndShare.
     */
    public final Handler handler = new Handler();
    /**
     * Value sent under addBeneficiaryParams[1] and passed to openPreview; it keeps its
     * StringDecryptor default unless populateDetails finds the print option enabled.
     */
    public String printValue=StringDecryptor.decrypt(-79604102434328L);
    public ServerResponse responseParser;

    // =========================================================
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_success);

        // All lookups and listener wiring share one try, so a failure leaves every later field
        // null. printText is not wired here, only in populateDetails when the print option is
        // enabled.
        try {
            downloadText = (TextView) findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            shareText = (TextView) findViewById(R.id.share_txt);
            addFavText = (TextView) findViewById(R.id.addtofav_txt);

            tableLayout = (TableLayout) findViewById(R.id.table_lay);
            successTitle = (TextView) findViewById(R.id.success_title);
            successSubTitle = (TextView) findViewById(R.id.success_sub_title);
            anotherTransferText = (TextView) findViewById(R.id.anot_tran_txt);
            amountText = (TextView) findViewById(R.id.amout_txt);
            submitButton = (Button) findViewById(R.id.sub_btn);

            // Font loaded from an asset path and handed to TableRenderer for the detail rows.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-79608397401624L));
            submitButton.setOnClickListener(this);
            anotherTransferText.setOnClickListener(this);
            addFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            resultLayout = (LinearLayout) findViewById(R.id.reult_lay);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // All four extras must be non-null; otherwise the amount and details keep their layout
        // defaults and populateDetails never runs.
        try {
            // Reading intent extras with encrypted keys
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-79702886682136L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-79737246420504L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-79763016224280L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-79793080995352L)) != null) {

                getIntent().getStringExtra(StringDecryptor.decrypt(-79810260864536L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-79844620602904L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-79870390406680L));
                responseJson = getIntent().getStringExtra(StringDecryptor.decrypt(-79900455177752L));

                // Shown at once from the extra; populateDetails then overwrites it with the
                // payload's own amount field.
                amountText.setText(amount);
                populateDetails(responseJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =========================================================
    // SUBMIT ACTION
    // =========================================================
    public final void submitAction(String pType) {
        // The type is stored in actionType first, so the later reply can be told apart as a
        // favourite or a beneficiary reply.
        try {
            actionType = pType;

            // create builds a fresh request for pType, so any extra value must be put after this
            // call or it would be lost with the old object.
            requestParams = sessionHelper.create(this, pType);

            // Each EncodedStrings pair holds the request type at index 0 and the key for its extra
            // value at index 1; any other type is sent without an extra value.
            if (actionType.equalsIgnoreCase(EncodedStrings.addFavouriteParams[0])) {
                requestParams.put(EncodedStrings.addFavouriteParams[1], favoriteValue);
            } else if (actionType.equalsIgnoreCase(EncodedStrings.addBeneficiaryParams[0])) {
                requestParams.put(EncodedStrings.addBeneficiaryParams[1], printValue);
            }

            // Offline, nothing is sent and a network error is shown, but actionType has already
            // been updated.
            if (NetworkUtil.isNetworkAvailable(this)) {
                AsyncPostTask mTask = new AsyncPostTask();
                mTask.context = this;
                mTask.callback = this;
                mTask.execute(RequestParams.encode(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =========================================================
    // POPULATE DETAILS
    // =========================================================
    public final void populateDetails(String response) {
        try {
            // Parses the payload into a map. footerOptions is a nested map of flags for the footer
            // links; if it is absent, its first use throws and aborts every step after it.
            RequestParams mRequestParams = (RequestParams) new ObfuscatedParser().parseString(response);
            RequestParams footerOptions =
                    (RequestParams) mRequestParams.get(StringDecryptor.decrypt(-79917635046936L));

            String tableData =
                    AppMessageUtils.asString(mRequestParams.get(StringDecryptor.decrypt(-79990649490968L)));
            // Fills tableLayout with the detail rows, using the asset font.
            TableRenderer.render(tableData, tableLayout,typeface, this);

            String amt =
                    AppMessageUtils.asString(mRequestParams.get(StringDecryptor.decrypt(-80072253869592L)));
            amountText.setText(amt);

            String heading =
                    AppMessageUtils.asString(mRequestParams.get(StringDecryptor.decrypt(-80102318640664L)));
            String message =
                    AppMessageUtils.asString(mRequestParams.get(StringDecryptor.decrypt(-80175333084696L)));

            // A fixed StringDecryptor title replaces the payload's heading when the heading is
            // empty or the message equals a StringDecryptor marker.
            if (heading.isEmpty() ||
                    message.equalsIgnoreCase(StringDecryptor.decrypt(-80248347528728L))) {
                successTitle.setText(StringDecryptor.decrypt(-80252642496024L));
            } else {
                successTitle.setText(
                        AppMessageUtils.asString(mRequestParams.get(StringDecryptor.decrypt(-80287002234392L))));
            }

            String desc =
                    AppMessageUtils.asString(mRequestParams.get(StringDecryptor.decrypt(-80360016678424L)));
            successSubTitle.setText(desc);

            // Each footer flag goes through setVisibleIf. Because the whole method shares one try,
            // a step that throws skips every step after it.
            String download =
                    AppMessageUtils.asString(footerOptions.get(StringDecryptor.decrypt(-80458800926232L)));
            setVisibleIf(downloadText, download);

            String share =
                    AppMessageUtils.asString(footerOptions.get(StringDecryptor.decrypt(-80510340533784L)));
            setVisibleIf(shareText, share);

            String print =
                    AppMessageUtils.asString(footerOptions.get(StringDecryptor.decrypt(-80548995239448L)));

            // When enabled, the print link is relabelled and given a top icon as an
            // add-beneficiary action, and only then gets its click listener.
            if (print.equalsIgnoreCase(StringDecryptor.decrypt(-80613419748888L))) {
                printText.setText(getResources().getString(R.string.add_ben_footer));
                printText.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.benf_icon_shape, 0, 0);
                printText.setOnClickListener(this);
                // Read from a nested map in the payload and trimmed; if that map or key is
                // missing, the exception leaves the favourite link, favoriteValue and the
                // send-again link unset.
                printValue = ((RequestParams)mRequestParams.get(StringDecryptor.decrypt(-80622009683480L))).get(StringDecryptor.decrypt(-80690729160216L)).toString().trim();

            } else {
                printText.setVisibility(View.GONE);
            }

            String fav =
                    AppMessageUtils.asString(footerOptions.get(StringDecryptor.decrypt(-80720793931288L)));
            setVisibleIf(addFavText, fav);

            // Replaces the default that submitAction sends with the favourite request.
            favoriteValue =
                    AppMessageUtils.asString(mRequestParams.get(StringDecryptor.decrypt(-80785218440728L)));

            String sendAgain =
                    AppMessageUtils.asString(mRequestParams.get(StringDecryptor.decrypt(-80828168113688L)));
            setVisibleIf(anotherTransferText, sendAgain);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows t only when v equals one StringDecryptor value, ignoring case; any other value hides
     * it, and a null v throws.
     */
    public final void setVisibleIf(TextView t, String v) {
        if (v.equalsIgnoreCase(StringDecryptor.decrypt(-80991376870936L)))
            t.setVisibility(View.VISIBLE);
        else
            t.setVisibility(View.GONE);
    }

    // =========================================================
    // CAPTURE & SHARE
    // =========================================================
    public final void captureAndShare(String filenameSuffix) {
        try {
            Bitmap image = null;
            // From Android N, invokes by reflection a no-argument static StrictMode method named
            // by StringDecryptor; any failure is ignored and capture goes on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    StrictMode.class.getMethod(StringDecryptor.decrypt(-81386513862168L)).invoke(null);
                } catch (Exception e) {}
            }

            // The layout is captured only when ViewUtils.getStatus(1) returns 0; otherwise image
            // stays null and the failure toast is shown.
            if (ViewUtils.getStatus(1) == 0) {
                image = ScreenshotHelper.capture(resultLayout);
            }

            if (image != null) {
                ScreenshotHelper.prepare();

                // File name: a fixed prefix, the reference from NavigationHelper, then a fixed
                // suffix, joined without separators.
                File file = ScreenshotHelper.saveBitmap(
                        image,
                        StringDecryptor.decrypt(-81515362881048L) + NavigationHelper.getReference()
                                + StringDecryptor.decrypt(-81575492423192L),
                        this
                );

                // filenameSuffix only chooses what happens after saving: one value shares the
                // file, a second does nothing more, and any other starts the progress display.
                if (filenameSuffix.equalsIgnoreCase(StringDecryptor.decrypt(-81596967259672L))) {
                    ScreenshotHelper.shareFile(file, this);
                } else if (!filenameSuffix.equalsIgnoreCase(StringDecryptor.decrypt(-81622737063448L))) {
                    // The ProgressBar is not added to any layout here; it is built with a range of
                    // 0 to 3 and handed to showProgress together with the file and the handler.
                    Drawable d = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(d);

                    ScreenshotHelper.showProgress(file, 0, progressBar, handler, this, StringDecryptor.decrypt(-81661391769112L));
                }
            } else {
                // No bitmap was captured, so nothing is saved.
                NetworkUtil.showToast(this, getString(R.string.failed_to_take_ss));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =========================================================
    // SAVE LAYOUT AS IMAGE
    // =========================================================
    public final void saveLayoutAsImage() {

        // Name: the app name, a StringDecryptor separator, the current time in milliseconds and a
        // StringDecryptor suffix, so each save gets a new name in the folder.
        String ImageName    =getResources().getString(R.string.app_name) + StringDecryptor.decrypt(-81154585628184L)+ System.currentTimeMillis()+StringDecryptor.decrypt(-81163175562776L);

        try{
            resultLayout.setDrawingCacheEnabled(true);

            // The bitmap matches the layout's current size. A layout not yet measured has width or
            // height 0, which makes createBitmap throw; the outer catch then shows that message.
            Bitmap icon = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(icon);
            resultLayout.draw(canvas);

            // Saves under a subfolder of the public Downloads directory. The results of mkdirs and
            // createNewFile are not checked, so an existing folder is reused and an existing file
            // is truncated by the stream.
            File sd = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+StringDecryptor.decrypt(-81184650399256L));
            sd.mkdirs();
            File dest = new File(sd,ImageName);
            dest.createNewFile();

            FileOutputStream out = null;
            try {

                out = new FileOutputStream(dest);

                // JPEG at quality 100. A false return becomes an IOException carrying the failure
                // text, so it reaches the toast in the outer catch.
                if (!icon.compress(Bitmap.CompressFormat.JPEG, 100, out))
                    throw new IOException(getString(R.string.failed_to_take_ss));

                out.flush();

                out.close();
            }
            catch (IOException e)
            {
                // Closes the stream on failure and rethrows, so the outer catch shows the message
                // and no viewer is opened.
                if (out != null) {
                    try { out.close(); } catch (IOException ignored) {}
                }
                throw e;
            }

            Toast.makeText(this, getResources().getString(R.string.download_success),Toast.LENGTH_SHORT).show();

            Intent intent;
            // From Android N, a file handed to another app needs a FileProvider content URI, whose
            // authority is the package name plus a suffix; older versions pass a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + StringDecryptor.decrypt(-81309204450840L), dest);
                intent = new Intent(StringDecryptor.decrypt(-81193240333848L)).setDataAndType(fileUri, StringDecryptor.decrypt(-81352154123800L));
            }
            else {
                intent = new Intent(StringDecryptor.decrypt(-81193240333848L)).setDataAndType(Uri.fromFile(dest), StringDecryptor.decrypt(-81352154123800L));
            }
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
        catch (Throwable e) {
            // Any failure, including Errors, ends here and only shows its message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    // =========================================================
    // CLICK HANDLER
    // =========================================================
    @Override
    public final void onClick(View v) {
        try {
            // Each id below maps to a footer link or button wired in onCreate or populateDetails.
            switch (v.getId()) {

                case R.id.download_txt:
                    shareMode = false;
                    downloadMode = true;
                    // From Android M, the permissions from PermissionHelper are checked at run
                    // time; request code 2 is the code onRequestPermissionsResult resumes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // With the permissions held, ScreenshotHelper.saveAndSend captures
                        // resultLayout together with the footer card. After a fresh grant,
                        // onRequestPermissionsResult runs saveLayoutAsImage instead.
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            ScreenshotHelper.saveAndSend(
                                    Config.screenshotKeys[1],
                                    StringDecryptor.decrypt(-80931247328792L),
                                    resultLayout,
                                    findViewById(R.id.footer_card),
                                    this
                            );

                        } else requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    } else {
                        // Before Android M, permissions are granted at install, so the capture is
                        // saved directly.
                        ScreenshotHelper.saveAndSend(
                                Config.screenshotKeys[1],
                                StringDecryptor.decrypt(-80935542296088L),
                                resultLayout,
                                findViewById(R.id.footer_card),
                                this
                        );
                    }                    break;
                // The relabelled print link sends the add-beneficiary request.
                case R.id.print_txt:
                    submitAction(EncodedStrings.addBeneficiaryParams[0]);
                    break;
                // Share uses the same permission gate as download, then calls captureAndShare.
                case R.id.share_txt:
                    shareMode = true;
                    downloadMode = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this))
                            captureAndShare(StringDecryptor.decrypt(-80939837263384L));
                        else requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    } else captureAndShare(StringDecryptor.decrypt(-80965607067160L));
                    break;
                // Sends the add-favourite request; onResponse disables the link after a success.
                case R.id.addtofav_txt:
                    submitAction(EncodedStrings.addFavouriteParams[0]);
                    break;
                case R.id.sub_btn:
                    NavigationHelper.openHome(this);
                    break;

                case R.id.anot_tran_txt:
                    NavigationHelper.openAnotherTransfer(this);
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // =========================================================
    // RESPONSE
    // =========================================================
    @Override
    public final void onResponse(String s) {

        try {

            // A reply equal to a StringDecryptor marker, or an empty one, counts as a timeout; a
            // null reply throws and ends in the server error below.
            if (s.equalsIgnoreCase(StringDecryptor.decrypt(-80999966805528L)) ||
                    s.isEmpty() ||
                    s.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
                return;
            }

            // Wraps the raw reply so the getters below can read its fields.
            responseParser = new ServerResponse(s);

            // A reply with neither a message nor a status is treated as a server error.
            if ((responseParser.getMessage() == null
                    ? "" : responseParser.getMessage()).length() == 0
                    &&
                    (responseParser.getStatus() == null
                            ? "" : responseParser.getStatus()).length() == 0) {
                AppMessageUtils.showServerError(this);
                return;
            }

            // One status value shows showUpdateDialog with the message and stops.
            if (responseParser.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-81038621511192L))) {
                AppMessageUtils.showUpdateDialog(
                        this,
                        responseParser.getMessage()
                );
                return;
            }

            // The first test already requires a non-empty action, so the second can only hold
            // through its type check. This branch therefore runs when action is non-empty and type
            // is empty.
            if (responseParser.getAction().length() != 0 &&
                    (responseParser.getAction().length() == 0
                            || responseParser.getType().length() == 0)) {

                // Only one action value counts as success; any other action shows the reply's data
                // as an error.
                if (responseParser.getAction()
                        .equals(StringDecryptor.decrypt(-81077276216856L))) {

                    if (actionType.equalsIgnoreCase(EncodedStrings.addFavouriteParams[0])) {

                        // On a favourite success, the link shows the filled icon and is made
                        // unclickable, so the same favourite cannot be sent again.
                        addFavText.setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.add_fav_icon_shape_filled,
                                0, 0, 0
                        );
                        addFavText.setClickable(false);

                        NetworkUtil.showToast(
                                this,
                                responseParser.getData()
                        );

                    } else if (actionType.equalsIgnoreCase(EncodedStrings.addBeneficiaryParams[0])) {

                        // On a beneficiary success, opens the preview with the value that was
                        // sent, two fields of the reply and its data.
                        NavigationHelper.openPreview(
                                printValue,
                                responseParser.getParamOne(),
                                responseParser.getParamTwo(),
                                responseParser.getData(),
                                this
                        );
                    }

                } else {

                    AppMessageUtils.showErrorMessage(
                            this,
                            responseParser.getData()
                    );
                }

            } else if (responseParser.getType()
                    .equalsIgnoreCase(StringDecryptor.decrypt(-81064391314968L))) {
                // One type value logs the user out with the reply's message.
                AppMessageUtils.forceLogout(
                        this,
                        responseParser.getMessage()
                );
            } else {
                // Every other reply shows its message as an error.
                AppMessageUtils.showErrorMessage(
                        this,
                        responseParser.getMessage()
                );
            }

        } catch (Exception e) {

            // Any exception while reading the reply ends here with a generic server error; for
            // example, a null status with a non-empty message throws at the status check.
            AppMessageUtils.showServerError(this);
        }
    }

    // =========================================================
    @Override
    public final void onBackPressed() {}

    // =========================================================
    // PERMISSIONS
    // =========================================================
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions,
                                                 int[] grantResults) {
        // A result other than 0 (PERMISSION_GRANTED) means denied. An empty grantResults array
        // (an interrupted request) leaves isGranted false.
        try {
            boolean isGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != 0) {
                    isGranted = false;
                    break;
                }
            }

            // Not everything was granted, so each permission is checked to tell a plain denial
            // from one the system will no longer ask for.
            if (!isGranted) {
                boolean isDenyNeverAsk = false;
                for (String p : permissions) {
                    // If any permission can still be asked with a rationale, the method returns
                    // without a dialog; the result of hasLegacyPermissions is not used.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    }
                    // A permission that is still denied with no rationale to show marks the denial
                    // as final for the dialog below.
                    if (ContextCompat.checkSelfPermission(this, p)
                            != PackageManager.PERMISSION_GRANTED)
                        isDenyNeverAsk = true;
                }

                // Back or an outside touch cannot dismiss the dialog. OK starts an activity for a
                // URI built from this app's package name, and Cancel only closes it.
                if (isDenyNeverAsk) {
                    AlertDialog.Builder builder =
                            new AlertDialog.Builder(this);
                    builder.setTitle(
                            getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(
                                    getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(
                                    getResources().getString(R.string.apPerOKBtn),
                                    (d, id) -> {

                                        // The action and the scheme come from StringDecryptor; the
                                        // package name fills the scheme-specific part of the URI.
                                        Intent i = new Intent(
                                                StringDecryptor.decrypt(-79367879233048L),
                                                Uri.fromParts(StringDecryptor.decrypt(-79565447728664L), FDPreCloserSuccessActivity.this.getPackageName(), null));
                                        // NEW_TASK starts the target in its own task.
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    })
                            .setNegativeButton(
                                    getResources().getString(R.string.cancel),
                                    new CancelDialogListener())
                            .setCancelable(false);
                    builder.create().show();
                }
            } else {
                // Only request code 2, used by the share and download clicks, resumes work.
                // Download runs saveLayoutAsImage, share calls captureAndShare with its value, and
                // with neither flag set captureAndShare gets another value.
                if (requestCode == 2) {
                    if (downloadMode) saveLayoutAsImage();
                    else if (shareMode) captureAndShare(StringDecryptor.decrypt(-81090161118744L));
                    else captureAndShare(StringDecryptor.decrypt(-81115930922520L));
                }
            }
        } catch (Exception e) {}
    }
}
