/*
 * Negative-button listener that only dismisses the dialog it was clicked in.
 */
package com.welrivel.ui;

import android.content.DialogInterface;

public final class ContactUsDismissListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
