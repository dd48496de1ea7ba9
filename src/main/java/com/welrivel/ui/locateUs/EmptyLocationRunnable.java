package com.welrivel.ui.locateUs;

public final class EmptyLocationRunnable
  implements Runnable
{
  @Override
  public final void run()
  {
    // nothing to do when no location was found
  }
}
