package unnamed;

/** Waits briefly, then requests the location on the UI thread. */
public final class LocationDelayThread extends Thread {
    @Override
    public void run() {
        try {
            try {
                Thread.sleep(500L);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        } finally {
            // In finally, so the request still goes to the UI thread if the sleep is interrupted.
            LocationHelper.activity.runOnUiThread(new LocationUpdateTask());
        }

    }
}
