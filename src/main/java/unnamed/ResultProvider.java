/*
 * A contract for running a Producer and returning its value, marked for use on worker threads.
 */
package unnamed;

import androidx.annotation.WorkerThread;

@WorkerThread
public interface ResultProvider {

    interface Producer<T> {
        T produce();
    }

    <T> T provide(Producer<T> producer);
}
