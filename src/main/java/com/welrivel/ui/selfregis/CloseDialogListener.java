/*
 * Dismisses the Dialog given at construction whenever the view it is attached to is clicked.
 */
package com.welrivel.ui.selfregis;

import android.app.Dialog;

public final class CloseDialogListener implements android.view.View.OnClickListener {
    private final Dialog dialog;

    public CloseDialogListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final android.view.View v) {
        this.dialog.dismiss();
    }
}
