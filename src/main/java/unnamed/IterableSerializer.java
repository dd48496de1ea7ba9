/*
 * Serializer that writes each element of an Iterable value through the delegate, in iteration
 * order; a null value writes nothing.
 */
package unnamed;

import javax.annotation.Nullable;

public final class IterableSerializer extends Serializer {
  public final Serializer delegate;

  public IterableSerializer(Serializer delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void write(ValueWriter writer, @Nullable Object value) {
    Iterable<?> values = (Iterable<?>) value;
    if (values != null) {
      for (Object v : values) {
        delegate.write(writer, v);
      }
    }
  }
}
