package com.welrivel.ui.locateUs;

public final class EmptyLocationRunnable
  implements Runnable
{
  public final LocationFoundCallback callback;

  public EmptyLocationRunnable(LocationFoundCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    // No location was found: only the "finding location" dialog is closed.
    if ((this.callback.menu.progressDialog != null) && (this.callback.menu.progressDialog.isShowing()))
      this.callback.menu.progressDialog.dismiss();
  }
}
