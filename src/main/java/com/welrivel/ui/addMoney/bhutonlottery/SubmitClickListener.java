package com.welrivel.ui.addMoney.bhutonlottery;

import android.view.View;

import unnamed.BaseClickListener;

/**
 * Forwards submit clicks to target.onClick, which runs validation and navigation.
 */
public final class SubmitClickListener extends BaseClickListener {

    public final BhutanConfirmation target;

    public SubmitClickListener(BhutanConfirmation bhutanConfirmation) {
        this.target = bhutanConfirmation;
    }

    @Override
    public final void handleClick(View view) {
        this.target.onClick(view);
    }
}
