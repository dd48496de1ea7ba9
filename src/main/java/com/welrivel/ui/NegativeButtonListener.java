package com.welrivel.ui;

import android.content.DialogInterface;

/**
 * A negative button listener that does nothing
 */
public final class NegativeButtonListener implements DialogInterface.OnClickListener {

    /**
     * Empty on purpose, since AlertDialog dismisses itself after any button click.
     */
    @Override
    public final void onClick(DialogInterface dialog, int i) {

    }
}
