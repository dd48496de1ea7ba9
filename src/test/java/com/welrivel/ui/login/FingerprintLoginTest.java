package com.welrivel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.EditText;

import com.welrivel.R;
import com.welrivel.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import stub.bank.TestBank;
import unnamed.FingerprintAuthenticator;
import unnamed.FingerprintChecker;
import unnamed.FingerprintException;
import unnamed.PrefKeys;

/**
 * J08 with a finger: Robolectric's fingerprint service stands in for the sensor. The login screen
 * asks for its services under hidden names, which the stand-ins can't reach, so the sensor is
 * started here as the screen starts it (FingerprintAuthenticator with the screen's callback).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginTest {

    FingerprintManager sensor;

    @Before
    public void setUp() throws Exception {
        TestBank.start();
        sensor = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints().setIsHardwareDetected(true);
        fingerprints().setDefaultFingerprints(1);
        // The user turned on fingerprint login on an earlier visit.
        PrefKeys.setTouchIdEnabled(RuntimeEnvironment.getApplication(), true);
    }

    ShadowFingerprintManager fingerprints() {
        return Shadow.extract(sensor);
    }

    static FingerprintAuthenticator listen(LoginActivity login, FingerprintManager sensor) {
        login.fingerprintHandler = new FingerprintAuthenticator(login);
        login.fingerprintHandler.startListening(sensor, null);
        login.fingerprintHandler.callback = login.fingerprintCallback;
        return login.fingerprintHandler;
    }

    @Test
    public void aRecognisedFingerLogsIn() throws Exception {
        LoginActivity login = LoginTest.openLogin();
        ((EditText) login.findViewById(R.id.edttxt_usrname)).setText("sonam1");
        listen(login, sensor);

        fingerprints().authenticationSucceeds();

        Intent next = Flow.nextScreen(login);
        assertEquals("com.welrivel.ui.scanpay.QrFtFormActivity", next.getComponent().getClassName());
        assertEquals("sonam1", login.getSharedPreferences(PrefKeys.PREFS_NAME, 0).getString(PrefKeys.USER_ID, ""));
    }

    @Test
    public void fingerprintLoginIsRefusedForAUserWhoDidNotTurnItOn() throws Exception {
        LoginActivity login = LoginTest.openLogin();
        ((EditText) login.findViewById(R.id.edttxt_usrname)).setText("pema02");
        listen(login, sensor);

        fingerprints().authenticationSucceeds();

        assertEquals("Fingerprint login is not enabled for this user ID.", Flow.dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void thirdUnrecognisedFingerStopsTheSensor() throws Exception {
        LoginActivity login = LoginTest.openLogin();
        FingerprintAuthenticator authenticator = listen(login, sensor);

        fingerprints().authenticationFails();
        fingerprints().authenticationFails();
        assertEquals(2, login.failedAttempts);
        assertFalse(authenticator.cancellationSignal.isCanceled());

        fingerprints().authenticationFails();
        assertEquals(3, login.failedAttempts);
        assertNull(authenticator.cancellationSignal);
        Flow.dialogMessage();
    }

    @Test
    public void checkerFindsAnEnrolledFingerAndRefusesADeviceWithoutSensor() throws Exception {
        FingerprintChecker checker = new FingerprintChecker();
        checker.init(RuntimeEnvironment.getApplication());
        assertTrue(checker.isAvailable());

        fingerprints().setDefaultFingerprints(0);
        assertFalse(checker.isAvailable());

        fingerprints().setIsHardwareDetected(false);
        try {
            checker.init(RuntimeEnvironment.getApplication());
            fail("a device without a sensor has nothing to check");
        } catch (FingerprintException expected) {
        }
    }
}
