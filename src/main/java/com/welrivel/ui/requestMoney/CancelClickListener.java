/*
 * Dialog button listener that does nothing, so pressing it only closes the dialog.
 */
package com.welrivel.ui.requestMoney;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
