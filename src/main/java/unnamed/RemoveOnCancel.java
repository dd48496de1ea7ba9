/*
 * A Kotlin one-argument function used as a cancellation handler that removes a node from a
 * lock-free linked list. invoke casts its argument to Throwable and returns Unit, and toString
 * shows the node.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RemoveOnCancel implements Function1 {
    public final LockFreeLinkedListNode node;

    public RemoveOnCancel(LockFreeLinkedListNode node) {
        this.node = node;
    }

    public final void onCancellation(Throwable th) {
        // The cancellation cause is ignored; only the node's remove() is called.
        this.node.remove();
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument that is not a Throwable raises ClassCastException.
        onCancellation((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        return "RemoveOnCancel[" + this.node + "]";
    }
}
