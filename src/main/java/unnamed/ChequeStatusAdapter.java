/*
 * Backs a list view of cheque status records. Each row is inflated from a layout once, and its
 * three TextViews are cached in a ViewHolder stored as the view's tag. When a row is reused, the
 * holder is read back from the tag and refilled from the record at that position. Item IDs are the
 * same as positions.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

public final class ChequeStatusAdapter extends BaseAdapter {
    public final Context context;
    public final List<ChequeStatusItem> items;

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final int getItemViewType(int i) {
        // Each position is its own view type, and getViewTypeCount returns the item count to
        // match, so a recycled view is only handed back for the same position.
        return i;
    }

    @Override
    public final int getViewTypeCount() {
        return getCount();
    }

    /**
     * The list is stored as given and not copied, so later changes to it show up in rows drawn
     * afterward.
     */
    public ChequeStatusAdapter(Context context2, ArrayList<ChequeStatusItem> arrayList) {
        this.context = context2;
        this.items = arrayList;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        Typeface.createFromAsset(this.context.getAssets(), "nunitosansregular.ttf");
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // A null view means there is no recycled row, so a new row is inflated and its holder is
        // attached with setTag.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.cheque_status_list_row1, (ViewGroup) null);
            viewHolder = new ViewHolder();
            viewHolder.currency = (TextView) view.findViewById(R.id.currency);
            viewHolder.buyRate = (TextView) view.findViewById(R.id.buyrate);
            viewHolder.sellRate = (TextView) view.findViewById(R.id.sell_rate);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ChequeStatusItem chequeRecord = this.items.get(i);
        // The currency view shows the record's currency. The buyrate and sell_rate views are
        // reused to show the cheque number and the cheque book number, each with a label.
        viewHolder.currency.setText(chequeRecord.currency);
        viewHolder.buyRate.setText("Cheque No:- " + chequeRecord.chequeNo);
        viewHolder.sellRate.setText("Cheque Book No:- " + chequeRecord.chequeBookNo);
        this.items.size();
        return view;
    }

    public final class ViewHolder {
        public TextView currency;
        public TextView buyRate;
        public TextView sellRate;
    }
}
