/*
 * Wraps a ByteSource so that each read and close runs between the timeout's enter and exit calls.
 * A true result from exit() turns the outcome into a timeout exception. A thrown IOException is
 * replaced by one built from it, and a normal return is replaced by one built with no cause. Both
 * methods follow this same shape.
 */
package unnamed;

import java.io.IOException;

public final class TimeoutSource implements ByteSource {
    public final TimeoutControl timeout;
    public final ByteSource source;

    public TimeoutSource(TimeoutControlImpl timeout, ByteSourceImpl source) {
        this.timeout = timeout;
        this.source = source;
    }

    // Reads at most byteCount bytes from the wrapped source.
    @Override
    public final long read(ByteSink sink, long byteCount) {
        ByteSource source = this.source;
        TimeoutControl timeout = this.timeout;
        timeout.enter();
        long result;
        try {
            result = source.read(sink, byteCount);
        } catch (Throwable e) {
            Throwable thrown = e;
            // Throwables that are not IOExceptions pass through unchanged once exit has run.
            if (e instanceof IOException && timeout.exit()) {
                thrown = timeout.newTimeoutException((IOException) e);
            }
            timeout.exit();
            throw sneakyThrow(thrown);
        }
        // Even a successful read is discarded and reported as a timeout when exit returns true.
        if (timeout.exit()) {
            throw sneakyThrow(timeout.newTimeoutException(null));
        }
        return result;
    }

    @Override
    public final void close() {
        ByteSource source = this.source;
        TimeoutControl timeout = this.timeout;
        timeout.enter();
        try {
            source.close();
        } catch (Throwable e) {
            Throwable thrown = e;
            if (e instanceof IOException && timeout.exit()) {
                thrown = timeout.newTimeoutException((IOException) e);
            }
            timeout.exit();
            throw sneakyThrow(thrown);
        }
        if (timeout.exit()) {
            throw sneakyThrow(timeout.newTimeoutException(null));
        }
    }

    @Override
    public final TimeoutBase timeout() {
        return timeout;
    }

    @Override
    public final String toString() {
        return "AsyncTimeout.source(" + source + ")";
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable is rethrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
