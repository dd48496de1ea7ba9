/*
 * Fills the dashboard's grid by pairing labels[position] with icons[position] in one centred
 * TextView per cell. The count comes from labels alone, so icons must have at least as many
 * entries.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivel.ui.DashboardActivity;

/** The dashboard's menu grid: one cell per label, its icon above it; item ids are positions. */
public final class MenuGridAdapter extends BaseAdapter {
    public final DashboardActivity activity;
    public final String[] labels;
    public final int[] icons;

    public MenuGridAdapter(DashboardActivity activity, String[] labels, int[] icons) {
        this.activity = activity;
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView. Each call sets gravity, text and
        // icon again, so a reused cell never keeps another position's text or icon.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        cell.setGravity(Gravity.CENTER);
        cell.setText(labels[position]);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
        return cell;
    }
}
