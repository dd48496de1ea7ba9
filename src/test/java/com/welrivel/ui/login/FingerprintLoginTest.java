/*
 * Drives fingerprint login with Robolectric's fingerprint and biometric shadows. setUp() starts
 * the test bank, declares a fingerprint sensor with one enrolled finger and a biometric manager
 * that can authenticate, and logs in once with the MPIN. touch() then opens the login screen,
 * types a user id and taps the fingerprint button. Each test ends the prompt session that tap
 * opened with a success or a failure. The last test checks FingerprintChecker directly against the
 * same shadow settings.
 */
package com.welrivel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;

import com.welrivel.R;
import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

import stub.bank.TestBank;
import unnamed.FingerprintChecker;
import unnamed.FingerprintException;
import unnamed.PrefKeys;

/**
 * Login with a finger: Robolectric's biometric service stands in for the sensor behind the login
 * screen's fingerprint button (BiometricPrompt), which the screen sets up when it can authenticate.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    /**
     * The FingerprintManager whose shadow fingerprints() returns; tests change its enrolment and
     * hardware settings through that shadow.
     */
    FingerprintManager sensor;

    @Before
    public void setUp() throws Exception {
        TestBank.start();
        sensor = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints().setIsHardwareDetected(true);
        // One enrolled finger; the checker test sets this to 0 to see isAvailable() turn false.
        fingerprints().setDefaultFingerprints(1);
        ShadowBiometricManager biometrics = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        // An earlier MPIN login on this device stored the bank's fingerprint flag (on for sonam1).
        LogIn.as("sonam1", "2580");
    }

    ShadowFingerprintManager fingerprints() {
        // Extracted on each call, so changes made through it after setUp() apply to the same
        // sensor.
        return Shadow.extract(sensor);
    }

    /** Opens the login, types the user id and touches the fingerprint button. */
    static LoginActivityNew touch(String userId) throws Exception {
        LoginActivityNew login = LogIn.open();
        // The screen then looks the sensor up under hidden service names, which the stand-ins
        // can't reach, and hides the row; its button is tapped as on a device.
        ((EditText) login.findViewById(R.id.edttxt_usrname)).setText(userId);
        login.findViewById(R.id.fp_login_btn).performClick();
        return login;
    }

    @Test
    public void aRecognisedFingerLogsIn() throws Exception {
        LoginActivityNew login = touch("sonam1");

        // Completes the prompt session the tap opened as if the finger matched; the test then
        // waits for the screen the reply opens.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();

        Intent next = Flow.nextScreen(login);
        assertEquals("com.welrivel.ui.scanpay.QrFtFormActivity", next.getComponent().getClassName());
        // After the login, the user id is kept in the shared preferences under PrefKeys.USER_ID.
        assertEquals("sonam1", login.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.USER_ID, ""));
    }

    @Test
    public void fingerprintLoginIsRefusedForAUserWhoDidNotTurnItOn() throws Exception {
        LoginActivityNew login = touch("pema02");

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();

        assertEquals("Fingerprint login is not enabled for this user ID.", Flow.dialogMessage());
        // No screen was started: the refusal leaves the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anUnrecognisedFingerSendsNothing() throws Exception {
        LoginActivityNew login = touch("sonam1");

        ShadowBiometricPrompt.failCurrentSessionOnce();

        // Waits until a dialog shows, so the failed attempt has been handled before loginTask is
        // read.
        Flow.dialogMessage();
        assertNull(login.loginTask);
    }

    @Test
    public void onAPhoneThatCannotAuthenticateTheButtonSendsNothing() throws Exception {
        ShadowBiometricManager biometrics = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class));
        // Overrides the true set in setUp() before the screen opens, so the screen sees a phone
        // that can't authenticate.
        biometrics.setCanAuthenticate(false);

        LoginActivityNew login = touch("sonam1");

        assertNull(login.loginTask);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void checkerFindsAnEnrolledFingerAndRefusesADeviceWithoutSensor() throws Exception {
        FingerprintChecker checker = new FingerprintChecker();
        checker.init(RuntimeEnvironment.getApplication());
        // True with the hardware detected and the one finger enrolled in setUp().
        assertTrue(checker.isAvailable());

        fingerprints().setDefaultFingerprints(0);
        assertFalse(checker.isAvailable());

        fingerprints().setIsHardwareDetected(false);
        // With no hardware, init() itself throws FingerprintException; reaching the empty catch is
        // the passing outcome.
        try {
            checker.init(RuntimeEnvironment.getApplication());
            fail("a device without a sensor has nothing to check");
        } catch (FingerprintException expected) {
        }
    }
}
