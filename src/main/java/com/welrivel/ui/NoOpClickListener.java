package com.welrivel.ui;

import android.content.DialogInterface;

/**
 * A no-operation click listener for dialog buttons.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * Performs no action when a dialog button is clicked.
     *
     * @param dialogVar the dialog instance
     * @param actionVar the clicked button identifier
     */
    @Override
    public final void onClick(DialogInterface dialogVar, int actionVar) {
        // Do nothing intentionally
    }
}
