/*
 * Turns fingerprint login off and back on from FingerPrintReg, reached through the dashboard
 * drawer entry. After each change it checks both the device flag read through PrefKeys and the
 * fingerprint field of the server's customer record. Turning it on needs the terms box ticked;
 * without it, submitting shows no dialog.
 */
package com.welrivel.ui.dashboard;

import static com.welrivel.ui.dashboard.SignedIn.customer;
import static com.welrivel.ui.dashboard.SignedIn.latest;
import static com.welrivel.ui.dashboard.SignedIn.message;
import static com.welrivel.ui.dashboard.SignedIn.next;
import static com.welrivel.ui.dashboard.SignedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.welrivel.R;
import com.welrivel.ui.DashboardActivity;
import com.welrivel.ui.FingerPrintReg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PrefKeys;

/** Fingerprint login, on as the bank keeps it, turned off and on again from the dashboard's drawer (on after accepting the terms). */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    @Test
    public void fingerprintLoginIsTurnedOffAndOnWithTheTerms() throws Exception {
        SignedIn.tashi();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        tap(dashboard.fpServicesLayout);
        FingerPrintReg screen = Robolectric.buildActivity(FingerPrintReg.class, next(dashboard)).setup().get();
        // The bank's flag, as the login handed it on.
        assertTrue(screen.touchIdSwitch.isChecked());

        // Switching off hides the terms box, so turning the login off needs no terms.
        screen.touchIdSwitch.setChecked(false);
        assertEquals(View.GONE, screen.termsCheckBox.getVisibility());
        Dialog before = latest();
        screen.findViewById(R.id.sub_btn).performClick();
        assertEquals("Fingerprint login is now off.", message(before));
        // The device flag and the server record both read false now.
        assertFalse(PrefKeys.isTouchIdEnabled(screen));
        assertEquals(false, customer().get("fingerprint"));

        screen.touchIdSwitch.setChecked(true);
        assertEquals(View.VISIBLE, screen.termsCheckBox.getVisibility());
        before = latest();
        // The switch is on but the terms box is not ticked, so the click shows no new dialog and
        // the latest one is still before.
        screen.findViewById(R.id.sub_btn).performClick();
        assertEquals("terms not accepted: nothing is sent", before, latest());

        screen.termsCheckBox.setChecked(true);
        screen.findViewById(R.id.sub_btn).performClick();
        // before still holds the dialog taken ahead of the refused click. That click showed none,
        // so the message read here comes from this submit.
        assertEquals("Fingerprint login is now on for this device.", message(before));
        assertTrue(PrefKeys.isTouchIdEnabled(screen));
        assertEquals(true, customer().get("fingerprint"));
    }
}
