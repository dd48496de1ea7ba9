package com.welrivel.ui.scanpay;

import android.content.DialogInterface;

/**
 * Negative button of the permission-denied dialog in QrFTSuccessActivity.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing the dialog needs no extra action
    }
}
