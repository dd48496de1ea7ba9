/*
 * Runs a login screen that signs a user in either with a user ID and password or with a user ID
 * confirmed by a biometric prompt or a FingerprintManager check, then sends a login request and
 * routes the user onward. onCreate calls findViews, bindListeners and setupBiometricLogin in that
 * order, so every view field, including fingerprintLayout, is set before listeners are bound and
 * before fingerprint code changes visibility. A successful biometric or fingerprint check calls
 * validateUserId, which starts the request with islogin true; the login button goes through
 * validateLoginFields, which sends the password instead. The server reply reaches onResponse,
 * which shows a message, stores session data and opens a ConfirmDialog, or passes the reply to
 * processLoginResponse, which saves the returned lists and picks the next screen.
 */
package com.welrivel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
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
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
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
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import unnamed.AlertMessageDialog;
import unnamed.ApiConstants;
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
import unnamed.PasswordTextWatcher;
import unnamed.PrefKeys;
import unnamed.RequestFactory;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ResultList;
import unnamed.ServerResponse;
import unnamed.SubmitTask;
import unnamed.TokenCompleteListener;
import unnamed.ValidationRule;

/**
 * Implements ResponseListener so it can be passed as the listener of its own SubmitTask in
 * startLoginTask, and View.OnClickListener so one onClick handles most of the screen's views.
 */
public class LoginActivityackup extends AppCompatActivity implements ResponseListener, View.OnClickListener {
    /**
     * Read from the user-name field by validateUserId or validateLoginFields and sent under the
     * first login parameter key; saved to preferences once a reply is accepted.
     */
    public String userId;
    /**
     * Only validateLoginFields assigns this, so on the biometric path it keeps whatever value it
     * held before, and onResponse passes that value to ConfirmDialog.
     */
    public String password;
    public Button loginButton;
    public Button fpLoginButton;
    public EditText userNameField, passwordField;
    public TextView newUserText, forPassText, forIdText, backText;
    public ImageView fpInfoIcon, callNowIcon;
    public LinearLayout loginButtonLayout, fingerprintLayout;
    /**
     * Produces the base RequestParams for an action in startLoginTask; one instance serves every
     * request this activity makes.
     */
    public final RequestFactory helper = new RequestFactory();
    public SubmitTask loginTask;
    /**
     * Assigned in createFingerprintKey; initFingerprintAuth loads it again and reads a key from it
     * to initialise cipher, so key creation has to run first.
     */
    public KeyStore keyStore;
    public Cipher cipher;
    public FingerprintManager.CryptoObject cryptoObject;
    public KeyguardManager keyguardManager;
    public FingerprintManager fingerprintManager;
    /**
     * Created only after a cipher was initialised in initFingerprintAuth; onPause and the
     * failed-attempt handler check it for null before stopping listening, and onResume restarts
     * authentication only when it is set.
     */
    public FingerprintAuthenticator fingerprintHelper;
    /**
     * Set to this at the start of onCreate, before findViews, so the inner callbacks and helpers
     * that take it receive the running activity.
     */
    public LoginActivityackup activity;
    /**
     * Parsed reply of the latest request, written by onResponse and read by processLoginResponse,
     * which therefore has to run after onResponse has assigned it.
     */
    public ServerResponse loginResponse;
    /**
     * Its constructor default is replaced in findViews by the saved preference value;
     * processLoginResponse compares it with a decoded default to decide whether login ends in
     * QrFtFormActivity.
     */
    public String pendingAction;

    @NonNull
    public String deviceInfo;
    public RequestParams requestParams = new RequestParams();
    /**
     * Shared rule list; both validation methods clear it before adding rules, so rules from an
     * earlier attempt are never checked again.
     */
    public final ArrayList validationErrors = new ArrayList();
    public KeyGenerator keyGenerator;

    /**
     * Key used by AppUtils.encrypt in the fingerprint success callback; startLoginTask's biometric
     * branch encrypts with a decoded string instead.
     */
    public final String appKey = TbankApp.combinedConfig;
    /**
     * encryptedKey holds the encryption of saltedUserId, which is the trimmed user ID with a
     * decoded suffix appended; both are recomputed on fingerprint success and in every biometric
     * request.
     */
    public String encryptedKey = null;
    public String saltedUserId = null;
    /**
     * Set once failedAttempts reaches the limit and not cleared anywhere in this class, so each
     * later onResume stops listening and shows the lock alert again.
     */
    public boolean biometricLocked = false;
    public BiometricPrompt biometricPrompt;
    public BiometricPrompt.PromptInfo promptInfo;
    /**
     * Both flags come from BiometricManager in setupBiometricLogin; the prompt is built and the
     * fingerprint layout shown only when both are true.
     */
    public boolean biometricSupported = false;
    public boolean fingerprintEnrolled = false;
    /**
     * Counts FingerprintManager failures across restarts of listening; nothing in this class
     * resets it.
     */
    public int failedAttempts = 0;
    /**
     * True when no user ID is saved in preferences, as decided in findViews.
     */
    public boolean usernameEmpty = true;
    /**
     * failedAttempts is compared with this for equality: failures 1 and 2 show a toast and restart
     * listening, failure 3 stops listening and shows the lock alert.
     */
    private static final int MAX_FINGERPRINT_ATTEMPTS = 3;


