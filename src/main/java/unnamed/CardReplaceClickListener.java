/*
 * Opens the branch spinner of a CardReplaceForm when the attached view is clicked, by calling
 * performClick on that spinner.
 */
package unnamed;

import android.view.View;

import com.welrivel.ui.cardServices.cardReplacement.CardReplaceForm;

public final class CardReplaceClickListener implements View.OnClickListener {
    public final CardReplaceForm form;

    public CardReplaceClickListener(CardReplaceForm cardReplaceForm) {
        this.form = cardReplaceForm;
    }

    @Override
    public final void onClick(View view) {
        this.form.branchSpinner.performClick();
    }
}
