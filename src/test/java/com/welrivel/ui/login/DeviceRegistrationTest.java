/*
 * Checks registering a new device at login against the test bank server. setUp() gives the
 * customer one registered device, held in a list this class keeps. startRegistration() logs in,
 * answers yes to the registration dialog and opens the OTP screen, and the tests type either the
 * texted OTP or a wrong one into it. Whether the device was added is read from the size of that
 * same list.
 */
package com.welrivel.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.otpview.OtpView;
import com.welrivel.prelogin.LogIn;
import com.welrivel.prelogin.LoginActivityNew;
import com.welrivel.ui.ResetImeiOtpConfActivity;

import org.json.simple.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.bank.BankServer;
import stub.bank.TestBank;

/**
 * Logging in from a device the customer has not registered asks to register it; yes opens
 * the OTP screen, and the texted OTP adds this device to the customer's devices.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRegistrationTest {

    BankServer server;
    /**
     * Handed to the bank's customer record in setUp(); the size checks rely on the bank adding to
     * this very list.
     */
    JSONArray devices = new JSONArray();

    @Before
    public void setUp() throws Exception {
        server = TestBank.start();
        // sonam1 has registered another phone only.
        devices.add("sonams-other-phone");
        server.bank.customer("sonam1").put("devices", devices);
    }

    /** Logs in from this device and answers yes to registering it. */
    ResetImeiOtpConfActivity startRegistration() throws Exception {
        LoginActivityNew login = LogIn.open();
        LogIn.type(login, "sonam1", "2580");
        assertTrue(Flow.dialogMessage().startsWith("This device is not registered for your user ID."));
        // The positive button is the yes to registering, which leads to the OTP screen checked
        // next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = Flow.nextScreen(login);
        assertEquals(ResetImeiOtpConfActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResetImeiOtpConfActivity.class, next).setup().get();
    }

    @Test
    public void theTextedOtpRegistersThisDevice() throws Exception {
        ResetImeiOtpConfActivity otp = startRegistration();
        assertTrue(((TextView) otp.findViewById(R.id.conf_header)).getText().toString().endsWith("ending in 8899."));

        ((OtpView) otp.findViewById(R.id.edttxt_otp)).setText(server.bank.otpFor("sonam1"));

        assertEquals("This device is now registered. Please log in again.", Flow.dialogMessage());
        // Two entries: the phone registered in setUp() and this device.
        assertEquals(2, devices.size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivityNew.class.getName(), Flow.nextScreen(otp).getComponent().getClassName());
    }

    @Test
    public void aWrongOtpRegistersNothing() throws Exception {
        ResetImeiOtpConfActivity otp = startRegistration();
        // Uses 000000 unless that happens to be the texted OTP, in which case it uses 111111, so
        // the typed code is never the right one.
        String wrong = server.bank.otpFor("sonam1").equals("000000") ? "111111" : "000000";

        ((OtpView) otp.findViewById(R.id.edttxt_otp)).setText(wrong);

        assertEquals("The OTP is wrong or has expired.", Flow.dialogMessage());
        assertEquals(1, devices.size());
        // The refused OTP is cleared from the field, leaving it ready for another try.
        assertEquals("", ((OtpView) otp.findViewById(R.id.edttxt_otp)).getText().toString());
    }
}
