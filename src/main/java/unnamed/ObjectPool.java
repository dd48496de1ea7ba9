package unnamed;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class ObjectPool {

    // Holds either the queue of pooled objects or the source passed to the second constructor
    public final Object pool;

    public ObjectPool() {
        // Reading the shared table makes sure its class is initialised
        char[] chars = CharTable.CHARS;
        this.pool = new ArrayDeque<>(20);
    }

    public abstract PoolObject create();

    /**
     * Reuses a queued object when one exists, otherwise builds a new one with create().
     */
    public final PoolObject acquire() {
        PoolObject poolObject;
        poolObject = (PoolObject) ((Queue) pool).poll();
        return poolObject != null
                ? poolObject
                : create();
    }

    public final void release(PoolObject poolObject) {
        Queue queue = (Queue) pool;
        // The pool holds at most 20 objects, and any extra is dropped.
        if (queue.size() < 20) {
            queue.offer(poolObject);
        }
    }

    /**
     * acquire and release cast pool to Queue, so they fit only pools built with the no-argument
     * constructor.
     */
    public ObjectPool(SourceData source) {
        pool = source;
    }

    public abstract DerivedResource createResource(SourceData source);
    public abstract BufferData createBuffer();
    public abstract RenderContext createTransform(int i, RenderContext context);
}
