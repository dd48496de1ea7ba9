/*
 * Debounced click handler from the view binding that passes back-button clicks to
 * BhutanConfirmation.onClick, which switches on the view id.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {

    public final BhutanConfirmation target;

    public BackClickListener(BhutanConfirmation bhutanConfirmation) {
        this.target = bhutanConfirmation;
    }

    @Override
    public final void doClick(View view) {
        this.target.onClick(view);
    }
}
