/*
 * Builds a menu list from two parallel arrays. labels sets the count and the items, and icons
 * gives the start drawable at the same position. Each row is a plain TextView.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/** A menu list of labels, each with its icon at the start; item ids are positions. */
public final class IconMenuAdapter extends BaseAdapter {
    public final Context context;
    public final String[] labels;
    public final int[] icons;

    public IconMenuAdapter(Context context, String[] labels, int[] icons) {
        this.context = context;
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
        // A recycled view that is not a TextView is dropped, and a new unstyled TextView is made
        // instead.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setText(labels[position]);
        // A shorter icons array leaves the later rows without an icon, since 0 means no drawable;
        // with 3 labels and 2 icons, row 2 gets none.
        row.setCompoundDrawablesWithIntrinsicBounds(position < icons.length ? icons[position] : 0, 0, 0, 0);
        return row;
    }
}
