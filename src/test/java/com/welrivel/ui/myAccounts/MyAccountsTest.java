package com.welrivel.ui.myAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.welrivel.R;
import com.welrivel.ui.MyAccounListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.BalanceInquiryFragment;
import unnamed.EncodedStrings;

/**
 * My accounts, the savings row, its account's balance and mini statement in the account
 * tabs, then the statement between two dates, as the replacement server computes them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountsTest {

    /**
     * The account-tabs host as the menu's reply opened it, and its page. The menu dispatches its
     * rows by hidden labels, which no resource label equals under the stand-in, so this asks for
     * the row's service as its label would.
     */
    static Fragment open(MyAccounListActivity menu, String service) throws Exception {
        menu.loadService(service);
        Intent tabs = SignedIn.next(menu);
        assertEquals(MyAccountList.class.getName(), tabs.getComponent().getClassName());
        MyAccountList host = Robolectric.buildActivity(MyAccountList.class, tabs).setup().get();
        SignedIn.waitFor(() -> !host.getSupportFragmentManager().getFragments().isEmpty());
        return host.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void savingsShowsBalanceMiniStatementAndAStatementBetweenDates() throws Exception {
        SignedIn.as("tashi1");
        MyAccounListActivity menu = Robolectric.buildActivity(MyAccounListActivity.class).setup().get();

        BalanceInquiryFragment page = (BalanceInquiryFragment) open(menu, EncodedStrings.listService[0]);
        SignedIn.waitFor(() -> page.bal_txt.getText().toString().contains("Nu. 25,000.00"));
        assertEquals("Last 5 Transactions", page.mini_header.getText().toString());
        assertEquals(5, page.list.getAdapter().getCount());

        page.full_stment_txt.performClick();
        // The dates as the two pickers leave them.
        page.fromDate = "01-09-2025";
        page.toDate = "30-09-2025";
        page.submit.performClick();
        String statement = SignedIn.message();
        assertTrue(statement, statement.contains("Salary September"));
        assertFalse(statement, statement.contains("Salary October"));
    }

    @Test
    public void aStatementNeedsBothDates() throws Exception {
        SignedIn.as("tashi1");
        MyAccounListActivity menu = Robolectric.buildActivity(MyAccounListActivity.class).setup().get();
        BalanceInquiryFragment page = (BalanceInquiryFragment) open(menu, EncodedStrings.listService[0]);
        SignedIn.waitFor(() -> page.bal_txt.getText().toString().contains("Nu."));

        page.full_stment_txt.performClick();
        page.submit.performClick();
        assertEquals(page.getString(R.string.from_date_Err), SignedIn.message());
    }
}
