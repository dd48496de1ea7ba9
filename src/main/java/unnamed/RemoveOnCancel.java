package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class RemoveOnCancel extends CancelHandler {
    public final LockFreeLinkedListNode node;

    public RemoveOnCancel(LockFreeLinkedListNode node) {
        this.node = node;
    }

    @Override
    public final void onCancellation(Throwable th) {
        // The cancellation cause is ignored; only the node's n() is called.
        this.node.n();
    }

    @Override
    public final Object invoke(Object obj) {
        // Adapts the generic callback: the argument must be a Throwable or null.
        onCancellation((Throwable) obj);
        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        return "RemoveOnCancel[" + this.node + "]";
    }
}
