package com.welrivel.ui;

import android.content.DialogInterface;

/**
 * Handles user denial of permissions by closing the associated dialog.
 */
public final class PermissionDenyListener implements DialogInterface.OnClickListener {
    /**
     * Dismisses the dialog when the user denies a permission request.
     *
     * @param dialog the dialog being interacted with
     * @param which the action identifier of the clicked button
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Used as the cancel button of the location settings dialog. Denying causes nothing beyond
        // closing it.
        dialog.dismiss();
    }
}
