/*
 * Login screen for user-id and password sign-in and for fingerprint sign-in. A manual login reads
 * both fields, checks them against ValidationRule entries, fills request fields from
 * RequestFactory and runs a SubmitTask. The result arrives as a string in handleResponse, which
 * parses it into loginResponse and then calls navigateAfterLogin to store the profile fields and
 * open the next screen. For fingerprint sign-in, setupFingerprintLogin creates a key store key,
 * wraps a cipher in a CryptoObject and starts a FingerprintAuthenticator. On success, that path
 * submits the user id without a password. fingerprintHandler, fingerprintCallback and
 * failedAttempts carry the sensor state across onPause, onResume and handleResponse.
 */
package com.welrivel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welrivel.R;
import com.welrivel.ui.SubMerchant.SubMerchantActivity;
import com.welrivel.ui.forgotmpin.ForgotMpinActivityNew;
import com.welrivel.ui.scanpay.QrFtFormActivity;
import com.welrivel.util.TbankApp;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.EncodedStrings;
import unnamed.FingerprintAuthenticator;
import unnamed.FingerprintCallback;
import unnamed.FingerprintChecker;
import unnamed.FingerprintException;
import unnamed.FingerprintSupport;
import unnamed.FormValidator;
import unnamed.InputUtils;
import unnamed.NavigationHelper;
import unnamed.PasswordWatcher;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultList;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.TokenCompleteListener;
import unnamed.AlertMessageDialog;
import unnamed.ValidationRule;

/**
 * The class is both the view click handler and the ResponseListener, so clicks and login results
 * return to this same instance and share its fields.
 */
public class LoginActivity extends AppCompatActivity implements ResponseListener, View.OnClickListener {

	public static final int UNUSED_INDEX = 0;

	static {
		StringDecryptor.decrypt(-104751135952408L);
	}

	/**
	 * Set to this in onCreate; anonymous listeners, dialogs and the SubmitTask receive it as their
	 * context and activity.
	 */
	public LoginActivity context;
	public final RequestFactory requestFactory = new RequestFactory();
	/**
	 * Replaced on every submit by RequestFactory.buildParams, so fields from an earlier attempt
	 * are not carried over.
	 */
	public RequestParams requestParams = new RequestParams();
	/**
	 * Set by handleResponse before navigateAfterLogin reads it; navigateAfterLogin relies on that
	 * order.
	 */
	public ServerResponse loginResponse;
	public SubmitTask loginTask;
	/**
	 * Raw list that both validation paths clear and refill, so only the rules of the current
	 * attempt are checked.
	 */
	public final ArrayList validators = new ArrayList();
	/**
	 * Key used on the fingerprint success path to encrypt the value built from the user id.
	 */
	public final String appKey = TbankApp.combinedConfig;
	/**
	 * Written by the fingerprint callback and again by submitLoginRequest; the later write is what
	 * gets sent.
	 */
	public String encryptedPassword = null;
	public String saltedPassword = null;
	public String password;
	public String userId;
	public Button loginButton;
	public TextView newUserText;
	public TextView forgotPassText;
	public TextView forgotIdText;
	public EditText usernameInput;
	public EditText passwordInput;
	public TextView backText;
	/**
	 * Counts fingerprint failures. It reaches 3 on the third failure, which stops listening and
	 * stops onResume from re-arming. Nothing in this class resets it, so the limit holds for the
	 * life of the activity.
	 */
	public int failedAttempts = 0;

	public boolean firstLaunch = true;
	public ImageView callNowIcon;
	public LinearLayout fingerprintLayout;
	/**
	 * Replaced in bindViews by the stored user type. It decides which links stay visible and which
	 * screen follows login.
	 */
	public String userType = StringDecryptor.decrypt(-101826263223832L);
	@NonNull
	public String deviceInfo = StringDecryptor.decrypt(-101830558191128L);
	public ImageView fpInfoIcon;
	public LinearLayout loginButtonLayout;
	public Button fpLoginButton;

