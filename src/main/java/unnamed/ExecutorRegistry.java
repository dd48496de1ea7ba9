/*
 * Holds an executor taken from the given thread pool plus an ArrayMap of keyed locks that must
 * only be touched while synchronized on this object.
 */
package unnamed;

import androidx.collection.ArrayMap;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import javax.annotation.concurrent.GuardedBy;

public final class ExecutorRegistry {
  @GuardedBy("this") public final ArrayMap keyedLocks;
  public final Executor executor;

  public ExecutorRegistry(ThreadPoolExecutor executorService) {
    this.keyedLocks = new ArrayMap<>();
    this.executor = executorService;
  }
}
