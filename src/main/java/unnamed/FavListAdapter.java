/*
 * Feeds a list view from the activity's favourites list: getCount gives its size, and getView
 * reuses a recycled row when one is given (or inflates the stock two-line layout) and fills both
 * text lines from the FavItem at that position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivel.ui.ViewFavListActivity;

import java.util.ArrayList;

/** The favourites list: per favourite its nickname, and its label, account and amount below. */
public final class FavListAdapter extends BaseAdapter {
    public final ViewFavListActivity activity;
    /**
     * Untyped list read by position; getView casts each element to FavItem, so an element of
     * another type throws ClassCastException when its row is drawn.
     */
    public final ArrayList items;

    public FavListAdapter(ViewFavListActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        // The second line joins label, account number and amount with two spaces, and a null field
        // among them shows as "null".
        FavItem item = (FavItem) items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.nickname);
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.label + "  " + item.accountNumber + "  " + item.amount);
        return row;
    }
}
