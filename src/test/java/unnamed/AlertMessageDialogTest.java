/*
 * Shows an AlertMessageDialog on a bare activity with each action constant, presses its positive
 * button and checks what follows. Depending on the action, nothing starts, a home or login screen
 * starts and the activity finishes, or a store page opens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the message dialog's button does for each kind of action. */
@RunWith(RobolectricTestRunner.class)
public class AlertMessageDialogTest {

    /**
     * A plain Activity names no step of its own before it, which the form-success test relies on.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AlertDialog pressOk(String action) {
        // Only the last argument changes between tests; it selects what the button does.
        new AlertMessageDialog(activity, "Your TPIN is wrong", "Error", "OK", action).show();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Your TPIN is wrong", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the caller checks the result.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void errorOnlyClosesTheDialog() {
        AlertDialog dialog = pressOk(AppUtils.errorAction);
        // The error action only dismisses the dialog; the activity stays and nothing starts.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void successOfAFormReturnsToTheStepBeforeIt() {
        // A screen with no step of its own named before it returns home, as its back would.
        pressOk(AppUtils.afterFeedbackAction);
        assertEquals(AlertMessageDialog.HOME_SCREEN,
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void completedTransactionGoesHomeOnAFreshTask() {
        pressOk(AppUtils.successAction);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlertMessageDialog.HOME_SCREEN, next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK leaves home as the only screen in the task, so back cannot
        // return to the finished transaction.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinResetLeadsBackToTheLogin() {
        pressOk(AppUtils.pinResetSuccessAction);
        // Pin reset starts the login screen rather than home.
        assertEquals(AlertMessageDialog.LOGIN_SCREEN,
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateOpensTheStorePage() {
        pressOk(AppUtils.UPDATE_ACTION);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // A market: link for the app's own package, the store page where the update can be
        // installed.
        assertEquals("market://details?id=" + activity.getPackageName(), next.getDataString());
    }
}
