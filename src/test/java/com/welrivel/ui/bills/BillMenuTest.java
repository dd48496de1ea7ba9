/*
 * Walks the bill-payment menus: NavigationHelper.openBillPayment shows a five-row dialog over a
 * screen, pick chooses one of its rows and returns the intent that row starts, and tapRow does the
 * same for a row of a biller menu's list. Each row is matched to the form it opens by comparing
 * class names.
 */
package com.welrivel.ui.bills;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.welrivel.R;
import com.welrivel.ui.BillPaymentSubMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.NavigationHelper;

/** The bill-payment menu (Dashboard's bill-payment tile) and the BT and TCell biller menus. */
@RunWith(RobolectricTestRunner.class)
public class BillMenuTest {

    @Before
    public void signIn() throws Exception {
        // Each test starts with fresh server books and the customer logged in.
        Bills.signIn();
    }

    /** Picks a row of the bill-payment menu shown over the screen; the screen it opens. */
    static Intent pick(Activity over, int row) {
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(5, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(row);
        // Idling the main looper runs anything the click posted, so the started intent is there to
        // read.
        ShadowLooper.idleMainLooper();
        return shadowOf(over).getNextStartedActivity();
    }

    static Intent tapRow(Activity menu, int row) {
        ListView list = menu.findViewById(R.id.list);
        // The view argument is null and the id equals the position; the list's click listener
        // receives both.
        list.performItemClick(null, row, row);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void billersOpenTheirForms() {
        // A plain Activity is enough for openBillPayment to show its dialog over.
        Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationHelper.openBillPayment(dashboard);
        Intent bt = pick(dashboard, 0);
        BillPaymentSubMenuActivity btMenu = Robolectric.buildActivity(BillPaymentSubMenuActivity.class, bt).setup().get();
        assertEquals(5, ((ListView) btMenu.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("com.welrivel.ui.btPostpaid.BtPostpaidForm", tapRow(btMenu, 0).getComponent().getClassName());
        assertEquals("com.welrivel.ui.btLandline.BtLandlineForm", tapRow(btMenu, 1).getComponent().getClassName());
        // Row 4 of the BT menu opens the broadband prepaid form; rows 2 and 3 are not checked
        // here.
        assertEquals("com.welrivel.ui.btBroadPrepaid.BbBroadPrepaidForm", tapRow(btMenu, 4).getComponent().getClassName());

        // Back from a biller menu shows the bill-payment menu again.
        btMenu.findViewById(R.id.back_btn).performClick();
        // Back from the BT menu shows the bill-payment dialog over that menu, so pick reads the
        // dialog there and picks the TCell row, row 1.
        BillPaymentSubMenuActivity tcellMenu = Robolectric.buildActivity(BillPaymentSubMenuActivity.class,
                pick(btMenu, 1)).setup().get();
        assertEquals("com.welrivel.ui.tcell.leasedline.TcellLeasedLineForm",
                tapRow(tcellMenu, 1).getComponent().getClassName());

        NavigationHelper.openBillPayment(dashboard);
        assertEquals("com.welrivel.ui.bpc.BpcFormActivity", pick(dashboard, 2).getComponent().getClassName());
    }
}
