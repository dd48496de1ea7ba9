package unnamed;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages for a tab strip. The dashboard's banner shows one page per stored title; FTMenuActivity's
 * tabs are the transfer forms: to one's own account (unless its tab is hidden), within the bank,
 * to another bank, each for the menu's transfer type.
 */
public final class TabPagerAdapter extends FragmentStatePagerAdapter {

    public final List<String> titles;
    public final int tabCount;
    public final boolean hideFirstTab;
    public final String transferType;

    public TabPagerAdapter(FragmentActivity activity, ArrayList<String> titles) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.tabCount = titles.size();
        this.hideFirstTab = false;
        this.transferType = null;
    }

    public TabPagerAdapter(FragmentManager fm, int tabCount, boolean hideFirstTab, String transferType) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = null;
        this.tabCount = tabCount;
        this.hideFirstTab = hideFirstTab;
        this.transferType = transferType;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        Fragment page;
        if (titles != null) {
            page = new TitlePage();
            arguments.putString(TitlePage.TITLE, titles.get(position));
        } else {
            page = new TransferFormFragment();
            // With the own-account tab hidden, the first page is the within-bank form.
            int form = hideFirstTab ? position + 1 : position;
            arguments.putString(TransferFormFragment.KIND, TransferFormFragment.KINDS[form]);
            arguments.putString(TransferFormFragment.TYPE, transferType);
        }
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : null;
    }

    /** A page that shows one title. */
    public static final class TitlePage extends Fragment {

        static final String TITLE = "title";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(getArguments().getString(TITLE));
            return text;
        }
    }
}
