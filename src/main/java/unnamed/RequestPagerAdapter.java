package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** The pages behind ViewRequestActivityNew's tabs, one per tab; the requests show in the screen's own list. */
public final class RequestPagerAdapter extends FragmentStatePagerAdapter {
    public final int tabCount;

    public RequestPagerAdapter(FragmentManager manager, int tabCount) {
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
