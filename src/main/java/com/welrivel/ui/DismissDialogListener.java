/*
 * Dialog button listener that only dismisses the dialog it was clicked on.
 */
package com.welrivel.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface d, int i) {
    d.dismiss();
  }
}
