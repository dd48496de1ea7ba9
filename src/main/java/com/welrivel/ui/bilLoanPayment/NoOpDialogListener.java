/*
 * Dialog button listener with an empty onClick, so clicking only closes the dialog.
 */
package com.welrivel.ui.bilLoanPayment;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
