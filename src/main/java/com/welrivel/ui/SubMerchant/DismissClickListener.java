package com.welrivel.ui.SubMerchant;

import android.content.DialogInterface;

/**
 * Shared negative-button handler; the dialog closes without further action.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
  // Nothing to do; the dialog closes itself when the button is pressed
  @Override public final void onClick(DialogInterface dialog, int which) {
  }
}
