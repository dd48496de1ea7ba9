/*
 * Shows the receipt screen after a prepaid payment and handles the actions offered on it. onCreate
 * binds the views and, when all four required extras are present, passes the response JSON to
 * showDetails, which fills the receipt table, title, amount and transaction id and shows or hides
 * each action link. onClick routes those links: home and back through NavigationHelper,
 * add-to-favourite through submitFavourite and SubmitTask, whose reply comes back in onResponse,
 * and share, download and print, which check storage permissions before capturing resultLayout as
 * an image. When a permission request is needed, onRequestPermissionsResult reads the downloadMode
 * and shareMode flags that onClick set to decide which capture to redo.
 */
package com.welrivel.ui.btBroadPrepaid;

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

/**
 * The activity is both the click listener for every action link and the ResponseListener that
 * SubmitTask calls back with the favourite reply.
 */
public class BtBroadPrepaidSuccess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Button submitButton;
    public TextView titleText, anotherTransactionText, shareText, downloadText, printText, addToFavText, amountText, subTitleText;
    public TableLayout detailsTable;
    public Typeface typeface;
    public LinearLayout resultLayout;
    /**
     * onClick sets the two flags together, so at most one is true and both false means print. They
     * are read only in onRequestPermissionsResult, to resume the action that was waiting on the
     * permission dialog.
     */
    public boolean downloadMode = false, shareMode = false;
    /**
     * Starts as a fixed decrypted value and is replaced by showDetails with the id from the
     * response; submitFavourite sends it as a request parameter.
     */
    public String transactionId = StringDecryptor.decrypt(-42469815193112L);

    public ProgressBar progressBar;
    /**
     * currentAction records which request was sent last so onResponse can tell a favourite reply
     * apart; amount and responseJson come from the intent extras.
     */
    public String currentAction, amount, responseJson;
    public ServerResponse response;
    /**
     * A Handler bound to the looper of the thread that creates the activity; it is only passed on
     * to ScreenshotHelper.shareFile.
     */
    public final Handler handler = new Handler();
    public final RequestFactory helper = new RequestFactory();
    /**
     * Replaced by a fresh set from helper.create on each submitFavourite call, so parameters from
     * an earlier request do not carry over.
     */
    public RequestParams requestParams = new RequestParams();

    public BtBroadPrepaidSuccess() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_broad_prepaid_success);
        // All view lookups share one try block, so an exception partway leaves the later fields
        // null and their click listeners unset.
        try {
            downloadText = (TextView) findViewById(R.id.download_txt);
            printText = (TextView) findViewById(R.id.print_txt);
            shareText = (TextView) findViewById(R.id.share_txt);
            addToFavText = (TextView) findViewById(R.id.addtofav_txt);
            detailsTable = (TableLayout) findViewById(R.id.table_lay);
            titleText = (TextView) findViewById(R.id.success_title);
            subTitleText = (TextView) findViewById(R.id.success_sub_title);
            anotherTransactionText = (TextView) findViewById(R.id.anot_tran_txt);
            amountText = (TextView) findViewById(R.id.amout_txt);
            submitButton = (Button) findViewById(R.id.sub_btn);
            // The font loaded from assets is later handed to TableRenderer to style the receipt
            // rows.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-42474110160408L));

            submitButton.setOnClickListener(BtBroadPrepaidSuccess.this);
            anotherTransactionText.setOnClickListener(BtBroadPrepaidSuccess.this);
            addToFavText.setOnClickListener(BtBroadPrepaidSuccess.this);
            downloadText.setOnClickListener(BtBroadPrepaidSuccess.this);
            shareText.setOnClickListener(BtBroadPrepaidSuccess.this);
            printText.setOnClickListener(BtBroadPrepaidSuccess.this);
            // resultLayout is the area captured by share, download and print.
            resultLayout = (LinearLayout) findViewById(R.id.reult_lay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Get values from previous screen via intent
        try {
            // The receipt is only rendered when all four checked extras are present.
            // BtBroadPrepaidTpin puts each value under two keys; these four are only checked for
            // presence, while the values are read from the second set below.
            if (getIntent().getStringExtra(StringDecryptor.decrypt(-42568599440920L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-42602959179288L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-42628728983064L)) != null
                    && getIntent().getStringExtra(StringDecryptor.decrypt(-42658793754136L)) != null) {
                getIntent().getStringExtra(StringDecryptor.decrypt(-42675973623320L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-42710333361688L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-42736103165464L));
                responseJson = getIntent().getStringExtra(StringDecryptor.decrypt(-42766167936536L));

                // The amount from the extra is shown first and then overwritten by showDetails
                // with the amount field of the response.
                amountText.setText(amount);
                showDetails(responseJson);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The empty body swallows the back key, so the user leaves this screen only through the home
     * button or the another-transaction link.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    public final void onClick(View v) {
        int id;
        try {
            // Each branch matches one view id set up in onCreate; a click from any other view does
            // nothing.
            id = v.getId();
            if (id == R.id.sub_btn) {
                NavigationHelper.goHome(this);
            } else if (id == R.id.anot_tran_txt) {
                NavigationHelper.goBack(this);
            } else if (id == R.id.addtofav_txt) {
                // Sends a favourite request with action favouriteKeys[0]; the result arrives later
                // in onResponse on the same activity.
                submitFavourite(EncodedStrings.favouriteKeys[0]);
            } else if (id == R.id.share_txt) {
                // Records the pending action so onRequestPermissionsResult can repeat it as a
                // share if the permission dialog has to be shown first.
                downloadMode = false;
                shareMode = true;

                // Runtime permissions exist from API 23; below that they are granted at install
                // time, so the capture runs straight away.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (PermissionHelper.hasLegacyPermissions(BtBroadPrepaidSuccess.this)) {
                        captureAndShare(StringDecryptor.decrypt(-43672406035992L));
                    } else {
                        // Do something, when permissions not granted
                        requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    }
                } else {
                    // Do something, when permissions are already granted
                    captureAndShare(StringDecryptor.decrypt(-43698175839768L));
                }
            } else if (id == R.id.download_txt) {
                // Marks download as pending for the permission callback.
                downloadMode = true;
                shareMode = false;

                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    // With permissions held, download saves resultLayout together with the footer
                    // card through saveFromLayout. After a permission grant, though, the retry
                    // goes through captureAndShare, which captures resultLayout alone.
                    if (PermissionHelper.hasLegacyPermissions(BtBroadPrepaidSuccess.this)) {
                        // Do something, when permissions are already granted
                        ScreenshotHelper.saveFromLayout(Config.fileNames[1], StringDecryptor.decrypt(-43663816101400L), resultLayout, findViewById(R.id.footer_card), BtBroadPrepaidSuccess.this);
                    } else {
                        // Do something, when permissions not granted
                        requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    }
                } else {
                    // Same save as the granted branch above, used on devices below API 23.
                    ScreenshotHelper.saveFromLayout(Config.fileNames[1], StringDecryptor.decrypt(-43668111068696L), resultLayout, findViewById(R.id.footer_card), BtBroadPrepaidSuccess.this);
                }
            } else if (id == R.id.print_txt) {
                // Clearing both flags marks print as the pending action for the permission
                // callback.
                downloadMode = false;
                shareMode = false;

                // Print passes the same action string to captureAndShare here, in the pre-API-23
                // branch and in the permission retry.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    if (PermissionHelper.hasLegacyPermissions(BtBroadPrepaidSuccess.this)) {
                        captureAndShare(StringDecryptor.decrypt(-43869974531608L));
                    } else {
                        // Request code 2 is the only code onRequestPermissionsResult acts on after
                        // a grant.
                        requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    }
                } else {
                    captureAndShare(StringDecryptor.decrypt(-43869974531608L));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // A grant result of 0 means granted. An empty array, from an interrupted request,
            // counts as not granted.
            boolean allPermissionsGranted = grantResults.length > 0;
            // Example: grantResults {0, -1} gives true AND true, then true AND false, so the
            // result is false and the denial path runs.
            for (int grantResult : grantResults) {
                allPermissionsGranted &= grantResult == 0;
            }
            if (!allPermissionsGranted) {
                // A permission that needs no rationale and is still not held is treated as
                // permanently denied.
                boolean somePermissionsForeverDenied = false;
                int count = permissions.length;
                for (int index = 0; index < count; ++index) {
                    String permission = permissions[index];
                    // If any permission still warrants a rationale, the handler returns at once,
                    // without showing the settings dialog or retrying the capture.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    }

                    if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                        somePermissionsForeverDenied = true;
                    }
                }

                if (somePermissionsForeverDenied) {
                    // Permissions have now been denied forever.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    // The dialog cannot be dismissed by back or an outside tap. Its positive
                    // button opens this app's details page in system settings as a new task; the
                    // negative button uses CancelClickListener, which only closes it.
                    builder.setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int select) {
                                    // sets the Intent to open the Settings screen
                                    Intent intent = new Intent(StringDecryptor.decrypt(-42237886959128L), Uri.fromParts(
                                            StringDecryptor.decrypt(-42435455454744L),
                                            getPackageName(), null));
                                    // opens the settings screen in a new task
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                    // calls startActivity for the Intent
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener())
                            .setCancelable(false)
                            .create()
                            .show();

                }
            } else if (requestCode == 2) {
                // After a grant for request code 2, the capture is redone according to the flags
                // set in onClick; a denial never reaches this branch.
                if (downloadMode) {
                    captureAndShare(StringDecryptor.decrypt(-43822729891352L));
                } else if (shareMode) {
                    captureAndShare(StringDecryptor.decrypt(-43844204727832L));
                } else {
                    captureAndShare(StringDecryptor.decrypt(-43869974531608L));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Method for ss save and share
     */
    public final void captureAndShare(String action) {
        // Captures resultLayout to a bitmap and saves it under a timestamped name. Depending on
        // action, it then opens the image, keeps it saved, or shares it. Every exception is caught
        // and printed, so callers see no failure.
        try {
            Bitmap screenBitmap = null;
            // From API 24, invokes a no-argument static StrictMode method looked up by name
            // through reflection; any failure of that call is ignored and the capture continues.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-43908629237272L));
                    m.invoke(null);
                } catch (Exception ex) {
                }
            }

            // The capture runs only when feature flag 1 is 0; otherwise screenBitmap stays null
            // and the failed-screenshot toast is shown.
            if (FeatureFlags.getFlag(1) == 0) {
                screenBitmap = ScreenshotHelper.captureView(resultLayout);
            }

            if (screenBitmap != null) {

                // prepare runs before saveBitmap; the file name is a fixed prefix, the current
                // timestamp and a fixed suffix.
                ScreenshotHelper.prepare();
                File imageFile = ScreenshotHelper.saveBitmap(screenBitmap, StringDecryptor.decrypt(-44037478256152L) + NavigationHelper.getTimestamp() + StringDecryptor.decrypt(-44097607798296L), this);

                // The action is matched case-insensitively. One value opens the saved file, a
                // second leaves it saved with nothing more, and any other value shares it.
                if (action.equalsIgnoreCase(StringDecryptor.decrypt(-44119082634776L))) {
                    ScreenshotHelper.openFile(imageFile, this);
                } else if (!action.equalsIgnoreCase(StringDecryptor.decrypt(-44144852438552L))) {
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    // The ProgressBar is built in code and never added to the layout; it is set to
                    // 0 out of 3 and passed, with the handler, to shareFile.
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);   // Main Progress
                    progressBar.setMax(3); // Maximum Progress
                    progressBar.setProgressDrawable(drawable);

                    ScreenshotHelper.shareFile(imageFile, 0, progressBar, handler, this, StringDecryptor.decrypt(-44183507144216L));
                }

            } else {
                // A null bitmap, whether from the feature flag or a failed capture, ends here with
                // a toast and no file.
                AppUtils.showToast(BtBroadPrepaidSuccess.this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a favourite request for the given action
     *
     * @param action request action
     */
    public final void submitFavourite(String action) {
        try {
            // currentAction is set before sending so onResponse can match the reply to this
            // request.
            currentAction = action;

            requestParams = helper.create(BtBroadPrepaidSuccess.this, action);
            // The transaction id is added only for the favourite action. It is the value
            // showDetails read, or the initial field value if showDetails did not reach that step.
            if (currentAction.equalsIgnoreCase(EncodedStrings.favouriteKeys[0])) {
                requestParams.put(EncodedStrings.favouriteKeys[1], transactionId);
            }

            // Without a network connection an error message is shown and nothing is sent.
            if (AppUtils.isNetworkAvailable(BtBroadPrepaidSuccess.this)) {
                SubmitTask task = new SubmitTask();
                task.context = BtBroadPrepaidSuccess.this;
                task.listener = BtBroadPrepaidSuccess.this;
                // The parameters are turned into a query string for the task, and the reply is
                // delivered to onResponse through the listener field.
                task.execute(RequestParams.toQueryString(requestParams));
            } else {
                AppMessageUtils.showNetworkError(BtBroadPrepaidSuccess.this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResponse(String data) {
        // A null reply makes the first call throw, and the catch below turns that into a server
        // error.
        try {
            // A fixed marker string or an empty reply is treated as a timeout.
            if (data.equalsIgnoreCase(StringDecryptor.decrypt(-43732535578136L)) || data.isEmpty() || data.length() == 0) {
                AppMessageUtils.showTimeoutError(BtBroadPrepaidSuccess.this);
            } else {
                response = new ServerResponse(data);

                // A null message or status counts as empty; the reply is a server error only when
                // both are empty.
                if ((response.getMessage() == null ? "" : response.getMessage()).length() == 0
                        && (response.getStatus() == null ? "" : response.getStatus()).length() == 0) {

                    AppMessageUtils.showServerError(BtBroadPrepaidSuccess.this);
                } else {

                    // Checks run in order: a matching status shows the update dialog. Otherwise,
                    // an empty type or a non-empty error is an error reply, and one error code
                    // forces logout. Otherwise, a matching type is success.
                    if (response.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-43771190283800L))) {
                        AppMessageUtils.showUpdateDialog(BtBroadPrepaidSuccess.this, response.getMessage());
                    } else if (response.getType().length() == 0 || (response.getType().length() != 0 && response.getError().length() != 0)) {
                        if (response.getError().equalsIgnoreCase(StringDecryptor.decrypt(-43796960087576L))) {
                            AppMessageUtils.forceLogout(BtBroadPrepaidSuccess.this, response.getMessage());
                        } else {
                            AppMessageUtils.showErrorMessage(BtBroadPrepaidSuccess.this, response.getMessage());
                        }
                    } else {
                        if (response.getType().equals(StringDecryptor.decrypt(-43809844989464L))) {
                            if (currentAction.equalsIgnoreCase(EncodedStrings.favouriteKeys[0])) {

                                // On success the favourite icon switches to the filled shape and
                                // the link is made unclickable, so it cannot be tapped again on
                                // this receipt.
                                addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                                addToFavText.setClickable(false);

                                AppUtils.showToast(BtBroadPrepaidSuccess.this, response.getData());
                            }
                        } else {
                            // Any other non-empty type is shown as an error using the data field
                            // rather than the message.
                            AppMessageUtils.showErrorMessage(BtBroadPrepaidSuccess.this, response.getData());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the reply, such as a null getter result, ends in the
            // server-error message.
            AppMessageUtils.showServerError(BtBroadPrepaidSuccess.this);
        }
    }

    /**
     * Parses the response text into a RequestParams map, whose nested map holds the per-link
     * flags, and fills the screen from its fields. One try covers every step, so a parse failure
     * or a missing field stops the method there and leaves the remaining views at their layout
     * values.
     */
    public final void showDetails(String mfsResponse) {
        try {
            ObfuscatedParser parser = new ObfuscatedParser();

            RequestParams obj = (RequestParams) parser.parseString(mfsResponse);
            RequestParams jsonDatalogList = (RequestParams) obj.get(StringDecryptor.decrypt(-42783347805720L));

            String receiptTableString = AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-42856362249752L)));
            // TableRenderer builds the receipt rows from the table string into detailsTable using
            // the asset font.
            TableRenderer.renderTable(receiptTableString, detailsTable, typeface, BtBroadPrepaidSuccess.this);

            String amount = AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-42937966628376L)));
            amountText.setText(amount);

            String note = AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-42968031399448L)));
            String str = AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-43041045843480L)));

            // The title comes from the response only when the note field is non-empty and a second
            // field differs from a fixed value; otherwise a fixed title is shown.
            if (!note.isEmpty() && !str.equalsIgnoreCase(StringDecryptor.decrypt(-43114060287512L))) {
                titleText.setText(AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-43152714993176L))));
            } else {
                titleText.setText(StringDecryptor.decrypt(-43118355254808L));
            }

            subTitleText.setText(AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-43225729437208L))));
            // Overwrites the initial transaction id; submitFavourite sends this value with a
            // favourite request.
            transactionId = AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-43324513685016L)));

            // The download, share, print and favourite flags come from the nested map, while the
            // another-transaction flag comes from the top level of the response.
            setVisibilityFromFlag(downloadText, AppMessageUtils.toSafeString(jsonDatalogList.get(StringDecryptor.decrypt(-43367463357976L))));
            setVisibilityFromFlag(shareText, AppMessageUtils.toSafeString(jsonDatalogList.get(StringDecryptor.decrypt(-43419002965528L))));
            setVisibilityFromFlag(printText, AppMessageUtils.toSafeString(jsonDatalogList.get(StringDecryptor.decrypt(-43457657671192L))));
            setVisibilityFromFlag(addToFavText, AppMessageUtils.toSafeString(jsonDatalogList.get(StringDecryptor.decrypt(-43496312376856L))));
            setVisibilityFromFlag(anotherTransactionText, AppMessageUtils.toSafeString(obj.get(StringDecryptor.decrypt(-43560736886296L))));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the view only when flag matches one fixed value, ignoring case. Any other value,
     * including empty, sets GONE so the view takes no space. A null flag throws.
     */
    public final void setVisibilityFromFlag(TextView textView, String flag) {
        if (flag.equalsIgnoreCase(StringDecryptor.decrypt(-43723945643544L)))
            textView.setVisibility(View.VISIBLE);
        else
            textView.setVisibility(View.GONE);
    }
}
