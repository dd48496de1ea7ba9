/*
 * Shows the result screen after a transaction. It reads a response JSON and an amount from the
 * launching Intent and fills a table, titles and optional action buttons from them. It also lets
 * the user add to favourites, open a receipt or beneficiary flow, download or share a screenshot,
 * or move on. Clicks go through onClick, which either sends a request via requestAction or starts
 * a capture. Requests run on a SubmitTask whose reply returns to handleServerResponse, which
 * routes it by the action field. Values saved by populateResult (responseValue, referenceId) are
 * sent with later requests, and permission results resume a pending capture through the shareMode
 * and downloadMode flags.
 */
package com.welrivel.ui.addMoney.twallet;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.welrivel.R;
import com.welrivel.ui.addMoney.bhutonlottery.BhutanLotteryForm;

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

public class TwalletSucess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public TextView downloadText,
            printText,
            shareText,
            addToFavText,
            successTitle,
            successSubTitle,
            anotherTransactionText,
            amountText;
    public TableLayout tableLayout;
    public Typeface typeface;
    /**
     * Replaced on every requestAction call, so it only ever holds the parameters of the latest
     * request.
     */
    public RequestParams params = new RequestParams();
    public ProgressBar progressBar;
    public LinearLayout resultLayout;
    /**
     * action remembers the last requested choice so handleServerResponse can tell which request a
     * reply belongs to; responseValue and referenceId start as fixed strings and are overwritten
     * by populateResult when the response supplies them.
     */
    public String action,
            responseJson,
            amount,
            responseValue = StringDecryptor.decrypt(-20681446100504L); // Can be set dynamically
    /**
     * Set by the download and share clicks so onRequestPermissionsResult knows which capture to
     * resume after a grant; if neither is set, the third capture branch there runs.
     */
    public boolean shareMode = false,
            downloadMode = false;
    public Button submitButton;
    public ServerResponse response;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * posts through it run on the UI thread; it is passed to ScreenshotHelper.showProgress.
     */
    public final Handler handler = new Handler();
    public final RequestFactory paramsBuilder = new RequestFactory();
    public String referenceId = StringDecryptor.decrypt(-20685741067800L);

    /**
     * Builds the request for a given choice and adds one extra field: the favourites choice sends
     * responseValue, the receipt choice sends referenceId, and any other choice sends only the
     * factory's parameters. The reply arrives asynchronously in handleServerResponse.
     */
    public final void requestAction(String choice) {
        try {
            // Stored before the request starts because handleServerResponse reads it to route the
            // reply.
            action = choice;
            params = paramsBuilder.create(this, choice);
            if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                params.put(EncodedStrings.encodedTableUpperG[1], responseValue);
            } else if (action.equalsIgnoreCase(EncodedStrings.encodedTableR[0])) {
                params.put(EncodedStrings.encodedTableR[1], referenceId);
            }
            // Without a network, the request is not sent and an error is shown; action still keeps
            // the new choice.
            if (AppUtils.isNetworkAvailable(this)) {
                // The task reports back through this activity as its ResponseListener.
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
     * Shows the view only when the flag equals a fixed string, ignoring case; any other value,
     * including an empty one, hides it.
     */
    public final void setViewVisibility(TextView textView, String flag) {
        if (flag.equalsIgnoreCase(StringDecryptor.decrypt(-22073015504408L))) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the screen from the response JSON: the detail table, amount, titles, and which action
     * buttons are visible. It reads a nested meta object for the button flags. Any exception stops
     * the fill at that step, and views set earlier keep their values.
     */
    public final void populateResult(String jsonStr) {
        try {
            RequestParams result = (RequestParams) new ObfuscatedParser().parseString(jsonStr);
            RequestParams meta = (RequestParams) result.get(StringDecryptor.decrypt(-20999273680408L));

            // The table text is drawn into tableLayout using the typeface loaded in onCreate, so
            // onCreate must run first.
            String tableData = AppMessageUtils.toSafeString(result.get(StringDecryptor.decrypt(-21072288124440L)));
            TableRenderer.render(tableData, tableLayout, typeface, this);

            // Overwrites the amount that onCreate set from the Intent extra.
            amountText.setText(AppMessageUtils.toSafeString(result.get(StringDecryptor.decrypt(-21153892503064L))));

            // The response title is used only when one field is non-empty and another field does
            // not match a fixed value; otherwise a fixed title is shown.
            if (!AppMessageUtils.toSafeString(result.get(StringDecryptor.decrypt(-21183957274136L))).isEmpty() && !AppMessageUtils.toSafeString(result.get(StringDecryptor.decrypt(-21256971718168L))).equalsIgnoreCase(StringDecryptor.decrypt(-21329986162200L))) {
                successTitle.setText(AppMessageUtils.toSafeString(result.get(StringDecryptor.decrypt(-21368640867864L))));
            } else {
                successTitle.setText(StringDecryptor.decrypt(-21334281129496L));
            }
            successSubTitle.setText(AppMessageUtils.toSafeString(result.get(StringDecryptor.decrypt(-21441655311896L))));

            setViewVisibility(downloadText, AppMessageUtils.toSafeString(meta.get(StringDecryptor.decrypt(-21540439559704L))));
            setViewVisibility(shareText, AppMessageUtils.toSafeString(meta.get(StringDecryptor.decrypt(-21591979167256L))));
            // When this meta flag matches, the print view is turned into an add-beneficiary button
            // with its own icon and click listener. This is the only place printText gets a
            // listener, so a print click is handled only after this branch ran.
            if (AppMessageUtils.toSafeString(meta.get(StringDecryptor.decrypt(-21630633872920L))).equalsIgnoreCase(StringDecryptor.decrypt(-21695058382360L))) {
                printText.setText(getResources().getString(R.string.add_ben_footer));
                printText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.benf_icon_shape, 0, 0);
                printText.setOnClickListener(this);
                RequestParams neftData = (RequestParams) result.get(StringDecryptor.decrypt(-21703648316952L));
                // The reference is taken from a nested object and trimmed; it is later sent by
                // requestAction for the receipt choice and passed to the receipt screen.
                referenceId = neftData.get(StringDecryptor.decrypt(-21772367793688L)).toString().trim();
            } else {
                printText.setVisibility(View.GONE);
            }
            setViewVisibility(addToFavText, AppMessageUtils.toSafeString(meta.get(StringDecryptor.decrypt(-21802432564760L))));

            // Saved for the favourites request, which sends it as an extra parameter.
            responseValue = AppMessageUtils.toSafeString(result.get(StringDecryptor.decrypt(-21866857074200L)));
            setViewVisibility(anotherTransactionText, AppMessageUtils.toSafeString(result.get(StringDecryptor.decrypt(-21909806747160L))));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void handleServerResponse(String jsonData) {
        try {
            String code;
            if (jsonData.equalsIgnoreCase(StringDecryptor.decrypt(-22081605439000L)) || jsonData.isEmpty() || jsonData.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            } else {
                response = new ServerResponse(jsonData);
                // A null message is treated as empty, so the error-code check below decides
                // whether the reply is usable.
                String msg = response.getMessage() != null ? response.getMessage() : "";
                if (msg.length() == 0) {
                    code = response.getErrorCode() != null ? response.getErrorCode() : "";
                    if (code.length() == 0) {
                        AppMessageUtils.showServerError(this);
                        return;
                    }
                }
                // A matching error code shows an update dialog with the server message and skips
                // the status handling.
                if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-22120260144664L))) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                } else if (response.getStatus().length() != 0 && (response.getStatus().length() == 0 || response.getType().length() == 0)) {
                    if (response.getStatus().equals(StringDecryptor.decrypt(-22158914850328L))) {
                        // Success is routed by the last requested action; an action that matches
                        // none of the three choices does nothing here.
                        if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                            addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0); // left
                            // Marks the item as added and stops further taps, so the favourites
                            // request cannot be sent again from this screen.
                            addToFavText.setClickable(false);
                            AppUtils.showToast(this, response.getResponseMessage());
                        } else if (action.equalsIgnoreCase(EncodedStrings.encodedTableR[0])) {
                            NavigationHelper.openReceipt(referenceId, response.getDate(), response.getTime(), response.getResponseMessage(), this);
                        } else if (action.equalsIgnoreCase(EncodedStrings.encodedTableUpperO2[0])) {
                            String isUrl = response.getResponseMessage();
                            // The lottery form receives the response message under the
                            // "responsemsg" extra.
                            Intent intent = new Intent(this, BhutanLotteryForm.class);
                            intent.putExtra("responsemsg", isUrl);
                            startActivity(intent);
                        }
                    } else {
                        AppMessageUtils.showErrorMessage(this, response.getResponseMessage());
                    }
                } else if (response.getType().equalsIgnoreCase(StringDecryptor.decrypt(-22146029948440L))) {
                    AppMessageUtils.forceLogout(this, response.getMessage());
                } else {
                    AppMessageUtils.showErrorMessage(this, response.getMessage());
                }
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError(this);
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.addtofav_txt:
                    requestAction(EncodedStrings.encodedTableUpperG[0]);
                    break;
                case R.id.download_txt:
                    shareMode = false;
                    downloadMode = true;
                    // Below Android M, permissions are granted at install time, so no runtime
                    // request is needed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            // When the permission is already held, download uses
                            // ScreenshotHelper.downloadFile; after a fresh grant, the download
                            // resumes through saveScreenshot instead.
                            ScreenshotHelper.downloadFile(Config.urls[1], StringDecryptor.decrypt(-22012885962264L), resultLayout, findViewById(R.id.footer_card), this);

                        } else {
                            // Code 2 must match the check in onRequestPermissionsResult, which
                            // resumes the pending action.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.downloadFile(Config.urls[1], StringDecryptor.decrypt(-22017180929560L), resultLayout, findViewById(R.id.footer_card), this);
                    }
                    break;
                case R.id.print_txt:
                    requestAction(EncodedStrings.encodedTableR[0]);
                    break;
                case R.id.share_txt:
                    shareMode = true;
                    downloadMode = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            captureScreenshot(StringDecryptor.decrypt(-22021475896856L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        captureScreenshot(StringDecryptor.decrypt(-22047245700632L));
                    }
                    break;
                case R.id.sub_btn:
                    NavigationHelper.openSubmit(this);
                    break;
                case R.id.anot_tran_txt:
                    NavigationHelper.openAnotherTransaction(this);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws resultLayout into a bitmap, writes it as a JPEG into a folder under the public
     * Downloads directory, shows a toast and opens the file in a viewer. Any failure, including
     * the rethrown write error, is shown as a toast with the exception message.
     */
    public final void saveScreenshot() {
        // The name includes currentTimeMillis, so saves made in different milliseconds do not
        // overwrite each other.
        String fileName = getResources().getString(R.string.app_name) + StringDecryptor.decrypt(-22236224261656L) + System.currentTimeMillis() + StringDecryptor.decrypt(-22244814196248L);
        try {
            resultLayout.setDrawingCacheEnabled(true);
            // RGB_565 uses 2 bytes per pixel and has no alpha; a 1080×1920 layout takes about 4.1
            // MB. If the layout has not been measured yet, its width or height is 0 and
            // createBitmap throws, which ends up in the toast below.
            Bitmap bitmap = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(),
                    Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bitmap);
            resultLayout.draw(canvas);
            File sd = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + StringDecryptor.decrypt(-22266289032728L));
            // Creates the folder if it is missing; the result is not checked, and a failure shows
            // up when the file is created.
            sd.mkdirs();
            File file = new File(sd, fileName);
            file.createNewFile();
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                // JPEG at quality 100 keeps the most detail but gives the largest file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (IOException ex) {
                // Rethrown so the outer catch reports it as a toast.
                throw ex;
            } finally {
                // Closes the stream if it was opened but writing failed; an error while closing is
                // ignored.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException closeEx) {
                    }
                }
            }
            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
            // Open the saved image
            Intent openFile = new Intent(StringDecryptor.decrypt(-22274878967320L));
            Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + StringDecryptor.decrypt(-22390843084312L), file) : Uri.fromFile(file);
            openFile.setDataAndType(uri, StringDecryptor.decrypt(-22433792757272L));
            // Lets the receiving viewer read the content URI without holding storage permission
            // itself.
            openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(openFile);
        } catch (Throwable ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures resultLayout and saves it through ScreenshotHelper. The action argument then
     * decides the next step: one value shares the file, another stops after saving, and any other
     * value shows a progress bar while ScreenshotHelper handles the file. If no bitmap is
     * produced, a failure toast is shown.
     */
    public final void captureScreenshot(String action) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    // A StrictMode method is looked up by name and called statically with a null
                    // receiver; if the lookup or call fails, capture continues anyway.
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-22468152495640L));
                    m.invoke(null);
                } catch (Exception ex) {
                }
            }
            Bitmap bitmap = null;
            // Capture runs only when this flag check returns 0; any other value leaves the bitmap
            // null and leads to the failure toast.
            if (FeatureFlags.isEnabled(1) == 0) {
                bitmap = ScreenshotHelper.capture(resultLayout);
            }
            if (bitmap != null) {
                ScreenshotHelper.prepare();
                // Save file to device
                File file = ScreenshotHelper.saveBitmap(bitmap, StringDecryptor.decrypt(-22597001514520L) + NavigationHelper.getTransactionId() + StringDecryptor.decrypt(-22657131056664L), this);
                if (action.equalsIgnoreCase(StringDecryptor.decrypt(-22678605893144L))) {
                    ScreenshotHelper.shareFile(file, this);
                } else if (action.equalsIgnoreCase(StringDecryptor.decrypt(-22704375696920L))) {
                    // Nothing more to do for this action.
                } else {
                    Drawable customProgress = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    // With a maximum of 3 and progress 0, the bar starts empty; showProgress
                    // receives it together with the handler to drive updates.
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(customProgress);
                    ScreenshotHelper.showProgress(file, 0, progressBar, handler, this, StringDecryptor.decrypt(-22743030402584L));
                }
            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_success);
        try {
            // Assign
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTransactionText= findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            submitButton= findViewById(R.id.sub_btn);
            // Font
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-20690036035096L));
            // Click
            submitButton.setOnClickListener(this);
            anotherTransactionText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            // resultLayout is the area captured by download and share.
            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The screen is filled only when all four extras are present; if any is missing, the
            // views keep their layout defaults.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-20784525315608L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-20818885053976L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-20844654857752L)) != null &&
                    getIntent().getStringExtra(StringDecryptor.decrypt(-20874719628824L)) != null) {
                getIntent().getStringExtra(StringDecryptor.decrypt(-20891899498008L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-20926259236376L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-20952029040152L));
                responseJson = getIntent().getStringExtra(StringDecryptor.decrypt(-20982093811224L));
                amountText.setText(amount);
                // Called after the views are bound, since it writes into them.
                populateResult(responseJson);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            boolean allPermissionsGranted = grantResults.length > 0;
            // An empty grantResults, as when the request is interrupted, counts as denied and does
            // not resume the pending action.
            for (int grantResult : grantResults) {
                // The first denied result is enough to treat the whole request as denied.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted == false) {
                boolean someDenied = false;
                for (String permission : permissions) {
                    // If any permission can still show a rationale, the method returns without the
                    // settings dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    } else {
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            someDenied = true;
                        }
                    }
                }
                // Reached only when no permission needs a rationale and at least one is still not
                // granted.
                if (someDenied) {
                    // you need to go to setting activity (permission denied permanently).
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(getResources().getString(R.string.apPerDailogTitle));
                    alertDialogBuilder
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int id) {
                                    Intent intent = new Intent(StringDecryptor.decrypt(-20449517866520L));
                                    // Builds a URI for this app's own package, for the settings
                                    // screen opened by the intent.
                                    Uri uri = Uri.fromParts(StringDecryptor.decrypt(-20647086362136L), TwalletSucess.this.getPackageName(), null);
                                    intent.setData(uri);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener())
                            .setCancelable(false);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            } else {
                // Only code 2, used by the download and share clicks, resumes an action; a grant
                // for any other code does nothing here.
                if (requestCode == 2) {
                    if (downloadMode) {
                        // Download resumes through saveScreenshot rather than the helper used when
                        // the permission was already held.
                        saveScreenshot();
                    } else if (shareMode) {
                        captureScreenshot(StringDecryptor.decrypt(-22171799752216L));
                    } else {
                        captureScreenshot(StringDecryptor.decrypt(-22197569555992L));
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

}
