/*
 * List adapter that renders each Transaction as a mini statement row. Each row shows the currency
 * code with the amount, the buy rate and, when there is one, the reference number. The list passed
 * in is kept as is and indexed directly by position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

public final class MiniStatementAdapter extends BaseAdapter
{
    public final List<Transaction> items;
    public final Context context;

    public MiniStatementAdapter(FragmentActivity activity, ArrayList<Transaction> items) {
        this.context = activity;
        this.items = items;
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    /**
     * Each position is its own view type, and the type count equals the row count, so any recycled
     * view passed to getView was built for the same position.
     */
    @Override
    public final int getItemViewType(int i) {
        return i;
    }

    @Override
    public final int getViewTypeCount() {
        return getCount();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Typeface.createFromAsset(this.context.getAssets(), "nunitosansregular.ttf");
        ViewHolder viewHolder;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The child views are looked up once per inflated row and kept in a ViewHolder stored as
        // the row's tag, then reused on later binds.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.mini_statement_row, null);
            viewHolder = new ViewHolder();
            viewHolder.currency = view.findViewById(R.id.currency);
            viewHolder.buyRate = view.findViewById(R.id.buyrate);
            viewHolder.sellRate = view.findViewById(R.id.sell_rate);
            viewHolder.refNo = view.findViewById(R.id.ref_no);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Transaction transaction = this.items.get(i);
        TextView textView = viewHolder.currency;
        textView.setText(transaction.currencyCode + " " + transaction.amount);
        viewHolder.buyRate.setText(transaction.buyRate);
        viewHolder.sellRate.setText(transaction.sellRate);
        // The sell rate text is filled in, but this view is always hidden.
        viewHolder.sellRate.setVisibility(View.GONE);
        String refNumber = transaction.refNumber;
        // refNumber must not be null. An empty value hides the reference field. Visibility is set
        // in both branches because a reused row keeps whatever state it was last given.
        if (!refNumber.equalsIgnoreCase("")) {
            viewHolder.refNo.setVisibility(View.VISIBLE);
            viewHolder.refNo.setText(refNumber);
        } else {
            viewHolder.refNo.setVisibility(View.GONE);
        }
        return view;
    }

    public final class ViewHolder {
        public TextView buyRate;
        public TextView currency;
        public TextView refNo;
        public TextView sellRate;
    }
}
