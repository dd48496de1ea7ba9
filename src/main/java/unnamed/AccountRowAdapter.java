/*
 * Binds a list of AccountEntry rows into add_acc_list_row views, showing account type and number,
 * greying out rows flagged N and making the first row a bold header. Each row's checkbox carries
 * its position as a tag. Its listener records checked rows in the selectedPositions map of the
 * hosting AddAccountForm, which must be the adapter's context or the cast in the listener fails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrivel.R;
import com.welrivel.ui.addAccount.AddAccountForm;
import com.welrivel.ui.addAccount.AddAccountFormCallback;

import java.util.ArrayList;
import java.util.List;

public final class AccountRowAdapter extends BaseAdapter {
  public Typeface typeface;
  public final Context context;

  public final List<AccountEntry> rows;

  public final SelectionCallback formHolder;

  public AccountRowAdapter(Context context, ArrayList<AccountEntry> rows,
      AddAccountFormCallback formHolder) {
    this.context = context;
    this.rows = rows;
    this.formHolder = formHolder;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    AccountRowHolder holder;
    // A new Typeface is loaded from assets on every bind, though only the header row applies it.
    typeface = Typeface.createFromAsset(context.getAssets(), "nunitosansregular.ttf");
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Views are inflated and their children looked up once. The holder stored in the tag lets
    // later binds skip findViewById.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.add_acc_list_row, null);
      holder = new AccountRowHolder();
      holder.buyRate = convertView.findViewById(R.id.buyrate);
      holder.sellRate = convertView.findViewById(R.id.sell_rate);
      holder.footer = convertView.findViewById(R.id.footr_view);
      holder.checkBox = convertView.findViewById(R.id.chk_box);
      holder.container = convertView.findViewById(R.id.ll);
      convertView.setTag(holder);
    } else {
      holder = (AccountRowHolder) convertView.getTag();
    }

    AccountEntry rowItem = (AccountEntry) getItem(position);
    holder.buyRate.setText(rowItem.accountType);
    holder.sellRate.setText(rowItem.accountNumber);
    // The tag is how the listener learns which row was toggled.
    holder.checkBox.setTag(position);
    // Rows flagged "N" are greyed out and cannot be selected.
    if (rowItem.isEnabled.equalsIgnoreCase("N")) {

      holder.container.setBackgroundColor(context.getResources().getColor(R.color.gray));
      holder.checkBox.setClickable(false);
      holder.checkBox.setVisibility(View.INVISIBLE);
    } else {
      holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
      holder.checkBox.setClickable(true);
      holder.checkBox.setVisibility(View.VISIBLE);
    }

    // The first row is the header.
    if (position == 0) {
      // The header overrides the N styling above: it is always white with a hidden checkbox and a
      // visible footer.
      holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
      holder.buyRate.setTypeface(typeface, Typeface.BOLD);
      holder.sellRate.setTypeface(typeface, Typeface.BOLD);
      holder.footer.setVisibility(View.VISIBLE);
      holder.checkBox.setVisibility(View.INVISIBLE);
    }
    // This runs after the header case, so with a single row the footer ends up GONE even on the
    // header.
    if (position == (rows.size() - 1)) {
      holder.footer.setVisibility(View.GONE);
    }
    holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int row = (Integer) buttonView.getTag();
        boolean checked = buttonView.isChecked();
        // The adapter's context is the form that built it.
        AddAccountForm value = (AddAccountForm) context;
        if (checked) {
          // The row index as a key marks it selected, and unchecking removes the key, so the map
          // holds only checked rows.
          value.selectedPositions.put(row, 1);
        } else {
          value.selectedPositions.remove(Integer.valueOf(row));
        }
      }
    });
    return convertView;
  }

  @Override
  public int getCount() {
    return rows.size();
  }

  @Override
  public Object getItem(int position) {
    return rows.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // With getViewTypeCount equal to getCount, each position is its own type. For example, 5 rows
    // give 5 types, and a view built for row 2 is recycled only for row 2, so its footer state
    // stays right.
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return getCount();
  }

  public final class AccountRowHolder {
    public TextView buyRate;
    public TextView sellRate;
    public LinearLayout container;
    public View footer;
    public CheckBox checkBox;
  }
}
