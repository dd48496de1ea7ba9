/*
 * Kotlin one-argument function that, when invoked, unlocks the held coroutine mutex with the
 * stored owner and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.sync.MutexImpl;

public final class MutexUnlockAction extends Lambda implements Function1 {
    public final MutexImpl mutex;
    public final Object owner;

    public MutexUnlockAction(final MutexImpl mutex) {
        super(1);
        this.mutex = mutex;
        this.owner = null;
    }

    @Override
    public final Object invoke(final Object cause) {
        // The cause argument is ignored; owner is always null here.
        this.mutex.unlock(this.owner);
        return Unit.INSTANCE;
    }
}
