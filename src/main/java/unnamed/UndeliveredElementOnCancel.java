/*
 * Wraps an undelivered-element block as a one-argument Kotlin function. When invoked, it runs the
 * block on the stored value through callUndeliveredElementCatchingException, hands any exception
 * that call returns to the exception handler of the stored context, and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.OnUndeliveredElementKt;
import kotlinx.coroutines.internal.UndeliveredElementException;

public final class UndeliveredElementOnCancel extends Lambda implements Function1 {
    public final Function1<Object, Unit> g;
    public final Object h;
    public final CoroutineContext i;

    @Override
    public final Object invoke(Object obj) {
        // The cause is not used. A non-null result from callUndeliveredElementCatchingException is
        // passed to handleCoroutineException together with i.
        Throwable cause = (Throwable) obj;
        // With null as the third argument, a throw from g is returned as a new
        // UndeliveredElementException instead of being added to an earlier one.
        UndeliveredElementException exception = OnUndeliveredElementKt.callUndeliveredElementCatchingException(this.g, this.h, null);
        if (exception != null) {
            CoroutineExceptionHandlerKt.handleCoroutineException(this.i, exception);
        }
        return Unit.INSTANCE;
    }

    public UndeliveredElementOnCancel(Function1<Object, Unit> block, Object value, CoroutineContext context) {
        // Arity 1 matches Function1.
        super(1);
        this.g = block;
        this.h = value;
        this.i = context;
    }
}
