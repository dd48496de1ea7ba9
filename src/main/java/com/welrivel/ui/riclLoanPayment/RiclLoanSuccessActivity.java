/*
 * Shows the receipt of a completed loan payment and lets the user download, share or print it as
 * an image. onCreate reads the amount and a server reply from the launching intent, and
 * populateResult parses that reply to fill the table, amount and titles and to decide which action
 * links are visible. Download, share and print capture the result layout; on API 23 and above they
 * first check permissions, and when a request is needed the flags isShareCall and isDownloadCall
 * record which action to resume in onRequestPermissionsResult.
 */
package com.welrivel.ui.riclLoanPayment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import java.lang.reflect.Method;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.Config;
import unnamed.FeatureFlags;
import unnamed.NavigationHelper;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.RequestParams;
import unnamed.ScreenshotHelper;
import unnamed.StringDecryptor;
import unnamed.TableRenderer;

public class RiclLoanSuccessActivity extends AppCompatActivity implements View.OnClickListener {

	private Button subBtn;
    public TextView amoutTxt, successTitle, successSubTitle, downloadTxt,
            printTxt, shareTxt, addToFavTxt, anotherTransTxt;

	public TableLayout tblLay;

	public String response, amount;

    public LinearLayout reultLay;
    public ProgressBar bar;
    public Typeface typeface;
    /**
     * Both are set together in onClick before any permission request, and both false means print;
     * onRequestPermissionsResult reads them to replay the choice after a grant.
     */
    public boolean isShareCall = false, isDownloadCall = false;
    public final Handler handler = new Handler();

    public RiclLoanSuccessActivity() {
        StringDecryptor.decrypt(-123674761858584L);
    }

