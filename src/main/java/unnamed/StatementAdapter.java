/*
 * Shows a list of DetailItem label and value pairs, each in an fd_statement_row row. Each holder
 * finds its two text views once when created, so binding only sets their text. The list is held as
 * passed, so changes to it appear only after the adapter is notified.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivel.R;

import java.util.ArrayList;
import java.util.List;

public final class StatementAdapter extends RecyclerView.Adapter {

    public final List<DetailItem> items;
    public final Activity activity;

    public StatementAdapter(ArrayList<DetailItem> list, FragmentActivity activity) {
        this.items = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Passing the parent with attach false gives the row the parent's layout params, while
        // leaving RecyclerView to attach it.
        return new StatementViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.fd_statement_row, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder,
                                 final int position) {
        StatementViewHolder mHolder = (StatementViewHolder) holder;
        Typeface.createFromAsset(activity.getAssets(),
                StringDecryptor.decrypt(-35538308632L));
        // The position must be within items, or get throws.
        DetailItem item = items.get(position);
        mHolder.keyView.setText(item.label);
        mHolder.valueView.setText(item.value);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the key and value text views of one inflated row for reuse across binds.
     */
    public final class StatementViewHolder extends RecyclerView.ViewHolder {

        public final TextView keyView;
        public final TextView valueView;

        public StatementViewHolder(@NonNull View itemView) {
            super(itemView);
            keyView = itemView.findViewById(R.id.key_tv);
            valueView = itemView.findViewById(R.id.value_tv);
        }
    }

}
