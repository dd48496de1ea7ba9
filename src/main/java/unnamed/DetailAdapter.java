/*
 * Fills fd_statement_row rows with each DetailItem's label and value, and lets ArrayAdapter
 * inflate or recycle each row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrivel.R;

import java.util.ArrayList;

/** Shows each DetailItem of a list as a label and value row. */
public final class DetailAdapter extends ArrayAdapter<DetailItem> {

    public DetailAdapter(Context context, ArrayList<DetailItem> items) {
        super(context, R.layout.fd_statement_row, R.id.key_tv, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view puts the item's toString text into key_tv. The next line overwrites it
        // with the label.
        View row = super.getView(position, convertView, parent);
        DetailItem item = getItem(position);
        ((TextView) row.findViewById(R.id.key_tv)).setText(item.label);
        ((TextView) row.findViewById(R.id.value_tv)).setText(item.value);
        return row;
    }
}
