/*
 * Dialog button listener that does nothing, so its button only dismisses the dialog.
 */
package com.welrivel.ui.cardServices.cardReplacement;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
