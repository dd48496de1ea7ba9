/*
 * Runnable that asks LocationFinder for a location from the helper's activity, reporting to
 * LocationResultCallback.
 */
package unnamed;

public final class LocationUpdateTask implements Runnable {
    @Override
    public void run() {
        new LocationFinder().requestLocation(LocationHelper.activity,
                new LocationResultCallback());
    }
}
