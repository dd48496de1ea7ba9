/*
 * Shows the result screen after a leased-line payment. onCreate binds the views and wires the six
 * action views to onClick. If all four required intent extras are present, it fills the amount and
 * passes the response JSON to showResult, which fills the table and titles and decides which
 * action links are visible. onClick turns taps into navigation, a favourite request through
 * submitRequest, a receipt download, or a screenshot-based share or print, and handleResponse
 * receives the favourite reply. The share and download flags are set before a permission request
 * so that onRequestPermissionsResult can resume the matching screenshot action after a grant.
 */
package com.welrivel.ui.btLeasedLine;

import android.app.AlertDialog;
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

import unnamed.Config;
import unnamed.Constants;
import unnamed.AlertHelper;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseCallback;
import unnamed.ScreenshotHelper;
import unnamed.ServerResponse;
import unnamed.StringDecoder;
import unnamed.TableRenderer;
import unnamed.NetworkUtil;
import unnamed.AsyncPostTask;
import unnamed.ViewUtils;

public class BtLeasedSuccessActivity extends AppCompatActivity implements View.OnClickListener, ResponseCallback {
    public final RequestFactory requestFactory = new RequestFactory();
    /**
     * Starts as a decoded constant. showResult replaces it with the reference from the response,
     * and submitRequest sends it only with the favourite request.
     */
    public String transactionRef = StringDecoder.decode(-55599530216984L);
    public ServerResponse response;
    public ProgressBar progressBar;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper.
     * takeScreenshot passes it to ScreenshotHelper.sendFile together with the progress bar.
     */
    public final Handler handler = new Handler();
    public RequestParams requestParams = new RequestParams();
    /**
     * Set together with downloadRequested in onClick before any permission check.
     * onRequestPermissionsResult reads both flags to choose the screenshot mode after a grant.
     */
    public boolean shareRequested = false;
    public TextView shareText, downloadText;
    public String action, amount, responseJson;
    public TextView printText, addToFavText, successTitle, successSubTitle, anotherTransactionText;
    public TextView amountText;
    public TableLayout tableLayout;
    public boolean downloadRequested = false;
    public Typeface typeface;
    public Button submitButton;
    public LinearLayout resultLayout;

