package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** The tabs of FTOwnAccountMenu: the transfer form between the customer's own accounts. */
public final class AccountPagerAdapter extends FragmentStatePagerAdapter {

    public final int tabCount;
    public final String accountKey;

    public AccountPagerAdapter(FragmentManager fm, int tabCount, boolean loading, String accountKey) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
        this.accountKey = accountKey;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new TransferFormFragment();
        Bundle arguments = new Bundle();
        arguments.putString(TransferFormFragment.KIND, TransferFormFragment.KINDS[0]);
        arguments.putString(TransferFormFragment.TYPE, accountKey);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
