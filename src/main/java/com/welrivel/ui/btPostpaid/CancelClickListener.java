/*
 * Cancel handler for the settings dialog; it runs nothing, so the dialog simply closes.
 */
package com.welrivel.ui.btPostpaid;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
