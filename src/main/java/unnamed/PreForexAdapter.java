/*
 * A ListView adapter that shows one row per ForexRate, with currency, buy rate and sell rate, over
 * the list it was given, held by reference. getView inflates preforexrow only when no view is
 * passed in, keeps its three TextViews in a ViewHolder stored as the view's tag, then sets the
 * texts and font.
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

public class PreForexAdapter extends BaseAdapter {

    public final List<ForexRate> rates;
    public Typeface tf;
    public final Context context;

    public PreForexAdapter(Context context, ArrayList<ForexRate> rates) {
        this.context = context;
        this.rates = rates;
    }

    @Override
    public int getCount() {
        return rates.size();
    }

    @Override
    public Object getItem(int position) {
        return rates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * With the count as the number of types and the position as the type, every row has its own
     * type, so the ListView only hands a recycled view back to the same position.
     */
    @Override
    public int getViewTypeCount() {
        return this.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        //Init custom style
        tf = Typeface.createFromAsset(context.getAssets(), "nunitosansregular.ttf");

        //Init the views
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.preforexrow, null);

            viewHolder = new ViewHolder();

            viewHolder.currency = view.findViewById(R.id.currency);
            viewHolder.buyRate = view.findViewById(R.id.buyrate);
            viewHolder.sellRate = view.findViewById(R.id.sell_rate);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //Set the values
        final ForexRate rate = rates.get(position);
        viewHolder.currency.setText(rate.currency);
        // Appending "" turns the rate into text through string conversion, whatever its numeric
        // type.
        viewHolder.buyRate.setText(rate.buyRate + "");
        viewHolder.sellRate.setText(rate.sellRate + "");

        // Set the custom style
        viewHolder.currency.setTypeface(tf);
        viewHolder.buyRate.setTypeface(tf);
        viewHolder.sellRate.setTypeface(tf);

        return view;
    }

    public final class ViewHolder {
        public TextView buyRate;
        public TextView sellRate;
        public TextView currency;
    }
}
