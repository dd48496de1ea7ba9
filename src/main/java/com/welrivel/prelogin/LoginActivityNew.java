/*
 * Drives the pre-login screen: it wires the views, offers user-id and password login with a
 * biometric or fingerprint shortcut, and sends the login request through SubmitTask. initViews
 * must run before setupBiometric because the fingerprint layout that setupBiometric toggles is
 * looked up there. startLoginTask records the mode and builds RequestParams; the task then calls
 * handleLoginResponse, which keeps the parsed ServerResponse in loginResponse for
 * handleLoginSuccess to read. On success the response sections are stored as encoded JSON through
 * PrefKeys, and the user moves on to a forced PIN change, home, sub-merchant or QR form screen.
 * The other handlers cover the call, contact, forex, scan-and-pay, recovery and registration links
 * and the permissions they need.
 */
package com.welrivel.prelogin;

import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.welrivel.R;
import com.welrivel.ui.ForceChangeMPIN;
import com.welrivel.ui.ForceChangeTPIN;
import com.welrivel.ui.ForgotUserIdActivityNew;
import com.welrivel.ui.PreLoginScanandPay;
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
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import unnamed.AlertMessageDialog;
import unnamed.AppMessageUtils;
import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.EncodedStrings;
import unnamed.FeatureFlags;
import unnamed.FingerprintAuthenticator;
import unnamed.FingerprintCallback;
import unnamed.FingerprintChecker;
import unnamed.FingerprintException;
import unnamed.FingerprintSupport;
import unnamed.FormValidator;
import unnamed.NavigationHelper;
import unnamed.PasswordWatcher;
import unnamed.PermissionHelper;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultList;
import unnamed.ServerResponse;
import unnamed.StringDecryptor;
import unnamed.SubmitTask;
import unnamed.TokenListener;
import unnamed.ValidationRule;

/**
 * Acts as the ResponseListener given to each SubmitTask and as the click handler for most views,
 * so the fields below carry state between UI callbacks, fingerprint callbacks and the server
 * reply.
 */
public class LoginActivityNew extends AppCompatActivity implements ResponseListener, View.OnClickListener {
	public String userId;
	public String password;
	public TextView forIdText;
	public TextView forPassText;
	public EditText userNameEdit;
	public EditText passwordEdit;
	public String mode;


	/**
	 * Key passed to AppUtils.encrypt in the fingerprint success callback; startLoginTask uses a
	 * different key string for its own encryption.
	 */
	public final String encryptionKey = TbankApp.combinedConfig;

	public TextView appVersionText;


	public final RequestFactory requestHelper = new RequestFactory();
	/**
	 * Both are set in the fingerprint success callback and recomputed by startLoginTask in
	 * first-stage mode, and the recomputed value is the one put in the request.
	 */
	public String encryptedPassword = null;
	public String userKey = null;
	/**
	 * Replaced on every startLoginTask call by requestHelper.create, so entries do not carry over
	 * between requests.
	 */
	public RequestParams requestParams = new RequestParams();
	/**
	 * Parsed reply to the last login request; handleLoginResponse sets it and handleLoginSuccess
	 * reads it, so that order must hold.
	 */
	public ServerResponse loginResponse;
	// For getting data from service
	public SubmitTask loginTask;
	public Button loginButton;
	public TextView newUserText;
	/**
	 * Set once three fingerprint failures are counted; onResume then stops listening and repeats
	 * the alert instead of restarting fingerprint auth.
	 */
	public boolean lockedOut = false;
	public TextView backText;
	public LinearLayout forexLayout;
	public LinearLayout contactUsLayout;
	public LinearLayout scanPayLayout;
	public Button fpLoginButton;
	public LinearLayout fingerprintLayout;
	public ImageView fpInfoIcon;
	public ImageView callNowIcon;
	public ImageView callImage;
	/**
	 * Written only in setupBiometric from the BiometricManager result; both must be true for the
	 * prompt to be built and the fingerprint layout shown.
	 */
	public boolean fingerprintAvailable = false;
	public boolean biometricAvailable = false;
	/**
	 * Built only when setupBiometric sees BIOMETRIC_SUCCESS; otherwise it stays null, which the
	 * fingerprint login button checks before authenticating.
	 */
	public BiometricPrompt biometricPrompt;
	public BiometricPrompt.PromptInfo promptInfo;
	/**
	 * keyStore, cipher and keyGenerator are filled by createFingerprintKey and initFingerprint and
	 * end up in the CryptoObject handed to fingerprintAuth.
	 */
	public KeyStore keyStore;
	public Cipher cipher;
	public FingerprintManager fingerprintManager;
	public KeyguardManager keyguardManager;
	public KeyGenerator keyGenerator;
	public FingerprintAuthenticator fingerprintAuth;
	public FingerprintManager.CryptoObject cryptoObject;
	/**
	 * Shared rule list; each validation clears it first so rules from an earlier attempt are not
	 * checked again.
	 */
	public final ArrayList<ValidationRule> validationRules = new ArrayList<>();
	/**
	 * Counts failed fingerprint reads across restarts of initFingerprint; nothing in this class
	 * resets it.
	 */
	public int failedAttempts = 0;
	/**
	 * Start value only; initViews replaces it with the stored session flag, or a StringDecryptor
	 * default when none is stored.
	 */
	public String sessionFlag = StringDecryptor.decrypt(-12400749153816L);
	/**
	 * Sent under requestKeys[3] with every non-forex login request.
	 */
	@NonNull
	public String deviceInfo = StringDecryptor.decrypt(-12405044121112L);

