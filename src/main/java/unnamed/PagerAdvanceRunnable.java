package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import com.welrivel.ui.DashboardActivity;

/** Moves the dashboard's tab pager to its next page, from the last back to the first. */
public final class PagerAdvanceRunnable implements Runnable {
    public final DashboardActivity activity;

    public PagerAdvanceRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PagerAdapter adapter = activity.viewPager.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        activity.viewPager.setCurrentItem((activity.viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
    }
}
