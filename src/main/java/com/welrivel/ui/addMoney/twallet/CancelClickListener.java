/*
 * Dialog button listener whose onClick does nothing, so pressing that button only closes the
 * dialog.
 */
package com.welrivel.ui.addMoney.twallet;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
