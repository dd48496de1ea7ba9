/*
 * Forwards a click on its view to the BhutanConfirmation screen's fromAccSpinner, opening the
 * spinner as if it had been tapped directly.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;

public final class FromAccountClickListener implements View.OnClickListener {
    public final BhutanConfirmation confirmation;

    public FromAccountClickListener(BhutanConfirmation bhutanConfirmation) {
        this.confirmation = bhutanConfirmation;
    }

    @Override
    public final void onClick(View view) {
        this.confirmation.fromAccSpinner.performClick();
    }
}
