package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;

import unnamed.BaseClickListener;

/**
 * Forwards back-button clicks to target.onClick, which dispatches on the view id.
 */
public final class BackClickListener extends BaseClickListener {

    public final BhutanConfirmation target;

    public BackClickListener(BhutanConfirmation bhutanConfirmation) {
        this.target = bhutanConfirmation;
    }

    @Override
    public final void handleClick(View view) {
        this.target.onClick(view);
    }
}
