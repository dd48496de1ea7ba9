/*
 * No-op dialog button listener; a click only gets the dialog's standard dismissal.
 */
package com.welrivel.ui.bilInsurance;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which) { }
}
