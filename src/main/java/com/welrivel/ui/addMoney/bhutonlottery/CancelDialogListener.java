/*
 * Supplies the permission dialog's cancel handler, which does nothing, so the dialog's own button
 * handling simply closes it.
 */
package com.welrivel.ui.addMoney.bhutonlottery;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {

        }



}
