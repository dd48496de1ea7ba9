package unnamed;

import kotlinx.coroutines.internal.LockFreeTaskQueue;
import kotlinx.coroutines.scheduling.Task;

/**
 * Adds no members; like kotlinx's GlobalQueue it gives a multi-consumer LockFreeTaskQueue of Task
 * its own type.
 */
public final class BgListLoader extends LockFreeTaskQueue<Task> {
    public BgListLoader() {
        super(false);
    }
}
