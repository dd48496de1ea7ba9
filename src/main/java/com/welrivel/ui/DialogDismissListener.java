package com.welrivel.ui;

import android.content.DialogInterface;

/**
 * Dismisses the dialog whose button was clicked.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Dismisses the dialog upon user action.
     * @param dialog dialog invoking the listener
     * @param which identifier of the pressed button
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Used as the cancel button of the settings dialog in the call permission flow.
        dialog.dismiss();
    }
}
