package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrivel.R;

/** A menu list whose row n shows label n with icon n before it. */
public final class IconMenuAdapter extends ArrayAdapter<String> {
    public final int[] icons;

    public IconMenuAdapter(Context context, String[] labels, int[] icons) {
        super(context, R.layout.more_service_row_lay, R.id.menuServ, labels);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(R.id.menuServ)).setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
        return row;
    }
}
