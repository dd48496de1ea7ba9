/*
 * Dialog button listener with an empty click handler, so a tap does nothing beyond the dialog's
 * own default handling.
 */
package com.welrivel.ui.cardlessWithdrawel;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
