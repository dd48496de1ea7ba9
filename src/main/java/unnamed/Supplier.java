package unnamed;

/**
 * Source of a T value, produced each time get is called.
 */
public interface Supplier<T> {
    T get();
}
