package com.welrivel.ui.tcell.postpaid;

import android.content.DialogInterface;

/**
 * Negative-button listener. The dialog dismisses itself after the click.
 */
public final class CancelListener implements DialogInterface.OnClickListener {

    public CancelListener() {
        super();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Nothing to do; the dialog closes by itself
    }
}
