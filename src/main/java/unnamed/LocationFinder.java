/*
 * Gets one location fix and hands it to a caller-supplied callback. requestLocation registers a
 * listener for each enabled provider, GPS and network, and schedules a fallback task 20 seconds
 * later. Whichever of the two listeners or the fallback first wins claimReport delivers the
 * result, and the others return without reporting. Each call sets the callback and the reported
 * flag afresh, so one instance serves one request at a time.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public final class LocationFinder {

    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;

    public abstract static class LocationCallback {
        public abstract void onLocationFound(Location location);
    }

    public Timer timer;
    public LocationManager locationManager;
    public LocationCallback callback;

    private boolean reported;

    /**
     * Synchronized test-and-set that lets exactly one caller per request report, because the
     * listeners and the timer task can run on different threads.
     */
    private synchronized boolean claimReport() {
        if (reported)
            return false;
        reported = true;
        return true;
    }

    public final void requestLocation(Context context, LocationCallback locationCallback) {
        callback = locationCallback;
        // Cleared so that a new request can report again after an earlier one has finished.
        reported = false;

        if (locationManager == null)
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // A failed check is swallowed and leaves the flag at its previous value, which is false on
        // the first call.
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // With neither provider enabled, nothing is registered or scheduled and the callback is
        // never called.
        if (gpsEnabled || networkEnabled) {
            try {
                if (gpsEnabled) {
                    // A zero minimum time and distance ask for updates as soon as they are
                    // available, and the first one ends the request.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.0f, gpsListener);
                }
                if (networkEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, networkListener);
                }

                // The timer is created only after the listeners are registered. A
                // SecurityException from registration skips this step, so no fallback is
                // scheduled.
                timer = new Timer();
                timer.schedule(new LastKnownLocationTask(), 20000);
            } catch (SecurityException ignored) {
            }
        }
    }

    public final LocationListener gpsListener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location location) {
            // Cancelling the timer stops a pending fallback task; claiming the report stops one
            // that is already running from reporting a second location.
            timer.cancel();
            if (!claimReport())
                return;
            callback.onLocationFound(location);
            try {
                // Both listeners are removed so that no further updates arrive for this request.
                locationManager.removeUpdates(this);
                locationManager.removeUpdates(networkListener);
            } catch (SecurityException ignored) {
            }
        }

        @Override
        public final void onProviderDisabled(String provider) {
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public final LocationListener networkListener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location location) {
            timer.cancel();
            if (!claimReport())
                return;
            callback.onLocationFound(location);
            try {
                locationManager.removeUpdates(this);
                locationManager.removeUpdates(gpsListener);
            } catch (SecurityException ignored) {
            }
        }

        @Override
        public final void onProviderDisabled(String provider) {
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Runs on the Timer's own background thread, so a callback reached from here is not on the
     * thread that delivers listener updates.
     */
    public final class LastKnownLocationTask extends TimerTask {
        /**
         * Captured when the task is built, which happens right after the new Timer is stored, so
         * this is the timer that schedules the task.
         */
        private final Timer owner = timer;

        @Override
        public final void run() {
            owner.cancel();
            if (!claimReport())
                return;
            try {
                locationManager.removeUpdates(gpsListener);
                locationManager.removeUpdates(networkListener);

                Location lastKnownGpsLocation = gpsEnabled ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
                Location lastKnownNetworkLocation = networkEnabled ? locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;

                // Prefers the fix with the later getTime. For example, GPS at 1000 ms and network
                // at 1500 ms reports the network fix, and equal times also go to network.
                if (lastKnownGpsLocation != null && lastKnownNetworkLocation != null) {
                    if (lastKnownGpsLocation.getTime() > lastKnownNetworkLocation.getTime()) {
                        callback.onLocationFound(lastKnownGpsLocation);
                        return;
                    } else {
                        callback.onLocationFound(lastKnownNetworkLocation);
                        return;
                    }
                } else if (lastKnownGpsLocation != null) {
                    callback.onLocationFound(lastKnownGpsLocation);
                    return;
                } else if (lastKnownNetworkLocation != null) {
                    callback.onLocationFound(lastKnownNetworkLocation);
                    return;
                } else {
                    // If neither enabled provider has a last-known fix, the callback still fires,
                    // with null.
                    callback.onLocationFound(null);
                }
            } catch (SecurityException ex) {
                ex.printStackTrace();
            }
        }
    }
}
