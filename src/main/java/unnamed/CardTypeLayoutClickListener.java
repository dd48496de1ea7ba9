package unnamed;

import android.view.View;

import com.welrivel.ui.cardServices.cardReplacement.CardReplaceForm;

/** A tap on the card type row opens the card replacement form's card type dropdown. */
public final class CardTypeLayoutClickListener implements View.OnClickListener {

    public final CardReplaceForm form;

    public CardTypeLayoutClickListener(CardReplaceForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.cardTypeSpinner.performClick();
    }
}
