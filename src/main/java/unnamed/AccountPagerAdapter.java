package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The pages of an account screen's ViewPager, chosen by the key the screen passes: for the
 * account-tabs host (myAccounts.MyAccountList) its screen code, which names the balance fragment
 * of that kind of account; for another screen with tabs (FTOwnAccountMenu) its own key, which
 * names one fragment per tab. Each page gets the host's arguments and the loading flag.
 */
public class AccountPagerAdapter extends FragmentStatePagerAdapter {

    /** Fragment class names, one per page, by key; by name, so a page not yet built breaks nothing. */
    static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        String savings = "unnamed.BalanceInquiryFragment";
        // My accounts rows (MyAccounListActivity) and the dashboard's balance check.
        PAGES.put(ScreenCodes.statementScreen, new String[]{savings});
        PAGES.put(ScreenCodes.transferScreen, new String[]{savings});
        PAGES.put(ScreenCodes.listScreen, new String[]{savings});
        PAGES.put(ScreenCodes.BALANCE, new String[]{savings});
        PAGES.put(ScreenCodes.CARD_BALANCE, new String[]{savings});
        PAGES.put(ScreenCodes.chequeScreen, new String[]{"unnamed.BalanceInquiryFragment4"});
        PAGES.put(ScreenCodes.reportScreen, new String[]{"unnamed.BalanceInquiryFragment5"});
        PAGES.put(ScreenCodes.loanScreen, new String[]{"unnamed.BalanceInquiryFragment2"});
        PAGES.put(ScreenCodes.fdScreen, new String[]{"unnamed.BalanceInquiryFragment3"});
        PAGES.put(ScreenCodes.depositScreen, new String[]{"unnamed.RdBalanceFragment"});
        // FTOwnAccountMenu's one tab: the transfer form between the customer's own accounts.
        PAGES.put(StringDecryptor.decrypt(-98510548471320L), new String[]{"unnamed.TransferFormFragment"});
    }

    public final int count;
    public final boolean loading;
    public final String key;
    /** What every page gets as its arguments (the host's accList, msg and pos). */
    public final Bundle arguments = new Bundle();

    public AccountPagerAdapter(FragmentManager manager, int count, boolean loading, String key) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.count = count;
        this.loading = loading;
        this.key = key;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new FragmentFactory().instantiate(getClass().getClassLoader(), PAGES.get(key)[position]);
        Bundle args = new Bundle(arguments);
        args.putBoolean("loading", loading);
        args.putString(TransferFormFragment.KIND, TransferFormFragment.KINDS[0]);
        args.putString(TransferFormFragment.TYPE, key);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }
}
