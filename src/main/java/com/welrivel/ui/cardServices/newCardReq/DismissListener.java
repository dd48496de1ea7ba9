/*
 * Dialog click handler that does nothing, so a button using it just closes the dialog.
 */
package com.welrivel.ui.cardServices.newCardReq;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // ignore
    }
}
