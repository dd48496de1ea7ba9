package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A menu list: each item's text after its icon (an item without an icon shows the text alone). */
public class IconMenuAdapter extends ArrayAdapter<String> {

    public final int[] icons;

    public IconMenuAdapter(Context context, String[] items, int[] icons) {
        super(context, 0, items);
        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 24, 24, 24);
        ImageView icon = new ImageView(getContext());
        if (position < icons.length) {
            icon.setImageResource(icons[position]);
        }
        row.addView(icon, new LinearLayout.LayoutParams(72, 72));
        TextView text = new TextView(getContext());
        text.setText(getItem(position));
        text.setPadding(24, 0, 0, 0);
        row.addView(text);
        return row;
    }
}