	static {
		// Decodes one string once when the class is loaded
		StringDecryptor.decrypt(-15518895410712L);
	}

	/*
	 * Validating only the UserId and starting the login after fingerprint authentication
	 */
	public static void validateUserIdAndLogin(LoginActivityNew activity) {
		// Static entry point for both biometric paths: it re-reads the user id from the field,
		// checks only that id, and on success starts a first-stage login, in which startLoginTask
		// sends an encrypted value derived from the id instead of a typed password. Exceptions are
		// printed and swallowed, so a failure leaves the screen as it was.
		try {
			AppUtils.hideKeyboard(activity);
			activity.userId = activity.userNameEdit.getText().toString().trim();
			activity.validationRules.clear();
			activity.validationRules.add(new ValidationRule(6, activity.userId,
					activity.getString(R.string.pls_enter_user_id),
					activity.getString(R.string.user_id_val_err_msg)));
			if (!FormValidator.hasErrors(activity.validationRules, activity)) {
				activity.startLoginTask(EncodedStrings.loginMode, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: initViews looks up every view, including the fingerprint layout, before
	 * setClickListeners attaches handlers and setupBiometric shows or hides that layout. An
	 * exception in any step is printed and skips the steps after it.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.loginactivitynew);
		try {
			initViews();
			setClickListeners();
			setupBiometric();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the BiometricManager result onto the two availability flags, builds the BiometricPrompt
	 * only when both are true, then shows the fingerprint layout and starts the FingerprintManager
	 * path if the stored fingerprint setting is on.
	 */
	public final void setupBiometric() {
		// check whether fingerprint and Biometric available
		BiometricManager biometricManager = BiometricManager.from(this);
		// A result not listed in these cases leaves both flags at their default false.
		switch (biometricManager.canAuthenticate()) {

		case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
			fingerprintAvailable = false;
			biometricAvailable = false;
			// Bio Metric errors related to hardware and sensor.
			break;
		// With no enrolled credentials fingerprintAvailable is true but biometricAvailable is
		// false, so the prompt is still not built.
		case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
			fingerprintAvailable = true;
			biometricAvailable = false;
			// This error happens when the user has not enrolled any bio metric credentials
			break;
		case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
			fingerprintAvailable = false;
			biometricAvailable = false;
			// The user's device doesn't have any sensor for biometric authentication.
			break;
		case BiometricManager.BIOMETRIC_SUCCESS:
			// This means the user can use the device's sensor to authenticate.
			fingerprintAvailable = true;
			biometricAvailable = true;
			break;
		}

			if (fingerprintAvailable && biometricAvailable ) {

			Executor executor = ContextCompat.getMainExecutor(this);
			// Callbacks run on the main executor, so validateUserIdAndLogin can read the views
			// directly; errors go only to the superclass, while a failed read shows an alert.
			biometricPrompt = new BiometricPrompt(LoginActivityNew.this, executor, new BiometricPrompt.AuthenticationCallback() {
				@Override
				public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
					super.onAuthenticationError(errorCode, errString);
				}

				@Override
				public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
					super.onAuthenticationSucceeded(result);
					validateUserIdAndLogin(LoginActivityNew.this);
				}

				@Override
				public void onAuthenticationFailed() {
					super.onAuthenticationFailed();
					String fpFailedMsg = StringDecryptor.decrypt(-11704964451864L);
					AppUtils.showAlert(LoginActivityNew.this,fpFailedMsg);
				}
			});
			// PromptInfo.Builder.build() requires negative button text here, since device
			// credential fallback is not enabled.
			promptInfo = new BiometricPrompt.PromptInfo.Builder()
					.setTitle(StringDecryptor.decrypt(-12409339088408L))
					.setNegativeButtonText(StringDecryptor.decrypt(-12435108892184L))
					.build();

		}
				// Even with capable hardware the layout stays hidden unless
				// PrefKeys.isFingerprintEnabled is true.
				if (fingerprintAvailable && biometricAvailable && PrefKeys.isFingerprintEnabled(this)) {
					fingerprintLayout.setVisibility(View.VISIBLE);
					try {
						// initFingerprint may itself hide the layout and disable the setting if
						// the FingerprintManager checks fail.
						initFingerprint();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					fingerprintLayout.setVisibility(View.GONE);
				}
	}

	/**
	 * Sets up the FingerprintManager path: builds a callback if fingerprint is enabled, checks
	 * hardware and enrollment on API 23 and above, records the result in PrefKeys, and when the
	 * keyguard is secure generates a key, initialises an encrypting Cipher with it and starts
	 * fingerprintAuth. It runs again after each non-final failed read and from onResume, so each
	 * run creates a new key and a new authenticator.
	 */
	@SuppressWarnings("deprecation")
	public final void initFingerprint() {
		try {
				// Stays null when fingerprint is disabled; the authenticator is then not started
				// either, because the key step below checks the same setting.
				FingerprintCallback finCallback = null;
				if (PrefKeys.isFingerprintEnabled(this)) {
					finCallback = new FingerprintCallback() {
						@Override
						public void onSuccess() {
							// -1 is Activity.RESULT_OK.
							setResult(-1);
							// The user key is the trimmed user id plus a fixed suffix;
							// startLoginTask recomputes both this key and the encrypted value in
							// first-stage mode before sending.
							userKey = userNameEdit.getText().toString().trim() + StringDecryptor.decrypt(-11799453732376L);

							try {
								encryptedPassword = AppUtils.encrypt(encryptionKey, userKey);
								validateUserIdAndLogin(LoginActivityNew.this);
							} catch (InvalidKeyException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onHelp() {
						}

						@Override
						public void onFailed() {
							// Example: the first and second failures show a toast and call
							// initFingerprint again to restart listening; the third sets
							// lockedOut, stops listening and shows an alert. Only the exact value
							// 3 triggers the lockout.
							++failedAttempts;

							if (failedAttempts == 3) {
								lockedOut = true;

								try {
									if (fingerprintAuth != null) {
										fingerprintAuth.stopListening();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								AppUtils.showAlert(LoginActivityNew.this, StringDecryptor.decrypt(-11816633601560L));
							} else {
								Toast.makeText(LoginActivityNew.this, StringDecryptor.decrypt(-12001317195288L), Toast.LENGTH_SHORT).show();
								initFingerprint();
							}

						}

						@Override
						public void onError() {
						}
					};
				}

				// FingerprintManager exists from API 23; below that the layout is hidden and
				// fingerprint is disabled and marked unavailable.
				if (Build.VERSION.SDK_INT >= 23) {
					keyguardManager = (KeyguardManager) getSystemService(StringDecryptor.decrypt(-14651312016920L));
					fingerprintManager = (FingerprintManager) getSystemService(StringDecryptor.decrypt(-14689966722584L));
					boolean fingerprnt;

					// Availability starts false and is raised only by detected hardware or by the
					// FingerprintChecker fallback; having no enrolled fingerprints forces it back
					// to false.
					if (FingerprintSupport.isAvailable()) {
						fingerprnt = false;

						try {
							fingerprintManager = (FingerprintManager) getSystemService(StringDecryptor.decrypt(-14599772409368L));
							if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
								fingerprnt = true;
							}

							// If fingerprintManager is null this call throws, and the catch below
							// leaves fingerprnt false.
							if (!fingerprintManager.hasEnrolledFingerprints()) {
								fingerprnt = false;
							} else if (!fingerprnt && FingerprintSupport.isAvailable()) {
								// Fallback check, used only when fingerprints are enrolled but
								// hardware was not reported; its exceptions leave the flag false.
								FingerprintChecker managerCompatCheck = new FingerprintChecker();

								try {
									managerCompatCheck.init(this);
									fingerprnt = managerCompatCheck.isFingerprintAvailable();
								} catch (UnsupportedOperationException | FingerprintException e) {
									;
								}
							}
						} catch (Exception e) {
							;
						}

						// A negative result hides the layout, marks fingerprint unavailable and
						// calls PrefKeys.disableFingerprint; a positive one clears the unavailable
						// mark.
						if (fingerprnt) {
							PrefKeys.setFingerprintUnavailable(this, false);
						} else {
							fingerprintLayout.setVisibility(View.GONE);
							PrefKeys.setFingerprintUnavailable(this, true);
							PrefKeys.disableFingerprint(this);
						}
					} else if (fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {
						// Reached only when FingerprintSupport reports unavailable and the manager
						// exists but reports no hardware.
						fingerprintLayout.setVisibility(View.GONE);
						PrefKeys.setFingerprintUnavailable(this, true);
						PrefKeys.disableFingerprint(this);
					}

					ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-14741506330136L));
					// The key is generated with user authentication required, which needs a secure
					// lock screen; without one no cipher is set up and no authenticator starts.
					if (PrefKeys.isFingerprintEnabled(this) && this.keyguardManager.isKeyguardSecure()) {
						try {
							// Each checked failure is printed, and execution continues to the
							// cipher step.
							createFingerprintKey();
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

						boolean fpnt;
						// Labelled block: any failure breaks out with fpnt false, and fpnt becomes
						// true only after the cipher is initialised with the stored key.
						cipherInit:
						{
							try {
								if (Build.VERSION.SDK_INT >= 23) {
									this.cipher = Cipher.getInstance(StringDecryptor.decrypt(-15183887961624L));
								}
							} catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
								fpnt = false;
								break cipherInit;
							}

							try {
								// load(null) must come before reading entries from this keystore
								// instance.
								this.keyStore.load(null);
								SecretKey fingerkey = (SecretKey) this.keyStore.getKey(StringDecryptor.decrypt(-15274082274840L), null);
								// 1 is Cipher.ENCRYPT_MODE; since the key requires user
								// authentication, the cipher becomes usable only after a
								// successful fingerprint read.
								this.cipher.init(1, fingerkey);
							} catch (Exception e) {
								fpnt = false;
								break cipherInit;
							}

							fpnt = true;
						}

						if (fpnt) {
							this.cryptoObject = new FingerprintManager.CryptoObject(this.cipher);
							this.fingerprintAuth = new FingerprintAuthenticator(this);
							this.fingerprintAuth.startAuth(this.fingerprintManager, this.cryptoObject);
							// The callback is attached after startAuth has begun listening; it is
							// non-null here because this branch needs the enabled setting that
							// also gated its creation.
							this.fingerprintAuth.callback = finCallback;
						}
					}
				} else {
					// Devices below API 23 get the same hidden, disabled and unavailable state as
					// devices without hardware.
					this.fingerprintLayout.setVisibility(View.GONE);
					PrefKeys.disableFingerprint(this);
					PrefKeys.setFingerprintUnavailable(this, true);
				}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * Loads the keystore named by StringDecryptor, then generates a secret key whose purposes are
	 * 3 (PURPOSE_ENCRYPT | PURPOSE_DECRYPT) and which requires user authentication. keyStore is
	 * replaced on every call, so initFingerprint reads the key through the instance created here.
	 */
	public final void createFingerprintKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
		this.keyStore = KeyStore.getInstance(StringDecryptor.decrypt(-14891830185496L));
		this.keyGenerator = KeyGenerator.getInstance(StringDecryptor.decrypt(-14960549662232L), StringDecryptor.decrypt(-14977729531416L));
		this.keyStore.load(null);
		// Below API 23 the generator would run without a KeyGenParameterSpec, but initFingerprint
		// only calls this method on API 23 and above.
		if (Build.VERSION.SDK_INT >= 23) {
			this.keyGenerator.init((new KeyGenParameterSpec.Builder(StringDecryptor.decrypt(-15046449008152L), 3)).setBlockModes(StringDecryptor.decrypt(-15110873517592L)).setUserAuthenticationRequired(true).setEncryptionPaddings(StringDecryptor.decrypt(-15128053386776L)).build());
		}

		this.keyGenerator.generateKey();
	}

	/**
	 * Most views share this activity's onClick; the two below need their own handlers. An
	 * exception stops the remaining registrations.
	 */
	public final void setClickListeners() {
		try {
			forPassText.setOnClickListener(this);
			loginButton.setOnClickListener(this);
			forIdText.setOnClickListener(this);
			newUserText.setOnClickListener(this);
			backText.setOnClickListener(this);
			callNowIcon.setOnClickListener(this);
			fpLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Null when setupBiometric did not see BIOMETRIC_SUCCESS, so the tap then does
					// nothing; a successful read continues in validateUserIdAndLogin.
					if (biometricPrompt != null) {
						biometricPrompt.authenticate(promptInfo);
					}
				}
			});

			// Shows the fingerprint info text in an AlertMessageDialog, titled with the app name,
			// with AppUtils.defaultDialogAction on the OK button.
			fpInfoIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppCompatActivity thisActivity = LoginActivityNew.this;
					String title = thisActivity.getResources().getString(R.string.app_name);
					String okBtnText = thisActivity.getResources().getString(R.string.ok_str);
					String message = thisActivity.getResources().getString(R.string.fp_info);
					AlertMessageDialog alertMessage = new AlertMessageDialog(thisActivity, message, title, okBtnText,
							AppUtils.defaultDialogAction);
					alertMessage.show();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the views, registers some click listeners, requests the Firebase token, restores
	 * the session flag and saved user id, and resets the stored token. It must run before
	 * setClickListeners and setupBiometric, which use the fields it fills.
	 */
	public final void initViews() {
		try {
			loginButton = findViewById(R.id.login_btn);
			newUserText = findViewById(R.id.new_user_txt);
			forPassText = findViewById(R.id.for_pass_txt);
			forIdText = findViewById(R.id.for_id_txt);
			userNameEdit = findViewById(R.id.edttxt_usrname);
			passwordEdit = findViewById(R.id.edttxt_pasw);
			backText = findViewById(R.id.back_txt);
			fpInfoIcon = findViewById(R.id.fp_info);
			callNowIcon = findViewById(R.id.call_now);
			callImage = findViewById(R.id.callImage);
			forexLayout = findViewById(R.id.llForex);
			contactUsLayout = findViewById(R.id.ll_contact_us);
			scanPayLayout = findViewById(R.id.ll_scan_pay);
			appVersionText = findViewById(R.id.tvAppVer);

			// callNowIcon gets this listener again in setClickListeners; both set the same
			// handler.
			callNowIcon.setOnClickListener(this);
			callImage.setOnClickListener(this);

			forexLayout.setOnClickListener(this);
			contactUsLayout.setOnClickListener(this);
			scanPayLayout.setOnClickListener(this);

			fpLoginButton = findViewById(R.id.fp_login_btn);
			LinearLayout btnLay = findViewById(R.id.login_btn_lay);
			appVersionText.setVisibility(View.GONE);

			// TokenListener receives the token when the asynchronous request completes.
			FirebaseMessaging.getInstance().getToken()
					.addOnCompleteListener(new TokenListener(this));
			FirebaseMessaging.getInstance().isAutoInitEnabled();

			// Mode 0 is MODE_PRIVATE. The stored session flag, or a default when none is stored,
			// decides whether the forgot-id, forgot-password and new-user links stay visible.
			SharedPreferences mypref = getSharedPreferences(PrefKeys.PREFS_NAME, 0);
			sessionFlag = mypref.getString(PrefKeys.KEY_SESSION_FLAG, StringDecryptor.decrypt(-12465173663256L));
			if (!sessionFlag.equalsIgnoreCase(StringDecryptor.decrypt(-12469468630552L)))
			{
				forIdText.setVisibility(View.GONE);
				forPassText.setVisibility(View.GONE);
				newUserText.setVisibility(View.GONE);
			}

			mypref = getSharedPreferences(PrefKeys.PREFS_NAME, 0);
			// The user id saved by an earlier login is put back in the field only when it is
			// non-empty.
			if (!mypref.getString(PrefKeys.KEY_USER_ID, StringDecryptor.decrypt(-12473763597848L)).isEmpty())
				userNameEdit.setText(getSharedPreferences(PrefKeys.PREFS_NAME, 0)
						.getString(PrefKeys.KEY_USER_ID, StringDecryptor.decrypt(-12478058565144L)));
			@SuppressWarnings("deprecation")
			Spanned regNow = Html
					.fromHtml(StringDecryptor.decrypt(-12482353532440L));
			newUserText.setText(regNow);
			// Overwrites any token left from an earlier session with a fixed value each time the
			// screen is built.
			PrefKeys.putString(this, PrefKeys.KEY_TOKEN, StringDecryptor.decrypt(-12714281766424L));
			// Needed by setupBiometric and initFingerprint, so it is looked up here before they
			// run.
			fingerprintLayout = findViewById(R.id.llFingerPrint);

			PasswordWatcher tw = new PasswordWatcher(this);
			passwordEdit.addTextChangedListener(tw);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/*
	 * Validating the UserId and Password for preLogin
	 */
	public final void attemptLogin() {
		// Full credential path: both the user id and the password are checked before a
		// non-first-stage login sends the password itself.
		userId = FeatureFlags.getText(userNameEdit);
		password = FeatureFlags.getText(passwordEdit);

		// Validation Rules for validating the user information
		validationRules.clear();
		validationRules.add(new ValidationRule(6, userId,
				getString(R.string.pls_enter_user_id),
				getString(R.string.user_id_val_err_msg)));
		validationRules.add(new ValidationRule(4, password,
				getString(R.string.pls_enter_pass),
				getString(R.string.pass_length_val_error_msg)));
		// hasEmptyFields runs first with no extra indices; only when it passes does hasErrors
		// check the rules added above.
		if (!FormValidator.hasEmptyFields(new String[]{userId, password}, new int[0], this)) {
			if (!FormValidator.hasErrors(this.validationRules, this)) {
				// Starting the login task
				this.startLoginTask(EncodedStrings.loginMode, false);
			}
		}
	}

	// call permission
	public final boolean ensurePermission() {
		// Returns true when the permission is already held. Otherwise it requests it with code 16
		// and returns false, so the dial happens later in onRequestPermissionsResult. An exception
		// leaves the result true.
		boolean result = true;
		try {
			if (ContextCompat.checkSelfPermission(LoginActivityNew.this,
					StringDecryptor.decrypt(-13921167576600L)) != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(LoginActivityNew.this,
						new String[] { StringDecryptor.decrypt(-14050016595480L) }, 16);
				result = false;
			}
		} catch (Exception e) {

		}

		return result;
	}

	// dialNumber
	public final void dialNumber(String number) {
		try {

			// Checks the grant through PackageManager for this package; without it a short toast
			// is shown instead of dialling.
			if (this.getPackageManager().checkPermission(
					StringDecryptor.decrypt(-14200340450840L), getPackageName()) == PackageManager.PERMISSION_GRANTED) {

				final Intent dialIntent = new Intent(StringDecryptor.decrypt(-14329189469720L));
				// The number is appended to a fixed prefix to form the URI, and
				// FLAG_ACTIVITY_NEW_TASK starts the target as its own task.
				dialIntent.setData(Uri.parse(StringDecryptor.decrypt(-14445153586712L).concat(number)));
				dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(dialIntent);
			} else {

				String message = StringDecryptor.decrypt(-14466628423192L);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}

		} catch (SecurityException se) {
		}
	}

	/*
	 * onPostExecute of the loginTask after getting the response from server
	 */
	@Override
	public final void handleLoginResponse(String result) {

		// Any exception, including one from a null result or a malformed reply, ends in the
		// generic error message.
		try {
			// A result equal to the StringDecryptor value, or an empty result, counts as no
			// response.
			if (!result.equalsIgnoreCase(StringDecryptor.decrypt(-12950504967704L)) && !result.isEmpty()
					&& result.length() != 0) {
				loginResponse = new ServerResponse(result);
				String errMsg, opStatus;
				errMsg = loginResponse.getErrorMessage();
				// Null fields become empty so both can be tested by length; a reply with neither
				// an error message nor a status counts as an error.
				if (errMsg == null)
					errMsg = "";
				opStatus = loginResponse.getStatus();
				if (opStatus == null)
					opStatus = "";

				if (errMsg.length() == 0 && opStatus.length() == 0) {
					AppMessageUtils.showErrorMessage(this);
				} else if (loginResponse.getStatus().equalsIgnoreCase(StringDecryptor.decrypt(-12989159673368L))) {
					AppMessageUtils.showMessage(this, loginResponse.getErrorMessage());
				} else if (loginResponse.getResponseCode().equals(StringDecryptor.decrypt(-13014929477144L))) {
					// This response code stores the token and user id and hands the id and
					// password to ConfirmDialog instead of finishing the login here.
					PrefKeys.putString(this, PrefKeys.KEY_TOKEN, loginResponse.getToken());
					PrefKeys.putString(this, PrefKeys.KEY_USER_ID, userId);
					ConfirmDialog confirmDialog = new ConfirmDialog(this, loginResponse.getErrorMessage(), userId, password);
					confirmDialog.show();
				} else {
					// Every other reply goes to handleLoginSuccess, which reads the loginResponse
					// set just above.
					handleLoginSuccess();
				}
			} else {
				AppMessageUtils.showNoResponse(this);
			}
		} catch (Exception e) {
			AppMessageUtils.showErrorMessage(this);
		}

	}

	/*
	 * For validating the response from the server for preLogin
	 */
	public final void handleLoginSuccess() {
		// Decides where a parsed reply leads: a specific response code shows its message; an
		// unsuccessful reply opens PreForexRatesActivity with the rates message when its type
		// matches and mode is forexMode, or else shows the error; a success stores the token and
		// user id, then routes to a forced MPIN or TPIN change, or stores every section and
		// continues by session flag.
		try {
			if (loginResponse.getResponseCode().equals(StringDecryptor.decrypt(-13027814379032L))) {
				AppMessageUtils.showResponseMessage(this, loginResponse.getErrorMessage());
				return;
			}
			if (!loginResponse.isSuccess()) {
				// For forex
				if (loginResponse.getResponseType().equalsIgnoreCase(StringDecryptor.decrypt(-13903987707416L))) {
					// mode was set by startLoginTask for this request; a matching type in any
					// other mode shows nothing.
					if (mode.equalsIgnoreCase(EncodedStrings.forexMode)) {
						String msg = loginResponse.getRatesMessage();
						Intent preForex = new Intent(this, PreForexRatesActivity.class);
						preForex.putExtra(StringDecryptor.decrypt(-15587614887448L), msg);
						startActivity(preForex);
					}
				} else {
					AppMessageUtils.showResponseMessage(this, loginResponse.getErrorMessage());
				}
				return;
			}
			// Saved before routing, so every success branch below leaves the new token and user id
			// stored.
			PrefKeys.putString(this, PrefKeys.KEY_TOKEN, loginResponse.getToken());
			AppMessageUtils.toJson(
					getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE)
							.getString(
									PrefKeys.KEY_TOKEN,
									StringDecryptor.decrypt(-13040699280920L)));
			Intent intent = new Intent();
			PrefKeys.putString(this, PrefKeys.KEY_USER_ID, userId);
			// The MPIN change comes first: when both flags match, only the MPIN screen opens.
			if (loginResponse.getForceChangeMpin().equalsIgnoreCase(StringDecryptor.decrypt(-13049289215512L))) {
				// Move to Force Change MPIN Page
				intent = new Intent(this, ForceChangeMPIN.class);
				startActivity(intent);
				finish();
			} else if (loginResponse.getForceChangeTpin().equalsIgnoreCase(StringDecryptor.decrypt(-13057879150104L))) {
				// Move to Force Change TPIN Screen
				intent = new Intent(this, ForceChangeTPIN.class);
				startActivity(intent);
				finish();
			} else {
				// Each section is converted with AppMessageUtils.toJson, encoded with
				// AppUtils.encode and stored under its own key. They are written one after
				// another, so an exception part-way leaves earlier keys updated and shows the
				// generic error.
				PrefKeys
						.putString(this, PrefKeys.KEY_PROFILE, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getProfile())));
				PrefKeys
						.putString(this, PrefKeys.KEY_SETTINGS, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getSettings())));
				PrefKeys
						.putString(this, PrefKeys.KEY_LIMITS, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getLimits())));
				PrefKeys
						.putString(this, PrefKeys.KEY_MENUS, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getMenus())));
				PrefKeys
						.putString(this, PrefKeys.KEY_PRODUCTS, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getProducts())));
				PrefKeys
						.putString(this, PrefKeys.KEY_BRANCHES, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getBranches())));
				PrefKeys
						.putString(this, PrefKeys.KEY_BANKS, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getBanks())));
				PrefKeys
						.putString(this, PrefKeys.KEY_USER_TYPE, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getUserType())));
				PrefKeys
						.putString(this, PrefKeys.KEY_CHARGES, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getCharges())));
				PrefKeys
						.putString(this, PrefKeys.KEY_NOTICES, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getNotices())));
				PrefKeys
						.putString(this, PrefKeys.KEY_BANNERS, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getBanners())));
				PrefKeys
						.putString(this, PrefKeys.KEY_CONFIG, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getConfig())));
				PrefKeys
						.putString(this, PrefKeys.KEY_FEATURES, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getFeatures())));
				PrefKeys
						.putString(this, PrefKeys.KEY_SERVICES, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getServices())));
				PrefKeys
						.putString(this, PrefKeys.KEY_CATEGORIES, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getCategories())));
				// The details section is taken straight from the response data map and converted
				// with ServerResponse.convertValue before the same JSON-and-encode step.
				PrefKeys
						.putString(this, PrefKeys.KEY_DETAILS, AppUtils
								.encode(AppMessageUtils
										.toJson(ServerResponse
												.convertValue(((RequestParams) loginResponse
														.data)
														.get(PrefKeys.KEY_DETAILS)))));
				PrefKeys
						.putString(this, PrefKeys.KEY_TEMPLATES, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getTemplates())));
				PrefKeys
						.putString(this, PrefKeys.KEY_LINKS, AppUtils.encode(AppMessageUtils
								.toJson(loginResponse.getLinks())));
				PrefKeys
						.putString(this,
								PrefKeys.KEY_PAYEES,
								AppUtils.encode(AppMessageUtils
										.toJson(loginResponse
												.getList(StringDecryptor.decrypt(-13066469084696L)))));
				PrefKeys
						.putString(this,
								PrefKeys.KEY_USER_DETAILS,
								AppUtils.encode(AppMessageUtils
										.toJson(loginResponse
												.getList(StringDecryptor.decrypt(-13143778496024L)))));
				// Reads back the value just stored, which is the encoded JSON, and passes it to
				// AppUtils.setUserDetails.
				String uname = getSharedPreferences(PrefKeys.PREFS_NAME,
						MODE_PRIVATE).getString(PrefKeys.KEY_USER_DETAILS, StringDecryptor.decrypt(-13225382874648L));
				AppUtils.setUserDetails(uname);
				PrefKeys
						.putString(this,
								PrefKeys.KEY_CURRENCIES,
								AppUtils.encode(AppMessageUtils
										.toJson(loginResponse
												.getList(StringDecryptor.decrypt(-13229677841944L)))));
				PrefKeys
						.putString(this,
								PrefKeys.KEY_STATES,
								AppUtils.encode(AppMessageUtils
										.toJson(loginResponse
												.getList(StringDecryptor.decrypt(-13311282220568L)))));
				PrefKeys
						.putString(this,
								PrefKeys.KEY_PURPOSES,
								AppUtils.encode(AppMessageUtils
										.toJson(loginResponse
												.getList(StringDecryptor.decrypt(-13371411762712L)))));

				// The offers key holds one combined list: the first list is always added, and the
				// second only when the list fetched for the size check is non-empty.
				ResultList resultList = new ResultList();
				resultList
						.addAll(loginResponse
								.getList(StringDecryptor.decrypt(-13418656402968L)));
				if (loginResponse.getList(StringDecryptor.decrypt(-13500260781592L)).size() != 0) {
					resultList.addAll(loginResponse
							.getList(StringDecryptor.decrypt(-13581865160216L)));
				}

				PrefKeys
						.putString(this, PrefKeys.KEY_OFFERS, AppUtils.encode(AppMessageUtils
								.toJson(resultList)));
				// Stored as a boolean through PrefKeys: true only when the option status matches
				// the expected value, ignoring case.
				if (loginResponse.getOptionStatus().equalsIgnoreCase(StringDecryptor.decrypt(-13663469538840L)))
					PrefKeys.setOptionEnabled(this, true);
				else PrefKeys.setOptionEnabled(this, false);


				PrefKeys
						.putString(this,
								PrefKeys.KEY_REGIONS,
								AppUtils.encode(AppMessageUtils
										.toJson(loginResponse
												.getList(StringDecryptor.decrypt(-13672059473432L)))));
				PrefKeys
						.putString(this,
								PrefKeys.KEY_LOCATIONS,
								AppUtils.encode(AppMessageUtils
										.toJson(loginResponse
												.getList(StringDecryptor.decrypt(-13770843721240L)))));
				// The session flag read in initViews picks the destination: a matching flag opens
				// SubMerchantActivity for one user type and the home screen otherwise; any other
				// flag is replaced in PrefKeys and opens QrFtFormActivity.
				if (sessionFlag.equalsIgnoreCase(StringDecryptor.decrypt(-13856743067160L))) {
					if (loginResponse.getUserType().equals(StringDecryptor.decrypt(-13895397772824L))) {
						intent = new Intent(this, SubMerchantActivity.class);
						startActivity(intent);
						finish();
						return;
					} else {
						try {
							// A failure here is printed only, and this activity is not finished on
							// this path.
							NavigationHelper.openHome(this);
						}catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				else {
					// The new flag is written before navigation, while the sessionFlag field still
					// holds the old value, which goes into both extras.
					PrefKeys.putString(this, PrefKeys.KEY_SESSION_FLAG, StringDecryptor.decrypt(-13861038034456L));
					intent = new Intent(this, QrFtFormActivity.class);
					intent.putExtra(StringDecryptor.decrypt(-125693396487704L), sessionFlag);
					intent.putExtra(StringDecryptor.decrypt(-125723461258776L), sessionFlag);
					startActivity(intent);
					finish();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			AppMessageUtils.showErrorMessage(this);
		}

	}

	/*
	 * Starting async task for validating the response from the server for
	 * preLogin
	 */
	public final void startLoginTask(String mode, boolean isFirstStage) {
		// Builds and sends one login request. mode is stored first because handleLoginSuccess
		// compares it with forexMode when the reply arrives. Forex requests carry only the base
		// parameters; others add the user id, a fixed value and deviceInfo, then either the
		// derived encrypted key (first stage) or the typed password. Without a network only a
		// message is shown; an exception before execute means no request is sent.
		try {
			this.mode = mode;
			requestParams = requestHelper.create(this, mode);
			if (AppUtils.isNetworkAvailable(this)) {
				loginTask = new SubmitTask();
				// The task reports back to this activity through handleLoginResponse.
				loginTask.activity = this;
				loginTask.listener = this;
				if (!mode.equalsIgnoreCase(EncodedStrings.forexMode)) {
					requestParams.put(EncodedStrings.requestKeys[0], userId);
					requestParams.put(EncodedStrings.requestKeys[2], StringDecryptor.decrypt(-12722871701016L));
					requestParams.put(EncodedStrings.requestKeys[3], deviceInfo);
					if (isFirstStage) {
						// userId must already be set; a null id throws here and no request is
						// sent. Example: an id of "abc " trims to "abc", and the fixed suffix is
						// appended before encryption.
						userKey = userId.trim() + StringDecryptor.decrypt(-12731461635608L);
						encryptedPassword =
								AppUtils.encrypt(StringDecryptor.decrypt(-12748641504792L),userKey);
						// Adds a value read from Settings.Secure, the encrypted key and one fixed
						// field, each under a name from StringDecryptor.
						String iemi = Settings.Secure.getString(getApplicationContext().getContentResolver(),
								StringDecryptor.decrypt(-12843130785304L));
						requestParams.put(StringDecryptor.decrypt(-12821655948824L), iemi);
						requestParams.put(StringDecryptor.decrypt(-12890375425560L), encryptedPassword);
						requestParams.put(StringDecryptor.decrypt(-12916145229336L), StringDecryptor.decrypt(-12941915033112L));
					} else {
						requestParams.put(EncodedStrings.requestKeys[1], password);
					}
				}
				// The params are serialized and handed to the task, and the reply arrives in
				// handleLoginResponse.
				loginTask.execute(RequestParams.serialize(requestParams));
			} else {
				AppMessageUtils.showNoNetwork(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * Performing the clicks of the controls on the preLogin Screen
	 */

	@Override
	public final void onClick(View v) {
		// Hides the keyboard first, then dispatches by view id; an exception from any branch is
		// printed and swallowed.
		try {
			AppUtils.hideKeyboard(this);
			switch (v.getId()) {
				// Dials the contact number
				case R.id.callImage:
					try {
						// On API 23 and above the dial waits for the runtime permission; if
						// ensurePermission has to ask, onRequestPermissionsResult dials once code
						// 16 is granted.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M /* Api 23*/) {
							if (ensurePermission()) {
								dialNumber(StringDecryptor.decrypt(-14178865614360L));
							}
						} else {
							dialNumber(StringDecryptor.decrypt(-14178865614360L));
						}
					} catch (Exception e) {

					}
					break;
				// Forex uses the same task with forexMode, so no user id or password is added to
				// the request.
				case R.id.llForex:
					startLoginTask(EncodedStrings.forexMode, false);
					break;
				case R.id.call_now:
				case R.id.ll_contact_us:
					NavigationHelper.openContactUs(this);
					break;
				case R.id.ll_scan_pay:
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// Missing permissions are requested with code 101;
						// onRequestPermissionsResult does not open the screen for that code, so
						// the user taps again after granting.
						if (!PermissionHelper.hasPermissions(this)) {
							requestPermissions(PermissionHelper.getPermissions(),
									101);
							return;
						} else {
							Intent intent = new Intent(this, PreLoginScanandPay.class);
							startActivity(intent);
							finish();
							return;
						}
					} else {
						Intent intent = new Intent(this, PreLoginScanandPay.class);
						startActivity(intent);
						finish();
						return;
					}

				// Both recovery links finish this screen after starting the next one.
				case R.id.for_pass_txt:
					Intent intent3 = new Intent(this, ForgotMpinActivityNew.class);
					startActivity(intent3);
					finish();
					break;

				case R.id.for_id_txt:
					Intent intent = new Intent(this, ForgotUserIdActivityNew.class);
					startActivity(intent);
					finish();

					break;
				case R.id.login_btn:

					attemptLogin();
					break;
				case R.id.new_user_txt:
					NavigationHelper.openRegistration(this);
					break;
				case R.id.back_txt:
					// Stores a session flag value before navigating back; execution then falls
					// into default, which only breaks.
					PrefKeys.putString(this, PrefKeys.KEY_SESSION_FLAG, StringDecryptor.decrypt(-13916872609304L));
					NavigationHelper.navigateBack(this);
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 *
	 * To perform the back button of the phone
	 */
	@Override
	public final void onBackPressed() {
		// Back goes through NavigationHelper instead of the default handling.
		NavigationHelper.navigateBack(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
		try {
			// Stops fingerprint listening while paused; onResume restarts it through
			// initFingerprint.
			if (fingerprintAuth != null) {
				fingerprintAuth.stopListening();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onResume() {
		super.onResume();
		try {
			// A locked-out session stays locked, with the alert shown again on every resume.
			// Otherwise fingerprint restarts only if an authenticator was created earlier; the
			// first start comes from setupBiometric.
			if (lockedOut) {
				fingerprintAuth.stopListening();
				AppUtils.showAlert(this, StringDecryptor.decrypt(-15338506784280L));
			} else if (fingerprintAuth != null) {
				initFingerprint();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		try {
			// An empty grantResults array, as when the request is interrupted, counts as all
			// granted here; for code 16 ensurePermission then checks the real state and may ask
			// again.
			boolean allPermissionsGranted = true;
			if (grantResults.length > 0) {
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED)
						allPermissionsGranted = false;
				}
			}
			if (!allPermissionsGranted) {
				boolean somePermissionsForeverDenied = false;
				for (String permission : permissions) {
					// If any permission may still show a rationale, the method returns at once,
					// without checking the permissions after it in the array.
					if (ActivityCompat.shouldShowRequestPermissionRationale(LoginActivityNew.this,
							permission)) { // denied
						return;
					} else
					if (ContextCompat.checkSelfPermission(LoginActivityNew.this,
							permission) == PackageManager.PERMISSION_GRANTED) { // allowed
						// A permission found granted in this pass leads to a dial for code 16.
						if (requestCode == 16) {
							try {
								dialNumber(StringDecryptor.decrypt(-14178865614360L));
							} catch (Exception e) {
							}
						}

					} else { // set to never ask again
						// A permission that is neither granted nor eligible for a rationale is
						// treated as "never ask again", which leads to the settings dialog below.
						somePermissionsForeverDenied = true;
					}
				}
				if (somePermissionsForeverDenied) {
					final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
							LoginActivityNew.this)
							.setTitle(
									getResources().getString(R.string.apPerDailogTitle))
							.setMessage(
									getResources().getString(R.string.apPerDilogMsg))
							.setPositiveButton(
									getResources().getString(R.string.apPerOKBtn),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											// Starts an activity for a fixed action with a URI
											// built from a fixed scheme and this package name, in
											// a new task.
											Intent intent = new Intent(
													StringDecryptor.decrypt(-12168820919832L),
													Uri.fromParts(
															StringDecryptor.decrypt(-12366389415448L),
															LoginActivityNew.this.getPackageName(),
															null));
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											LoginActivityNew.this
													.startActivity(intent);
										}
									})
							.setNegativeButton(
									getResources().getString(R.string.cancel),
									new DialogDismissListener())
							.setCancelable(false).create();
					alertDialog.show();
				}
			} else { // all permissions granted
				// Requests with other codes, such as 101, need no action here.
				if (requestCode == 16) {
					if (ensurePermission()) {
						dialNumber(StringDecryptor.decrypt(-14178865614360L));
					}
					return;
				}
			}
		} catch (Exception e) {
			e.getStackTrace();
		}
	}
}
