/*
 * Dialog button listener that does nothing, used for the settings dialog's Cancel button.
 */
package com.welrivel.ui.standingInstruction;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // intentionally no-op
    }
}
