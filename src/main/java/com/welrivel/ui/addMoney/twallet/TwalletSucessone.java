/*
 * Shows the receipt after a wallet top-up. onCreate reads extras from the launching Intent and
 * passes the response extra to populateResult, which fills the title, amount and detail table and
 * uses server flags to decide which footer actions are visible. A footer click either captures
 * reult_lay as an image to save or share, or sends an add-favourite or add-beneficiary request
 * through ActivitySuccess. Saving and sharing may first need storage permissions, and
 * onRequestPermissionsResult resumes them once granted. ActivitySuccess stores clickedoption
 * before sending, and handleResponse reads it to decide what a successful reply does, so the two
 * share that field.
 */
package com.welrivel.ui.addMoney.twallet;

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

public class TwalletSucessone extends AppCompatActivity implements View.OnClickListener, ResponseListener {

	public TextView tran_txt, print_txt, share_txt, addtofav_txt, success_title, success_sub_title, amout_txt, anot_tran_txt;
	/**
	 * clickedoption stays null until ActivitySuccess runs. handleResponse compares it against the
	 * request names to tell a favourite reply from a beneficiary reply.
	 */
	public String amount, response, clickedoption;
	/**
	 * This default is replaced in populateResult when the beneficiary flag matches.
	 * ActivitySuccess sends it as the add-beneficiary value, and a successful reply passes it on
	 * to openAddBeneficiary.
	 */
	public String transactionid = StringDecryptor.decrypt(-23043678113304L);

	public LinearLayout reult_lay;

	public Button sub_btn;

	public final RequestFactory requestFactory = new RequestFactory();
	public RequestParams requestParams = new RequestParams();
	/**
	 * Overwritten by populateResult with a value from the parsed response; ActivitySuccess sends
	 * it as the add-favourite request value.
	 */
	public String favouriteParam = StringDecryptor.decrypt(-23039383146008L);

	public TableLayout tableLayout;
	public Typeface typeface;