    /**
     * The empty override does not call super, so the system back action is swallowed. The screen
     * is left only through the navigation cases in onClick.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * The comparison ignores case, and any non-matching flag hides the view with GONE, so it takes
     * no layout space instead of leaving a blank gap.
     */
    public final void setVisibleIf(TextView view, String flag) {
        if (flag.equalsIgnoreCase(StringDecoder.decode(-56853660667416L))) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the response string into a RequestParams map, with a nested map under one key
     * (layoutParams) that holds the download, share, print and favourite flags. The
     * another-transaction flag is read from the top-level map instead. Any exception, such as a
     * failed cast or a missing nested map, is printed and stops the remaining updates, so views
     * set before the failure keep their new values.
     */
    public final void showResult(String response) {
        try {
            ObfuscatedParser parser = new ObfuscatedParser();
            RequestParams params = (RequestParams) parser.parseString(response);
            RequestParams layoutParams = (RequestParams) params.get(StringDecoder.decode(-55913062829592L));

            TableRenderer.render(AlertHelper.toText(params.get(StringDecoder.decode(-55986077273624L))),
                    tableLayout, typeface, this);

            // Overwrites the amount that onCreate already set from the intent extra.
            amountText.setText(AlertHelper.toText(params.get(StringDecoder.decode(-56067681652248L))));

            String txnType = AlertHelper.toText(params.get(StringDecoder.decode(-56097746423320L)));
            String statusType = AlertHelper.toText(params.get(StringDecoder.decode(-56170760867352L)));

            // The response title is used only when txnType is non-empty and statusType differs
            // from the constant. For example, an empty txnType gives the fixed decoded title
            // whatever the status is.
            if (!txnType.isEmpty() && !statusType.equalsIgnoreCase(StringDecoder.decode(-56243775311384L))) {
                successTitle.setText(AlertHelper.toText(params.get(StringDecoder.decode(-56282430017048L))));
            } else {
                successTitle.setText(StringDecoder.decode(-56248070278680L));
            }

            successSubTitle.setText(AlertHelper.toText(params.get(StringDecoder.decode(-56355444461080L))));

            // Kept in the field so that a later tap on add-to-favourite can send it with the
            // request.
            transactionRef = AlertHelper.toText(params.get(StringDecoder.decode(-56454228708888L)));

            setVisibleIf(downloadText, AlertHelper.toText(layoutParams.get(StringDecoder.decode(-56497178381848L))));
            setVisibleIf(shareText, AlertHelper.toText(layoutParams.get(StringDecoder.decode(-56548717989400L))));
            setVisibleIf(printText, AlertHelper.toText(layoutParams.get(StringDecoder.decode(-56587372695064L))));
            setVisibleIf(addToFavText, AlertHelper.toText(layoutParams.get(StringDecoder.decode(-56626027400728L))));
            setVisibleIf(anotherTransactionText, AlertHelper.toText(params.get(StringDecoder.decode(-56690451910168L))));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type decides what happens to the saved image: one decoded value opens it, a second keeps
     * it saved only, and any other value sends it through sendFile. All three paths save the file
     * first.
     */
    public final void takeScreenshot(String type) {
        try {
            Bitmap bitmap = null;
            // On API 24 and later, a StrictMode static method named by a decoded constant is
            // invoked through reflection. Any failure is ignored so that the capture still goes
            // ahead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    StrictMode.class.getMethod(StringDecoder.decode(-57038344261144L)).invoke(null);
                } catch (Exception ignored) {
                }
            }

            // The layout is captured only when ViewUtils.getState(1) returns 0. Otherwise bitmap
            // stays null and the failure toast below is shown.
            if (ViewUtils.getState(1) == 0) {
                bitmap = ScreenshotHelper.capture(resultLayout);
            }

            if (bitmap != null) {
                ScreenshotHelper.prepare();
                // The name is a decoded prefix, then the current timestamp, then a decoded suffix.
                String fileName = StringDecoder.decode(-57167193280024L) + NavigationHelper.timestamp() + StringDecoder.decode(-57227322822168L);

                File imageFile = ScreenshotHelper.save(bitmap, fileName, this);

                if (type.equalsIgnoreCase(StringDecoder.decode(-57248797658648L))) {
                    ScreenshotHelper.openFile(imageFile, this);
                } else if (!type.equalsIgnoreCase(StringDecoder.decode(-57274567462424L))) {
                    // The progress bar is built in code with a maximum of 3 and is not added to
                    // this layout. It is handed, with the handler, to sendFile.
                    Drawable progressDrawable = getResources().getDrawable(R.drawable.circular_progress_bar);
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(progressDrawable);
                    ScreenshotHelper.sendFile(imageFile, 0, progressBar, handler, this, StringDecoder.decode(-57313222168088L));
                }
            } else {
                NetworkUtil.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the action in the field so that handleResponse can tell whether the reply belongs to
     * a favourite request. It then builds the parameters through requestFactory and posts them
     * encoded on an AsyncPostTask, with this activity as the callback. When offline, it shows the
     * no-internet alert and sends nothing.
     */
    public final void submitRequest(String actionType) {
        try {
            action = actionType;

            requestParams = requestFactory.create(this, action);

            // Only the favourite action carries the transaction reference, stored under the second
            // favourite key.
            if (action.equalsIgnoreCase(Constants.FAVOURITE_KEYS[0])) {
                requestParams.put(Constants.FAVOURITE_KEYS[1], transactionRef);
            }

            if (NetworkUtil.isConnected(this)) {
                AsyncPostTask task = new AsyncPostTask();
                task.context = this;
                task.callback = this;
                task.execute(RequestParams.encode(requestParams));
            } else {
                AlertHelper.showNoInternet(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        try {
            // Every case runs inside one try, so an exception from navigation, a permission
            // request or a capture is printed and the tap has no further effect.
            switch (v.getId()) {
                case R.id.sub_btn:
                    NavigationHelper.goHome(this);
                    break;

                case R.id.anot_tran_txt:
                    NavigationHelper.goBack(this);
                    break;

                case R.id.addtofav_txt:
                    submitRequest(Constants.FAVOURITE_KEYS[0]);
                    break;

                // Both flags are set before the permission check so that a later grant callback
                // resumes sharing. Below API 23 there are no runtime permissions, so the capture
                // runs directly.
                case R.id.share_txt:
                    shareRequested = true;
                    downloadRequested = false;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            takeScreenshot(StringDecoder.decode(-56802121059864L));
                        } else {
                            // Request code 2 is the value onRequestPermissionsResult checks before
                            // resuming the action.
                            requestPermissions(PermissionHelper.getLegacyPermissions(),2);
                        }
                    } else {
                        takeScreenshot(StringDecoder.decode(-56827890863640L));
                    }
                    break;

                // When permission is already held, download goes straight to
                // ScreenshotHelper.download with the result layout and footer card. After a fresh
                // grant, the callback instead takes the takeScreenshot path with a download type.
                case R.id.download_txt:
                    shareRequested = false;
                    downloadRequested = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            ScreenshotHelper.download(Config.RECEIPT_KEYS[1], StringDecoder.decode(-56793531125272L), resultLayout, findViewById(R.id.footer_card), this);
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(),2);
                        }
                    } else {
                        ScreenshotHelper.download(Config.RECEIPT_KEYS[1], StringDecoder.decode(-56797826092568L), resultLayout, findViewById(R.id.footer_card), this);
                    }
                    break;

                // Print clears both flags, so a grant callback falls through to its final print
                // branch. The same decoded type is used on both API paths.
                case R.id.print_txt:
                    shareRequested = false;
                    downloadRequested = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionHelper.hasLegacyPermissions(this)) {
                            takeScreenshot(StringDecoder.decode(-56999689555480L));
                        } else {
                            requestPermissions(PermissionHelper.getLegacyPermissions(),2);
                        }
                    } else {
                        takeScreenshot(StringDecoder.decode(-56999689555480L));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views are bound and the extras are read in separate try blocks. A failure while binding is
     * printed and the intent is still processed.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bt_leased_success);

        try {
            downloadText = findViewById(R.id.download_txt);
            printText = findViewById(R.id.print_txt);
            shareText = findViewById(R.id.share_txt);
            addToFavText = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTransactionText = findViewById(R.id.anot_tran_txt);
            amountText = findViewById(R.id.amout_txt);
            submitButton = findViewById(R.id.sub_btn);

            // This font is passed to TableRenderer in showResult to style the table rows.
            typeface = Typeface.createFromAsset(getAssets(), StringDecoder.decode(-55603825184280L));

            submitButton.setOnClickListener(this);
            anotherTransactionText.setOnClickListener(this);
            addToFavText.setOnClickListener(this);
            downloadText.setOnClickListener(this);
            shareText.setOnClickListener(this);
            printText.setOnClickListener(this);

            resultLayout = findViewById(R.id.reult_lay);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // All four presence-check keys must be non-null. BtLeasedTpinActivity writes these
            // keys and a second set of four, and the values below are read from that second set.
            if (getIntent().getStringExtra(StringDecoder.decode(-55698314464792L)) != null
                    && getIntent().getStringExtra(StringDecoder.decode(-55732674203160L)) != null
                    && getIntent().getStringExtra(StringDecoder.decode(-55758444006936L)) != null
                    && getIntent().getStringExtra(StringDecoder.decode(-55788508778008L)) != null) {

                getIntent().getStringExtra(StringDecoder.decode(-55805688647192L));
                getIntent().getStringExtra(StringDecoder.decode(-55840048385560L));
                amount = getIntent().getStringExtra(StringDecoder.decode(-55865818189336L));
                responseJson = getIntent().getStringExtra(StringDecoder.decode(-55895882960408L));

                // The intent amount is shown first, and showResult may then overwrite it with the
                // amount from the response.
                amountText.setText(amount);
                showResult(responseJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached with the reply to the favourite request. A reply that is empty or equals the decoded
     * constant shows the empty-response alert. One with neither message nor status shows a generic
     * error, and any exception, such as a null action or type, also ends in the generic error.
     */
    @Override
    public final void handleResponse(String result) {
        try {
            if (!result.equalsIgnoreCase(StringDecoder.decode(-56862250602008L))
                    && !result.isEmpty() && result.length() != 0) {

                response = new ServerResponse(result);

                String msg = response.getMessage();
                // A null message or status is treated as empty. The generic error is shown only
                // when both are empty.
                if ((msg == null ? "" : msg).length() == 0) {
                    String status = response.getStatus();
                    if ((status == null ? "" : status).length() == 0) {
                        AlertHelper.showError(this);
                        return;
                    }
                }

                // A status matching the decoded constant wins over every other field and only
                // shows the message.
                if (response.getStatus().equalsIgnoreCase(StringDecoder.decode(-56900905307672L))) {
                    AlertHelper.showStatusMessage(this, response.getMessage());
                } else if (response.getAction().length() != 0 && (response.getAction().length() == 0 || response.getType().length() == 0)) {
                    if (response.getAction().equals(StringDecoder.decode(-56939560013336L))) {
                        // The success handling applies only when the last request sent was the
                        // favourite action.
                        if (action.equalsIgnoreCase(Constants.FAVOURITE_KEYS[0])) {
                            // The filled icon and setClickable(false) keep the same transaction
                            // from being added to favourites again from this screen.
                            addToFavText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                            addToFavText.setClickable(false);
                            NetworkUtil.showToast(this, response.getData());
                        }
                    } else {
                        AlertHelper.showMessage(this, response.getData());
                    }
                } else {
                    // With a non-empty type or an empty action, the message is shown in the typed
                    // form when the type matches the constant, and in the plain form otherwise.
                    if (response.getType().equalsIgnoreCase(StringDecoder.decode(-56926675111448L))) {
                        AlertHelper.showTypedMessage(this, response.getMessage());
                    } else {
                        AlertHelper.showMessage(this, response.getMessage());
                    }
                }
            } else {
                AlertHelper.showEmptyResponse(this);
            }
        } catch (Exception e) {
            AlertHelper.showError(this);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            boolean allGranted = grantResults.length > 0;

            // An empty grantResults, as on an interrupted request, counts as denied, so the
            // request-code branch below does not run.
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            }

            // When not all permissions were granted, the loop stops at the first permission that
            // still warrants a rationale, and otherwise records whether any permission is still
            // denied.
            if (!allGranted) {
                boolean shouldShowRationale = false;
                boolean anyPermissionDenied = false;

                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        shouldShowRationale = true;
                        break;
                    }
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        anyPermissionDenied = true;
                    }
                }

                // In the rationale case nothing more happens, whether or not the permissions are
                // now held. The dialog appears only when no rationale is due and a permission is
                // still denied, which is how Android reports a permanently refused permission.
                if (shouldShowRationale) {
                    if (PermissionHelper.hasLegacyPermissions(this)) {
                        return;
                    }
                } else if (anyPermissionDenied) {
                    new AlertDialog.Builder(this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn),
                                    (dialog, which) -> {
                                        // Opens an activity for the decoded intent action, with a
                                        // URI built from a decoded scheme and this app's package
                                        // name. NEW_TASK starts it in its own task.
                                        Intent intent = new Intent(StringDecoder.decode(-55367601983000L),
                                                Uri.fromParts(StringDecoder.decode(-55565170478616L), BtLeasedSuccessActivity.this.getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    })
                            .setNegativeButton(getResources().getString(R.string.cancel), new CancelListener())
                            .setCancelable(false)
                            .create()
                            .show();
                }
            } else if (requestCode == 2) {
                // Download is checked before share. The flags are set as a pair in onClick, so at
                // most one of them is true for any given request.
                if (downloadRequested) {
                    takeScreenshot(StringDecoder.decode(-56952444915224L));
                } else if (shareRequested) {
                    takeScreenshot(StringDecoder.decode(-56973919751704L));
                } else {
                    takeScreenshot(StringDecoder.decode(-56999689555480L));
                }
            }
        } catch (Exception e) {
        }
    }
}
