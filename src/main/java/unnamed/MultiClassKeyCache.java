/*
 * Maps a key built from a data, resource and transcode class to a list of registered resource
 * classes, with each write done while holding the map's own monitor.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiClassKeyCache {

    /**
     * putEntries neither reads nor sets this reference.
     */
    public final AtomicReference<MultiClassKey> lastKey = new AtomicReference<>();

    public final ArrayMap<MultiClassKey, List<Class<?>>> cache = new ArrayMap<>();

    public void putEntries(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass, @NonNull
            Class<?> transcodeClass, @NonNull List<Class<?>> registeredResourceClasses) {
        // ArrayMap does no locking of its own, so code that reads this map should lock on the same
        // object.
        synchronized (cache) {
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    registeredResourceClasses);
        }
    }
}
