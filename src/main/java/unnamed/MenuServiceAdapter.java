/*
 * Backs a list view of menu service labels taken from a String array, one row per entry. Each row
 * is inflated once from a layout, and its single TextView is cached in a ViewHolder stored as the
 * tag. When a row is reused, the holder is read back and the label is replaced.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivel.R;

public final class MenuServiceAdapter extends BaseAdapter {
    public final Context context;
    public final String[] items;

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        // Each position has its own view type, and getViewTypeCount returns the array length, so a
        // row is only recycled for the same position.
        return i;
    }

    @Override
    public final int getViewTypeCount() {
        return this.items.length;
    }

    public MenuServiceAdapter(Context context2, String[] strArr) {
        this.context = context2;
        // The array is stored as given, so later changes to it show up in rows drawn afterward.
        this.items = strArr;
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int i) {
        return this.items[i];
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // attached as the tag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.more_service_row_lay, (ViewGroup) null);
            viewHolder = new ViewHolder();
            viewHolder.serviceLabel = (TextView) view.findViewById(R.id.menuServ);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String str = this.items[i];
        viewHolder.serviceLabel.setText(str);
        return view;
    }

    public final class ViewHolder {
        public TextView serviceLabel;
    }
}
