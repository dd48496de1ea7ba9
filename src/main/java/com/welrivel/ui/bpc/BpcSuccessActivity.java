/*
 * Shows a transaction receipt built from a response string passed in an intent extra, and lets the
 * user download, share or print a capture of the receipt layout, or add the transaction to
 * favourites. onCreate binds the views and click listeners, then hands the extra to showReceipt,
 * which parses it, fills the table and titles, keeps the share message and shows each action only
 * when its flag matches a decoded value. On API 23+, download, share and print first check storage
 * permissions; when these are missing, the shareRequested and downloadRequested flags record which
 * action onRequestPermissionsResult should resume. Add-to-favourites sends shareMsg through
 * SubmitTask, and the reply comes back to onResponse, which uses action to tell which request it
 * answers.
 */
package com.welrivel.ui.bpc;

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

/**
 * Implements ResponseListener so that SubmitTask, given this instance as its listener, delivers
 * the favourite reply to onResponse here.
 */
public class BpcSuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Typeface tf;
    public TableLayout table_lay;
    public TextView download_txt, print_txt, share_txt, addtofav_txt, success_title, success_sub_title, anot_tran_txt, amout_txt;
    public Button sub_btn;
    /**
     * shareMsg starts as a decoded default and is replaced in showReceipt; submitFavourite sends
     * whatever it holds when tapped, so a receipt that failed to parse before that step leaves the
     * default in place.
     */
    public String action,  shareMsg = StringDecryptor.decrypt(-34279312559640L);
    public LinearLayout reult_lay;
    public ServerResponse response;

    /**
     * storage builds the base request for an action, and submitFavourite replaces requestParams
     * with a new one on each call.
     */
    public final RequestFactory storage = new RequestFactory();
    public RequestParams requestParams = new RequestParams();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpc_success);
        try {
            download_txt = findViewById(R.id.download_txt);
            print_txt = findViewById(R.id.print_txt);
            share_txt = findViewById(R.id.share_txt);
            addtofav_txt = findViewById(R.id.addtofav_txt);
            table_lay = findViewById(R.id.table_lay);
            success_title = findViewById(R.id.success_title);
            success_sub_title = findViewById(R.id.success_sub_title);
            anot_tran_txt = findViewById(R.id.anot_tran_txt);
            amout_txt = findViewById(R.id.amout_txt);
            sub_btn = findViewById(R.id.sub_btn);
            // This runs in the same try as the listener wiring, so if the font asset cannot be
            // loaded, the listeners below and the reult_lay lookup are skipped and reult_lay stays
            // null.
            tf = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-34283607526936L));
            sub_btn.setOnClickListener(this);
            anot_tran_txt.setOnClickListener(this);
            addtofav_txt.setOnClickListener(this);
            download_txt.setOnClickListener(this);
            share_txt.setOnClickListener(this);
            print_txt.setOnClickListener(this);
            reult_lay = findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A receipt is drawn only when all three extras are non-null; BpcTpinActivity sends
            // each value under both the key checked here and the key read below.
            if ((getIntent().getStringExtra(StringDecryptor.decrypt(-34378096807448L)) != null) && (getIntent().getStringExtra(StringDecryptor.decrypt(-34412456545816L)) != null) && (getIntent().getStringExtra(StringDecryptor.decrypt(-34438226349592L)) != null)) {
               getIntent().getStringExtra(StringDecryptor.decrypt(-34455406218776L));
               getIntent().getStringExtra(StringDecryptor.decrypt(-34489765957144L));
               // The full response string comes from the third extra, read under its second key.
               showReceipt(getIntent().getStringExtra(StringDecryptor.decrypt(-34515535760920L)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty override, so the back key does nothing here; the user leaves through sub_btn or
     * anot_tran_txt.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Parses respo into a top-level map and a nested map. The nested map holds the download,
     * share, print and favourite flags, while the another-transaction flag sits at the top level.
     * Every step shares one try, so an exception (for example a missing nested map, which makes
     * the first content.get throw) leaves the later views as the layout defined them.
     */
    public void showReceipt(String respo) {
        try {
            RequestParams params = (RequestParams) new ObfuscatedParser().parseString(respo);
            RequestParams content = (RequestParams) params.get(StringDecryptor.decrypt(-34532715630104L));
            TableRenderer.render(AppMessageUtils.toSafeString(params.get(StringDecryptor.decrypt(-34605730074136L))), table_lay, tf, this);
            amout_txt.setText(AppMessageUtils.toSafeString(params.get(StringDecryptor.decrypt(-34687334452760L))));
            // Example: when the first checked field is non-empty and the second does not match the
            // decoded value, the title comes from a third field; an empty first field, or a match,
            // sets a fixed decoded title.
            if (!(AppMessageUtils.toSafeString(params.get(StringDecryptor.decrypt(-34717399223832L)))).isEmpty() && !AppMessageUtils.toSafeString(params.get(StringDecryptor.decrypt(-34790413667864L))).equalsIgnoreCase(StringDecryptor.decrypt(-34863428111896L))) {
                success_title.setText(AppMessageUtils.toSafeString(params.get(StringDecryptor.decrypt(-34902082817560L))));
            } else {
                success_title.setText(StringDecryptor.decrypt(-34867723079192L));
            }
            success_sub_title.setText(AppMessageUtils.toSafeString(params.get(StringDecryptor.decrypt(-34975097261592L))));
            // Kept for submitFavourite, which sends it under the favourite key.
            shareMsg = AppMessageUtils.toSafeString(params.get(StringDecryptor.decrypt(-35073881509400L)));
            setVisibleIf(download_txt, AppMessageUtils.toSafeString(content.get(StringDecryptor.decrypt(-35116831182360L))));
            setVisibleIf(share_txt, AppMessageUtils.toSafeString(content.get(StringDecryptor.decrypt(-35168370789912L))));
            setVisibleIf(print_txt, AppMessageUtils.toSafeString(content.get(StringDecryptor.decrypt(-35207025495576L))));
            setVisibleIf(addtofav_txt, AppMessageUtils.toSafeString(content.get(StringDecryptor.decrypt(-35245680201240L))));
            setVisibleIf(anot_tran_txt, AppMessageUtils.toSafeString(params.get(StringDecryptor.decrypt(-35310104710680L))));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.download_txt:
                    // Both flags are set before the permission check so that
                    // onRequestPermissionsResult, on request code 2, knows to resume the download.
                    shareRequested = false;
                    downloadRequested = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            // Captures the receipt layout together with the footer card; after a
                            // permission grant, the resume path calls saveAndOpenScreenshot
                            // instead.
                            ScreenshotHelper.downloadView(Config.downloadParams[1], StringDecryptor.decrypt(-35413183925784L), reult_lay, findViewById(R.id.footer_card), this);
                        } else {
                            // Request code 2 is the only code onRequestPermissionsResult resumes
                            // an action for.
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else
                        ScreenshotHelper.downloadView(Config.downloadParams[1], StringDecryptor.decrypt(-35417478893080L), reult_lay, findViewById(R.id.footer_card), this);
                    break;
                case R.id.share_txt:
                    shareRequested = true;
                    downloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            shareScreenshot(StringDecryptor.decrypt(-35421773860376L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        shareScreenshot(StringDecryptor.decrypt(-35447543664152L));
                    }
                    break;
                case R.id.print_txt:
                    // Clearing both flags makes the resume path fall through to its print branch.
                    shareRequested = false;
                    downloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            shareScreenshot(StringDecryptor.decrypt(-35597867519512L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                        }
                    } else {
                        shareScreenshot(StringDecryptor.decrypt(-35597867519512L));
                    }
                    break;
                case R.id.addtofav_txt:
                    // onResponse compares action against this same entry to recognise the
                    // favourite reply.
                    submitFavourite(EncodedStrings.favouriteParams[0]);
                    break;
                case R.id.sub_btn:
                    NavigationHelper.openNext(this);
                    break;
                case R.id.anot_tran_txt:
                    NavigationHelper.openAnotherTransaction(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows tv only when s equals the decoded flag, ignoring case; any other value, including
     * empty, sets GONE so it takes no layout space. A null s throws, and the caller's try catches
     * it.
     */
    public void setVisibleIf(TextView tv, String s) {
        if (s.equalsIgnoreCase(StringDecryptor.decrypt(-35473313467928L)))
            tv.setVisibility(View.VISIBLE);
        else
            tv.setVisibility(View.GONE);
    }

    /**
     * Created with the looper of the thread that builds the activity; scheduleProgress receives it
     * together with the progress bar.
     */
    public final Handler handler = new Handler();
    public ProgressBar progressBar;

    /**
     * Captures reult_lay, saves it under a name that contains NavigationHelper.getReference(), and
     * then acts on shareType. On API 24+ it first invokes, by reflection, a no-argument static
     * StrictMode method whose name is decoded at runtime, and swallows any failure.
     */
    public void shareScreenshot(String shareType) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    StrictMode.class.getMethod(StringDecryptor.decrypt(-35868450459160L)).invoke(null);
                } catch (Exception ignored) {
                }
            }
            Bitmap bitmap = null;
            // The capture runs only when FeatureFlags.isEnabled(1) returns 0; any other result
            // leaves bitmap null and shows the failed-screenshot toast.
            if (FeatureFlags.isEnabled(1) == 0) {
                bitmap = ScreenshotHelper.captureView(reult_lay);
            }
            if (bitmap != null) {
                // prepare is called before saveBitmap writes the file.
                ScreenshotHelper.prepare();
                File imageFile = ScreenshotHelper.saveBitmap(bitmap, StringDecryptor.decrypt(-35997299478040L) + NavigationHelper.getReference() + StringDecryptor.decrypt(-36057429020184L), this);
                // There are three outcomes: the first decoded type shares the file; the second
                // decoded type stops after saving; any other type goes to scheduleProgress with a
                // new progress bar.
                if (shareType.equalsIgnoreCase(StringDecryptor.decrypt(-36078903856664L)))
                    ScreenshotHelper.shareFile(imageFile, this);
                else if (!shareType.equalsIgnoreCase(StringDecryptor.decrypt(-36104673660440L))) {
                    Drawable draw = getResources().getDrawable(R.drawable.circular_progress_bar);
                    // The bar is built in code and not added to a layout here; its max of 3 and
                    // the handler go to scheduleProgress.
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(draw);
                    ScreenshotHelper.scheduleProgress(imageFile, 0, progressBar, handler, this, StringDecryptor.decrypt(-36143328366104L));
                }
            } else {
                AppUtils.showToast(this , getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These are set by the download, share and print clicks and read only by
     * onRequestPermissionsResult.
     */
    public boolean shareRequested = false;
    public boolean downloadRequested = false;




    /**
     * Draws reult_lay into a bitmap of its current size, writes it as a JPEG at quality 100 into a
     * folder under the public Downloads directory, shows a toast, and then opens the file with an
     * intent whose action and MIME type are decoded. The file name joins the app name, a decoded
     * separator, currentTimeMillis and a decoded suffix, so calls made in different milliseconds
     * write different files.
     */
    public void saveAndOpenScreenshot() {
        String mPath = getResources().getString(R.string.app_name) + StringDecryptor.decrypt(-35636522225176L) + System.currentTimeMillis() + StringDecryptor.decrypt(-35645112159768L);
        try {
            // create bitmap screen capture
            View v1 = reult_lay;
            v1.setDrawingCacheEnabled(true);
            // A layout that has not been measured has width or height 0, which makes createBitmap
            // throw IllegalArgumentException; the outer catch then toasts its message. RGB_565
            // uses 2 bytes per pixel and has no alpha.
            Bitmap bitmap = Bitmap.createBitmap(reult_lay.getWidth(), reult_lay.getHeight(), Bitmap.Config.RGB_565);
            reult_lay.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bitmap);
            // The pixels come from this draw call into the canvas; the drawing-cache toggles above
            // do not feed the bitmap.
            v1.draw(canvas);

            File imageDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS) + StringDecryptor.decrypt(-35666586996248L));
            // The result is not checked, and mkdirs returns false when the folder already exists,
            // so the save goes on either way.
            boolean success = imageDirectory.mkdirs();

            final File imageFile = new File(imageDirectory, mPath);

            // This returns false for an existing file; FileOutputStream then overwrites it.
            boolean created = imageFile.createNewFile();
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(imageFile);
                int quality = 100;
                // When compress reports failure it becomes an IOException carrying the
                // failed-screenshot text, which is rethrown and shown by the outer toast.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream))
                    throw new IOException(getString(R.string.failed_to_take_ss));
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                throw e;
            } finally {
                // A second close on a closed FileOutputStream has no effect, and this one also
                // covers the exception path.
                if (outputStream != null) outputStream.close();
            }
            Toast.makeText(BpcSuccessActivity.this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(StringDecryptor.decrypt(-35675176930840L));

            Uri apkURI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkURI = FileProvider.getUriForFile(BpcSuccessActivity.this, BpcSuccessActivity.this.getApplicationContext().getPackageName() + StringDecryptor.decrypt(-35791141047832L), imageFile);
            } else {
                apkURI = Uri.fromFile(imageFile);
            }
            intent.setDataAndType(apkURI, StringDecryptor.decrypt(-35834090720792L));
            // Lets the receiving app read the content URI without holding storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        } catch (Throwable e) {
            // Catches Throwable, so a missing handler activity or an OutOfMemoryError also ends as
            // a toast showing the message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    


    /**
     * Checks run in order: a decoded sentinel or an empty string gives a timeout; an empty message
     * and an empty status give a server error; a decoded status gives the update dialog. After
     * that, a response whose code is empty, or whose code and flag are both set, is handled as an
     * error, and forceLogout runs when the flag matches. Example: code non-empty with flag empty
     * reaches the success check. Any exception, such as a null status or code, shows a server
     * error.
     */
    @Override
    public void onResponse(String decryptedResponse) {
        try {
            if (decryptedResponse.equalsIgnoreCase(StringDecryptor.decrypt(-35481903402520L)) || decryptedResponse.isEmpty() || decryptedResponse.length() == 0) {
                AppMessageUtils.showTimeoutError(this);
            } else {
                response = new ServerResponse(decryptedResponse);
                if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0 && (response.getStatus() == null ? "" : response.getStatus()).length() == 0)
                    AppMessageUtils.showServerError(this);
                else {
                    if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-35520558108184L)))
                        AppMessageUtils.showUpdateDialog(this, response.getMessage());
                    else if ((response.getCode().length() == 0 || (response.getCode().length() != 0 && response.getFlag().length() != 0))) {
                        if (response.getFlag().equalsIgnoreCase(StringDecryptor.decrypt(-35546327911960L)))
                            AppMessageUtils.forceLogout(this, response.getMessage());
                        else {
                            AppMessageUtils.showErrorMessage(this, response.getMessage());
                        }
                    } else {
                        if (response.getCode().equals(StringDecryptor.decrypt(-35559212813848L))) {
                            if (action.equalsIgnoreCase(EncodedStrings.favouriteParams[0])) {
                                // The icon turns filled and the view stops taking clicks, so the
                                // same transaction is not sent a second time.
                                addtofav_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                                addtofav_txt.setClickable(false);
                                AppUtils.showToast(this , response.getDetails());
                            }
                        } else {
                            AppMessageUtils.showErrorMessage(this, response.getDetails());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            AppMessageUtils.showServerError(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty grantResults array, as when the request is interrupted, counts as not
            // granted.
            boolean allGranted = grantResults.length > 0;
            for (int g : grantResults) {
                if (g != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                boolean shouldShowRationale = false;
                boolean permissionGiven = false;
                // The loop stops at the first permission that has a rationale; a permission that
                // is still denied and has no rationale sets permissionGiven, which leads to the
                // dialog.
                for (String p : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                        shouldShowRationale = true;
                        break;
                    } else if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                        permissionGiven = true;
                    }
                }
                if (shouldShowRationale) {
                    PermissionHelper.hasLegacyPermissions(BpcSuccessActivity.this);
                } else if (permissionGiven) {
                    new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button starts an activity for a decoded action,
                                    // with a URI built from a decoded scheme and this package's
                                    // name, in a new task.
                                    Intent intent = new Intent(StringDecryptor.decrypt(-34047384325656L),
                                            Uri.fromParts(StringDecryptor.decrypt(-34244952821272L), BpcSuccessActivity.this.getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BpcSuccessActivity.this.startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //do nothing
                                }
                            }).setCancelable(false).create().show();
                }
            } else if (requestCode == 2) {
                if (downloadRequested)
                    saveAndOpenScreenshot();
                else if (shareRequested)
                    shareScreenshot(StringDecryptor.decrypt(-35572097715736L));
                else
                    shareScreenshot(StringDecryptor.decrypt(-35597867519512L));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * action is stored first because onResponse reads it to match the reply. The favourite request
     * carries shareMsg, and it is sent only when AppUtils reports a network; otherwise a network
     * error is shown.
     */
    public void submitFavourite(String act) {
        try {
            action = act;
            requestParams = storage.create(this, action);
            if (action.equalsIgnoreCase(EncodedStrings.favouriteParams[0]))
                requestParams.put(EncodedStrings.favouriteParams[1], shareMsg);
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask st = new SubmitTask();
                st.context = this;
                st.listener = this;
                st.execute(requestParams.encode());
            } else
                AppMessageUtils.showNetworkError(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
