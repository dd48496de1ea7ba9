/*
 * Receives LocationFinder's result and posts each UI step to the menu's UI thread. A non-null
 * location is stored in LocatorMenu's static latitude and longitude, and then a near-me SearchTask
 * is started. A null location only closes the progress dialog and stops there.
 */
package com.welrivel.ui.locateUs;

import android.app.Activity;
import android.location.Location;

import unnamed.LocationFinder;

public final class LocationFoundCallback extends LocationFinder.LocationCallback
{
  public final LocatorMenu menu;

  public LocationFoundCallback(LocatorMenu menu)
  {
    this.menu = menu;
  }

  @Override
  public final void onLocationFound(Location location)
  {
    Activity activity = this.menu;
    if (location != null)
    {
      activity.runOnUiThread(new FoundToastRunnable(this));
      // The coordinates are stored before StartSearchRunnable is posted, because the near-me
      // request in SearchTask reads these statics as its only input.
      LocatorMenu.latitude = location.getLatitude();
      LocatorMenu.longitude = location.getLongitude();
    }
    else
    {
      activity.runOnUiThread(new EmptyLocationRunnable(this));
      return;
    }
    try
    {
      activity.runOnUiThread(new StartSearchRunnable(this));
    }
    catch (Exception exception)
    {
    }
  }
}