    /**
     * Both strings get decoded defaults before any view exists; findViews later replaces
     * pendingAction with the stored value.
     */
    public LoginActivityackup() {
        this.pendingAction = EncodedStrings.decode(-105511345163800L);
        this.deviceInfo = EncodedStrings.decode(-105515640131096L);
    }

    /**
     * Entry point for biometric login: only the user ID is checked, against one rule with code 6,
     * and the request starts with islogin true, so no password is sent. Any exception is printed
     * and swallowed, which leaves the screen unchanged.
     */
    public static void validateUserId(LoginActivityackup activity) {
        try {
            AppUtils.hideKeyboard(activity);
            activity.userId = activity.userNameField.getText().toString().trim();
            activity.validationErrors.clear();
            activity.validationErrors.add(new ValidationRule(6, activity.userId, activity.getString(R.string.pls_enter_user_id), activity.getString(R.string.user_id_val_err_msg)));
            // The login request starts only when FormValidator reports no errors for the rule
            // list.
            if (!FormValidator.hasValidationErrors(activity.validationErrors, activity)) {
                activity.startLoginTask(ApiConstants.LOGIN_ACTION, true);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Branches three ways on the parsed reply: a status equal to one decoded value shows the
     * server message; a response code equal to another stores the token and user ID and opens a
     * ConfirmDialog with the entered credentials; anything else goes to processLoginResponse.
     */
    @Override
    public final void onResponse(String response) {
        try {
            // Empty fallback, so a null message or status is treated as length zero instead of
            // throwing on length().
            String temp = "";

            // A reply equal to a decoded value, compared ignoring case, or an empty reply, is
            // reported as no response without any parsing.
            if (!response.equalsIgnoreCase(EncodedStrings.decode(-106061100977688L)) && !response.isEmpty() && response.length() != 0) {
                this.loginResponse = new ServerResponse(response);
                String ms = this.loginResponse.getMessage();
                if (ms == null) {
                    ms = temp;
                }
                // Example: message null and status "X" gives ms = "X" and processing continues;
                // message and status both null or empty leave ms empty, so the generic error is
                // shown and the method returns.
                if (ms.length() == 0) {
                    ms = this.loginResponse.getStatus();
                    if (ms == null) {
                        ms = temp;
                    }
                    if (ms.length() == 0) {
                        AppMessageUtils.showGenericError(this);
                        return;
                    }
                }
                // getStatus is called here without the null fallback; a null status throws and
                // ends in the catch, which shows the generic error.
                if (this.loginResponse.getStatus().equalsIgnoreCase(EncodedStrings.decode(-106099755683352L))) {
                    AppMessageUtils.showMessage(this, this.loginResponse.getMessage());
                } else if (this.loginResponse.getResponseCode().equals(EncodedStrings.decode(-106125525487128L))) {
                    // Token and user ID are written to preferences before the dialog is created,
                    // so they are already stored while it is shown.
                    PrefKeys.putString(this, PrefKeys.KEY_SESSION_TOKEN, this.loginResponse.getSessionToken());
                    PrefKeys.putString(this, PrefKeys.KEY_USER_ID, this.userId);
                    new ConfirmDialog(activity, this.loginResponse.getMessage(), userId, password).show();
                } else {
                    this.processLoginResponse();
                }
            } else {
                AppMessageUtils.showNoResponse(this);
            }
        } catch (Exception exception) {
            // Any failure while parsing, storing or showing dialogs falls back to the generic
            // error instead of crashing the screen.
            AppMessageUtils.showGenericError(this);
        }
    }

    /**
     * Requests the runtime permission if it is not granted yet.
     */
    public final boolean requestFingerprintPermission() {
        // Returns true only when the permission is already held; otherwise it asks with request
        // code 16 and returns false, so the caller has to wait for onRequestPermissionsResult. An
        // exception thrown by the check also falls through to true.
        try {
            if (ContextCompat.checkSelfPermission(this, EncodedStrings.decode(-107018878684696L)) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{EncodedStrings.decode(-107147727703576L)}, 16);
                return false;
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Starts a call intent only when the package holds the checked permission, otherwise shows a
     * toast. The intent data is a decoded prefix followed by number, FLAG_ACTIVITY_NEW_TASK is
     * set, and a SecurityException from starting it is swallowed.
     */
    public final void callNumber(String number) {
        try {
            String permission = EncodedStrings.decode(-107298051558936L);
            int res = getPackageManager().checkPermission(permission, getPackageName());
            if (res == PackageManager.PERMISSION_GRANTED) {
                Intent callIntent = new Intent(EncodedStrings.decode(-107426900577816L));
                callIntent.setData(Uri.parse(EncodedStrings.decode(-107542864694808L).concat(number)));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
            } else {
                Toast.makeText(this, EncodedStrings.decode(-107564339531288L), Toast.LENGTH_SHORT).show();
            }
        } catch (SecurityException ex23) {
        }
    }

    /**
     * Initialize all the objects and variables and call fingerprint authentication.
     */
    public final void setupBiometricLogin() {
        final BiometricManager biometricManager = BiometricManager.from(this);

        int canAuth = biometricManager.canAuthenticate();

        // Result codes not listed here, such as a required security update, leave both flags as
        // they were, which is false on the first call from onCreate.
        switch (canAuth) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                biometricSupported = true;
                fingerprintEnrolled = true;
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                biometricSupported = true;
                fingerprintEnrolled = false;
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                biometricSupported = false;
                fingerprintEnrolled = false;
                break;
        }

        // fpLoginButton's handler calls authenticate on biometricPrompt with promptInfo, and both
        // are created only inside this branch.
        if (biometricSupported && fingerprintEnrolled) {

            // Main-thread executor, so the callbacks below run on the UI thread and can show
            // alerts and start the request directly.
            Executor executor = ContextCompat.getMainExecutor(this);

            biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // A successful prompt goes straight to the user-ID-only login; no password is
                    // read on this path.
                    validateUserId(LoginActivityackup.this);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // Each rejected match shows an alert; unlike the FingerprintManager callback,
                    // this path keeps no failure count.
                    AppUtils.showAlert(activity, EncodedStrings.decode(-104815560461848L));
                }
            });

            // PromptInfo.Builder requires negative button text when device credentials are not
            // allowed, and build throws without it.
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(EncodedStrings.decode(-105519935098392L))
                    .setNegativeButtonText(EncodedStrings.decode(-105545704902168L))
                    .build();

        }
        // Fingerprint login also has to be enabled in preferences; only then is the layout shown
        // and FingerprintManager authentication started, otherwise the layout is hidden.
        if (biometricSupported && fingerprintEnrolled && PrefKeys.isFingerprintLoginEnabled(activity)) {
            fingerprintLayout.setVisibility(View.VISIBLE);
            try {
                initFingerprintAuth();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            fingerprintLayout.setVisibility(View.GONE);
    }

    /**
     * Sets up FingerprintManager authentication: checks hardware and enrolment, records
     * availability in preferences, generates a key, initialises an encrypting cipher with it and
     * starts listening. It runs again after each non-final failed attempt and from onResume, so
     * each call creates a fresh key, cipher and FingerprintAuthenticator. Every exception is
     * caught and printed.
     */
    public final void initFingerprintAuth() {
        //Register callback

        try {
            // Stays null when fingerprint login is off, but the same preference is checked again
            // before an authenticator is created, so a null callback is never attached.
            FingerprintCallback fingerprintCallback = null;
            if (PrefKeys.isFingerprintLoginEnabled(activity)) {
                fingerprintCallback = new FingerprintCallback() {
                    @Override
                    public void onAttemptFailed() {
                        // Example: with failedAttempts at 2, this failure makes it 3 and locks; at
                        // 1 it becomes 2, shows a toast and restarts listening through a fresh
                        // initFingerprintAuth call.
                        failedAttempts++;

                        if (failedAttempts == MAX_FINGERPRINT_ATTEMPTS) {
                            biometricLocked = true;

                            try {
                                if (fingerprintHelper != null) {
                                    fingerprintHelper.stopListening();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            AppUtils.showAlert(activity, EncodedStrings.decode(-104927229611544L));
                        } else {
                            Toast.makeText(activity, EncodedStrings.decode(-105111913205272L), Toast.LENGTH_SHORT).show();
                            initFingerprintAuth();
                        }
                    }

                    @Override
                    public void onCancelled() {
                    }

                    @Override
                    public void onHelp() {
                    }

                    @Override
                    public void onSuccess() {
                        // setResult marks RESULT_OK before the request starts, then the trimmed
                        // user ID is salted with a decoded suffix and encrypted with appKey.
                        setResult(Activity.RESULT_OK);
                        saltedUserId = userNameField.getText().toString().trim() + EncodedStrings.decode(-104910049742360L);
                        try {
                            // encrypt declares InvalidKeyException; if it throws, validateUserId
                            // is skipped and no login request is sent.
                            encryptedKey = AppUtils.encrypt(appKey, saltedUserId);
                            validateUserId(LoginActivityackup.this);

                        } catch (InvalidKeyException e) {
                            e.printStackTrace();
                        }
                    }
                };

            }
            // FingerprintManager exists from API 23, so older devices take the else branch, which
            // hides the layout, clears fingerprint login and marks it unavailable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                keyguardManager =
                        (KeyguardManager) getSystemService(EncodedStrings.decode(-107749023125016L));
                fingerprintManager =
                        (FingerprintManager) getSystemService(EncodedStrings.decode(-107787677830680L));
                //Check whether the device has a Fingerprint sensor.

                if (FingerprintSupport.isSupported()) {
                    boolean fingerprint = false;
                    boolean serviceReady = false;
                    try {
                        fingerprintManager = (FingerprintManager) getSystemService(EncodedStrings.decode(-107697483517464L));
                        // fingerprint starts as hardware presence, and serviceReady records that
                        // the service lookup did not throw.
                        fingerprint = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                        serviceReady = true;
                    } catch (Exception ex) {
                        fingerprint = false;
                    }
                    if (serviceReady) {
                        try {
                            //Check whether at least one fingerprint is registered
                            if (!fingerprintManager.hasEnrolledFingerprints()) {
                                fingerprint = false;
                            } else if (!fingerprint && FingerprintSupport.isSupported()) {
                                FingerprintChecker fingerprintChecker = new FingerprintChecker();
                                try {
                                    fingerprintChecker.initialize(activity);
                                    fingerprint = fingerprintChecker.hasFingerprint();
                                } catch (FingerprintException | UnsupportedOperationException e) {

                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                    // The outcome is stored either way: available clears the unavailable flag,
                    // unavailable hides the layout, sets the flag and clears fingerprint login,
                    // which also stops the key and cipher setup below.
                    if (fingerprint) {
                        PrefKeys.setFingerprintUnavailable(activity, false);
                    } else {
                        fingerprintLayout.setVisibility(View.GONE);
                        PrefKeys.setFingerprintUnavailable(activity, true);
                        PrefKeys.clearFingerprintLogin(activity);
                    }
                } else {
                    // When FingerprintSupport reports no support, the layout is hidden and the
                    // flags changed only if the manager exists and reports no hardware; a null
                    // manager leaves preferences untouched.
                    if (fingerprintManager != null && !fingerprintManager.isHardwareDetected()) {
                        fingerprintLayout.setVisibility(View.GONE);
                        PrefKeys.setFingerprintUnavailable(activity, true);
                        PrefKeys.clearFingerprintLogin(activity);
                    }
                }

                ContextCompat.checkSelfPermission(this, EncodedStrings.decode(-107839217438232L));
                // A secure lock screen is needed because the generated key requires user
                // authentication; without one no key, cipher or authenticator is created.
                if (PrefKeys.isFingerprintLoginEnabled(activity) && keyguardManager.isKeyguardSecure()) {
                    try {
                        // Exceptions from key creation are only printed, so the cipher step below
                        // still runs and turns a missing keystore or key into cipherinit false.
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

                    // Cleared by any exception during cipher setup, which then skips starting
                    // authentication.
                    boolean cipherinit = true;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            cipher = Cipher.getInstance(EncodedStrings.decode(-108281599069720L));
                        keyStore.load(null);
                        // Reads a secret key by alias with no password; if none is found, init
                        // throws and cipherinit becomes false.
                        SecretKey key = (SecretKey) keyStore.getKey(EncodedStrings.decode(-108371793382936L), null);
                        cipher.init(Cipher.ENCRYPT_MODE, key);
                    } catch (Exception ex) {
                        cipherinit = false;
                    }
                    //The CryptoObject binds the fingerprint authentication to the cipher
                    if (cipherinit) {
                        cryptoObject = new FingerprintManager.CryptoObject(cipher);
                        fingerprintHelper = new FingerprintAuthenticator(this);
                        fingerprintHelper.startAuth(fingerprintManager, cryptoObject);
                        // The callback is attached through the authenticator's public field after
                        // startAuth has been called, not passed to its constructor.
                        fingerprintHelper.callback = fingerprintCallback;
                    }
                }
            } else {
                fingerprintLayout.setVisibility(View.GONE);
                PrefKeys.clearFingerprintLogin(activity);
                PrefKeys.setFingerprintUnavailable(activity, true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads the keystore named by a decoded type and generates a key under KEY_NAME for encryption
     * and decryption, with a block mode, a padding and a requirement that the user authenticate
     * before the key is used. initFingerprintAuth calls it only on API 23 and above, so the
     * version check here passes on every call from that method.
     */
    public final void createFingerprintKey()
            throws IOException,
            InvalidAlgorithmParameterException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
        String KEY_NAME = EncodedStrings.decode(-108144160116248L);
        keyStore = KeyStore.getInstance(EncodedStrings.decode(-107989541293592L));
        keyGenerator = KeyGenerator.getInstance(EncodedStrings.decode(-108058260770328L), EncodedStrings.decode(-108075440639512L));
        // load(null) has to run before the keystore can be read or written.
        keyStore.load(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(EncodedStrings.decode(-108208584625688L))
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            EncodedStrings.decode(-108225764494872L))
                    .build());
        }
        keyGenerator.generateKey();
    }

    /**
     * Requires findViews to have set every view field; a null view throws on its
     * setOnClickListener call, and the catch then skips the bindings after it.
     */
    public final void bindListeners() {
        try {
            forPassText.setOnClickListener(this);
            loginButton.setOnClickListener(this);
            forIdText.setOnClickListener(this);
            newUserText.setOnClickListener(this);
            backText.setOnClickListener(this);
            callNowIcon.setOnClickListener(this);
            // The biometric button has its own listener rather than going through onClick, and
            // calls authenticate with the prompt built in setupBiometricLogin.
            fpLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    biometricPrompt.authenticate(promptInfo);
                }
            });
            // Shows the fingerprint help text in an AlertMessageDialog titled with the app name
            // and using AppUtils.dialogType.
            fpInfoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = getResources().getString(R.string.app_name);
                    String positiveButton = getResources().getString(R.string.ok_str);
                    String message = getResources().getString(R.string.fp_info);

                    AlertMessageDialog alertDialog = new AlertMessageDialog(activity, message, title, positiveButton, AppUtils.dialogType);
                    alertDialog.show();
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the views, requests the messaging token and adjusts the screen from saved
     * preferences: a stored pending action hides the recovery and sign-up links, and a saved user
     * ID prefills the name field and hides the login button layout. It also overwrites the stored
     * session token each time the screen is created.
     */
    public final void findViews() {
        try {

            loginButton = (Button) findViewById(R.id.login_btn);
            newUserText = (TextView) findViewById(R.id.new_user_txt);
            forPassText = (TextView) findViewById(R.id.for_pass_txt);
            forIdText = (TextView) findViewById(R.id.for_id_txt);
            userNameField = (EditText) findViewById(R.id.edttxt_usrname);
            passwordField = (EditText) findViewById(R.id.edttxt_pasw);
            backText = findViewById(R.id.back_txt);
            fpInfoIcon = findViewById(R.id.fp_info);
            callNowIcon = findViewById(R.id.call_now);
            callNowIcon.setOnClickListener(this);
            fpLoginButton = findViewById(R.id.fp_login_btn);
            loginButtonLayout = findViewById(R.id.login_btn_lay);

            // TokenCompleteListener receives the asynchronous token result; this call does not
            // wait for it.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener(this));

            FirebaseMessaging.getInstance().isAutoInitEnabled();


            SharedPreferences sharedPreferences = this.getSharedPreferences(PrefKeys.PREFS_NAME, android.content.Context.MODE_PRIVATE);
            this.pendingAction = sharedPreferences.getString(PrefKeys.KEY_PENDING_ACTION, EncodedStrings.decode(-105575769673240L));
            // Example: if the stored pending action differs, ignoring case, from the decoded
            // default, the forgot-ID, forgot-password and new-user links are hidden.
            if (!this.pendingAction.equalsIgnoreCase(EncodedStrings.decode(-105580064640536L))) {
                forIdText.setVisibility(View.GONE);
                forPassText.setVisibility(View.GONE);
                newUserText.setVisibility(View.GONE);
            }

            // A saved user ID prefills the field and hides loginButtonLayout; with none saved,
            // that layout stays visible for password entry.
            if (this.getSharedPreferences(PrefKeys.PREFS_NAME, android.content.Context.MODE_PRIVATE).getString(PrefKeys.KEY_USER_ID, EncodedStrings.decode(-105584359607832L)).isEmpty()) {
                loginButtonLayout.setVisibility(View.VISIBLE);
                usernameEmpty = true;
            } else {
                userNameField.setText(this.getSharedPreferences(PrefKeys.PREFS_NAME, android.content.Context.MODE_PRIVATE).getString(PrefKeys.KEY_USER_ID, EncodedStrings.decode(-105588654575128L)));
                loginButtonLayout.setVisibility(View.GONE);
                usernameEmpty = false;
            }

            newUserText.setText(Html.fromHtml(EncodedStrings.decode(-105592949542424L)));
            // Overwrites the stored session token at each screen start; a successful reply later
            // writes the new one.
            PrefKeys.putString(this, PrefKeys.KEY_SESSION_TOKEN, EncodedStrings.decode(-105824877776408L));
            // setupBiometricLogin and initFingerprintAuth change this layout's visibility, so it
            // has to be found here before onCreate calls them.
            fingerprintLayout = findViewById(R.id.llFingerPrint);
            passwordField.addTextChangedListener(new PasswordTextWatcher(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Password login: the user ID is checked with rule code 6 and the password with code 4, empty
     * fields are checked first, then the rules, and only if both pass does the request start with
     * islogin false so the password is sent.
     */
    public final void validateLoginFields() {
        userId = FeatureFlags.getTrimmedText(userNameField);
        password = FeatureFlags.getTrimmedText(passwordField);
        validationErrors.clear();
        validationErrors.add(new ValidationRule(6, userId, getString(R.string.pls_enter_user_id), getString(R.string.user_id_val_err_msg)));
        validationErrors.add(new ValidationRule(4, password, getString(R.string.pass_length_val_error_msg) == null ? getString(R.string.pls_enter_pass) : getString(R.string.pls_enter_pass), getString(R.string.pass_length_val_error_msg)));
        if (!FormValidator.hasEmptyFields(new String[]{userId, password}, new int[0], this)) {
            if (!FormValidator.hasValidationErrors(validationErrors, this)) {
                startLoginTask(ApiConstants.LOGIN_ACTION, false);
            }
        }
    }

    /* processLoginResponse() : Once the server responds with success to the login request
     * this method decides on the next activity, based on the forced PIN change flags.
     */
    public final void processLoginResponse() {
        // One decoded response code and any reply whose isSuccess is false both show the server
        // message; only a successful reply goes on to store data and navigate.
        try {
            if (loginResponse.getResponseCode().equals(EncodedStrings.decode(-106138410389016L))) {
                AppMessageUtils.showErrorMessage(this, loginResponse.getMessage());
            } else if (!this.loginResponse.isSuccess()) {
                AppMessageUtils.showErrorMessage(this, loginResponse.getMessage());
            } else {
                // The new token is written before any screen is opened, so the next screen can
                // read it from preferences.
                PrefKeys.putString(this, PrefKeys.KEY_SESSION_TOKEN, loginResponse.getSessionToken());
                AppMessageUtils.toJson(this.getSharedPreferences(PrefKeys.PREFS_NAME, android.content.Context.MODE_PRIVATE).getString(PrefKeys.KEY_SESSION_TOKEN, EncodedStrings.decode(-106151295290904L)));

                Intent intent = new Intent();
                PrefKeys.putString(this, PrefKeys.KEY_USER_ID, userId);
                // A forced MPIN change is checked before a forced TPIN change; either opens its
                // screen and finishes, skipping the list storage below, so those lists are saved
                // only on a normal login.
                if (this.loginResponse.getForceChangeMpin().equalsIgnoreCase(EncodedStrings.decode(-106159885225496L))) {
                    this.startActivity(new Intent(this, ForceChangeMPIN.class));
                    finish();
                } else if (this.loginResponse.getForceChangeTpin().equalsIgnoreCase(EncodedStrings.decode(-106168475160088L))) {
                    this.startActivity(new Intent((Context) this, ForceChangeTPIN.class));
                    finish();
                } else {
                    // Each list is converted with toJson, encrypted with encryptValue and stored
                    // under its own preference key, one write after another.
                    PrefKeys.putString(this, PrefKeys.KEY_ACCOUNT_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getAccountList())));
                    PrefKeys.putString(this, PrefKeys.KEY_DEBIT_ACCOUNT_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getDebitAccountList())));
                    PrefKeys.putString(this, PrefKeys.KEY_CREDIT_ACCOUNT_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getCreditAccountList())));
                    PrefKeys.putString(this, PrefKeys.KEY_BENEFICIARY_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getBeneficiaryList())));
                    PrefKeys.putString(this, PrefKeys.KEY_BILLER_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getBillerList())));
                    PrefKeys.putString(this, PrefKeys.KEY_LIMIT_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getLimitList())));
                    PrefKeys.putString(this, PrefKeys.KEY_CUSTOMER_DETAILS, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getCustomerDetails())));
                    PrefKeys.putString(this, PrefKeys.KEY_USER_TYPE, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getUserType())));
                    PrefKeys.putString(this, PrefKeys.KEY_WALLET_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getWalletList())));
                    PrefKeys.putString(this, PrefKeys.KEY_VPA_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getVpaList())));
                    PrefKeys.putString(this, PrefKeys.KEY_PAYEE_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getPayeeList())));
                    PrefKeys.putString(this, PrefKeys.KEY_LOAN_ACCOUNT_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getLoanAccountList())));
                    PrefKeys.putString(this, PrefKeys.KEY_TERM_DEPOSIT_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getTermDepositList())));
                    PrefKeys.putString(this, PrefKeys.KEY_CARD_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getCardList())));
                    PrefKeys.putString(this, PrefKeys.KEY_MENU_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getMenuList())));
                    PrefKeys.putString(this, PrefKeys.KEY_NOTIFICATION_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getNotificationList())));
                    PrefKeys.putString(this, PrefKeys.KEY_RECURRING_DEPOSIT_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getRecurringDepositList())));
                    PrefKeys.putString(this, PrefKeys.KEY_BANK_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getList(EncodedStrings.decode(-106177065094680L)))));
                    PrefKeys.putString(this, PrefKeys.KEY_CONFIG_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getList(EncodedStrings.decode(-106254374506008L)))));
                    // applyConfig is given the stored config string just written, which is already
                    // encrypted, not the raw list from the reply.
                    AppUtils.applyConfig(this.getSharedPreferences(PrefKeys.PREFS_NAME, android.content.Context.MODE_PRIVATE).getString(PrefKeys.KEY_CONFIG_LIST, EncodedStrings.decode(-106335978884632L)));
                    PrefKeys.putString(this, PrefKeys.KEY_STATE_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getList(EncodedStrings.decode(-106340273851928L)))));
                    PrefKeys.putString(this, PrefKeys.KEY_CITY_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getList(EncodedStrings.decode(-106421878230552L)))));
                    PrefKeys.putString(this, PrefKeys.KEY_BRANCH_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getList(EncodedStrings.decode(-106482007772696L)))));
                    // result starts with one named list's entries; a further list's entries are
                    // appended only when the list fetched for the size check is non-empty, and the
                    // three lookups use separate decoded names.
                    ResultList result = new ResultList();
                    result.addAll(this.loginResponse.getList(EncodedStrings.decode(-106529252412952L)));
                    if (this.loginResponse.getList(EncodedStrings.decode(-106610856791576L)).size() != 0) {
                        result.addAll(this.loginResponse.getList(EncodedStrings.decode(-106692461170200L)));
                    }
                    PrefKeys.putString(this, PrefKeys.KEY_COMBINED_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(result)));
                    // The service flag is true only for a status equal to one decoded value,
                    // ignoring case; any other status disables it.
                    if (this.loginResponse.getServiceStatus().equalsIgnoreCase(EncodedStrings.decode(-106774065548824L))) {
                        PrefKeys.setServiceEnabled(this, true);
                    } else {
                        PrefKeys.setServiceEnabled(this, false);
                    }
                    PrefKeys.putString(this, PrefKeys.KEY_PURPOSE_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getList(EncodedStrings.decode(-106782655483416L)))));
                    PrefKeys.putString(this, PrefKeys.KEY_CATEGORY_LIST, AppUtils.encryptValue(AppMessageUtils.toJson(this.loginResponse.getList(EncodedStrings.decode(-106881439731224L)))));
                    // A pending action other than the decoded default takes priority: the
                    // preference is reset first, then the value still held in the field is passed
                    // as an intent extra to QrFtFormActivity.
                    if (!this.pendingAction.equalsIgnoreCase(EncodedStrings.decode(-106967339077144L))) {
                        PrefKeys.putString(this, PrefKeys.KEY_PENDING_ACTION, EncodedStrings.decode(-106971634044440L));
                        intent = new Intent(this, QrFtFormActivity.class);
                        intent.putExtra(EncodedStrings.decode(-106975929011736L), this.pendingAction);
                        startActivity(intent);
                        finish();
                    } else if (this.loginResponse.getUserType().equals(EncodedStrings.decode(-107005993782808L))) {
                        startActivity(new Intent(this, SubMerchantActivity.class));
                        finish();
                    } else {
                        try {
                            NavigationHelper.openDashboard(this);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure during storage or navigation shows the generic error, after whatever
            // preferences were written before the throw.
            ex.printStackTrace();
            AppMessageUtils.showGenericError(this);
        }
    }


    /**
     * Builds the request for action and runs it as a SubmitTask with this activity as context and
     * listener. Every request carries the user ID, a decoded constant and deviceInfo; islogin true
     * adds a secure-settings value of the device, the encrypted salted user ID and one more
     * decoded pair, while false adds only the password. Without a network it shows a message and
     * sends nothing.
     */
    public final void startLoginTask(String action, boolean islogin) {
        try {
            // Params are rebuilt on every call, so values from an earlier attempt are not sent
            // again.
            this.requestParams = this.helper.createParams(activity, action);
            if (AppUtils.isNetworkAvailable(this)) {
                this.loginTask = new SubmitTask();
                this.loginTask.context = activity;
                this.loginTask.listener = activity;
                this.requestParams.put(ApiConstants.LOGIN_PARAM_KEYS[0], userId);
                this.requestParams.put(ApiConstants.LOGIN_PARAM_KEYS[2], EncodedStrings.decode(-105833467711000L));
                this.requestParams.put(ApiConstants.LOGIN_PARAM_KEYS[3], this.deviceInfo);
                if (islogin) {
                    saltedUserId = userId.trim() + EncodedStrings.decode(-105842057645592L);
                    encryptedKey = AppUtils.encrypt(EncodedStrings.decode(-105859237514776L), saltedUserId);
                    this.requestParams.put(EncodedStrings.decode(-105932251958808L), Settings.Secure.getString(this.getApplicationContext().getContentResolver(), EncodedStrings.decode(-105953726795288L)));
                    this.requestParams.put(EncodedStrings.decode(-106000971435544L), encryptedKey);
                    this.requestParams.put(EncodedStrings.decode(-106026741239320L), EncodedStrings.decode(-106052511043096L));
                } else {
                    this.requestParams.put(ApiConstants.LOGIN_PARAM_KEYS[1], password);
                }
                // The params are flattened into one string, passed as the task's only argument.
                this.loginTask.execute(new String[]{RequestParams.toRequestString(this.requestParams)});
            } else {
                AppMessageUtils.showNoInternet(this);
            }
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The keyboard is hidden first for every click, then one route runs per view. The
     * forgot-password and forgot-ID links call finish; the login button stays on this screen until
     * a reply arrives.
     */
    @Override
    public void onClick(View v) {
        try {
            AppUtils.hideKeyboard((Activity) this);
            switch (v.getId()) {
                case R.id.call_now: {
                    try {
                        // Below API 23 permissions are granted at install, so the number is called
                        // directly; from 23 on, requestFingerprintPermission has to return true
                        // first, and a false return leaves the call to onRequestPermissionsResult.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (requestFingerprintPermission()) {
                                callNumber(EncodedStrings.decode(-107276576722456L));
                            }
                        } else {
                            callNumber(EncodedStrings.decode(-107276576722456L));
                        }

                    } catch (Exception ex23) {
                    }
                    break;
                }
                case R.id.for_pass_txt: {
                    this.activity.startActivity(new Intent((Context) this.activity, ForgotMpinActivityNew.class));
                    activity.finish();
                    break;
                }
                case R.id.for_id_txt: {
                    this.activity.startActivity(new Intent((Context) this.activity, ForgotUserIdActivityNew.class));
                    activity.finish();
                    break;
                }
                case R.id.login_btn: {
                    validateLoginFields();
                    break;
                }
                case R.id.new_user_txt: {
                    NavigationHelper.openRegistration(this.activity);
                    break;
                }
                // Resets the pending action before opening the landing screen; as the last case it
                // needs no break.
                case R.id.back_txt: {
                    PrefKeys.putString(this, PrefKeys.KEY_PENDING_ACTION, EncodedStrings.decode(-107014583717400L));
                    NavigationHelper.openLanding(this);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity is set before findViews, since the messaging listener, fingerprint callbacks and
     * requests read it; the three setup calls share one catch, so a throw escaping one of them
     * skips the rest.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        try {
            findViews();
            bindListeners();
            setupBiometricLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Stops fingerprint listening while the screen is hidden; onResume starts it again through
        // initFingerprintAuth.
        super.onPause();
        try {
            if (fingerprintHelper != null) {
                fingerprintHelper.stopListening();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // granted stays true for an empty grantResults, as after an interrupted request, and that
        // case falls to the request-code check.
        try {
            boolean granted = true;
            if (grantResults.length > 0) {
                // Example: grantResults {GRANTED} with requestCode 16 reaches
                // requestFingerprintPermission, which now returns true without asking; any denial
                // instead goes to the per-permission loop.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            if (!granted) {
                boolean setting = false;

                // For each permission: if a rationale may be shown, ask again and stop; if it is
                // now granted, place the call; otherwise mark that only the settings screen can
                // grant it.
                for (String permission_each : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission_each)) {
                        //user rejected the permission, ask again
                        requestFingerprintPermission();
                        return;
                    } else if (ContextCompat.checkSelfPermission(this, permission_each) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            callNumber(EncodedStrings.decode(-107276576722456L));
                        } catch (Exception ex23) {
                        }
                    } else {
                        setting = true;
                    }
                }

                if (setting) {
                    // Non-cancelable dialog: the positive button opens an intent built from a
                    // decoded action and scheme with this package name, and the negative one only
                    // dismisses through DismissClickListener.
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivityackup.this)
                            .setTitle(getResources().getString(R.string.apPerDailogTitle))
                            .setMessage(getResources().getString(R.string.apPerDilogMsg))
                            .setPositiveButton(getResources().getString(R.string.apPerOKBtn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(EncodedStrings.decode(-105279416929816L), Uri.fromParts(EncodedStrings.decode(-105476985425432L), getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.cancel), new DismissClickListener())
                            .setCancelable(false);

                    builder.create().show();
                }
            } else if (requestCode == 16) {
                requestFingerprintPermission();
            }
        } catch (Exception ex) {
            // getStackTrace only reads the trace, so any exception in this handler ends it without
            // output.
            ex.getStackTrace();
        }
    }

    @Override
    public void onResume() {
        // While locked, every resume stops listening and shows the lock alert again; otherwise
        // listening restarts only if an authenticator already exists, so the first start always
        // comes from setupBiometricLogin.
        super.onResume();
        try {
            if (biometricLocked) {
                fingerprintHelper.stopListening();
                AppUtils.showAlert(this, EncodedStrings.decode(-108436217892376L));
            } else if (fingerprintHelper != null) {
                initFingerprintAuth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the landing screen instead of the default behaviour, and this method does not
        // finish the activity.
        NavigationHelper.openLanding(this);
    }

    static {
        // Runs one decode when the class is loaded; its return value is discarded.
        EncodedStrings.decode(-108616606518808L);
    }

}