	/**
	 * Filled by generateFingerprintKey. It stays null if that method throws before getInstance
	 * returns, and then the cipher setup fails quietly.
	 */
	public KeyStore keyStore;
	public KeyGenerator keyGenerator;
	public Cipher cipher;
	public KeyguardManager keyguardManager;
	public FingerprintManager fingerprintManager;
	public FingerprintManager.CryptoObject cryptoObject;
	/**
	 * Non-null once fingerprint listening has been started at least once; onResume uses that as
	 * the sign that setup succeeded before.
	 */
	public FingerprintAuthenticator fingerprintHandler;
	/**
	 * Cleared by onPause, by the third failure and by handleResponse; onResume re-arms only while
	 * it is null.
	 */
	public FingerprintCallback fingerprintCallback = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, because every findViewById call resolves
		// against it.
		setContentView(R.layout.activity_login);
		context = this;
		try {
			// Order matters. setClickListeners attaches to views that bindViews looks up, and
			// setupFingerprintLogin hides fingerprintLayout, which bindViews also fills.
			bindViews();
			setClickListeners();
			setupFingerprintLogin();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onResume() {
		super.onResume();
		// Re-arms the sensor only on API 23 and later, after an earlier setup, after a pause
		// cleared the callback, and below three failures. For example, a pause after two failures
		// re-arms because 2 < 3; a pause after the third failure does not.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintHandler != null && fingerprintCallback == null && failedAttempts < 3) {
			setupFingerprintLogin();
		}
	}

