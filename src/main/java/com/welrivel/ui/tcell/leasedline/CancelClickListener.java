/*
 * Dialog click listener whose onClick is empty, for buttons that need no action of their own.
 */
package com.welrivel.ui.tcell.leasedline;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
