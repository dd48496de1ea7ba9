/*
 * Dialog button listener with an empty body, for buttons that need no action.
 */
package com.welrivel.ui.ftOthrTBank;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
  }
}
