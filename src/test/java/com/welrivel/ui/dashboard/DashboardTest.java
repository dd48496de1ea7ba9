/*
 * Builds DashboardActivity after SignedIn.tashi has signed a customer in, then checks what it
 * shows and where each entry leads: the grid, quick balance, inbox and sound-box lists, feedback,
 * the header photo and the more menu. Most tests tap a view, take the next Intent with
 * SignedIn.next and build that screen from it. Dialogs are compared with SignedIn.latest to tell
 * whether a new one appeared. findList digs the list out of the more dialog's view tree.
 */
package com.welrivel.ui.dashboard;

import static com.welrivel.ui.dashboard.SignedIn.latest;
import static com.welrivel.ui.dashboard.SignedIn.message;
import static com.welrivel.ui.dashboard.SignedIn.next;
import static com.welrivel.ui.dashboard.SignedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.welrivel.R;
import com.welrivel.ui.DashboardActivity;
import com.welrivel.ui.FeedbackActivity;
import com.welrivel.ui.NotificationListActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;
import unnamed.ImagePickerListener;
import unnamed.StringDecryptor;

/** The dashboard after a login: its grid, quick balance, inbox, feedback, photo, sound box. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    DashboardActivity dashboard;

    @Before
    public void signIn() throws Exception {
        SignedIn.tashi();
        // setup runs the activity up to resumed, and by then the first-run fingerprint dialog is
        // already the latest dialog.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void showsTheCustomerAndAsksOnceAboutFingerprintLogin() {
        assertTrue(dashboard.customerNameText.getText().toString().endsWith("Tashi Dorji"));
        assertEquals("Tashi Dorji", dashboard.headerCustomerName.getText().toString());
        // The previous login, and the bank's banner pages the login handed on.
        assertTrue(dashboard.lastLoginText.getText().toString().endsWith("14-12-2026 18:42"));
        // The login passed on three banner pages; the title checked is that of the second page,
        // index 1.
        assertEquals(3, dashboard.viewPager.getAdapter().getCount());
        assertEquals("Open a fixed deposit from the app", dashboard.viewPager.getAdapter().getPageTitle(1));
        assertEquals(14, dashboard.gridView.getAdapter().getCount());
        // The first-run offer of fingerprint login: "cancel" marks it answered.
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.cancel).performClick();
        assertFalse(offer.isShowing());
        // A second dashboard is built, and the latest dialog is still the dismissed offer, so an
        // answered offer is not shown again.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertEquals(offer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void gridEntriesOpenTheirJobsFirstScreens() {
        // Takes off whatever the dashboard started during setup, so the reads below see only the
        // clicks that follow.
        shadowOf(dashboard).getNextStartedActivity();
        // onItemClick is called directly with null views and the same value for position and id: 0
        // opens the account list, 7 card services and 12 referrals.
        dashboard.onItemClick(null, null, 0, 0);
        assertEquals("com.welrivel.ui.MyAccounListActivity", shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.onItemClick(null, null, 7, 7);
        assertEquals("com.welrivel.ui.cardServices.CardServicesMainMenu", shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.onItemClick(null, null, 12, 12);
        assertEquals("com.welrivel.ui.ReferralListActivity", shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quickBalanceOpensTheAccountTabsWithTheBalance() throws Exception {
        // Position 1 picks an account. The Intent carries the balance JSON in msg and that same
        // position in pos.
        dashboard.accountSpinner.setSelection(1);
        tap(dashboard.findViewById(R.id.check_balance));
        Intent tabs = next(dashboard);
        assertEquals("com.welrivel.ui.myAccounts.MyAccountList", tabs.getComponent().getClassName());
        assertEquals("BTN 25000.00", new JSONObject(tabs.getStringExtra("msg")).getString("Balance"));
        // The default of -1 makes a missing pos extra fail the check.
        assertEquals(1, tabs.getIntExtra("pos", -1));
    }

    @Test
    public void quickBalanceWithoutAnAccountSendsNothing() throws Exception {
        // The spinner stays at position 0, so no account is chosen and no screen starts.
        tap(dashboard.findViewById(R.id.check_balance));
        assertNull(SignedIn.started(dashboard));
    }

    @Test
    public void inboxListsTheCustomersNotifications() throws Exception {
        tap(dashboard.findViewById(R.id.notification));
        Intent inbox = next(dashboard);
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, inbox).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_notificationList);
        // The customer has two notifications, and the first is a credit of BTN 5,000.00.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(list.messages.get(0).contains("credited with BTN 5,000.00"));
    }

    @Test
    public void soundBoxEntryListsTheAnnouncedAlerts() throws Exception {
        // The sound-box entry is shown for this customer before it is tapped.
        assertEquals(View.VISIBLE, dashboard.audioNotificationLayout.getVisibility());
        tap(dashboard.audioNotificationLayout);
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class, next(dashboard)).setup().get();
        assertEquals("Received BTN 250.00 from Pema Wangmo", list.messages.get(0));
    }

    @Test
    public void feedbackIsSentWithAReasonAndADescription() throws Exception {
        tap(dashboard.feedbackLayout);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, next(dashboard)).setup().get();
        Spinner reasons = feedback.findViewById(R.id.spinner_feedbackreason);
        assertEquals(3, reasons.getAdapter().getCount());
        // The reason spinner offers three reasons, with "Mobile app" first.
        assertEquals("Mobile app", reasons.getAdapter().getItem(0));

        Dialog before = latest();
        feedback.findViewById(R.id.sub_btn).performClick();
        // An empty description brings up a new dialog, so latest() no longer equals the dialog
        // taken before the click.
        assertEquals("an empty description is not sent", before == latest(), false);
        before = latest();
        ((EditText) feedback.findViewById(R.id.edttxt_desc)).setText("Transfers are quick.");
        feedback.findViewById(R.id.sub_btn).performClick();
        assertEquals("Thank you for your feedback. Your reference is FB0001.", message(before));
    }

    @Test
    public void headerPhotoIsChosenTakenAndKept() {
        // Choice 0 of the picker dialog starts the camera for a result.
        new ImagePickerListener(dashboard).onClick(new android.app.AlertDialog.Builder(dashboard).create(), 0);
        Intent camera = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera's reply, with the photo under the name the screen reads it by.
        Bundle extras = new Bundle();
        // The extra's key is whatever StringDecryptor.decrypt returns for that number, used as it
        // stands.
        extras.putParcelable(StringDecryptor.decrypt(-71877456268824L), Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
        // -1 is Activity.RESULT_OK; the request code 1 is passed as it stands.
        dashboard.onActivityResult(1, -1, new Intent().putExtras(extras));
        assertTrue(AppUtils.getProfileImageFile(dashboard).exists());
        // The 800 by 600 photo comes back as 500 by 375. Both sides are scaled by 500/800, which
        // is 0.625, so 600 becomes 375 and the shape is kept.
        assertEquals(500, dashboard.profileBitmap.getWidth());
        assertEquals(375, dashboard.profileBitmap.getHeight());
    }

    @Test
    public void moreOpensTheMoreServicesScreen() throws Exception {
        tap(dashboard.findViewById(R.id.ll_more));
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more.isShowing());
        // The dialog's list is found by walking its window's views, and its second row, position
        // 1, opens MoreServicesActivity.
        ListView rows = findList(more.getWindow().getDecorView());
        shadowOf(rows).performItemClick(1);
        assertEquals("com.welrivel.ui.MoreServicesActivity", next(dashboard).getComponent().getClassName());
    }

    /**
     * Searches depth first in child order and returns the first ListView found, which may be the
     * view itself. It returns null when none is found, and at once for a view that is neither a
     * list nor a group.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