	@Override
	public final void onPause() {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					if (fingerprintHandler != null) {
						// Releases the sensor while paused. Clearing the callback is what lets
						// onResume see that re-arming is needed.
						fingerprintHandler.stopListening();
					}
					if (fingerprintCallback != null) {
						fingerprintCallback = null;
					}
				} catch (Exception e) {

				}
			}

			// Runs inside the outer try, after the sensor teardown, so a failing teardown cannot
			// skip it.
			super.onPause();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void bindViews() {
		try {
			loginButton = findViewById(R.id.login_btn);
			newUserText = findViewById(R.id.new_user_txt);
			forgotPassText = findViewById(R.id.for_pass_txt);
			forgotIdText = findViewById(R.id.for_id_txt);
			usernameInput = findViewById(R.id.edttxt_usrname);
			passwordInput = findViewById(R.id.edttxt_pasw);
			backText = findViewById(R.id.back_txt);
			fpInfoIcon = findViewById(R.id.fp_info);
			callNowIcon = findViewById(R.id.call_now);
			callNowIcon.setOnClickListener(this);
			fpLoginButton = findViewById(R.id.fp_login_btn);
			loginButtonLayout = findViewById(R.id.login_btn_lay);

			// Asks for the messaging token asynchronously; TokenCompleteListener gets the result
			// together with this activity.
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener(this));
			FirebaseMessaging.getInstance().isAutoInitEnabled();
			// Reads the user type from private preferences and falls back to a fixed default when
			// none is stored.
			userType = LoginActivity.this.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).getString(PrefKeys.USER_TYPE, StringDecryptor.decrypt(-101890687733272L));


			// Unless the stored user type matches the fixed value, the forgot-id, forgot-password
			// and new-user links are hidden.
			if (!userType.equalsIgnoreCase(StringDecryptor.decrypt(-101894982700568L))) {
				forgotIdText.setVisibility(View.GONE);
				forgotPassText.setVisibility(View.GONE);
				newUserText.setVisibility(View.GONE);
			}

			// No stored user id means the login button row is shown. A returning user gets the
			// username prefilled and the button row hidden.
			if (getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.USER_ID, StringDecryptor.decrypt(-101899277667864L)).isEmpty()) {
				loginButtonLayout.setVisibility(View.VISIBLE);
				firstLaunch = true;
			} else {
				usernameInput.setText(getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.USER_ID, StringDecryptor.decrypt(-101903572635160L)));
				loginButtonLayout.setVisibility(View.GONE);
				firstLaunch = false;
			}

			String newUserHtml = StringDecryptor.decrypt(-101907867602456L);
			// The text holds HTML markup, so Html.fromHtml renders it instead of showing the tags.
			newUserText.setText(Html.fromHtml(newUserHtml));

			// Each time the views are bound, the stored session token is overwritten with a fixed
			// value, so a token from an earlier session does not survive a return to this screen.
			PrefKeys.putPref(LoginActivity.this, PrefKeys.SESSION_TOKEN, StringDecryptor.decrypt(-102139795836440L));
			fingerprintLayout = findViewById(R.id.llFingerPrint);

			// PasswordWatcher gets the activity so it can react to each edit of the password
			// field.
			passwordInput.addTextChangedListener(new PasswordWatcher(this));


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setClickListeners() {
		try {
			// Every text link and the login button route to this.onClick, which dispatches on the
			// view id.
			forgotPassText.setOnClickListener(this);
			loginButton.setOnClickListener(this);
			forgotIdText.setOnClickListener(this);
			newUserText.setOnClickListener(this);
			backText.setOnClickListener(this);
			callNowIcon.setOnClickListener(this);
			fpLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					throw new NullPointerException();
				}
			});

			fpInfoIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AlertMessageDialog fingerPrintInfo;
					String title = getResources().getString(R.string.app_name);
					String btnTitle = getResources().getString(R.string.ok_str);
					String message = getResources().getString(R.string.fp_info);
					// The info dialog's button uses the shared AppUtils.fpInfoListener.
					fingerPrintInfo = new AlertMessageDialog(context, message, title, btnTitle, AppUtils.fpInfoListener);
					fingerPrintInfo.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setupFingerprintLogin() {
		try {
			// The callback is built only while the fingerprint preference is enabled; otherwise
			// fingerprintCallback keeps its earlier value.
			if (PrefKeys.isFingerprintEnabled(context)) {

				fingerprintCallback = new FingerprintCallback() {
					@Override
					public void onSuccess() {
						setResult(Activity.RESULT_OK);
						// The value is the trimmed username plus a fixed suffix, encrypted with
						// appKey. submitLoginRequest then computes its own values for both fields
						// before sending.
						saltedPassword = usernameInput.getText().toString().trim() + StringDecryptor.decrypt(-101224967802392L);
						try {
							encryptedPassword = AppUtils.encrypt(appKey, saltedPassword);
							// Validates only the user id and submits with isFp true, so no
							// password is needed.
							validateUserId(LoginActivity.this);
						} catch (InvalidKeyException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure() {

						// Pre-increment means the third failure makes the count 3. Failures one
						// and two show a toast and call setupFingerprintLogin again, which builds
						// a fresh callback and handler.
						if (++failedAttempts == 3) {

							try {
								if (fingerprintHandler != null) {
									fingerprintHandler.stopListening();
								}
								if (fingerprintCallback != null) {
									fingerprintCallback = null;
								}
							} catch (Exception e) {

							}
							String message = StringDecryptor.decrypt(-101242147671576L);
							// After the third failure the sensor is already stopped, and the
							// session error is shown through AppUtils.showSessionError.
							AppUtils.showSessionError(context, message);
						} else {
							Toast.makeText(context,StringDecryptor.decrypt(-101426831265304L), Toast.LENGTH_SHORT).show();
							setupFingerprintLogin();
						}
					}

					@Override
					public void onHelp() {

					}

					@Override
					public void onCancel() {

					}
				};
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				// Both managers are looked up by service name. keyguardManager is needed below for
				// the secure lock screen check.
				keyguardManager = (KeyguardManager) getSystemService(StringDecryptor.decrypt(-104063941185048L));
				fingerprintManager = (FingerprintManager) getSystemService(StringDecryptor.decrypt(-104102595890712L));

				if (FingerprintSupport.isSupported()) {
					boolean isFpSet;

					try {
						fingerprintManager = (FingerprintManager) getSystemService(StringDecryptor.decrypt(-104012401577496L));
						// Starts as true only when the manager exists and reports hardware; the
						// checks below can only lower it or, through FingerprintChecker, raise it.
						isFpSet = fingerprintManager != null && fingerprintManager.isHardwareDetected();

						// Failures past the hardware check keep the result found so far
						try {
							if (!fingerprintManager.hasEnrolledFingerprints()) {
								isFpSet = false;
							} else if (!isFpSet && FingerprintSupport.isSupported()) {
								FingerprintChecker checker = new FingerprintChecker();

								try {
									checker.init(context);
									isFpSet = checker.isAvailable();
								} catch (FingerprintException | UnsupportedOperationException ignored) {

								}
							}
						} catch (Exception ignored) {
						}
					} catch (Exception ex) {
						// Any failure while getting the manager or checking the hardware counts as
						// no usable sensor.
						isFpSet = false;
					}

					// setFingerprintPref gets false when the sensor is usable and true when it is
					// not. The unsupported and below-API-23 branches use the same
					// true-with-disable pair, so keep that polarity when changing any branch.
					if (isFpSet) {
						PrefKeys.setFingerprintPref(context, false);
					} else {
						fingerprintLayout.setVisibility(View.GONE);
						PrefKeys.setFingerprintPref(context, true);
						PrefKeys.disableFingerprint(context);
					}
				} else {

					// A null manager leaves the layout and preferences untouched; only a manager
					// reporting no hardware hides the fingerprint option.
					if (fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {
						fingerprintLayout.setVisibility(View.GONE);
						PrefKeys.setFingerprintPref(context, true);
						PrefKeys.disableFingerprint(context);
					}

				}

				ContextCompat.checkSelfPermission(LoginActivity.this, StringDecryptor.decrypt(-104154135498264L));

				// A key is created and the sensor armed only when fingerprint login is still
				// enabled and the device has a secure lock screen.
				if (PrefKeys.isFingerprintEnabled(context) && keyguardManager.isKeyguardSecure()) {


					try {
						// Each checked failure is only logged. The cipher step below then finds no
						// key or a null keyStore, and cyphered stays false.
						generateFingerprintKey();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (CertificateException e) {
						e.printStackTrace();
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					} catch (InvalidAlgorithmParameterException e) {
						e.printStackTrace();
					} catch (NoSuchProviderException e) {
						e.printStackTrace();
					} catch (KeyStoreException e) {
						e.printStackTrace();
					}

					// Becomes true only after the cipher is initialized with the stored key; any
					// failure up to that point leaves the sensor unarmed.
					boolean cyphered = false;
					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							cipher = Cipher.getInstance(StringDecryptor.decrypt(-104596517129752L));
						}

						try {
							// A Java KeyStore must be loaded before getKey can be called; the null
							// argument loads it without a stream.
							keyStore.load(null);
							SecretKey key = (SecretKey) keyStore.getKey(StringDecryptor.decrypt(-104686711442968L), null);
							cipher.init(Cipher.ENCRYPT_MODE, key);
							cyphered = true;
						} catch (Exception e) {

						}
					} catch (NoSuchAlgorithmException | NoSuchPaddingException ex) {
					}

					if (cyphered) {
						// The handler is replaced on every call. The callback is attached after
						// startListening, so the handler holds whichever callback exists at that
						// moment, which may be null.
						cryptoObject = new FingerprintManager.CryptoObject(cipher);
						fingerprintHandler = new FingerprintAuthenticator(this);
						fingerprintHandler.startListening(fingerprintManager, cryptoObject);
						fingerprintHandler.callback = fingerprintCallback;

					}
				}
			} else {
				fingerprintLayout.setVisibility(View.GONE);
				PrefKeys.disableFingerprint(context);
				PrefKeys.setFingerprintPref(context, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates a key in the store with a fixed alias. It is only called from the API 23 and later
	 * branch, so the version check inside always passes there.
	 */
	public final void generateFingerprintKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
		keyStore = KeyStore.getInstance(StringDecryptor.decrypt(-104304459353624L));
		keyGenerator = KeyGenerator.getInstance(StringDecryptor.decrypt(-104373178830360L), StringDecryptor.decrypt(-104390358699544L));


		// The key store is loaded before the key is generated, which matches the load the cipher
		// setup does before getKey.
		keyStore.load(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The key can encrypt and decrypt with the given block mode and padding.
			// setUserAuthenticationRequired(true) makes it usable only after the user
			// authenticates, which ties the cipher to the fingerprint step.
			keyGenerator.init(new KeyGenParameterSpec.Builder(StringDecryptor.decrypt(-104459078176280L), KeyProperties.PURPOSE_ENCRYPT |
					KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(StringDecryptor.decrypt(-104523502685720L))
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(
							StringDecryptor.decrypt(-104540682554904L))
					.build());
		}
		keyGenerator.generateKey();

	}

	public final void attemptLogin() {
		userId = InputUtils.readText(usernameInput);
		password = InputUtils.readText(passwordInput);

		// Clearing first stops rules left by validateUserId from being checked again.
		validators.clear();
		validators.add(new ValidationRule(6, userId, getString(R.string.pls_enter_user_id), getString(R.string.user_id_val_err_msg)));
		validators.add(new ValidationRule(4, password, getString(R.string.pls_enter_pass), getString(R.string.pass_length_val_error_msg)));

		// A true result means a check failed and a message was shown, so the method stops.
		// Mandatory fields are checked before the per-field rules.
		if (FormValidator.checkMandatoryFields(new String[]{userId, password}, new int[]{}, this))
			return;

		if (FormValidator.validateRows(validators, this))
			return;

		// isFp false makes submitLoginRequest send the typed password.
		submitLoginRequest(EncodedStrings.encodedValueA, false);
	}

	/**
	 * Static, taking the activity explicitly; the fingerprint callback calls it. It checks only
	 * the user id rule, because this path has no password.
	 */
	public static void validateUserId(LoginActivity context) {
		try {
			AppUtils.hideKeyboard(context);
			context.userId = context.usernameInput.getText().toString().trim();
			context.validators.clear();
			context.validators.add(new ValidationRule(6, context.userId, context.getString(R.string.pls_enter_user_id), context.getString(R.string.user_id_val_err_msg)));

			if (!FormValidator.validateRows(context.validators, context)) {
				context.submitLoginRequest(EncodedStrings.encodedValueA, true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void navigateAfterLogin() {
		try {
			// A matching result type shows the server message and goes no further, even before the
			// success check.
			if (loginResponse.getResultType().equals(StringDecryptor.decrypt(-102453328449048L))) {
				AppMessageUtils.showErrorMessage(LoginActivity.this, loginResponse.getMessage());
			} else if (loginResponse.isSuccess()) {
				// The session token and user id are stored before any branch, so each following
				// screen can read them.
				PrefKeys.putPref(LoginActivity.this, PrefKeys.SESSION_TOKEN, loginResponse.getSessionToken());
				AppMessageUtils.toSafeString(getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.SESSION_TOKEN, StringDecryptor.decrypt(-102466213350936L)));
				new Intent();

				PrefKeys.putPref(LoginActivity.this, PrefKeys.USER_ID, userId);

				// A matching role type forces an MPIN change, and a matching device type forces a
				// TPIN change. Both finish this screen before any profile field is stored.
				if (loginResponse.getRoleType().equalsIgnoreCase(StringDecryptor.decrypt(-102474803285528L))) {
					startActivity(new Intent(LoginActivity.this, ForceChangeMPIN.class));
					LoginActivity.this.finish();
				} else if (loginResponse.getDeviceType().equalsIgnoreCase(StringDecryptor.decrypt(-102483393220120L))) {
					startActivity(new Intent(LoginActivity.this, ForceChangeTPIN.class));
					LoginActivity.this.finish();
				} else {
					// Each profile field goes through toSafeString and then AppUtils.encodeValue
					// before it is stored under its own preference key.
					PrefKeys.putPref(LoginActivity.this, PrefKeys.ACCOUNT_NO, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getAccountNo())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.MOBILE, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getMobile())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.EMAIL, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getEmail())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.ADDRESS, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getAddress())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.ROLE, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getRole())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.FINGERPRINT_FLAG, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getFingerprintFlag())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.COUNTRY, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getCountry())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.MERCHANT_TYPE, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getMerchantType())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.WORK_BRANCH, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getWorkBranch())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.REGION, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getRegion())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.PLAN, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getPlan())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.NAME, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getName())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.BRANCH, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getBranch())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.CITY, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getCity())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.STATE, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getState())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.SHARED_PARAM, AppUtils.encodeValue(AppMessageUtils.toSafeString(ServerResponse.asString(((RequestParams) loginResponse.params).get(PrefKeys.SHARED_PARAM)))));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.CARD, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getCard())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.BALANCE, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getBalance())));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.RESPONSE_LIST, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getField(StringDecryptor.decrypt(-102491983154712L)))));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.CHECKED_LIST, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getField(StringDecryptor.decrypt(-102569292566040L)))));
					// Processes the checked-list value just stored, read back from preferences
					// rather than from the response.
					AppUtils.processValue(getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.CHECKED_LIST, StringDecryptor.decrypt(-102650896944664L)));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.DETAIL_LIST, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getField(StringDecryptor.decrypt(-102655191911960L)))));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.SUMMARY_LIST, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getField(StringDecryptor.decrypt(-102736796290584L)))));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.EXTRA_LIST, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getField(StringDecryptor.decrypt(-102796925832728L)))));

					// Starts with one response field and appends another only when the checked
					// field is non-empty, then stores the combined list encoded.
					ResultList temp = new ResultList();
					temp.addAll(loginResponse.getField(StringDecryptor.decrypt(-102844170472984L)));
					if (loginResponse.getField(StringDecryptor.decrypt(-102925774851608L)).size() != 0)
						temp.addAll(loginResponse.getField(StringDecryptor.decrypt(-103007379230232L)));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.MERGED_LIST,AppUtils.encodeValue(AppMessageUtils.toSafeString(temp)));

					// The pin-change flag alone decides whether MPIN is enabled for later screens.
					if (loginResponse.getPinChangeFlag().equalsIgnoreCase(StringDecryptor.decrypt(-103088983608856L))) {
						PrefKeys.setMpinEnabled(this, true);
					} else
						PrefKeys.setMpinEnabled(this, false);

					PrefKeys.putPref(LoginActivity.this, PrefKeys.ATTACHED_LIST, AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getField(StringDecryptor.decrypt(-103097573543448L)))));
					PrefKeys.putPref(LoginActivity.this, PrefKeys.CLOSING_LIST,AppUtils.encodeValue(AppMessageUtils.toSafeString(loginResponse.getField(StringDecryptor.decrypt(-103196357791256L)))));

					// A user type other than the fixed value resets the stored type and opens
					// QrFtFormActivity, passing the old userType under two extra keys.
					if (!userType.equalsIgnoreCase(StringDecryptor.decrypt(-103282257137176L))) {
						PrefKeys.putPref(LoginActivity.this, PrefKeys.USER_TYPE, StringDecryptor.decrypt(-103286552104472L));
						Intent qrFtIntent = new Intent(LoginActivity.this, QrFtFormActivity.class);
						qrFtIntent.putExtra(StringDecryptor.decrypt(-125693396487704L), userType);
						qrFtIntent.putExtra(StringDecryptor.decrypt(-125723461258776L), userType);
						startActivity(qrFtIntent);
						finish();
					} else {
						// A matching merchant type goes to SubMerchantActivity; any other goes
						// home through NavigationHelper without finishing this screen.
						if (loginResponse.getMerchantType().equals(StringDecryptor.decrypt(-103320911842840L))) {
							startActivity(new Intent(LoginActivity.this, SubMerchantActivity.class));
							finish();
						} else {
							try {
								NavigationHelper.goHome(this);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

			} else {
				AppMessageUtils.showErrorMessage(LoginActivity.this, loginResponse.getMessage());
			}
		} catch (Exception ex) {
			// Any exception, such as a missing response field, ends in a generic server error
			// instead of a crash.
			ex.printStackTrace();
			AppMessageUtils.showServerError(LoginActivity.this);
		}
	}

	/* Sends the login request to the server */
	public final void submitLoginRequest(String makeJsonObjectRequest, boolean isFp) {
		try {
			// Rebuilt from the request identifier on every call, so no field from the previous
			// attempt stays.
			requestParams = RequestFactory.buildParams(context, makeJsonObjectRequest);

			// Offline, nothing is sent and only the network error is shown.
			if (AppUtils.isNetworkAvailable(LoginActivity.this)) {
				loginTask = new SubmitTask();
				loginTask.context = context;
				loginTask.activity = context;
				// Request field names come from encodedTableB by index: 0 user id, 2 fixed value,
				// 3 deviceInfo, and 1 the password on the normal path.
				requestParams.put(EncodedStrings.encodedTableB[0], userId);
				requestParams.put(EncodedStrings.encodedTableB[2], StringDecryptor.decrypt(-102148385771032L));
				requestParams.put(EncodedStrings.encodedTableB[3], deviceInfo);

				if (isFp) {
					// On the fingerprint path no password is sent. The request instead carries an
					// encrypted value built from the trimmed user id plus a suffix, a
					// Settings.Secure value and a fixed flag.
					saltedPassword = userId.trim() + StringDecryptor.decrypt(-102156975705624L);
					encryptedPassword = AppUtils.encrypt(StringDecryptor.decrypt(-102174155574808L), saltedPassword);

					requestParams.put(StringDecryptor.decrypt(-102247170018840L),
							Settings.Secure.getString(getApplicationContext().getContentResolver(), StringDecryptor.decrypt(-102268644855320L)));
					requestParams.put(StringDecryptor.decrypt(-102315889495576L), encryptedPassword);
					requestParams.put(StringDecryptor.decrypt(-102341659299352L), StringDecryptor.decrypt(-102367429103128L));
				} else {
					requestParams.put(EncodedStrings.encodedTableB[1], password);
				}

				// The parameters are serialized into one query string that becomes the task's only
				// argument.
				loginTask.execute(RequestParams.toQueryString(requestParams));
			} else {
				AppMessageUtils.showNetworkError(LoginActivity.this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public final void onClick(View view) {
		try {
			// The keyboard is hidden first for every click, before the id dispatch.
			AppUtils.hideKeyboard(this);
			Intent intent;

			switch (view.getId()) {
				case R.id.login_btn:
					attemptLogin();
					break;

				case R.id.new_user_txt:
					NavigationHelper.openRegistration(context);
					break;

				case R.id.for_pass_txt:
					intent = new Intent(context, ForgotMpinActivityNew.class);
					context.startActivity(intent);
					((Activity) context).finish();
					break;

				case R.id.for_id_txt:
					intent = new Intent(context, ForgotUserIdActivityNew.class);
					context.startActivity(intent);
					((Activity) context).finish();
					break;

				case R.id.back_txt:
					// The user type is reset before leaving, so the next visit rebuilds the links
					// from the reset value.
					PrefKeys.putPref(LoginActivity.this, PrefKeys.USER_TYPE, StringDecryptor.decrypt(-103329501777432L));
					NavigationHelper.navigateBack(this);
					break;

				case R.id.call_now:

					try {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

							// From API 23 on, dialing waits for the permission. When it is not yet
							// granted, onRequestPermissionsResult finishes the call.
							if (checkFingerprintPermission()) {
								dialNumber(StringDecryptor.decrypt(-103591494782488L));
							}
						} else {
							dialNumber(StringDecryptor.decrypt(-103591494782488L));
						}
					} catch (Exception ignored) {
					}
					break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final boolean checkFingerprintPermission() {
		try {
			// Checks the permission named by the decrypted string. The method name is unrelated to
			// what it checks.
			int permissionStatus = ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-103333796744728L));
			if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
				// Requests the permission with code 16, which onRequestPermissionsResult matches,
				// and returns false so the caller does not dial yet.
				ActivityCompat.requestPermissions(this, new String[]{StringDecryptor.decrypt(-103462645763608L)}, 16);
				return false;
			}
		} catch (Exception ignored) {
		}

		// Also returns true when the check throws, so callers go on to dialNumber.
		return true;
	}

	public final void dialNumber(String number) {
		try {
			// Checks the permission again through PackageManager; without it a toast is shown
			// instead of starting the call.
			if (getPackageManager().checkPermission(StringDecryptor.decrypt(-103612969618968L), getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				Intent phoneIntent = new Intent(StringDecryptor.decrypt(-103741818637848L));
				phoneIntent.setData(Uri.parse(StringDecryptor.decrypt(-103857782754840L).concat(number)));
				// FLAG_ACTIVITY_NEW_TASK starts the dialing activity in its own task.
				phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(phoneIntent);
			} else {
				Toast.makeText(this, StringDecryptor.decrypt(-103879257591320L), Toast.LENGTH_SHORT).show();
			}
		} catch (SecurityException ignored) {
		}
	}

	/**
	 * Continuation call to granting permission, we will get this message from request permission
	 */

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			// Stays true when every result is granted or when the array is empty; the first denial
			// sets it false and ends the loop. For example, {GRANTED, DENIED} gives false.
			boolean alertError = true;

			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						alertError = false;
						break;
					} else alertError = true;
				}
			}

			if (!alertError) {
				boolean redirectToSetting = false;

				for (String perm : permissions) {
					// When Android would still show a rationale, the method returns at once
					// without a dialog.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
						return;
					} else {
						if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
							try {
								dialNumber(StringDecryptor.decrypt(-103591494782488L));
							} catch (Exception ex) {
							}
						} else {
							// A permission that is denied with no rationale means the system will
							// not ask again, so the user is sent to settings.
							redirectToSetting = true;
						}
					}
				}
				if (redirectToSetting) {
					new AlertDialog.Builder(this)
							.setTitle(getResources().getString(R.string.apPerDailogTitle))
							.setMessage(getResources().getString(R.string.apPerDilogMsg)).setPositiveButton(getResources().getString(R.string.apPerOKBtn),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int i) {
											// Opens this app's settings page, built from a scheme
											// and the package name.
											Intent intent = new Intent(StringDecryptor.decrypt(-101594334989848L),
													Uri.fromParts(StringDecryptor.decrypt(-101791903485464L), LoginActivity.this.getPackageName(), null));
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											LoginActivity.this.startActivity(intent);
										}
									})
							.setNegativeButton(getResources().getString(R.string.cancel), new DismissDialogListener())
							.setCancelable(false).create().show();
				}
			} else {
				// Android delivers an empty result array when the request is interrupted. That
				// case also reaches this branch, where the re-check may request the permission
				// again.
				if (requestCode == 16) {
					if (checkFingerprintPermission()) {
						dialNumber(StringDecryptor.decrypt(-103591494782488L));
					}
				}
			}
		} catch (Exception ex) {
			ex.getStackTrace();
		}
	}

	@Override
	public final void handleResponse(String resultData) {
		try {
			// An empty result or one that matches the fixed marker is treated as a timeout. A null
			// result throws and ends in the server error below.
			if (resultData.equalsIgnoreCase(StringDecryptor.decrypt(-102376019037720L)) || resultData.isEmpty()
					|| resultData.length() == 0) {
				AppMessageUtils.showTimeoutError(LoginActivity.this);
				return;
			} else {
				loginResponse = new ServerResponse(resultData);

				String message = loginResponse.getMessage();
				// An empty message alone is allowed; the server error is shown only when the
				// status code is also empty.
				if ((message == null ? "" : message).length() == 0) {
					String statusCode = loginResponse.getStatusCode();
					if ((statusCode == null ? "" : statusCode).length() == 0) {
						AppMessageUtils.showServerError(LoginActivity.this);
						return;
					}
				}

				// A status code that is null while the message is set throws here, and the outer
				// catch shows the server error.
				if (loginResponse.getStatusCode().equalsIgnoreCase(StringDecryptor.decrypt(-102414673743384L))) {
					AppMessageUtils.showUpdateDialog(LoginActivity.this, loginResponse.getMessage());
					return;
				} else if (loginResponse.getResultType().equals(StringDecryptor.decrypt(-102440443547160L))) {
					PrefKeys.putPref(LoginActivity.this, PrefKeys.SESSION_TOKEN, loginResponse.getSessionToken());
					PrefKeys.putPref(LoginActivity.this, PrefKeys.USER_ID, userId);
					new ConfirmDialog(context, loginResponse.getMessage(), userId, password).show();
					return;
				}

				try {
					// The same teardown as onPause, done before navigating so the sensor is no
					// longer listening once login has been accepted.
					if (fingerprintHandler != null) {
						fingerprintHandler.stopListening();
					}
					if (fingerprintCallback != null) {
						fingerprintCallback = null;
					}
				} catch (Exception e) {

				}

				navigateAfterLogin();
			}
		} catch (Exception ex) {
			AppMessageUtils.showServerError(LoginActivity.this);
		}
	}

	@Override
	public final void onBackPressed() {
		// The system back key takes the same navigateBack path as the back text, without calling
		// the default handler.
		NavigationHelper.navigateBack(this);
	}

}
