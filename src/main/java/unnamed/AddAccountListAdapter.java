/*
 * Adapts a list of AccountEntry items to rows that show the account type and number beside a
 * checkbox that is always checked. The first row is styled as a header: it has a white background
 * and bold text, its footer is shown and its checkbox is hidden. The last row hides its footer.
 * Each position reports its own view type, so a recycled row is only reused at the position it was
 * built for, and the header styling never carries over to other rows.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

public final class AddAccountListAdapter extends BaseAdapter {

	public Typeface typeface;
	public final Context context;
	public final List<AccountEntry> items;

	public AddAccountListAdapter(final Context ctx, final ArrayList<AccountEntry> list) {
		this.context = ctx;
		this.items = list;
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		RowHolder holder;
		final LayoutInflater layoutInflater;


		// The typeface is loaded from assets again on every getView call, and the field only holds
		// it for the styling below.
		this.typeface = Typeface.createFromAsset(this.context.getAssets(), "nunitosansregular.ttf");

		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// A row is inflated and its child views looked up only when there is no recycled row
			// to reuse.
			convertView = layoutInflater.inflate(R.layout.add_acc_list_row, null);
			holder = new RowHolder();
			holder.buyRateView = (TextView) convertView.findViewById(R.id.buyrate);
			holder.sellRateView = (TextView) convertView.findViewById(R.id.sell_rate);
			holder.footerView = convertView.findViewById(R.id.footr_view);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_box);
			holder.container = (LinearLayout) convertView.findViewById(R.id.ll);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}

		final AccountEntry entry = this.items.get(position);
		// The box always shows as checked and cannot be toggled by tapping it; its tag records the
		// row position.
		holder.checkBox.setClickable(false);
		holder.checkBox.setChecked(true);
		holder.buyRateView.setText(entry.accountType);
		holder.sellRateView.setText(entry.accountNumber);
		holder.checkBox.setTag(Integer.valueOf(position));

		if (position == 0) {
			holder.container.setBackgroundColor(this.context.getResources().getColor(R.color.white));
			holder.buyRateView.setTypeface(this.typeface, Typeface.BOLD);
			holder.sellRateView.setTypeface(this.typeface, Typeface.BOLD);
			holder.footerView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		// This check runs after the header case, so with a single item that row is both header and
		// last row and ends up with its footer hidden.
		if (position == (this.items.size() - 1)) {
			holder.footerView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final int getItemViewType(final int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return getCount();
	}

	/**
	 * Holds a row's child views in the row's tag, so a reused row skips the findViewById lookups.
	 */
	public final class RowHolder {
		public TextView buyRateView;
		public TextView sellRateView;
		public View footerView;
		public CheckBox checkBox;
		public LinearLayout container;
	}
}
