package unnamed;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.welrivel.R;

/**
 * The select-all box of a bill list, both ways: made with the screen, it is the box's listener
 * and ticks or clears every row of the screen's BillAdapter; made bare and given to the adapter,
 * it hears onSelectAllChanged when the rows become all ticked or not.
 */
public class SelectAllListener implements CompoundButton.OnCheckedChangeListener, RowListener {

    final Activity activity;

    public SelectAllListener() {
        this(null);
    }

    public SelectAllListener(Activity activity) {
        this.activity = activity;
    }

    public void onSelectAllChanged(boolean allSelected) {
    }

    @Override
    public void onRowChecked(boolean allSelected) {
        onSelectAllChanged(allSelected);
    }

    /**
     * Ticking the box ticks every row. Clearing it clears the rows only when all were ticked: when
     * the adapter clears the box because one row was unticked, the other rows stay as they are.
     */
    @Override
    public void onCheckedChanged(CompoundButton box, boolean checked) {
        ListView list = activity == null ? null : activity.findViewById(R.id.billDetailsListView);
        if (list != null && list.getAdapter() instanceof BillAdapter) {
            BillAdapter adapter = (BillAdapter) list.getAdapter();
            if (checked || adapter.allSelected()) {
                adapter.selectAll(checked);
            }
        }
    }
}
