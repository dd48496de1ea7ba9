/*
 * Dismisses whichever dialog reports the button click, whichever button was pressed.
 */
package com.welrivel.ui.selfregis;

public final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(
            final android.content.DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
