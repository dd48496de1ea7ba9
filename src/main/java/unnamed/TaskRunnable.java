/*
 * Runs one of three jobs chosen by type, casting target to the matching class. Type 0 calls
 * update(false) on a StateHandler, type 1 writes a PreferenceWriter's items into its preferences
 * as one string, and any other type logs a warning for a messaging request that ran too long, then
 * sets a null result. Each type must be paired with a target of that class, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public final class TaskRunnable implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                StateHandler handler = (StateHandler) this.target;
                Object lock = StateHandler.LOCK;
                handler.update(false);
                return;
            case 1:
                PreferenceWriter preferenceWriter = (PreferenceWriter) this.target;
                // Holding the items lock keeps the collection from changing while it is joined.
                // Each item is followed by the separator, so items a and b with "," store "a,b,".
                synchronized (preferenceWriter.items) {
                    SharedPreferences.Editor edit = preferenceWriter.preferences.edit();
                    String key = preferenceWriter.key;
                    StringBuilder sb = new StringBuilder();
                    for (String item : preferenceWriter.items) {
                        sb.append(item);
                        sb.append(preferenceWriter.separator);
                    }
                    edit.putString(key, sb.toString()).commit();
                }
                return;
            default:
                com.google.firebase.messaging.c.a request = (com.google.firebase.messaging.c.a) this.target;
                String action = request.a.getAction();
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + action + " App may get closed.");
                request.b.trySetResult(null);
                return;
        }
    }
}
