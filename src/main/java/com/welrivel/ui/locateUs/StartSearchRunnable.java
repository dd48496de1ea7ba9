/*
 * Starts a near-me SearchTask on the UI thread after a location has been stored. It registers the
 * task as currentActivity's searchTask so doInBackground can dismiss its dialog.
 */
package com.welrivel.ui.locateUs;

public final class StartSearchRunnable
  implements Runnable
{
  public final LocationFoundCallback callback;

  public StartSearchRunnable(LocationFoundCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    LocatorMenu.SearchTask task = this.callback.menu.new SearchTask();
    LocatorMenu activity = LocatorMenu.currentActivity;
    activity.searchTask = task;
    task.activity = activity;
    task.execute(new String[0]);
  }
}
