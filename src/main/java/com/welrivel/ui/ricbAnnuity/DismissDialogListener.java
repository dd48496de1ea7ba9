/*
 * Dialog button listener whose empty onClick adds no action to the click.
 */
package com.welrivel.ui.ricbAnnuity;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
