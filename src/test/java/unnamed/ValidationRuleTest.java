/*
 * Builds lists of ValidationRule (length, value, empty message, length message) and runs
 * FormValidator.hasErrors. It returns true and shows an AlertDialog with the first failure's
 * message, or returns false with no dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Form rules as the login and PIN screens build them: blank, then exact length, first failure wins. */
@RunWith(RobolectricTestRunner.class)
public class ValidationRuleTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private boolean check(ValidationRule... rules) {
        // The list comes from ErrorListFactory, and the rules are checked in the order they are
        // added.
        ArrayList<ValidationRule> list = ErrorListFactory.create();
        for (ValidationRule rule : rules) {
            list.add(rule);
        }
        return FormValidator.hasErrors(list, activity);
    }

    private String shownMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void blankFieldShowsItsEmptyMessage() {
        // Two spaces count as blank, so the empty message wins over the length message.
        assertTrue(check(new ValidationRule(6, "  ", "Enter user ID", "User ID has 6 characters")));
        assertEquals("Enter user ID", shownMessage());
    }

    @Test
    public void wrongLengthShowsTheLengthMessage() {
        assertTrue(check(new ValidationRule(6, "user01", "Enter user ID", "User ID has 6 characters"),
                new ValidationRule(4, "123", "Enter MPIN", "MPIN has 4 digits")));
        // "user01" has the six characters required, so only the three-digit MPIN fails.
        assertEquals("MPIN has 4 digits", shownMessage());
    }

    @Test
    public void goodInputPassesWithoutADialog() {
        assertFalse(check(new ValidationRule(4, "1234", "Enter MPIN", "MPIN has 4 digits"),
                new ValidationRule(0, "any length", "Enter remarks", "")));
        // Robolectric resets its dialog record between tests, so null means hasErrors opened no
        // dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
