/*
 * Empty dialog button listener; pressing the button only triggers AlertDialog's built-in
 * dismissal.
 */
package com.welrivel.ui.requestMoney;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
