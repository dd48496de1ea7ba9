/*
 * Binds each string in a list to one row of the platform's single-line list layout. The adapter
 * keeps the list it was given and reads it at bind time. Changes the caller makes to that list
 * show once the RecyclerView is told to rebind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A list of message texts (notifications, transactions), one text row each. */
public final class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Row> {
    public final ArrayList<String> items;

    public TransactionAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform layout holds one TextView with id text1, which Row looks up. Passing false
        // leaves attaching the row to the RecyclerView.
        return new Row(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        // Position indexes the current list directly, so the count and the list must stay in step.
        row.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // The list is read live on each call; a null list throws here.
        return items.size();
    }

    /** One row: its text. */
    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView text;

        public Row(View view) {
            super(view);
            // The view is looked up once per holder, so binding only sets text.
            text = view.findViewById(android.R.id.text1);
        }
    }
}
