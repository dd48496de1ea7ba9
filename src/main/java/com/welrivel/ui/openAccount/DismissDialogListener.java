/*
 * Dialog button listener whose onClick does nothing; the dialog closes itself when the button is
 * pressed.
 */
package com.welrivel.ui.openAccount;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
