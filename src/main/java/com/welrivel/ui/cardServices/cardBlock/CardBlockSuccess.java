/*
 * Shows the result of a card block request: onCreate reads the "msg" extra, and populateDetails
 * parses it into a details table, an amount, a title and footer actions whose visibility the
 * message decides. The share, print and download taps first check the permissions that
 * PermissionHelper lists. When those permissions must be requested, the shared and downloading
 * flags record which tap started the request, so onRequestPermissionsResult can resume that action
 * under request code 2. captureReceipt renders the result layout to a bitmap, saves it as a JPEG,
 * and then shares it, downloads it or only saves it, depending on its tag.
 */
package com.welrivel.ui.cardServices.cardBlock;

import android.annotation.SuppressLint;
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
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welrivel.R;

import java.io.File;
import java.lang.reflect.Method;

import unnamed.Config;
import unnamed.AppMessageUtils;
import unnamed.RequestParams;
import unnamed.ObfuscatedParser;
import unnamed.PermissionHelper;
import unnamed.ScreenshotHelper;
import unnamed.NavigationHelper;
import unnamed.FeatureFlags;
import unnamed.AppUtils;
import unnamed.TableRenderer;

public class CardBlockSuccess extends AppCompatActivity implements View.OnClickListener {
	
	public Button submitButton;
	public TextView downloadView, printView, shareView, favoriteView, anotherTransactionView, titleView,
		subTitleView, amountView;
	public TableLayout tableLayout;
	public LinearLayout resultLayout;
	public Typeface typeface;
	/**
	 * Together with downloading, records the pending footer action while a permission request is
	 * open: share is true and false, download is false and true, print is false and false.
	 */
	public boolean shared = false;
	public boolean downloading = false;
	public ProgressBar progressBar;
	public String message;
	/**
	 * Created with the activity, so download progress callbacks posted through it run on the
	 * thread that built the activity.
	 */
	public final Handler handler = new Handler();
	private RequestParams params = new RequestParams();
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardblocksuccess);
		// View lookups and listener setup are in their own try, so a failure here still lets the
		// message be read below.
		try {
			downloadView = findViewById(R.id.download_txt);
			printView = findViewById(R.id.print_txt);
			shareView = findViewById(R.id.share_txt);
			favoriteView = findViewById(R.id.addtofav_txt);
			tableLayout = findViewById(R.id.table_lay);
			titleView = findViewById(R.id.success_title);
			subTitleView = findViewById(R.id.success_sub_title);
			anotherTransactionView = findViewById(R.id.anot_tran_txt);
			amountView = findViewById(R.id.amout_txt);
			submitButton = findViewById(R.id.sub_btn);
			typeface = Typeface.createFromAsset(getAssets(), "nunitosansregular.ttf");
			submitButton.setOnClickListener(this);
			anotherTransactionView.setOnClickListener(this);
			favoriteView.setOnClickListener(this);
			downloadView.setOnClickListener(this);
			shareView.setOnClickListener(this);
			printView.setOnClickListener(this);
			resultLayout = findViewById(R.id.reult_lay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The extra is the server response message that CardBlockTpin forwards after a
			// successful submit; with no extra, the screen keeps its layout defaults.
			if (getIntent().getStringExtra("msg") != null) {
				message = getIntent().getStringExtra("msg");
				amountView.setText(null);
				populateDetails(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public final void populateDetails(String msg) {
		try {
			// The message is parsed into nested RequestParams, and footer flags sit under
			// "FooterTagObjects". "DoAnotherTranscationTag" is read from the top level instead. An
			// exception at any step skips the remaining fields, which keep their layout state.
			RequestParams params = (RequestParams) new ObfuscatedParser().parseString(msg);
			RequestParams footerParams = (RequestParams) params.get("FooterTagObjects");
			TableRenderer.render(
				AppMessageUtils.toSafeString(params.get("TransactionDetails")),
				tableLayout, typeface, this);
			
			amountView.setText(AppMessageUtils.toSafeString(params.get("Amount")));
			// An empty header falls back to the literal title "Success".
			if (!AppMessageUtils.toSafeString(params.get("TransactioHeader")).isEmpty()
				&& !AppMessageUtils.toSafeString(params.get("TransactioHeader"))
				.equalsIgnoreCase(""))
				titleView.setText(AppMessageUtils.toSafeString(params.get("TransactioHeader")));
			else
				titleView.setText("Success");
			subTitleView.setText(AppMessageUtils.toSafeString(params.get("TransactionDescription")));
			String d = AppMessageUtils.toSafeString(params.get("TotalData"));
			setViewVisibility(downloadView, AppMessageUtils.toSafeString(footerParams.get("DownloadTag")));
			setViewVisibility(shareView, AppMessageUtils.toSafeString(footerParams.get("ShareTag")));
			setViewVisibility(printView, AppMessageUtils.toSafeString(footerParams.get("PrintTag")));
			setViewVisibility(favoriteView, AppMessageUtils.toSafeString(footerParams.get("AddFouvriteTag")));
			setViewVisibility(anotherTransactionView, AppMessageUtils.toSafeString(params.get("DoAnotherTranscationTag")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only "Y", in any case, shows the view; "N", an empty string or any other value hides it with
	 * GONE, so it takes no space.
	 */
	public final void setViewVisibility(TextView v, String val) {
		if (val.equalsIgnoreCase("Y")) v.setVisibility(View.VISIBLE);
		else v.setVisibility(View.GONE);
	}
	
	@Override
	public final void onBackPressed() {
		// Block back button
	}
	
	@SuppressLint("DiscouragedPrivateApi")
	public final void captureReceipt(String tag) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
					m.invoke(null);
				} catch (Exception ignore) {
				}
			}
			Bitmap b = null;
			// The bitmap is captured only when feature flag 1 is 0; otherwise b stays null and the
			// failure message below is shown.
			if (FeatureFlags.getFlag(1) == 0) {
				b = ScreenshotHelper.captureView(resultLayout);
			}
			if (b != null) {
				ScreenshotHelper.prepare();
				// The file name gets a timestamp so each capture gets its own name.
				File f = ScreenshotHelper.saveBitmap(b, "Northwind Success" + NavigationHelper.getTimestamp() + ".jpg", this);
				// "Share" hands the file to the share helper, and "Printout" only saves it. Any
				// other tag, such as the "Down" used after a permission grant, downloads it with a
				// progress bar whose maximum is 3.
				if (tag.equalsIgnoreCase("Share")) {
					ScreenshotHelper.shareFile(f, this);
				} else if (!tag.equalsIgnoreCase("Printout")) {
					Drawable drawable = getResources().getDrawable(R.drawable.circular_progress_bar);
					progressBar = new ProgressBar(this);
					progressBar.setProgress(0);
					progressBar.setMax(3);
					progressBar.setProgressDrawable(drawable);
					ScreenshotHelper.downloadFile(f, 0, progressBar, handler, this,
						"ConfirmDetails");
				}
			} else {
				AppUtils.showMessage(this, getString(R.string.failed_to_take_ss));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.anot_tran_txt:
					// Starts a fresh form and finishes this screen, so back navigation cannot
					// return to this result.
					startActivity(new Intent(this, CardBlockForm.class));
					finish();
					break;
				case R.id.sub_btn:
					NavigationHelper.goHome(this);
					break;
				case R.id.share_txt:
					shared = true;
					downloading = false;
					// Before API 23, permissions are granted at install, so the capture runs at
					// once; from API 23 the user is asked first when they are missing.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (PermissionHelper.hasLegacyPermissions(this)) {
							captureReceipt("Share");
						} else {
							requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
						}
					} else {
						captureReceipt("Share");
					}
					break;
				case R.id.print_txt:
					shared = false;
					downloading = false;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (PermissionHelper.hasLegacyPermissions(this)) {
							captureReceipt("Printout");
						} else {
							requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
						}
					} else {
						captureReceipt("Printout");
					}
					break;
				case R.id.download_txt:
					shared = false;
					downloading = true;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (PermissionHelper.hasLegacyPermissions(this)) {
							// A direct download tap uses captureAndSend with the result and footer
							// views. A download resumed after a permission grant goes through
							// captureReceipt("Down") instead.
							ScreenshotHelper.captureAndSend(Config.screenshotTags[1],
								"",
								resultLayout, findViewById(R.id.footer_card), this);
						} else {
							requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
						}
					} else {
						ScreenshotHelper.captureAndSend(Config.screenshotTags[1],
							"",
							resultLayout, findViewById(R.id.footer_card), this);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
		@NonNull int[] grantResults) {
		try {
			// An empty result array, as on an interrupted request, counts as denied, so the
			// pending action does not run.
			boolean allGranted = grantResults.length > 0;
			if (grantResults.length > 0) {
				// Stops at the first denied entry, so allGranted is true only if every result is
				// granted.
				for (int p : grantResults) {
					allGranted = p == PackageManager.PERMISSION_GRANTED;
					if (!allGranted) break;
				}
			}
			if (!allGranted) {
				boolean somePermissionsForeverDenied = false;
				for (String permission : permissions) {
					// If the system would still show a rationale for any permission, the handler
					// returns without a dialog, and the user can simply tap again.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
						PermissionHelper.hasLegacyPermissions(this);
						return;
					} else {
						if (ContextCompat.checkSelfPermission(this, permission)
							!= PackageManager.PERMISSION_GRANTED) {
							// No rationale and still not granted means the user chose not to be
							// asked again, so only the app settings screen can grant it.
							somePermissionsForeverDenied = true;
						}
					}
				}
				if (somePermissionsForeverDenied) {
					new AlertDialog.Builder(this)
						.setTitle(getResources().getString(R.string.apPerDailogTitle))
						.setMessage(getResources().getString(R.string.apPerDilogMsg))
						.setPositiveButton(getResources().getString(R.string.apPerOKBtn),
							(dialog, which) -> {
								Intent intent = new Intent(
									Settings
										.ACTION_APPLICATION_DETAILS_SETTINGS,
									Uri.fromParts(
										"package",
										getPackageName(),
										null));
								// NEW_TASK opens the system settings screen in its own task.
								intent.addFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							})
						.setNegativeButton(
							getResources().getString(R.string.cancel),
							new DismissClickListener())
						.setCancelable(false)
						.create().show();
				}
			} else {
				// All three footer actions use request code 2, so the flags set in onClick choose
				// which one to resume.
				if (requestCode == 2) {
					if (downloading) {
						captureReceipt("Down");
					} else if (shared) {
						captureReceipt("Share");
					} else {
						captureReceipt("Printout");
					}
				}
			}
		} catch (Exception ignored) {
		}
	}
}
