package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * The account spinners' adapter: the labels in the given order, the hint at hintPosition (the
 * "From Account" entry) shown but not choosable in the drop-down.
 */
public class AccountSpinnerAdapter extends ArrayAdapter<String> {

    final int hintPosition;

    public AccountSpinnerAdapter(Context context, String[] items, int hintPosition) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.hintPosition = hintPosition;
    }

    @Override
    public boolean isEnabled(int position) {
        return position != hintPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        view.setAlpha(isEnabled(position) ? 1f : 0.5f);
        return view;
    }
}
