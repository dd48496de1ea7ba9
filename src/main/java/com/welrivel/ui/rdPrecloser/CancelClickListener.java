package com.welrivel.ui.rdPrecloser;

import android.content.DialogInterface;

/**
 * Cancel-button handler for the settings dialog; it holds no state.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Lets the dialog close without any further action.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {

    }
}
