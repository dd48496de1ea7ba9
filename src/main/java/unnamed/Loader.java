/*
 * Contract with three operations: fetch an object, load a value into a LoadResult, and reset.
 */
package unnamed;

public interface Loader<E> {

    Object fetch();

    LoadResult load(Object value);

    void reset();
}
