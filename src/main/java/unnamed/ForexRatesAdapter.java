/*
 * Backs a list view of currency rows, binding each ForexRate's currency, buy rate and sell rate
 * into three text views. getView inflates a row layout the first time and caches its text views in
 * a ViewHolder stored as the view's tag. Later calls reuse that holder. The list passed to the
 * constructor is kept by reference, not copied, so edits to it show up in the count and rows the
 * adapter reports.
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

public final class ForexRatesAdapter extends BaseAdapter {

    public final Context context;
    public final List<ForexRate> rates;

    public ForexRatesAdapter(Context context, ArrayList<ForexRate> arrayList) {
        this.context = context;
        rates = arrayList;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Context context = this.context;
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "nunitosansregular.ttf");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );

        ViewHolder holder;

        // A null view means there is no recycled row, so the layout is inflated and its text views
        // are looked up once and stored in the tag. Otherwise the tag set here earlier supplies
        // them.
        if (view == null) {
            // Inflating with a null parent attaches nothing; the list view adds the returned row
            // itself.
            view = inflater.inflate(R.layout.forex_rates_row1, null);
            holder = new ViewHolder();
            holder.currencyText = view.findViewById(R.id.currency);
            holder.buyText = view.findViewById(R.id.buyrate);
            holder.sellText = view.findViewById(R.id.sell_rate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        List<ForexRate> rates = this.rates;
        ForexRate rate = rates.get(position);
        holder.currencyText.setText(rate.currency);
        // Rate values are joined into the label by string concatenation, so they appear however
        // ForexRate renders them.
        holder.buyText.setText("Buy Rate:- " + rate.buyRate);
        holder.sellText.setText("Sell Rate:- " + rate.sellRate);

        rates.size();
        return view;
    }

    @Override
    public final int getCount() {
        return rates.size();
    }

    @Override
    public final Object getItem(int position) {
        return rates.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position is its own view type. A recycled view handed back for a position was
        // therefore built for that same position.
        return position;
    }

    @Override
    public final int getViewTypeCount() {
        // Kept equal to the row count so that each type index returned by getItemViewType is in
        // range.
        return getCount();
    }

    public final class ViewHolder {
        public TextView currencyText;
        public TextView buyText;
        public TextView sellText;
    }
}
