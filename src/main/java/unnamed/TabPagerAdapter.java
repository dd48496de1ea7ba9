package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.welrivel.ui.DashboardActivity;

import java.util.ArrayList;

/** The dashboard's tab pager: one page per stored tab title, showing that title. */
public final class TabPagerAdapter extends PagerAdapter {
    public final DashboardActivity activity;
    public final ArrayList<String> titles;

    public TabPagerAdapter(DashboardActivity activity, ArrayList<String> titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(activity);
        page.setGravity(Gravity.CENTER);
        page.setText(titles.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
