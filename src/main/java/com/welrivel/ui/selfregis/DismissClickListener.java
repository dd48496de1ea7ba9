/*
 * Dialog button listener that dismisses whichever dialog reports the click, ignoring which button
 * was pressed.
 */
package com.welrivel.ui.selfregis;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
