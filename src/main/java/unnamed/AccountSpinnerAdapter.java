package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * The account spinners' adapter: the labels in the given order, the hint (the first entry, such as
 * "From Account") shown but not choosable in the drop-down. Every caller puts its hint first; the
 * number they pass (0, or 1 on the deposit-opening lists) does not move it.
 */
public class AccountSpinnerAdapter extends ArrayAdapter<String> {

    public AccountSpinnerAdapter(Context context, String[] items, int flag) {
        super(context, android.R.layout.simple_spinner_item, items);
    }

    @Override
    public boolean isEnabled(int position) {
        return position != 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        view.setAlpha(isEnabled(position) ? 1f : 0.5f);
        return view;
    }
}
