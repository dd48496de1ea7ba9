/*
 * Debounced click handler from the view binding that passes home-button clicks to
 * BhutanConfirmation.onClick, which navigates home.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class HomeClickListener extends DebouncingOnClickListener {

    public final BhutanConfirmation target;

    public HomeClickListener(BhutanConfirmation bhutanConfirmation) {
        this.target = bhutanConfirmation;
    }

    @Override
    public final void doClick(View view) {
        this.target.onClick(view);
    }
}
