/*
 * Negative-button listener for the permission dialog; its empty body leaves only AlertDialog's
 * automatic dismissal.
 */
package com.welrivel.ui.btBroadPrepaid;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel button handler
    }
}
