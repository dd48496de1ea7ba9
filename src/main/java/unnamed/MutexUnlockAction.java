package unnamed;

/**
 * owner is always null, since the only constructor sets it so, and invoke ignores its cause
 * argument.
 */
public final class MutexUnlockAction extends Lambda implements Function1 {
    public final kotlinx.coroutines.sync.a mutex;
    public final Object owner;

    public MutexUnlockAction(final kotlinx.coroutines.sync.a mutex) {
        super(1);
        this.mutex = mutex;
        this.owner = null;
    }

    @Override
    public final Object invoke(final Object cause) {
        this.mutex.b(this.owner);
        return Unit.INSTANCE;
    }
}
