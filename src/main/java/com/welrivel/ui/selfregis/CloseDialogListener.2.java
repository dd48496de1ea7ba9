/*
 * View click listener that dismisses the Dialog given to its constructor on every click.
 */
package com.welrivel.ui.selfregis;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogListener implements View.OnClickListener {
    public final Dialog dialog;

    public CloseDialogListener(final Dialog dlg) {
        dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
