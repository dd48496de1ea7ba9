package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welrivel.R;

import java.util.ArrayList;

/** The locator's menu list: one text row (the menu row layout) per MenuEntry title. */
public final class MenuListAdapter extends ArrayAdapter<MenuEntry> {

    public MenuListAdapter(Context context, ArrayList<MenuEntry> entries) {
        super(context, R.layout.more_service_row_lay, R.id.menuServ, entries);
    }

    /** TpayLoanForm's menu: one entry per label. */
    public MenuListAdapter(Context context, String[] titles) {
        this(context, new ArrayList<MenuEntry>());
        for (String title : titles) {
            add(new MenuEntry(title));
        }
    }
}
