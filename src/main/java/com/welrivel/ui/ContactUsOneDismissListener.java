/*
 * Dialog button listener that does nothing but dismiss its dialog.
 */
package com.welrivel.ui;

import android.content.DialogInterface;

public final class ContactUsOneDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
