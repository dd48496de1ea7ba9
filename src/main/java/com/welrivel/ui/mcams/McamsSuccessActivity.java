/*
 * Shows the receipt screen after a completed transfer. onCreate binds the views and, when four
 * required extras are present, parses a details payload from the intent into the title, amount,
 * table and the set of visible footer actions. Footer taps save or share an image of the result
 * layout; on newer platforms they first ask for permissions and resume the same action in
 * onRequestPermissionsResult, using the shareMode and downloadMode flags. Other taps send an
 * add-favourite or add-beneficiary request through SubmitTask, and the field action records which
 * one so onResponse can decide how to update the screen.
 */
package com.welrivel.ui.mcams;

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

public class McamsSuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public final RequestFactory store = new RequestFactory();
    /**
     * Set by submitRequest before each request is sent; onResponse compares it with the same table
     * entries to pick the success branch, so it must not change while a request is in flight.
     */
    public String action;
    public RequestParams params = new RequestParams();
    public TextView downloadText, printText, shareText, addFavText, subTitleText, anotherTranText;
    public TableLayout tableLayout;
    public TextView titleText, amountText;
    public Button submitButton;
    public Typeface typeface;
    /**
     * Remember which footer action triggered a permission request, so onRequestPermissionsResult
     * can resume it once access is granted.
     */
    public boolean shareMode = false, downloadMode = false;
    public ProgressBar progressBar;
    public final Handler handler = new Handler();
    /**
     * Starts from a decoded default and is replaced in populateDetails when the payload carries
     * beneficiary data; it is sent as the add-beneficiary request value.
     */
    public String beneficiaryId = StringDecryptor.decrypt(-112245853883928L);
    public ServerResponse response;
    /**
     * accountName is overwritten by populateDetails and sent with the add-favourite request.
     * fromAccount and toAccount hold the two intent extras read in onCreate.
     */
    public String accountName = StringDecryptor.decrypt(-112241558916632L), fromAccount, toAccount;
    public LinearLayout resultLayout;

    @Override
    public final void onResponse(String result) {
        try {
            // Either a decoded sentinel value or an empty body is treated as a timeout, and
            // nothing else is parsed.
            if (result.equalsIgnoreCase(StringDecryptor.decrypt(-113641718255128L)) || result.isEmpty() || result.length() == 0) {
                AppMessageUtils.showTimeoutError(McamsSuccessActivity.this);
                return;
            }
            final String responseDecode = result;

            response = new ServerResponse(responseDecode);

            String strResponseMessage = response.getMessage();
            if (strResponseMessage == null)
                strResponseMessage = "";
            // A response with neither a message nor a status is treated as a server error instead
            // of being dispatched.
            if (strResponseMessage.length() == 0 && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {
                AppMessageUtils.showServerError(McamsSuccessActivity.this);
                return;
            }
            if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-113680372960792L))) {
                AppMessageUtils.showUpdateDialog(McamsSuccessActivity.this, response.getMessage());
            } else if (response.getResult().length() == 0 || (response.getResult().length() != 0 && response.getErrorCode().length() != 0)) {
                if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-113706142764568L))) {
                    AppMessageUtils.forceLogout(McamsSuccessActivity.this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(McamsSuccessActivity.this, response.getMessage());
                }
            } else if (response.getResult().equals(StringDecryptor.decrypt(-113719027666456L))) {
                // This is the add-favourite success. The icon switches to its filled form and the
                // view stops taking clicks, so the same favourite cannot be submitted twice.
                if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                    addFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);

                    addFavText.setClickable(false);

                    AppUtils.showMessage(this, response.getDisplayMessage());

                } else if (action.equalsIgnoreCase(EncodedStrings.encodedTableR[0])) {
                    // This is the add-beneficiary success. The id stored by populateDetails and
                    // the returned names are handed to the add-beneficiary screen.
                    NavigationHelper.openAddBeneficiary(beneficiaryId, response.getFirstName(), response.getLastName(), response.getDisplayMessage(), McamsSuccessActivity.this);
                }
            } else {
                AppMessageUtils.showErrorMessage(McamsSuccessActivity.this, response.getDisplayMessage());
            }
        } catch (Exception ex) {
            // Any exception while parsing or dispatching, including a missing field, ends with the
            // generic server error dialog.
            AppMessageUtils.showServerError(McamsSuccessActivity.this);
        }
    }

    /**
     * Renders resultLayout into a JPEG in a subfolder of the public Downloads directory and then
     * opens it with a viewer. onRequestPermissionsResult calls it after a download tap once
     * permission is granted.
     */
    public final void saveScreenshot() {

        // The name is the app name, a decoded separator, the current time in milliseconds and a
        // decoded suffix, so repeated saves get distinct names.
        String filename = getResources().getString(R.string.app_name) + StringDecryptor.decrypt(-113796337077784L) + System.currentTimeMillis() + StringDecryptor.decrypt(-113804927012376L);

        try {
            // create bitmap screen capture
            resultLayout.setDrawingCacheEnabled(true);
            // The bitmap takes the view's current size. A view that has not been laid out has zero
            // width or height, so createBitmap throws and the catch below shows the exception
            // message.
            Bitmap bitmap = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bitmap);
            resultLayout.draw(canvas);

            // mkdirs returns false when the folder already exists; its result is ignored, and
            // createNewFile fails later if the path is truly unusable.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + StringDecryptor.decrypt(-113826401848856L));
            dir.mkdirs();
            File file = new File(dir, filename);
            file.createNewFile();

            try {
                FileOutputStream fos = new FileOutputStream(file);
                // Quality 100 means maximum JPEG quality. A failed compress closes the stream and
                // raises an IOException carrying the localized failure text, which becomes the
                // toast.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.close();
                    throw new IOException(getResources().getString(R.string.failed_to_take_ss));
                }
                fos.flush();
                fos.close();
            } catch (IOException e) {
                throw e;
            }
            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();

            // From API 24 the file is exposed through FileProvider, using an authority made of the
            // package name plus a decoded suffix; older versions pass a plain file URI. The
            // read-grant flag lets the receiving app open it.
            startActivity(new Intent(StringDecryptor.decrypt(-113834991783448L)).setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + StringDecryptor.decrypt(-113950955900440L), file) : Uri.fromFile(file), StringDecryptor.decrypt(-113993905573400L)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));

        } catch (Throwable e) {
            // file handling may fail in several ways
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the receipt from a serialized payload. The top-level object supplies the table,
     * amount, titles, account name and another-transaction flag, and a nested object switches the
     * download, share, beneficiary and favourite actions on or off.
     */
    @SuppressWarnings("unchecked")
    public final void populateDetails(String msg) {
        try {
            ObfuscatedParser obfuscatedParser = new ObfuscatedParser();
            // Both casts assume the parser returns the RequestParams type for objects. A missing
            // nested object makes a later get throw, and the catch then leaves the remaining views
            // in their layout state.
            RequestParams jsonObject = (RequestParams) obfuscatedParser.parseString(msg);
            RequestParams detailsObj = (RequestParams) jsonObject.get(StringDecryptor.decrypt(-112559386496536L));
            TableRenderer.render(AppMessageUtils.toSafeString(jsonObject.get(StringDecryptor.decrypt(-112632400940568L))), tableLayout, typeface, this);
            amountText.setText(AppMessageUtils.toSafeString(jsonObject.get(StringDecryptor.decrypt(-112714005319192L))));
            // The payload title is used only when it is non-empty and not equal to a decoded
            // value; otherwise a decoded default title is shown.
            if (!AppMessageUtils.toSafeString(jsonObject.get(StringDecryptor.decrypt(-112744070090264L))).isEmpty()
                    && !AppMessageUtils.toSafeString(jsonObject.get(StringDecryptor.decrypt(-112817084534296L))).equalsIgnoreCase(StringDecryptor.decrypt(-112890098978328L))) {
                titleText.setText(AppMessageUtils.toSafeString(jsonObject.get(StringDecryptor.decrypt(-112928753683992L))));
            } else {
                titleText.setText(StringDecryptor.decrypt(-112894393945624L));
            }
            subTitleText.setText(AppMessageUtils.toSafeString(jsonObject.get(StringDecryptor.decrypt(-113001768128024L))));
            setVisibleIfYes(downloadText, AppMessageUtils.toSafeString(detailsObj.get(StringDecryptor.decrypt(-113100552375832L))));
            setVisibleIfYes(shareText, AppMessageUtils.toSafeString(detailsObj.get(StringDecryptor.decrypt(-113152091983384L))));
            // When the beneficiary flag matches, printText is repurposed as the add-beneficiary
            // action and gets its click listener here; onCreate does not register one. Otherwise
            // the view is hidden.
            if (AppMessageUtils.toSafeString(detailsObj.get(StringDecryptor.decrypt(-113190746689048L))).equalsIgnoreCase(StringDecryptor.decrypt(-113255171198488L))) {
                printText.setText(getResources().getString(R.string.add_ben_footer));
                printText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.benf_icon_shape, 0, 0);
                printText.setOnClickListener(this);
                RequestParams ben = (RequestParams) jsonObject.get(StringDecryptor.decrypt(-113263761133080L));
                // toString is called without a null check, so a beneficiary object without this
                // key throws and ends the rest of the population.
                beneficiaryId = ben.get(StringDecryptor.decrypt(-113332480609816L)).toString().trim();
            } else {
                printText.setVisibility(View.GONE);
            }
            setVisibleIfYes(addFavText, AppMessageUtils.toSafeString(detailsObj.get(StringDecryptor.decrypt(-113362545380888L))));
            accountName = AppMessageUtils.toSafeString(jsonObject.get(StringDecryptor.decrypt(-113426969890328L)));
            setVisibleIfYes(anotherTranText, AppMessageUtils.toSafeString(jsonObject.get(StringDecryptor.decrypt(-113469919563288L))));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds and sends either the add-favourite or the add-beneficiary request. The type string
     * selects which stored value (accountName or beneficiaryId) is attached, and the answer comes
     * back through onResponse.
     */
    public final void submitRequest(String type) {
        try {
            action = type;
            params = store.createParams(this, action);
            if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                params.put(EncodedStrings.encodedTableUpperG[1], accountName);
            } else if (action.equalsIgnoreCase(EncodedStrings.encodedTableR[0])) {
                params.put(EncodedStrings.encodedTableR[1], beneficiaryId);
            }
            // Without a network connection no task is created and only the network error dialog is
            // shown; action has already been updated.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask mTask = new SubmitTask();
                mTask.context = this;
                mTask.listener = McamsSuccessActivity.this;
                mTask.execute(RequestParams.toRequestString(params));
            } else {
                AppMessageUtils.showNetworkError(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the view only when status matches the decoded value, ignoring case. Any other value,
     * including the empty string returned for a missing key, hides it.
     */
    public final void setVisibleIfYes(TextView view, String status) {
        if (status.equalsIgnoreCase(StringDecryptor.decrypt(-113633128320536L))) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Captures resultLayout into a timestamped file and, depending on type, shares it directly,
     * does nothing further, or shares it with a progress bar. Callers pass decoded type values
     * from onClick and onRequestPermissionsResult.
     */
    public final void captureAndShare(String type) {

        try {

            // On API 24 and above, a no-argument static StrictMode method whose name is decoded at
            // runtime is invoked reflectively. Any failure is ignored and the capture continues.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-114028265311768L));
                    m.invoke(null);
                } catch (Exception ignored) {
                }
            }

            Bitmap bmp = null;

            // Capture happens only when feature flag 1 is zero. Any other value leaves bmp null,
            // so the user sees the screenshot failure message.
            if (FeatureFlags.getFlag(1) == 0) {
                bmp = ScreenshotHelper.captureView(resultLayout);
            }

            if (bmp != null) {
                ScreenshotHelper.prepare();
                File fileSs = ScreenshotHelper.saveBitmap(bmp, StringDecryptor.decrypt(-114157114330648L) + NavigationHelper.getTimestamp() + StringDecryptor.decrypt(-114217243872792L), McamsSuccessActivity.this);

                if (type.equalsIgnoreCase(StringDecryptor.decrypt(-114238718709272L))) {
                    ScreenshotHelper.shareFile(fileSs, McamsSuccessActivity.this);
                } else if (type.equalsIgnoreCase(StringDecryptor.decrypt(-114264488513048L))) {

                } else {
                    Drawable draw = getResources().getDrawable(R.drawable.circular_progress_bar);

                    // This progress bar is created in code with a maximum of 3 and is not added to
                    // the layout here; it and the shared handler are passed to the helper that
                    // drives the share.
                    progressBar = new ProgressBar(McamsSuccessActivity.this);
                    progressBar.setProgress(0);   // Main Progress
                    progressBar.setMax(3); // Maximum Progress
                    progressBar.setProgressDrawable(draw);

                    ScreenshotHelper.shareWithProgress(fileSs, 0, progressBar, handler, this, StringDecryptor.decrypt(-114303143218712L));
                }
            } else {
                AppUtils.showMessage(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        try {
            Object type;
            // Download and share set the mode flags before any permission request so the result
            // callback can resume the right action. Both use request code 2, which
            // onRequestPermissionsResult checks.
            switch (view.getId()) {
                case R.id.download_txt:
                    shareMode = false;
                    downloadMode = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        type = Config.encodedTableUpperF[1];
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            ScreenshotHelper.saveView((String) type, StringDecryptor.decrypt(-113572998778392L), resultLayout, findViewById(R.id.footer_card), McamsSuccessActivity.this);
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(),
                                    2);
                        }
                    } else {
                        // Below API 23 permissions are granted at install time, so saving proceeds
                        // without a check.
                        type = Config.encodedTableUpperF[1];
                        ScreenshotHelper.saveView((String) type, StringDecryptor.decrypt(-113577293745688L), resultLayout, findViewById(R.id.footer_card), McamsSuccessActivity.this);
                    }
                    break;
                case R.id.share_txt:
                    shareMode = true;
                    downloadMode = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            captureAndShare(StringDecryptor.decrypt(-113581588712984L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(),
                                    2);
                        }
                    } else {
                        captureAndShare(StringDecryptor.decrypt(-113607358516760L));
                    }
                    break;
                // print_txt only receives this listener when populateDetails enabled the
                // beneficiary action, so this branch sends the add-beneficiary request.
                case R.id.print_txt:
                    submitRequest(EncodedStrings.encodedTableR[0]);
                    break;
                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;
                case R.id.addtofav_txt:
                    submitRequest(EncodedStrings.encodedTableUpperG[0]);
                    break;
                case R.id.anot_tran_txt:
                    startActivity(new Intent(this, McamsActivity.class));
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The override does not call super, so the system back action does nothing on this screen;
     * leaving it works through the home button or another-transaction link.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_success);
        try {
            downloadText = (TextView) findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            shareText = (TextView) findViewById(R.id.share_txt);
            addFavText = (TextView) findViewById(R.id.addtofav_txt);
            tableLayout = (TableLayout) findViewById(R.id.table_lay);
            titleText = (TextView) findViewById(R.id.success_title);
            subTitleText = (TextView) findViewById(R.id.success_sub_title);
            anotherTranText = (TextView) findViewById(R.id.anot_tran_txt);
            amountText = (TextView) findViewById(R.id.amout_txt);
            submitButton = (Button) findViewById(R.id.sub_btn);
            // The font is loaded from a decoded asset path. If the asset is missing this throws
            // and the catch skips the remaining listener wiring and the lookup of resultLayout.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-112250148851224L));

            submitButton.setOnClickListener(this);
            anotherTranText.setOnClickListener(this);
            addFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            resultLayout = (LinearLayout) findViewById(R.id.reult_lay);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            // The screen is filled only when all four decoded extras are present. McamsTpin puts
            // each of them, so a launch from elsewhere without them shows the bare layout.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-112344638131736L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-112378997870104L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-112404767673880L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-112434832444952L)) != null) {
                getIntent().getStringExtra(StringDecryptor.decrypt(-112452012314136L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-112486372052504L));

                // With the keys McamsTpin uses, fromAccount receives the amount and toAccount
                // receives the server's display message. That message is the payload parsed by
                // populateDetails, which may then overwrite the amount text set here.
                fromAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-112512141856280L));
                toAccount = getIntent().getStringExtra(StringDecryptor.decrypt(-112542206627352L));
                amountText.setText(fromAccount);
                populateDetails(toAccount);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, int[] grantResults) {
        try {
            // an empty result array counts as denied
            boolean result = grantResults.length > 0;
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
            }
            if (!result) {
                boolean denied = false;
                for (String permission : permissions) {
                    // If any permission can still show a rationale, the method returns without a
                    // dialog, and the helper call's result is discarded. Only when no rationale
                    // applies and some permission is still refused does the dialog appear.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied = true;
                    }
                }
                if (denied) {
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Starts an activity for a decoded action with a URI built
                                    // from a decoded scheme and this package name. NEW_TASK is
                                    // added because the launch comes from a dialog callback.
                                    Intent intent = new Intent(StringDecryptor.decrypt(-112009630682648L), Uri.fromParts(StringDecryptor.decrypt(-112207199178264L), McamsSuccessActivity.this.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new NoOpClickListener())
                            .setCancelable(false).create().show();
                }
            } else {
                // Code 2 is the one used by both footer actions in onClick. A granted download
                // resumes through saveScreenshot, and a granted share goes through
                // captureAndShare.
                if (requestCode == 2) {

                    if (downloadMode) {
                        saveScreenshot();
                    } else if (shareMode) {
                        captureAndShare(StringDecryptor.decrypt(-113731912568344L));
                    } else {
                        captureAndShare(StringDecryptor.decrypt(-113757682372120L));
                    }
                }
            }
        } catch (Exception ex) {
        }
    }
}
