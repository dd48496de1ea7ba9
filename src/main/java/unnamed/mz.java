package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A lock-free queue made of nz segments. _cur is only swapped by compare-and-set through the
 * updater a.
 */
public class mz<E> {

    private volatile Object _cur = new nz<>(8, false);

    public static final AtomicReferenceFieldUpdater a;

    public final boolean a(bg0 element) {
        nz segment;
        int result;
        do {
            segment = (nz) _cur;
            // Result 0 means added, 1 means move to segment.e() and retry, and 2 means rejected,
            // which returns false.
            result = segment.a(element);
            if (result == 0) return true;
            if (result == 1) {
                // segment is full: move on to the next one
                nz newSegment = segment.e();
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
            nz newSegment;
            nz segment = (nz) _cur;
            // Returns once the current segment's b() reports true; otherwise moves to the next
            // segment and tries again.
            if (segment.b()) {
                return;
            }
            newSegment = segment.e();
            if (a.compareAndSet(this, segment, newSegment)) continue;
            AtomicReferenceFieldUpdater updater = a;
            do {
            } while (!updater.compareAndSet(this, segment, newSegment) && updater.get(this) == segment);
        } while (true);
    }

    public final E d() {
        nz segment;
        Object result;
        do {
            segment = (nz) _cur;
            result = segment.f();
            // nz.g marks a segment that cannot yield. Any other value, including null, is returned
            // as the element.
            if (result != nz.g) {
                return (E) result;
            }
            nz newSegment = segment.e();
            do {
            } while (!a.compareAndSet(this, segment, newSegment) && a.get(this) == segment);
        } while (true);
    }

    public final int c() {
        // The count comes from the current segment only.
        return ((nz) _cur).c();
    }

    static {
        a = AtomicReferenceFieldUpdater.newUpdater(mz.class, Object.class, "_cur");
    }
}
