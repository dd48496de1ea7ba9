/*
 * Dialog button listener whose click does nothing beyond the dialog's own dismissal.
 */
package com.welrivel.ui.btBiller.btTopup;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
    }
}
