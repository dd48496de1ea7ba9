/*
 * No-op dialog button listener; the success screen's permission dialog uses it for its cancel
 * button.
 */
package com.welrivel.ui.ricbInsrance;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

    }
}
