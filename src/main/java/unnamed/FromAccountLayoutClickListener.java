package unnamed;

import android.view.View;

import com.welrivel.ui.cardServices.cardReplacement.CardReplaceForm;

/** A tap on the account row opens the card replacement form's account dropdown. */
public final class FromAccountLayoutClickListener implements View.OnClickListener {

    public final CardReplaceForm form;

    public FromAccountLayoutClickListener(CardReplaceForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View view) {
        form.fromAccountSpinner.performClick();
    }
}
