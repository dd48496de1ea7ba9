package unnamed;

/**
 * Adds no members; it gives a ConcurrentDeque of QueuedItem its own type.
 */
public final class BgListLoader extends ConcurrentDeque<QueuedItem> {
}
