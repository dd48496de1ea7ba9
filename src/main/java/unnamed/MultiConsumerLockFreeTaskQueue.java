package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlinx.coroutines.internal.LockFreeTaskQueueCore;
import kotlinx.coroutines.scheduling.Task;

/**
 * A lock-free queue made of LockFreeTaskQueueCore segments. _cur is only swapped by
 * compare-and-set through the updater a.
 */
public class MultiConsumerLockFreeTaskQueue<E> {

    private volatile Object _cur = new LockFreeTaskQueueCore<>(8, false);

    public static final AtomicReferenceFieldUpdater a;

    public final boolean a(Task element) {
        LockFreeTaskQueueCore segment;
        int result;
        do {
            segment = (LockFreeTaskQueueCore) _cur;
            // Result 0 means added, 1 means move to segment.next() and retry, and 2 means
            // rejected, which returns false.
            result = segment.addLast(element);
            if (result == 0) return true;
            if (result == 1) {
                // segment is full: move on to the next one
                LockFreeTaskQueueCore newSegment = segment.next();
                if (a.compareAndSet(this, segment, newSegment)) continue;
                AtomicReferenceFieldUpdater updater = a;
                // Retries until the swap succeeds or another thread has already moved _cur off
                // this segment. Either way the outer loop reads _cur again.
                do {
                } while (!updater.compareAndSet(this, segment, newSegment) && updater.get(this) == segment);
            }

        } while (result != 2);
        return false;
    }

    public final void b() {
        do {
            LockFreeTaskQueueCore newSegment;
            LockFreeTaskQueueCore segment = (LockFreeTaskQueueCore) _cur;
            // Returns once the current segment's close() reports true; otherwise moves to the next
            // segment and tries again.
            if (segment.close()) {
                return;
            }
            newSegment = segment.next();
            if (a.compareAndSet(this, segment, newSegment)) continue;
            AtomicReferenceFieldUpdater updater = a;
            do {
            } while (!updater.compareAndSet(this, segment, newSegment) && updater.get(this) == segment);
        } while (true);
    }

    public final E d() {
        LockFreeTaskQueueCore segment;
        Object result;
        do {
            segment = (LockFreeTaskQueueCore) _cur;
            result = segment.removeFirstOrNull();
            // REMOVE_FROZEN marks a segment that cannot yield. Any other value, including null, is
            // returned as the element.
            if (result != LockFreeTaskQueueCore.REMOVE_FROZEN) {
                return (E) result;
            }
            LockFreeTaskQueueCore newSegment = segment.next();
            do {
            } while (!a.compareAndSet(this, segment, newSegment) && a.get(this) == segment);
        } while (true);
    }

    public final int c() {
        // The count comes from the current segment only.
        return ((LockFreeTaskQueueCore) _cur).getSize();
    }

    static {
        a = AtomicReferenceFieldUpdater.newUpdater(MultiConsumerLockFreeTaskQueue.class, Object.class, "_cur");
    }
}
