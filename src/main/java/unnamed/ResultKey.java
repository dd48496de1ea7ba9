/*
 * An AutoValue value type for a persisted Data Transport event: the event itself, its id, and its
 * transport context. The generated subclass supplies the fields, equals and hashCode.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class ResultKey extends PersistedEvent {
    public abstract EventInternal getEvent();
    public abstract long getId();
    public abstract TransportContext getTransportContext();
}
