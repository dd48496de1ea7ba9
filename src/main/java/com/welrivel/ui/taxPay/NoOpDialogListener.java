package com.welrivel.ui.taxPay;

import android.content.DialogInterface;

/**
 * Listener for the permission dialog's cancel button; does nothing.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    /**
     * AlertDialog dismisses itself after any button click, so nothing else is needed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // intentional no-op
    }
}
