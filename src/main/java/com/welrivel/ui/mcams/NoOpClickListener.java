/*
 * Dialog button listener whose onClick does nothing.
 */
package com.welrivel.ui.mcams;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
