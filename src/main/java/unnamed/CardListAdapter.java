/*
 * Draws one row per entry of items. Callers fill items and headerPositions. Header rows are bold
 * captions with no radio and no tap. Every other row has a radio, and a tap on it goes through
 * choose, which writes the choice onto the form and redraws the list.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.welrivel.ui.cardServices.cardBlock.CardBlockForm;

import java.util.ArrayList;

/**
 * The card block list: section titles at headerPositions, cards in between. Tapping a card row
 * chooses that card on the form (its selectedCard, and hasSelectedCard for submit).
 */
public class CardListAdapter extends BaseAdapter {

    public final CardBlockForm form;
    public final OnFormAction action;
    public final ArrayList<CardItem> items = new ArrayList<>();
    public final ArrayList<Integer> headerPositions = new ArrayList<>();
    /**
     * The index of the chosen row. -1 means none is chosen, so no radio starts ticked.
     */
    int chosen = -1;

    public CardListAdapter(CardBlockForm form, OnFormAction action) {
        this.form = form;
        this.action = action;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is made on each call and convertView is unused, so no old listener or check
        // state carries over.
        CheckedTextView row = new CheckedTextView(form);
        CardItem item = items.get(position);
        row.setPadding(24, 20, 24, 20);
        row.setText(item.cardNumber + "    " + item.status);
        if (headerPositions.contains(position)) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            row.setCheckMarkDrawable(android.R.drawable.btn_radio);
            // Only the row whose index equals chosen shows ticked.
            row.setChecked(position == chosen);
            row.setOnClickListener(v -> choose(position));
        }
        return row;
    }

    /** Chooses the card at this row for the form. */
    public void choose(int position) {
        chosen = position;
        form.selectedCard = items.get(position).cardNumber;
        form.hasSelectedCard = true;
        // Redraws every row so the tick moves from the old row to the new one.
        notifyDataSetChanged();
    }
}
