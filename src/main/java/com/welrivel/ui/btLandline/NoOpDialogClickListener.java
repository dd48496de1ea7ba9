/*
 * Does nothing on click; the permission dialog's cancel button uses it, so pressing cancel only
 * closes the dialog.
 */
package com.welrivel.ui.btLandline;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
