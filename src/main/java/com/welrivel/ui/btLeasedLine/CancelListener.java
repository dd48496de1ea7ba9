/*
 * A no-op dialog button listener; AlertDialog still dismisses itself when the button is tapped.
 */
package com.welrivel.ui.btLeasedLine;

import android.content.DialogInterface;

public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
