package unnamed;

import com.google.auto.value.AutoValue;

/**
 * AutoValue generates the concrete class, with equals and hashCode over all three properties.
 */
@AutoValue
public abstract class ResultKey {
    public abstract EventInternal firstPart();
    public abstract long timestampMillis();
    public abstract Payload payload();
}
