package com.welrivel.ui;

import android.content.DialogInterface;

/**
 * Negative button handler. It does nothing, and the dialog still closes on the click.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing to do when cancel is clicked
    }
}
