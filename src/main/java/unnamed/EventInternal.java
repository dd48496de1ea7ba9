package unnamed;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;

import java.util.HashMap;
import java.util.Map;

/** Internal event representation. */
@AutoValue
public abstract class EventInternal {

  /** A map which has key value information about the event. */
  public abstract Map<String, String> getMetadata();

  /** The transport name of the event. */
  public abstract String getTransportName();

  /** An optional {@code Integer} code of the event. */
  @Nullable
  public abstract Integer getCode();

  /** Copies all properties of this event into a new builder. */
  public final EventInternalImpl.Builder toBuilder() {
    // Rejects a null transport name before anything is copied, so a half-filled builder is never
    // returned.
    EventInternalImpl.Builder builder = new EventInternalImpl.Builder();
    String transportName = getTransportName();
    if (transportName == null) {
      throw new NullPointerException("Null transportName");
    }
    builder.transportName = transportName;
    builder.code = getCode();
    builder.setEncodedPayload(getEncodedPayload());
    builder.eventMillis = getEventMillis();
    builder.uptimeMillis = getUptimeMillis();
    // Copies into a new HashMap, so putMetadata on the builder leaves this event's map unchanged.
    builder.autoMetadata = new HashMap<>(getMetadata());
    return builder;
  }

  /** The encoded event payload, returned as an {@link EncodedPayload} instance. */
  public abstract EncodedPayload getEncodedPayload();

  /** The time of the event in milliseconds. */
  public abstract long getEventMillis();

  /** The uptime in milliseconds. */
  public abstract long getUptimeMillis();

  /**
   * Returns the String value of a key in the Metadata map.
   *
   * <p>If the key was not set, returns an empty string.
   */
  public final String getStringValue(String propertyName) {
    String value = getMetadata().get(propertyName);
    return value == null ? "" : value;
  }

  /**
   * Returns the int value of a key in the Metadata map.
   *
   * <p>If the key was not set, it returns 0.
   */
  public final int getIntValue(String propertyName) {
    String value = getMetadata().get(propertyName);
    // Integer.valueOf throws NumberFormatException for text that is not a decimal int, such as
    // "abc" or "3000000000". Only a missing key gives 0.
    return value == null ? 0 : Integer.valueOf(value);
  }

  @AutoValue.Builder
  public abstract static class EventInternalBuilder {

    /**
     * Adds a key/value pair to the metadata map.
     *
     * @throws IllegalStateException if the metadata map has not been set
     */
    public final void putMetadata(String key, String value) {
      // Reads the concrete builder's field, so any other builder subclass fails here with
      // ClassCastException.
      Map<String, String> metadata = ((EventInternalImpl.Builder) this).autoMetadata;
      if (metadata == null) {
        throw new IllegalStateException("Property \"autoMetadata\" has not been set");
      }
      metadata.put(key, value);
    }
  }
}
