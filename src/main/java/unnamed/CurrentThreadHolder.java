/*
 * Gives each thread its own EventLoop. The first call on a thread creates a BlockingEventLoop
 * bound to that thread and stores it in a ThreadLocal. Later calls on the same thread return that
 * stored loop.
 */
package unnamed;

import kotlinx.coroutines.BlockingEventLoop;
import kotlinx.coroutines.EventLoop;

public final class CurrentThreadHolder {
    public static final ThreadLocal<EventLoop> threadLocal = new ThreadLocal<>();

    public static EventLoop current() {
        ThreadLocal<EventLoop> states = threadLocal;
        EventLoop threadState = states.get();
        if (threadState != null) {
            return threadState;
        }
        BlockingEventLoop threadBoundState = new BlockingEventLoop(Thread.currentThread());
        states.set(threadBoundState);
        return threadBoundState;
    }
}
