/*
 * Empty click handler for the permission dialog's cancel button; AlertDialog dismisses the dialog
 * by itself.
 */
package com.welrivel.ui.btBrodPostpaid;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
