/*
 * Debounced click handler from the view binding that passes submit-button clicks to
 * BhutanConfirmation.onClick, which checks the inputs and moves on.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SubmitClickListener extends DebouncingOnClickListener {

    public final BhutanConfirmation target;

    public SubmitClickListener(BhutanConfirmation bhutanConfirmation) {
        this.target = bhutanConfirmation;
    }

    @Override
    public final void doClick(View view) {
        this.target.onClick(view);
    }
}
