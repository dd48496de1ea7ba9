package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a bill-selection list: one tick box per bill showing its label and amount. Ticking
 * a row sets the bill's selected flag and tells the screen's RowListener whether all rows are now
 * ticked, which keeps the screen's select-all box in step.
 */
public class BillAdapter extends BaseAdapter {

    final Activity activity;
    final List<? extends BillItem> bills;
    final RowListener listener;

    public BillAdapter(Activity activity, List<? extends BillItem> bills, RowListener listener) {
        this.activity = activity;
        this.bills = bills;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CheckBox row = view instanceof CheckBox ? (CheckBox) view : new CheckBox(activity);
        BillItem bill = bills.get(position);
        row.setOnCheckedChangeListener(null);
        row.setText(bill.billDate + "    " + bill.amount);
        row.setChecked(bill.selected);
        row.setOnCheckedChangeListener((box, checked) -> {
            bill.selected = checked;
            listener.onRowChecked(allSelected());
        });
        return row;
    }

    /** Whether there are rows and every one is ticked. */
    public boolean allSelected() {
        for (BillItem bill : bills) {
            if (!bill.selected) {
                return false;
            }
        }
        return !bills.isEmpty();
    }

    /** Ticks or clears every row. */
    public void selectAll(boolean selected) {
        for (BillItem bill : bills) {
            bill.selected = selected;
        }
        notifyDataSetChanged();
    }

    /** The ticked bills, in list order. */
    public ArrayList<BillItem> getSelectedItem() {
        ArrayList<BillItem> selected = new ArrayList<>();
        for (BillItem bill : bills) {
            if (bill.selected) {
                selected.add(bill);
            }
        }
        return selected;
    }

    public ArrayList<BillItem> getSelectedItems() {
        return getSelectedItem();
    }

    public ArrayList<BillItem> getSelectedBills() {
        return getSelectedItem();
    }

    public ArrayList<BillItem> getItems() {
        return getSelectedItem();
    }
}
