/*
 * Shows the success receipt for a postpaid broadband payment and offers follow-up actions on it.
 * onCreate binds the views and, when all four required intent extras are present, passes the
 * response data to populateDetails. populateDetails fills the details table, amount and titles,
 * stores favouriteData and shows or hides each action according to its flag. Taps in onClick lead
 * to sendRequest for add-to-favourite, to captureScreenshot or ScreenshotHelper for download,
 * share and print, or to navigation. On API 23 and up, storage actions need permissions first; the
 * isShare and isDownload flags set before the request tell onRequestPermissionsResult which
 * capture mode to run once they are granted.
 */
package com.welrivel.ui.btBrodPostpaid;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.AbstractMap;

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

public class BtBroadPostpaidSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public LinearLayout resultLayout;
    public TableLayout tableLayout;
    public TextView amountText;
    public TextView successTitle;
    public TextView successSubTitle;
    public TextView downloadText;
    public TextView printText;
    public TextView shareText;
    public TextView anotherTransactionText;
    public TextView addToFavText;
    public Button submitButton;
    public Typeface typeface;
    /**
     * Sent with the favourite request. populateDetails replaces it with a value from the response
     * data, so a favourite request made before that runs carries this initial value.
     */
    public String favouriteData = StringDecryptor.decrypt(-46124832362008L);
    public final RequestFactory requestFactory = new RequestFactory();
    public RequestParams requestParams = new RequestParams();
    /**
     * isShare and isDownload record the last storage action tapped, so onRequestPermissionsResult
     * can resume it after a permission request. Print clears both flags.
     */
    public boolean isShare = false;
    public boolean isDownload = false;
    public String requestType;
    public ProgressBar progressBar;
    /**
     * Holds the latest parsed reply; handleResponse reads all of its status, code and message
     * fields from here.
     */
    public ServerResponse response;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; it is
     * handed to ScreenshotHelper.sendWithProgress.
     */
    public final Handler handler = new Handler();
    public String amount;
    public String responseData;

    /**
     * Records the request type first, because handleResponse later compares requestType to decide
     * what a success reply means. It then builds the parameters through RequestFactory and sends
     * them serialised on a SubmitTask.
     */
    public final void sendRequest(String type) {
        try {
            this.requestType = type;
            this.requestFactory.getClass();
            this.requestParams = RequestFactory.create(this, type);
            String currentType = this.requestType;
            String[] keys = EncodedStrings.encodedTableUpperG;
            // Only the type at index 0 of encodedTableUpperG, which onClick uses for
            // add-to-favourite, adds favouriteData, under the key at index 1.
            if (currentType.equalsIgnoreCase(keys[0])) {
                this.requestParams.put(keys[1], this.favouriteData);
            }
            // With no network nothing is sent, but requestType already holds the new type.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.context = this;
                // The activity registers itself as the task's listener, so its own handleResponse
                // is the ResponseListener method tied to this request.
                submitTask.listener = this;
                RequestParams params = this.requestParams;
                params.getClass();
                submitTask.execute(RequestParams.serialize(params));
            } else {
                AppMessageUtils.showNoConnectionError(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves an image of resultLayout to a timestamped file and then shares it, only saves it, or
     * sends it with progress, depending on mode. Exceptions are printed and the action is dropped.
     */
    public final void captureScreenshot(String mode) {
        try {
            // On API 24 and up, a static no-argument StrictMode method named by a decrypted string
            // is invoked by reflection before any file is written. Any failure there is ignored
            // and the capture goes on.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    StrictMode.class.getMethod(StringDecryptor.decrypt(-47563646406168L)).invoke(null);
                } catch (Exception ignored) {
                }
            }
            // Capture runs only when FeatureFlags.getFlag(1) returns 0. Otherwise bitmap stays
            // null and the failure toast below is shown.
            Bitmap bitmap = FeatureFlags.getFlag(1) == 0 ? ScreenshotHelper.captureView(this.resultLayout) : null;
            if (bitmap != null) {
                ScreenshotHelper.prepareStorage();
                File file = ScreenshotHelper.saveBitmap(bitmap, StringDecryptor.decrypt(-47692495425048L) + NavigationHelper.getTimestamp() + StringDecryptor.decrypt(-47752624967192L), this);
                // Mode matching the first constant shares the saved file, and mode matching the
                // second stops after saving. Any other mode, such as the print constant, goes
                // through sendWithProgress with a new ProgressBar that runs from 0 to 3.
                if (mode.equalsIgnoreCase(StringDecryptor.decrypt(-47774099803672L))) {
                    ScreenshotHelper.shareImage(file, this);
                } else if (!mode.equalsIgnoreCase(StringDecryptor.decrypt(-47799869607448L))) {
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    ProgressBar bar = new ProgressBar(this);
                    this.progressBar = bar;
                    bar.setProgress(0);
                    this.progressBar.setMax(3);
                    this.progressBar.setProgressDrawable(drawable);
                    ScreenshotHelper.sendWithProgress(file, 0, this.progressBar, this.handler, this, StringDecryptor.decrypt(-47838524313112L));
                }
            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A flag equal to the constant, ignoring case, sets VISIBLE (0). Any other value, including an
     * empty string, sets GONE (8). A null flag throws on equalsIgnoreCase.
     */
    public final void updateVisibility(TextView view, String flag) {
        if (flag.equalsIgnoreCase(StringDecryptor.decrypt(-47378962812440L))) {
            view.setVisibility(0);
        } else {
            view.setVisibility(8);
        }
    }

    /**
     * Parses the response data into a map and copies its fields into the views. The order matters:
     * favouriteData is stored before the visibility flags are read, so a failure in a flag lookup
     * does not lose it.
     */
    public final void populateDetails(String data) {
        try {
            AbstractMap details = (RequestParams) new ObfuscatedParser().parse(data);
            // options is a map nested inside the parsed details. The download, share, print and
            // add-to-favourite flags are read from it, while the another-transaction flag comes
            // from details itself.
            AbstractMap options = (RequestParams) details.get(StringDecryptor.decrypt(-46438364974616L));
            TableRenderer.render(AppMessageUtils.asString(details.get(StringDecryptor.decrypt(-46511379418648L))), this.tableLayout, this.typeface, this);
            // Overwrites the amount that onCreate set from the intent extra with the value from
            // the response data.
            this.amountText.setText(AppMessageUtils.asString(details.get(StringDecryptor.decrypt(-46592983797272L))));
            // The response title is used only when it is non-empty and not equal to one fixed
            // constant. Otherwise a fixed fallback title is shown.
            if (!AppMessageUtils.asString(details.get(StringDecryptor.decrypt(-46623048568344L))).isEmpty() && !AppMessageUtils.asString(details.get(StringDecryptor.decrypt(-46696063012376L))).equalsIgnoreCase(StringDecryptor.decrypt(-46769077456408L))) {
                this.successTitle.setText(AppMessageUtils.asString(details.get(StringDecryptor.decrypt(-46807732162072L))));
            } else {
                this.successTitle.setText(StringDecryptor.decrypt(-46773372423704L));
            }
            this.successSubTitle.setText(AppMessageUtils.asString(details.get(StringDecryptor.decrypt(-46880746606104L))));
            this.favouriteData = AppMessageUtils.asString(details.get(StringDecryptor.decrypt(-46979530853912L)));
            updateVisibility(this.downloadText, AppMessageUtils.asString(options.get(StringDecryptor.decrypt(-47022480526872L))));
            updateVisibility(this.shareText, AppMessageUtils.asString(options.get(StringDecryptor.decrypt(-47074020134424L))));
            updateVisibility(this.printText, AppMessageUtils.asString(options.get(StringDecryptor.decrypt(-47112674840088L))));
            updateVisibility(this.addToFavText, AppMessageUtils.asString(options.get(StringDecryptor.decrypt(-47151329545752L))));
            updateVisibility(this.anotherTransactionText, AppMessageUtils.asString(details.get(StringDecryptor.decrypt(-47215754055192L))));
        } catch (Exception e) {
            // Any failure, such as a missing options map or a wrong cast, stops filling at that
            // step. Views set earlier keep their new values, and later ones keep their layout
            // defaults.
            e.printStackTrace();
        }
    }

    /**
     * Turns a raw reply into UI feedback. The checks run in a set order: empty reply, unusable
     * reply, status constant, result code, then error code.
     */
    @Override
    public final void handleResponse(String result) {
        try {
            // A reply equal to one constant, or an empty reply, goes straight to the
            // empty-response error.
            if (!result.equalsIgnoreCase(StringDecryptor.decrypt(-47387552747032L)) && !result.isEmpty() && result.length() != 0) {
                ServerResponse serverResponse = new ServerResponse(result);
                this.response = serverResponse;
                String errorMessage = serverResponse.getErrorMessage();
                String empty = "";
                // The reply is treated as unusable only when both errorMessage and status are null
                // or empty.
                if ((errorMessage == null ? "" : errorMessage).length() == 0) {
                    String status = this.response.getStatus();
                    if ((status != null ? status : empty).length() == 0) {
                        AppMessageUtils.showGenericError(this);
                        return;
                    }
                }
                // If errorMessage is set but status is null, this call throws, and the catch below
                // shows the generic error.
                if (this.response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-47426207452696L))) {
                    AppMessageUtils.showStatusDialog(this, this.response.getErrorMessage());
                } else if (this.response.getResultCode().length() != 0 && (this.response.getResultCode().length() == 0 || this.response.getErrorCode().length() == 0)) {
                    if (this.response.getResultCode().equals(StringDecryptor.decrypt(-47464862158360L))) {
                        // Success for the favourite request fills the icon and makes the button
                        // stop taking taps. A success code for any other request type changes
                        // nothing.
                        if (this.requestType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                            this.addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                            this.addToFavText.setClickable(false);
                            AppUtils.showToast(this, this.response.getResultMessage());
                        }
                    } else {
                        AppMessageUtils.showMessageDialog(this, this.response.getResultMessage());
                    }
                } else if (this.response.getErrorCode().equalsIgnoreCase(StringDecryptor.decrypt(-47451977256472L))) {
                    AppMessageUtils.showCodeDialog(this, this.response.getErrorMessage());
                } else {
                    AppMessageUtils.showMessageDialog(this, this.response.getErrorMessage());
                }
            } else {
                AppMessageUtils.showEmptyResponseError(this);
            }
        } catch (Exception ignored) {
            AppMessageUtils.showGenericError(this);
        }
    }

    /**
     * Dispatches taps by view id. Exceptions from any action are printed and swallowed, so a
     * failed tap leaves the screen as it was.
     */
    @Override
    public final void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.addtofav_txt:
                    sendRequest(EncodedStrings.encodedTableUpperG[0]);
                    break;
                case R.id.anot_tran_txt:
                    NavigationHelper.navigateBack(this);
                    break;
                case R.id.download_txt:
                    // The flags are set before any permission request, so
                    // onRequestPermissionsResult can tell a download from a share.
                    this.isShare = false;
                    this.isDownload = true;
                    // Runtime permissions exist only from API 23, so below that the action runs
                    // directly. Request code 2 is the only code onRequestPermissionsResult acts
                    // on.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionHelper.hasPermissions(this)) {
                            // Download passes the result layout and the footer card to
                            // ScreenshotHelper.downloadReceipt. If permission is granted later,
                            // onRequestPermissionsResult resumes the download through
                            // captureScreenshot instead.
                            ScreenshotHelper.downloadReceipt(Config.DOWNLOAD_TYPES[1], StringDecryptor.decrypt(-47318833270296L), this.resultLayout, findViewById(R.id.footer_card), this);
                        } else {
                            requestPermissions(PermissionHelper.getPermissions(), 2);
                        }
                    } else {
                        ScreenshotHelper.downloadReceipt(Config.DOWNLOAD_TYPES[1], StringDecryptor.decrypt(-47323128237592L), this.resultLayout, findViewById(R.id.footer_card), this);
                    }
                    break;
                case R.id.share_txt:
                    this.isShare = true;
                    this.isDownload = false;
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionHelper.hasPermissions(this)) {
                            captureScreenshot(StringDecryptor.decrypt(-47327423204888L));
                        } else {
                            requestPermissions(PermissionHelper.getPermissions(), 2);
                        }
                    } else {
                        captureScreenshot(StringDecryptor.decrypt(-47353193008664L));
                    }
                    break;
                case R.id.print_txt:
                    // Print clears both flags, and onRequestPermissionsResult reads that as the
                    // print case. Every print path uses the same mode constant.
                    this.isShare = false;
                    this.isDownload = false;
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (PermissionHelper.hasPermissions(this)) {
                            captureScreenshot(StringDecryptor.decrypt(-47524991700504L));
                        } else {
                            requestPermissions(PermissionHelper.getPermissions(), 2);
                        }
                    } else {
                        captureScreenshot(StringDecryptor.decrypt(-47524991700504L));
                    }
                    break;
                case R.id.sub_btn:
                    NavigationHelper.navigateHome(this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_bt_broad_postpaid_success);
        try {
            this.downloadText = (TextView) findViewById(R.id.download_txt);
            this.printText = (TextView) findViewById(R.id.print_txt);
            this.shareText = (TextView) findViewById(R.id.share_txt);
            this.addToFavText = (TextView) findViewById(R.id.addtofav_txt);
            this.tableLayout = (TableLayout) findViewById(R.id.table_lay);
            this.successTitle = (TextView) findViewById(R.id.success_title);
            this.successSubTitle = (TextView) findViewById(R.id.success_sub_title);
            this.anotherTransactionText = (TextView) findViewById(R.id.anot_tran_txt);
            this.amountText = (TextView) findViewById(R.id.amout_txt);
            this.submitButton = (Button) findViewById(R.id.sub_btn);
            // The typeface is loaded from the app assets and passed to TableRenderer when the
            // details table is drawn. If loading throws, the listener setup and the resultLayout
            // lookup after it are skipped.
            this.typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-46129127329304L));
            this.submitButton.setOnClickListener(this);
            this.anotherTransactionText.setOnClickListener(this);
            this.addToFavText.setOnClickListener(this);
            this.downloadText.setOnClickListener(this);
            this.shareText.setOnClickListener(this);
            this.printText.setOnClickListener(this);
            // resultLayout is the view that captureScreenshot and downloadReceipt turn into an
            // image.
            this.resultLayout = (LinearLayout) findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // All four extras must be non-null. Otherwise the screen keeps its layout defaults and
            // favouriteData keeps its initial value. Two of the extras are read and their values
            // discarded.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-46223616609816L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-46257976348184L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-46283746151960L)) != null && getIntent().getStringExtra(StringDecryptor.decrypt(-46313810923032L)) != null) {
                getIntent().getStringExtra(StringDecryptor.decrypt(-46330990792216L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-46365350530584L));
                this.amount = getIntent().getStringExtra(StringDecryptor.decrypt(-46391120334360L));
                this.responseData = getIntent().getStringExtra(StringDecryptor.decrypt(-46421185105432L));
                this.amountText.setText(this.amount);
                // Runs after the amount is set from the extra, and may replace it.
                populateDetails(this.responseData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes a pending storage action once every permission is granted. If a permission is denied
     * with no rationale left to show, it offers the app's settings page instead. Any exception is
     * swallowed.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted;
        try {
            // allGranted is true only when there is at least one result and every result equals 0,
            // the granted value. For example, {0, -1} stops at index 1 with false, and an empty
            // array is also false.
            if (grantResults.length > 0) {
                int length = grantResults.length;
                int index = 0;
                while (true) {
                    if (index < length) {
                        if (grantResults[index] != 0) {
                            allGranted = false;
                            break;
                        }
                        index++;
                    } else {
                        allGranted = true;
                        break;
                    }
                }
            } else {
                allGranted = false;
            }
            if (allGranted) {
                // Resumes the action recorded in isDownload and isShare. With neither flag set,
                // the print mode runs.
                if (requestCode == 2) {
                    if (this.isDownload) {
                        captureScreenshot(StringDecryptor.decrypt(-47477747060248L));
                    } else if (this.isShare) {
                        captureScreenshot(StringDecryptor.decrypt(-47499221896728L));
                    } else {
                        captureScreenshot(StringDecryptor.decrypt(-47524991700504L));
                    }
                }
                // Grants for any other request code are ignored.
                return;
            }
            int permissionCount = permissions.length;
            boolean anyDenied = false;
            for (int i = 0; i < permissionCount; i++) {
                String permission = permissions[i];
                // If a rationale can be shown for any permission, the user can still be asked
                // again, so the method returns without showing the settings dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    PermissionHelper.hasPermissions(this);
                    return;
                }
                // A permission that is still not granted and has no rationale to show is taken as
                // permanently denied, and this leads to the settings dialog.
                if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                    anyDenied = true;
                }
            }
            if (anyDenied) {
                // Permission permanently denied: offer to open the app's settings page.
                new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.apPerDailogTitle)).setMessage(getResources().getString(R.string.apPerDilogMsg)).setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        BtBroadPostpaidSuccess btBroadPostpaidSuccess = BtBroadPostpaidSuccess.this;
                        Intent intent = new Intent(StringDecryptor.decrypt(-45892904128024L), Uri.fromParts(StringDecryptor.decrypt(-46090472623640L), btBroadPostpaidSuccess.getPackageName(), null));
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
                        intent.addFlags(268435456);
                        btBroadPostpaidSuccess.startActivity(intent);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener()).setCancelable(false).create().show();
            }
        } catch (Exception ignored) {
        }
    }

    // Back navigation is disabled on this screen.
    @Override
    public final void onBackPressed() {
    }
}
