/*
 * Click listener with an empty body, used as a do-nothing dialog button handler.
 */
package com.welrivel.ui.addMoney.twallet;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener{
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
