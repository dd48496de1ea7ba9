package com.welrivel.ui.openAccount;

import android.content.DialogInterface;

/**
 * Negative button of the permission dialog; nothing more to do.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Dismisses the dialog without further action
    }
}
