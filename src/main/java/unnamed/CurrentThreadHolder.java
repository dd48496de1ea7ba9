package unnamed;

public final class CurrentThreadHolder {
    public static final ThreadLocal<ThreadState> threadLocal = new ThreadLocal<>();

    /**
     * Returns this thread's state, creating and storing it on first use so later calls reuse it.
     */
    public static ThreadState current() {
        ThreadLocal<ThreadState> states = threadLocal;
        ThreadState threadState = states.get();
        if (threadState != null) {
            return threadState;
        }
        ThreadBoundState threadBoundState = new ThreadBoundState(Thread.currentThread());
        states.set(threadBoundState);
        return threadBoundState;
    }
}
