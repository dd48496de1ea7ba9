/*
 * Supplier interface with one method returning its value as a plain Object.
 */
package unnamed;

public interface ValueProvider<T> {
    Object getValue();
}
