package unnamed;

import android.widget.ArrayAdapter;

import com.welrivel.R;
import com.welrivel.ui.MyProfileActivity;

/** The profile screen's menu: one text row (the menu row layout) per item. */
public final class MenuAdapter extends ArrayAdapter<String> {

    public MenuAdapter(MyProfileActivity activity, String[] items) {
        super(activity, R.layout.more_service_row_lay, R.id.menuServ, items);
    }
}
