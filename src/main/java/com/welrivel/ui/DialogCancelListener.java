/*
 * Click listener that does nothing; an AlertDialog still dismisses itself when such a button is
 * pressed.
 */
package com.welrivel.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int button) {
        // No action required
    }
}
