/*
 * Shows the receipt for a completed top-up and offers follow-up actions on it. onCreate reads the
 * amount and a server response string from the launching intent, and populateDetails parses that
 * string to fill the details table, titles and amount, store the reference number and show or hide
 * each action link. onClick routes taps to download, share, print, add-to-favourite, new
 * transaction or home. The three file actions first check PermissionHelper.hasPermissions and, if
 * it fails, request permissions with code 2 and record the chosen action in isShare and isDownload
 * so onRequestPermissionsResult can resume it. The favourite action sends a request through
 * SubmitTask, whose reply arrives in handleResponse.
 */
package com.welrivel.ui.btBiller.btTopup;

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

public class BtTopUpSuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    
    public Button subButton;
    public TextView anotherTranText;
    public TableLayout tableLayout;
    public TextView downloadText;
    public TextView printText;
    public TextView shareText;
    public TextView addToFavText;
    public TextView amountText;
    public String amount;
    /**
     * Replaced by submitRequest with a freshly built request each time one is sent.
     */
    public RequestParams requestParams = new RequestParams();
    public String responseData;
    public TextView successTitle;
    public TextView successSubTitle;
    public Typeface typeface;
    public ServerResponse response;
    /**
     * Overwritten by populateDetails with the reference from the response; submitRequest sends it
     * with the add-to-favourite request, so favouriting before the details load sends this initial
     * value.
     */
    public String referenceNo = StringDecryptor.decrypt(-38028819009048L);
    /**
     * Layout captured as the receipt image by the download, share, print and save paths.
     */
    public LinearLayout reultLay;
    /**
     * isShare and isDownload record which file action was tapped so onRequestPermissionsResult can
     * repeat it after a grant; both false means print.
     */
    public boolean isShare = false;
    public ProgressBar progressBar;
    /**
     * Created on the thread that builds the activity and handed to
     * ScreenshotHelper.shareWithProgress.
     */
    public final Handler handler = new Handler();
    public boolean isDownload = false;
    public final RequestFactory requestBuilder = new RequestFactory();
    /**
     * Action code of the last submitted request; handleResponse compares it to decide what a
     * success reply means.
     */
    public String actionType;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_top_up_success);

        // A single try block covers all lookups. If one fails, the listeners after it are never
        // bound, but the screen still opens.
        try {
            downloadText = (TextView) findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            shareText = (TextView) findViewById(R.id.share_txt);
            addToFavText = (TextView) findViewById(R.id.addtofav_txt);
            tableLayout = (TableLayout) findViewById(R.id.table_lay);
            successTitle = (TextView) findViewById(R.id.success_title);
            successSubTitle = (TextView) findViewById(R.id.success_sub_title);
            anotherTranText = (TextView) findViewById(R.id.anot_tran_txt);
            amountText = (TextView) findViewById(R.id.amout_txt);
            subButton = (Button) findViewById(R.id.sub_btn);
            // Loaded once here and reused by TableRenderer when populateDetails builds the details
            // table.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-38033113976344L));


            subButton.setOnClickListener(this);
            anotherTranText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);

            reultLay = (LinearLayout) findViewById(R.id.reult_lay);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // All four checked extras must be non-null. BtTopUpTpinConfActivity writes each value
            // under both these keys and the keys read below, so the two sets arrive together; if
            // any is missing, the views keep their layout contents.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-38127603256856L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-38161962995224L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-38187732799000L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-38217797570072L)) != null) {

                getIntent().getStringExtra(StringDecryptor.decrypt(-38234977439256L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-38269337177624L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-38295106981400L));
                responseData = getIntent().getStringExtra(StringDecryptor.decrypt(-38325171752472L));

                // Shown first from the intent, then overwritten by the amount inside the response
                // if populateDetails gets that far.
                amountText.setText(amount);

                populateDetails(responseData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the receipt from the response string. Each step runs in order inside one try, so the
     * first exception (unparseable text, a missing nested action object, a null flag value) stops
     * all later steps and leaves those views as they were.
     */
    public final void populateDetails(String responseData) {
        try {
            ObfuscatedParser parser = new ObfuscatedParser();

            RequestParams jsonObject = (RequestParams) parser.parseString(responseData);
            // Nested object holding the flags for the download, share, print and favourite links;
            // if it is absent, the first action.get call below throws and no link visibility
            // changes.
            RequestParams action = (RequestParams) jsonObject.get(StringDecryptor.decrypt(-38342351621656L));

            String detailsString = AppMessageUtils.asString(jsonObject.get(StringDecryptor.decrypt(-38415366065688L)));

            // TableRenderer builds the table rows from the details string with the asset typeface
            // loaded in onCreate.
            TableRenderer.render(detailsString, tableLayout, typeface, this);

            String tranAmount = AppMessageUtils.asString(jsonObject.get(StringDecryptor.decrypt(-38496970444312L)));
            amountText.setText(tranAmount);

            String status = AppMessageUtils.asString(jsonObject.get(StringDecryptor.decrypt(-38527035215384L)));
            // The response's own title is used only when the status is non-empty and a second
            // field does not match a fixed value, ignoring case; otherwise a fixed title is shown.
            if (!status.isEmpty() && !AppMessageUtils.asString(jsonObject.get(StringDecryptor.decrypt(-38600049659416L))).equalsIgnoreCase(StringDecryptor.decrypt(-38673064103448L))) {
                successTitle.setText(AppMessageUtils.asString(jsonObject.get(StringDecryptor.decrypt(-38711718809112L))));
            } else {
                successTitle.setText(StringDecryptor.decrypt(-38677359070744L));
            }

            String message = AppMessageUtils.asString(jsonObject.get(StringDecryptor.decrypt(-38784733253144L)));
            successSubTitle.setText(message);

            // Kept for the add-to-favourite request that submitRequest builds.
            referenceNo = AppMessageUtils.asString(jsonObject.get(StringDecryptor.decrypt(-38883517500952L)));

            String downloadStatus = AppMessageUtils.asString(action.get(StringDecryptor.decrypt(-38926467173912L)));
            setVisibilityByFlag(downloadText, downloadStatus);

            String shareStatus = AppMessageUtils.asString(action.get(StringDecryptor.decrypt(-38978006781464L)));
            setVisibilityByFlag(shareText, shareStatus);

            String printStatus = AppMessageUtils.asString(action.get(StringDecryptor.decrypt(-39016661487128L)));
            setVisibilityByFlag(printText, printStatus);

            String addToFavStatus = AppMessageUtils.asString(action.get(StringDecryptor.decrypt(-39055316192792L)));
            setVisibilityByFlag(addToFavText, addToFavStatus);

            String anotherTransaction = AppMessageUtils.asString(jsonObject.get(StringDecryptor.decrypt(-39119740702232L)));
            // Unlike the four links above, this flag is read from the top-level object, not from
            // action.
            setVisibilityByFlag(anotherTranText, anotherTransaction);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the six tappable views. For the three file actions it sets isShare and isDownload
     * before any permission check, so the permission callback knows which action to resume.
     */
    @Override
    public final void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.download_txt:
                    isShare = false;
                    isDownload = true;

                    // From API 23 permissions are granted at runtime, so they are checked first;
                    // below 23 they are granted at install and the action runs directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        String[] permission = Config.fileOptions;
                        if (PermissionHelper.hasPermissions(BtTopUpSuccessActivity.this)) {
                            // With permission already held, download hands the receipt layout and
                            // the footer_card view to ScreenshotHelper.shareFile with the second
                            // entry of Config.fileOptions.
                            ScreenshotHelper.shareFile(permission[1], StringDecryptor.decrypt(-39222819917336L), reultLay, findViewById(R.id.footer_card), BtTopUpSuccessActivity.this);
                        } else {
                            // Request code 2 is the only code onRequestPermissionsResult acts on
                            // after a grant.
                            requestPermissions(PermissionHelper.getPermissions(), 2);
                        }
                    } else {
                        String[] permission = Config.fileOptions;
                        ScreenshotHelper.shareFile(permission[1], StringDecryptor.decrypt(-39227114884632L), reultLay, findViewById(R.id.footer_card), BtTopUpSuccessActivity.this);
                    }
                    break;

                case R.id.share_txt:
                    isShare = true;
                    isDownload = false;

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionHelper.hasPermissions(BtTopUpSuccessActivity.this)) {
                            shareScreenshot(StringDecryptor.decrypt(-39231409851928L));
                        } else {
                            requestPermissions(PermissionHelper.getPermissions(), 2);
                        }
                    } else {
                        shareScreenshot(StringDecryptor.decrypt(-39257179655704L));
                    }
                    break;

                // Print sets both flags false, which the permission callback reads as print.
                case R.id.print_txt:
                    isShare = false;
                    isDownload = false;

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionHelper.hasPermissions(BtTopUpSuccessActivity.this)) {
                            shareScreenshot(StringDecryptor.decrypt(-39407503511064L));
                        } else {
                            requestPermissions(PermissionHelper.getPermissions(), 2);
                        }
                    } else {
                        shareScreenshot(StringDecryptor.decrypt(-39407503511064L));
                    }
                    break;

                case R.id.anot_tran_txt:
                    // Another transaction and the submit button leave through NavigationHelper and
                    // do not touch the flags.
                    NavigationHelper.openNewTransaction(this);
                    break;

                case R.id.addtofav_txt:
                    // The first favouriteKeys entry is the favourite action code; submitRequest
                    // also checks it to attach the reference number.
                    submitRequest(EncodedStrings.favouriteKeys[0]);
                    break;

                case R.id.sub_btn:
                    NavigationHelper.goHome(BtTopUpSuccessActivity.this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a request for actionCode with RequestFactory, adds the reference number when the code
     * is the favourite action, and sends it with SubmitTask when the network is up. actionType is
     * set first so handleResponse can match the reply to this request.
     */
    public final void submitRequest(String actionCode) {
        try {
            actionType = actionCode;
            requestParams = requestBuilder.create(this, actionCode);

            if (actionType.equalsIgnoreCase(EncodedStrings.favouriteKeys[0])) {
                requestParams.put(EncodedStrings.favouriteKeys[1], referenceNo);
            }

            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = this;
                submitTask.listener = this;
                // The task gets this activity as both context and listener, so handleResponse
                // receives its result.
                submitTask.execute(RequestParams.serialize(requestParams));
            } else {
                // With no network nothing is sent and actionType still holds the new code.
                AppMessageUtils.showNoNetwork(BtTopUpSuccessActivity.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty body, so the system back action does nothing and super is not called.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Sorts a server reply into alerts. A null reply throws on the first check and, like any
     * exception here, shows the default error.
     */
    @Override
    public final void handleResponse(String responseString) {
        try {
            // A reply equal to a fixed marker, ignoring case, or an empty reply counts as no
            // response.
            if (!responseString.equalsIgnoreCase(StringDecryptor.decrypt(-39291539394072L)) && !responseString.isEmpty() && responseString.length() != 0) {
                response = new ServerResponse(responseString);
                String message = response.getMessage();
                if (message == null) {
                    message = "";
                }
                // If both message and status code are null or empty there is nothing to show, so
                // the default error appears and the method returns.
                if (message.length() == 0) {
                    String statusCode = response.getStatusCode();
                    if (statusCode == null) {
                        statusCode = "";
                    }
                    if (statusCode.length() == 0) {
                        AppMessageUtils.showDefaultError(BtTopUpSuccessActivity.this);
                        return;
                    }
                }
                if (response.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-39330194099736L))) {
                    AppMessageUtils.showStatusAlert(BtTopUpSuccessActivity.this, response.getMessage());
                } else if (response.getResultCode().length() != 0 && (response.getResultCode().length() == 0 || response.getErrorCode().length() == 0)) {
                    // A matching result code means success; only the favourite action reacts to
                    // it, any other action code shows nothing.
                    if (response.getResultCode().equals(StringDecryptor.decrypt(-39368848805400L))) {

                        if (actionType.equalsIgnoreCase(EncodedStrings.favouriteKeys[0])) {
                            // The filled icon and the disabled click keep the same receipt from
                            // being favourited twice.
                            addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                            addToFavText.setClickable(false);
                            AppUtils.showMessage(this, response.getResponseBody());
                        }
                    } else {
                        AppMessageUtils.showAlert(BtTopUpSuccessActivity.this, response.getResponseBody());
                    }
                } else if (response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-39355963903512L))) {
                    AppMessageUtils.showErrorCodeAlert(BtTopUpSuccessActivity.this, response.getMessage());
                } else {
                    AppMessageUtils.showAlert(BtTopUpSuccessActivity.this, response.getMessage());
                }
            } else {
                AppMessageUtils.showNoResponse(BtTopUpSuccessActivity.this);
            }
        } catch (Exception e) {
            AppMessageUtils.showDefaultError(BtTopUpSuccessActivity.this);
        }
    }

    /**
     * Captures reultLay, saves it through ScreenshotHelper under a name built from
     * NavigationHelper.getReferenceNo(), then opens the file, shares it with a progress bar, or
     * stops after saving, depending on which fixed value shareOption matches.
     */
    public final void shareScreenshot(String shareOption) {
        try {
            Bitmap bitmap = null;
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    // On API 24 and up a no-argument static StrictMode method, named by a fixed
                    // string, is looked up and invoked by reflection; any failure is ignored so
                    // the capture still goes ahead.
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-39678086450712L));
                    m.invoke(null);
                } catch (Exception e) {
                }
            }
            // Capture happens only when FeatureFlags.isEnabled(1) returns 0; any other value
            // leaves bitmap null and leads to the failed-screenshot message below.
            if (FeatureFlags.isEnabled(1) == 0) {
                bitmap = ScreenshotHelper.captureView(reultLay);
            }

            if (bitmap != null) {
                // prepareCapture runs before saveBitmap; the returned File is what both branches
                // below use.
                ScreenshotHelper.prepareCapture();
                File imagePath = ScreenshotHelper.saveBitmap(bitmap, StringDecryptor.decrypt(-39806935469592L) + NavigationHelper.getReferenceNo() + StringDecryptor.decrypt(-39867065011736L), this);

                if (shareOption.equalsIgnoreCase(StringDecryptor.decrypt(-39888539848216L))) {

                    // Matching the first fixed value opens the saved image instead of sharing it.
                    ScreenshotHelper.openFile(imagePath, this);

                } else if (!shareOption.equalsIgnoreCase(StringDecryptor.decrypt(-39914309651992L))) {

                    // Reached when shareOption matches neither fixed value; an option equal to the
                    // second value ends with the file saved but not opened or shared.
                    Drawable dw = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    // The bar starts at 0 of a maximum of 3 and is passed with the handler to
                    // shareWithProgress.
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(dw);
                    ScreenshotHelper.shareWithProgress(imagePath, 0, progressBar, handler, this, StringDecryptor.decrypt(-39952964357656L));
                }

            }
            else {
                AppUtils.showMessage(this, this.getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws reultLay into a bitmap, writes it as a JPEG into a folder under the public Downloads
     * directory, then starts an activity for the file with a fixed action and MIME type. The name
     * joins the app name, a fixed separator, the current time in milliseconds and a fixed suffix,
     * so saves collide only within the same millisecond. Any Throwable ends in a toast with its
     * message.
     */
    public final void saveScreenshot() {
        String fileName = getResources().getString(R.string.app_name) + StringDecryptor.decrypt(-39446158216728L) + System.currentTimeMillis() + StringDecryptor.decrypt(-39454748151320L);
        try {
            View v = reultLay;
            v.setDrawingCacheEnabled(true);
            // RGB_565 drops alpha and uses 2 bytes per pixel, so a 1080 by 1920 layout needs about
            // 4 MB. A width or height of 0, as before layout, makes createBitmap throw.
            Bitmap bmp = Bitmap.createBitmap(reultLay.getWidth(), reultLay.getHeight(), Bitmap.Config.RGB_565);
            reultLay.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bmp);
            // The view is drawn at its current size into the canvas backed by bmp.
            v.draw(canvas);

            File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + StringDecryptor.decrypt(-39476222987800L));
            // mkdirs returns false when the folder already exists; a folder that cannot be made
            // surfaces as an IOException from createNewFile.
            fileDir.mkdirs();

            File file = new File(fileDir, fileName);
            file.createNewFile();
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting; a false return from compress becomes an
                // IOException carrying the failed-screenshot text.
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                    throw new IOException(getResources().getString(R.string.failed_to_take_ss));
                }
                fileOutputStream.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                // Closed in finally so the stream is released even when compress fails.
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();

            Intent intent;
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                Uri apkURI = FileProvider.getUriForFile(
                        BtTopUpSuccessActivity.this,
                        getApplicationContext()
                                .getPackageName() + StringDecryptor.decrypt(-39600777039384L), file);
                intent = new Intent(StringDecryptor.decrypt(-39484812922392L)).setDataAndType(apkURI, StringDecryptor.decrypt(-39643726712344L)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(StringDecryptor.decrypt(-39484812922392L)).setDataAndType(Uri.fromFile(file), StringDecryptor.decrypt(-39643726712344L)).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The read-grant flag lets the receiving app open the content URI.
            startActivity(intent);

        } catch (Throwable e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resumes the chosen file action once every requested permission is granted, or explains a
     * lasting denial.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            boolean allPermissionsGranted = grantResults.length > 0;
            // An empty grantResults, as when a request is interrupted, counts as denied.
            for (int i : grantResults) {
                if (i != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (!allPermissionsGranted) {
                boolean somePermissionsForeverDenied = false;
                for (String permission : permissions) {
                    // When Android would show a rationale for any permission, the user has not
                    // blocked further requests, so no dialog appears and the method returns after
                    // calling hasPermissions.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasPermissions(BtTopUpSuccessActivity.this);
                        return;
                    } else {
                        // Still denied with no rationale is treated as a permanent denial.
                        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                            somePermissionsForeverDenied = true;
                        }
                    }
                }
                if (somePermissionsForeverDenied) {
                    // The dialog cannot be dismissed by tapping outside; its positive button
                    // starts an activity for this package's URI in a new task, and its negative
                    // button only closes it.
                    AlertDialog alert = new AlertDialog.Builder(this)
                            .setTitle(this.getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(this.getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(this.getResources().getString(R.string.apPerOKBtn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public final void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(StringDecryptor.decrypt(-37796890775064L), Uri.fromParts(StringDecryptor.decrypt(-37994459270680L), BtTopUpSuccessActivity.this.getPackageName(), null));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            BtTopUpSuccessActivity.this.startActivity(intent);
                                        }
                                    }
                            )
                            .setNegativeButton(BtTopUpSuccessActivity.this.getResources().getString(R.string.cancel), new NoOpClickListener())

                            .setCancelable(false)
                            .create();
                    alert.show();
                }
            } else {
                // Only request code 2, the code onClick uses, resumes an action; isDownload wins
                // over isShare, and both false means print.
                if (requestCode == 2) {
                    if (isDownload) {
                        // After a grant, download resumes through saveScreenshot rather than
                        // through ScreenshotHelper.shareFile as on the direct path.
                        saveScreenshot();
                    } else if (isShare) {
                        shareScreenshot(StringDecryptor.decrypt(-39381733707288L));
                    } else {
                        shareScreenshot(StringDecryptor.decrypt(-39407503511064L));
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows textView only when value equals one fixed string, ignoring case; any other value,
     * including empty, sets GONE so it takes no space. A null value throws NullPointerException,
     * which the caller's catch absorbs.
     */
    public final void setVisibilityByFlag(TextView textView, String value) {
        if (value.equalsIgnoreCase(StringDecryptor.decrypt(-39282949459480L))) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
