/*
 * Shows the outcome of an RD early close and offers follow-up actions on it. onCreate reads four
 * intent extras and passes the response string to showDetails, which builds the table, titles and
 * the set of visible footer actions. Footer taps either navigate, send a follow-up request through
 * submitRequest, or capture resultLayout as an image. A follow-up request is answered in
 * onResponse, which reads the action field that submitRequest set. On API 23+, download and share
 * first need the legacy permissions; otherwise they request them with code 2, and
 * onRequestPermissionsResult resumes the task named by shareMode and downloadMode.
 */
package com.welrivel.ui.rdPrecloser;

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

public class RDPreCloserSuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Holds the most recent parsed reply; each onResponse call replaces it.
     */
    public ServerResponse response;
    public Button submitButton;
    public TextView printText;
    public TextView downloadText;
    public TextView shareText;
    public TextView addFavText;
    public TextView anotTranText;
    public TextView amountText;
    public LinearLayout resultLayout;
    public TableLayout tableLayout;
    public TextView successTitle;
    public TextView successSubTitle;
    public Typeface typeface;
    public final RequestFactory helper = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * Raw response string taken from the intent and parsed by showDetails.
     */
    public String responseData;
    public String amount;
    /**
     * Set only by submitRequest, before the request goes out; onResponse compares it to decide
     * what a successful reply means, and it stays null until the first request.
     */
    public String action;
    /**
     * Replaced in showDetails from the parsed data, then sent as the add-favourite parameter.
     */
    public String favouriteValue = StringDecryptor.decrypt(-119577363058200L);
    /**
     * shareMode and downloadMode record which footer tap led to a permission request, so the
     * permission callback can resume that task; a download or share tap leaves exactly one of them
     * true.
     */
    public boolean shareMode = false;
    public  boolean downloadMode =false;
    /**
     * Replaced in showDetails only when the add-beneficiary flag matches; it is sent with the
     * add-beneficiary request and passed to openDetails on success.
     */
    public String beneficiaryId = StringDecryptor.decrypt(-119581658025496L);
    public  ProgressBar progressBar;



    /**
     * Created on the thread that builds the activity and handed to
     * ScreenshotHelper.saveWithProgress.
     */
    public  final Handler handler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_success);
        // A failed lookup is only logged, so later code that touches an unset field throws inside
        // its own try block. printText gets no listener here; showDetails attaches one only when
        // the beneficiary flag matches.
        try {

            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotTranText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            submitButton = findViewById(R.id.sub_btn);
            // Font passed to TableRenderer for the result rows.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-119585952992792L));
            submitButton.setOnClickListener(this);
            anotTranText.setOnClickListener(this);
            addFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            // resultLayout is the view that both screenshot paths capture.
            resultLayout = findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // All four extras must be non-null before anything is filled in; otherwise the layout
            // keeps its defaults. RDPrematureCloseTpin writes these same keys.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-119680442273304L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-119714802011672L)) != null &&

                    getIntent().getStringExtra(StringDecryptor.decrypt(-119740571815448L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-119770636586520L)) != null) {

                // This extra and the next are read but their values are not kept.
                getIntent().getStringExtra(StringDecryptor.decrypt(-119787816455704L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-119822176194072L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-119847945997848L));
                responseData = getIntent().getStringExtra(StringDecryptor.decrypt(-119878010768920L));
                // The extra sets the amount first; showDetails then overwrites it with the amount
                // from the parsed data if parsing gets that far.
                amountText.setText(amount);
                showDetails(responseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public final void onClick(View v) {

        try {
            // The print_txt view acts as the add-beneficiary action, because showDetails relabels
            // it and attaches this listener.
            switch (v.getId()) {
                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.anot_tran_txt:
                    NavigationHelper.openTransactions(this);
                    break;
                case R.id.addtofav_txt:
                    submitRequest(EncodedStrings.addFavourite[0]);
                    break;
                case R.id.print_txt:
                    submitRequest(EncodedStrings.addBeneficiary[0]);
                    break;

                case R.id.download_txt:
                    // The flags are set before the permission check so that a later grant knows to
                    // save rather than share.
                    shareMode =false;
                    downloadMode = true;
                    String[] configKeys = Config.configKeys;
                    // Below API 23, permissions are granted at install, so the file is sent at
                    // once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            ScreenshotHelper.sendFile(configKeys[1], StringDecryptor.decrypt(-120908802919960L), resultLayout, findViewById(R.id.footer_card), this);

                        } else {
                            // Code 2 is the only request code whose grant
                            // onRequestPermissionsResult acts on.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);

                        }
                    } else {
                        ScreenshotHelper.sendFile(configKeys[1], StringDecryptor.decrypt(-120913097887256L), resultLayout, findViewById(R.id.footer_card), this);
                    }
                    break;

                case R.id.share_txt:
                    shareMode =true;
                    downloadMode = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            // shareScreenshot decides what to do by comparing this mode string
                            // with fixed values.
                            shareScreenshot(StringDecryptor.decrypt(-120917392854552L));

                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);

                        }
                    } else {
                        shareScreenshot(StringDecryptor.decrypt(-120943162658328L));
                    }
                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String output) {
        // Checks run in this order: timeout marker or empty output, then a reply with neither
        // message nor status, then update status, then the type branch, then the code branch for
        // logout or an error.
        try {

            // A null output throws here and ends in the catch, which shows the server error.
            if (output.equalsIgnoreCase(StringDecryptor.decrypt(-120977522396696L)) || output.isEmpty() || output.length() == 0) {

                AppMessageUtils.showTimeoutError(this);

                return;

            }

            response = new ServerResponse(output);

            // A null message or status counts as empty, so only a reply that lacks both gets the
            // generic error.
            if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 &&

                    (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {

                AppMessageUtils.showServerError(this);

            } else {

                // If the status is null but the message is not, this call throws and the catch
                // shows the server error.
                if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-121016177102360L))) {
                    AppMessageUtils.showUpdateDialog(this, response.getMessage());
                }else if (response.getType().length() != 0 && (response.getType().length() == 0 || response.getCode().length() == 0)) {

                    if (response.getType().equals(StringDecryptor.decrypt(-121054831808024L))) {

                        // If action is still null, this throws and the catch shows the server
                        // error.
                        if (action.equalsIgnoreCase(EncodedStrings.addFavourite[0])) {

                            // The filled icon and the non-clickable state stop a second
                            // add-favourite request.
                            addFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                            addFavText.setClickable(false);
                            AppUtils.showToast(this, response.getData());
                        }else if (action.equalsIgnoreCase(EncodedStrings.addBeneficiary[0])) {

                            // Opens the details view with the beneficiaryId from showDetails and
                            // the accounts from the reply.
                            NavigationHelper.openDetails(beneficiaryId,response.getFromAccount(),response.getToAccount(),response.getData(),this);
                        }


                    } else {

                        AppMessageUtils.showErrorMessage(this, response.getData());

                    }
                } else {

                    // A code that matches the fixed value forces a logout; any other code shows
                    // the message as an error.
                    if (response.getCode().equalsIgnoreCase(StringDecryptor.decrypt(-121041946906136L))) {

                        AppMessageUtils.forceLogout(this, response.getMessage());

                    } else {

                        AppMessageUtils.showErrorMessage(this, response.getMessage());

                    }
                }
            }


        } catch (Exception e) {

            // Any exception while parsing or handling the reply ends as the generic server error.
            AppMessageUtils.showServerError(this);

        }

    }

    /**
     * Builds and sends the request for the given action.
     */
    public final void submitRequest(String actionName) {
        try {
            // action is stored before the request is built, so onResponse can interpret the reply.
            // Index 0 of each EncodedStrings array is the action name and index 1 is its parameter
            // key.
            action=actionName;
            requestParams = helper.createRequest(this, actionName);
            if (action.equalsIgnoreCase(EncodedStrings.addFavourite[0])) {
                requestParams.put(EncodedStrings.addFavourite[1], favouriteValue);
            } else if (action.equalsIgnoreCase(EncodedStrings.addBeneficiary[0])) {
                requestParams.put(EncodedStrings.addBeneficiary[1], beneficiaryId);
            }

            // Offline, no task is created, yet action has already changed.
            if (AppUtils.isOnline(this)) {
                SubmitTask task = new SubmitTask();
                task.context = this;
                task.listener = this;
                // The task runs asynchronously and returns its output to onResponse through
                // listener.
                task.execute(RequestParams.encode(requestParams));
            } else {
                AppMessageUtils.showNetworkError(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the screen from the response data.
     */

    public final void showDetails(final String responseData) {
        // hasMap is a nested map that holds the download, share, add-beneficiary and favourite
        // flags; the flag for another transaction comes from the top level. A missing nested map
        // throws, and the steps after it are skipped.
        try {
            final RequestParams parser = (RequestParams) new ObfuscatedParser().parseString(responseData);
            RequestParams hasMap = (RequestParams) parser.get(StringDecryptor.decrypt(-119895190638104L));
            TableRenderer.render(AppMessageUtils.toSafeString(parser.get(StringDecryptor.decrypt(-119968205082136L))), tableLayout, typeface, this);
            amountText.setText(AppMessageUtils.toSafeString(parser.get(StringDecryptor.decrypt(-120049809460760L))));
            // An empty title value, or one equal to the fixed value, falls back to a fixed title;
            // any other value is shown as it is.
            if (AppMessageUtils.toSafeString(parser.get(StringDecryptor.decrypt(-120079874231832L))).isEmpty() || AppMessageUtils.toSafeString(parser.get(StringDecryptor.decrypt(-120152888675864L))).equalsIgnoreCase(StringDecryptor.decrypt(-120225903119896L)))
                successTitle.setText(StringDecryptor.decrypt(-120230198087192L));
            else
                successTitle.setText(AppMessageUtils.toSafeString(parser.get(StringDecryptor.decrypt(-120264557825560L))));

            successSubTitle.setText(AppMessageUtils.toSafeString(parser.get(StringDecryptor.decrypt(-120337572269592L))));

            setVisibilityByFlag(downloadText, AppMessageUtils.toSafeString(hasMap.get(StringDecryptor.decrypt(-120436356517400L))));
            setVisibilityByFlag(shareText, AppMessageUtils.toSafeString(hasMap.get(StringDecryptor.decrypt(-120487896124952L))));
            // When the flag matches, the print view turns into the add-beneficiary action.
            // Otherwise it is hidden and never gets a click listener.
            if (AppMessageUtils.toSafeString(hasMap.get(StringDecryptor.decrypt(-120526550830616L))).equalsIgnoreCase(StringDecryptor.decrypt(-120590975340056L))) {

                printText.setText(getResources().getString(R.string.add_ben_footer));
                printText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.benf_icon_shape, 0, 0);
                printText.setOnClickListener(this);

                // If the nested value is null, toString throws and the catch skips the favourite
                // visibility, favouriteValue and anotTranText steps.
                beneficiaryId = ((RequestParams) parser.get(StringDecryptor.decrypt(-120599565274648L))).get(StringDecryptor.decrypt(-120668284751384L)).toString().trim();
            }else{
                printText.setVisibility(View.GONE);
            }
            setVisibilityByFlag(addFavText, AppMessageUtils.toSafeString(hasMap.get(StringDecryptor.decrypt(-120698349522456L))));

            favouriteValue = AppMessageUtils.toSafeString(parser.get(StringDecryptor.decrypt(-120762774031896L)));

            setVisibilityByFlag(anotTranText, AppMessageUtils.toSafeString(parser.get(StringDecryptor.decrypt(-120805723704856L))));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the view only when flag equals the fixed value, ignoring case; any other value, empty
     * included, hides it. flag must be non-null, so callers pass toSafeString output.
     */
    public final void setVisibilityByFlag(TextView textView, String flag) {

        if (flag.equalsIgnoreCase(StringDecryptor.decrypt(-120968932462104L)))
            textView.setVisibility(View.VISIBLE);
        else
            textView.setVisibility(View.GONE);


    }

    /**
     * Back does nothing; the user leaves through the submit button (home) or the
     * another-transaction action.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Saves a screenshot of the result to the Downloads folder and opens it.
     */

    public final void saveScreenshot() {

        // The name joins the app name, a fixed separator, the current milliseconds and a fixed
        // suffix, so saves made at different milliseconds get different names.
        String fileName = (getResources().getString(R.string.app_name) + StringDecryptor.decrypt(-121132141219352L) + System.currentTimeMillis() + StringDecryptor.decrypt(-121140731153944L));
        try {

            Bitmap screenshot = null;
            resultLayout.setDrawingCacheEnabled(true);
            // The RGB_565 bitmap takes the layout's current size; a zero width or height makes
            // createBitmap throw, which the outer catch shows as a toast.
            screenshot = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(screenshot);
            resultLayout.draw(canvas);

            // A subfolder of the public Downloads directory; mkdirs does nothing harmful if the
            // folder already exists.
            File output = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + StringDecryptor.decrypt(-121162205990424L));

            output.mkdirs();

            File file = new File(output, fileName);

            file.createNewFile();
            FileOutputStream outputStream = null;
            // The stream is closed in finally whether or not compression succeeds; quality 100 is
            // the highest JPEG setting.
            try {

                outputStream = new FileOutputStream(file);
                screenshot.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
            } catch (IOException e) {
                throw e;
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }


            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT)
                    .show();

            Intent viewFile = new Intent(StringDecryptor.decrypt(-121170795925016L));
            // From API 24 a file URI passed to another app throws FileUriExposedException, so a
            // FileProvider URI is used, with the package name plus a fixed suffix as authority.
            // Older versions use a plain file URI.
            viewFile.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + StringDecryptor.decrypt(-121286760042008L), file) : Uri.fromFile(file), StringDecryptor.decrypt(-121329709714968L));
            // Lets the viewer app read the content URI.
            viewFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(viewFile);
        } catch (Throwable e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Takes a screenshot of the result and hands it on according to the given mode.
     */
    public final void shareScreenshot(String mode) {

        try {
            Bitmap screenshot = null;


                    // On API 24+, calls a no-argument static StrictMode method whose name comes
                    // from StringDecryptor, and ignores any failure.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        try {
                            StrictMode.class.getMethod(StringDecryptor.decrypt(-121364069453336L)).invoke(null);
                        } catch (Exception ignored) {
                        }
                    }

                    // A capture is taken only when feature state 1 is 0; otherwise screenshot
                    // stays null and the failure toast is shown.
                    if (FeatureFlags.getState(1) == 0) {

                        screenshot = ScreenshotHelper.captureView(resultLayout);
                    }

                    if (screenshot != null) {

                        ScreenshotHelper.prepare();
                        // The file name joins a fixed prefix, the reference id and a fixed suffix;
                        // prepare runs before the save.
                        File picFile = ScreenshotHelper.saveBitmap(screenshot, StringDecryptor.decrypt(-121492918472216L) + NavigationHelper.getReferenceId()  + StringDecryptor.decrypt(-121553048014360L), this);
                        // There are three outcomes: one mode value shares the file, another stops
                        // after saving, and any other value saves again with a progress bar.
                        if (mode.equalsIgnoreCase(StringDecryptor.decrypt(-121574522850840L)))
                            ScreenshotHelper.shareFile(picFile, this);
                        else if (!mode.equalsIgnoreCase(StringDecryptor.decrypt(-121600292654616L))) {
                            Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                            // The bar is built in code and not added to a layout here; with max 3
                            // and the drawable, it is handed to saveWithProgress along with
                            // handler.
                            progressBar = new ProgressBar(this);
                            progressBar.setProgress(0);

                            progressBar.setMax(3);

                            progressBar.setProgressDrawable(drawable);
                            ScreenshotHelper.saveWithProgress(picFile, 0, progressBar, handler, this, StringDecryptor.decrypt(-121638947360280L));
                        }
                    } else {
                        AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
                    }


        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty result counts as denied
            boolean permissionGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (!permissionGranted) {

                // mSave becomes true when some permission is still denied and no rationale is due.
                boolean mSave = false;
                for (String permission : permissions) {
                    // When any permission calls for a rationale, the method checks again, discards
                    // the result and returns without asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    } else if (ContextCompat.checkSelfPermission(this, permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        mSave = true;
                    }
                }

                // Permanently denied: point the user to the app settings
                if (mSave) {
                    // The dialog cannot be dismissed by tapping outside it, so the user must pick
                    // a button; the positive one opens this package's settings screen through an
                    // intent whose action and scheme come from StringDecryptor.
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(StringDecryptor.decrypt(-119345434824216L),
                                            Uri.fromParts(StringDecryptor.decrypt(-119543003319832L), RDPreCloserSuccessActivity.this.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }

            } else if (requestCode == 2) {
                if (downloadMode) {
                    saveScreenshot();
                }
                else if (shareMode) {
                    shareScreenshot(StringDecryptor.decrypt(-121067716709912L));
                } else {
                    shareScreenshot(StringDecryptor.decrypt(-121093486513688L));
                }

            }


        } catch (Exception ignored) {
        }
    }


}
