/*
 * Dialog button listener with an empty body, so a press only dismisses the dialog.
 */
package com.welrivel.ui.addAccount;

import android.content.DialogInterface;

public final class DialogCloseListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
