/*
 * A dialog click listener that does nothing; the success screen uses it for its permission
 * dialog's cancel button.
 */
package com.welrivel.ui.ftOtherBank;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Negative Action
    }
}
