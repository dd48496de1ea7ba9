/*
 * Lets the user pick an account, asks the server for a QR value for it, draws that value as a QR
 * image on screen, and can download or share a picture of the QR layout. onCreate binds the views,
 * fills the account spinner and records the current date. The submit button calls generateQrCode,
 * which sends a SubmitTask with this activity as its listener; the reply arrives in
 * handleScanResult, which stores qrText and starts QrBitmapTask. That task encodes qrText on a
 * worker thread through generateQrBitmap, and onPostExecute shows the bitmap and footer. The
 * download and share buttons set shareMode before checking or requesting permissions with request
 * code 2, so onRequestPermissionsResult can resume the same action.
 */
package com.welrivel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.welrivel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Calendar;

import unnamed.AccountSpinnerAdapter;
import unnamed.AccountUtils;
import unnamed.ActivityHelper;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.EncodedStrings;
import unnamed.FeatureFlags;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.PermissionHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScanCompletedListener;
import unnamed.ScreenshotHelper;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;

/**
 * Generate QR Code Activity
 */
public class GenerateQrCodeActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Filled once in onCreate from calendar; month is zero-based as Calendar.MONTH returns it,
     * which is why the file-naming code adds 1 (March is stored as 2).
     */
    public int year, month, day;
    /**
     * Captured when the screen opens, so the hour and minute later written into file names are
     * that moment, not the moment of saving.
     */
    public Calendar calendar;
    /**
     * Clickable containers whose ids send onClick to the download and share paths.
     */
    public LinearLayout shareLayout, downloadLayout;
    //Global vars
    public final RequestFactory accountLoader = new RequestFactory();
    /**
     * Hidden in onCreate and shown by onPostExecute only once a QR bitmap exists.
     */
    public RelativeLayout qrFooter;
    public ImageView qrImage;
    /**
     * Its selected position is validated before a request and then used as an index into
     * accountNames.
     */
    public Spinner accountSpinner;
    public ImageView backButton;
    /**
     * The view drawn into a bitmap by every save and share path; its size at capture time sets the
     * image size.
     */
    public LinearLayout qrLayout;
    public ImageView homeButton;
    public TextView titleText;
    /**
     * Backs the spinner adapter, so spinner positions and array indices match when the request is
     * built.
     */
    public String[] accountNames;
    /**
     * Set by generateQrCode to the first encoded table entry; handleScanResult builds a QR only
     * while it equals that entry.
     */
    public String selectedAccount;
    /**
     * Replaced by accountLoader.create on each request before the extra fields are added.
     */
    public RequestParams requestParams = new RequestParams();
    public SubmitTask qrTask;  //Task to handle server communication
    /**
     * Last parsed server reply, read field by field in handleScanResult.
     */
    public ServerResponse parsedResult;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, which calls isShowing on it and so
     * relies on onPreExecute having set it.
     */
    public ProgressDialog progressDialog;
    /**
     * Written on the worker thread by generateQrBitmap and read on the UI thread in onPostExecute
     * after the task ends; null there means encoding failed.
     */
    public Bitmap qrBitmap;
    /**
     * Reassigned by saveQrToStorage from the layout and by captureScreenshot as a new, unattached
     * ProgressBar.
     */
    public ProgressBar downloadProgress;
    /**
     * Set by saveQrToStorage and shareQrImage, then read by the media scan and the share intent.
     */
    public File savedFile;
    /**
     * Passed to ScreenshotHelper.saveWithProgress along with the progress bar.
     */
    public final Handler handler;

    /**
     * Remembers which button started a permission request: true means share, false means download.
     */
    public boolean shareMode = false;
    /**
     * Encoded by QrBitmapTask; replaced by the server value before each new task starts.
     */
    public String qrText;

    /**
     * Only sets qrText and handler; views are bound later in onCreate, so no view field is usable
     * before it runs.
     */
    public GenerateQrCodeActivity() {
        StringDecryptor.decrypt(-98845555920408L);
        qrText = StringDecryptor.decrypt(-98849850887704L);
        // A Handler built without a looper is bound to the looper of the thread constructing the
        // activity.
        handler = new Handler();
    }

    /**
     * Encodes the given text as a QR code and stores the result in the activity's QR bitmap.
     *
     * @param activity         activity that receives the bitmap
     * @param contentsToEncode text to encode
     */
    public static void generateQrBitmap(GenerateQrCodeActivity activity, String contentsToEncode) {
        // Runs on the QrBitmapTask worker thread. A failure to encode clears qrBitmap, which
        // onPostExecute reports; other failures are swallowed and qrBitmap keeps its previous value.
        try {
            // Read once before the loop; each unset matrix cell gets this colour and each set cell
            // gets black.
            int backgroundColor = activity.getResources().getColor(R.color.white);
            try {
                // The bitmap gets exactly the matrix's width and height, one pixel per matrix
                // cell.
                BitMatrix matrix = NavigationHelper.encodeQr(contentsToEncode);
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                // RGB_565 has no alpha, which is enough for two opaque colours; the field is
                // assigned before it is filled, but onPostExecute reads it only after
                // doInBackground returns.
                activity.qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        // One setPixel call per cell: a 200 by 200 matrix means 40,000 calls,
                        // which is why this runs on the worker thread.
                        activity.qrBitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : backgroundColor);
                    }
                }
            } catch (WriterException e) {
                // This null is what onPostExecute checks before hiding the footer and reporting a
                // server error.
                activity.qrBitmap = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the given layout, including its background, into a new bitmap.
     *
     * @param layoutToCapture layout to draw
     * @return bitmap holding the drawn layout
     */
    public static Bitmap captureLayout(LinearLayout layoutToCapture) {
        // Sized from the layout's current width and height; createBitmap rejects a zero size, so
        // this needs a layout that has already been measured.
        Bitmap capturedBitmap = Bitmap.createBitmap(layoutToCapture.getWidth(), layoutToCapture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capturedBitmap);
        // With no background drawable the canvas is filled white first, so areas the layout leaves
        // transparent do not come out transparent in the ARGB image.
        Drawable backgroundDrawable = layoutToCapture.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Draws the layout and its children over the base painted above.
        layoutToCapture.draw(canvas);
        return capturedBitmap;
    }

    /**
     * Handles the server response of the QR code request.
     *
     * @param result raw server response
     */
    @Override
    public final void handleScanResult(String result) {
        // Any exception, such as a null result or a null field read from parsedResult, ends in the
        // catch, which shows the server error.
        try {
            // A reply that equals a fixed marker string, or is empty, is reported as a timeout and
            // never parsed.
            if ((!result.equalsIgnoreCase(StringDecryptor.decrypt(-98922865331736L))) && (!result.isEmpty() && result.length() != 0)) {
                parsedResult = new ServerResponse(result);
                String message = parsedResult.getMessage() == null ? "" : parsedResult.getMessage();
                // Both message and status empty means the reply carried nothing usable; a null
                // status counts as empty here.
                if ((message.length() == 0) && (String.valueOf(parsedResult.getStatus() == null ? "" : parsedResult.getStatus())).length() == 0) {
                    AppMessageUtils.showServerError(this);
                } else {
                    // A status matching a fixed marker shows the update dialog and is checked
                    // before kind or error code.
                    if (parsedResult.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-98961520037400L))) {
                        AppMessageUtils.showUpdateDialog(this, parsedResult.getMessage());
                    } else if ((parsedResult.getKind().length() != 0) && (parsedResult.getKind().length() == 0 || parsedResult.getErrorCode().length() == 0)) {
                        if (parsedResult.getKind().equals(StringDecryptor.decrypt(-99000174743064L))) {
                            // Only a request sent for the first encoded entry leads to a QR;
                            // selectedAccount is recorded in generateQrCode.
                            if (selectedAccount.equalsIgnoreCase(EncodedStrings.encodedTableUpperQ[0])) {
                                qrText = parsedResult.getValue();
                                // A value equal to a fixed marker starts no task, so the screen
                                // keeps its current state.
                                if (!qrText.equalsIgnoreCase(StringDecryptor.decrypt(-99013059644952L))) {
                                    // A new task is made for each reply because an AsyncTask
                                    // instance can be executed only once.
                                    QrBitmapTask qrBitmapTask = new QrBitmapTask();
                                    qrBitmapTask.execute();
                                }
                            }
                        } else {
                            AppMessageUtils.showErrorMessage(this, parsedResult.getValue());
                        }
                    } else {
                        // An error code matching a fixed marker forces a logout; any other error
                        // code only shows the message.
                        if (parsedResult.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-98987289841176L))) {
                            AppMessageUtils.forceLogout(this, parsedResult.getMessage());
                        } else {
                            AppMessageUtils.showErrorMessage(this, parsedResult.getMessage());
                        }
                    }
                }
            } else {
                // Null-free but empty or marker replies end here as a timeout rather than a server
                // error.
                AppMessageUtils.showTimeoutError(this);
            }
        } catch (Exception e) {
            AppMessageUtils.showServerError(this);
        }
    }

    /**
     * This method is used to save QR code to phone's Download directory and open it
     */
    public final void saveQrToDownloads() {
        // App name, a fixed middle part, the current milliseconds and a fixed suffix; the
        // milliseconds keep names apart between saves.
        String fileName = getResources().getString(R.string.app_name) + StringDecryptor.decrypt(-100559247871512L) + System.currentTimeMillis() + StringDecryptor.decrypt(-100567837806104L);
        try {
            qrLayout.setDrawingCacheEnabled(true);
            // The image is produced by draw(canvas) below at the layout's current size, not taken
            // from the drawing cache.
            Bitmap bitmap = Bitmap.createBitmap(qrLayout.getWidth(), qrLayout.getHeight(), Bitmap.Config.RGB_565);
            qrLayout.setDrawingCacheEnabled(false);
            Canvas canvas = new Canvas(bitmap);
            qrLayout.draw(canvas);
            // The target is a subfolder of the public Downloads directory.
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString() + StringDecryptor.decrypt(-100589312642584L);
            File folder = new File(root);
            // The return value is ignored; an existing folder is fine, and a folder that cannot be
            // made shows up later when the stream opens.
            folder.mkdirs();
            File file = new File(folder, fileName);
            file.createNewFile();
            FileOutputStream fileOutputStream = null;
            // A write failure is passed on to the outer catch, so the success toast and the viewer
            // intent below do not run for this file.
            try {
                fileOutputStream = new FileOutputStream(file);
                // JPEG at quality 100; a false return is turned into an IOException carrying
                // failed_to_take_ss, which the outer catch shows as a toast.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                    throw new IOException(getString(R.string.failed_to_take_ss));
                }
                fileOutputStream.flush();
                // The finally block closes the stream again, which has no further effect on an
                // already closed FileOutputStream.
                fileOutputStream.close();
            } catch (IOException e) {
                throw e;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(StringDecryptor.decrypt(-100597902577176L));
            Uri downloadUri;
            // From API 24 a file URI given to another app throws FileUriExposedException, so a
            // FileProvider content URI is used, with an authority of package name plus a fixed
            // suffix.
            if (Build.VERSION.SDK_INT >= 24) {
                downloadUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + StringDecryptor.decrypt(-100713866694168L), file);
            } else {
                downloadUri = Uri.fromFile(file);
            }
            intent.setDataAndType(downloadUri, StringDecryptor.decrypt(-100756816367128L));
            // The read grant lets the viewing app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Throwable e) {
            // Catches Throwable, errors included; the toast shows the exception message, which can
            // be null.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Captures the QR code view, saves it as an image in external storage with progress
     * and lets the media scanner pick it up.
     */
    public final void saveQrToStorage() {
        try {
            String formattedDateWithCurrentTime;
            String formattedMonth;
            String currentTimeStamp;
            StringDecryptor.decrypt(-100005197090328L);
            // The cache is built here, but the image itself comes from captureLayout drawing the
            // layout afresh.
            qrLayout.setDrawingCacheEnabled(true);
            qrLayout.buildDrawingCache();
            Bitmap bm = captureLayout(qrLayout);
            FileOutputStream fos = null;
            try {
                // Directory under the external storage root, created below when missing.
                File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecryptor.decrypt(-100073916567064L));
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        // Reflectively calls a static StrictMode method named by an encoded
                        // string; any failure is ignored and saving goes on.
                        Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-100103981338136L));
                        m.invoke(null);
                    } catch (Exception e) {
                    }
                }
                File dir = filePath;
                if (!dir.exists()) dir.mkdirs();
                String.valueOf(month + 1);
                // Months below 10 get a fixed prefix: March (2) becomes prefix plus "3", while
                // November (10) becomes "11" with no prefix.
                formattedMonth = (month + 1) < 10 ? StringDecryptor.decrypt(-100232830357016L) + (month + 1) : String.valueOf(month + 1);
                // Seconds since the epoch, making names from the same minute differ.
                currentTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                // Hour and minute are joined with no separator, so 9:05 contributes "95" before
                // the seconds timestamp.
                formattedDateWithCurrentTime = StringDecryptor.decrypt(-100241420291608L) + year + StringDecryptor.decrypt(-100275780029976L) + formattedMonth + StringDecryptor.decrypt(-100284369964568L) + day + StringDecryptor.decrypt(-100292959899160L) + (calendar.get(Calendar.HOUR_OF_DAY)) + (calendar.get(Calendar.MINUTE)) + currentTimeStamp + StringDecryptor.decrypt(-100301549833752L);
                savedFile = new File(dir, formattedDateWithCurrentTime);
                Uri.fromFile(savedFile);
                // The stream is opened here but written only after the progress call below.
                fos = new FileOutputStream(savedFile);
                Drawable loadingSpinner = this.getResources().getDrawable(R.drawable.circular_progress_bar);
                // Progress bar taken from the layout, set to a 0 to 100 range before
                // ScreenshotHelper drives it.
                downloadProgress = findViewById(R.id.downlProg);
                downloadProgress.setProgress(0);
                downloadProgress.setMax(100);
                downloadProgress.setProgressDrawable(loadingSpinner);
                ScreenshotHelper.saveWithProgress(savedFile, 0, downloadProgress, handler, this, StringDecryptor.decrypt(-100323024670232L));
            } catch (Exception e) {
                e.printStackTrace();
                // fos can stay null here; the write block below then throws and returns before the
                // media scan.
                AppUtils.showToast(this, StringDecryptor.decrypt(-100387449179672L));
            }

            try {
                // PNG ignores the quality argument because it is lossless.
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here skips the media scan for a file that was not written.
                return;
            }

            try {
                // Registers the new file with the media scanner so gallery apps can see it;
                // ScanCompletedListener gets the callback.
                MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null, new ScanCompletedListener());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the selected account and sends the QR code request to the server.
     */
    public final void generateQrCode() {
        // The validator takes the positions of several dropdowns, so the single spinner is wrapped
        // in a one-element array.
        int[] spinnerPositions = {accountSpinner.getSelectedItemPosition()};
        // Returns true when a dropdown is invalid, and then no request is sent.
        boolean hasError = FormValidator.validateDropdowns(spinnerPositions, true, this);
        if (!hasError) {
            // The first encoded entry is both the request key and the value handleScanResult
            // compares against.
            String ACQLData = EncodedStrings.encodedTableUpperQ[0];
            try {
                selectedAccount = ACQLData;
                requestParams = accountLoader.create(this, ACQLData);
                // Without a network only the network error is shown and no task is created.
                if (AppUtils.isNetworkAvailable(this)) {
                    qrTask = new SubmitTask();
                    qrTask.listener = this; // Response listener of the task
                    qrTask.activity = this; // Calling activity of the task
                    int ACQLIndex = accountSpinner.getSelectedItemPosition();
                    // Name and mobile number come from shared preferences and are decoded, with an
                    // encoded default when a key is missing.
                    String name = AppUtils.decodeValue(getSharedPreferences(PrefKeys.prefsName, 0).getString(PrefKeys.nameKey, StringDecryptor.decrypt(-98914275397144L)));
                    String number = AppUtils.decodeValue(getSharedPreferences(PrefKeys.prefsName, 0).getString(PrefKeys.mobileKey, StringDecryptor.decrypt(-98918570364440L)));
                    // Account name at the spinner index plus mobile and name, under keys taken
                    // from table entries 1 to 3.
                    requestParams.put(EncodedStrings.encodedTableUpperQ[1], accountNames[ACQLIndex]);
                    requestParams.put(EncodedStrings.encodedTableUpperQ[2], number);
                    requestParams.put(EncodedStrings.encodedTableUpperQ[3], name);
                    // The reply returns through handleScanResult because the listener field was
                    // set to this activity.
                    qrTask.execute(RequestParams.encode(requestParams));
                } else {
                    AppMessageUtils.showNetworkError(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Captures the QR code view, saves it as an image in external storage
     * and opens a share chooser for it.
     */
    public final void shareQrImage() {
        try {
            String formattedDateWithCurrentTime;
            String formattedMonth;
            String currentTimeStamp;
            StringDecryptor.decrypt(-99068894219800L);
            // Builds the drawing cache, but the saved image comes from captureLayout below.
            qrLayout.buildDrawingCache();
            qrLayout.setDrawingCacheEnabled(true);
            qrLayout.buildDrawingCache();
            Bitmap bm = captureLayout(qrLayout);
            FileOutputStream fos = null;
            try {
                File filePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecryptor.decrypt(-99120433827352L));
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-99150498598424L));
                        m.invoke(null);
                    } catch (Exception e) {
                    }
                }
                File dir = filePath;
                if (!dir.exists()) dir.mkdirs();
                String.valueOf(month + 1);
                // Both branches give month + 1 with no padding, so March is written as "3".
                formattedMonth = month < 10 ? String.valueOf(month + 1) : String.valueOf(month + 1);
                currentTimeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                // Same naming pattern as saveQrToStorage: year, month, day, hour and minute joined
                // together, seconds timestamp, fixed suffix.
                formattedDateWithCurrentTime = StringDecryptor.decrypt(-99279347617304L) + year + StringDecryptor.decrypt(-99300822453784L) + formattedMonth + StringDecryptor.decrypt(-99309412388376L) + day + StringDecryptor.decrypt(-99318002322968L) + (calendar.get(Calendar.HOUR_OF_DAY)) + (calendar.get(Calendar.MINUTE)) + currentTimeStamp + StringDecryptor.decrypt(-99326592257560L);
                savedFile = new File(dir, formattedDateWithCurrentTime);
                fos = new FileOutputStream(savedFile);
            } catch (Exception e) {
                // On failure fos stays null, so the write block below fails and returns before
                // sharing.
                AppUtils.showToast(this, StringDecryptor.decrypt(-99348067094040L));
            }

            // If opening or writing the stream failed, the stream is closed and the chooser below
            // is not opened.
            try {
                // A false return from compress is treated as a failed write.
                if (!bm.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    throw new IOException();
                }
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                return;
            }

            getPackageManager();
            try {
                Intent intent = new Intent(StringDecryptor.decrypt(-99515570818584L));
                intent.setType(StringDecryptor.decrypt(-99631534935576L));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(StringDecryptor.decrypt(-99665894673944L), Uri.fromFile(savedFile));
                // The chooser wraps the send intent so the user picks the target app each time.
                startActivity(Intent.createChooser(intent, StringDecryptor.decrypt(-99786153758232L)));
            } catch (Exception e) {
                e.printStackTrace();
                // A failure to start the chooser is shown as a toast; the written file stays in
                // place.
                AppUtils.showToast(this, StringDecryptor.decrypt(-99833398398488L));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Captures the QR code view and, depending on the type, shares it or saves it with progress.
     *
     * @param type requested action
     */
    public final void captureScreenshot(String type) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    // Same reflective StrictMode call as the other save paths; failures are
                    // ignored.
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-100791176105496L));
                    m.invoke(null);
                } catch (Exception e) {
                }
            }
            Bitmap bm = null;
            // The layout is captured only when FeatureFlags.isEnabled(1) returns 0; otherwise bm
            // stays null and the failure toast is shown.
            if (FeatureFlags.isEnabled(1) == 0) {
                qrLayout.buildDrawingCache();
                qrLayout.setDrawingCacheEnabled(true);
                qrLayout.buildDrawingCache();
                bm = captureLayout(qrLayout);
            }
            if (bm != null) {
                // Called before saveBitmap writes the capture under a date-stamped name.
                ScreenshotHelper.prepare();
                //  Save the screenshot to a file or directory
                File file = ScreenshotHelper.saveBitmap(bm, StringDecryptor.decrypt(-100920025124376L) + NavigationHelper.getDateStamp() + StringDecryptor.decrypt(-100980154666520L), this);
                // Open up sharing pane
                if (type.equalsIgnoreCase(StringDecryptor.decrypt(-101001629503000L))) {
                    // A type matching the first marker shares the saved file.
                    ScreenshotHelper.shareFile(file, this);
                } else if (!type.equalsIgnoreCase(StringDecryptor.decrypt(-101027399306776L))) {
                    Drawable loadingSpinner = this.getResources().getDrawable(R.drawable.circular_progress_bar);
                    // This ProgressBar is created in code and not added to any layout, with a
                    // maximum of 3.
                    downloadProgress = new ProgressBar(this);
                    downloadProgress.setProgress(0);
                    downloadProgress.setMax(3);
                    downloadProgress.setProgressDrawable(loadingSpinner);
                    ScreenshotHelper.saveWithProgress(file, 0, downloadProgress, handler, this, StringDecryptor.decrypt(-101066054012440L));
                }
            } else {
                // Reached when the feature flag blocked the capture.
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks on the screen's buttons.
     *
     * @param clickView clicked view
     */
    @Override
    public final void onClick(View clickView) {
        try {
            // Runs for every click, before the id is matched.
            AppUtils.onViewClicked(this);
            switch (clickView.getId()) {
                case R.id.qrDownlaodLay:
                    shareMode = false;
                    try {
                        // From API 23 storage permissions are granted at runtime; below that they
                        // are granted at install, so the action runs directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (PermissionHelper.hasLegacyPermissions(GenerateQrCodeActivity.this)) {
                                saveQrToDownloads();
                            } else {
                                // Request code 2 brings the answer back to
                                // onRequestPermissionsResult, which reads shareMode to pick the
                                // action.
                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            }
                        } else {
                            saveQrToDownloads();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.back_btn:
                    NavigationHelper.navigateBack(this);
                    break;
                // Home runs the same back navigation as the back button.
                case R.id.home_btn:
                    NavigationHelper.navigateBack(this);
                    break;
                case R.id.sub_btn:
                    generateQrCode();
                    break;
                case R.id.qrShareLay:
                    // Set before the permission check so a later grant resumes sharing rather than
                    // downloading.
                    shareMode = true;
                    try {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (PermissionHelper.hasLegacyPermissions(GenerateQrCodeActivity.this)) {
                                captureScreenshot(StringDecryptor.decrypt(-99017354612248L));
                            } else {
                                requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                            }
                        } else {
                            captureScreenshot(StringDecryptor.decrypt(-99043124416024L));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the views, click listeners, the account spinner and the current date.
     *
     * @param savedInstanceState saved state to restore from
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Layout inflation sits outside the try, so a failure there propagates; a failure inside
        // the try leaves later fields unbound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr_code);
        try {
            new ActivityHelper().setup(this);
            backButton = findViewById(R.id.back_btn);
            qrLayout = findViewById(R.id.qrll);
            homeButton = findViewById(R.id.home_btn);
            titleText = findViewById(R.id.service_title);
            qrImage = findViewById(R.id.qr_image);
            qrFooter = findViewById(R.id.qr_footer);
            // Hidden until a QR bitmap is ready.
            qrFooter.setVisibility(View.GONE);
            TextView username = findViewById(R.id.txt_cust_name);
            // Shows the decoded customer name from preferences, with an encoded default.
            username.setText(AppUtils.decodeValue(getSharedPreferences(PrefKeys.prefsName, 0).getString(PrefKeys.nameKey, StringDecryptor.decrypt(-98854145855000L))));
            backButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            titleText.setText(getResources().getString(R.string.genr_qr));

            //Share and Download button prepare
            shareLayout = findViewById(R.id.qrShareLay);
            downloadLayout = findViewById(R.id.qrDownlaodLay);
            shareLayout.setOnClickListener(this);
            downloadLayout.setOnClickListener(this);

            accountSpinner = findViewById(R.id.spinner_from_acc);
            ((Button) findViewById(R.id.sub_btn)).setOnClickListener(this);

            // Account names are loaded through AccountUtils with an encoded argument and feed both
            // the adapter and the request.
            accountNames = AccountUtils.loadAccountNames(this, StringDecryptor.decrypt(-98858440822296L)); //Get account names
            AccountSpinnerAdapter adapter = new AccountSpinnerAdapter(this, accountNames, 0);
            adapter.setDropDownViewResource(R.layout.custom_spinner_items);
            accountSpinner.setAdapter(adapter);

            // The whole spinner row forwards its click to the spinner so the dropdown opens from
            // anywhere in the row.
            findViewById(R.id.from_acc_spnr_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Open spinner to display all the list of accounts
                    accountSpinner.performClick();
                }
            });
            // Date taken once here; the save and share file names reuse these values.
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to get the result after granting permission by user
     *
     * @param requestCode  request code
     * @param permissions  requested permissions
     * @param grantResults grant results
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 9 is ignored completely.
        if (requestCode == 9) return;
        try {
            boolean allGranted = true;
            // Any denied result makes allGranted false; an empty result array leaves it true, so
            // code 2 then proceeds to the action.
            for (int result : grantResults) allGranted &= (result == PackageManager.PERMISSION_GRANTED);
            if (!allGranted) {
                boolean somePermissionsDenied = false;
                for (String perm : permissions) {
                    // If any permission should show a rationale, the method calls
                    // hasLegacyPermissions and returns without the settings dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                        PermissionHelper.hasLegacyPermissions(GenerateQrCodeActivity.this);
                        return;
                    } else if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                        somePermissionsDenied = true;
                    }
                }
                if (somePermissionsDenied) {
                    // Permission is denied forever, show user dailog to change manually.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.apPerDailogTitle)).setMessage(getResources().getString(R.string.apPerDilogMsg)).setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            // Opens this app's settings screen through a package URI; NEW_TASK is
                            // added to the intent.
                            Intent intent = new Intent(StringDecryptor.decrypt(-98514843438616L), Uri.fromParts(StringDecryptor.decrypt(-98712411934232L), GenerateQrCodeActivity.this.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            GenerateQrCodeActivity.this.startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new NegativeButtonListener()).setCancelable(false).create().show();
                }
                // After any denial the pending download or share is dropped.
                return;
            }
            // All permission granted - Proceed further flow
            if (requestCode == 2) {
                // After a grant, each button runs the same action it runs when the permission is
                // already held.
                if (shareMode) {
                    captureScreenshot(StringDecryptor.decrypt(-99017354612248L));
                } else {
                    saveQrToDownloads();
                }
            }
        } catch (Exception e) {
        }
    }

    // Back navigation is disabled on this screen
    @Override
    public final void onBackPressed() {
    }

    /**
     * Inner, non-static task, so it reads and writes the activity's qrText, qrBitmap,
     * progressDialog and views directly.
     */
    public final class QrBitmapTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final void onPreExecute() {
            try {
                super.onPreExecute();
                // Modal progress dialog with encoded title and message, shown on the UI thread
                // before the work starts.
                progressDialog = ProgressDialog.show(GenerateQrCodeActivity.this, StringDecryptor.decrypt(-98746771672600L), StringDecryptor.decrypt(-98751066639896L));
                WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
                // Dims the screen behind the dialog to 70 percent.
                lp.dimAmount = 0.7f;
                progressDialog.getWindow().setAttributes(lp);
                progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // A transparent window background leaves only the dialog content visible over the
                // dimmed screen.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            } catch (Exception e) {
            }
        }

        /**
         * Builds the QR code bitmap in background
         */
        @Override
        public final Void doInBackground(Void... voids) {
            try {
                // A null qrText is encoded as an empty string.
                generateQrBitmap(GenerateQrCodeActivity.this, qrText == null ? "" : qrText);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            if (progressDialog.isShowing()) progressDialog.dismiss();
            //Finally update the view
            if (qrBitmap == null) {
                // Keeps the footer hidden when encoding failed.
                qrFooter.setVisibility(View.GONE);
                AppMessageUtils.showServerError(GenerateQrCodeActivity.this);
                return;
            }
            // Shows the new QR image and reveals the footer with the download and share actions.
            qrImage.setImageBitmap(qrBitmap);
            qrFooter.setVisibility(View.VISIBLE);
        }
    }
}