	/**
	 * These flags record which footer action triggered the permission request, so
	 * onRequestPermissionsResult can resume the matching save or share after the grant.
	 */
	public boolean isShare = false, isDownload = false;
	public ProgressBar progress;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity; it
	 * is handed to ScreenshotHelper.shareWithProgress.
	 */
	public final Handler handlerProgress = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ft_other_tbank_success);
		// All lookups share one try, so a failure partway leaves the later fields null and is only
		// logged.
		try {
			tran_txt = findViewById(R.id.download_txt);
			print_txt = findViewById(R.id.print_txt);
			share_txt = findViewById(R.id.share_txt);
			addtofav_txt = findViewById(R.id.addtofav_txt);
			tableLayout = (TableLayout) findViewById(R.id.table_lay);
			success_title = findViewById(R.id.success_title);
			success_sub_title = findViewById(R.id.success_sub_title);
			anot_tran_txt = findViewById(R.id.anot_tran_txt);
			amout_txt = findViewById(R.id.amout_txt);
			sub_btn = findViewById(R.id.sub_btn);
			// The typeface is kept for TableRenderer, which uses it for the detail rows in
			// populateResult.
			typeface = Typeface.createFromAsset(getAssets(), StringDecryptor.decrypt(-23047973080600L));
			// print_txt gets no listener here; populateResult attaches one only when the
			// beneficiary flag matches.
			sub_btn.setOnClickListener(this);
			anot_tran_txt.setOnClickListener(this);
			addtofav_txt.setOnClickListener(this);
			tran_txt.setOnClickListener(this);
			share_txt.setOnClickListener(this);
			reult_lay = (LinearLayout) findViewById(R.id.reult_lay);
		} catch (Exception imx) {
			imx.printStackTrace();
		}
		try {
			// All four extras must be non-null; otherwise nothing is populated and the layout
			// keeps its defaults.
			if (getIntent().getStringExtra(StringDecryptor.decrypt(-23142462361112L)) != null
					&& getIntent().getStringExtra(StringDecryptor.decrypt(-23176822099480L)) != null
					&& getIntent().getStringExtra(StringDecryptor.decrypt(-23202591903256L)) != null
					&& getIntent().getStringExtra(StringDecryptor.decrypt(-23232656674328L)) != null) {
				getIntent().getStringExtra(StringDecryptor.decrypt(-23249836543512L));
				getIntent().getStringExtra(StringDecryptor.decrypt(-23284196281880L));
				// The amount extra is shown at once, but populateResult then replaces the text
				// with the amount parsed from the response.
				amount = getIntent().getStringExtra(StringDecryptor.decrypt(-23309966085656L));
				response = getIntent().getStringExtra(StringDecryptor.decrypt(-23340030856728L));
				amout_txt.setText(amount);
				populateResult(response);
			}
		} catch (Exception imx) {
			imx.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The empty body disables back navigation, so the user leaves through sub_btn (home) or
		// the another-transaction link.
		return;
	}

	public ServerResponse sr;

	@Override
	public void handleResponse(String result) {
		try {
			// A result that is empty, or that equals a set StringDecryptor string, is treated as a
			// timeout.
			if (!result.equalsIgnoreCase(StringDecryptor.decrypt(-24439542484504L))
					&& !result.isEmpty() && result.length() != 0) {

				sr = new ServerResponse(result);

				// An empty or null error falls back to the status; only when both are empty is the
				// reply treated as a server error.
				String s = sr.getError();
				if (s == null) s = "";
				if (s.length() == 0) {
					s = sr.getStatus();
					if (s == null) s = "";
					if (s.length() == 0) {
						AppMessageUtils.showServerError(this);
						return;
					}
				}

				// A status matching this string shows the update dialog with the error text
				// instead of any result handling.
				if (sr.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-24478197190168L))) {
					AppMessageUtils.showUpdateDialog(this, sr.getError());
				} else {
					// The condition reduces to: the result code is non-empty and the error type is
					// empty. Otherwise the error type decides between forced logout and an error
					// message.
					if (sr.getResultCode().length() != 0
							&& (sr.getResultCode().length() == 0 || sr.getErrorType().length() == 0)) {
						if (sr.getResultCode().equals(StringDecryptor.decrypt(-24516851895832L))) {
							// A favourite success fills the icon and makes the view unclickable,
							// so the same favourite cannot be requested again. A beneficiary
							// success opens the add-beneficiary flow with the accounts from the
							// reply.
							if (clickedoption.equalsIgnoreCase(EncodedStrings.addFavouriteRequest[0])) {
								addtofav_txt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_fav_icon_shape_filled, 0, 0, 0);
								addtofav_txt.setClickable(false);
								AppUtils.showMessage(TwalletSucessone.this, sr.getMessage());
							} else if (clickedoption.equalsIgnoreCase(EncodedStrings.addBeneficiaryRequest[0])) {
								NavigationHelper.openAddBeneficiary(transactionid, sr.getFromAccount(), sr.getToAccount(), sr.getMessage(), TwalletSucessone.this);
							}
						} else {
							AppMessageUtils.showErrorMessage(this, sr.getMessage());
						}
						return;
					} else {
						if (sr.getErrorType().equalsIgnoreCase(StringDecryptor.decrypt(-24503966993944L))) {
							AppMessageUtils.forceLogout(this, sr.getError());
						} else {
							AppMessageUtils.showErrorMessage(this, sr.getError());
						}
						return;
					}
				}
			} else {
				AppMessageUtils.showTimeoutError(this);
			}
		} catch (Exception imx) {
			AppMessageUtils.showServerError(this);
		}
	}

	/**
	 * Captures reult_lay, saves it through ScreenshotHelper under a name built from the reference
	 * id, then chooses by option. One value shares directly, a second value only saves, and any
	 * other value shares with a progress bar.
	 */
	public void shareScreenshot(String option) {
		try {
			// On API 24 and above, a static StrictMode method looked up by name is invoked first;
			// any failure is ignored and the share goes on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				try {
					Method m = StrictMode.class.getMethod(StringDecryptor.decrypt(-24826089541144L)
					);
					m.invoke(null);
				} catch (Exception e) {
				}
			}
			Bitmap bitmap = null;
			// The view is captured only when feature flag 1 is 0. For any other value the bitmap
			// stays null and the failed-screenshot message is shown.
			if (FeatureFlags.getFlag(1) == 0) {
				bitmap = ScreenshotHelper.captureView(reult_lay);
			}
			if (bitmap != null) {
				ScreenshotHelper.prepareCache();
				String fileName = StringDecryptor.decrypt(-24954938560024L) +
						NavigationHelper.getReferenceId() + StringDecryptor.decrypt(-25015068102168L);
				File file = ScreenshotHelper.saveBitmap(bitmap, fileName, this);
				if (option.equalsIgnoreCase(StringDecryptor.decrypt(-25036542938648L))) {
					ScreenshotHelper.shareFile(file, this);
				} else if (!option.equalsIgnoreCase(StringDecryptor.decrypt(-25062312742424L))) {
					// The progress bar is built here with max 3 and is never added to a layout;
					// ScreenshotHelper receives it together with handlerProgress.
					Drawable circProg = getResources().getDrawable(R.drawable.circular_progress_bar);
					progress = new ProgressBar(this);
					progress.setProgress(0);
					progress.setMax(3);
					progress.setProgressDrawable(circProg);
					ScreenshotHelper.shareWithProgress(file, 0, progress, handlerProgress, this, StringDecryptor.decrypt(-25100967448088L));
				}
			} else {
				AppUtils.showMessage(this, getString(R.string.failed_to_take_ss));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Renders reult_lay into an RGB_565 bitmap and writes it as a quality-100 JPEG to a folder
	 * under public Downloads, then starts a view Intent on the file.
	 */
	public void saveScreenshot() {
		// The file name is the app name, a separator, the current millis and a suffix, so saves
		// made in different milliseconds never overwrite each other.
		String externalStorageTemppDir = (getResources().getString(R.string.app_name)
				+ StringDecryptor.decrypt(-24594161307160L)
				+ System.currentTimeMillis()
				+ StringDecryptor.decrypt(-24602751241752L)
				);
		try {
			reult_lay.setDrawingCacheEnabled(true);
			// createBitmap throws if the layout has not been laid out yet (zero width or height);
			// the catch below then shows the exception message in a toast.
			Bitmap bitmap = Bitmap.createBitmap(reult_lay.getWidth(), reult_lay.getHeight(),
					Bitmap.Config.RGB_565);
			reult_lay.setDrawingCacheEnabled(false);
			Canvas canvas = new Canvas(bitmap);
			reult_lay.draw(canvas);

			File directory = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS) + StringDecryptor.decrypt(-24624226078232L));
			// The result of mkdirs is ignored. If the folder cannot be made, opening the stream
			// throws and the catch reports it.
			directory.mkdirs();
			File file = new File(directory, externalStorageTemppDir);
			file.createNewFile();
			FileOutputStream fout = new FileOutputStream(file);
			try {
				// A false result from compress becomes an IOException, which skips the success
				// toast. finally closes the stream on both paths.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout))
					throw new IOException(getString(R.string.failed_to_take_ss));
				fout.flush();
			} finally {
				fout.close();
			}
			Toast.makeText(this, getResources().getString(R.string.download_success), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(StringDecryptor.decrypt(-24632816012824L
			));
			Uri uri;

			// From API 24 on, the file is shared through a FileProvider content URI
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				uri = FileProvider.getUriForFile(this,
						getApplicationContext().getPackageName() + StringDecryptor.decrypt(-24748780129816L),
						file);
			} else {
				uri = Uri.fromFile(file);
			}
			intent.setDataAndType(uri, StringDecryptor.decrypt(-24791729802776L));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);

		} catch (Throwable e) {
			// Throwable is caught, so errors as well as exceptions end in a toast instead of a
			// crash.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
				case R.id.sub_btn:
					NavigationHelper.goHome(TwalletSucessone.this);
					break;

				case R.id.download_txt:
					isShare = false;
					isDownload = true;
					// The button, the another-transaction link and the footer are hidden while
					// capturing and shown again in this same click, whether a capture ran or a
					// permission request was made.
					sub_btn.setVisibility(View.GONE);
					findViewById(R.id.anot_tran_txt).setVisibility(View.GONE);
					findViewById(R.id.footer_card).setVisibility(View.GONE);
					// Below API 23 permissions are granted at install time, so the capture runs
					// directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (PermissionHelper.hasLegacyPermissions(TwalletSucessone.this)) {
							ScreenshotHelper.saveToDownloads(Config.saveOptions[1], StringDecryptor.decrypt(-24370823007768L), reult_lay, findViewById(R.id.footer_card), TwalletSucessone.this);
						} else {
							// Request code 2 is the only code onRequestPermissionsResult resumes
							// on. After a grant, the download path calls saveScreenshot rather
							// than ScreenshotHelper.saveToDownloads.
							requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
						}
					} else {
						ScreenshotHelper.saveToDownloads(Config.saveOptions[1], StringDecryptor.decrypt(-24375117975064L), reult_lay, findViewById(R.id.footer_card), TwalletSucessone.this);
					}
					sub_btn.setVisibility(View.VISIBLE);
					findViewById(R.id.anot_tran_txt).setVisibility(View.VISIBLE);
					findViewById(R.id.footer_card).setVisibility(View.VISIBLE);
					break;

				case R.id.share_txt:
					isShare = true;
					isDownload = false;
					sub_btn.setVisibility(View.GONE);
					findViewById(R.id.anot_tran_txt).setVisibility(View.GONE);
					findViewById(R.id.footer_card).setVisibility(View.GONE);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (PermissionHelper.hasLegacyPermissions(TwalletSucessone.this)) {
							shareScreenshot(StringDecryptor.decrypt(-24379412942360L));
						} else {
							requestPermissions(PermissionHelper.getLegacyPermissions(), 2);
						}
					} else {
						shareScreenshot(StringDecryptor.decrypt(-24405182746136L));
					}
					sub_btn.setVisibility(View.VISIBLE);
					findViewById(R.id.anot_tran_txt).setVisibility(View.VISIBLE);
					findViewById(R.id.footer_card).setVisibility(View.VISIBLE);
					break;

				// In populateResult, print_txt is turned into the add-beneficiary action, so here
				// it sends that request.
				case R.id.print_txt:
					ActivitySuccess(EncodedStrings.addBeneficiaryRequest[0]);
					break;

				case R.id.addtofav_txt:
					ActivitySuccess(EncodedStrings.addFavouriteRequest[0]);
					break;

				case R.id.anot_tran_txt:
					// TwalletForm opens on top of this screen without finishing it.
					Intent ownAct = new Intent(this, TwalletForm.class);
					startActivity(ownAct);
					break;
			}
		} catch (Exception imx) {
			imx.printStackTrace();
			return;
		}
	}

	public void setVisibility(TextView view, String value) {
		// The match is case-insensitive against one fixed string. Any other value, including an
		// empty string from toSafeString, hides the view.
		if (value.equalsIgnoreCase(StringDecryptor.decrypt(-24430952549912L))) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses the response into nested RequestParams. If a nested map or key it needs is missing,
	 * the exception is caught and every view set before that point keeps its new value.
	 */
	public void populateResult(String result) {
		try {
			RequestParams rp = (RequestParams) new ObfuscatedParser().parseString(result);
			RequestParams serverActions = (RequestParams) rp.get(StringDecryptor.decrypt(-23357210725912L));
			// toSafeString keeps a missing detail entry from failing the table render.
			String details = AppMessageUtils.toSafeString(rp.get(StringDecryptor.decrypt(-23430225169944L)));
			TableRenderer.render(details, tableLayout, typeface, this);
			amout_txt.setText(AppMessageUtils.toSafeString(rp.get(StringDecryptor.decrypt(-23511829548568L))));
			// The response title is used only when it is non-empty and differs from one excluded
			// value; otherwise a fixed title is shown.
			if (!AppMessageUtils.toSafeString(rp.get(StringDecryptor.decrypt(-23541894319640L))).isEmpty()
					&& !AppMessageUtils.toSafeString(rp.get(StringDecryptor.decrypt(-23614908763672L))).equalsIgnoreCase(StringDecryptor.decrypt(-23687923207704L))) {
				success_title.setText(AppMessageUtils.toSafeString(rp.get(StringDecryptor.decrypt(-23726577913368L))));
			} else {
				success_title.setText(StringDecryptor.decrypt(-23692218175000L));
			}
			success_sub_title.setText(AppMessageUtils.toSafeString(rp.get(StringDecryptor.decrypt(-23799592357400L))));
			setVisibility(tran_txt, AppMessageUtils.toSafeString(serverActions.get(StringDecryptor.decrypt(-23898376605208L))));
			setVisibility(share_txt, AppMessageUtils.toSafeString(serverActions.get(StringDecryptor.decrypt(-23949916212760L))));

			// When the beneficiary flag matches, print_txt is relabelled and iconed as
			// add-beneficiary, gets its click listener, and transactionid is taken from a nested
			// map.
			String isBenFavFlag = (AppMessageUtils.toSafeString(serverActions.get(StringDecryptor.decrypt(-23988570918424L))));
			if (isBenFavFlag.equalsIgnoreCase(StringDecryptor.decrypt(-24052995427864L))) {
				print_txt.setText(getResources().getString(R.string.add_ben_footer));
				print_txt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.benf_icon_shape, 0, 0);
				print_txt.setOnClickListener(this);

				RequestParams benList = (RequestParams) rp.get(StringDecryptor.decrypt(-24061585362456L));
				// This value is read without toSafeString, so a missing key throws and skips the
				// favourite and another-transaction settings below.
				transactionid = benList.get(StringDecryptor.decrypt(-24130304839192L)).toString().trim();
			} else {
				print_txt.setVisibility(View.GONE);
			}

			setVisibility(addtofav_txt, AppMessageUtils.toSafeString(serverActions.get(StringDecryptor.decrypt(-24160369610264L))));
			favouriteParam = AppMessageUtils.toSafeString(rp.get(StringDecryptor.decrypt(-24224794119704L)));
			// Unlike the other footer flags, this visibility is read from the top-level map, not
			// from serverActions.
			setVisibility(anot_tran_txt, AppMessageUtils.toSafeString(rp.get(StringDecryptor.decrypt(-24267743792664L))));
		} catch (Exception imx) {
			imx.printStackTrace();
		}
	}

	/**
	 * Builds a request for option, adds the matching value (favouriteParam or transactionid), and
	 * submits it through SubmitTask. Because this activity is set as the listener, the reply
	 * arrives in handleResponse.
	 */
	public void ActivitySuccess(String option) {
		String serverAction;
		String header = "";
		try {
			// clickedoption is set before the request goes out so that handleResponse knows which
			// action the reply belongs to.
			clickedoption = option;
			header = clickedoption;
			serverAction = clickedoption;
			requestParams = (RequestParams) requestFactory.create(this, serverAction);
			if (header.equalsIgnoreCase(EncodedStrings.addFavouriteRequest[0])) {
				requestParams.put(EncodedStrings.addFavouriteRequest[1], favouriteParam);
			} else if (header.equalsIgnoreCase(EncodedStrings.addBeneficiaryRequest[0])) {
				requestParams.put(EncodedStrings.addBeneficiaryRequest[1], transactionid);
			}
			// With no network the error is shown and no request is built into a task.
			if (AppUtils.isNetworkAvailable(TwalletSucessone.this)) {
				SubmitTask submitTask = new SubmitTask();
				submitTask.activity = this;
				submitTask.listener = this;
				submitTask.execute(requestParams.toQueryString(requestParams));
			} else {
				AppMessageUtils.showNetworkError(this);
			}
		} catch (Exception imx) {
			imx.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			// An empty result array (an interrupted request) counts as denied
			boolean allPermissionsGranted = grantResults.length > 0;
			// Any single non-granted result marks the whole request as denied.
			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						allPermissionsGranted = false;
						break;
					}
				}
			}
			// If user did not permit all permissions, we handle rationale and permanent denial here
			if (!allPermissionsGranted) {

				boolean someDenied = false;
				// A permission that can still show a rationale ends handling with no dialog.
				// Denials without a rationale, such as after "don't ask again", set someDenied.
				for (String permission : permissions) {
					// Check if we need to show rationale
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

						// Permission denied, user can still grant it in future.
						PermissionHelper.hasLegacyPermissions(this);
						return;
					} else {
						if (ContextCompat.checkSelfPermission(this,
								permission) != PackageManager.PERMISSION_GRANTED) {
							someDenied = true;//not granted
						}
					}
				}
				if (someDenied) {
					// The dialog cannot be dismissed by tapping outside it. Its positive button
					// starts an Intent whose data URI is built from this package name, with
					// NEW_TASK; its negative button uses the do-nothing CancelClickListener.
					new android.app.AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.apPerDailogTitle))
							.setMessage(getResources().getString(R.string.apPerDilogMsg))
							.setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(StringDecryptor.decrypt(-22807454912024L));
									Uri uri = Uri.fromParts(StringDecryptor.decrypt(-23005023407640L), getPackageName(), null);
									intent.setData(uri);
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
				if (isDownload) {//download option
					saveScreenshot();
				} else if (isShare) {//share option
					shareScreenshot(StringDecryptor.decrypt(-24529736797720L));
				} else {
					shareScreenshot(StringDecryptor.decrypt(-24555506601496L));
				}
			}
		} catch (Exception ignored) {
		}
	}
}
