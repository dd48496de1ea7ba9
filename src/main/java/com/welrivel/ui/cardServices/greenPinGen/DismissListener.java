package com.welrivel.ui.cardServices.greenPinGen;

import android.content.DialogInterface;

/**
 * A simple dialog listener implementation that performs no action when a button is clicked.
 * Useful when the dialog requires a callback but no custom behavior is needed.
 */
public final class DismissListener implements DialogInterface.OnClickListener {
    /**
     * AlertDialog dismisses itself when a button is pressed, so an empty callback is enough.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
