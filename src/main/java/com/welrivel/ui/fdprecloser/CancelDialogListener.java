/*
 * Does nothing on click, so the alert's button only dismisses it.
 */
package com.welrivel.ui.fdprecloser;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {}
}
