/*
 * Shows a transaction result built from intent extras, then offers follow-up actions on it.
 * onCreate reads four required extras; populateResult parses the response string into
 * RequestParams maps, renders the table and titles, and shows or hides each action view from
 * option flags. It also stores beneficiaryId and payerRef, which submitRequest later sends.
 * Download and share capture resultLayout as an image. When permissions are missing, the shareMode
 * and downloadMode flags let onRequestPermissionsResult resume the chosen action. The beneficiary,
 * favourite and another-transaction actions go through submitRequest. That method records
 * serviceType, which onResponse reads to decide what the reply does.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import java.util.AbstractMap;

import unnamed.EncodedStrings;
import unnamed.PermissionHelper;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ScreenshotHelper;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.TableRenderer;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.Config;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;

public class BhutonLotterySucess extends AppCompatActivity implements View.OnClickListener, ResponseListener {

    public Button doneButton;
    public TextView addToFavView;
    public TextView amountView;
    public TextView anotherTranView;
    public TextView downloadView;
    public TextView printView;
    public TextView shareView;
    public LinearLayout resultLayout;
    public TableLayout tableLayout;
    public TextView successSubTitle;
    public TextView successTitle;

    /**
     * Set at the start of submitRequest and read by onResponse to route a success reply. It is
     * null until the first submit.
     */
    public String serviceType;
    public RequestParams requestParams;
    public final RequestFactory requestBuilder;
    public ProgressBar progressBar;
    public ServerResponse response;
    /**
     * These two flags record which action asked for storage permission. onRequestPermissionsResult
     * uses them to resume saving or sharing after the grant.
     */
    public boolean shareMode;
    public boolean downloadMode;
    public Typeface typeface;
    public String amount;
    /**
     * Created in the constructor, so it is bound to the thread that builds the activity. It is
     * passed to shareWithProgress.
     */
    public final Handler handler;
    public String responseJson;


    /**
     * payerRef and beneficiaryId start from decoded constants. populateResult overwrites them when
     * the response contains the matching entries.
     */
    public BhutonLotterySucess() {
        this.requestBuilder = new RequestFactory();
        this.requestParams = new RequestParams();
        this.payerRef = StringDecryptor.decode(-16936234618392L);
        this.shareMode = false;
        this.downloadMode = false;
        this.handler = new Handler();
        this.beneficiaryId = StringDecryptor.decode(-16940529585688L);
    }


    @Override
    public void onResponse(String response2) {
        try {
            // The same timeout and empty-body handling as the form screen, using a decoded
            // sentinel string in place of the plain literal.
            if (response2.equalsIgnoreCase(StringDecryptor.decode(-18336393956888L)) || response2.isEmpty() || response2.length() == 0) {
                AppMessageUtils.showTimeout(this);
                return;
            }
            ServerResponse serverResponse = new ServerResponse(response2);
            response = serverResponse;
            String message = serverResponse.getMessage();
            boolean isEmpty = (message == null ? "" : message).length() == 0;
            String emptyText = "";
            if (isEmpty) {
                String responseCode = response.getResponseCode();
                if (responseCode == null) {
                    responseCode = emptyText;
                }
                if (responseCode.length() == 0) {
                    AppMessageUtils.showError(this);
                    return;
                }
            }
            // The branch order matches the form screen. On the success status, the reply is
            // interpreted according to the serviceType set by the latest submitRequest; a type
            // matching none of the three leaves the screen unchanged.
            if (response.getResponseCode().equalsIgnoreCase(StringDecryptor.decode(-18375048662552L))) {
                AppMessageUtils.showAlert(this, response.getMessage());
            } else if (response.getStatusCode().length() == 0 || (response.getStatusCode().length() != 0 && response.getErrorCode().length() != 0)) {
                String errorCode = response.getErrorCode();
                if (errorCode.equalsIgnoreCase(StringDecryptor.decode(-18400818466328L))) {
                    AppMessageUtils.showLogoutMessage(this, response.getMessage());
                } else {
                    AppMessageUtils.showMessage(this, response.getMessage());
                }
            } else if (response.getStatusCode().equals(StringDecryptor.decode(-18413703368216L))) {
                // A favourite reply fills the icon and makes the view unclickable, so the same
                // result cannot be added twice from this screen. The server message is shown as a
                // toast.
                if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                    addToFavView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
                    addToFavView.setClickable(false);
                    AppUtils.showToast(this, response.getResponseMessage());
                } else if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableR[0])) {
                    // A beneficiary reply hands the stored beneficiaryId and the reply's detail
                    // name and value to NavigationHelper.openBeneficiary.
                    NavigationHelper.openBeneficiary(BhutonLotterySucess.this.beneficiaryId, response.getDetailName(), response.getDetailValue(), response.getResponseMessage(), this);
                } else if (serviceType.equalsIgnoreCase(EncodedStrings.encodedTableUpperO2[0])) {
                    // An another-transaction reply forwards its response message as "responsemsg"
                    // to BhutanLotteryForm. That screen reads its notice, link and saved player ID
                    // from this message.
                    String responseMsg = response.getResponseMessage();
                    Intent lotteryIntent = new Intent(this, BhutanLotteryForm.class);
                    lotteryIntent.putExtra("responsemsg", responseMsg);
                    startActivity(lotteryIntent);
                }
            } else {
                AppMessageUtils.showMessage(this, response.getResponseMessage());
            }
        } catch (Exception ignored) {
            AppMessageUtils.showError(this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ft_other_tbank_success);
        // All view lookups share one try block. A failure part-way leaves the remaining fields
        // null, and later uses of them fail into their callers' catch blocks.
        try {
            downloadView = findViewById(R.id.download_txt);
            printView = findViewById(R.id.print_txt);
            shareView = findViewById(R.id.share_txt);
            addToFavView = findViewById(R.id.addtofav_txt);
            tableLayout = findViewById(R.id.table_lay);
            successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
            anotherTranView = findViewById(R.id.anot_tran_txt);
            amountView = findViewById(R.id.amout_txt);
            doneButton = findViewById(R.id.sub_btn);
            // Stored for TableRenderer.render, which draws the result rows with it.
            typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decode(-16944824552984L));
            doneButton.setOnClickListener(this);
            anotherTranView.setOnClickListener(this);
            addToFavView.setOnClickListener(this);
            downloadView.setOnClickListener(this);
            shareView.setOnClickListener(this);
            resultLayout = (LinearLayout) findViewById(R.id.reult_lay);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // If any of the four required extras is missing, the screen stays unpopulated and no
            // action view gets its visibility set from data.
            if (getIntent().getStringExtra(StringDecryptor.decode(-17039313833496L)) == null || getIntent().getStringExtra(StringDecryptor.decode(-17073673571864L)) == null || getIntent().getStringExtra(StringDecryptor.decode(-17099443375640L)) == null || getIntent().getStringExtra(StringDecryptor.decode(-17129508146712L)) == null) {
                return;
            }
            getIntent().getStringExtra(StringDecryptor.decode(-17146688015896L));
            getIntent().getStringExtra(StringDecryptor.decode(-17181047754264L));
            amount = getIntent().getStringExtra(StringDecryptor.decode(-17206817558040L));
            responseJson = getIntent().getStringExtra(StringDecryptor.decode(-17236882329112L));
            // The amount extra is shown first. populateResult then replaces it with the amount
            // from the parsed response.
            amountView.setText(amount);
            populateResult(responseJson);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }


    public void populateResult(String responseString){
        try {
            // The parser result and its options entry are cast to RequestParams. Any other shape
            // throws ClassCastException, the catch below takes it, and the screen is left as
            // filled so far.
            AbstractMap responseMap = (RequestParams) new ObfuscatedParser().parseString(responseString);
            AbstractMap optionsMap = (RequestParams) responseMap.get(StringDecryptor.decode(-17254062198296L));
            TableRenderer.render(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decode(-17327076642328L))), tableLayout, typeface, this);
            amountView.setText(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decode(-17408681020952L))));
            // An empty title, or one equal to a decoded marker, is replaced by a fixed decoded
            // title. Otherwise the response's own title is used.
            if (AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decode(-17438745792024L))).isEmpty() || AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decode(-17511760236056L))).equalsIgnoreCase(StringDecryptor.decode(-17584774680088L))) {
                successTitle.setText(StringDecryptor.decode(-17589069647384L));
            } else {
                successTitle.setText(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decode(-17623429385752L))));
            }
            successSubTitle.setText(AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decode(-17696443829784L))));
            // Each action view is shown only when its option flag matches the value tested in
            // setViewVisibility.
            setViewVisibility(downloadView, AppMessageUtils.toSafeString(optionsMap.get(StringDecryptor.decode(-17795228077592L))));
            setViewVisibility(shareView, AppMessageUtils.toSafeString(optionsMap.get(StringDecryptor.decode(-17846767685144L))));
            // When this option matches, the print view is turned into an add-beneficiary action
            // and only then gets a click listener. Otherwise it is hidden and cannot be tapped.
            if (AppMessageUtils.toSafeString(optionsMap.get(StringDecryptor.decode(-17885422390808L))).equalsIgnoreCase(StringDecryptor.decode(-17949846900248L))) {
                printView.setText(getResources().getString(R.string.add_ben_footer));
                printView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.benf_icon_shape, 0, 0);
                printView.setOnClickListener(this);
                // The id comes from a nested map and is trimmed. If that entry is missing, the
                // NullPointerException skips every later step, leaving payerRef and the favourite
                // and another-transaction visibility as they were.
                beneficiaryId = ((RequestParams) responseMap.get(StringDecryptor.decode(-17958436834840L))).get(StringDecryptor.decode(-18027156311576L)).toString().trim();
            } else {
                printView.setVisibility(View.GONE);
            }
            setViewVisibility(addToFavView, AppMessageUtils.toSafeString(optionsMap.get(StringDecryptor.decode(-18057221082648L))));
            // This becomes the value that submitRequest sends with a favourite request.
            payerRef = AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decode(-18121645592088L)));
            setViewVisibility(anotherTranView, AppMessageUtils.toSafeString(responseMap.get(StringDecryptor.decode(-18164595265048L))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * serviceType is stored before the request is built so the later reply can be routed. The
     * favourite type adds payerRef, the beneficiary type adds beneficiaryId, and any other type,
     * such as another-transaction, sends only what RequestFactory.create provides.
     */
    public void submitRequest(String serviceType){
        try {
            this.serviceType = serviceType;
            this.requestBuilder.getClass();
            this.requestParams = RequestFactory.create(this, serviceType);
            if (BhutonLotterySucess.this.serviceType.equalsIgnoreCase(EncodedStrings.encodedTableUpperG[0])) {
                this.requestParams.put(EncodedStrings.encodedTableUpperG[1], BhutonLotterySucess.this.payerRef);
            } else if (BhutonLotterySucess.this.serviceType.equalsIgnoreCase(EncodedStrings.encodedTableR[0])) {
                this.requestParams.put(EncodedStrings.encodedTableR[1], BhutonLotterySucess.this.beneficiaryId);
            }
            // The task starts only when a network is available. Otherwise the no-network message
            // is shown and serviceType stays set to the latest choice.
            if (AppUtils.isNetworkAvailable(this)) {
                SubmitTask submitTask = new SubmitTask();
                submitTask.responseListener = this;
                submitTask.context = this;
                RequestParams requestParams = this.requestParams;
                requestParams.getClass();
                String requestString = RequestParams.serialize(requestParams);
                submitTask.execute(new String[]{requestString});
                return;
            }
            AppMessageUtils.showNoNetwork(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The comparison ignores case. Any other value, including an empty string, hides the view. A
     * null value throws into the caller's catch.
     */
    public void setViewVisibility(TextView view, String data) {
        if (data.equalsIgnoreCase(StringDecryptor.decode(-18327804022296L))) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Back presses are ignored on this screen. The done button (sub_btn) is the way out, through
     * NavigationHelper.goHome.
     */
    public void onBackPressed() {
    }

    /**
     * The str mode picks what happens after the image is saved: one decoded value shares the file
     * directly, a second stops after saving, and any other value shares with a progress bar.
     */
    public void captureAndShare(String str) {
        int i = 1;
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    // On API 24 and above, a StrictMode method named by a decoded string is
                    // invoked by reflection with no arguments. Any failure there is ignored.
                    StrictMode.class.getMethod(StringDecryptor.decode(-18722941013528L)).invoke(null, new Object[0]);
                } catch (Exception unused) {
                }
            }

            // i starts at 1, and the capture happens only when FeatureFlags.getMode(1) returns 0.
            // Any other result leaves the bitmap null and shows the failure toast.
            if (FeatureFlags.getMode(i) != 0) {
                i = 0;
            }
            Bitmap screenShot = i != 0 ? ScreenshotHelper.captureView(resultLayout) : null;
            if (screenShot != null) {
                ScreenshotHelper.prepareDirectory();
                // The file name is a decoded prefix, then NavigationHelper.currentTimestamp(),
                // then a decoded suffix.
                File k2 = ScreenshotHelper.saveBitmap(screenShot, StringDecryptor.decode(-18851790032408L) + NavigationHelper.currentTimestamp() + StringDecryptor.decode(-18911919574552L), this);
                if (str.equalsIgnoreCase(StringDecryptor.decode(-18933394411032L))) {
                    ScreenshotHelper.shareImage(k2, this);
                } else if (!str.equalsIgnoreCase(StringDecryptor.decode(-18959164214808L))) {
                    Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);

                    // A fresh bar with maximum 3 and progress 0 is created for each share, and is
                    // stored in the field before being passed with the handler.
                    progressBar = new ProgressBar(this);
                    progressBar.setProgress(0);
                    progressBar.setMax(3);
                    progressBar.setProgressDrawable(drawable);

                    ScreenshotHelper.shareWithProgress(k2, 0, progressBar, handler, this, StringDecryptor.decode(-18997818920472L));
                }
            } else {
                AppUtils.showToast(this, getString(R.string.failed_to_take_ss));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int i = v.getId();
            // Download and share set opposite mode flags before the permission check. This lets a
            // later permission grant resume the right action.
            if (i == R.id.download_txt) {
                BhutonLotterySucess.this.shareMode = false;
                BhutonLotterySucess.this.downloadMode = true;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionHelper.hasLegacyPermissions(BhutonLotterySucess.this)) {
                        ScreenshotHelper.saveScreenshot(Config.downloadKeys[1], StringDecryptor.decode(-18267674480152L), resultLayout, findViewById(R.id.footer_card), this);
                    } else {
                        // Request code 2 is the one onRequestPermissionsResult handles. After a
                        // grant, download resumes through saveToDownloads rather than
                        // ScreenshotHelper.saveScreenshot.
                        requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    }
                } else {
                    ScreenshotHelper.saveScreenshot(Config.downloadKeys[1], StringDecryptor.decode(-18271969447448L), resultLayout, findViewById(R.id.footer_card), this);
                }
            } else if (i == R.id.share_txt) {
                BhutonLotterySucess.this.shareMode = true;
                BhutonLotterySucess.this.downloadMode = false;
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionHelper.hasLegacyPermissions(BhutonLotterySucess.this)) {
                        BhutonLotterySucess.this.captureAndShare(StringDecryptor.decode(-18276264414744L));
                    } else {
                        requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    }
                } else {
                    BhutonLotterySucess.this.captureAndShare(StringDecryptor.decode(-18302034218520L));
                }
            } else if (i == R.id.print_txt) {
                // Reachable only when populateResult wired the print view as the add-beneficiary
                // action.
                BhutonLotterySucess.this.submitRequest(EncodedStrings.encodedTableR[0]);
            } else if (i == R.id.addtofav_txt) {
                BhutonLotterySucess.this.submitRequest(EncodedStrings.encodedTableUpperG[0]);
            } else if (i == R.id.anot_tran_txt) {
                BhutonLotterySucess.this.submitRequest(EncodedStrings.encodedTableUpperO2[0]);
            } else if (i == R.id.sub_btn) {
                NavigationHelper.goHome(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String beneficiaryId;
    public String payerRef;



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // An empty grantResults array, as on an interrupted request, counts as denied and
            // never reaches the request-code switch.
            boolean allGranted = grantResults.length > 0;
            if (grantResults.length > 0) {
                for (int i : grantResults) {
                    if (i != 0) {
                        allGranted = false;
                        break;
                    }
                }
            }
            // When any permission is denied, the method stops here. If the platform would show a
            // rationale for any requested permission, it re-runs the legacy permission check.
            // Otherwise, if any of them is still not granted, it offers a dialog that leads
            // outside the app.
            if (!allGranted) {
                boolean showRational = false;
                for (String str : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, str)) {
                        showRational = true;
                    }
                }
                if (showRational) {
                    PermissionHelper.hasLegacyPermissions(this);
                    return;
                }
                boolean isdeniedNeverClicked = false;
                for (String str2 : permissions) {
                    if (ContextCompat.checkSelfPermission(this, str2) != 0) {
                        isdeniedNeverClicked = true;
                    }
                }
                if (isdeniedNeverClicked) {
                    new AlertDialog.Builder(BhutonLotterySucess.this).setTitle(getResources().getString(R.string.apPerDailogTitle)).setMessage(getResources().getString(R.string.apPerDilogMsg)).setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // The intent uses a decoded action and a URI made from a decoded
                            // scheme plus this package name. Flag 0x10000000 is
                            // Intent.FLAG_ACTIVITY_NEW_TASK.
                            Intent intent = new Intent(StringDecryptor.decode(-16704306384408L), Uri.fromParts(StringDecryptor.decode(-16901874880024L), BhutonLotterySucess.this.getPackageName(), null));
                            intent.addFlags(0x10000000);
                            BhutonLotterySucess.this.startActivity(intent);
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogListener()).setCancelable(false).create().show();
                    return;
                }
                return;
            }
            // Only code 2 resumes work: downloadMode saves to Downloads, shareMode shares with one
            // mode, and otherwise the other mode is used. Code 1 and any other code do nothing.
            switch (requestCode) {
                case 1:
                    return;
                case 2:
                    if (BhutonLotterySucess.this.downloadMode) {
                        saveToDownloads();
                        return;
                    } else if (BhutonLotterySucess.this.shareMode) {
                        BhutonLotterySucess.this.captureAndShare(StringDecryptor.decode(-18426588270104L));
                        return;
                    } else {
                        BhutonLotterySucess.this.captureAndShare(StringDecryptor.decode(-18452358073880L));
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception ignored) {
        }
    }

    public void saveToDownloads() {
        // The file name is the app name, a decoded separator, the current epoch milliseconds and a
        // decoded suffix, so each save gets its own name.
        String strTimestamp = getResources().getString(R.string.app_name) + StringDecryptor.decode(-18491012779544L) + System.currentTimeMillis() + StringDecryptor.decode(-18499602714136L);
        try {
            LinearLayout ll = resultLayout;
            ll.setDrawingCacheEnabled(true);

            // The bitmap takes the layout's current size in RGB_565, which uses 2 bytes per pixel
            // and no alpha. A 1080 by 1920 layout needs 4,147,200 bytes. A zero width or height
            // makes createBitmap throw, which ends in the toast below.
            Bitmap b = Bitmap.createBitmap(resultLayout.getWidth(), resultLayout.getHeight(), Bitmap.Config.RGB_565);
            resultLayout.setDrawingCacheEnabled(false);

            Canvas c = new Canvas(b);
            ll.draw(c);

            // A decoded subpath is added under the public Downloads directory, and any missing
            // folders are created before the file.
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + StringDecryptor.decode(-18521077550616L));
            dir.mkdirs();
            File file = new File(dir, strTimestamp);
            file.createNewFile();
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
                // Quality 100 is the maximum JPEG quality. A failure while writing is passed on to
                // the outer catch, which shows its message instead of the success toast.
                if (!b.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                    throw new IOException(getString(R.string.failed_to_take_ss));
                }
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                // The IOException is rethrown so the finally block still closes the stream and the
                // outer catch shows the error. Closing a FileOutputStream that is already closed
                // has no effect.
                throw e;
            } finally {
                if (fOut != null) {
                    fOut.close();
                }
            }

            Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(StringDecryptor.decode(-18529667485208L));
            // On API 24 and above, the file is exposed through FileProvider, using the package
            // name plus a decoded suffix as the authority. Handing out a file URI across apps
            // there would throw FileUriExposedException.
            Uri photoURI = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + StringDecryptor.decode(-18645631602200L), file)
                    : Uri.fromFile(file);
            // The type is a decoded string. Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which
            // lets the receiving app read the provider URI.
            intent.setDataAndType(photoURI, StringDecryptor.decode(-18688581275160L)).addFlags(1);
            startActivity(intent);
        } catch (Throwable e) {

            // Any Throwable, from capture, writing or the viewer launch, is reported by showing
            // its message in a short toast.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
