package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The map screen's list of branches and ATMs. It shows filteredList, which the screen's search
 * refills from allItems.
 */
public final class BranchListAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<BranchItem> allItems;
    public final List<BranchItem> filteredList;

    /** The third argument's role is not visible from the one caller; the rows do not use it. */
    public BranchListAdapter(Context context, List<BranchItem> items, String type) {
        this.context = context;
        this.allItems = new ArrayList<>(items);
        this.filteredList = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.branch_list_row, parent, false);
        }
        BranchItem item = filteredList.get(position);
        ((TextView) view.findViewById(R.id.branch_name)).setText(item.name);
        ((TextView) view.findViewById(R.id.branch_address)).setText(item.address);
        return view;
    }
}
