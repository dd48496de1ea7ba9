/*
 * Empty dialog click listener; pressing its button runs no extra code.
 */
package com.welrivel.ui.cardlessWithdrawel;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface imageDialog, int which) {}
}
