package unnamed;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A list of texts, one row each (a merchant's transactions, notifications). */
public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.Row> {

    public final ArrayList<String> items;

    public TransactionAdapter(ArrayList<String> items) {
        this.items = items;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setPadding(24, 16, 24, 16);
        return new Row(text);
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        row.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One row's text. */
    public static class Row extends RecyclerView.ViewHolder {
        final TextView text;

        Row(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
