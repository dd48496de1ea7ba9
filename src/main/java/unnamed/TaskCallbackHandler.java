/*
 * One object serves as a `Producer`, a `Continuation` and an `OnCompleteListener`, plus two helper
 * methods, all working on a single `target`. Each method casts `target` to the type it expects. A
 * handler built for one kind of target therefore throws `ClassCastException` when another method
 * is called on it. The target comes from the caller, or the int constructor builds it from the
 * mode. Only `then` reads `mode`, and only to pick a log tag.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Shared implementation of several callbacks; {@code mode} tells which kind of {@code target} it wraps.
 */
public final class TaskCallbackHandler implements ResultProvider.Producer, Continuation, OnCompleteListener {
    /**
     * Not final, because the `TimeUnit` constructor assigns it again after delegating.
     */
    public int mode;
    public final Object target;

    public TaskCallbackHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public TaskCallbackHandler(TimedPool pool) {
        this.mode = 8;
        this.target = pool;
    }

    @Override
    public final Object produce() {
        // Each context loaded from the store is handed to the scheduler with 1 as the second
        // argument; the result is always null.
        ContextRescheduler rescheduler = (ContextRescheduler) this.target;
        for (SchedulingContext context : rescheduler.store.loadContexts()) {
            rescheduler.scheduler.schedule(context, 1);
        }
        return null;
    }

    /**
     * Synchronized on this handler, so removals through it are serialized; other code using the
     * same `Set` is not covered by this lock.
     */
    public final synchronized void removeRoute(Request route) {
        ((Set) this.target).remove(route);
    }

    /**
     * Corrects the range that starts at `offset` and spans `dataLength + checkLength` bytes in
     * place. Bytes are widened to 0..255 ints, the target corrects them with `checkLength/step`
     * check symbols, and only the data positions are written back.
     */
    public final void decodeBlocks(byte[] bytes, int offset, int dataLength, int checkLength, int parity) throws ChecksumFailure {
        int total = dataLength + checkLength;
        // A non-zero parity means only every second byte (even or odd) belongs to this block.
        int step = parity == 0 ? 1 : 2;
        // With `dataLength` 4, `checkLength` 2 and parity 1: total is 6 and step is 2, so
        // positions 0, 2 and 4 fill `values[0..2]` and correction uses 1 check symbol; parity 2
        // takes positions 1, 3 and 5 instead.
        int[] values = new int[(total / step)];
        int index = 0;
        for (int i = 0; i < total; i++) {
            if (parity == 0 || i % 2 == parity - 1) {
                values[i / step] = bytes[i + offset] & 255;
            }
        }
        try {
            ((ErrorCorrector) this.target).correct(values, checkLength / step);
            // Write-back happens only after `correct` returns, so on a correction failure the
            // bytes are left untouched and the error surfaces as `ChecksumFailure`.
            while (index < dataLength) {
                if (parity == 0 || index % 2 == parity - 1) {
                    bytes[index + offset] = (byte) values[index / step];
                }
                index++;
            }
        } catch (CorrectionException e) {
            throw ChecksumFailure.getInstance();
        }
    }

    @Override
    public final void onComplete(Task task) {
        // Calls `trySetResult(null)` on the target's `b` field, whatever the outcome of the
        // finished task.
        com.google.firebase.messaging.c.a request = (com.google.firebase.messaging.c.a) this.target;
        int unusedFlag = com.google.firebase.messaging.b.b;
        request.b.trySetResult(null);
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Both branches parse the reply `Bundle` in the same way; mode 2 logs under
        // `FirebaseInstanceId` and every other mode logs under `FirebaseMessaging`.
        int i = this.mode;
        Bundle bundle;
        String string;
        switch (i) {
            case 2:
                bundle = (Bundle) task.getResult(IOException.class);
                // A null `Bundle`, and a `Bundle` with none of the three keys, both end as
                // `SERVICE_NOT_AVAILABLE`.
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // Lookup order is `registration_id`, then `unregistered`, then `error`. The first
                // string present is returned; `RST` becomes `INSTANCE_ID_RESET`, and any other
                // error text becomes the `IOException` message.
                string = bundle.getString("registration_id");
                if (string == null) {
                    string = bundle.getString("unregistered");
                    if (string == null) {
                        String error = bundle.getString("error");
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        } else if (error != null) {
                            throw new IOException(error);
                        } else {
                            String text = String.valueOf(bundle);
                            // The extra capacity of 21 exactly fits the prefix `Unexpected
                            // response: `.
                            StringBuilder sb = new StringBuilder(text.length() + 21);
                            sb.append("Unexpected response: ");
                            sb.append(text);
                            Log.w("FirebaseInstanceId", sb.toString(), new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    }
                }
                return string;
            default:
                bundle = (Bundle) task.getResult(IOException.class);
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                string = bundle.getString("registration_id");
                if (string == null) {
                    string = bundle.getString("unregistered");
                    if (string == null) {
                        String error = bundle.getString("error");
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        } else if (error != null) {
                            throw new IOException(error);
                        } else {
                            String text = String.valueOf(bundle);
                            StringBuilder sb = new StringBuilder(text.length() + 21);
                            sb.append("Unexpected response: ");
                            sb.append(text);
                            Log.w("FirebaseMessaging", sb.toString(), new Throwable());
                            throw new IOException("SERVICE_NOT_AVAILABLE");
                        }
                    }
                }
                return string;
        }
    }

    /**
     * Builds a `TimedPool` on `TaskRunners.SHARED` with the given unit, and `mode` ends as 8.
     */
    public TaskCallbackHandler(TimeUnit timeUnit) {
        this(new TimedPool(TaskRunners.SHARED, timeUnit));
        this.mode = 8;
    }

    /**
     * Chooses the target from the mode. 7 gives `SharedState.INSTANCE`, 8 a `TimedPool` in
     * minutes, and 9 an empty `LinkedHashSet` for `removeRoute`. Any other value, such as 0, gives
     * an `ErrorCorrector` over `FieldConstants.defaultField` with 7.
     */
    public TaskCallbackHandler(int i) {
        this.mode = i;
        if (i != 7) {
            if (i != 8) {
                if (i != 9) {
                    this.target = new ErrorCorrector(FieldConstants.defaultField, 7);
                    return;
                }
                this.target = new LinkedHashSet();
                return;
            }
            this.target = new TimedPool(TaskRunners.SHARED, TimeUnit.MINUTES);
            return;
        }
        this.target = SharedState.INSTANCE;
    }
}
