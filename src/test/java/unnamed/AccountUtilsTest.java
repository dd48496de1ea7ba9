/*
 * Checks how AccountUtils turns the encoded account list stored under PrefKeys.RESPONSE_LIST into
 * spinner labels, and maps spinner positions back to account numbers, with position 0 kept for a
 * hint.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Spinner labels and position lookups from the account list a login stores. */
@RunWith(RobolectricTestRunner.class)
public class AccountUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Encodes the list the way the app stores it, so the readers decode it the same way.
     */
    private void loginStores(String accountsJson) {
        // LoginActivity stores its first reply list under RESPONSE_LIST, the same key.
        PrefKeys.putPref(app, PrefKeys.RESPONSE_LIST, AppUtils.encodeValue(accountsJson));
    }

    @Test
    public void hintComesFirstThenTheAccountsInOrder() {
        // Only accountNo is read; an entry with extra fields, or without accountType, still
        // appears.
        loginStores("[{\"accountNo\":\"200100\",\"accountType\":\"SB\"},{\"accountNo\":\"200200\"}]");
        assertArrayEquals(new String[]{"From Account", "200100", "200200"},
                AccountUtils.loadAccounts(app, "From Account"));
        // With false no hint is put first, so the list begins at the first account.
        assertArrayEquals(new String[]{"200100", "200200"}, AccountUtils.getAccounts(app, false, "To"));
    }

    @Test
    public void positionsCountFromTheHint() {
        // Plain strings are accepted as well as objects with accountNo.
        loginStores("[\"300100\",\"300200\"]");
        // Position 0 is the hint and position 3 lies past the two accounts; both give an empty
        // string rather than an exception.
        assertEquals("", AccountUtils.getAccountNumber(app, 0));
        assertEquals("300100", AccountUtils.getAccountAt(app, 1));
        assertEquals("300200", AccountUtils.getSelectedAccount(app, 2));
        assertEquals("", AccountUtils.getAccountId(app, 3));
    }

    @Test
    public void withoutAStoredListOnlyTheHintIsOffered() {
        // With no list stored, only the hint is returned, so the array has length 1.
        assertArrayEquals(new String[]{"Select Account"}, AccountUtils.getAccountsWithHint(app, "Select Account"));
        assertEquals(1, AccountUtils.getOwnAccounts(app).length);
    }
}
