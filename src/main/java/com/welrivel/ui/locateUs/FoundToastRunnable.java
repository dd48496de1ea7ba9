/*
 * Runs on the UI thread after LocationFinder reports a location: shows a short "Location Found"
 * toast and closes the menu's "Finding location" progress dialog.
 */
package com.welrivel.ui.locateUs;

import android.widget.Toast;

public final class FoundToastRunnable
  implements Runnable
{
  public final LocationFoundCallback callback;

  public FoundToastRunnable(LocationFoundCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.callback.menu.getApplicationContext(), "Location Found ", 0).show();
    if ((this.callback.menu.progressDialog.isShowing()) && (this.callback.menu.progressDialog != null))
      this.callback.menu.progressDialog.dismiss();
  }
}