	@Override
	public final void onClick(View v) {

        try {

			switch (v.getId()) {

            case R.id.sub_btn:
                NavigationHelper.goHome(this);
                break;

            case R.id.anot_tran_txt:
                NavigationHelper.openSecondService(this);
                break;

			// Unlike share and print, download goes through captureAndSave with the second
			// configured file name and passes both the result layout and the footer card.
			case R.id.download_txt:

                isShareCall = false;
                isDownloadCall = true;

                String[] fileNames = Config.FILE_NAMES;

                // Below API 23 permissions are granted at install time, so the capture runs
                // straight away.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionHelper.hasLegacyPermissions(this)) {
                        ScreenshotHelper.captureAndSave(fileNames[1],
                                StringDecryptor.decrypt(-124684079173144L), reultLay, findViewById(R.id.footer_card), this);
                    } else {
                        // Request code 2 is the value onRequestPermissionsResult checks before
                        // resuming; after a grant the download continues through handleScreenshot,
                        // not captureAndSave.
                        requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    }
                } else {
                    ScreenshotHelper.captureAndSave(fileNames[1], StringDecryptor.decrypt(-124688374140440L),
                            reultLay, findViewById(R.id.footer_card), this);
                }
				break;

            case R.id.share_txt:

                isShareCall = true;
                isDownloadCall = false;

                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionHelper.hasLegacyPermissions(this)) {
                        handleScreenshot(StringDecryptor.decrypt(-124692669107736L));
                    } else {
                        requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    }
                } else {
                    handleScreenshot(StringDecryptor.decrypt(-124718438911512L));
                }
                break;

            case R.id.print_txt:

                // Both flags false marks print, which the final else branch of the permission
                // callback resumes.
                isShareCall = false;
                isDownloadCall = false;

                if (Build.VERSION.SDK_INT >= 23) {
                    if (PermissionHelper.hasLegacyPermissions(this)) {
                        handleScreenshot(StringDecryptor.decrypt(-124800043290136L));
                    } else {
                        requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
                    }
                } else {
                    handleScreenshot(StringDecryptor.decrypt(-124800043290136L));
                }
                break;

            default:
                break;
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ricl_loan_success);

		try {
			downloadTxt = findViewById(R.id.download_txt);
            printTxt = findViewById(R.id.print_txt);
            // Print and add-to-favourites start hidden; populateResult shows them again only when
            // the reply's flags match.
            printTxt.setVisibility(View.GONE);
            shareTxt = findViewById(R.id.share_txt);
			addToFavTxt = findViewById(R.id.addtofav_txt);
			addToFavTxt.setVisibility(View.GONE);
			tblLay = findViewById(R.id.table_lay);
			successTitle = findViewById(R.id.success_title);
            successSubTitle = findViewById(R.id.success_sub_title);
			anotherTransTxt = findViewById(R.id.anot_tran_txt);
			amoutTxt = findViewById(R.id.amout_txt);

			// Loaded once here and passed to TableRenderer when the result table is built.
			typeface = Typeface.createFromAsset(this.getAssets(), StringDecryptor.decrypt(-123679056825880L));

			subBtn = findViewById(R.id.sub_btn);
			subBtn.setOnClickListener(this);
			anotherTransTxt.setOnClickListener(this);
			downloadTxt.setOnClickListener(this);
			shareTxt.setOnClickListener(this);
			printTxt.setOnClickListener(this);

			reultLay = findViewById(R.id.reult_lay);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// All four extras must be present; if any is missing nothing is populated and the
			// screen keeps its layout defaults, with print and favourites hidden.
			if (getIntent().getStringExtra(StringDecryptor.decrypt(-123773546106392L)) != null
					&& getIntent().getStringExtra(StringDecryptor.decrypt(-123807905844760L)) != null
					&& getIntent().getStringExtra(StringDecryptor.decrypt(-123833675648536L)) != null
					&& getIntent().getStringExtra(StringDecryptor.decrypt(-123863740419608L)) != null) {
                getIntent().getStringExtra(StringDecryptor.decrypt(-123880920288792L));
                getIntent().getStringExtra(StringDecryptor.decrypt(-123915280027160L));
                amount = getIntent().getStringExtra(StringDecryptor.decrypt(-123941049830936L));
                response = getIntent().getStringExtra(StringDecryptor.decrypt(-123971114602008L));

                // Shown first from the intent; populateResult overwrites it with the amount from
                // the parsed reply if parsing gets that far.
                amoutTxt.setText(amount);

                populateResult(response);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the reply into a parameter map that holds a nested details map. The table, amount,
	 * titles and the another-transaction link come from the top level, while the download, share,
	 * print and favourites flags come from details. Every step runs in order inside one try, so a
	 * failure midway, such as a missing details map reaching the first details.get, leaves all
	 * later views as they were.
	 */
	public final void populateResult(String response) {

		try {
			RequestParams data = (RequestParams) new ObfuscatedParser()
					.parseString(response);

            RequestParams details = (RequestParams) data.get(StringDecryptor.decrypt(-123988294471192L));

            TableRenderer.render(
                    AppMessageUtils.toSafeString(data.get(StringDecryptor.decrypt(-124061308915224L))),
                    tblLay, typeface, this);

			amoutTxt.setText(AppMessageUtils.toSafeString(data.get(StringDecryptor.decrypt(-124142913293848L))));
            successTitle
					.setText(AppMessageUtils.toSafeString(data.get(StringDecryptor.decrypt(-124172978064920L))));
            successSubTitle
					.setText(AppMessageUtils.toSafeString(data.get(StringDecryptor.decrypt(-124245992508952L))));
			AppMessageUtils.toSafeString(data.get(StringDecryptor.decrypt(-124344776756760L)));
            setVisibilityFromFlag(downloadTxt,
                    AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-124387726429720L))));
            setVisibilityFromFlag(shareTxt,
                    AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-124439266037272L))));
            setVisibilityFromFlag(printTxt,
                    AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-124477920742936L))));
            setVisibilityFromFlag(addToFavTxt,
                    AppMessageUtils.toSafeString(details.get(StringDecryptor.decrypt(-124516575448600L))));
            setVisibilityFromFlag(anotherTransTxt,
                    AppMessageUtils.toSafeString(data.get(StringDecryptor.decrypt(-124580999958040L))));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the view only when the flag equals one fixed value, compared ignoring case; any other
	 * text, including an empty string, hides it. A null flag throws, and populateResult's catch
	 * absorbs it.
	 */
	public final void setVisibilityFromFlag(TextView view, String flag) {
		if (flag.equalsIgnoreCase(StringDecryptor.decrypt(-124744208715288L)))
			view.setVisibility(TextView.VISIBLE);
		else
			view.setVisibility(TextView.GONE);
	}

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        try {

            // An empty grantResults (an interrupted request) counts as not granted.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (!allGranted) {

                // The loop returns at the first permission that wants a rationale, so the dialog
                // below appears only when none of them do and at least one is still not granted.
                boolean denied = false;

                for (String permission : permissions) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            permission)) {
                        PermissionHelper.hasLegacyPermissions(this);
                        return;
                    }

                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied = true;
                    }
                }

                if (denied) {

                    // The dialog is not cancelable, so only its two buttons close it; OK starts an
                    // activity given by an action string and a URI that carries this app's package
                    // name, and cancel just dismisses it.
                    new AlertDialog.Builder(this)
                            .setTitle(
                                    getResources().getString(
                                            R.string.apPerDailogTitle))
                            .setMessage(
                                    getResources().getString(
                                            R.string.apPerDilogMsg))
                            .setPositiveButton(
                                    getResources()
                                            .getString(R.string.apPerOKBtn),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            Intent intent = new Intent(
                                                    StringDecryptor.decrypt(-123442833624600L));
                                            Uri uri = Uri.fromParts(StringDecryptor.decrypt(-123640402120216L),
                                                    RiclLoanSuccessActivity.this
                                                            .getPackageName(),
                                                    null);
                                            intent.setData(uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            RiclLoanSuccessActivity.this
                                                    .startActivity(intent);
                                        }
                                    })
                            .setNegativeButton(
                                    getResources()
                                            .getString(R.string.cancel),
                                    new CancelListener()).setCancelable(false).create()
                            .show();

                }

            } else {

                // Only request code 2, the one onClick uses, resumes an action; each of the three
                // branches passes its own action string to handleScreenshot.
                if (requestCode == 2) {

                    if (isDownloadCall) {
                        handleScreenshot(StringDecryptor.decrypt(-124752798649880L));
                    } else if (isShareCall) {
                        handleScreenshot(StringDecryptor.decrypt(-124774273486360L));
                    } else {
                        handleScreenshot(StringDecryptor.decrypt(-124800043290136L));
                    }

                }

            }

        } catch (Exception e) {

        }

    }

    /**
     * Captures the result layout into a bitmap and saves it under a timestamped file name, then
     * acts on the action string: one value shares the file, a second value stops after saving, and
     * any other value passes the file to saveWithProgress with a progress bar. When feature flag 1
     * is not 0 no capture is attempted and the failure message is shown instead.
     */
    public final void handleScreenshot(final String action) {

        try {

            if (android.os.Build.VERSION.SDK_INT >= 24) {

                try {
                    // On API 24 and above a static StrictMode method with no arguments, whose name
                    // comes from StringDecryptor, is invoked by reflection before the file is
                    // written.
                    Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-124838697995800L));

                    m.invoke(null);

                } catch (Exception e) {
                    // Ignore if the reflective call is unavailable
                }

            }

            Bitmap bitmap = FeatureFlags.getFlag(1) == 0 ? ScreenshotHelper.captureView(reultLay) : null;

            if (bitmap != null) {
                // prepare runs before saveBitmap; the timestamp in the name keeps repeated
                // captures in separate files whenever their timestamps differ.
                ScreenshotHelper.prepare();

                File outFile = ScreenshotHelper.saveBitmap(bitmap,
                        StringDecryptor.decrypt(-124967547014680L) + NavigationHelper.getTimestamp() + StringDecryptor.decrypt(-125027676556824L), this);

                if (action.equalsIgnoreCase(StringDecryptor.decrypt(-125049151393304L))) {
                    ScreenshotHelper.shareFile(outFile, this);
                } else if (!action.equalsIgnoreCase(StringDecryptor.decrypt(-125074921197080L))) {
                    Drawable draw = this.getResources().getDrawable(
                            R.drawable.circular_progress_bar);
                    bar = new ProgressBar(this);
                    // The bar is not added to any layout here; it starts at 0 of a maximum of 3
                    // and goes to saveWithProgress together with the handler.
                    bar.setProgress(0); // either % or any int
                    bar.setMax(3);
                    bar.setProgressDrawable(draw);

                    ScreenshotHelper.saveWithProgress(outFile, 0, bar, handler, this,
                            StringDecryptor.decrypt(-125113575902744L));
                }
            } else {
                // Reached both when the flag disables capture and when captureView returns null.
                AppUtils.showMessage(this, getString(R.string.failed_to_take_ss));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



	/**
	 * Without super the system back key is ignored; the receipt is left through the home button or
	 * the another-transaction link.
	 */
	@Override
	public final void onBackPressed() {
    }
}
