/*
 * Immutable pair of a Clock and a map from TransportPriority to ConfigValue, with value equality
 * and hashing over both fields. The constructor rejects null for either field.
 */
package unnamed;

import java.util.Map;

public final class SchedulerConfig extends SchedulerConfigBase {

  public final Clock clock;
  public final Map<TransportPriority, ConfigValue> values;

  public SchedulerConfig(
      Clock clock, Map<TransportPriority, ConfigValue> values) {
    if (clock == null) {
      throw new NullPointerException("Null clock");
    }
    this.clock = clock;
    if (values == null) {
      throw new NullPointerException("Null values");
    }
    // The map is stored as given, not copied, so later changes by the caller show through
    // getValues, equals and hashCode.
    this.values = values;
  }

  @Override
  public final Clock getClock() {
    return clock;
  }

  @Override
  public final Map<TransportPriority, ConfigValue> getValues() {
    return values;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SchedulerConfigBase counts as equal when its getters return an equal clock and equal
    // values.
    if (o instanceof SchedulerConfigBase) {
      SchedulerConfigBase that = (SchedulerConfigBase) o;
      return (this.clock.equals(that.getClock()))
           && (this.values.equals(that.getValues()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Starts at 1, then multiplies by 1000003 and XORs in the hash of each field, clock first and
    // then values.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= clock.hashCode();
    h$ *= 1000003;
    h$ ^= values.hashCode();
    return h$;
  }

  @Override
  public final String toString() {
    return "SchedulerConfig{"
        + "clock=" + clock + ", "
        + "values=" + values
        + "}";
  }

}
